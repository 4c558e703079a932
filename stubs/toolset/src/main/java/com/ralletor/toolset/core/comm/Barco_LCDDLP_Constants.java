// Stand-in for the Toolset host's Barco_LCDDLP_Constants (com.ralletor.toolset.core.comm): command bytes of the stand-in LCD/DLP protocol.
package com.ralletor.toolset.core.comm;

/**
 * Command bytes of the stand-in LCD/DLP protocol. The values are this stand-in's own:
 * the first byte names a group, reads have an even group byte and the write that sets the same value
 * has the next odd one ({@link Barco_LCDDLP_CommandMap} holds the pairs). Groups: 0x40/0x41 projector,
 * 0x42/0x43 input, 0x44/0x45 lamp, 0x46/0x47 alignment, 0x48/0x49 layout and files, 0x4A/0x4B network,
 * DMX and lens, 0x4C/0x4D diagnostics and profiles, 0x0A selection and result prefixes.
 * No command is the start of another one. Frames: see {@link Barco_LCDDLP_Command}.
 */
public final class Barco_LCDDLP_Constants
{
	// --- answers and prefixes
	/** Answer: command accepted. */
	public static final int[] CMD_ACK = { 0x06 };
	/** Answer: command unknown or refused. */
	public static final int[] CMD_NACK = { 0x15 };
	/** Prefix (followed by the slot number) that addresses an input slot; alone it selects the slot. */
	public static final int[] CMD_INPUT_WRITE_SELECT_SLOT = { 0x0A, 0x01 };
	/** Prefix (followed by the window number) that addresses a layout window; alone it selects the window. */
	public static final int[] CMD_LAYOUT_WINDOW_PREFIX = { 0x0A, 0x02 };
	/** Prefix asking for a result answer; the answer is this prefix plus one result byte (0 = failed). */
	public static final int[] CMD_ANSWER_RETURN_RESULT = { 0x0A, 0x03 };

