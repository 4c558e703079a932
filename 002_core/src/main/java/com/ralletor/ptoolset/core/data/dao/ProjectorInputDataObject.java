/*
 * Holds the state of one projector input as a node in a data-object tree. Identity fields (number,
 * type, name, active flag) are stored as attributes; everything else is a named setting keyed by
 * the SETTING_ constants. Most values come as a getter, a setter that stores the value with
 * setSetting, and an apply method that goes through applySetting and can fail with ApplyException.
 * The input finds its projector and slot number by walking up to a ProjectorInputSlotDataObject
 * parent, and uses that slot number to pick the layout items that show it. Every Snapshooter call
 * is forwarded to a ProjectorInputDAOSnapShooter built around this object in the constructor.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.snapshot.ProjectorInputDAOSnapShooter;
import com.ralletor.ptoolset.core.readwriter.InputReadWriter;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.data.ValidationException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * DAO for a projector input. 
 */
public class ProjectorInputDataObject extends AbstractSettingsDataObject implements Snapshooter
{
	
	
	/* *************************************************************************************************************
	 * Static members
	 *************************************************************************************************************/
	/**
	 * Serial version UID. 
	 */
	private static final long serialVersionUID = 6497246545232549487L;
	/**
	 * Tag name handed to the superclass; ProjectorInputSlotDataObject also uses it to find its
	 * input child and to decide when to create one.
	 */
	public static final String TAGNAME = "inputsettings";
	
	/**
	 * Attribute keys, read and written with the attribute accessors rather than the setting ones;
	 * doSetOfflineValues gives defaults for number, name and active.
	 */
	private static final String ATTR_NR = "input.nr";
	private static final String ATTR_TYPE = "input.type";
	private static final String ATTR_NAME = "input.name";
	private static final String ATTR_ACTIVE = "input.active";
	
	// Settings. 
	public static final String SETTING_MODE = "input.mode";
	/**
	 * Same key string as ATTR_TYPE; getType and setType go through the attribute constant, not
	 * this one.
	 */
	public static final String SETTING_TYPE = "input.type";
	/**
	 * hasSignal, isVideoSource, isRGBSource and isYUVSource all derive their answer from the value
	 * stored under this key.
	 */
	public static final String SETTING_ACTIVE_FILE = "input.active.file";
	public static final String SETTING_ACTIVE_FILE_FORCE = "input.active.file.force";
	public static final String SETTING_LOCKED = "input.locked";
	
	/**
	 * The six pixel metrics, interlaced, path and horizontal period are written together by
	 * setViewPortSettings and read or applied one at a time.
	 */
	public static final String SETTING_INPUT_PIXELS_TOTAL_HOR = "input.pixels.total.hor";
	public static final String SETTING_INPUT_PIXELS_TOTAL_VER = "input.pixels.total.ver";
	public static final String SETTING_INPUT_PIXELS_ACTIVE_HOR = "input.pixels.active.hor";
	public static final String SETTING_INPUT_PIXELS_ACTIVE_VER = "input.pixels.active.ver";
	public static final String SETTING_INPUT_PIXELS_START_HOR = "input.pixels.start.hor";
	public static final String SETTING_INPUT_PIXELS_START_VER = "input.pixels.start.ver";
	public static final String SETTING_INPUT_INTERLACED = "input.interlaced";
	public static final String SETTING_INPUT_PATH = "input.path";
	public static final String SETTING_INPUT_HOR_PERIOD = "input.horizontal.period";
	
	/**
	 * Picture adjustments, each stored as an integer setting; doSetOfflineValues defaults six of
	 * them to "0" but gives tint and gamma no offline value.
	 */
	public static final String SETTING_CONTRAST = "input.contrast";
	public static final String SETTING_BRIGHTNESS = "input.brightness";
	public static final String SETTING_SATURATION = "input.saturation";
	public static final String SETTING_TINT = "input.tint";
	public static final String SETTING_PHASE = "input.phase";
	public static final String SETTING_SHARPNESS = "input.sharpness";
	public static final String SETTING_NOISEREDUCT = "input.noisereduction";
	public static final String SETTING_GAMMA = "input.gamma";
	/**
	 * isCustomAspectRatio compares the name case-insensitively with "custom";
	 * applyAspectRatio(int, int) only writes X and Y while that holds.
	 */
	public static final String SETTING_ASPECT_RATIO_NAME = "input.aspectratio.name";
	public static final String SETTING_ASPECT_RATIO_X = "input.aspectratio.x";
	public static final String SETTING_ASPECT_RATIO_Y = "input.aspectratio.y";
	
