package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.ValidationException;

import org.w3c.dom.Element;

/**
 * Light path settings of a digital gobo: mode, aperture, CMY and CTO. Each set method only stores
 * its value; each apply method passes the value to applySetting.
 */
public class DigitalGoboLightPathDataObject extends LightPathDataObject {

    private static final long serialVersionUID = 1241349186940264119L;

    public static final String SETTING_MODE = "mode";

    public static final String SETTING_CYAN = "cyan";

    public static final String SETTING_MAGENTA = "magenta";

    public static final String SETTING_YELLOW = "yellow";

    public static final String SETTING_APERTURE = "aperture";

    public static final String SETTING_CTO = "cto";

    public static final String MODE_VIDEO = "video";

    public static final String MODE_COLOUR = "colour";

    public static final String APERTURE_RECTANGLE = "rectangular";

    public static final String APERTURE_CIRCULAR = "circular";

    /**
     * Check if the colour mode is enabled.
     * 
     * @return true if enabled.
     */
    public boolean isColourModeEnabled() {
        // The constant comes first, so an unset mode gives false instead of an exception.
        return MODE_COLOUR.equals(getMode());
    }

    /**
     * Check if the video mode is enabled.
     * 
     * @return true if enabled.
     */
    public boolean isVideoModeEnabled() {
        return MODE_VIDEO.equals(getMode());
    }

    /**
     * Set the colour mode.
     * 
     * @param mode
     *            The colour mode : colour|video.
     */
    public void setMode(String mode) throws ValidationException {
        // Only "colour" or "video" are accepted, and the match is case sensitive. A null mode
        // fails here with a NullPointerException, not a ValidationException.
        if (!mode.equals(MODE_COLOUR) && !mode.equals(MODE_VIDEO)) {
            throw new ValidationException("Invalid mode value.");
        }
        setSetting(SETTING_MODE, mode);
    }
    
    /**
     * Apply the lightpath color mode.
     * 
     * @param mode
     *            colour|video.
     */
    public void applyMode(String mode) throws ValidationException, ApplyException {
        // Same check as setMode, so stored and applied modes follow the same rule.
        if (!mode.equals(MODE_COLOUR) && !mode.equals(MODE_VIDEO)) {
            throw new ValidationException("Invalid mode value.");
        }
        applySetting(SETTING_MODE, mode);
    }

    /**
     * Get the colour mode.
     * 
     * @return The colour mode.
     */
    public String getMode() {
        return getSetting(SETTING_MODE);
    }

    /**
     * Get the aperture value.
     * 
     * @return The aperture value : rectangular, circular
     */
    public String getAperture() {
        return getSetting(SETTING_APERTURE);
    }
    
    /**
     * Check if the value of the aperture is <i>rectangular</i>.
     * 
     * @return true if the aperture is of rectangle shape.
     */
    public boolean isApertureRectangular() {
        boolean isRectangular = false;
        // An unset aperture counts as not rectangular.
        if (getAperture() != null) {
            isRectangular = getAperture().equals(APERTURE_RECTANGLE);
        }
        return isRectangular;
    }
    
    /**
     * Check if the value of the aperture is <i>circular</i>.
     * 
     * @return true if the aperture is of circular shape.
     */
    public boolean isApertureCircular() {
        boolean isCircular = false;
        if (getAperture() != null) {
            isCircular = getAperture().equals(APERTURE_CIRCULAR);
        }
        return isCircular;
    }

    /**
     * Set the shape of the aperture.
     * 
     * @param shape
     *            rectangular|circular.
     */
    public void setAperture(String shape) throws ValidationException {
        // Only the two shape constants pass; for example, "Circular" is rejected because the match
        // is case sensitive.
        if (!shape.equals(APERTURE_RECTANGLE) && !shape.equals(APERTURE_CIRCULAR)) {
            throw new ValidationException("Invalid aperture value.");
        }
        setSetting(SETTING_APERTURE, shape);
    }
    
    /**
     * Apply the shape of the aperture.
     * 
     * @param shape
     *            rectangular|circular.
     */
    public void applyAperture(String shape) throws ValidationException, ApplyException {
        if (!shape.equals(APERTURE_RECTANGLE) && !shape.equals(APERTURE_CIRCULAR)) {
            throw new ValidationException("Invalid aperture value.");
        }
        applySetting(SETTING_APERTURE, shape);
    }

    /**
     * Get the value of Cyan.
     * 
     * @return The Cyan value.
     */
    public int getCyan() {
        return getSettingAsInt(SETTING_CYAN);
    }