	// --- projector
	public static final int[] CMD_READ_PROJECTOR_TYPE_1 = { 0x40, 0x01 };
	public static final int[] CMD_READ_PROJECTOR_SERIAL_NUMBER = { 0x40, 0x02 };
	public static final int[] CMD_READ_PROJECTOR_RUNTIME = { 0x40, 0x03 };
	public static final int[] CMD_READ_PANEL_SIZE = { 0x40, 0x04 };
	public static final int[] CMD_READ_PROJECTOR_ON = { 0x40, 0x05 };
	public static final int[] CMD_WRITE_PROJECTOR_ON = { 0x41, 0x05 };
	public static final int[] CMD_WRITE_PROJECTOR_OFF = { 0x41, 0x06 };
	public static final int[] CMD_WRITE_PROJECTOR_ON_REINITIALIZE = { 0x41, 0x07 };
	public static final int[] CMD_READ_TEXT_ON = { 0x40, 0x08 };
	public static final int[] CMD_WRITE_TEXT_ON = { 0x41, 0x08 };
	public static final int[] CMD_WRITE_TEXT_OFF = { 0x41, 0x09 };
	public static final int[] CMD_READ_SHUTTER_OPEN = { 0x40, 0x0A };
	public static final int[] CMD_WRITE_SHUTTER_OPEN = { 0x41, 0x0A };
	public static final int[] CMD_WRITE_SHUTTER_CLOSE = { 0x41, 0x0B };
	public static final int[] CMD_READ_FREEZE = { 0x40, 0x0C };
	public static final int[] CMD_WRITE_FREEZE = { 0x41, 0x0C };
	public static final int[] CMD_WRITE_UNFREEZE = { 0x41, 0x0D };
	public static final int[] CMD_READ_PATTERN = { 0x40, 0x0E };
	public static final int[] CMD_WRITE_PATTERN = { 0x41, 0x0E };
	public static final int[] CMD_READ_ADDRESS = { 0x40, 0x0F };
	public static final int[] CMD_WRITE_ADDRESS = { 0x41, 0x0F };
	public static final int[] CMD_READ_ORIENTATION = { 0x40, 0x10 };
	public static final int[] CMD_WRITE_ORIENTATION = { 0x41, 0x10 };
	public static final int[] CMD_READ_MINIMUM_DELAY = { 0x40, 0x11 };
	public static final int[] CMD_WRITE_MINIMUM_DELAY = { 0x41, 0x11 };
	public static final int[] CMD_READ_LOCK_TO_INPUT = { 0x40, 0x12 };
	public static final int[] CMD_WRITE_LOCK_TO_INPUT = { 0x41, 0x12 };
	public static final int[] CMD_READ_MANUAL_LOCK = { 0x40, 0x13 };
	public static final int[] CMD_WRITE_MANUAL_LOCK = { 0x41, 0x13 };
	public static final int[] CMD_READ_GEN_LOCK = { 0x40, 0x14 };
	public static final int[] CMD_WRITE_GEN_LOCK = { 0x41, 0x14 };
	public static final int[] CMD_READ_SOURCE_TRANSITION_EFFECT = { 0x40, 0x15 };
	public static final int[] CMD_WRITE_SOURCE_TRANSITION_EFFECT = { 0x41, 0x15 };
	public static final int[] CMD_READ_NO_SIGNAL_COLOR = { 0x40, 0x16 };
	public static final int[] CMD_WRITE_NO_SIGNAL_COLOR = { 0x41, 0x16 };
	public static final int[] CMD_READ_NO_SIGNAL_SHUTDOWN = { 0x40, 0x17 };
	public static final int[] CMD_WRITE_NO_SIGNAL_SHUTDOWN = { 0x41, 0x17 };
	public static final int[] CMD_READ_NO_SIGNAL_SHUTDOWN_TIME = { 0x40, 0x18 };
	public static final int[] CMD_WRITE_NO_SIGNAL_SHUTDOWN_TIME = { 0x41, 0x18 };
	public static final int[] CMD_READ_CUSTOMER_IDENTIFIER = { 0x40, 0x19 };
	public static final int[] CMD_WRITE_CUSTOMER_IDENTIFIER = { 0x41, 0x19 };
	public static final int[] CMD_READ_INFRARED_PORT = { 0x40, 0x1A };
	public static final int[] CMD_WRITE_INFRARED_PORT = { 0x41, 0x1A };
	public static final int[] CMD_READ_CONTRAST_ENHANCEMENT = { 0x40, 0x1B };
	public static final int[] CMD_WRITE_CONTRAST_ENHANCEMENT = { 0x41, 0x1B };
	public static final int[] CMD_READ_IMAGE_LOAD_SETTING = { 0x40, 0x1C };
	public static final int[] CMD_WRITE_IMAGE_LOAD_SETTING = { 0x41, 0x1C };
	/** Writes native resolution on/off; sent without data it answers the current value. */
	public static final int[] CMD_INPUT_WRITE_NATIVE_RESOLUTION = { 0x41, 0x1D };
	public static final int[] CMD_WRITE_RESTORE_TO_FACTORY = { 0x41, 0x1E };
	public static final int[] CMD_WRITE_PMP_FORMATTER_RESET = { 0x41, 0x1F };