	/**
	 * Availability flags are stored as "1" or "0", and doSetOfflineValues sets all seven to "1".
	 */
	public static final String SETTING_CONTRAST_AVAILABLE = "input.contrast.available";
	public static final String SETTING_BRIGHTNESS_AVAILABLE = "input.brightness.available";
	public static final String SETTING_SATURATION_AVAILABLE = "input.saturation.available";
	public static final String SETTING_TINT_AVAILABLE = "input.tint.available";
	public static final String SETTING_PHASE_AVAILABLE = "input.phase.available";
	public static final String SETTING_SHARPNESS_AVAILABLE = "input.sharpness.available";
	public static final String SETTING_NOISEREDUCT_AVAILABLE = "input.noisereduction.available";
	
	/**
	 * Black and white balance per colour channel, each read and written as an integer.
	 */
	public static final String SETTING_INPUT_BALANCE_BLACK_RED = "input.balance.black.red";
	public static final String SETTING_INPUT_BALANCE_BLACK_GREEN = "input.balance.black.green";
	public static final String SETTING_INPUT_BALANCE_BLACK_BLUE = "input.balance.black.blue";
	public static final String SETTING_INPUT_BALANCE_WHITE_RED = "input.balance.white.red";
	public static final String SETTING_INPUT_BALANCE_WHITE_GREEN = "input.balance.white.green";
	public static final String SETTING_INPUT_BALANCE_WHITE_BLUE = "input.balance.white.blue";
		
	/**
	 * These keys lack the "input." prefix used by the other settings; the mode is a string, while
	 * red and blue are integers.
	 */
	public static final String SETTING_INPUT_COLOR_TEMP_MODE = "color.temp.mode";
	public static final String SETTING_INPUT_COLOR_TEMP = "color.temp.general";
	public static final String SETTING_INPUT_COLOR_TEMP_VALUE_RED = "color.temp.value.red";
	public static final String SETTING_INPUT_COLOR_TEMP_VALUE_BLUE = "color.temp.value.blue";

	// non constant settings
    public final static String NO_INPUT_MODULE = "No Module"; 
    public final static String INPUT_GENERAL_DATA = "input.general.data"; 
    
    /**
     * Active-file value that hasSignal treats as the absence of a signal.
     */
    public static final String FILE_NO_SIGNAL = "no-signal";

	
	/* *************************************************************************************************************
	 * Members
	 *************************************************************************************************************/
	private ProjectorInputDAOSnapShooter snapShooter;
	
	/* *************************************************************************************************************
	 * Constructors
	 *************************************************************************************************************/
	public ProjectorInputDataObject() 
	{
		// Delegates with a null type, so no type attribute is written until setType or
		// doSetOfflineValues sets one.
		this(null);
	}
	
	public ProjectorInputDataObject(String type) 
	{
		super(TAGNAME);
		if (type != null)
		{
			// Only a non-null type is written; because setType swallows ValidationException,
			// neither constructor can throw it.
			setType(type);			
		}
		// Created last and bound to this object; every Snapshooter method below delegates to it.
		this.snapShooter = new ProjectorInputDAOSnapShooter(this);
	}
	
	/**
	 * Returns the holding projector. 
	 * @return a projector data object instance. 
	 */
	public AbstractProjectorDataObject getProjector() 
	{
		// Stays null when the parent is not a slot, including when there is no parent, since
		// instanceof is false for null.
		AbstractProjectorDataObject projector = null;
		if (getParent() instanceof ProjectorInputSlotDataObject)
		{
			ProjectorInputSlotDataObject slot = (ProjectorInputSlotDataObject)getParent();
			// The slot returns its own parent only when that is an AbstractProjectorDataObject, so
			// the chain is input, then slot, then projector.
			projector = slot.getProjector();
		}
		return projector;
	}
	
	/**
	 * Returns the nr of the input (this has the order they are in the slot). 
	 * @return the input nr. 
	 */
	public int getNr() 
	{
		return getAttributeValueAsInt(ATTR_NR);
	}
	
	/**
	 * Unlike setType and setName, which swallow validation failures, this setter passes
	 * ValidationException to the caller.
	 */
	public void setNr(int nr) throws ValidationException 
	{
		setAttributeValue(ATTR_NR, nr);
	}	
	
	
	public String getType() 
	{
		return getAttributeValue(ATTR_TYPE);
	}
	
	public void setType(String type) 
	{
		try 
		{
			// A ValidationException from here is dropped, so callers get no sign that the type was
			// rejected.
			setAttributeValue(ATTR_TYPE, type);
		}
		catch (ValidationException e) 
		{
			// Validation failures are ignored. 
		}
	}
	
	
	public boolean hasModule() 
	{
		String t = getType();
		// A null type and the NO_INPUT_MODULE marker both count as no module; after
		// doSetOfflineValues this returns false.
		return t != null && !t.equals(NO_INPUT_MODULE);
	}
	
