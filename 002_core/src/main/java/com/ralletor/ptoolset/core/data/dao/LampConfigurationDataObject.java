package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.data.dao.snapshot.LampConfigurationDAOSnapShooter;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.data.ValidationException;

import java.util.List;

import org.w3c.dom.Element;

/**
 *<p>Data and behaviour for the lamp dataholder.</p>
 *
 */
public class LampConfigurationDataObject extends AbstractSettingsDataObject implements
        Snapshooter {

    /**
     * Serializable class variable
     */
    private static final long serialVersionUID = 2828921002311165715L;
    public static final String TAGNAME = "lampsettings";
    
    public static final String SETTING_MAX_LAMPS = "max.lamps.cnt";
    public static final String SETTING_LAMP_STATUS = "status";
    public static final String SETTING_LAMP_POWER_MODE = "power.mode";
    public static final String SETTING_LAMP_OPERATION_MODE = "operation.mode";
    public static final String SETTING_LAMP_POWER_DIMMING = "dimming.value";
    public static final String SETTING_CLO_CALIBRATION_VALUE = "clo.calibration.value";
    public static final String SETTING_CLO_STATUS = "clo.status";
    public static final String SETTING_CLO_TARGET = "clo.target";
    public static final String SETTING_CLO_LUMENS = "clo.lumens";

    public static final String STATUS_ON = "ON";
    public static final String STATUS_OFF = "OFF";
    
    
    private LampConfigurationDAOSnapShooter snapShooter;

    public enum LampPowerMode {
        NORMAL_MODE, ECONOMIC_MODE, CLO_MODE, HIGH_ALTITUDE_NORMAL_MODE, HIGH_ALTITUDE_ECO_MODE, LONG_LIFE
    }

    /**
     * Default Constructor.
     */
    public LampConfigurationDataObject() {
        this(-1);
    }

    /**
     * Protected Constructor.
     * @param maxLamps the maximal number of lamps
     */
    protected LampConfigurationDataObject(int maxLamps) {
        super(TAGNAME);
        if (maxLamps > -1) {
            setMaxLampCount(maxLamps);
        }
        snapShooter = new LampConfigurationDAOSnapShooter(this);
    }

    /**
     * Get the current projector.
     * @return -
     */
    public AbstractProjectorDataObject getProjector() {
        AbstractProjectorDataObject projectorDAO = null;
        if (getParent() instanceof AbstractProjectorDataObject) {
            projectorDAO = (AbstractProjectorDataObject) getParent();
        }
        return projectorDAO;
    }

    /**
     * Set the lamp power mode on this lamp configuration.
     * @param lampModeToSet Mode to set.
     */
    public void setLampPowerMode(LampPowerMode lampModeToSet) {
        if (lampModeToSet == null) {
            throw new IllegalArgumentException("The lamp power mode should not be null.");
        }
        if (lampModeToSet.equals(LampPowerMode.NORMAL_MODE)
                || lampModeToSet.equals(LampPowerMode.CLO_MODE)
                || lampModeToSet.equals(LampPowerMode.ECONOMIC_MODE)
                || lampModeToSet.equals(LampPowerMode.HIGH_ALTITUDE_ECO_MODE)
                || lampModeToSet.equals(LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE)
                || lampModeToSet.equals(LampPowerMode.LONG_LIFE)) {
            setSetting(SETTING_LAMP_POWER_MODE, lampModeToSet.toString());
        } else {
            throw new IllegalArgumentException("The lamp power mode [" + lampModeToSet
                    + "] is not supported.");
        }
    }

    /**
     * Apply the lamp power mode on this lamp configuration.
     * @param lampModeToSet Mode to set.
     * @throws ApplyException -
     */
    public void applyLampPowerMode(LampPowerMode lampModeToSet) throws ApplyException {
        if (lampModeToSet == null) {
            throw new IllegalArgumentException("The lamp power mode should not be null.");
        }
        if (lampModeToSet.equals(LampPowerMode.NORMAL_MODE)
                || lampModeToSet.equals(LampPowerMode.CLO_MODE)
                || lampModeToSet.equals(LampPowerMode.ECONOMIC_MODE)
                || lampModeToSet.equals(LampPowerMode.HIGH_ALTITUDE_ECO_MODE)
                || lampModeToSet.equals(LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE)
                || lampModeToSet.equals(LampPowerMode.LONG_LIFE)) {
            applySetting(SETTING_LAMP_POWER_MODE, lampModeToSet.toString());
        } else {
            throw new IllegalArgumentException("The lamp power mode [" + lampModeToSet
                    + "] is not supported.");
        }

    }

    /**
     * Get the lamp power mode from this lamp configuration.
     * @return -
     */
    public LampPowerMode getLampPowerMode() {
        LampPowerMode powerMode = LampPowerMode.NORMAL_MODE;
        String setting = getSetting(SETTING_LAMP_POWER_MODE);
        if (setting != null) {
            if (setting.equals(LampPowerMode.CLO_MODE.toString())) {
                powerMode = LampPowerMode.CLO_MODE;
            } else if (setting.equals(LampPowerMode.NORMAL_MODE.toString())) {
                powerMode = LampPowerMode.NORMAL_MODE;
            } else if (setting.equals(LampPowerMode.ECONOMIC_MODE.toString())) {
                powerMode = LampPowerMode.ECONOMIC_MODE;
            } else if (setting.equals(LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE.toString())) {
                powerMode = LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE;
            } else if (setting.equals(LampPowerMode.HIGH_ALTITUDE_ECO_MODE.toString())) {
                powerMode = LampPowerMode.HIGH_ALTITUDE_ECO_MODE;
            } else if (setting.equals(LampPowerMode.LONG_LIFE.toString())) {
                powerMode = LampPowerMode.LONG_LIFE;
            }
        }
        return powerMode;
    }

    public int getOperationMode() {
        return getSettingAsInt(SETTING_LAMP_OPERATION_MODE);
    }

    public void setOperationMode(int operationMode) throws ValidationException {
        int[] lampOperationModes = getSupportedLampOperationModes();
        if (lampOperationModes != null) {
            for (int i = 0; i < lampOperationModes.length; i++) {
                if (lampOperationModes[i] == operationMode) {
                    setSetting(SETTING_LAMP_OPERATION_MODE, operationMode);
                    return;
                }
            }
        } else {
            throw new ValidationException("Operation mode is not supported");

        }
    }

    public void applyOperationMode(int operationMode) throws ApplyException, ValidationException {
        int[] lampOperationModes = getSupportedLampOperationModes();
        if (lampOperationModes != null) {
            for (int i = 0; i < lampOperationModes.length; i++) {
                if (lampOperationModes[i] == operationMode) {
                    applySetting(SETTING_LAMP_OPERATION_MODE, operationMode);
                    return;
                }
            }
        } else {
            throw new ValidationException("Operation mode is not supported");

        }
    }

    public void setLampDimmingValue(int value) {
        setSetting(SETTING_LAMP_POWER_DIMMING, value);
    }

    public void applyLampDimmingValue(int value) throws ApplyException {
        applySetting(SETTING_LAMP_POWER_DIMMING, value);
    }

    public int getLampDimmingValue() {
        return getSettingAsInt(SETTING_LAMP_POWER_DIMMING);
    }

    /**
     * Get the CLO calibration.
     * @return -
     */
    public int getCLOCalibration() {
        return getSettingAsInt(SETTING_CLO_CALIBRATION_VALUE);
    }

    /**
     * Set the CLO calibration.
     * @param calibration -
     */
    public void setCLOCalibration(int calibration) {
        setSetting(SETTING_CLO_CALIBRATION_VALUE, "" + calibration);
    }

    /**
     * Apply the CLO calibration.
     * @param calibration -
     * @throws ApplyException -
     */
    public void applyCLOCalibration(int calibration) throws ApplyException {
        applySetting(SETTING_CLO_CALIBRATION_VALUE, calibration);
    }

    /**
     * Get the CLO lumens value.
     * @return -
     */
    public int getCLOLumens() {
        return getSettingAsInt(SETTING_CLO_LUMENS);
    }

    /**
     * Get the CLO target value.
     * @return -
     */
    public int getCLOTarget() {
        return getSettingAsInt(SETTING_CLO_TARGET);
    }

    /**
     * Set the CLO target value
     * @param target -
     */
    public void setCLOTarget(int target) {
        setSetting(SETTING_CLO_TARGET, target);
    }

    /**
     * Apply the CLO target value
     * @param target -
     * @throws ApplyException -
     */
    public void applyCLOTarget(int target) throws ApplyException {
        applySetting(SETTING_CLO_TARGET, target);
    }

    /**
     * Get the CLO status
     * @return -
     */
    public int getCLOStatus() {
        return getSettingAsInt(SETTING_CLO_STATUS);
    }

    /**
     * Set the CLO status
     * @param target -
     */
    public void setCLOStatus(int target) {
        setSetting(SETTING_CLO_STATUS, target);
    }

    /**
     * Get the status of this lamp configuration.
     * @return -
     */
    public String getStatus() {
        return getSetting(SETTING_LAMP_STATUS);
    }

    /**
     * Check if the power is on.
     * @return true if ON, otherwise false
     */
    
    public boolean isStatusOn() {
        boolean isStatusOn = false;
        String status = getStatus();
        if (status != null) {
            isStatusOn = status.equals(STATUS_ON);
        }
        return isStatusOn;
    }

    /**
     * Set the status of this lamp configuration.
     * @param status -
     */
    public void setStatus(String status) {
        if (status.equals(STATUS_ON) || status.equals(STATUS_OFF)) {
            setSetting(SETTING_LAMP_STATUS, status);
        } else {
            throw new IllegalArgumentException("The status [" + status + "] is not supported.");
        }
    }

    /**
     * Apply the status on or off.
     * @param isOn -
     * @throws ApplyException -
     */
    public void applyStatus(boolean isOn) throws ApplyException {
        String valueToSet;
        if (isOn) {
            valueToSet = "ON";
        } else {
            valueToSet = "OFF";
        }
        applySetting(SETTING_LAMP_STATUS, valueToSet);
    }

    /**
     * Get the max lamp count
     * @return number of max lamps
     */
    
    public int getMaxLampCount() {
        return getSettingAsInt(SETTING_MAX_LAMPS);
    }

    /**
     * Set the max lamp count.
     * @param maxLamps -
     */
    protected void setMaxLampCount(int maxLamps) {
        setSetting(SETTING_MAX_LAMPS, maxLamps);
    }

    /**
     * Get the nr of lamps in this configuration.
     * @return -
     */
    
    public int getLampCount() {
        return getLamps().size();
    }

    /**
     * Get all lamps for this lamp configuration.
     * @return -
     */
    public List<LampDataObject> getLamps() {
        return getChildsOfClass(LampDataObject.class);
    }

    
    /**
     * Get the lamp on the specified lamp number.
     * @param lampNbr -
     * @return -
     */
    public LampDataObject getLamp(int lampNbr) {
        LampDataObject retrievedLamp = null;
        for (LampDataObject lamp : getLamps()) {
            if (lamp.getLampNumber() == lampNbr) {
                retrievedLamp = lamp;
                break;
            }
        }
        return retrievedLamp;
    }

    /**
     * Get the default lamp.
     * @return -
     */
    public LampDataObject getDefaultLamp() {
        LampDataObject retrievedLamp = getLamp(0);
        if (retrievedLamp == null) {
            retrievedLamp = (LampDataObject) getFirstChildWithLabel("lamp");
        }
        return retrievedLamp;
    }
    
    /**
     * Imports a LampDataObject instance in the
     * LampConfigurationDataObject. This method escorts the lamp into the
     * LampConfigurationDataObject and takes care of setting all the relevant
     * aspects.
     *
     * @param lampDAO
     *            The LampDataObject that will be added to the
     *            LampConfigurationDataObject.
     */
    
    protected void importLampDataObject(LampDataObject lampDAO) {
        
        AbstractProjectorDataObject projector = lampDAO.getProjector();
        if (getLampCount() >= getMaxLampCount()) {
            getLogger().error(
                    "Cannot import lamp to lampconfiguration: max nr of lamps ("
                            + getMaxLampCount() + ") exceeded.");
            return;
        }
        projector.remove(lampDAO);
        int lastUsedLampNr = -1;
        for (LampDataObject lamp : getLamps()) {
            lastUsedLampNr = Math.max(lastUsedLampNr, lamp.getLampNumber());
        }
        lampDAO.setLampNumber(lastUsedLampNr + 1);
        add(lampDAO);
    }

    
    protected LampDataObject createLampDataObject() {
        return new LampDataObject();
    }

    
    public LampPowerMode[] getSupportedLampPowerModes() {
        LampPowerMode[] powerModes = new LampPowerMode[6];
        powerModes[0] = LampPowerMode.NORMAL_MODE;
        powerModes[1] = LampPowerMode.ECONOMIC_MODE;
        powerModes[2] = LampPowerMode.CLO_MODE;
        powerModes[3] = LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE;
        powerModes[4] = LampPowerMode.HIGH_ALTITUDE_ECO_MODE;
        powerModes[5] = LampPowerMode.LONG_LIFE;
        return powerModes;
    }

    /**
     * Check if the dimming support for a lamp power mode.
     * @param mode Lamp power mode
     * @return -
     */
    public boolean isDimmingSupportForPowerMode(LampPowerMode mode) {
        return false;
    }

    /**
     * Get the dimming max  value.
     * @param mode Lamp power mode
     * @return -
     */
    
    public int getDimmingValueMax(LampPowerMode mode) {
        int dimmingMaximum = -1;
        if (isDimmingSupportForPowerMode(mode)) {
            dimmingMaximum = 255;
        }
        return dimmingMaximum;
    }

    /**
     * Get the dimming min  value.
     * @param mode Lamp power mode
     * @return -
     */
    public int getDimmingValueMin(LampPowerMode mode) {
        int dimmingMinimum = -1;
        if (isDimmingSupportForPowerMode(mode)) {
            dimmingMinimum = 0;
        }
        return dimmingMinimum;
    }

    /**
     * Get the list of supported lamp operation modes within the selected power mode.
     * @return - An array with values being an increasing list of integers from 1 to number of lamps
     */
    public int[] getSupportedLampOperationModes() {
        int[] operationModes = null;
        //Just return the nr of lamps if greater than 1
        if (getMaxLampCount() > 1) {
            operationModes = new int[getMaxLampCount()];
            for (int i = 0; i < getMaxLampCount(); i++) {
                operationModes[i] = i + 1;
            }
        }
        return operationModes;
    }

    @Override
    public void doSetOfflineValues() throws Exception {
        super.doSetOfflineValues();
        setLampPowerMode(LampPowerMode.NORMAL_MODE);
        setLampDimmingValue(255);
        setCLOCalibration(0);
        setCLOStatus(0);
        setCLOTarget(0);
        setSetting(SETTING_CLO_LUMENS, "0");

        if (getSetting(SETTING_MAX_LAMPS) == null) {
            setSetting(SETTING_MAX_LAMPS, 1);
        }

        for (int i = 0; i < getMaxLampCount(); i++) {
            LampDataObject lamp = createLampDataObject();
            if (lamp != null) {
                lamp.doSetOfflineValues();
                lamp.setLampNumber(i);
                add(lamp);
            }
        }
    }

    @Override
    public AbstractDataObject createDAOForChild(String tag) {
        if (tag.equalsIgnoreCase("lamp")) {
            return createLampDataObject();
        }
        return super.createDAOForChild(tag);
    }

    /**
     * This method overwrites AbstractDataObject's default behaviour. Since
     * multiple -lamp- objects can be added to this lamp configuration, the
     * max nr of these lamps must always be validated here.
     */
    @Override
    public synchronized void add(AbstractDataObject dataObject) {
        if (dataObject instanceof LampDataObject) {
            LampDataObject lamp = (LampDataObject) dataObject;
            if (getLampCount() >= getMaxLampCount()) {
                getLogger().error(
                        "*** ERROR *** Cannot add lamp because the max number of lamps ("
                                + getMaxLampCount() + ") has been reached.");
                throw new IllegalStateException(
                        "*** ERROR *** Cannot add lamp because the max number of lamps ("
                                + getMaxLampCount() + ") has been reached.");
            }
            super.add(lamp);

        } else {
            super.add(dataObject);
        }
    }

    public boolean isSettingAllowed(String setting) {
        return true;
    }

    
    protected void parseSetting(String name, Element element) {
        // no specific children to be parsed here.
    }

    protected String setSettingParameters(String name, Element el) {
        return null;
    }

    @Override
    public void createStateFromXML(Element element) {
        super.createStateFromXML(element);
        moveAttributeToSetting(SETTING_MAX_LAMPS);
        moveAttributeToSetting(SETTING_LAMP_STATUS);
        moveAttributeToSetting(SETTING_LAMP_POWER_MODE);
        moveAttributeToSetting(SETTING_LAMP_OPERATION_MODE);
        moveAttributeToSetting(SETTING_LAMP_POWER_DIMMING);
        moveAttributeToSetting(SETTING_CLO_CALIBRATION_VALUE);
        moveAttributeToSetting(SETTING_CLO_STATUS);
        moveAttributeToSetting(SETTING_CLO_TARGET);
        moveAttributeToSetting(SETTING_CLO_LUMENS);
    }

    public String getShooterID() {
        return snapShooter.getShooterID();
    }

    public String getParentShooterID() {
        return snapShooter.getParentShooterID();
    }

    public boolean isSelectedForLevel(SnapshotLevel level) {
        return snapShooter.isSelectedForLevel(level);
    }

    public String getSelectionLabel(SnapshotLevel level) {
        return snapShooter.getSelectionLabel(level);
    }

    public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
        return snapShooter.getSnapshotSettings(level);
    }

    public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
        snapShooter.applySnapshotSettings(settings, level);
    }

}
