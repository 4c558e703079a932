/*
 * Base for LCD projectors that keeps a protocol address setting. The address defaults to "1" in
 * offline values, is read and written as an int, and is applied only up to 255. The three-argument
 * applySetting adds debug logging; the setSetting overrides only delegate to the superclass.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;

public abstract class AbstractLCDProjectorDataObject extends AbstractProjectorDataObject {

    public static final String LCDDLP_PROTOCOL_ADDRESS = "projector.lcddlp.protocol.address";

    public static final String SETTING_EMBEDDED_SOFTWARE_VERSION = "embedded.software.version";

    protected AbstractLCDProjectorDataObject() {
        super();
    }

    @Override
    protected void doSetOfflineValues() throws Exception {
        super.doSetOfflineValues();

        // The superclass defaults run first, so this address default replaces any value they set
        // for the same key.
        this.setSetting(LCDDLP_PROTOCOL_ADDRESS, "1");
    }

    /**
     * @return the serial address
     */
    public int getSerialAddress() {
        return (this.getSettingAsInt(LCDDLP_PROTOCOL_ADDRESS));
    }

    /**
     * @param newAddress the new serial address
     */
    public void setSerialAddress(int newAddress) {
        this.setSetting(LCDDLP_PROTOCOL_ADDRESS, newAddress);
    }

    public void applySerialAddress(int newAddress) throws ApplyException {
        // Only the upper bound is checked: 256 throws, while 255, 0 or a negative value are passed
        // on.
        if (newAddress > 255) {
            throw (new ApplyException("applyAddress: value higher that 255 (" + String.valueOf(newAddress) + ")"));
        }
        this.applySetting(LCDDLP_PROTOCOL_ADDRESS, newAddress);
    }

    @Override
    public void applySetting(String key, String value, boolean undoable) throws ApplyException {
        // Each three-argument apply call is logged before it is delegated, including the undo
        // flag.
        this.getLogger().debug("applySetting(" + key + ", '" + value + "', undoable=" + undoable + ") called");
        super.applySetting(key, value, undoable);
    }

    @Override
    public void setSetting(String key, String value, boolean undoable) {
        super.setSetting(key, value, undoable);
    }

    @Override
    public void setSetting(String key, String value) {
        super.setSetting(key, value);
    }
}