	public String getName() 
	{
		return getAttributeValue(ATTR_NAME);
	}
	
	public void setName(String n) 
	{
		try 
		{
			setAttributeValue(ATTR_NAME, n);
		}
		catch (ValidationException e) 
		{
			// Validation failures are ignored. 
		}
	}
	
	public boolean isActive() 
	{
		// Read as a boolean, while setActive stores the flag with the yes/no writer; the two must
		// stay compatible if either changes.
		return getAttributeValueAsBoolean(ATTR_ACTIVE);
	}
	
	public void setActive(boolean b) 
	{
		setAttributeValueAsYesNo(ATTR_ACTIVE, b);
	}

	/**
	 * Each picture adjustment follows this pattern: get reads the integer setting, set stores it
	 * with setSetting and declares no exception, and apply passes the value to applySetting, whose
	 * ApplyException the caller must handle.
	 */
	public int getContrast() 
	{
		return getSettingAsInt(SETTING_CONTRAST);
	}

	public void setContrast(int i) 
	{
		setSetting(SETTING_CONTRAST, i);
	}
	
	public void applyContrast(int i) throws ApplyException 
	{
		applySetting(SETTING_CONTRAST, i);
	}
	
	public int getBrightness() 
	{
		return getSettingAsInt(SETTING_BRIGHTNESS);
	}

	public void setBrightness(int i) 
	{
		setSetting(SETTING_BRIGHTNESS, i);
	}
	
	public void applyBrightness(int i) throws ApplyException 
	{
		applySetting(SETTING_BRIGHTNESS, i);
	}
	
	public int getSaturation() 
	{
		return getSettingAsInt(SETTING_SATURATION);
	}

	public void setSaturation(int i) 
	{
		setSetting(SETTING_SATURATION, i);
	}
	
	public void applySaturation(int i) throws ApplyException 
	{
		applySetting(SETTING_SATURATION, i);
	}
	
	
	
	public int getPhase() 
	{
		return getSettingAsInt(SETTING_PHASE);
	}

	public void setPhase(int i) 
	{
		setSetting(SETTING_PHASE, i);
	}
	
	public void applyPhase(int i) throws ApplyException 
	{
		applySetting(SETTING_PHASE, i);
	}
	
	public int getTint() 
	{
		return getSettingAsInt(SETTING_TINT);
	}

	public void setTint(int i) 
	{
		setSetting(SETTING_TINT, i);
	}
	
	public void applyTint(int i) throws ApplyException 
	{
		applySetting(SETTING_TINT, i);
	}
	
	public int getSharpness() 
	{
		return getSettingAsInt(SETTING_SHARPNESS);
	}

	public void setSharpness(int i) 
	{
		setSetting(SETTING_SHARPNESS, i);
	}
	
	public void applySharpness(int i) throws ApplyException 
	{
		applySetting(SETTING_SHARPNESS, i);
	}
	
	public int getNoiseReduction() 
	{
		return getSettingAsInt(SETTING_NOISEREDUCT);
	}
	
	public void applyNoiseReduction(int i) throws ApplyException 
	{
		applySetting(SETTING_NOISEREDUCT, i);
	}

	public void setNoiseReduction(int i) 
	{
		setSetting(SETTING_NOISEREDUCT, i);
	}
	
	public int getGamma() 
	{
		return getSettingAsInt(SETTING_GAMMA);
	}
	
	public void applyGamma(int i) throws ApplyException 
	{
		applySetting(SETTING_GAMMA, i);
	}

	public void setGamma(int i) 
	{
		setSetting(SETTING_GAMMA, i);
	}

	
	/**
	 * Returns whether the setting is available. 
	 * @return true if the setting is available. 
	 */
	public boolean getContrastAvailability() 
	{
		return getSettingAsBoolean(SETTING_CONTRAST_AVAILABLE);
	}

	public void setContrastAvailability(boolean available) throws ApplyException 
	{
		// The availability setters go through applySetting rather than setSetting, so they declare
		// ApplyException; true is encoded as "1" and false as "0".
		applySetting(SETTING_CONTRAST_AVAILABLE,available ? "1" : "0");
	}
	
	/**
	 * Returns whether the setting is available. 
	 * @return true if the setting is available. 
	 */
	public boolean getBrightnessAvailability() 
	{
		return getSettingAsBoolean(SETTING_BRIGHTNESS_AVAILABLE);
	}

	public void setBrightnessAvailability(boolean available) throws ApplyException 
	{
		applySetting(SETTING_BRIGHTNESS_AVAILABLE,available ? "1" : "0");
	}
	
