/*
 * Reads and writes the per-input settings of a projector through the connector that getConnector
 * returns for the input's projector. Each ProjectorInputDataObject carries a slot number and a
 * projector. Most commands go through prefixCommand, which by default prepends an input-selection
 * prefix built from that slot, and the length of the bare command is often passed alongside the
 * prefixed bytes. Read methods decode the device reply into setters on the DAO, and write methods
 * take values from the DAO's getters and encode them into command bytes. Several reads return
 * early when the projector reports standby, and the public writeInputSetting sends a single level
 * string to the matching write path.
 */
package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputSlotDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_CommandMap;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

/**
 * Handles the read and write operations of the input settings of the projector.
 */
public class InputReadWriter extends AbstractProjectorBasedReadWriter
{

	/**
	 * Accepts every level string, including an empty one, because level filtering happens inside
	 * the individual read and write methods through their substring checks.
	 */
	@Override
	public boolean isLevelSupported(final String sLevel)
	{
		return true;
	}

	@Override
	public void readSettings(final AbstractDataObject dataObject,
	                         final String sLevel) throws ExtensionInvokeException
	{
		// Always throws, so a caller routed through the generic read path gets an
		// ExtensionInvokeException rather than a silent no-op; reads must use the typed methods
		// such as readInputSettings.
		throw new ExtensionInvokeException("readSettings(DataObject, String) is not available for InputReadWriter!"); //$NON-NLS-1$
	}

	@Override
	public void writeSettings(final AbstractDataObject dataObject,
	                          final String sLevel) throws ExtensionInvokeException
	{
		// Always throws, like readSettings; writes must go through the typed methods such as
		// writeInputSetting or writeViewPort.
		throw new ExtensionInvokeException("writeSettings(DataObject, String) is not available for InputReadWriter!"); //$NON-NLS-1$
	}

	/**
	 * Queries seven availability flags in sequence and stores each one as a boolean setting under
	 * its key in the DAO; a null DAO does nothing. Because readInputSettingAvailability swallows
	 * ConnectionException, a failed query leaves only that key unset and the remaining queries
	 * still run.
	 */
	public void readInputSettingsAvailability(final ProjectorInputDataObject inputDAO) throws ConnectionException
	{
		if (inputDAO != null)
		{
			readInputSettingAvailability(inputDAO, "input.contrast.available", Barco_LCDDLP_Constants.CMD_INPUT_CONTRAST_AVAILABLE); //$NON-NLS-1$
			readInputSettingAvailability(inputDAO, "input.brightness.available", Barco_LCDDLP_Constants.CMD_INPUT_BRIGHTNESS_AVAILABLE); //$NON-NLS-1$
			readInputSettingAvailability(inputDAO, "input.phase.available", Barco_LCDDLP_Constants.CMD_INPUT_PHASE_AVAILABLE); //$NON-NLS-1$
			readInputSettingAvailability(inputDAO, "input.sharpness.available", Barco_LCDDLP_Constants.CMD_INPUT_SHARPNESS_AVAILABLE); //$NON-NLS-1$
			readInputSettingAvailability(inputDAO, "input.saturation.available", Barco_LCDDLP_Constants.CMD_INPUT_SATURATION_AVAILABLE); //$NON-NLS-1$
			readInputSettingAvailability(inputDAO, "input.noisereduction.available", Barco_LCDDLP_Constants.CMD_INPUT_NOISEREDUCTION_AVAILABLE); //$NON-NLS-1$
			readInputSettingAvailability(inputDAO, "input.tint.available", Barco_LCDDLP_Constants.CMD_INPUT_TINT_AVAILABLE); //$NON-NLS-1$
		}
	}

	/**
	 * Passes readAvailability as false, so only gamma and the viewport are read. In standby it
	 * returns before any device access.
	 */
	public void readInputSettings(final ProjectorInputDataObject inputDAO) throws ConnectionException
	{
		// check if the device is in standby
		if (inputDAO.getProjector().isDeviceInStandby())
		{
			return;
		}

		try
		{
			readInputSettings(inputDAO, false);
		}
		catch (final ConnectionException ex)
		{
			throw ex;
		}
	}