    /**
     * Set the Cyan value.
     * 
     * @param value
     *            The value
     */
    public void setCyan(int value) {
        // No range check is made, so any int is stored; the same holds for magenta, yellow and
        // CTO.
        setSetting(SETTING_CYAN, value);
    }
    
    /**
     * Apply the Cyan value.
     * 
     * @param value
     *            The value
     */
    public void applyCyan(int value) throws ApplyException {
        applySetting(SETTING_CYAN, value);
    }

    /**
     * Get the value of Magenta.
     * 
     * @return The Magenta value.
     */
    public int getMagenta() {
        return getSettingAsInt(SETTING_MAGENTA);
    }

    /**
     * Set the Magenta value.
     * 
     * @param value
     *            The value
     */
    public void setMagenta(int value) {
        setSetting(SETTING_MAGENTA, value);
    }
    
    /**
     * Apply the Magenta value.
     * 
     * @param value
     *            The value
     */
    public void applyMagenta(int value) throws ApplyException {
        applySetting(SETTING_MAGENTA, value);
    }

    /**
     * Get the value of Yellow.
     * 
     * @return The Yellow value.
     */
    public int getYellow() {
        return getSettingAsInt(SETTING_YELLOW);
    }

    /**
     * Set the Yellow value.
     * 
     * @param value
     *            The value.
     */
    public void setYellow(int value) {
        setSetting(SETTING_YELLOW, value);
    }
    
    /**
     * Apply the Yellow value.
     * 
     * @param value
     *            The value.
     */
    public void applyYellow(int value) throws ApplyException {
        applySetting(SETTING_YELLOW, value);
    }

    /**
     * Set the CMY values at once.
     * 
     * @param cyan
     *            The Cyan value.
     * @param magenta
     *            The Magenta value.
     * @param yellow
     *            The Yellow value.
     */
    public void setCMY(int cyan, int magenta, int yellow) {
        // Three separate writes; no check is made between them.
        setCyan(cyan);
        setMagenta(magenta);
        setYellow(yellow);
    }
    
    /**
     * Apply the CMY values.
     * 
     * @param cyan
     *            The Cyan value.
     * @param magenta
     *            The Magenta value.
     * @param yellow
     *            The Yellow value.
     */
    public void applyCMY(int cyan, int magenta, int yellow) throws ApplyException {
        // The values are applied one by one in this order. If magenta fails, cyan has already been
        // applied and yellow is not sent.
        applyCyan(cyan);
        applyMagenta(magenta);
        applyYellow(yellow);
    }
    
    /**
     * Get the color temperautre offset.
     * 
     * @return The CTO.
     */
    public int getCTO() {
        return getSettingAsInt(SETTING_CTO);
    }

    /**
     * Set the color temperature offset value.
     * 
     * @param cto
     *            The CTO.
     */
    public void setCTO(int cto) {
        setSetting(SETTING_CTO, cto);
    }
    
    /**
     * Apply the color temperature offset value.
     * 
     * @param cto
     *            The CTO.
     */
    public void applyCTO(int cto) throws ApplyException {
        applySetting(SETTING_CTO, cto);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralletor.toolset.core.data.dao.AbstractSettingsDataObject#doSetOfflineValues
     * ()
     */
    @Override
    protected void doSetOfflineValues() throws Exception {
        // The base offline values are set first, then the light path defaults: video mode,
        // rectangular aperture, CMY 0, 0, 0 and CTO 0. The mode and aperture constants always pass
        // validation.
        super.doSetOfflineValues();

        setMode(MODE_VIDEO);
        setAperture(APERTURE_RECTANGLE);
        setCMY(0, 0, 0);
        setCTO(0);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralletor.toolset.core.data.dao.AbstractSettingsDataObject#isSettingAllowed
     * (java.lang.String)
     */
    @Override
    public boolean isSettingAllowed(String name) {

        // Adds the six light path names to those the base class allows.
        return super.isSettingAllowed(name) || 
        name.equals(SETTING_MODE) ||
        name.equals(SETTING_APERTURE) ||
        name.equals(SETTING_CYAN) ||
        name.equals(SETTING_MAGENTA) ||
        name.equals(SETTING_YELLOW) ||
        name.equals(SETTING_CTO);
    }

    @Override
    protected void parseSetting(String name, Element el) {
        // nothing to parse

    }

    @Override
    protected String setSettingParameters(String name, Element el) {
        // nothing to set
        return null;
    }
}