	/**
	 * Returns whether the setting is available. 
	 * @return true if the setting is available. 
	 */
	public boolean getSaturationAvailability() 
	{
		return getSettingAsBoolean(SETTING_SATURATION_AVAILABLE);
	}

	public void setSaturationAvailability(boolean available) throws ApplyException 
	{
		applySetting(SETTING_SATURATION_AVAILABLE,available ? "1" : "0");
	}
	
	/**
	 * Returns whether the setting is available. 
	 * @return true if the setting is available. 
	 */
	public boolean getPhaseAvailability() 
	{
		return getSettingAsBoolean(SETTING_PHASE_AVAILABLE);
	}

	public void setPhaseAvailability(boolean available) throws ApplyException 
	{
		applySetting(SETTING_PHASE_AVAILABLE,available ? "1" : "0");
	}
	
	
	
	/**
	 * Returns whether the setting is available. 
	 * @return true if the setting is available. 
	 */
	public boolean getTintAvailability() 
	{
		return getSettingAsBoolean(SETTING_TINT_AVAILABLE);
	}

	public void setTintAvailability(boolean available) throws ApplyException 
	{
		applySetting(SETTING_TINT_AVAILABLE,available ? "1" : "0");
	}
	
	
	/**
	 * Returns whether the setting is available. 
	 * @return true if the setting is available. 
	 */
	public boolean getSharpnessAvailability() 
	{
		return getSettingAsBoolean(SETTING_SHARPNESS_AVAILABLE);
	}

	public void setSharpnessAvailability(boolean available) throws ApplyException 
	{
		applySetting(SETTING_SHARPNESS_AVAILABLE,available ? "1" : "0");
	}
	
	
	/**
	 * Returns whether the setting is available. 
	 * @return true if the setting is available. 
	 */
	public boolean getNoiseReductionAvailability() 
	{
		return getSettingAsBoolean(SETTING_NOISEREDUCT_AVAILABLE);
	}

	public void setNoiseReductionAvailability(boolean available) throws ApplyException 
	{
		applySetting(SETTING_NOISEREDUCT_AVAILABLE,available ? "1" : "0");
	}
	
	public void setColorTemperatureMode(String mode) 
	{
		// Colour temperature mode is handled as a free string with no check against known modes.
		setSetting(SETTING_INPUT_COLOR_TEMP_MODE, mode);
	}
	
	public String getColorTemperatureMode() 
	{
		return getSetting(SETTING_INPUT_COLOR_TEMP_MODE);
	}
	
	public void applyColorTemperatureMode(String mode) throws ApplyException 
	{
		applySetting(SETTING_INPUT_COLOR_TEMP_MODE, mode);
	}
	
	public void setColorTemperatureValueRed(int value) 
	{
		setSetting(SETTING_INPUT_COLOR_TEMP_VALUE_RED, value);		
	}
	
	public int getColorTemperatureValueRed() 
	{
		return getSettingAsInt(SETTING_INPUT_COLOR_TEMP_VALUE_RED);
	}
	
	public void applyColorTemperatureValueRed(int value) throws ApplyException 
	{
		applySetting(SETTING_INPUT_COLOR_TEMP_VALUE_RED, value);		
	}
	
	public void setColorTemperatureValueBlue(int value) 
	{
		setSetting(SETTING_INPUT_COLOR_TEMP_VALUE_BLUE, value);		
	}
	
	public int getColorTemperatureValueBlue() 
	{
		return getSettingAsInt(SETTING_INPUT_COLOR_TEMP_VALUE_BLUE);
	}
	
	public void applyColorTemperatureValueBlue(int value) throws ApplyException 
	{
		applySetting(SETTING_INPUT_COLOR_TEMP_VALUE_BLUE, value);		
	}
	
	
	public String getMode() 
	{
		return getSetting(SETTING_MODE);
	}
	
	
	public void setMode(String mode) 
	{
		setSetting(SETTING_MODE, mode);
	}
	
	public void applyMode(String mode) throws ApplyException 
	{
		applySetting(SETTING_MODE, mode);
	}
	
	public String getActiveFile()
	{
		return getSetting(SETTING_ACTIVE_FILE);
	}
	
	public void setActiveFile(String m)
	{
		setSetting(SETTING_ACTIVE_FILE, m);
	}
	
	public boolean hasSignal()
	{
		String actFile = getActiveFile();
		
		// Any non-null active file other than "no-signal" counts as a signal; the offline
		// placeholder "active file unknown" therefore reports true.
		return (actFile != null && !actFile.equals(FILE_NO_SIGNAL));
	}
	