	/**
	 * Reads the settings of the projector which are related to the input.
	 * Gamma and the viewport are always read. Contrast, brightness, saturation, phase, sharpness, noise reduction and tint
	 * are only read when readAvailability is true and the corresponding setting is available.
	 * 
	 * @param readAvailability
	 *            If true, the available optional settings are read as well.
	 */
	public void readInputSettings(final ProjectorInputDataObject inputDAO,	final boolean readAvailability) throws ConnectionException
	{
		// Holds the most recent failure so every remaining setting is still attempted; each
		// failure is logged where it occurs, but if several fail only the last exception is
		// rethrown.
		ConnectionException exception = null;

		// The availability flags are read from the DAO, not the device, so no availability query
		// is sent here; both the caller's flag and the stored flag must be true.
		if ((readAvailability == true) && (inputDAO.getContrastAvailability() == true))
		{
			try
			{
				readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_CONTRAST, "input.contrast"); //$NON-NLS-1$
			}
			catch (final ConnectionException ex)
			{
				logSettingReadError("contrast", ex);
				exception = ex;
			}
		}

		if ((readAvailability == true) && (inputDAO.getBrightnessAvailability() == true))
		{
			try
			{
				readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_BRIGHTNESS, "input.brightness"); //$NON-NLS-1$
			}
			catch (final ConnectionException ex)
			{
				logSettingReadError("brightness", ex);
				exception = ex;
			}
		}

		if ((readAvailability == true) && (inputDAO.getSaturationAvailability() == true))
		{
			try
			{
				readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_SATURATION, "input.saturation"); //$NON-NLS-1$
			}
			catch (final ConnectionException ex)
			{
				logSettingReadError("saturation", ex);
				exception = ex;
			}
		}

		if ((readAvailability == true) && (inputDAO.getPhaseAvailability() == true))
		{
			try
			{
				readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_PHASE, "input.phase"); //$NON-NLS-1$
			}
			catch (final ConnectionException ex)
			{
				logSettingReadError("phase", ex);
				exception = ex;
			}
		}

		if ((readAvailability == true) && (inputDAO.getSharpnessAvailability() == true))
		{
			try
			{
				readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_SHARPNESS, "input.sharpness"); //$NON-NLS-1$
			}
			catch (final ConnectionException ex)
			{
				logSettingReadError("sharpness", ex);
				exception = ex;
			}
		}

		if ((readAvailability == true) && (inputDAO.getNoiseReductionAvailability() == true))
		{
			try
			{
				readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_NOISE_REDUCTION, "input.noisereduction"); //$NON-NLS-1$
			}
			catch (final ConnectionException ex)
			{
				logSettingReadError("noise reduction", ex);
				exception = ex;
			}
		}

		if ((readAvailability == true) && (inputDAO.getTintAvailability() == true))
		{
			try
			{
				readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_TINT, "input.tint"); //$NON-NLS-1$
			}
			catch (final ConnectionException ex)
			{
				logSettingReadError("tint", ex);
				exception = ex;
			}
		}

		// Gamma is read unconditionally; readInputSetting itself skips the device in standby and
		// then leaves the stored value unchanged.
		try
		{
			readInputSetting(inputDAO, Barco_LCDDLP_Constants.CMD_READ_GAMMA, "input.gamma"); //$NON-NLS-1$
		}
		catch (final ConnectionException ex)
		{
			logSettingReadError("gamma", ex);
			exception = ex;
		}

		// readViewPort has no standby check of its own, so this read reaches the device whatever
		// the projector state.
		try
		{
			readViewPort(inputDAO);
		}
		catch (final ConnectionException ex)
		{
			logSettingReadError("viewport", ex);
			exception = ex;
		}

		// Thrown only after every read has been attempted, so values that did succeed are already
		// stored in the DAO.
		if (exception != null)
		{
			throw exception;
		}
	}

	/**
	 * Writes the viewport (basic and extended) settings to the device.
	 * 
	 * @param writeInputViewPort
	 *            : Write the basic viewport (false), or both the basic and additional viewport (true).
	 */
	public void writeViewPort(final ProjectorInputDataObject inputDAO, final boolean writeInputViewPort) throws ConnectionException
	{
		// A failed connector lookup is logged as a connection error, separate from the write
		// errors logged below, and rethrown.
		Abstract_Barco_LCDDLP_Connector connector = null;

		try
		{
			connector = getConnector(inputDAO.getProjector());
		}
		catch (final ConnectionException ex)
		{
			logConnectionError(ex);
			throw ex;
		}

		try
		{
			// Command bytes followed by a 20-byte viewport block; the indices written below assume
			// a three-byte command, giving 23 entries.
			final int[] data = new int[Barco_LCDDLP_Constants.CMD_INPUT_WRITE_VIEWPORT.length + 20];
			// Create the command bytes
			data[0] = Barco_LCDDLP_Constants.CMD_INPUT_WRITE_VIEWPORT[0];
			data[1] = Barco_LCDDLP_Constants.CMD_INPUT_WRITE_VIEWPORT[1];
			data[2] = Barco_LCDDLP_Constants.CMD_INPUT_WRITE_VIEWPORT[2];
			// Viewport data bytes, big endian
			data[3] = (inputDAO.getViewPortTotalHor() & 0xFF00) >> 8;
			data[4] = inputDAO.getViewPortTotalHor() & 0xFF;

			data[5] = (inputDAO.getViewPortActiveHor() & 0xFF00) >> 8;
			data[6] = inputDAO.getViewPortActiveHor() & 0xFF;

			data[7] = (inputDAO.getViewPortStartHor() & 0xFF00) >> 8;
			data[8] = inputDAO.getViewPortStartHor() & 0xFF;

			// The horizontal period is a 32-bit field sent as four bytes, high first: 20676
			// (0x000050C4) becomes 0x00, 0x00, 0x50, 0xC4.
			data[9] = (inputDAO.getHorizontalPeriod() & 0xFF000000) >> 24;
			data[10] = (inputDAO.getHorizontalPeriod() & 0x00FF0000) >> 16;
			data[11] = (inputDAO.getHorizontalPeriod() & 0x0000FF00) >> 8;
			data[12] = inputDAO.getHorizontalPeriod() & 0x000000FF;

			data[13] = (inputDAO.getViewPortTotalVer() & 0xFF00) >> 8;
			data[14] = inputDAO.getViewPortTotalVer() & 0xFF;

			data[15] = (inputDAO.getViewPortActiveVer() & 0xFF00) >> 8;
			data[16] = inputDAO.getViewPortActiveVer() & 0xFF;

			data[17] = (inputDAO.getViewPortStartVer() & 0xFF00) >> 8;
			data[18] = inputDAO.getViewPortStartVer() & 0xFF;

			// Each flag takes two bytes with the flag in the first and zero in the second, so true
			// goes out as 0x01 0x00; readViewPort treats any nonzero pair as true, so the value
			// round-trips.
			data[19] = (inputDAO.getInterlaced() == true) ? 0x01 : 0x00;
			data[20] = 0x00;

			// The input path flag sits where readViewPort decodes its second flag, which it passes
			// to setViewPortSettings as singleDual.
			data[21] = (inputDAO.getInputPath() == true) ? 0x01 : 0x00;
			data[22] = 0x00;

			// The prefix is added after the whole payload is built, so the prefixed array carries
			// command and data together, unlike the input window command below where the data is
			// passed separately.
			int[] cmdBytes = prefixCommand(inputDAO, data);
			connector.sendAndReadCmd(new Barco_LCDDLP_Command(inputDAO.getProjector().getAddress(), cmdBytes), false);
		}
		catch (final ConnectionException ex)
		{
			logSettingWriteError("viewport", ex);
			throw ex;
		}

		// The basic viewport is written first; if it fails the method throws before the input
		// window command is sent.
		if (writeInputViewPort == true)
		{
			try
			{
				final int[] data_01 = new int[8];
				// Input window data: zero start position followed by the active size
				data_01[0] = 0;
				data_01[1] = 0;
				data_01[2] = 0;
				data_01[3] = 0;

				// For an active size of 1920 by 1080 this yields 0x07 0x80 followed by 0x04 0x38
				// at indices 4 to 7.
				data_01[4] = (inputDAO.getViewPortActiveHor() & 0xFF00) >> 8;
				data_01[5] = inputDAO.getViewPortActiveHor() & 0xFF;

				data_01[6] = (inputDAO.getViewPortActiveVer() & 0xFF00) >> 8;
				data_01[7] = inputDAO.getViewPortActiveVer() & 0xFF;

				// Here the prefix wraps only the command bytes, and data_01 goes to the command
				// constructor as a separate argument.
				final int[] cmdBytes = prefixCommand(inputDAO,  Barco_LCDDLP_Constants.CMD_LAYOUT_WRITE_INPUT_WINDOW);
				final Barco_LCDDLP_Command cmd_01 = new Barco_LCDDLP_Command(inputDAO.getProjector().getAddress(), cmdBytes, data_01);
				connector.sendAndReadCmd(cmd_01, false);
			}
			catch (final ConnectionException ex)
			{
				logSettingWriteError("input viewport", ex);
				throw ex;
			}
		}
	}

	/**
	 * Reads the active file of the input and sets this to the 'ActiveFile' field in the DAO.
	 */
	public void readActiveFile(final ProjectorInputDataObject inputDAO) throws ConnectionException
	{
		// No standby check and no logging: connector and read failures propagate directly to the
		// caller.
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());
		final int projAddress = inputDAO.getProjector().getAddress();

		final int[] cmdBytes = prefixCommand(inputDAO,  Barco_LCDDLP_Constants.CMD_INPUT_READ_ACTIVE_FILE);
		// The reply is read as a C string, with the length of the unprefixed command passed
		// alongside the prefixed bytes.
		final String lvName = connector.readCString(projAddress, cmdBytes,  Barco_LCDDLP_Constants.CMD_INPUT_READ_ACTIVE_FILE.length);
		inputDAO.setActiveFile(lvName);
	}

	public void readActiveFiles(final AbstractProjectorDataObject projectorDAO) throws ConnectionException
	{
		// Visits slots in getAllSlots order and skips those without an input DAO; the first
		// failing slot aborts the loop, leaving later slots unread.
		for (final ProjectorInputSlotDataObject slot : projectorDAO.getAllSlots())
		{
			if (slot.getInputDAO() != null)
			{
				readActiveFile(slot.getInputDAO());
			}
		}
	}

	public void readInputSlotData(final ProjectorInputDataObject inputDAO, final InputIdentifierMap map) throws ConnectionException
	{
		// check if the device is in standby
		if (inputDAO.getProjector().isDeviceInStandby())
		{
			// no action required
			return;
		}

		// The connector lookup sits outside the try, so its failure propagates without the input
		// slot data log entry.
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());
		try
		{
			final int projAddress = inputDAO.getProjector().getAddress();
			final int[] cmdBytes = prefixCommand(inputDAO,  Barco_LCDDLP_Constants.CMD_INPUT_READ_INPUT_DATA);
			final int[] data = connector.readData(projAddress, cmdBytes,  Barco_LCDDLP_Constants.CMD_INPUT_READ_INPUT_DATA.length);
			// The first reply byte is an input ID, applied only when the map gives a non-empty
			// name for it; an unknown ID leaves both type and mode untouched.
			if ((data != null) && (map.getStringFromID(data[0]) != null) && (map.getStringFromID(data[0]).length() != 0))
			{
				final int inputID = data[0];
				final String type = map.getStringFromID(inputID);
				// The type must be stored before readInputMode runs, because that method maps the
				// stored type back to an ID to interpret the mode byte.
				inputDAO.setType(type);
				// mode data byte: value depends on sub Input type
				readInputMode(inputDAO, map);
			}
		}
		catch (final ConnectionException ex)
		{
			// Failures from the nested mode read are logged here too, because readInputMode runs
			// inside this try.
			logSettingReadError("input slot data", ex);
			throw ex;
		}
	}

	public void readInputSlotData(final AbstractProjectorDataObject projectorDAO, final InputIdentifierMap map) throws ConnectionException
	{
		// check if the device is in standby
		if (projectorDAO.isDeviceInStandby())
		{
			// no action required
			return;
		}

		// The first failing slot aborts the loop, so later slots keep their previous type and
		// mode.
		for (final ProjectorInputSlotDataObject slot : projectorDAO.getAllSlots())
		{
			if (slot.getInputDAO() != null)
			{
				readInputSlotData(slot.getInputDAO(), map);
			}
		}
	}

	public void readInputMode(final ProjectorInputDataObject inputDAO, final InputIdentifierMap map) throws ConnectionException
	{
		// check if the device is in standby
		if (inputDAO.getProjector().isDeviceInStandby())
		{
			// no action required
			return;
		}

		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());
		final int projAddress = inputDAO.getProjector().getAddress();

		final int[] cmdBytes = prefixCommand(inputDAO,  Barco_LCDDLP_Constants.CMD_INPUT_READ_INPUT_MODE);
		final int[] data = connector.readData(projAddress, cmdBytes,  Barco_LCDDLP_Constants.CMD_INPUT_READ_INPUT_MODE.length);
		if (data != null)
		{
			// The mode byte is resolved relative to the input type: the stored type string is
			// turned into its ID, and that ID together with data[0] gives the mode name.
			inputDAO.setMode(map.getModeStringFromID(map.getIDFromString(inputDAO.getType()), data[0]));
		}
		else
		{
			// A null reply is reported as a ConnectionException here, whereas readInputSlotData
			// and readViewPort skip a null reply without error.
			throw new ConnectionException("No or invalid return data.");
		}
	}

	public void writeInputMode(final ProjectorInputDataObject inputDAO, final InputIdentifierMap map) throws ConnectionException
	{
		// Select the input first
		if (map.getNrModesForInput(inputDAO.getType()) > 0)
		{
			try
			{
				final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());

				final int projAddress = inputDAO.getProjector().getAddress();
				final int[] cmdBytes = prefixCommand(inputDAO,  Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_INPUT);
				final int[] dataBytes = new int[2];
				// write the slot number
				dataBytes[0] = inputDAO.getSlotNumber();
				// get mode ID from string
				dataBytes[1] = map.getModeIDFromString(inputDAO.getType(), inputDAO.getMode());
				// One write carries both the slot number and the mode ID from the map, so the
				// input is selected and its mode set in a single command.
				connector.writeData(projAddress, cmdBytes, dataBytes);
			}
			catch (final ConnectionException ex)
			{
				logSettingWriteError("input mode", ex);
				throw ex;
			}
		}
	}

	/**
	 * @param level
	 *            Possible values are:
	 *            all,
	 *            input.active.file,
	 *            input.active.file.force,
	 *            input.contrast,
	 *            input.brightness,
	 *            input.saturation,
	 *            input.phase,
	 *            input.sharpness,
	 *            input.noisereduction,
	 *            input.tint,
	 *            input.gamma,
	 *            input.path,
	 *            input.pixels.active.hor,
	 *            input.pixels.active.ver,
	 *            input.pixels.start.hor,
	 *            input.pixels.start.ver,
	 *            input.pixels.total.hor,
	 *            input.pixels.total.ver,
	 *            input.horizontal.period
	 *            input.mode
	 * 
	 * @throws ApplyException
	 */
	public void writeInputSetting(final ProjectorInputDataObject inputDAO, final String level, final InputIdentifierMap map, final boolean writeInputViewPort)
			throws ApplyException,
			ConnectionException
	{
		// Branches are tested in order and only the first match runs; a level containing all
		// matches this first test. The same level string picks the write command and the DAO
		// setting key.
		if (level.contains("all") || level.contains("input.contrast") || level.contains("input.brightness") || level.contains("input.saturation") || level.contains("input.phase")
				|| level.contains("input.sharpness") || level.contains("input.noisereduction") || level.contains("input.gamma") || level.contains("input.tint"))
		{
			// The DAO value stored under that key is sent as the single data element by the
			// protected writeInputSetting.
			writeInputSetting(inputDAO, Barco_LCDDLP_CommandMap.getWriteCommand(level), inputDAO.getSettingAsInt(level).intValue());
		}
		else
		{
			// Any viewport field key rewrites the whole viewport block, since writeViewPort always
			// sends every field at once.
			if (level.contains("all") || level.contains("input.horizontal.period") || level.contains("input.path") || level.contains("input.pixels.active.hor") //$NON-NLS-1$ //$NON-NLS-2$
					|| level.contains("input.pixels.active.ver") || level.contains("input.pixels.start.hor") || level.contains("input.pixels.start.ver") //$NON-NLS-1$ //$NON-NLS-2$
					|| level.contains("input.pixels.total.hor") || level.contains("input.pixels.total.ver")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				writeViewPort(inputDAO, writeInputViewPort);
			}
			else
			{
				// input.mode must match exactly, unlike the substring checks around it.
				if (level.contains("all") || level.equals("input.mode")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					this.writeInputMode(inputDAO, map);
				}
				else
				{
					// input.active.file.force also contains input.active.file, so it is excluded
					// here to fall through to the branch below.
					if (level.contains("all") || (level.contains("input.active.file") && !level.contains("input.active.file.force"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						// A non-forced load goes out as file.load.create addressed to the
						// projector, carrying the DAO's active file name, and is run by a new
						// CommandReadWriter.
						final CommandDataObject cmdObj = new CommandDataObject(inputDAO.getProjector(), "file.load.create", //$NON-NLS-1$
								inputDAO.getActiveFile());
						new CommandReadWriter().process(cmdObj);
					}
					else
					{
						if (level.contains("all") || level.contains("input.active.file.force")) //$NON-NLS-1$ //$NON-NLS-2$
						{
							// The forced load uses file.load and passes the input DAO itself, not
							// just its projector, to the command object.
							final CommandDataObject cmdObj = new CommandDataObject(inputDAO, "file.load", inputDAO.getActiveFile()); //$NON-NLS-1$
							new CommandReadWriter().process(cmdObj);
						}
						else
						{
							// Unrecognised levels are only logged at debug level; no exception
							// reaches the caller.
							getLogger().debug("Unknown input setting '" + level + "'");
						}
					}
				}
			}
		}
	}

	public void readColorTempData(final ProjectorInputDataObject inputDAO, final String level) throws ConnectionException
	{
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());

		// color.temp.general selects all three reads, otherwise each specific key picks its own.
		// These commands go to the projector address without the input-selection prefix.
		if (level.contains("color.temp.general") || level.contains("color.temp.mode"))
		{
			inputDAO.setColorTemperatureMode(connector.readCString(inputDAO.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_INPUT_READ_COLOR_TEMPERATURE));
		}

		if (level.contains("color.temp.general") || level.contains("color.temp.value.blue"))
		{
			// The blue and red values are read by passing their setting keys to readUnsignedInt
			// instead of command bytes.
			inputDAO.setColorTemperatureValueBlue(connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "color.temp.value.blue"));
		}

		if (level.contains("color.temp.general") || level.contains("color.temp.value.red"))
		{
			inputDAO.setColorTemperatureValueRed(connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "color.temp.value.red"));
		}
	}

	public void writeColorTempData(final ProjectorInputDataObject inputDAO, final String level) throws ConnectionException
	{
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());

		// Each key is tested on its own, so a level naming several keys writes each in the order
		// mode, blue, red; no prefix is added, and a failure stops the later writes.
		if (level.contains("color.temp.mode"))
		{
			connector.writeCString(inputDAO.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_INPUT_WRITE_COLOR_TEMPERATURE, inputDAO.getColorTemperatureMode());
		}
		if (level.contains("color.temp.value.blue"))
		{
			// The value is sent as a single data element.
			final int[] data = new int[1];
			data[0] = inputDAO.getColorTemperatureValueBlue();

			connector.writeData(inputDAO.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_INPUT_WRITE_COLOR_TEMP_BLUE, data);
		}
		if (level.contains("color.temp.value.red"))
		{
			final int[] data = new int[1];
			data[0] = inputDAO.getColorTemperatureValueRed();

			connector.writeData(inputDAO.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_INPUT_WRITE_COLOR_TEMP_RED, data);
		}
	}

	public void readInputBalanceData(final ProjectorInputDataObject inputDAO, final String level) throws ConnectionException
	{
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());

		if (level.contains("input.balance.black.blue"))
		{
			// The unsigned reply is narrowed to a byte, so readings above 127 turn negative: 200
			// is stored as -56. Only keys contained in level are read.
			inputDAO.setInputBalanceBlackBlue((byte) connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "input.balance.black.blue"));
		}

		if (level.contains("input.balance.black.red"))
		{
			inputDAO.setInputBalanceBlackRed((byte) connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "input.balance.black.red"));
		}

		if (level.contains("input.balance.black.green"))
		{
			inputDAO.setInputBalanceBlackGreen((byte) connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "input.balance.black.green"));
		}

		if (level.contains("input.balance.white.blue"))
		{
			inputDAO.setInputBalanceWhiteBlue((byte) connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "input.balance.white.blue"));
		}

		if (level.contains("input.balance.white.red"))
		{
			inputDAO.setInputBalanceWhiteRed((byte) connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "input.balance.white.red"));
		}

		if (level.contains("input.balance.white.green"))
		{
			inputDAO.setInputBalanceWhiteGreen((byte) connector.readUnsignedInt(inputDAO.getProjector().getAddress(), "input.balance.white.green"));
		}
	}

	public void writeInputBalanceData(final ProjectorInputDataObject inputDAO, final String level) throws ConnectionException
	{
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());

		if (level.contains("input.balance.black.blue"))
		{
			// Each matching key causes one writeSettingValue call addressed by setting name; an
			// exception from any of them skips the writes after it.
			connector.writeSettingValue(inputDAO.getProjector().getAddress(), "input.balance.black.blue", inputDAO.getInputBalanceBlackBlue());
		}

		if (level.contains("input.balance.black.red"))
		{
			connector.writeSettingValue(inputDAO.getProjector().getAddress(), "input.balance.black.red", inputDAO.getInputBalanceBlackRed());
		}

		if (level.contains("input.balance.black.green"))
		{
			connector.writeSettingValue(inputDAO.getProjector().getAddress(), "input.balance.black.green", inputDAO.getInputBalanceBlackGreen());
		}

		if (level.contains("input.balance.white.blue"))
		{
			connector.writeSettingValue(inputDAO.getProjector().getAddress(), "input.balance.white.blue", inputDAO.getInputBalanceWhiteBlue());
		}

		if (level.contains("input.balance.white.red"))
		{
			connector.writeSettingValue(inputDAO.getProjector().getAddress(), "input.balance.white.red", inputDAO.getInputBalanceWhiteRed());
		}

		if (level.contains("input.balance.white.green"))
		{
			connector.writeSettingValue(inputDAO.getProjector().getAddress(), "input.balance.white.green", inputDAO.getInputBalanceWhiteGreen());
		}
	}

	/**
	 * The level node parameter will determine which parameter is read from the device. The following are supported:
	 * <ul>
	 * <li>input.aspectratio.name: read aspect ratio name</li>
	 * <li>input.aspectratio.x: read aspect ratio value X</li>
	 * <li>input.aspectratio.y: read aspect ratio value Y</li>
	 * </ul>
	 */
	public void readInputAspectRatio(final ProjectorInputDataObject inputDAO, final String level) throws ConnectionException
	{
		// Only the connector lookup is wrapped; failures of the individual reads below propagate
		// without logging.
		Abstract_Barco_LCDDLP_Connector connector = null;

		try
		{
			connector = getConnector(inputDAO.getProjector());
		}
		catch (final ConnectionException ex)
		{
			logConnectionError(ex);
			throw ex;
		}

		final int projAddr = inputDAO.getProjector().getAddress();

		// A level must contain a full key, so input.aspectratio alone reads nothing, while
		// input.aspectratio.x reads only X.
		if (level.contains("input.aspectratio.name"))
		{
			// The name is read as a C string without the input-selection prefix.
			final String name = connector.readCString(projAddr, Barco_LCDDLP_Constants.CMD_ASPECTRATIO_READ);

			inputDAO.setAspectRatio(name);
		}

		if (level.contains("input.aspectratio.x"))
		{
			final int val = connector.readUnsignedInt(projAddr, "input.aspectratio.x");

			inputDAO.setAspectRatioX(val);
		}

		if (level.contains("input.aspectratio.y"))
		{
			final int val = connector.readUnsignedInt(projAddr, "input.aspectratio.y");

			inputDAO.setAspectRatioY(val);
		}
	}

	public void writeInputAspectRatio(final ProjectorInputDataObject inputDAO, final String level) throws ConnectionException
	{
		final int projAddr = inputDAO.getProjector().getAddress();

		// The connector lookup and all three writes share one try, so any of their
		// ConnectionExceptions is logged as an aspect ratio write error and rethrown, skipping the
		// remaining writes.
		try
		{
			final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());

			if (level.contains("input.aspectratio.name"))
			{
				connector.writeCString(projAddr, Barco_LCDDLP_Constants.CMD_ASPECTRATIO_WRITE, inputDAO.getAspectRatio());
			}

			if (level.contains("input.aspectratio.x"))
			{
				connector.writeSettingValue(projAddr, "input.aspectratio.x", inputDAO.getAspectRatioX());
			}

			if (level.contains("input.aspectratio.y"))
			{
				connector.writeSettingValue(projAddr, "input.aspectratio.y", inputDAO.getAspectRatioY());
			}
		}
		catch (final ConnectionException ex)
		{
			logSettingWriteError("aspect ratio", ex);
			throw ex;
		}
	}

	protected void readInputSetting(final ProjectorInputDataObject inputDAO, final int[] commandData, final String setting) throws ConnectionException
	{
		// In standby nothing is sent, the DAO keeps its previous value and the caller gets no
		// error.
		if (inputDAO.getProjector().isDeviceInStandby())
		{
			// no action required
			getLogger().debug("Device is in standby, do nothing...");
		}
		else
		{
			final int projAddress = inputDAO.getProjector().getAddress();
			int[] dataToSend = prefixCommand(inputDAO, commandData);
			final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());
			// The prefixed bytes are sent while the unprefixed command length is passed, as in the
			// other reads. A null reply leaves the setting unchanged; otherwise the byte is stored
			// as its decimal string, so 50 becomes "50".
			final Integer byteValue = connector.readByte(projAddress, dataToSend, commandData.length);
			if (byteValue != null)
			{
				inputDAO.setSetting(setting, byteValue.toString());
			}
		}
	}

	protected void writeInputSetting(final ProjectorInputDataObject inputDAO, final int[] commandData, final int newValue) throws ConnectionException
	{
		// No standby check: the write is attempted whatever the projector state.
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());
		final int[] cmdBytes = prefixCommand(inputDAO, commandData);
		// The command is built from the prefixed bytes and the bare command length, and newValue
		// then becomes its single data element.
		final Barco_LCDDLP_Command cmd = new Barco_LCDDLP_Command(inputDAO.getProjector().getAddress(), cmdBytes, commandData.length);
		final int[] data = new int[1];
		data[0] = newValue;
		cmd.setData(data);

		connector.sendAndReadCmd(cmd, false);
	}

	/**
	 * Reads out the availability of the given setting of the layer under the inputDAO.
	 * 
	 * @param inputDAO
	 *            DAO which resides in the layer which needs to be checked for the availability status.
	 * @param cmd
	 *            The command to be sent to the device which sets the underlying availability command bytes.
	 * @param setting
	 *            Which setting to check. These settings are needed in order to write the availability status in the inputDAO.
	 */
	protected Boolean readInputSettingAvailability(final ProjectorInputDataObject inputDAO, final String setting, final int[] cmd)
	{
		final int address = inputDAO.getProjector().getAddress();

		// Stays null unless the read completes, so callers can tell an unknown availability from
		// Boolean.FALSE.
		Boolean availability = null;

		try
		{
			final int[] dataToSend = prefixCommand(inputDAO, cmd);
			// try to send the command via the underlying communication layers.
			final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());
			final boolean available = connector.readBoolean(address, dataToSend, cmd.length);
			// The DAO is updated before the return value is set, so a successful read is visible
			// both in the DAO and to the caller.
			inputDAO.setSetting(setting, available);
			availability = available;
		}
		catch (final ConnectionException ex)
		{
			// availability unknown, null is returned
		}
		return availability;
	}

	public void readViewPort(final ProjectorInputDataObject inputDAO) throws ConnectionException
	{
		final int projAddress = inputDAO.getProjector().getAddress();

		final int[] dataToSend = prefixCommand(inputDAO,  Barco_LCDDLP_Constants.CMD_INPUT_READ_VIEWPORT);
		final Abstract_Barco_LCDDLP_Connector connector = getConnector(inputDAO.getProjector());
		// No standby check here; a null reply is ignored and the previous viewport values stay in
		// the DAO.
		final int[] data = connector.readData(projAddress, dataToSend,  Barco_LCDDLP_Constants.CMD_INPUT_READ_VIEWPORT.length);

		if (data != null)
		{
			// Fields are decoded big-endian in the same order writeViewPort encodes them:
			// data[0]=0x05 and data[1]=0x40 give 1344.
			final int horT = (data[0] << 8) + data[1];
			final int horAP = (data[2] << 8) + data[3];
			final int horSP = (data[4] << 8) + data[5];

			// Four bytes form the horizontal period: 0x00 0x00 0x50 0xC4 gives 20676.
			final int horPeriod = (data[6] << 24) + (data[7] << 16) + (data[8] << 8) + data[9];

			final int verT = (data[10] << 8) + data[11];
			final int verAP = (data[12] << 8) + data[13];
			final int verSP = (data[14] << 8) + data[15];

			// Each flag is a 16-bit value and any nonzero value counts as true, so 0x00 0x01 and
			// 0x01 0x00 both read as true.
			final boolean interlaced = ((data[16] << 8) + data[17] != 0);
			final boolean singleDual = ((data[18] << 8) + data[19] != 0);

			// setViewPortSettings takes totals, active sizes and start positions as
			// horizontal-vertical pairs, a different order from the reply layout.
			inputDAO.setViewPortSettings(horT, verT, horAP, verAP, horSP, verSP, interlaced, singleDual, horPeriod);
		}
	}

	/**
	 * Indicates if the "switch to input / get input number" prefix should be used before special and location based commands <br>
	 * Returning "true" will cause the read/write ReadWriter to send these commands with a prefix specifying which input should be active <br>
	 * Returning "false" will cause the read/write ReadWriter to send these commands without a prefixed input
	 */
	protected boolean useInputSelectionPrefix()
	{
		// On by default, so prefixCommand prepends the slot prefix; a subclass returning false
		// makes every prefixed command in this class go out bare.
		return true;
	}

	/**
	 * Prefixes the given input location commands with the input selector prefix <i>(if {@link #useInputSelectionPrefix()} returns true)</i>
	 */
	protected int[] prefixCommand(final ProjectorInputDataObject inputDAO, final int[] cmdBytes)
	{
		if (useInputSelectionPrefix())
		{
			// The DAO's slot number picks the input the prefix addresses; with the prefix off, the
			// same array is returned instead of a copy.
			return ReadWriterUtils.prependInputPrefix(inputDAO.getSlotNumber(), cmdBytes);
		}

		return cmdBytes;
	}
}