	// --- input (may be prefixed with CMD_INPUT_WRITE_SELECT_SLOT + slot)
	public static final int[] CMD_READ_CONTRAST = { 0x42, 0x01 };
	public static final int[] CMD_WRITE_CONTRAST = { 0x43, 0x01 };
	public static final int[] CMD_READ_BRIGHTNESS = { 0x42, 0x02 };
	public static final int[] CMD_WRITE_BRIGHTNESS = { 0x43, 0x02 };
	public static final int[] CMD_READ_SHARPNESS = { 0x42, 0x03 };
	public static final int[] CMD_WRITE_SHARPNESS = { 0x43, 0x03 };
	public static final int[] CMD_READ_TINT = { 0x42, 0x04 };
	public static final int[] CMD_WRITE_TINT = { 0x43, 0x04 };
	public static final int[] CMD_READ_SATURATION = { 0x42, 0x05 };
	public static final int[] CMD_WRITE_SATURATION = { 0x43, 0x05 };
	public static final int[] CMD_READ_PHASE = { 0x42, 0x06 };
	public static final int[] CMD_WRITE_PHASE = { 0x43, 0x06 };
	public static final int[] CMD_READ_NOISE_REDUCTION = { 0x42, 0x07 };
	public static final int[] CMD_WRITE_NOISE_REDUCTION = { 0x43, 0x07 };
	public static final int[] CMD_READ_GAMMA = { 0x42, 0x08 };
	public static final int[] CMD_WRITE_GAMMA = { 0x43, 0x08 };
	public static final int[] CMD_INPUT_CONTRAST_AVAILABLE = { 0x42, 0x11 };
	public static final int[] CMD_INPUT_BRIGHTNESS_AVAILABLE = { 0x42, 0x12 };
	public static final int[] CMD_INPUT_PHASE_AVAILABLE = { 0x42, 0x13 };
	public static final int[] CMD_INPUT_SHARPNESS_AVAILABLE = { 0x42, 0x14 };
	public static final int[] CMD_INPUT_SATURATION_AVAILABLE = { 0x42, 0x15 };
	public static final int[] CMD_INPUT_NOISEREDUCTION_AVAILABLE = { 0x42, 0x16 };
	public static final int[] CMD_INPUT_TINT_AVAILABLE = { 0x42, 0x17 };
	public static final int[] CMD_INPUT_READ_ACTIVE_FILE = { 0x42, 0x20 };
	public static final int[] CMD_INPUT_READ_INPUT_DATA = { 0x42, 0x21 };
	public static final int[] CMD_INPUT_READ_INPUT_MODE = { 0x42, 0x22 };
	public static final int[] CMD_INPUT_READ_SELECT_INPUT = { 0x42, 0x23 };
	/** Data: slot number, mode id. */
	public static final int[] CMD_INPUT_WRITE_SELECT_INPUT = { 0x43, 0x23 };
	public static final int[] CMD_INPUT_READ_VIEWPORT = { 0x42, 0x30, 0x00 };
	/** Three bytes long: the viewport writer puts its 20 data bytes right behind it. */
	public static final int[] CMD_INPUT_WRITE_VIEWPORT = { 0x43, 0x30, 0x00 };
	public static final int[] CMD_LAYOUT_WRITE_INPUT_WINDOW = { 0x43, 0x31 };
	public static final int[] CMD_INPUT_READ_COLOR_TEMPERATURE = { 0x42, 0x40 };
	public static final int[] CMD_INPUT_WRITE_COLOR_TEMPERATURE = { 0x43, 0x40 };
	public static final int[] CMD_INPUT_READ_COLOR_BALANCE_BLUE = { 0x42, 0x41 };
	public static final int[] CMD_INPUT_WRITE_COLOR_BALANCE_BLUE = { 0x43, 0x41 };
	public static final int[] CMD_INPUT_READ_COLOR_BALANCE_RED = { 0x42, 0x42 };
	public static final int[] CMD_INPUT_WRITE_COLOR_BALANCE_RED = { 0x43, 0x42 };
	public static final int[] CMD_INPUT_WRITE_COLOR_TEMP_BLUE = { 0x43, 0x43 };
	public static final int[] CMD_INPUT_WRITE_COLOR_TEMP_RED = { 0x43, 0x44 };
	public static final int[] CMD_READ_INPUT_BLACK_RED_BALANCE = { 0x42, 0x50 };
	public static final int[] CMD_WRITE_INPUT_BLACK_RED_BALANCE = { 0x43, 0x50 };
	public static final int[] CMD_READ_INPUT_BLACK_GREEN_BALANCE = { 0x42, 0x51 };
	public static final int[] CMD_WRITE_INPUT_BLACK_GREEN_BALANCE = { 0x43, 0x51 };
	public static final int[] CMD_READ_INPUT_BLACK_BLUE_BALANCE = { 0x42, 0x52 };
	public static final int[] CMD_WRITE_INPUT_BLACK_BLUE_BALANCE = { 0x43, 0x52 };
	public static final int[] CMD_READ_INPUT_WHITE_RED_BALANCE = { 0x42, 0x53 };
	public static final int[] CMD_WRITE_INPUT_WHITE_RED_BALANCE = { 0x43, 0x53 };
	public static final int[] CMD_READ_INPUT_WHITE_GREEN_BALANCE = { 0x42, 0x54 };
	public static final int[] CMD_WRITE_INPUT_WHITE_GREEN_BALANCE = { 0x43, 0x54 };
	public static final int[] CMD_READ_INPUT_WHITE_BLUE_BALANCE = { 0x42, 0x55 };
	public static final int[] CMD_WRITE_INPUT_WHITE_BLUE_BALANCE = { 0x43, 0x55 };
	public static final int[] CMD_WRITE_INPUT_BALANCE_PATTERN = { 0x43, 0x56 };
	public static final int[] CMD_ASPECTRATIO_READ = { 0x42, 0x60 };
	public static final int[] CMD_ASPECTRATIO_WRITE = { 0x43, 0x60 };
	public static final int[] CMD_ASPECTRATIO_READ_WIDTH = { 0x42, 0x61 };
	public static final int[] CMD_ASPECTRATIO_CUSTOM_WRITE_WIDTH = { 0x43, 0x61 };
	public static final int[] CMD_ASPECTRATIO_READ_HEIGHT = { 0x42, 0x62 };
	public static final int[] CMD_ASPECTRATIO_CUSTOM_WRITE_HEIGHT = { 0x43, 0x62 };