	public boolean isVideoSource()
	{
		String actFile = getActiveFile();
		
		// The three source checks are case-sensitive substring tests and do not exclude each
		// other: a file value containing both "video" and "rgb" makes isVideoSource and
		// isRGBSource both true, while "RGB" in upper case matches neither.
		return (actFile != null && actFile.contains("video"));
	}
	
	public boolean isRGBSource()
	{
		String actFile = getActiveFile();
		
		return (actFile != null && actFile.contains("rgb"));
	}
	
	public boolean isYUVSource()
	{
		String actFile = getActiveFile();
		
		return (actFile != null && actFile.contains("yuv"));
	}
	
	public boolean getLocked()
	{
		// Stored as "1" or "0" by setLocked through setSetting, so locking never raises
		// ApplyException.
		return getSettingAsBoolean(SETTING_LOCKED);
	}
	
	public void setLocked(boolean on)
	{
		setSetting(SETTING_LOCKED, on ? "1" : "0");
	}
	
    /**
     * Returns the slot number of the module on which this input is installed. 
     * @return the slot number. 
     */
    public int getSlotNumber() 
    {
    	// Stays 0 when the input is not held by a slot.
    	int result = 0;
    	if (getParent() != null && getParent() instanceof ProjectorInputSlotDataObject)
    	{
    		ProjectorInputSlotDataObject slot = (ProjectorInputSlotDataObject)getParent();
    		result = slot.getSlotNumber();
    	}
       	return result;
    }
	
	/**
	 * Returns the windows where this input is displayed. An empty list if the input is not displayed. 
	 * @return a list of layout items. Never null. 
	 */
	public List<LayoutItem> getWindowsWhereDisplayed()
	{
		// The returned list is built here on every call and belongs to the caller.
		List<LayoutItem> list = new ArrayList<LayoutItem>();
		if (getProjector().getLayoutDataObject() != null)
		{
			for (LayoutItem item : getProjector().getLayoutDataObject().getItems())
			{
				// Items are matched on slot number alone, so each layout item whose slot number
				// equals this input's slot is returned, in the order getItems yields them.
				if (item.getSlotNumber() == getSlotNumber())
				{
					list.add(item);
				}
			}
		}
		return list;
	}
	
	
	
	/* *************************************************************************************************************
	 * Specific DAO's
	 *************************************************************************************************************/
	
	/**
	 * Sets all view port metrics settings. 
	 * 		
	 * @param total_h the total horizontal. 
  	 * @param total_v the total vertical. 
	 * @param active_h  the active horizontal. 
	 * @param active_v the active vertical. 
	 * @param start_h the start horizontal. 
	 * @param start_v the start vertical. 
	 * @param interlaced is the input interlaced.
	 * @param dualPath true if the input path is an dual input path. 
	 * @param horizontalPeriod the horizontal period. 
	 */
	public void setViewPortSettings(int total_h, int total_v, int active_h, int active_v, int start_h, int start_v, boolean interlaced, boolean dualPath, int horizontalPeriod)
	{
		// Pixel counts are turned into strings explicitly, while interlaced, path and period below
		// use the typed setSetting overloads.
		setSetting(SETTING_INPUT_PIXELS_TOTAL_HOR, String.valueOf(total_h));
		setSetting(SETTING_INPUT_PIXELS_TOTAL_VER, String.valueOf(total_v));
		setSetting(SETTING_INPUT_PIXELS_ACTIVE_HOR, String.valueOf(active_h));
		setSetting(SETTING_INPUT_PIXELS_ACTIVE_VER, String.valueOf(active_v));
		setSetting(SETTING_INPUT_PIXELS_START_HOR, String.valueOf(start_h));
		setSetting(SETTING_INPUT_PIXELS_START_VER, String.valueOf(start_v));
		setSetting(SETTING_INPUT_INTERLACED, interlaced);
		// dualPath is stored under the input path key and comes back as a boolean from
		// getInputPath.
		setSetting(SETTING_INPUT_PATH, dualPath);
		setSetting(SETTING_INPUT_HOR_PERIOD, horizontalPeriod);
	}
	
	public int getViewPortActiveHor() 
	{
		return getSettingAsInt(SETTING_INPUT_PIXELS_ACTIVE_HOR);
	}
	
	public int getViewPortActiveVer() 
	{
		return getSettingAsInt(SETTING_INPUT_PIXELS_ACTIVE_VER);
	}
	
	public int getViewPortTotalHor() 
	{
		return getSettingAsInt(SETTING_INPUT_PIXELS_TOTAL_HOR);
	}
	
	public int getViewPortTotalVer() 
	{
		return getSettingAsInt(SETTING_INPUT_PIXELS_TOTAL_VER);
	}
	
	public int getViewPortStartHor() 
	{
		return getSettingAsInt(SETTING_INPUT_PIXELS_START_HOR);
	}
	
