// Stand-in for the Toolset host's Barco_LCDDLP_CommandMap (com.ralletor.toolset.core.comm): setting names to LCD/DLP commands, and the read/write pairs.
package com.ralletor.toolset.core.comm;

import static com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants.*;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps setting names to their read and write commands and value length (filled by the modules at start), and
 * holds the fixed table that pairs every read command with the write command that sets what it reads
 * (the simulated projector answers a read with what the paired write stored).
 */
public final class Barco_LCDDLP_CommandMap
{
	/** A setting's commands. */
	private static final class SettingCommand
	{
		final int[] read;
		final int[] write;
		final int dataLength;

		SettingCommand(int[] read, int[] write, int dataLength)
		{
			this.read = read;
			this.write = write;
			this.dataLength = dataLength;
		}
	}

	private static final Map<String, SettingCommand> SETTINGS = new ConcurrentHashMap<String, SettingCommand>();

	/** Every read command with the write command that sets its value (null: read only). */
	private static final List<int[][]> PAIRS = List.of(
			new int[][] { CMD_READ_PROJECTOR_TYPE_1, null },
			new int[][] { CMD_READ_PROJECTOR_SERIAL_NUMBER, null },
			new int[][] { CMD_READ_PROJECTOR_RUNTIME, null },
			new int[][] { CMD_READ_PANEL_SIZE, null },
			new int[][] { CMD_READ_PROJECTOR_ON, null },
			new int[][] { CMD_READ_TEXT_ON, null },
			new int[][] { CMD_READ_SHUTTER_OPEN, null },
			new int[][] { CMD_READ_FREEZE, null },
			new int[][] { CMD_READ_PATTERN, CMD_WRITE_PATTERN },
			new int[][] { CMD_READ_ADDRESS, CMD_WRITE_ADDRESS },
			new int[][] { CMD_READ_ORIENTATION, CMD_WRITE_ORIENTATION },
			new int[][] { CMD_READ_MINIMUM_DELAY, CMD_WRITE_MINIMUM_DELAY },
			new int[][] { CMD_READ_LOCK_TO_INPUT, CMD_WRITE_LOCK_TO_INPUT },
			new int[][] { CMD_READ_MANUAL_LOCK, CMD_WRITE_MANUAL_LOCK },
			new int[][] { CMD_READ_GEN_LOCK, CMD_WRITE_GEN_LOCK },
			new int[][] { CMD_READ_SOURCE_TRANSITION_EFFECT, CMD_WRITE_SOURCE_TRANSITION_EFFECT },
			new int[][] { CMD_READ_NO_SIGNAL_COLOR, CMD_WRITE_NO_SIGNAL_COLOR },
			new int[][] { CMD_READ_NO_SIGNAL_SHUTDOWN, CMD_WRITE_NO_SIGNAL_SHUTDOWN },
			new int[][] { CMD_READ_NO_SIGNAL_SHUTDOWN_TIME, CMD_WRITE_NO_SIGNAL_SHUTDOWN_TIME },
			new int[][] { CMD_READ_CUSTOMER_IDENTIFIER, CMD_WRITE_CUSTOMER_IDENTIFIER },
			new int[][] { CMD_READ_INFRARED_PORT, CMD_WRITE_INFRARED_PORT },
			new int[][] { CMD_READ_CONTRAST_ENHANCEMENT, CMD_WRITE_CONTRAST_ENHANCEMENT },
			new int[][] { CMD_READ_IMAGE_LOAD_SETTING, CMD_WRITE_IMAGE_LOAD_SETTING },
			new int[][] { CMD_READ_CONTRAST, CMD_WRITE_CONTRAST },
			new int[][] { CMD_READ_BRIGHTNESS, CMD_WRITE_BRIGHTNESS },
			new int[][] { CMD_READ_SHARPNESS, CMD_WRITE_SHARPNESS },
			new int[][] { CMD_READ_TINT, CMD_WRITE_TINT },
			new int[][] { CMD_READ_SATURATION, CMD_WRITE_SATURATION },
			new int[][] { CMD_READ_PHASE, CMD_WRITE_PHASE },
			new int[][] { CMD_READ_NOISE_REDUCTION, CMD_WRITE_NOISE_REDUCTION },
			new int[][] { CMD_READ_GAMMA, CMD_WRITE_GAMMA },
			new int[][] { CMD_INPUT_CONTRAST_AVAILABLE, null },
			new int[][] { CMD_INPUT_BRIGHTNESS_AVAILABLE, null },
			new int[][] { CMD_INPUT_PHASE_AVAILABLE, null },
			new int[][] { CMD_INPUT_SHARPNESS_AVAILABLE, null },
			new int[][] { CMD_INPUT_SATURATION_AVAILABLE, null },
			new int[][] { CMD_INPUT_NOISEREDUCTION_AVAILABLE, null },
			new int[][] { CMD_INPUT_TINT_AVAILABLE, null },
			new int[][] { CMD_INPUT_READ_ACTIVE_FILE, null },
			new int[][] { CMD_INPUT_READ_INPUT_DATA, null },
			new int[][] { CMD_INPUT_READ_INPUT_MODE, null },
			new int[][] { CMD_INPUT_READ_SELECT_INPUT, null },
			new int[][] { CMD_INPUT_READ_VIEWPORT, CMD_INPUT_WRITE_VIEWPORT },
			new int[][] { CMD_INPUT_READ_COLOR_TEMPERATURE, CMD_INPUT_WRITE_COLOR_TEMPERATURE },
			new int[][] { CMD_INPUT_READ_COLOR_BALANCE_BLUE, CMD_INPUT_WRITE_COLOR_BALANCE_BLUE },
			new int[][] { CMD_INPUT_READ_COLOR_BALANCE_BLUE, CMD_INPUT_WRITE_COLOR_TEMP_BLUE },
			new int[][] { CMD_INPUT_READ_COLOR_BALANCE_RED, CMD_INPUT_WRITE_COLOR_BALANCE_RED },
			new int[][] { CMD_INPUT_READ_COLOR_BALANCE_RED, CMD_INPUT_WRITE_COLOR_TEMP_RED },
			new int[][] { CMD_READ_INPUT_BLACK_RED_BALANCE, CMD_WRITE_INPUT_BLACK_RED_BALANCE },
			new int[][] { CMD_READ_INPUT_BLACK_GREEN_BALANCE, CMD_WRITE_INPUT_BLACK_GREEN_BALANCE },
			new int[][] { CMD_READ_INPUT_BLACK_BLUE_BALANCE, CMD_WRITE_INPUT_BLACK_BLUE_BALANCE },
			new int[][] { CMD_READ_INPUT_WHITE_RED_BALANCE, CMD_WRITE_INPUT_WHITE_RED_BALANCE },
			new int[][] { CMD_READ_INPUT_WHITE_GREEN_BALANCE, CMD_WRITE_INPUT_WHITE_GREEN_BALANCE },
			new int[][] { CMD_READ_INPUT_WHITE_BLUE_BALANCE, CMD_WRITE_INPUT_WHITE_BLUE_BALANCE },
			new int[][] { CMD_ASPECTRATIO_READ, CMD_ASPECTRATIO_WRITE },
			new int[][] { CMD_ASPECTRATIO_READ_WIDTH, CMD_ASPECTRATIO_CUSTOM_WRITE_WIDTH },
			new int[][] { CMD_ASPECTRATIO_READ_HEIGHT, CMD_ASPECTRATIO_CUSTOM_WRITE_HEIGHT },
			new int[][] { CMD_READ_LAMP_STATUS, CMD_WRITE_LAMP_STATUS },
			new int[][] { CMD_READ_LAMP_ON, null },
			new int[][] { CMD_READ_LAMP_ACTUAL_POWER, null },
			new int[][] { CMD_READ_LAMP_NOMINAL_POWER, null },
			new int[][] { CMD_READ_LAMP_LRT, null },
			new int[][] { CMD_READ_LAMP_MAX_LRT, null },
			new int[][] { CMD_READ_LAMP_STR, null },
			new int[][] { CMD_READ_LAMP_MAXIMUM_CURRENT, null },
			new int[][] { CMD_READ_LAMP_MINIMUM_CURRENT, null },
			new int[][] { CMD_READ_LAMP_ACTUAL_CURRENT, null },
			new int[][] { CMD_READ_LAMP_ACTUAL_POWER_LPS, null },
			new int[][] { CMD_READ_LAMP_INITIAL_LUMENS, null },
			new int[][] { CMD_READ_LAMP_SERIAL_NUMBER, null },
			new int[][] { CMD_READ_LAMP_ARTICLE_NUMBER, null },
			new int[][] { CMD_READ_LAMP_MODULE_ARTICLE_NUMBER, null },
			new int[][] { CMD_READ_LAMP_MODULE_SERIAL_NUMBER, null },
			new int[][] { CMD_READ_LAMP_DIMMING, CMD_WRITE_LAMP_DIMMING },
			new int[][] { CMD_READ_LAMP_POWERMODE, CMD_WRITE_LAMP_POWERMODE },
			new int[][] { CMD_READ_CLO_TARGET, CMD_WRITE_CLO_TARGET },
			new int[][] { CMD_READ_CLO_CURRENT, null },
			new int[][] { CMD_READ_CLO_CALIBRATION, CMD_WRITE_CLO_CALIBRATION },
			new int[][] { CMD_BLANK_READ_TOP, CMD_BLANK_WRITE_TOP },
			new int[][] { CMD_BLANK_READ_BOTTOM, CMD_BLANK_WRITE_BOTTOM },
			new int[][] { CMD_BLANK_READ_LEFT, CMD_BLANK_WRITE_LEFT },
			new int[][] { CMD_BLANK_READ_RIGHT, CMD_BLANK_WRITE_RIGHT },
			new int[][] { CMD_SCENERGIX_SIZE_READ_TOP, CMD_SCENERGIX_SIZE_WRITE_TOP },
			new int[][] { CMD_SCENERGIX_SIZE_READ_BOTTOM, CMD_SCENERGIX_SIZE_WRITE_BOTTOM },
			new int[][] { CMD_SCENERGIX_SIZE_READ_LEFT, CMD_SCENERGIX_SIZE_WRITE_LEFT },
			new int[][] { CMD_SCENERGIX_SIZE_READ_RIGHT, CMD_SCENERGIX_SIZE_WRITE_RIGHT },
			new int[][] { CMD_SCENERGIX_BLACK_LEVEL_READ_RED, CMD_SCENERGIX_BLACK_LEVEL_WRITE_RED },
			new int[][] { CMD_SCENERGIX_BLACK_LEVEL_READ_GREEN, CMD_SCENERGIX_BLACK_LEVEL_WRITE_GREEN },
			new int[][] { CMD_SCENERGIX_BLACK_LEVEL_READ_BLUE, CMD_SCENERGIX_BLACK_LEVEL_WRITE_BLUE },
			new int[][] { CMD_SCENERGIX_STATUS_READ, CMD_SCENERGIX_STATUS_WRITE },
			new int[][] { CMD_KEYSTONE_READ, CMD_KEYSTONE_WRITE },
			new int[][] { CMD_DISPLAY_COLOR_DISABLE_READ, CMD_DISPLAY_COLOR_DISABLE_WRITE },
			new int[][] { CMD_READ_P7_TCGD_1, CMD_WRITE_P7_TCGD_3 },
			new int[][] { CMD_READ_P7_MCGD, null },
			new int[][] { CMD_READ_P7_TCGD_4, CMD_WRITE_P7_TCGD },
			new int[][] { CMD_READ_P7_TCGD_ENABLE, CMD_WRITE_P7_TCGD_ENABLE },
			new int[][] { CMD_LAYOUT_READ_ALL_WINDOW, CMD_LAYOUT_WRITE_OUTPUTWINDOW },
			new int[][] { CMD_LAYOUT_READ_ALL_WINDOW, CMD_LAYOUT_WRITE_OUTPUTWINDOW_STATUS },
			new int[][] { CMD_LAYOUT_ACTIVE_FILE, CMD_LAYOUT_LOAD },
			new int[][] { CMD_FILE_SUGGEST, null },
			new int[][] { CMD_READ_NETWORK_CONFIGURATION, CMD_WRITE_NETWORK_CONFIGURATION },
			new int[][] { CMD_CHECK_SUPPORTED_NETWORK_CONFIGURATION_ARTNET, null },
			new int[][] { CMD_DMX_READ_ADDRESS, CMD_DMX_WRITE_ADDRESS },
			new int[][] { CMD_DMX_READ_MODE, CMD_DMX_WRITE_MODE },
			new int[][] { CMD_DMX_READ_PRIORITY, CMD_DMX_WRITE_PRIORITY },
			new int[][] { CMD_DMX_READ_UNIVERSE, CMD_DMX_WRITE_UNIVERSE },
			new int[][] { CMD_DIAGNOSTICS_READ_STATUS, null },
			new int[][] { CMD_DIAGNOSTICS_READ_ERRORS, null },
			new int[][] { CMD_READ_PROFILE_COUNT, CMD_WRITE_PROFILE },
			new int[][] { CMD_READ_PROFILE_ENTRY, CMD_WRITE_PROFILE });