	// --- lamps (per-lamp reads take the lamp number as data)
	public static final int[] CMD_READ_LAMP_STATUS = { 0x44, 0x01 };
	public static final int[] CMD_WRITE_LAMP_STATUS = { 0x45, 0x01 };
	public static final int[] CMD_READ_LAMP_ON = { 0x44, 0x02 };
	public static final int[] CMD_READ_LAMP_ACTUAL_POWER = { 0x44, 0x03 };
	public static final int[] CMD_READ_LAMP_NOMINAL_POWER = { 0x44, 0x04 };
	public static final int[] CMD_READ_LAMP_LRT = { 0x44, 0x05 };
	public static final int[] CMD_READ_LAMP_MAX_LRT = { 0x44, 0x06 };
	public static final int[] CMD_READ_LAMP_STR = { 0x44, 0x07 };
	public static final int[] CMD_READ_LAMP_MAXIMUM_CURRENT = { 0x44, 0x08 };
	public static final int[] CMD_READ_LAMP_MINIMUM_CURRENT = { 0x44, 0x09 };
	public static final int[] CMD_READ_LAMP_ACTUAL_CURRENT = { 0x44, 0x0A };
	public static final int[] CMD_READ_LAMP_ACTUAL_POWER_LPS = { 0x44, 0x0B };
	public static final int[] CMD_READ_LAMP_INITIAL_LUMENS = { 0x44, 0x0C };
	public static final int[] CMD_READ_LAMP_SERIAL_NUMBER = { 0x44, 0x10 };
	public static final int[] CMD_READ_LAMP_ARTICLE_NUMBER = { 0x44, 0x11 };
	public static final int[] CMD_READ_LAMP_MODULE_ARTICLE_NUMBER = { 0x44, 0x12 };
	public static final int[] CMD_READ_LAMP_MODULE_SERIAL_NUMBER = { 0x44, 0x13 };
	public static final int[] CMD_READ_LAMP_DIMMING = { 0x44, 0x20 };
	public static final int[] CMD_WRITE_LAMP_DIMMING = { 0x45, 0x20 };
	public static final int[] CMD_READ_LAMP_POWERMODE = { 0x44, 0x21 };
	public static final int[] CMD_WRITE_LAMP_POWERMODE = { 0x45, 0x21 };
	public static final int[] CMD_READ_CLO_TARGET = { 0x44, 0x30 };
	public static final int[] CMD_WRITE_CLO_TARGET = { 0x45, 0x30 };
	public static final int[] CMD_READ_CLO_CURRENT = { 0x44, 0x31 };
	public static final int[] CMD_READ_CLO_CALIBRATION = { 0x44, 0x32 };
	public static final int[] CMD_WRITE_CLO_CALIBRATION = { 0x45, 0x32 };

