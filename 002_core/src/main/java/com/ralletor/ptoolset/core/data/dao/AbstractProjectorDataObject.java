package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.snapshot.ProjectorDAOSnapShooter;
import com.ralletor.ptoolset.core.readwriter.ProjectorReadWriter;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Abstract projector data object, which knows only the generic projector parameters.
 */
public abstract class AbstractProjectorDataObject extends AbstractDeviceDataObject implements Snapshooter {

	private static final long serialVersionUID = 8832363741296256292L;

	public static final String TAGNAME = "projector";
	
	/**
	 * Name of shutter setting: Controls whether lens shutter is opened or closed.
	 */
	public static final String SETTING_SHUTTER = "shutter";
	/**
	 * Name of text setting: Controls whether text is being displayed.
	 */
	public static final String SETTING_TEXT = "text";
	/**
	 * Name of freeze setting: Controls whether image is being frozen.
	 */
	public static final String SETTING_FREEZE = "freeze";
	
	/**
	 * Name of test pattern setting.
	 */
	public final static String SETTING_TEST_PATTERN = "test.pattern";
	/**
	 * Name of general status setting. Contains a general status string (OK/Warning/Error)
	 */
	public final static String SETTING_GENERAL_STATUS = "status.general";
	
	/**
	 * Holds an ImageOrientation constant name as a String, e.g. "NORMALREAR".
	 */
	public static final String SETTING_IMAGE_ORIENTATION = "image.orientation";
	/**
	 * Name of the setting: which input is locked.
	 */
	public static final String SETTING_INPUT_LOCKING = "input.locking";
	/**
	 * Name of setting: minimum frame delay. 
	 * True = use minimum frame delay. False = use optimal/default frame delay.
	 */
	public static final String SETTING_FRAME_MINIMUM_DELAY = "frame.minimum.delay";
	/**
	 * Name of the input switching effect setting. 
	 */
	public static final String SETTING_INPUT_SWITCHING_EFFECT = "input.switching.effect";
	/**
	 * Name of the input switching effect time in milliseconds 
	 */
	public static final String SETTING_INPUT_SWITCHING_EFFECT_TIME = "input.switching.effect.time";
	/**
	 * Name of the setting regarding the color shown when no signal is present.
	 */
	public static final String SETTING_NO_SIGNAL_COLOR = "no.signal.color";
	/**
	 * Name of the setting regarding the state of the no-signal-shutdown setting. True/false.
	 */
	public static final String SETTING_NO_SIGNAL_SHUTDOWN = "no.signal.shutdown.enabled";
	/**
	 * Name of the setting regarding the time at which auto-shutdown is triggered.
	 */
	public static final String SETTING_NO_SIGNAL_SHUTDOWN_TIME = "no.signal.shutdown.time";
	/**
	 * Name of the setting regarding the customer identifier.
	 */
	public static final String SETTING_CUSTOMER_IDENTIFIER = "customer.identifier";
	/**
	 * Name of the setting: set image load setting.
	 */
	public static final String SETTING_IMAGE_LOAD_SETTING = "image.load.setting";
	/**
	 * Name of setting regarding infrared receiver.
	 */
	public static final String SETTING_INFRARED_RECEIVERS = "infrared.receiver";
	/**
	 * Name of the setting: set image contrast enhancement.
	 */
	public static final String SETTING_CONTRAST_ENHANCEMENT = "image.contrast.enhancement";
	/**
	 * Name of the setting: resolution.
	 */
	public static final String SETTING_RESOLUTION = "resolution";
	/**
	 * Name of the setting: resolution width.
	 */
	public static final String SETTING_RESOLUTION_WIDTH = "resolution.width";
	/**
	 * Name of the setting: resolution height.
	 */
	public static final String SETTING_RESOLUTION_HEIGHT = "resolution.height";
	
	/**
	 * Run time is cached only; getRuntime documents it in hours.
	 */
	public static final String SETTING_RUNTIME = "runtime";
	
	public static final String SETTING_NATIVE_RESOLUTION = "native.resolution.enabled";
	
	/**
	 * Setting name for retrieving the current DMX address
	 */
	public static final String SETTING_DMX_ADDRESS = "dmxaddress";
	/**
	 * Setting name for retrieving the current DMX mode
	 */
	public static final String SETTING_DMX_MODE = "dmx.mode";
	/**
	 * Setting name for retrieving the DMX priority
	 */
	public static final String SETTING_DMX_PRIORITY = "dmx.priority";
	/**
	 * Setting name for retrieving the artnet universe.
	 */
	public static final String SETTING_ARTNET_UNIVERSE = "artnetuniverse";
	
	// Values of settings
	/**
	 * Constant String to indicate that the power setting is on.
	 * Use as such in communications. 
	 */
	public static final String SETTING_POWER_VALUE_ON = "ON";
	/**
	 * Constant String to indicate that the power setting is off.
	 * Use as such in communications. 
	 */
	public static final String SETTING_POWER_VALUE_OFF = "OFF";
	/**
	 * Constant String to indicate that the text setting (runtime setting
	 * {@link #SETTING_TEXT} is on.
	 * Use as such in communications. 
	 */
	public static final String SETTING_TEXT_VALUE_ON = "ON";
	/**
	 * Constant String to indicate that the text setting (runtime setting
	 * {@link #SETTING_TEXT} is off.
	 * Use as such in communications. 
	 */
	public static final String SETTING_TEXT_VALUE_OFF = "OFF";
	