	/** Write commands without data that set a fixed value: write, the read that reads it, the value. */
	private static final List<int[][]> ACTIONS = List.of(
			new int[][] { CMD_WRITE_PROJECTOR_ON, CMD_READ_PROJECTOR_ON, { 1 } },
			new int[][] { CMD_WRITE_PROJECTOR_ON_REINITIALIZE, CMD_READ_PROJECTOR_ON, { 1 } },
			new int[][] { CMD_WRITE_PROJECTOR_OFF, CMD_READ_PROJECTOR_ON, { 0 } },
			new int[][] { CMD_WRITE_TEXT_ON, CMD_READ_TEXT_ON, { 1 } },
			new int[][] { CMD_WRITE_TEXT_OFF, CMD_READ_TEXT_ON, { 0 } },
			new int[][] { CMD_WRITE_SHUTTER_OPEN, CMD_READ_SHUTTER_OPEN, { 1 } },
			new int[][] { CMD_WRITE_SHUTTER_CLOSE, CMD_READ_SHUTTER_OPEN, { 0 } },
			new int[][] { CMD_WRITE_FREEZE, CMD_READ_FREEZE, { 1 } },
			new int[][] { CMD_WRITE_UNFREEZE, CMD_READ_FREEZE, { 0 } });

	private Barco_LCDDLP_CommandMap()
	{
	}