	public int getViewPortStartVer() 
	{
		return getSettingAsInt(SETTING_INPUT_PIXELS_START_VER);
	}
	
	public boolean getInputPath() 
	{
		return getSettingAsBoolean(SETTING_INPUT_PATH);
	}
	
	public boolean getInterlaced() 
	{
		return getSettingAsBoolean(SETTING_INPUT_INTERLACED);
	}
	
	public int getHorizontalPeriod() 
	{
		return getSettingAsInt(SETTING_INPUT_HOR_PERIOD);
	}
	
	/**
	 * The viewport apply methods each send one metric on its own through applySetting; none of
	 * them writes the grouped values set by setViewPortSettings.
	 */
	public void applyViewPortActiveHor(int value) throws ApplyException
	{
		applySetting(SETTING_INPUT_PIXELS_ACTIVE_HOR, value);
	}
	
	public void applyViewPortActiveVer(int value) throws ApplyException
	{	
		applySetting(SETTING_INPUT_PIXELS_ACTIVE_VER, value);
	}
	
	public void applyViewPortTotalHor(int value) throws ApplyException
	{
		applySetting(SETTING_INPUT_PIXELS_TOTAL_HOR, value);
	}
	
	public void applyViewPortTotalVer(int value) throws ApplyException
	{
		applySetting(SETTING_INPUT_PIXELS_TOTAL_VER, value);
	}
	
	public void applyViewPortStartHor(int value) throws ApplyException
	{
		applySetting(SETTING_INPUT_PIXELS_START_HOR, value);
	}
	
	public void applyViewPortStartVer(int value) throws ApplyException
	{
		applySetting(SETTING_INPUT_PIXELS_START_VER, value);
	}
	
	public void applyInputPath(boolean value) throws ApplyException
	{
		applySetting(SETTING_INPUT_PATH, value);
	}
	
	public void applyInterlaced(boolean value) throws ApplyException
	{
		applySetting(SETTING_INPUT_INTERLACED, value);
	}
	
	public void applyHorizotalPeriod(int value) throws ApplyException
	{
		applySetting(SETTING_INPUT_HOR_PERIOD, value);
	}
	
	/**
	 * Sets the value for the input balance Black Red in projector data object
	 * @param red value
	 */
	public void setInputBalanceBlackRed(int red) 
	{
		// Balance setters store values with setSetting only; the matching apply methods below are
		// the ones that can raise ApplyException.
		setSetting(SETTING_INPUT_BALANCE_BLACK_RED, red);		
	}
		
	/**
	 * Sets the value for the input balance Black Green in projector data object
	 * @param green value
	 */
	public void setInputBalanceBlackGreen(int green) 
	{
		setSetting(SETTING_INPUT_BALANCE_BLACK_GREEN, green);		
	}
		
	public void setInputBalanceBlackBlue(int blue) 
	{
		setSetting(SETTING_INPUT_BALANCE_BLACK_BLUE, blue);		
	}

	
	public int getInputBalanceBlackRed() 
	{
		return getSettingAsInt(SETTING_INPUT_BALANCE_BLACK_RED);
	}
			
	public int getInputBalanceBlackGreen() 
	{
		return getSettingAsInt(SETTING_INPUT_BALANCE_BLACK_GREEN);
	}
	
	public int getInputBalanceBlackBlue() 
	{
		return getSettingAsInt(SETTING_INPUT_BALANCE_BLACK_BLUE);
	}	
	
	public void applyInputBalanceBlackRed(int red) throws ApplyException 
	{
		applySetting(SETTING_INPUT_BALANCE_BLACK_RED, red);		
	}
		
	public void applyInputBalanceBlackGreen(int green) throws ApplyException 
	{
		applySetting(SETTING_INPUT_BALANCE_BLACK_GREEN, green);		
	}
		
	public void applyInputBalanceBlackBlue(int blue) throws ApplyException 
	{
		applySetting(SETTING_INPUT_BALANCE_BLACK_BLUE, blue);		
	}
	
	public void setInputBalanceWhiteRed(int red) 
	{
		setSetting(SETTING_INPUT_BALANCE_WHITE_RED, red);		
	}
		
	/**
	 * Sets the value for the input balance White Green in projector data object
	 * @param green value
	 */
	public void setInputBalanceWhiteGreen(int green) 
	{
		setSetting(SETTING_INPUT_BALANCE_WHITE_GREEN, green);		
	}
		
	public void setInputBalanceWhiteBlue(int blue) 
	{
		setSetting(SETTING_INPUT_BALANCE_WHITE_BLUE, blue);		
	}
	
	public int getInputBalanceWhiteRed() 
	{
		return getSettingAsInt(SETTING_INPUT_BALANCE_WHITE_RED);
	}
			
