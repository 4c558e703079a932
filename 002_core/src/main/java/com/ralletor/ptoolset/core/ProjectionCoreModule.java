/*
 * Installs projection support into the shared Toolset core when the module is loaded. onLoad
 * registers four device DAO factories with the DataObjectManager singleton, each under the tag
 * name the factory reports. It then creates the Get UI and read/writer hooks and keeps them in
 * static fields for the static getters to hand out. Finally it publishes the module's major and
 * minor version to PluginManager. onAfterLoad fills the static LCD/DLP command map with projection
 * setting names, and a lazily created ToolsetAppVersionInfo supplies the version text for
 * getVersion, getReportInfo and the dependency registration.
 */
package com.ralletor.ptoolset.core;

import com.ralletor.afw.app.VetoException;
import com.ralletor.baseapp.BackgroundModule;
import com.ralletor.baseapp.BaseModuleEvent;
import com.ralletor.baseapp.ModuleException;
import com.ralletor.baseapp.bugrep.BugReportAttachment;
import com.ralletor.baseapp.bugrep.BugReportable;
import com.ralletor.ptoolset.core.data.dao.ControllerDAOFactory;
import com.ralletor.ptoolset.core.data.dao.DigitalGoboDAOFactory;
import com.ralletor.ptoolset.core.data.dao.ImageProcessorDAOFactory;
import com.ralletor.ptoolset.core.data.dao.ProjectorDAOFactory;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.ptoolset.core.extensionhooks.ReadWriterExtensionHook;
import com.ralletor.toolset.core.ToolsetAppVersionInfo;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_CommandMap;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.DataObjectManager;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceDAOFactoryExtensionHook;
import com.ralletor.toolset.plugin.DependencyVersion;
import com.ralletor.toolset.plugin.PluginManager;

/**
 * ProjectionCoreModule is the module that installs the projection specific extensions to the Toolset core.
 * 
 */
public class ProjectionCoreModule extends BackgroundModule implements BugReportable
{
	/** Identifier for the Projection Core module */
	public static final String ID = "Projection Core module";

	/**
	 * Key under which onLoad publishes this module's version with
	 * PluginManager.registerDependable; renaming it changes the name the version is published
	 * under.
	 */
	private static final String DEPENDENCY_REQ_ID = "com.ralletor.ptoolset.core";

	/**
	 * Static, so it is shared by every instance and stays null until onLoad assigns it; a later
	 * onLoad replaces it with a fresh instance.
	 */
	private static GetUIExtensionHook	getUIHook;		// The Get UI extension hook for Projection devices.
	private static ReadWriterExtensionHook readWriterHook;	// The ReadWriterExtension hook for Projection devices.

	/**
	 * Cache filled by getAppVersion on first use, so all version queries in this class read the
	 * same instance.
	 */
	private ToolsetAppVersionInfo version = null;