	// --- alignment
	public static final int[] CMD_BLANK_READ_TOP = { 0x46, 0x01 };
	public static final int[] CMD_BLANK_WRITE_TOP = { 0x47, 0x01 };
	public static final int[] CMD_BLANK_READ_BOTTOM = { 0x46, 0x02 };
	public static final int[] CMD_BLANK_WRITE_BOTTOM = { 0x47, 0x02 };
	public static final int[] CMD_BLANK_READ_LEFT = { 0x46, 0x03 };
	public static final int[] CMD_BLANK_WRITE_LEFT = { 0x47, 0x03 };
	public static final int[] CMD_BLANK_READ_RIGHT = { 0x46, 0x04 };
	public static final int[] CMD_BLANK_WRITE_RIGHT = { 0x47, 0x04 };
	public static final int[] CMD_SCENERGIX_SIZE_READ_TOP = { 0x46, 0x05 };
	public static final int[] CMD_SCENERGIX_SIZE_WRITE_TOP = { 0x47, 0x05 };
	public static final int[] CMD_SCENERGIX_SIZE_READ_BOTTOM = { 0x46, 0x06 };
	public static final int[] CMD_SCENERGIX_SIZE_WRITE_BOTTOM = { 0x47, 0x06 };
	public static final int[] CMD_SCENERGIX_SIZE_READ_LEFT = { 0x46, 0x07 };
	public static final int[] CMD_SCENERGIX_SIZE_WRITE_LEFT = { 0x47, 0x07 };
	public static final int[] CMD_SCENERGIX_SIZE_READ_RIGHT = { 0x46, 0x08 };
	public static final int[] CMD_SCENERGIX_SIZE_WRITE_RIGHT = { 0x47, 0x08 };
	public static final int[] CMD_SCENERGIX_BLACK_LEVEL_READ_RED = { 0x46, 0x09 };
	public static final int[] CMD_SCENERGIX_BLACK_LEVEL_WRITE_RED = { 0x47, 0x09 };
	public static final int[] CMD_SCENERGIX_BLACK_LEVEL_READ_GREEN = { 0x46, 0x0A };
	public static final int[] CMD_SCENERGIX_BLACK_LEVEL_WRITE_GREEN = { 0x47, 0x0A };
	public static final int[] CMD_SCENERGIX_BLACK_LEVEL_READ_BLUE = { 0x46, 0x0B };
	public static final int[] CMD_SCENERGIX_BLACK_LEVEL_WRITE_BLUE = { 0x47, 0x0B };
	public static final int[] CMD_SCENERGIX_STATUS_READ = { 0x46, 0x0C };
	public static final int[] CMD_SCENERGIX_STATUS_WRITE = { 0x47, 0x0C };
	public static final int[] CMD_KEYSTONE_READ = { 0x46, 0x0D };
	public static final int[] CMD_KEYSTONE_WRITE = { 0x47, 0x0D };
	public static final int[] CMD_DISPLAY_COLOR_DISABLE_READ = { 0x46, 0x0E };
	public static final int[] CMD_DISPLAY_COLOR_DISABLE_WRITE = { 0x47, 0x0E };
	/** Reads the target colour table (x, y, luminance per colour, two bytes each). */
	public static final int[] CMD_READ_P7_TCGD_1 = { 0x46, 0x20 };
	/** Writes one target colour table entry; data: entry index (1 = first), high byte, low byte. */
	public static final int[] CMD_WRITE_P7_TCGD_3 = { 0x47, 0x20 };
	public static final int[] CMD_READ_P7_MCGD = { 0x46, 0x21 };
	public static final int[] CMD_READ_P7_TCGD_4 = { 0x46, 0x22 };
	public static final int[] CMD_WRITE_P7_TCGD = { 0x47, 0x22 };
	public static final int[] CMD_READ_P7_TCGD_ENABLE = { 0x46, 0x23 };
	public static final int[] CMD_WRITE_P7_TCGD_ENABLE = { 0x47, 0x23 };
	public static final int[] CMD_SAVE_P7_TCGD = { 0x47, 0x24 };