	public int getInputBalanceWhiteGreen() 
	{
		return getSettingAsInt(SETTING_INPUT_BALANCE_WHITE_GREEN);
	}
	
	public int getInputBalanceWhiteBlue() 
	{
		return getSettingAsInt(SETTING_INPUT_BALANCE_WHITE_BLUE);
	}
	
	public void applyInputBalanceWhiteRed(int red) throws ApplyException 
	{
		applySetting(SETTING_INPUT_BALANCE_WHITE_RED, red);		
	}
		
	public void applyInputBalanceWhiteGreen(int green) throws ApplyException 
	{
		applySetting(SETTING_INPUT_BALANCE_WHITE_GREEN, green);		
	}
		
	public void applyInputBalanceWhiteBlue(int blue) throws ApplyException 
	{
		applySetting(SETTING_INPUT_BALANCE_WHITE_BLUE, blue);		
	}
	
	public String getAspectRatio() 
	{
		return getSetting(SETTING_ASPECT_RATIO_NAME);
	}
	
	public boolean isCustomAspectRatio() 
	{
		String ar = getAspectRatio();
		// Null-safe and case-insensitive, so "Custom" and "CUSTOM" both count as custom.
		return ar != null && ar.equalsIgnoreCase("custom");
	}
	
	
	public void setAspectRatio(String name) 
	{
		setSetting(SETTING_ASPECT_RATIO_NAME, name);
	}
	
	public int getAspectRatioX() 
	{
		return getSettingAsInt(SETTING_ASPECT_RATIO_X);
	}
	
	public void setAspectRatioX(int x) 
	{
		setSetting(SETTING_ASPECT_RATIO_X, x);
	}
	
	public int getAspectRatioY() 
	{
		return getSettingAsInt(SETTING_ASPECT_RATIO_Y);
	}
	
	public void setAspectRatioY(int y) 
	{
		setSetting(SETTING_ASPECT_RATIO_Y, y);
	}
	
	public void applyAspectRatio(String name) throws ApplyException 
	{
		// If this apply throws, the method exits before any read-back, leaving X and Y untouched.
		applySetting(SETTING_ASPECT_RATIO_NAME, name);
		
		try
		{
			// A fresh reader fills name, X and Y from the reader's results, so the stored ratio
			// values follow the applied name rather than any earlier local values.
			InputReadWriter rw = new InputReadWriter();
			rw.readInputAspectRatio(this, SETTING_ASPECT_RATIO_NAME);
			rw.readInputAspectRatio(this, SETTING_ASPECT_RATIO_X);
			rw.readInputAspectRatio(this, SETTING_ASPECT_RATIO_Y);
		}
		catch (ConnectionException e)
		{
			// A connection failure during the read-back is only logged; the method still returns
			// normally and X and Y keep whatever values they had before.
			getLogger().error("Failed to read back aspect ratio values.", e);
		}
	}
	
	public void applyAspectRatio(int x, int y) throws ApplyException 
	{
		// Custom X and Y are refused unless the current name is custom, and the ApplyException
		// message quotes the current name.
		if (!isCustomAspectRatio())
		{
			throw new ApplyException("Cannot set custom aspect ratio. Current aspect ratio is '" + getAspectRatio() + "', not custom!");
		}
		else
		{
			// Old values are captured before overwriting so they can be restored when writing
			// fails.
			int oldX = getAspectRatioX();
			int oldY = getAspectRatioY();
			// The values are stored locally before writing because the writer is given this object
			// and a setting name, not the numbers themselves.
			setAspectRatioX(x);
			setAspectRatioY(y);
			try
			{
				InputReadWriter rw = new InputReadWriter();
				rw.writeInputAspectRatio(this, SETTING_ASPECT_RATIO_X);
				rw.writeInputAspectRatio(this, SETTING_ASPECT_RATIO_Y);
			}
			catch (ConnectionException e)
			{
				getLogger().error("Failed to write aspect ratio values (" + x + ":" + y + ").", e);
				// Example: with name "Custom", calling with 21 and 9 stores 21 and 9; if either
				// write throws ConnectionException, X and Y return to their old values and an
				// ApplyException is thrown carrying only the connection message, not the exception
				// itself.
				setAspectRatioX(oldX);
				setAspectRatioY(oldY);
				throw new ApplyException("Failed to write aspect ratio values (" + x + ":" + y + "): " + e.getMessage());
			}
		}
	}
	
	
	/**
	 * Returns the set of settings that support automatic controls. Null if no control is supported. Subclasses
	 * should override.
	 * @return an array with setting names. Can be null. 
	 */
	public String[] getSupportedAutomaticControls()
	{
		// Null here means no automatic controls; isAutomaticControlSupported treats it as an empty
		// set.
		return null;
	}
	