	/**
	 * Registers a setting with a one byte value.
	 * @param settingName setting name, e.g. "input.contrast"
	 * @param readCommand read command (null if the setting can't be read)
	 * @param writeCommand write command (null if the setting can't be written)
	 */
	public static void addSettingCommand(String settingName, int[] readCommand, int[] writeCommand)
	{
		addSettingCommand(settingName, readCommand, writeCommand, 1);
	}

	/**
	 * Registers a setting.
	 * @param settingName setting name
	 * @param readCommand read command (null if the setting can't be read)
	 * @param writeCommand write command (null if the setting can't be written)
	 * @param dataLength number of value bytes the write sends (big endian)
	 */
	public static void addSettingCommand(String settingName, int[] readCommand, int[] writeCommand, int dataLength)
	{
		SETTINGS.put(settingName, new SettingCommand(readCommand, writeCommand, dataLength));
	}

	/**
	 * @param settingName setting name
	 * @return its write command, or null if none is registered
	 */
	public static int[] getWriteCommand(String settingName)
	{
		SettingCommand setting = SETTINGS.get(settingName);
		return setting == null ? null : setting.write;
	}

	/**
	 * @param settingName setting name
	 * @return its read command, or null if none is registered
	 */
	public static int[] getReadCommand(String settingName)
	{
		SettingCommand setting = SETTINGS.get(settingName);
		return setting == null ? null : setting.read;
	}

	/**
	 * @param settingName setting name
	 * @return the number of value bytes of the setting (1 if not registered)
	 */
	public static int getDataLength(String settingName)
	{
		SettingCommand setting = SETTINGS.get(settingName);
		return setting == null ? 1 : setting.dataLength;
	}

	/**
	 * @return the read/write pairs: each entry is {read, write}, write null for read-only commands;
	 *         a read may appear with several writes
	 */
	public static List<int[][]> getCommandPairs()
	{
		return PAIRS;
	}

	/**
	 * @return the fixed-value writes: each entry is {write, read, value}
	 */
	public static List<int[][]> getActionCommands()
	{
		return ACTIONS;
	}
}