	// --- layout and files
	public static final int[] CMD_LAYOUT_READ_ALL_WINDOW = { 0x48, 0x01 };
	/** Writes x, y, width, height (two bytes each) of the selected window. */
	public static final int[] CMD_LAYOUT_WRITE_OUTPUTWINDOW = { 0x49, 0x02 };
	/** Writes 0, visible, 0, z-order of the selected window. */
	public static final int[] CMD_LAYOUT_WRITE_OUTPUTWINDOW_STATUS = { 0x49, 0x03 };
	public static final int[] CMD_LAYOUT_ACTIVE_FILE = { 0x48, 0x04 };
	public static final int[] CMD_LAYOUT_LOAD = { 0x49, 0x05 };
	public static final int[] CMD_LAYOUT_SAVE = { 0x49, 0x06 };
	public static final int[] CMD_FILE_LOAD = { 0x49, 0x10 };
	public static final int[] CMD_FILE_SAVE = { 0x49, 0x11 };
	public static final int[] CMD_FILE_DELETE = { 0x49, 0x12 };
	public static final int[] CMD_FILE_RENAME = { 0x49, 0x13 };
	public static final int[] CMD_FILE_CREATE = { 0x49, 0x14 };
	/** Data: a file name; answer: an existing file name and the suggested one (equal when the file exists). */
	public static final int[] CMD_FILE_SUGGEST = { 0x48, 0x15 };

	// --- network, DMX settings, lens
	public static final int[] CMD_READ_NETWORK_CONFIGURATION = { 0x4A, 0x01 };
	public static final int[] CMD_WRITE_NETWORK_CONFIGURATION = { 0x4B, 0x01 };
	public static final int[] CMD_CHECK_SUPPORTED_NETWORK_CONFIGURATION_ARTNET = { 0x4A, 0x02 };
	public static final int[] CMD_DMX_READ_ADDRESS = { 0x4A, 0x10 };
	public static final int[] CMD_DMX_WRITE_ADDRESS = { 0x4B, 0x10 };
	public static final int[] CMD_DMX_READ_MODE = { 0x4A, 0x11 };
	public static final int[] CMD_DMX_WRITE_MODE = { 0x4B, 0x11 };
	public static final int[] CMD_DMX_READ_PRIORITY = { 0x4A, 0x12 };
	public static final int[] CMD_DMX_WRITE_PRIORITY = { 0x4B, 0x12 };
	public static final int[] CMD_DMX_READ_UNIVERSE = { 0x4A, 0x13 };
	public static final int[] CMD_DMX_WRITE_UNIVERSE = { 0x4B, 0x13 };
	public static final int[] CMD_WRITE_LENS_FOCUS = { 0x4B, 0x20 };
	public static final int[] CMD_WRITE_LENS_ZOOM = { 0x4B, 0x21 };
	public static final int[] CMD_WRITE_LENS_SHIFT = { 0x4B, 0x22 };
	public static final int[] CMD_WRITE_LENS_CENTER = { 0x4B, 0x23 };

	// --- diagnostics and profiles
	/** Data: first and last index; answer: the diagnostics bytes of that range. */
	public static final int[] CMD_DIAGNOSTICS_READ_STATUS = { 0x4C, 0x01 };
	public static final int[] CMD_DIAGNOSTICS_READ_ERRORS = { 0x4C, 0x02 };
	/** Data: profile path and section (C strings); answer: number of entries. */
	public static final int[] CMD_READ_PROFILE_COUNT = { 0x4C, 0x10 };
	/** Data: profile path and section (C strings), entry index; answer: the entry (C string). */
	public static final int[] CMD_READ_PROFILE_ENTRY = { 0x4C, 0x11 };
	/** Data: directory, filter, profile path, section, permissions, extra (C strings): lists the directory into the profile. */
	public static final int[] CMD_WRITE_PROFILE = { 0x4D, 0x10 };

	private Barco_LCDDLP_Constants()
	{
	}
}
