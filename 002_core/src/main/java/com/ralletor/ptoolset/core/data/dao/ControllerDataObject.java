package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

/**
 * Generic dataobject representing a controller.
 * 
 * 
 */
public class ControllerDataObject extends AbstractDeviceDataObject {

    private static final long serialVersionUID = 3636949197721990496L;

    public static final String TAGNAME = "controller";

    /**
     * Constructor used during parsing from xml
     * 
     */
    public ControllerDataObject() {
        super(TAGNAME);
    }

    /**
     * Constructor. Should be used when you directly create a new DAO.
     * 
     * @param deviceType
     *            The supported device type.
     */
    ControllerDataObject(String deviceType) {
        super(TAGNAME);
        // A rejected type is ignored so that construction always succeeds; the type may then stay
        // unset.
        try {
            setType(deviceType);
        }
        catch (ValidationException e) {
            // ignore
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject#isTypeSupported
     * (java.lang.String)
     */
    @Override
    public boolean isTypeSupported(String type) {
        // Accepts every type, so this one class can stand for any controller.
        return true;
    }

    /**
     * Always reports not in standby and never touches a connection.
     */
    @Override
    public boolean checkDeviceInStandby() throws ConnectionException {
        // not used for this device
        return false;
    }

}