	/**
	 * Constant String to indicate that the shutters are opened (runtime setting
	 * {@link #SETTING_SHUTTER} is open.
	 * Use as such in communications. 
	 */
	public static final String SETTING_SHUTTER_VALUE_ON = "NOT_PAUSED_OPEN";
	/**
	 * Constant String to indicate that the shutters are closed (runtime setting
	 * {@link #SETTING_SHUTTER} is closed.
	 * Use as such in communications. 
	 */
	public static final String SETTING_SHUTTER_VALUE_OFF = "PAUSED_CLOSED";
	
	/**
	 * Enumeration of possible image orientations.
	 */
	public enum ImageOrientation {
		/**
		 * These names are stored as the orientation setting string and compared by toString.
		 * Renaming a constant means stored values no longer match and fall back to NORMALFRONT.
		 */
		NORMALFRONT,
		NORMALREAR,
		UPSIDEDOWNREAR,
		UPSIDEDOWNFRONT
	}
	
	/**
	 * These are the values compared against the general status setting; offline defaults use OK.
	 */
	public static final String STATUS_OK_STRING = "OK";
	public static final String STATUS_WARNING_STRING = "WARNING";
	public static final String STATUS_ERROR_STRING = "ERROR";
	
	/**
	 * Snapshot key for lamp(s) status.
	 */
	public static final String SNAPSHOT_LAMP_STATUS = "lamp.status";
	
	/**
	 * Constant integer that indicates that none of the inputs is locked.
	 */
	public static final int LOCKING_NONE = 0;
	/**
	 * Constant integer that indicates that an automatic input locking should be
	 * used.
	 */
	public static final int LOCKING_AUTO = 255;
	/**
	 * Constant integer that indicates that the manual input locking should be
	 * used.
	 */
	public static final int LOCKING_MANUAL = 253;
	
	/**
	 * Constant integer that indicates that the genlock mode should be
	 * used.
	 */
	public static final int LOCKING_GENLOCK = 254;
	
	/**
	 * State variable that defines whether the current projector class
	 * supports the use of the shutter or pause function. Some different
	 * projector families do not support this, and it should not be used.
	 */
	protected boolean isShutterSupported = true;
	
	/**
	 * Created in the constructor; all Snapshooter methods below delegate to it.
	 */
	protected ProjectorDAOSnapShooter snapShooter;
	
	/**
	 * Create and return an empty input data object, of the specific projector
	 * class.
	 * @return New empty projector input data object.
	 */
	public abstract ProjectorInputDataObject doCreateInput();
	
	/**
	 * Return the maximum number of inputs this projector supports.
	 * @return Maximum number of inputs.
	 */
	public abstract int getMaxSlotCount();
	
	/**
	 * Create console default layout, which is based upon the slot configuration of the console.
	 * @return Default layout data object.
	 */
	protected abstract LayoutDataObject doCreateDefaultLayout();
	
	/**
	 * Get the projector resolution, about which this object holds information.
	 * @return Projector resolution as a dimension.
	 */
	public abstract Dimension getProjectorResolution();
	
	public abstract boolean supportsInputWindow();
	
	protected AbstractProjectorDataObject() {
		// TAGNAME is passed as this object's tag name.
		super(TAGNAME);
		// The snapshooter gets this object before any subclass constructor has run.
		snapShooter = new ProjectorDAOSnapShooter(this);
	}
	
	/**
	 * Get properly typecasted connector object for this projector data object.
	 * @return Abstract Barco LC DDLP Connector.
	 * @throws ConnectionException When connection retrieval fails.
	 */
	public Abstract_Barco_LCDDLP_Connector getLCDDLPConnector() throws ConnectionException {
		// Casting through Object lets the compiler accept the cast whatever getConnector declares.
		// A connector of another class fails here with ClassCastException at runtime.
		return (Abstract_Barco_LCDDLP_Connector) (Object) super.getConnector();
	}

	/**
	 * Get address of the projector. Only valid when the settings have been read.
	 * @return Communication address, or -1 when communication parameters are not available.
	 */
	public int getAddress() {
		CommunicationDataObject commDAO = getCommunicationDAO();

		// -1 stands for no communication data, so callers must not treat it as a real address.
		return commDAO != null ? commDAO.getAddress() : -1;
	}
	/**
	 * Set the DMX address in device settings.
	 * @param i DMX address to set.
	 */
	public void setDMXAddress(int i) {
		setSetting(SETTING_DMX_ADDRESS, i);
	}
	
	/**
	 * Get DMX address retrieved from device settings.
	 * @return DMX address value.
	 */
	public int getDMXAddress() {
		return getSettingAsInt(SETTING_DMX_ADDRESS);
	}
	/**
	 * Set DMX priority mode of projector
	 * @param b True to activate the DMX priority mode.
	 */
	public void setDMXPriority(boolean b) {
		setSetting(SETTING_DMX_PRIORITY, b);
	}
	/**
	 * Retrieve DMX priority mode of projector
	 * @return True means that the DMX priority mode is active, false means that
	 * it is not.
	 */
	public boolean getDMXPriority() {
		return getSettingAsBoolean(SETTING_DMX_PRIORITY);
	}
	/**
	 * DMX mode is kept as an int in the cached settings.
	 */
	public void setDMXMode(int dmxMode) {
		setSetting(SETTING_DMX_MODE, dmxMode);
	}
	public int getDMXMode() {
		return getSettingAsInt(SETTING_DMX_MODE);
	}
	/**
	 * The Art-Net universe is kept as an int in the cached settings.
	 */
	public void setArtnetUniverse(int universe) {
		setSetting(SETTING_ARTNET_UNIVERSE, universe);
	}
	public int getArtnetUniverse() {
		return getSettingAsInt(SETTING_ARTNET_UNIVERSE);
	}
	