	/**
	 * Returns whether the given setting has an automatic control. 
	 * @param setting the name of the setting. 
	 * @return true if there is a corresponding automatic control. 
	 */
	public boolean isAutomaticControlSupported(String setting)
	{
		String[] controls = getSupportedAutomaticControls();
		if (controls == null)
		{
			return false;
		}
		for (String s : controls)
		{
			// setting must be non-null whenever the array has entries, because equals is called on
			// it; matching is exact and case-sensitive.
			if (setting.equals(s))
			{
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * Parses the value of a setting. Nothing to parse for this DAO. 
	 * @param name the setting name.
	 * @param el the setting element. 
	 */
	protected void parseSetting(String name, Element el)
	{
	}


	/**
	 * Sets the value that must be sent as parameter to board for this setting. 
	 * @param name the setting name.
	 * @return the raw value to set. 
	 */
	protected String setSettingParameters(String name, Element el)
	{
		// Returning null means no board parameter is derived for any setting of this DAO.
		String setparam = null;
		return setparam;
	}


	/**
	 * Returns whether the setting is allowed in this DAO. 
	 * @param name the name of the setting. 
	 * @return false if the setting is not allowed on this DAO. 
	 */
	public boolean isSettingAllowed(String name)
	{
		// Every name is accepted, so this DAO puts no restriction on which settings it stores.
		return true;	// Default all settings are allowed. 
	}
	
	/* *************************************************************************************************************
	 * Override methods
	 *************************************************************************************************************/
	@Override
	public void doSetOfflineValues() throws Exception 
	{
		// Offline defaults: number 0, name "input", inactive, six picture values "0", all seven
		// availability flags "1", mode "Unknown", unlocked, a placeholder active file and the
		// no-module type; tint, gamma, viewport, balance, aspect ratio and colour temperature stay
		// unset, and a ValidationException from the attribute writes passes out through the throws
		// clause.
		setAttributeValue(ATTR_NR, 0);
		setAttributeValue(ATTR_NAME, "input");
		setAttributeValueAsYesNo(ATTR_ACTIVE, false);
		
        // Custom config management settings
		setSetting(SETTING_CONTRAST, "0");
		setSetting(SETTING_BRIGHTNESS, "0");
		setSetting(SETTING_SATURATION, "0");
		setSetting(SETTING_PHASE, "0");
		setSetting(SETTING_SHARPNESS, "0");
		setSetting(SETTING_NOISEREDUCT, "0");
		
		setSetting(SETTING_CONTRAST_AVAILABLE, "1");
		setSetting(SETTING_BRIGHTNESS_AVAILABLE, "1");
		setSetting(SETTING_SATURATION_AVAILABLE, "1");
		setSetting(SETTING_TINT_AVAILABLE,"1");
		setSetting(SETTING_PHASE_AVAILABLE, "1");
		setSetting(SETTING_SHARPNESS_AVAILABLE, "1");
		setSetting(SETTING_NOISEREDUCT_AVAILABLE,"1");

		setSetting(SETTING_MODE, "Unknown");

		setSetting(SETTING_LOCKED, "0");		
		// The placeholder is not FILE_NO_SIGNAL and contains none of "video", "rgb" or "yuv", so
		// offline hasSignal is true and all three source checks are false.
		setSetting(SETTING_ACTIVE_FILE, "active file unknown");
		
		// setType swallows validation failures, so this final step cannot make the method throw.
		setType(NO_INPUT_MODULE);
	}

	/* *************************************************************************************************************
	 * Implementation of Snapshooter.
	 *************************************************************************************************************/	
	@Override
	public String getShooterID() 
	{
		// The shooter ID comes from the snapshooter built in the constructor, not from this
		// object's attributes.
		return snapShooter.getShooterID();
	}

	@Override
	public String getParentShooterID() 
	{
		return snapShooter.getParentShooterID();
	}
	
	@Override
	public String getSelectionLabel(SnapshotLevel level) {
		// Selection label and level selection are decided by the snapshooter for the given level.
		return snapShooter.getSelectionLabel(level);
	}

	@Override
	public boolean isSelectedForLevel(SnapshotLevel level) 
	{
		return snapShooter.isSelectedForLevel(level);
	}
	
    public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel snapshotLevel)
    {
        // Carries no @Override annotation but delegates exactly like the other Snapshooter
        // methods.
        return snapShooter.getSnapshotSettings(snapshotLevel);
    }

	@Override
	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
		// Any exception from the snapshooter is passed straight through to the caller.
		snapShooter.applySnapshotSettings(settings, level);
    }


}
