/*
 * Base data object for digital gobo devices: an LCD projector variant that can also act as a DMX
 * device. It limits communication to Ethernet, reports zero slots and creates no input. Unit
 * number and intensity are stored as settings. An optional EMP child is looked up by the label
 * "emp" when the subclass supports one, and exactly one light path child is expected.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.dmx.DMXDevice;

import java.util.List;

public abstract class AbstractDigitalGoboDataObject extends AbstractLCDProjectorDataObject implements DMXDevice {

    public static final String TAGNAME = "digigobo";

    private static final int DEFAULT_MAX_SLORCOUNT = 0;

    private static final String ATTR_UNITNR = "unitnr";
    private static final String SETTING_INTENSITY = "intensity";

    /**
     * Check if this device supports an EMP.
     */
    public abstract boolean supportsEMP();

    /**
     * Check if this device has an EMP.
     */
    public abstract boolean hasEMP();

    public AbstractDigitalGoboEMPDataObject getEMP() {
        if (supportsEMP()) {
            // The child is looked up only when supportsEMP() is true; otherwise null is returned
            // without a lookup. A child with that label but another class makes the cast throw
            // ClassCastException.
            AbstractDigitalGoboEMPDataObject emp = (AbstractDigitalGoboEMPDataObject) getFirstChildWithLabel("emp");
            return (emp);
        }
        return (null);
    }

    @Override
    public boolean supportsEthernetCommunication() {
        return (true);
    }

    @Override
    public boolean supportsSerialCommunication() {
        return (false);
    }

    @Override
    public int getMaxSlotCount() {
        // The maximum slot count is 0 for every digital gobo unless a subclass overrides it.
        return DEFAULT_MAX_SLORCOUNT;
    }

    /**
     * No input is created; always returns null.
     */
    @Override
    public ProjectorInputDataObject doCreateInput() {
        return (null);
    }

    public void setUnitNumber(int unitNumber) {
        setSetting(ATTR_UNITNR, unitNumber);
    }

    public int getUnitNumber() {
        return getSettingAsInt(ATTR_UNITNR);
    }

    public int getIntensity() {
        return getSettingAsInt(SETTING_INTENSITY);
    }

    public void setIntensity(int value) {
        setSetting(SETTING_INTENSITY, value);
    }

    public void applyIntensity(int value) throws ApplyException {
        // Unlike setIntensity, this goes through applySetting and can fail with ApplyException.
        applySetting(SETTING_INTENSITY, value);
    }

    public DigitalGoboLightPathDataObject getLightPathSettings() {
        List<DigitalGoboLightPathDataObject> lightPaths = this.getChildsOfClass(DigitalGoboLightPathDataObject.class);
        // Exactly one light path child is required. Zero or several children both log an error
        // with a stack trace and return null.
        if (lightPaths != null && lightPaths.size() == 1) {
            return (lightPaths.get(0));
        } else {
            this.getLogger().error("DigitalGoboDAO does not have a LightPathDAO!", new Exception("DEBUG STACKTRACE"));
            return (null);
        }
    }
}