	/**
	 * Get string that identifies the projector.
	 * @return String which identifies projector. Includes projector name, projector type, and projector address information.
	 */
	public String getIdentificationString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("Projector '");
		sb.append(getName());
		sb.append("', type=");
		sb.append(getType());
		
		CommunicationDataObject comm = getCommunicationDAO();
		if (comm != null) {
			// Ethernet info takes precedence over serial. Output looks like "Projector 'name',
			// type=T. Network address: host:port".
			if (comm.isEthernetComm()) {
				sb.append(". Network address: ");
				sb.append(comm.getEthernetAddress());
				sb.append(":");
				sb.append(comm.getEthernetPort());				
			} else {
				if (comm.isSerialComm()) {
					sb.append(". Address ");
					sb.append(comm.getAddress());
					sb.append(" on serial port ");
					sb.append(comm.getSerialPort());
				} else {
					sb.append(" (no connection info)");
				}
			}
		} else {
			sb.append(" (no connection)");
		}
		
		return sb.toString();
	}
	
	/**
	 * Retrieve input DAO from console, which has the provided number.
	 * @param inputNbr Input number to retrieve.
	 * @return Projector input data object, if found. Otherwise, null.
	 */
	public ProjectorInputDataObject getInput(int inputNbr) {
		ProjectorInputDataObject retrievedInput = null;
		for (ProjectorInputDataObject input : getAllInputs()) {
			// The first input with a matching slot number wins.
			if (input.getSlotNumber() == inputNbr) {
				retrievedInput = input;
				break;
			}
		}
		return retrievedInput;
	}
	
	public List<String> getActiveFileList() {
		List<String> stringList = new ArrayList<String>();
		// There is one entry per slot in slot order, so indexes line up with getAllSlots. An empty
		// slot gives an empty string.
		String activeFile = "";
		for (ProjectorInputSlotDataObject slot : getAllSlots()) {
			activeFile = "";
			if (slot.getInputDAO() != null) {
				activeFile = slot.getInputDAO().getActiveFile();
			}
			stringList.add(activeFile);
		}
		return stringList;
	}
	
	public List<String> getTypeList() {
		List<String> stringList = new ArrayList<String>();
		String type;
		for (ProjectorInputSlotDataObject slot : getAllSlots()) {
			// An empty slot is listed as "no input", so the list keeps one entry per slot.
			type = "no input";
			if (slot.getInputDAO() != null) {
				type = slot.getInputDAO().getType();
			}
			stringList.add(type);
		}
		return stringList;
	}
	
	
	/**
	 * Get all inputs from this projector
	 * @return List with all input data objects.
	 */
	public List<ProjectorInputDataObject> getAllInputs() {
		// Empty slots are skipped, so the list index does not match the slot number.
		List<ProjectorInputDataObject> list = new ArrayList<ProjectorInputDataObject>();
		ProjectorInputDataObject input = null;
		for (ProjectorInputSlotDataObject slot : getAllSlots()) {
			input = slot.getInputDAO();
			if (input != null) {
				list.add(input);
			}
		}
		return list;
	}
	
	/**
	 * Get the input that is currently selected in the layout of this console.
	 * @return Selected projector input data object.
	 */
	public ProjectorInputDataObject getSelectedInput() {
		ProjectorInputDataObject selectedInput = null;
		
		if (getLayoutDataObject() != null) {
			for (LayoutItem item : getLayoutDataObject().getItems()) {
				if (item.getSelected()) {
					// There is no break, so with several selected items the last one wins. A
					// selected slot without an input yields null.
					selectedInput = getInput(item.getSlotNumber());
				}
			}
		}
		
		return selectedInput;
	}
	
	/**
	 * Get slot with provided number
	 * @param number Slot number.
	 * @return Projector slot data object.
	 */
	public ProjectorInputSlotDataObject getSlot(int number) {
		ProjectorInputSlotDataObject returnSlot = null;
		for (ProjectorInputSlotDataObject slot : getAllSlots()) {
			if (slot.getSlotNumber() == number) {
				// There is no break, so if slot numbers repeat, the last match is returned. An
				// unknown number gives null.
				returnSlot = slot;
			}
		}

		return returnSlot;
	}
	
	/**
	 * Counts only slots holding an input; the result is never above the number of slots.
	 */
	public int getUsedSlotCount() {
		int used = 0;
		for (ProjectorInputSlotDataObject slot : getAllSlots()) {
			if (slot.getInputDAO() != null) {
				used ++;
			}
		}
		return used;
	}
	
	/**
	 * Get all input slots. Note, if input modules were not created, the input modules in slots may be null.
	 * @return List of input slots.
	 * @see #createInputModules()
	 */
	public List<ProjectorInputSlotDataObject> getAllSlots() {
		return getChildsOfClass(ProjectorInputSlotDataObject.class);
	}
	
	/**
	 * Put the given input in the slot with the given number.
	 * @param inputDAO Input to put in the slot.
	 * @param slotNumber Slot number
	 */
	public void setInputOnSlot(ProjectorInputDataObject inputDAO, int slotNumber) {
		for (ProjectorInputSlotDataObject slot : getAllSlots()) {
			if (slot.getSlotNumber() == slotNumber) {
				// Every slot with this number gets the same input. An unknown number changes
				// nothing.
				slot.setInputDAO(inputDAO);
			}
		}
	}
	
	/**
	 * Create all specified slots for this console. Only slot containers will be created.
	 * Input modules will be empty. This means they are not yet created, and will be <code>null</code>.
	 * @see #createInputModules()
	 */
	public void createInputSlots() {
		ProjectorInputSlotDataObject dao = null;
		// Slots are numbered from 1 to getMaxSlotCount inclusive, e.g. a maximum of 4 gives slots
		// 1, 2, 3 and 4. Existing slots are not checked, so a second call adds another full set
		// with the same numbers.
		for (int i  = 1; i <= getMaxSlotCount(); i++) {
			dao = new ProjectorInputSlotDataObject(i);
			add(dao);
		}
	}
	
	/**
	 * Create all empty input modules. Will only add empty input modules where there
	 * are no modules available yet.
	 */
	public void createInputModules() {

		for (ProjectorInputSlotDataObject slot : getAllSlots()) {
			// Only empty slots get a new module; an existing input is kept as it is.
			if (slot.getInputDAO() == null) {
				// input didn't exists yet: add new one
				slot.setInputDAO(doCreateInput());
				
				// If setting the offline defaults fails, the new input stays in the slot anyway.
				try {
					slot.getInputDAO().doSetOfflineValues();
				} catch (Exception e) {
					// Failures are ignored.
				}
			}			
		}
	}
	
	/**
	 * Adds a new configuration on every call without checking for one already present. It is added
	 * to this projector before its offline values are set.
	 */
	protected void createLampConfiguration() {
		LampConfigurationDataObject config = new LampConfigurationDataObject();
		add(config);
		config.setOfflineValues();
	}
	
	/**
	 * Set text on or off in cached settings.
	 * @param on True to turn text on. False to turn it off.
	 */
	public void setTextOn(boolean on) {
		setSetting(SETTING_TEXT, on ? SETTING_TEXT_VALUE_ON : SETTING_TEXT_VALUE_OFF);
	}
	
	/**
	 * Apply text to device (set and check).
	 * @param on True to turn text on. False to turn it off.
	 * @throws ApplyException When check fails.
	 */
	public void applyTextOn(boolean on) throws ApplyException {
		applySetting(SETTING_TEXT, on ? SETTING_TEXT_VALUE_ON : SETTING_TEXT_VALUE_OFF);
	}

	
	/**
	 * Get current text setting, which indicates whether text is turned on or off.
	 * @return True when text is turned on on the projector.
	 */
	public boolean getTextOn() {
		// Expects the text setting to hold a String, as doSetOfflineValues guarantees. Unlike
		// isDeviceInStandby there is no null check before equals.
		return ((String)getSetting(SETTING_TEXT)).equals(SETTING_TEXT_VALUE_ON);
	}
	
	/**
	 * Set test pattern setting in offline settings cache.
	 * @param patternName Name of pattern to activate in offline settings.
	 */
	public void setTestPattern(String patternName) {
		setSetting(SETTING_TEST_PATTERN, patternName);
	}
	
	/**
	 * Set the specified test pattern on the device, and check this.
	 */
	public void applyTestPattern(String patternName) throws ApplyException {
		applySetting(SETTING_TEST_PATTERN, patternName);
	}
	
	/**
	 * Get current test pattern setting, which indicates test pattern is turned on or off or which pattern is active.
	 * @return Current test pattern setting.
	 */
	public String getTestPattern() {
		return (String)getSetting(SETTING_TEST_PATTERN);
	}
	
	/**
	 * Set general status string, which indicates the status of the console.
	 * @param statusString Status string to set. See static members for valid contents.
	 */
	public void setGeneralStatus(String statusString) {
		setSetting(SETTING_GENERAL_STATUS, statusString);
	}
	
	/**
	 * Get general status string of the console. Can be compared to {@link #STATUS_OK_STRING},
	 * {@link #STATUS_WARNING_STRING} and {@link #STATUS_ERROR_STRING}.
	 * @return General status string value.
	 */
	public String getGeneralStatus() {
		return (String) getSetting(SETTING_GENERAL_STATUS);
	}
	
	/**
	 * Set image orientation, to be used for sending to projector and storing in real offline layout.
	 * @param orientation Orientation of the image on the screen.
	 */
	public void setImageOrientation(ImageOrientation orientation) {
		// Stores the enum name; getImageOrientation maps it back.
		setSetting(SETTING_IMAGE_ORIENTATION, orientation.toString());
	}
	
	
	/**
	 * Set image orientation on the projector.
	 * @param orientation Orientation of the image on the screen.
	 */
	public void applyImageOrientation(ImageOrientation orientation) throws ApplyException {
		applySetting(SETTING_IMAGE_ORIENTATION, orientation.toString());
	}
	
	/**
	 * Get image orientation.
	 * @return Orientation of the image on the screen.
	 */
	public ImageOrientation getImageOrientation() {
		// NORMALFRONT is the fallback when the setting is absent or holds an unknown string. This
		// avoids valueOf, which throws on unknown names.
		ImageOrientation orientation = ImageOrientation.NORMALFRONT;
		
		String orientationString = (String) getSetting(SETTING_IMAGE_ORIENTATION);
		
		if (orientationString != null) {
			if (orientationString.equals(ImageOrientation.NORMALFRONT.toString()))
				orientation = ImageOrientation.NORMALFRONT;
			else
				if (orientationString.equals(ImageOrientation.NORMALREAR.toString()))
					orientation = ImageOrientation.NORMALREAR;
				else
					if (orientationString.equals(ImageOrientation.UPSIDEDOWNFRONT.toString()))
						orientation = ImageOrientation.UPSIDEDOWNFRONT;
					else
						if (orientationString.equals(ImageOrientation.UPSIDEDOWNREAR.toString()))
							orientation = ImageOrientation.UPSIDEDOWNREAR;
		}
		
		return orientation;
	}
	
	/**
	 * In cached settings, set the projector in standby or on.
	 * @param b True: switch to standby. False, set to on.
	 */
	public void setDeviceInStandby(boolean b) {
		// Power value OFF is stored for standby (b true) and ON for powered on; isDeviceInStandby
		// reads it back the same way.
		setSetting("standby", b ? SETTING_POWER_VALUE_OFF : SETTING_POWER_VALUE_ON);
	}
	
	/**
	 * Set the projector in standby or on, and check it.
	 * @param b True: switch to standby. False, set to on.
	 */
	public void applyDeviceInStandby(boolean b) throws ApplyException {
		applySetting("standby", b ? SETTING_POWER_VALUE_OFF: SETTING_POWER_VALUE_ON);
	}

	/**
	 * Get whether the device is in standby mode, from the cache.
	 * To facilitate working with binary on/off states, this function looks
	 * up whether the standby setting in the offline cache is set to on or off.
	 * @return True when projector is in standby mode, according to the cached settings.
	 */
	@Override
	public boolean isDeviceInStandby() {
		// Standby is stored inverted as a power value: power OFF means in standby. An absent
		// setting counts as not in standby rather than failing.
		boolean inStandby = (getSetting("standby") != null) && ((String)getSetting("standby")).equals(SETTING_POWER_VALUE_OFF);
		return inStandby;
	}
	
	/**
	 * Get whether the device is in standby mode, from the connected projector.
	 * This read command sends a standby setting request to the projector, and sets
	 * the standby setting in its cache to what is the read value.
	 * @return True when projector is in standby mode, according to the cached settings.
	 * @throws ConnectionException When communication fails.
	 */
	public boolean checkDeviceInStandby() throws ConnectionException {
		// Reads only the standby setting from the device into the cache, then answers from the
		// cache. A ConnectionException leaves the cached value as it was.
		ProjectorReadWriter rw = new ProjectorReadWriter();
		rw.readSettings(this, "standby");
		return isDeviceInStandby();
	}

	/**
	 * Set the shutter to open or closed in cached settings.
	 * @param open True: switch to open. False, set to closed.
	 */
	public void setShutter(boolean open) {
		setSetting(SETTING_SHUTTER, open ? SETTING_SHUTTER_VALUE_ON : SETTING_SHUTTER_VALUE_OFF);
	}
	
	public boolean getShutter() {
		// Only the exact value NOT_PAUSED_OPEN counts as open; any other string reads as closed.
		// The setting must be present and be a String.
		return ((String)getSetting(SETTING_SHUTTER)).equals(SETTING_SHUTTER_VALUE_ON);
	}

	
	/**
	 * Set the shutter to open or closed on device.
	 * @param open True: switch to open. False, set to closed.
	 */
	public void applyShutter(boolean open) throws ApplyException {
		applySetting(SETTING_SHUTTER, open ? SETTING_SHUTTER_VALUE_ON : SETTING_SHUTTER_VALUE_OFF);
	}
	
	/**
	 * In cached settings, set the custom input locking setting.
	 * @param value Value to set. See {@link #LOCKING_NONE}, {@link #LOCKING_MANUAL}, and {@link #LOCKING_AUTO}.
	 */
	public void setInputLocking(int value) {
		setSetting(SETTING_INPUT_LOCKING, value);
	}
	
	/**
	 * Retrieve offline settings cache to see what value was set for
	 * input locking.
	 * @return Input locking setting. See {@link #LOCKING_NONE}, {@link #LOCKING_MANUAL}, and {@link #LOCKING_AUTO}.
	 */
	public int getInputLocking() {
		return getSettingAsInt(SETTING_INPUT_LOCKING);
	}
	
	/**
	 * On the device, set the custom input locking setting.
	 * @param value Value to set. See {@link #LOCKING_NONE}, {@link #LOCKING_MANUAL}, and {@link #LOCKING_AUTO}.
	 */
	public void applyInputLocking(int value) throws ApplyException {
		applySetting(SETTING_INPUT_LOCKING, value);
	}
	
	/**
	 * In cached settings, set the minimum frame delay setting.
	 * @param minimumDelay True to use minimum frame delay. False to use optimal frame delay.
	 */
	public void setMinimumFrameDelay(boolean minimumDelay) {
		setSetting(SETTING_FRAME_MINIMUM_DELAY, minimumDelay);
	}
	
	/**
	 * Retrieve offline settings cache to see what value was set for
	 * frame delay setting.
	 * @return Whether to use minimum frame delay. True = use minimum frame delay. False = use optimal frame delay.
	 */
	public boolean getMinimumFrameDelay() {
		return getSettingAsBoolean(SETTING_FRAME_MINIMUM_DELAY);
	}
	
	/**
	 * On the device, set the minimum frame delay setting.
	 * @param minimumValue True to use minimum frame delay. False to use optimal frame delay.
	 */
	public void applyMinimumFrameDelay(boolean minimumValue) throws ApplyException {
		applySetting(SETTING_FRAME_MINIMUM_DELAY, minimumValue);
	}
	
	/**
	 * In cached settings, set the switching effect setting.
	 * @param value Switching effect string to set.
	 */
	public void setSwitchingEffect(String value) {
		setSetting(SETTING_INPUT_SWITCHING_EFFECT, value);
	}
	
	/**
	 * Retrieve offline settings cache to see the latest set switching effect setting
	 * @return Currently active switching effect (cache)
	 */
	public String getSwitchingEffect() {
		return (String)getSetting(SETTING_INPUT_SWITCHING_EFFECT);
	}
	
	/**
	 * On the device, set the switching effect setting.
	 * @param value Switching effect string to set.
	 */
	public void applySwitchingEffect(String value) throws ApplyException {
		applySetting(SETTING_INPUT_SWITCHING_EFFECT, value);
	}
	
	/**
	 * In cached settings, set the switching effect time setting.
	 * @param milliseconds Switch effect time in milliseconds
	 */
	public void setSwitchingEffectTime(int milliseconds) {
		setSetting(SETTING_INPUT_SWITCHING_EFFECT_TIME, milliseconds);
	}
	
	/**
	 * Retrieve offline settings cache to see the latest set switching effect time setting
	 * @return Currently active switching effect time in milliseconds (cache)
	 */
	public int getSwitchingEffectTime() {
		return getSettingAsInt(SETTING_INPUT_SWITCHING_EFFECT_TIME);
	}
	
	/**
	 * On the device, set the switching effect time setting.
	 * @param milliseconds Switch effect time in milliseconds
	 */
	public void applySwitchingEffectTime(int milliseconds) throws ApplyException {
		applySetting(SETTING_INPUT_SWITCHING_EFFECT_TIME, milliseconds);
	}
	
	/**
	 * In cached settings, set the color to show on the screen when no signal is present.
	 * @param color Color to show on screen when there is no signal.
	 */
	public void setNoSignalColor(Color color) {
		// getRGB packs alpha and RGB into one int, so opaque red is stored as 0xFFFF0000, i.e.
		// -65536. getNoSignalColor rebuilds it with new Color(int), which ignores the alpha byte,
		// so a translucent color is read back as opaque.
		setSetting(SETTING_NO_SIGNAL_COLOR, color.getRGB());
	}
	
	/**
	 * Get the color that is shown on the screen when no signal is present, according to the latest cached value
	 * @return Color which is shown on the screen when there is no signal.
	 */
	public Color getNoSignalColor() {
		return new Color(getSettingAsInt(SETTING_NO_SIGNAL_COLOR));
	}
	
	/**
	 * On the device, set the color to show on the screen when no signal is present.
	 * @param color Color to show on screen when there is no signal.
	 */
	public void applyNoSignalColor(Color color) throws ApplyException {
		applySetting(SETTING_NO_SIGNAL_COLOR, color.getRGB());
	}
	
	/**
	 * In cached settings, set the no-signal auto shutdown setting
	 * @param shutdown True: activate. False, deactivate.
	 */
	public void setNoSignalShutdown(boolean shutdown) {
		setSetting(SETTING_NO_SIGNAL_SHUTDOWN, shutdown);
	}
	
	/**
	 * Retrieve the current state of the no-signal auto shutdown according to the latest cached value
	 * @return True: setting is active. False: not active.
	 */
	public boolean getNoSignalShutdown() {
		return getSettingAsBoolean(SETTING_NO_SIGNAL_SHUTDOWN);
	}
	
	/**
	 * On the device, set the no-signal auto shutdown setting
	 * @param shutdown True: activate. False, deactivate.
	 */
	public void applyNoSignal(boolean shutdown) throws ApplyException {
		applySetting(SETTING_NO_SIGNAL_SHUTDOWN, shutdown);
	}
	
	/**
	 * Set the no-signal auto shutdown time setting
	 * @param seconds Time in seconds to hold before shutting down when no signal available
	 */
	public void setNoSignalTime(int seconds) {
		setSetting(SETTING_NO_SIGNAL_SHUTDOWN_TIME, seconds);
	}
	
	/**
	 * Retrieve the current time the projector is set to hold before the auto shutdown kicks in, according to the latest cached value.
	 * @return Time in seconds which the function is set to hold before shutting down. 
	 */
	public int getNoSignalTime() {
		return getSettingAsInt(SETTING_NO_SIGNAL_SHUTDOWN_TIME);
	}
	
	/**
	 * Set the no-signal auto shutdown time setting on the device
	 * @param shutdownTime Time in seconds to hold before shutting down when no signal available
	 */
	public void applyNoSignalTime(int shutdownTime) throws ApplyException {
		applySetting(SETTING_NO_SIGNAL_SHUTDOWN_TIME, shutdownTime);
	}
	
	/**
	 * In cached settings, set the customer identifier setting
	 * @param identifier Identifier String to set 
	 */
	public void setCustomerIdentifier(String identifier) {
		setSetting(SETTING_CUSTOMER_IDENTIFIER, identifier);
	}
	
	/**
	 * Retrieve the currently set customer identifier, according to the cached settings.
	 * @return Customer identifier cached settings.
	 */
	public String getCustomerIdentifier() {
		return (String)getSetting(SETTING_CUSTOMER_IDENTIFIER);
	}
	
	/**
	 * Set the customer identifier setting on the projector
	 * @param identifier Identifier String to set 
	 */
	public void applyCustomerIdentifier(String identifier) throws ApplyException {
		applySetting(SETTING_CUSTOMER_IDENTIFIER, identifier);
	}
	
	/**
	 * Image load, infrared receiver and contrast enhancement settings are plain ints, cached by
	 * set methods and sent by apply methods.
	 */
	public void setImageLoadSetting(int setting) {
		setSetting(SETTING_IMAGE_LOAD_SETTING, setting);
	}
	
	public int getImageLoadSetting() {
		return getSettingAsInt(SETTING_IMAGE_LOAD_SETTING);
	}
	
	public void applyImageLoadSetting(int setting) throws ApplyException {
		applySetting(SETTING_IMAGE_LOAD_SETTING, setting);
	}
	
	public void setInfraredReceivers(int setting) {
		setSetting(SETTING_INFRARED_RECEIVERS, setting);
	}
	
	public int getInfraredReceivers() {
		return getSettingAsInt(SETTING_INFRARED_RECEIVERS);
	}
	
	public void applyInfraredReceivers(int setting) throws ApplyException {
		applySetting(SETTING_INFRARED_RECEIVERS, setting);
	}
	
	public void setContrastEnhancement(int setting) {
		setSetting(SETTING_CONTRAST_ENHANCEMENT, setting);
	}
	
	public int getContrastEnhancement() {
		return getSettingAsInt(SETTING_CONTRAST_ENHANCEMENT);
	}
	
	public void applyContrastEnhancement(int setting) throws ApplyException {
		applySetting(SETTING_CONTRAST_ENHANCEMENT, setting);
	}

	/**
	 * In cached settings, set the runtime
	 */
	public void setRunTime(int runtime) {
		setSetting(SETTING_RUNTIME, runtime);
	}
	
	/**
	 * Retrieve the current runtime, according to the latest cached value.
	 * @return Runtime in hours
	 */
	public int getRuntime() {
		return getSettingAsInt(SETTING_RUNTIME);
	}
	
	/**
	 * In cached settings, set the native resolution enabled setting.
	 * @param enable The native resolution feature (true or false)
	 */
	public void setNativeResolution(boolean enable) {
		setSetting(SETTING_NATIVE_RESOLUTION, enable);
	}
	
	/**
	 * Retrieve the latest set native resolution setting in the cached settings
	 * @return True if native resolution feature is active
	 */
	public boolean getNativeResolution() {
		return getSettingAsBoolean(SETTING_NATIVE_RESOLUTION);
	}
	
	/**
	 * On the device, set the native resolution enabled setting.
	 * @param enable The native resolution feature (true or false)
	 */
	public void applyNativeResolution(boolean enable) throws ApplyException {
		applySetting(SETTING_NATIVE_RESOLUTION, enable);
	}
	
	/**
	 * In cached settings, set the freeze enabled setting.
	 * @param enable The freeze feature (true or false)
	 */
	public void setFreeze(boolean enable) {
		setSetting(SETTING_FREEZE, enable);
	}
	
	/**
	 * Retrieve the latest set freeze setting in the cached settings
	 * @return True if freeze feature is active
	 */
	public boolean getFreeze() {
		return getSettingAsBoolean(SETTING_FREEZE);
	}
	
	/**
	 * On the device, set the freeze enabled setting.
	 * @param enable The freeze feature (true or false)
	 */
	public void applyfreeze(boolean enable) throws ApplyException {
		applySetting(SETTING_FREEZE, enable);
	}

	/**
	 * Retrieve the lamp configuration DAO.
	 * @return Lamp configuration DAO. When no DAO is present, returns null.
	 */
	public synchronized LampConfigurationDataObject getLampConfigurationDAO() {
		return (LampConfigurationDataObject) getFirstChildWithLabel("lampsettings");
	}

	/**
	 * Get layout DAO from console.
	 * @return Layout normally. Can be <code>null</code> if layout not yet used.
	 */
	public LayoutDataObject getLayoutDataObject() {
		return (LayoutDataObject)getFirstChildWithLabel("layout");
	}
	
	/**
	 * Retrieve the projector data object containing the alignment points of this projector object, 
	 * should it exist.
	 * @return Alignment data object, OR null if it doesn't exist.
	 */
	public ProjectorAlignmentDataObject getAlignmentDAO() {
		// The first child labelled "alignment" is returned. The cast throws if that child is of
		// another class.
		for (AbstractDataObject c : getChilds()) {
			if(c.getLabel().equals("alignment")){
				return (ProjectorAlignmentDataObject)c;
			}
		}
		return null;
	}
	
	/**
	 * Retrieve the projector lens DAO data object containing all information about the current physical lenses
	 * @return Lens data object, when it exists
	 */
	public ProjectorLensDataObject getLensDAO() {
		// The first child labelled "lenssettings" is returned. The cast throws if that child is of
		// another class.
		for (AbstractDataObject c : getChilds()) {
			if(c.getLabel().equals("lenssettings")){
				return (ProjectorLensDataObject)c;
			}
		}
		return null;
	}
	
	/**
	 * Move lamps stored directly under this projector (older format) into a
	 * newly created lamp configuration, replacing its offline lamps.
	 */
	public void checkLampConfigurationDAO() {
		// Get from all projector childs those who are inherited from lamp
		List<LampDataObject> lamps = getChildsOfClass(LampDataObject.class);
		// Lamps found directly on the projector mean the older format. With none, nothing is
		// created and any existing configuration stays untouched.
		if (lamps.size() != 0) {
			// Lamps found directly on the projector: older serialized format
			createLampConfiguration();
			LampConfigurationDataObject lampConfig = getLampConfigurationDAO();
			// Remove offline lamps from the lamp configuration
			List<LampDataObject> offlineLamps = lampConfig.getLamps();
			// Drops the default lamps that createLampConfiguration filled in, so only the imported
			// lamps remain.
			for (LampDataObject l : offlineLamps) {
				lampConfig.remove(l);
			}
			
			// Now import lamps from older format
			for (LampDataObject lamp : lamps) {
				lampConfig.importLampDataObject(lamp);
			}
		}
	}
	
	

	/**
	 * Set the offline default values of this projector.
	 */
	@Override
	protected void doSetOfflineValues() throws Exception {
		super.doSetOfflineValues();
		
		// The serial number starts empty in offline defaults.
		setSetting("serial", "");
		
		setEnabled(true,true);
		// Offline defaults are standby, text off and shutter closed.
		setDeviceInStandby(true);
		setTextOn(false);
		setShutter(false);
		// Stored as the string "0" rather than a boolean; getFreeze reads it back through
		// getSettingAsBoolean.
		setSetting(SETTING_FREEZE, "0");
		setSetting(SETTING_TEST_PATTERN, "");
		setSetting(SETTING_GENERAL_STATUS, STATUS_OK_STRING);
		setSetting(SETTING_IMAGE_ORIENTATION, ImageOrientation.NORMALFRONT.toString());
		// The retrieved type starts empty in offline defaults.
		setSetting("retrieved.type", "");
		
		// Order matters here. Slots must exist before createInputModules can fill them. The
		// default layout is built from the slot configuration, so it comes after both.
		createInputSlots();
		createInputModules();
		
		LayoutDataObject layout = doCreateDefaultLayout();
		// A subclass may return null; in that case no layout is added, and getLayoutDataObject and
		// getSelectedInput treat it as absent.
		if(layout != null){
			add(layout);
		}
		
		createLampConfiguration();
	}
	
	/**
	 * Factory method for object creation during de-serialization from XML
	 */
    @Override
	public AbstractDataObject createDAOForChild(String tag){
    	// Both tags are read as lamps placed directly on the projector. createStateFromXML later
    	// moves them into the lamp configuration.
    	if (tag.equals("lamp") || tag.equals("lamp.related.settings")) {
    		return new LampDataObject();
    	} else if (tag.equals("lampsettings")) {
    		return new LampConfigurationDataObject();
    	} else if (tag.equals("layout")) {
			// Layout and slot children get this projector as parent when created. Lamp objects and
			// the lamp configuration do not.
			LayoutDataObject layout = new LayoutDataObject();
			layout.setParent(this);
			return layout;
		} else if (tag.equals("input.slot")){
			ProjectorInputSlotDataObject input = new ProjectorInputSlotDataObject();
			input.setParent(this);
			return input;
		}
    	
    	return super.createDAOForChild(tag);
	}
    
    /**
	 * Restore state from XML, then move lamps of the older format into the lamp configuration.
	 */
	@Override
	public void createStateFromXML(Element el) {

 		// Children must be restored first: the lamp migration below looks for lamps that were read
 		// as direct children.
 		super.createStateFromXML(el);
 		
 		// Moves lamps read in the older format, with lamps directly under the projector, into a
 		// lamp configuration.
 		checkLampConfigurationDAO();
	}
    
    public boolean supportsOnScreenDisplay(){
    	return true;
    }
    
    /**
	 * Flag indicating whether this projector family can support the shutter or Pause function.
	 * @return True if the function is available/supported by this projector class. False if not supported.
	 */
	public boolean supportsShutterOrPause() {
		// This is true unless setShutterSupported(false) was called.
		return isShutterSupported;
	}
	
	

	/**
	 * Indicate whether this projector supports shutter.
	 * @param shutterSupported True if supported, false if not
	 */
	public void setShutterSupported(boolean shutterSupported) {
		isShutterSupported = shutterSupported;
	}
	
    public boolean showTypeInDecorator(){
    	return true;
    }
	
	/**
	 * The Snapshooter methods from here on pass straight to snapShooter.
	 */
	@Override
	public String getShooterID() {
		return snapShooter.getShooterID();
	}

	@Override
	public String getParentShooterID() {
		return snapShooter.getParentShooterID();
	}

	@Override
	public boolean isSelectedForLevel(SnapshotLevel level) {
		return snapShooter.isSelectedForLevel(level);

	}

	@Override
	public String getSelectionLabel(SnapshotLevel level) {
		return snapShooter.getSelectionLabel(level);
	}

	@Override
	public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
		return snapShooter.getSnapshotSettings(level);
	}

	@Override
	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
		snapShooter.applySnapshotSettings(settings, level);
	}
}
