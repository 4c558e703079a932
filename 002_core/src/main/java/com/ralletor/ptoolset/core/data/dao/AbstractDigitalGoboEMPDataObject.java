/*
 * Data object for the EMP that sits under a digital gobo. It reads type, version and serial number
 * from attributes and keeps its network settings in a "network.settings" child. When no
 * communication child exists, a communication object is built from those network settings.
 * Subclasses supply checkConnectionAccounts, which runs on every communication object created
 * here.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.data.dao.NetworkSettingsDataObject;

public abstract class AbstractDigitalGoboEMPDataObject extends AbstractDeviceDataObject {

    public static final String TAGNAME = "emp";

    public static final String ATTR_TYPE = "type";
    public static final String ATTR_VERSION = "version";
    public static final String ATTR_SERIAL = "serial";

    protected AbstractDigitalGoboEMPDataObject() {
        super(TAGNAME);
    }

    @Override
    public AbstractDataObject createDAOForChild(String tag) {
        // Tags are matched case-insensitively. A new communication child passes through
        // checkConnectionAccounts before it is returned, and any other tag goes to the superclass.
        if ("network.settings".equalsIgnoreCase(tag)) {
            return (new ProjectorNetworkSettingsDataObject());
        } else if ("communication".equalsIgnoreCase(tag)) {
            CommunicationDataObject commDAO = new CommunicationDataObject();
            this.checkConnectionAccounts(commDAO);
            return (commDAO);
        } else {
            return (super.createDAOForChild(tag));
        }
    }

    @Override
    public String getType() {
        // The type comes from the element's "type" attribute.
        return (getAttributeValue(ATTR_TYPE));
    }

    public String getVersion() {
        return (getAttributeValue(ATTR_VERSION));
    }

    public String getSerialNumber() {
        return (getAttributeValue(ATTR_SERIAL));
    }

    public abstract boolean isHippotizerEMP();

    public AbstractDigitalGoboDataObject getDigitalGobo() {
        // The parent is assumed to be a digital gobo; any other parent makes the cast throw
        // ClassCastException.
        return ((AbstractDigitalGoboDataObject) getParent());
    }

    @Override
    public NetworkSettingsDataObject getNetworkDAO() {
        return ((NetworkSettingsDataObject) getFirstChildWithLabel("network.settings"));
    }

    /**
     * Check if minimal connection parameters are set in this device.
     *
     * @return true when there are parameters
     */
    public boolean hasConnectionSettings() {
        NetworkSettingsDataObject settings = this.getNetworkDAO();
        if (settings != null) {
            String address = settings.getIPAddress();
            return (address != null && !"0.0.0.0".equals(address));
        } else {
            return (false);
        }
    }

    public void updateName(String name) throws ApplyException {
        this.applySetting("name", name);
        getLogger().debug("DML EMP name written: " + name);
    }

    @Override
    public CommunicationDataObject getCommunicationDAO() {
        CommunicationDataObject dao = super.getCommunicationDAO();
        // The fallback object is not added as a child, so each call without a communication child
        // builds a new one.
        if (dao == null) {
            dao = new CommunicationDataObject();

            NetworkSettingsDataObject settings = this.getNetworkDAO();
            if (settings != null) {
                // Ethernet settings are copied only when network settings exist; otherwise the
                // object goes to checkConnectionAccounts without them.
                dao.setEthernetSettings(settings.getIPAddress(), settings.getIPPort());
            }
            this.checkConnectionAccounts(dao);
        }
        return (dao);
    }

    public abstract void checkConnectionAccounts(CommunicationDataObject commDao);
}