	/**
	 * {@inheritDoc}
	 */
	public String getId()
	{
		return ID;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getVersion()
	{
		// Goes through getAppVersion rather than the field, so it works even if the field has not
		// been filled yet.
		return getAppVersion().getVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDescription()
	{
		return "Core module with projection functionality.";
	}

	/**
	 * onLoad is used to register all extensions with the defined extension points.
	 */
	public void onLoad()
	{
		// The logged name is the fixed ID string, so it is the same for every instance.
		getLogger().info("Loading module: " + getId());


		// Get the projection DAO factories and register them to DataObjectManager.
		DeviceDAOFactoryExtensionHook factory = new ProjectorDAOFactory();
		// The key comes from the factory itself through getSupportedTagname, so the tag names this
		// module handles are decided by the factory classes, not by this method.
		DataObjectManager.getInstance().registerDAOFactory(factory.getSupportedTagname(), factory);

		// The factory variable is reused; each factory is registered before the variable is
		// pointed at the next one.
		factory = new DigitalGoboDAOFactory();
		DataObjectManager.getInstance().registerDAOFactory(factory.getSupportedTagname(), factory);
		
		factory = new ControllerDAOFactory();
		DataObjectManager.getInstance().registerDAOFactory(factory.getSupportedTagname(), factory);
		
		factory = new ImageProcessorDAOFactory();
		DataObjectManager.getInstance().registerDAOFactory(factory.getSupportedTagname(), factory);
		
		// Create the projection Get UI extension hook.
		getUIHook = new GetUIExtensionHook();
		
		// the projection readwriter extensionhook
		readWriterHook = new ReadWriterExtensionHook();
		
		// Register the version of the core module as a dependable
		ToolsetAppVersionInfo vInfo = getAppVersion();
		// This local shadows the version field, which is left untouched. The patch number is
		// always 0, so an application at major 3, minor 2 is published as 3.2.0 whatever its own
		// patch level.
		DependencyVersion version = new DependencyVersion(vInfo.getMajor(),vInfo.getMinor(),0);
		
		// Runs last in onLoad, after the DAO factories are registered and both hooks exist.
		PluginManager.registerDependable(DEPENDENCY_REQ_ID, version);
	}

	/**
	 * {@inheritDoc}
	 */
	public void onAfterLoad()
	{
		// All command map entries are added here rather than in onLoad; each call adds the full
		// list again.
		registerCommandsInMap();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onUnLoad() throws ModuleException, VetoException
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void eventFired(BaseModuleEvent event)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public BugReportAttachment[] getReportAttachments()
	{
		// No attachments are supplied; the result is null, not an empty array.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getReportInfo()
	{
		// Builds a small settings XML fragment holding one entry; with version text "5.1" the
		// result is a settings element wrapping setting name="version" value="5.1", each tag on
		// its own line.
		StringBuffer sb = new StringBuffer();
		sb.append("<settings>\n");
		sb.append("<setting name=\"version\" value=\"" + getAppVersion().getVersion() + "\"/>\n");

		sb.append("</settings>\n");
		return sb.toString();
	}

	/**
	 * Gets the Get UI extension hook object for Projection devices.
	 * 
	 * @return The Get UI extension hook object for Projection devices.
	 */
	public static GetUIExtensionHook getUI_ExtensionHook()
	{
		// Returns null if onLoad has not run yet.
		return getUIHook;
	}
	
	/**
	 * Gets the readwriter extension hook object for Projection devices.
	 * 
	 * @return The readwriter extension hook object for Projection devices.
	 */
	public static ReadWriterExtensionHook getReadWriterExtensionHook()
	{
		// Returns null if onLoad has not run yet, like getUI_ExtensionHook.
		return readWriterHook;
	}
	
	/**
	 * Add Projection specific setting commands to the LCD/DLP command map.
	 */
	private void registerCommandsInMap()
	{
    	// Each call maps a setting name to a read command and a write command. The three-argument
    	// calls omit the trailing integer, and the four-argument calls pass it through as written.
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.contrast", Barco_LCDDLP_Constants.CMD_READ_CONTRAST, Barco_LCDDLP_Constants.CMD_WRITE_CONTRAST);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.brightness", Barco_LCDDLP_Constants.CMD_READ_BRIGHTNESS, Barco_LCDDLP_Constants.CMD_WRITE_BRIGHTNESS);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.sharpness", Barco_LCDDLP_Constants.CMD_READ_SHARPNESS, Barco_LCDDLP_Constants.CMD_WRITE_SHARPNESS);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.tint", Barco_LCDDLP_Constants.CMD_READ_TINT, Barco_LCDDLP_Constants.CMD_WRITE_TINT);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.saturation", Barco_LCDDLP_Constants.CMD_READ_SATURATION, Barco_LCDDLP_Constants.CMD_WRITE_SATURATION);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.phase", Barco_LCDDLP_Constants.CMD_READ_PHASE, Barco_LCDDLP_Constants.CMD_WRITE_PHASE);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.noisereduction", Barco_LCDDLP_Constants.CMD_READ_NOISE_REDUCTION, Barco_LCDDLP_Constants.CMD_WRITE_NOISE_REDUCTION);
    	// Shares its read and write commands with gamma.index, so both names address the same
    	// command pair.
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.gamma", Barco_LCDDLP_Constants.CMD_READ_GAMMA, Barco_LCDDLP_Constants.CMD_WRITE_GAMMA);
        // Reading uses the plain width and height commands, while writing uses the custom-width
        // and custom-height commands.
        Barco_LCDDLP_CommandMap.addSettingCommand( "input.aspectratio.x", Barco_LCDDLP_Constants.CMD_ASPECTRATIO_READ_WIDTH, Barco_LCDDLP_Constants.CMD_ASPECTRATIO_CUSTOM_WRITE_WIDTH, 4);
        Barco_LCDDLP_CommandMap.addSettingCommand( "input.aspectratio.y", Barco_LCDDLP_Constants.CMD_ASPECTRATIO_READ_HEIGHT, Barco_LCDDLP_Constants.CMD_ASPECTRATIO_CUSTOM_WRITE_HEIGHT, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "color.temp.value.blue", Barco_LCDDLP_Constants.CMD_INPUT_READ_COLOR_BALANCE_BLUE, Barco_LCDDLP_Constants.CMD_INPUT_WRITE_COLOR_BALANCE_BLUE);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "color.temp.value.red", Barco_LCDDLP_Constants.CMD_INPUT_READ_COLOR_BALANCE_RED, Barco_LCDDLP_Constants.CMD_INPUT_WRITE_COLOR_BALANCE_RED);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.balance.black.red", Barco_LCDDLP_Constants.CMD_READ_INPUT_BLACK_RED_BALANCE, Barco_LCDDLP_Constants.CMD_WRITE_INPUT_BLACK_RED_BALANCE, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.balance.black.green", Barco_LCDDLP_Constants.CMD_READ_INPUT_BLACK_GREEN_BALANCE, Barco_LCDDLP_Constants.CMD_WRITE_INPUT_BLACK_GREEN_BALANCE, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.balance.black.blue", Barco_LCDDLP_Constants.CMD_READ_INPUT_BLACK_BLUE_BALANCE, Barco_LCDDLP_Constants.CMD_WRITE_INPUT_BLACK_BLUE_BALANCE, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.balance.white.red", Barco_LCDDLP_Constants.CMD_READ_INPUT_WHITE_RED_BALANCE, Barco_LCDDLP_Constants.CMD_WRITE_INPUT_WHITE_RED_BALANCE, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.balance.white.green", Barco_LCDDLP_Constants.CMD_READ_INPUT_WHITE_GREEN_BALANCE, Barco_LCDDLP_Constants.CMD_WRITE_INPUT_WHITE_GREEN_BALANCE, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.balance.white.blue", Barco_LCDDLP_Constants.CMD_READ_INPUT_WHITE_BLUE_BALANCE, Barco_LCDDLP_Constants.CMD_WRITE_INPUT_WHITE_BLUE_BALANCE, 1);
    	// A null read command makes this entry and the three after it write-only; no read is
    	// mapped for them.
    	Barco_LCDDLP_CommandMap.addSettingCommand( "focus.step", null, Barco_LCDDLP_Constants.CMD_WRITE_LENS_FOCUS);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "zoom.step", null, Barco_LCDDLP_Constants.CMD_WRITE_LENS_ZOOM);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "shift.step", null, Barco_LCDDLP_Constants.CMD_WRITE_LENS_SHIFT);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "shift.center", null, Barco_LCDDLP_Constants.CMD_WRITE_LENS_CENTER, 0);
    	// A null write command makes this entry read-only; most of the lamp and current entries
    	// below follow the same pattern.
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lamp.power.actual", Barco_LCDDLP_Constants.CMD_READ_LAMP_ACTUAL_POWER , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lamp.power.nominal", Barco_LCDDLP_Constants.CMD_READ_LAMP_NOMINAL_POWER , null, 4);
    	// Unlike the surrounding lamp entries, dimming has both a read and a write command.
    	Barco_LCDDLP_CommandMap.addSettingCommand( "dimming.value", Barco_LCDDLP_Constants.CMD_READ_LAMP_DIMMING , Barco_LCDDLP_Constants.CMD_WRITE_LAMP_DIMMING, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lamp.runtime", Barco_LCDDLP_Constants.CMD_READ_LAMP_LRT , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lamp.runtime.max", Barco_LCDDLP_Constants.CMD_READ_LAMP_MAX_LRT , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lamp.strikes", Barco_LCDDLP_Constants.CMD_READ_LAMP_STR , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "power.mode", Barco_LCDDLP_Constants.CMD_READ_LAMP_POWERMODE , Barco_LCDDLP_Constants.CMD_WRITE_LAMP_POWERMODE, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lamp.power.on", Barco_LCDDLP_Constants.CMD_READ_LAMP_ON , null, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "current.max", Barco_LCDDLP_Constants.CMD_READ_LAMP_MAXIMUM_CURRENT , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "current.min", Barco_LCDDLP_Constants.CMD_READ_LAMP_MINIMUM_CURRENT , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "current.actual", Barco_LCDDLP_Constants.CMD_READ_LAMP_ACTUAL_CURRENT , null, 2);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lps.power.actual", Barco_LCDDLP_Constants.CMD_READ_LAMP_ACTUAL_POWER_LPS , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "lamp.initial.lumens", Barco_LCDDLP_Constants.CMD_READ_LAMP_INITIAL_LUMENS , null, 4);
    	// The target and calibration values have both commands, while the lumens value between
    	// them can only be read.
    	Barco_LCDDLP_CommandMap.addSettingCommand( "clo.target", Barco_LCDDLP_Constants.CMD_READ_CLO_TARGET , Barco_LCDDLP_Constants.CMD_WRITE_CLO_TARGET, 2);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "clo.lumens", Barco_LCDDLP_Constants.CMD_READ_CLO_CURRENT , null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "clo.calibration.value", Barco_LCDDLP_Constants.CMD_READ_CLO_CALIBRATION , Barco_LCDDLP_Constants.CMD_WRITE_CLO_CALIBRATION, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "image.orientation", Barco_LCDDLP_Constants.CMD_READ_ORIENTATION , Barco_LCDDLP_Constants.CMD_WRITE_ORIENTATION, 1);
        // The text, shutter and standby entries map only read commands, so these states can be
        // read through the map but not written.
        Barco_LCDDLP_CommandMap.addSettingCommand( "text", Barco_LCDDLP_Constants.CMD_READ_TEXT_ON , null, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "shutter", Barco_LCDDLP_Constants.CMD_READ_SHUTTER_OPEN , null, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "standby", Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_ON , null, 1);
        // The address used by the LCD/DLP protocol is itself a setting in this map, with both read
        // and write commands.
        Barco_LCDDLP_CommandMap.addSettingCommand( "projector.lcddlp.protocol.address", Barco_LCDDLP_Constants.CMD_READ_ADDRESS , Barco_LCDDLP_Constants.CMD_WRITE_ADDRESS, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "runtime", Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_RUNTIME, null, 4);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "input.locking", Barco_LCDDLP_Constants.CMD_READ_LOCK_TO_INPUT, Barco_LCDDLP_Constants.CMD_WRITE_LOCK_TO_INPUT, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "infrared.receiver", Barco_LCDDLP_Constants.CMD_READ_INFRARED_PORT , Barco_LCDDLP_Constants.CMD_WRITE_INFRARED_PORT, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "image.load.setting", Barco_LCDDLP_Constants.CMD_READ_IMAGE_LOAD_SETTING , Barco_LCDDLP_Constants.CMD_WRITE_IMAGE_LOAD_SETTING, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "no.signal.shutdown.time", Barco_LCDDLP_Constants.CMD_READ_NO_SIGNAL_SHUTDOWN_TIME , Barco_LCDDLP_Constants.CMD_WRITE_NO_SIGNAL_SHUTDOWN_TIME, 4);
        // DMX address, mode and universe each pair a read command with the matching write command.
        Barco_LCDDLP_CommandMap.addSettingCommand( "dmxaddress", Barco_LCDDLP_Constants.CMD_DMX_READ_ADDRESS , Barco_LCDDLP_Constants.CMD_DMX_WRITE_ADDRESS, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "dmx.mode", Barco_LCDDLP_Constants.CMD_DMX_READ_MODE , Barco_LCDDLP_Constants.CMD_DMX_WRITE_MODE, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "artnetuniverse", Barco_LCDDLP_Constants.CMD_DMX_READ_UNIVERSE , Barco_LCDDLP_Constants.CMD_DMX_WRITE_UNIVERSE, 2);
        // The four blanking edges and the four size edges that follow use the same read/write
        // pattern per side.
        Barco_LCDDLP_CommandMap.addSettingCommand( "blank.top", Barco_LCDDLP_Constants.CMD_BLANK_READ_TOP , Barco_LCDDLP_Constants.CMD_BLANK_WRITE_TOP, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "blank.bottom", Barco_LCDDLP_Constants.CMD_BLANK_READ_BOTTOM , Barco_LCDDLP_Constants.CMD_BLANK_WRITE_BOTTOM, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "blank.left", Barco_LCDDLP_Constants.CMD_BLANK_READ_LEFT , Barco_LCDDLP_Constants.CMD_BLANK_WRITE_LEFT, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "blank.right", Barco_LCDDLP_Constants.CMD_BLANK_READ_RIGHT , Barco_LCDDLP_Constants.CMD_BLANK_WRITE_RIGHT, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "scenergix.top", Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_READ_TOP , Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_WRITE_TOP, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "scenergix.bottom", Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_READ_BOTTOM , Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_WRITE_BOTTOM, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "scenergix.left", Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_READ_LEFT , Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_WRITE_LEFT, 2);
        Barco_LCDDLP_CommandMap.addSettingCommand( "scenergix.right", Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_READ_RIGHT , Barco_LCDDLP_Constants.CMD_SCENERGIX_SIZE_WRITE_RIGHT, 2);
        // Black-level entries are registered per colour in blue, green and red order.
        Barco_LCDDLP_CommandMap.addSettingCommand( "scenergix.blacklevel.blue", Barco_LCDDLP_Constants.CMD_SCENERGIX_BLACK_LEVEL_READ_BLUE , Barco_LCDDLP_Constants.CMD_SCENERGIX_BLACK_LEVEL_WRITE_BLUE, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "scenergix.blacklevel.green", Barco_LCDDLP_Constants.CMD_SCENERGIX_BLACK_LEVEL_READ_GREEN , Barco_LCDDLP_Constants.CMD_SCENERGIX_BLACK_LEVEL_WRITE_GREEN, 1);
        Barco_LCDDLP_CommandMap.addSettingCommand( "scenergix.blacklevel.red", Barco_LCDDLP_Constants.CMD_SCENERGIX_BLACK_LEVEL_READ_RED , Barco_LCDDLP_Constants.CMD_SCENERGIX_BLACK_LEVEL_WRITE_RED, 1);
    	Barco_LCDDLP_CommandMap.addSettingCommand( "keystone.hor", Barco_LCDDLP_Constants.CMD_KEYSTONE_READ, Barco_LCDDLP_Constants.CMD_KEYSTONE_WRITE, 2);
        // Second name for the gamma commands already mapped to input.gamma, registered without the
        // trailing integer.
        Barco_LCDDLP_CommandMap.addSettingCommand( "gamma.index", Barco_LCDDLP_Constants.CMD_READ_GAMMA, Barco_LCDDLP_Constants.CMD_WRITE_GAMMA);
	}

	/**
	 * Get the application version information, created on first use.
	 * @return The application version information.
	 */
	private ToolsetAppVersionInfo getAppVersion()
	{
		// Creates the version info on the first call only; later calls return the same object, so
		// getVersion and getReportInfo report the same values.
		if( version == null)
		{
			version = new ToolsetAppVersionInfo();
		}

		return version;
	}

}
