/*
 * Holds a projector's lens settings (zoom, focus, shift and shift centering) as named entries in
 * the inherited settings store, under the XML tag lenssettings. Availability flags are read and
 * written through public getters and setters. Position values go through package-private getters
 * and apply methods that delegate to getSettingAsInt and applySetting. The owning projector is
 * taken from the direct parent, and doSetOfflineValues seeds every setting with fixed defaults.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import org.w3c.dom.Element;

public class ProjectorLensDataObject extends AbstractSettingsDataObject {

    private static final long serialVersionUID = -4685537956945446692L;

    /**
     * Setting keys used with the inherited getSetting and setSetting calls; TAGNAME is also passed
     * to the base constructor.
     */
    public static final String TAGNAME			= "lenssettings";
    public static final String ZOOM_ENABLED		= "zoom.enabled";
    public static final String ZOOM_STEP		= "zoom.step";
    public static final String ZOOM_VALUE		= "zoom.value";
    public static final String FOCUS_ENABLED	= "focus.enabled";
    public static final String FOCUS_STEP		= "focus.step";
    public static final String FOCUS_VALUE		= "focus.value";
    public static final String SHIFT_ENABLED	= "shift.enabled";
    public static final String SHIFT_STEP		= "shift.step";
    public static final String SHIFT_VALUE_UD	= "shift.value.updown";
    public static final String SHIFT_VALUE_LR	= "shift.value.leftright";
    public static final String SHIFT_CENTER		= "shift.center";
    public static final String SHIFT_CENTER_ENABLED = "shift.center.enabled";

    /**
     * Direction codes are kept as strings. Zoom and focus use opposite codes for in and out (zoom
     * in is 0, focus in is 1), and the four shift directions take 0 to 3.
     */
    public static final String ZOOM_IN = "0";
    public static final String ZOOM_OUT = "1";
    public static final String FOCUS_IN = "1";
    public static final String FOCUS_OUT = "0";
    public static final String SHIFT_RIGHT = "3";
    public static final String SHIFT_LEFT = "2";
    public static final String SHIFT_DOWN = "1";
    public static final String SHIFT_UP = "0";

    public ProjectorLensDataObject() {
        super(ProjectorLensDataObject.TAGNAME);
    }

    /*-------------------------------------------------------------------------------
     * 				Methods
	 *------------------------------------------------------------------------------*/


    public AbstractProjectorDataObject getProjector() {
        // Only the direct parent is checked, so null is returned when there is no parent or the
        // parent is not an AbstractProjectorDataObject; callers must handle null.
        AbstractProjectorDataObject projectorDAO = null;
        if (this.getParent() instanceof AbstractProjectorDataObject) {
            projectorDAO = (AbstractProjectorDataObject) this.getParent();
        }
        return projectorDAO;
    }

    /*-------------------------------------------------------------------------------
     * 				Methods
	 *------------------------------------------------------------------------------*/

    public boolean getShiftAvailability() {
        // Returns the boolean stored under SHIFT_ENABLED; the zoom, focus and shift-center pairs
        // below follow the same one-key-per-feature pattern.
        return getSettingAsBoolean(SHIFT_ENABLED);
    }

    public void setShiftAvailability(boolean available) throws ApplyException {
        setSetting(SHIFT_ENABLED, available);
    }


    public boolean getZoomAvailability() {
        return getSettingAsBoolean(ZOOM_ENABLED);
    }

    public void setZoomAvailability(boolean available) throws ApplyException {
        setSetting(ZOOM_ENABLED, available);
    }


    public boolean getFocusAvailability() {
        return getSettingAsBoolean(FOCUS_ENABLED);
    }

    public void setFocusAvailability(boolean available) throws ApplyException {
        setSetting(FOCUS_ENABLED, available);
    }


    public boolean getShiftCenterAvailability() {
        return getSettingAsBoolean(SHIFT_CENTER_ENABLED);
    }

    public void setShiftCenterAvailability(boolean available) {
        setSetting(SHIFT_CENTER_ENABLED, available);
    }

    /**
     * Package-private, so position values are read and applied only from within this package, as
     * ints stored under the value keys.
     */
    int getShiftLeftRightValue() {
        return getSettingAsInt(SHIFT_VALUE_LR);
    }

    int getShiftUpDownValue() {
        return getSettingAsInt(SHIFT_VALUE_UD);
    }

    int getFocusValue() {
        return getSettingAsInt(FOCUS_VALUE);
    }

    int getZoomValue() {
        return getSettingAsInt(ZOOM_VALUE);
    }

    /**
     * Uses applySetting rather than setSetting, unlike the availability setters above.
     */
    void applyShiftLeftRightValue(int value) throws ApplyException {
        applySetting(SHIFT_VALUE_LR,value);
    }

    void applyShiftUpDownValue(int value) throws ApplyException {
        applySetting(SHIFT_VALUE_UD,value);
    }

    void applyFocusValue(int value) throws ApplyException {
        applySetting(FOCUS_VALUE,value);
    }

    void applyZoomValue(int value) throws ApplyException {
        applySetting(ZOOM_VALUE,value);
    }


    protected void parseSetting(String name, Element el) {

    }

    protected String setSettingParameters(String name, Element el) {
        return null;
    }

    /**
     * Every setting name is accepted.
     */
    public boolean isSettingAllowed(String name) {
        return true;
    }

    @Override
    protected void doSetOfflineValues() throws Exception {
        // Seeds defaults: zoom, focus and shift are enabled, each with step 0 and value 127 on
        // every axis, and shift centering is disabled.
        setSetting(ZOOM_ENABLED, true);
        setSetting(ZOOM_ENABLED, true);
        setSetting(ZOOM_STEP, 0);
        setSetting(ZOOM_VALUE, 127);
        setSetting(FOCUS_ENABLED, true);
        setSetting(FOCUS_STEP, 0);
        setSetting(FOCUS_VALUE, 127);
        setSetting(SHIFT_ENABLED, true);
        setSetting(SHIFT_STEP, 0);
        setSetting(SHIFT_VALUE_LR, 127);
        setSetting(SHIFT_VALUE_UD, 127);
        setSetting(SHIFT_CENTER_ENABLED, false);

    }
}
