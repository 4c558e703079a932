/*
 * Moves projector alignment settings between a ProjectorAlignmentDataObject and the projector that
 * the dao names, through the connector returned by getConnector for that projector. The settings
 * are blanking, scenergix edges, status and black levels, P7 target and native colour points, the
 * P7 target file name and enable flag, display colour selection, and keystone. A level string
 * chooses which settings are transferred, and every test on it is a substring check with contains.
 * Reads send the level to one group helper through an else-if chain, while writes test every group
 * in turn. Most helpers log each failure, try the remaining settings, and then report through a
 * ConnectionException or an ApplyException.
 */
package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

/**
 * Handles the data object passed in the calls and the projector it names on each call, and keeps
 * no state of its own between calls.
 */
public class AlignmentReadWriter extends AbstractProjectorBasedReadWriter
{
	/**
	 * Accepts every level, so the contains tests in the read and write methods are the only filter
	 * on which settings are transferred.
	 */
	@Override
	public boolean isLevelSupported(String level)
	{
		return true;
	}

	/**
	 * Runs the typed readSettings overload when the dao is a ProjectorAlignmentDataObject. Any
	 * other data object type raises ExtensionInvokeException with its class name.
	 */
	@Override
	public void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException
	{
		if (dao instanceof ProjectorAlignmentDataObject) {
			readSettings((ProjectorAlignmentDataObject)dao, level);
			return;
		}
		throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
	}

	/**
	 * Runs the typed writeSettings overload when the dao is a ProjectorAlignmentDataObject. Any
	 * other data object type raises ExtensionInvokeException with its class name.
	 */
	@Override
	public void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException
	{
		if (dao instanceof ProjectorAlignmentDataObject) {
			writeSettings((ProjectorAlignmentDataObject)dao, level);
			return;
		}
		throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
	}

	/**
	 * Writes every group whose key appears in level, in a fixed order: blanking, scenergix edges,
	 * black levels, scenergix status, one P7 colour point, P7 file name, P7 enable, save, colour
	 * selection, keystone. Caught failures set errorDetected, so later groups are still tried.
	 * Blanking, scenergix edge and keystone writes rethrow their ConnectionException, which ends
	 * the call early and skips every later group.
	 */
	public void writeSettings(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{

		boolean errorDetected = false;

		// A null dao returns quietly before any connector is fetched, and nothing is written.
		if (dao == null) {
			return;
		}

		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());

		// Only single edges match here. A level such as "blank.all" writes no blanking, because
		// this check looks for the four edge keys only.
		if (level.contains("blank.top") || level.contains("blank.bottom") || level.contains("blank.left") || level.contains("blank.right"))
		{
			writeBlanking(dao, level);
		}

		// "scenergix.status" and the black level keys contain none of these edge keys, so they
		// skip writeScenergix and are handled by their own blocks below.
		if (level.contains("scenergix.top") || level.contains("scenergix.bottom") || level.contains("scenergix.left") || level.contains("scenergix.right"))
		{
			writeScenergix(dao, level);
		}

		// The RGB blacklevel are part of the scenergix data object,
		// but they are written individually
		if (level.contains("scenergix.blacklevel.blue") || level.contains("scenergix.blacklevel.green") || level.contains("scenergix.blacklevel.red"))
		{
			try
			{
				// The level string itself serves as both the connector setting key and the dao
				// lookup key. Only ConnectionException is caught here, whereas the later blocks
				// catch every Exception.
				connector.writeSettingValue(dao.getProjector().getAddress(), level, dao.getSettingAsInt(level));
			}
			catch (ConnectionException e)
			{
				logSettingWriteError("scenergix blanking", e);
				errorDetected = true;
			}
		}

		if (level.contains("scenergix.status"))
		{
			try
			{
				// The status is sent as a one-element int array, the same shape that readScenergix
				// takes from data[0].
				int[] status = new int[1];
				status[0] = dao.getScenergixStatus();
				connector.writeData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_SCENERGIX_STATUS_WRITE, status);
			}
			catch (Exception e)
			{
				logSettingWriteError("scenergix status", e);
				errorDetected = true;
			}
		}

		// Write individual target color data: index, high byte, low byte
		try
		{
			// The three-int layout is index, high byte, low byte. The indices follow the colour
			// order and three-slot stride of the target record parsed in readColorAlignment,
			// counting from 1 and leaving the luminance slots (3, 6, 9 and so on) unused.
			int[] data = new int[3];

			int value = 0;
			// Stays false when level names no target colour coordinate, and then no P7 colour
			// command is sent.
			boolean writeIndividualColorData = false;

			// Red
			if (level.contains("p7.target.red.x")) {
				value = dao.getTargetRedX();
				data[0] = 1;
				// Splits the low 16 bits of the value into two bytes, and any higher bits are
				// dropped. For example red x = 700 gives (700 & 0xFF00) >> 8 = 2 and 700 & 0xFF =
				// 188, so data = {1, 2, 188}.
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			else if (level.contains("p7.target.red.y")) {
				value = dao.getTargetRedY();
				data[0] = 2;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			// Green
			else if (level.contains("p7.target.green.x")) {
				value = dao.getTargetGreenX();
				data[0] = 4;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			else if (level.contains("p7.target.green.y")) {
				value = dao.getTargetGreenY();
				data[0] = 5;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			// Blue
			else if (level.contains("p7.target.blue.x")) {
				value = dao.getTargetBlueX();
				data[0] = 7;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			else if (level.contains("p7.target.blue.y")) {
				value = dao.getTargetBlueY();
				data[0] = 8;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			// Magenta
			else if (level.contains("p7.target.magenta.x")) {
				value = dao.getTargetMagentaX();
				data[0] = 10;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			else if (level.contains("p7.target.magenta.y")) {
				value = dao.getTargetMagentaY();
				data[0] = 11;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			// Yellow
			else if (level.contains("p7.target.yellow.x")) {
				value = dao.getTargetYellowX();
				data[0] = 16;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			else if (level.contains("p7.target.yellow.y")) {
				value = dao.getTargetYellowY();
				data[0] = 17;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			// Cyan
			else if (level.contains("p7.target.cyan.x")) {
				value = dao.getTargetCyanX();
				data[0] = 13;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			else if (level.contains("p7.target.cyan.y")) {
				value = dao.getTargetCyanY();
				data[0] = 14;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			// White
			else if (level.contains("p7.target.white.x")) {
				value = dao.getTargetWhiteX();
				data[0] = 19;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}
			else if (level.contains("p7.target.white.y")) {
				value = dao.getTargetWhiteY();
				data[0] = 20;
				data[1] = ((value&0xFF00)>>8);
				data[2] = (value&0xFF);
				writeIndividualColorData = true;
			}

			// The else-if chain above stops at the first match, so each call writes at most one
			// colour coordinate.
			if (writeIndividualColorData) {
				getLogger().debug("Writing P7 data for '" + level + "'");
				connector.writeData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_P7_TCGD_3, data);
			}
		}
		catch (Exception e) {
			logErrorMsg("Failed to write P7 settings (" + level + ")", e);
			errorDetected = true;
		}

		if (level.contains("p7.target.filename"))
		{
			try
			{
				// Sends the file name stored in the dao as a C string. Reading the name back later
				// uses a separate read command.
				connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_P7_TCGD, dao.getP7TargetFilename());
				getLogger().info("Written P7 target file = '" + dao.getP7TargetFilename() + "'");
			}
			catch (Exception e) {
				logSettingWriteError("native P7 settings", e);
				errorDetected = true;
			}
		}

		if (level.contains("p7.enabled"))
		{
			try
			{
				connector.writeBoolean(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_P7_TCGD_ENABLE, dao.isP7Enabled());
				getLogger().info("Written P7 enable = " + dao.isP7Enabled());
			}
			catch (Exception e) {
				logSettingWriteError("native P7 enable", e);
				errorDetected = true;
			}
		}

		// Sends the dao's target file name, the same value used by the filename write above, with
		// the save command.
		if (level.contains("p7.save.actual.settings.to"))
		{
			try
			{
				connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_SAVE_P7_TCGD, dao.getP7TargetFilename());
			}
			catch (Exception e) {
				logErrorMsg("Failed to save P7 settings to file", e);
				errorDetected = true;
			}
			
		}

		if (level.contains("color.selection"))
		{
			try
			{
				int[] data = new int[1];
				// The dao keeps the set of shown colours, but the command takes the disabled set,
				// so the bits are inverted. For example displayColor 5 is sent as ~5 = -6, and
				// readDisplayColorSelection inverts it back to 5.
				data[0] = ~(dao.getDisplayColor());

				connector.writeData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_DISPLAY_COLOR_DISABLE_WRITE, data);
			}
			catch (Exception e)
			{
				logSettingWriteError("display color selection", e);
				errorDetected = true;
			}
		}

		// writeKeystone rethrows its ConnectionException, so a keystone failure propagates as is
		// instead of becoming the ApplyException below.
		if (level.contains("keystone.hor") || level.contains("keystone.ver"))
		{
			writeKeystone(dao, level);
		}

		// Failures caught and logged in the blocks above are reported together as one
		// ApplyException only after every group has been tried.
		if (errorDetected) {
			throw new ApplyException("Failed to write projector alignment setting");
		}

	}

	/**
	 * Runs one group helper per call. The first matching branch of the else-if chain wins, so a
	 * level that names both a blanking key and a scenergix key reads only blanking. A level
	 * matching none of the branches reads nothing, and a null dao returns without reading.
	 */
	public void readSettings(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{

		if (dao == null) {
			return;
		}

		// Unlike writeSettings, reads accept "blank.all", "scenergix.all" and "p7.all" to fetch a
		// whole group.
		if(level.contains("blank.all") || level.contains("blank.top") || level.contains("blank.bottom") ||
		   level.contains("blank.left") || level.contains("blank.right"))
		{
			readBlanking(dao, level);
		}
		else
		if(level.contains("scenergix.all") || level.contains("scenergix.top") || level.contains("scenergix.bottom") ||
		   level.contains("scenergix.left") || level.contains("scenergix.right") || level.contains("scenergix.status") ||
		   level.contains("scenergix.blacklevel.red") || level.contains("scenergix.blacklevel.green") || level.contains("scenergix.blacklevel.blue"))
		{
			readScenergix(dao, level);
		}
		else
		if(level.contains("p7.all") || level.contains("p7.target.blue.x") || level.contains("p7.target.blue.y") || level.contains("p7.target.red.x") || level.contains("p7.target.red.y") ||
		   level.contains("p7.target.green.x") || level.contains("p7.target.green.y") || level.contains("p7.target.magenta.x") || level.contains("p7.target.magenta.y") ||
		   level.contains("p7.target.cyan.x") || level.contains("p7.target.cyan.y") || level.contains("p7.target.yellow.x") || level.contains("p7.target.yellow.y") ||
		   level.contains("p7.target.white.x") || level.contains("p7.target.white.y") ||
		   level.contains("p7.native.blue.x") || level.contains("p7.native.blue.y") || level.contains("p7.native.red.x") || level.contains("p7.native.red.y") ||
		   level.contains("p7.native.green.x") || level.contains("p7.native.green.y") || level.contains("p7.native.white.x") || level.contains("p7.native.white.y") ||
		   level.contains("p7.target.filename") ||
		   level.contains("p7.enabled"))
		{
			readColorAlignment(dao, level);
		}
		else
		if(level.contains("color.selection"))
		{
			readDisplayColorSelection(dao, level);
		}
		else
		if(level.contains("keystone.hor") || level.contains("keystone.ver"))
		{
			readKeystone(dao, level);
		}
	}

	/**
	 * Reads each requested edge into the dao separately, so one failing edge does not stop the
	 * others.
	 */
	public void readBlanking(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());
		// Holds the most recent read failure. If several edges fail, only the last exception is
		// rethrown, and the earlier ones are only logged.
		ConnectionException error = null;

		if (level.contains("blank.all") || level.contains("blank.top"))
		{
			try
			{
				dao.setBlankingTop(connector.readUnsignedInt(dao.getProjector().getAddress(), "blank.top"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("blanking top", e);
				error = e;
			}
		}

		if (level.contains("blank.all") || level.contains("blank.bottom"))
		{
			try
			{
				dao.setBlankingBottom(connector.readUnsignedInt(dao.getProjector().getAddress(), "blank.bottom"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("blanking bottom", e);
				error = e;
			}
		}

		if (level.contains("blank.all") || level.contains("blank.left"))
		{
			try
			{
				dao.setBlankingLeft(connector.readUnsignedInt(dao.getProjector().getAddress(), "blank.left"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("blanking left", e);
				error = e;
			}
		}

		if (level.contains("blank.all") || level.contains("blank.right"))
		{
			try
			{
				dao.setBlankingRight(connector.readUnsignedInt(dao.getProjector().getAddress(), "blank.right"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("blanking right", e);
				error = e;
			}
		}

		if (error != null) {
			throw error;
		}
	}

	/**
	 * Writes nothing unless level names one of the four edges. A failure is logged and rethrown at
	 * once, not collected.
	 */
	public void writeBlanking(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		if (level.contains("blank.top") || level.contains("blank.bottom") || level.contains("blank.left") || level.contains("blank.right"))
		{
			Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());
			try
			{
				connector.writeSettingValue(dao.getProjector().getAddress(), level, dao.getSettingAsInt(level));
			}
			catch (ConnectionException e)
			{
				logSettingWriteError("blanking", e);
				throw e;
			}
		}
	}

	/**
	 * Fills target points, native points, the target file name and the enable flag, each group
	 * only when level asks for it or contains "p7.all". Failures are collected like in
	 * readBlanking, and the last one is rethrown after all requested groups are tried.
	 */
	public void readColorAlignment(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		ConnectionException error = null;
		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());

		if(level.contains("p7.all") || level.contains("p7.target.blue.x") || level.contains("p7.target.blue.y") || level.contains("p7.target.red.x") || level.contains("p7.target.red.y") ||
		   level.contains("p7.target.green.x") || level.contains("p7.target.green.y") || level.contains("p7.target.magenta.x") || level.contains("p7.target.magenta.y") ||
		   level.contains("p7.target.cyan.x") || level.contains("p7.target.cyan.y") || level.contains("p7.target.yellow.x") || level.contains("p7.target.yellow.y") ||
		   level.contains("p7.target.white.x") || level.contains("p7.target.white.y"))
		{
			try
			{
				int[] data = new int[1];
				data[0] = 0;

				// The one-element array holding 0 is passed as the request argument, and the
				// returned array replaces it.
				data = connector.readData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_READ_P7_TCGD_1, data);
				// A missing or short reply does not count as an error: all fourteen target
				// coordinates are zeroed and no exception is recorded.
				if (data == null) {
					getLogger().debug("Could not read P7, setting values to 0");
					dao.setTargetColors(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
				}
				else if (data.length < 120) {
					getLogger().debug("Could not read P7, data invalid");
					dao.setTargetColors(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
				}
				else
				{
					// Each coordinate is two entries, high byte first. For example data[0] = 2 and
					// data[1] = 188 give redX = (2 << 8) + 188 = 700, the inverse of the split in
					// writeSettings.
					int i = 0;
					int redX = (data[i] << 8) + data[i+1];
					i += 2;
					int redY = (data[i] << 8) + data[i+1];
					i += 2;
					i += 2; // Skip RED Luminance

					int greenX = (data[i] << 8) + data[i+1];
					i += 2;
					int greenY = (data[i] << 8) + data[i+1];
					i += 2;
					i += 2; // Skip GREEN Luminance

					int blueX = (data[i] << 8) + data[i+1];
					i += 2;
					int blueY = (data[i] << 8) + data[i+1];
					i += 2;
					i += 2; // Skip BLUE Luminance

					int magentaX = (data[i] << 8) + data[i+1];
					i += 2;
					int magentaY = (data[i] << 8) + data[i+1];
					i += 2;
					i += 2; // Skip MAGENTA Luminance

					int cyanX = (data[i] << 8) + data[i+1];
					i += 2;
					int cyanY = (data[i] << 8) + data[i+1];
					i += 2;
					i += 2; // Skip CYAN Luminance

					int yellowX = (data[i] << 8) + data[i+1];
					i += 2;
					int yellowY = (data[i] << 8) + data[i+1];
					i += 2;
					i += 2; // Skip YELLOW Luminance

					int whiteX = (data[i] << 8) + data[i+1];
					i += 2;
					int whiteY = (data[i] << 8) + data[i+1];
					i += 2;

					// The setter takes white before magenta, cyan and yellow, which is not the
					// order in which the record stores them.
					dao.setTargetColors(redX, redY, greenX, greenY, blueX, blueY, whiteX, whiteY, magentaX, magentaY, cyanX, cyanY, yellowX, yellowY);
				}
			}
			catch (ConnectionException e)
			{
				logErrorMsg("Failed to read target P7 settings", e);
				error = e;
			}
		}

		if(level.contains("p7.all") || level.contains("p7.native.blue.x") || level.contains("p7.native.blue.y") || level.contains("p7.native.red.x") || level.contains("p7.native.red.y") ||
		   level.contains("p7.native.green.x") || level.contains("p7.native.green.y") || level.contains("p7.native.white.x") || level.contains("p7.native.white.y"))
		{
			try
			{
				int[] data = new int[1];
				data[0] = 0;

				// The native record has no luminance slots and only four colours, so 16 entries
				// are parsed.
				data = connector.readData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_READ_P7_MCGD, data);
				// A short reply is turned into a ConnectionException, which the catch below logs
				// and records like any other read failure.
				if (data == null || (data.length < 20)) {
					throw new ConnectionException("P7 native data length to short");
				}

				int i = 0;
				int redX = (data[i] << 8) + data[i+1];
				i += 2;
				int redY = (data[i] << 8) + data[i+1];
				i += 2;

				int greenX = (data[i] << 8) + data[i+1];
				i += 2;
				int greenY = (data[i] << 8) + data[i+1];
				i += 2;

				int blueX = (data[i] << 8) + data[i+1];
				i += 2;
				int blueY = (data[i] << 8) + data[i+1];
				i += 2;

				int whiteX = (data[i] << 8) + data[i+1];
				i += 2;
				int whiteY = (data[i] << 8) + data[i+1];
				i += 2;

				dao.setNativeColors(redX, redY, greenX, greenY, blueX, blueY, whiteX, whiteY);
			}
			catch (ConnectionException e)
			{
				logErrorMsg("Failed to read native P7 settings", e);
				error = e;
			}
		}

		// The file name and the enable flag use their own commands and are read even when the
		// colour reads above have failed.
		if(level.contains("p7.all") || level.contains("p7.target.filename"))
		{
			try
			{
				String filename = connector.readCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_READ_P7_TCGD_4);
				getLogger().info("Read P7 Target file = '" + filename + "'");
				dao.setP7TargetFilename(filename);
			}
			catch (ConnectionException e)
			{
				logErrorMsg("Failed to read target P7 filename", e);
				error = e;
			}
		}

		if(level.contains("p7.all") || level.contains("p7.enabled"))
		{
			try
			{
				boolean b = connector.readBoolean(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_READ_P7_TCGD_ENABLE);
				getLogger().info("Read P7 enabled = " + Boolean.toString(b));
				dao.setP7Enabled(b);
			}
			catch (ConnectionException e)
			{
				logErrorMsg("Failed to read target P7 enable", e);
				error = e;
			}
		}

		if (error != null) {
			throw error;
		}
	}

	/**
	 * Reads the four edges, status and three black levels. Each read is tried on its own, and the
	 * last failure is rethrown at the end.
	 */
	public void readScenergix(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		ConnectionException error = null;
		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());

		if (level.contains("scenergix.all") || level.contains("scenergix.top"))
		{
			try
			{
				dao.setScenergixTop(connector.readUnsignedInt(dao.getProjector().getAddress(), "scenergix.top"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, top", e);
				error = e;
			}
		}

		if (level.contains("scenergix.all") || level.contains("scenergix.bottom"))
		{
			try
			{
				dao.setScenergixBottom(connector.readUnsignedInt(dao.getProjector().getAddress(), "scenergix.bottom"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, bottom", e);
				error = e;
			}
		}

		if (level.contains("scenergix.all") || level.contains("scenergix.left"))
		{
			try
			{
				dao.setScenergixLeft(connector.readUnsignedInt(dao.getProjector().getAddress(), "scenergix.left"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, left", e);
				error = e;
			}
		}

		if (level.contains("scenergix.all") || level.contains("scenergix.right"))
		{
			try
			{
				dao.setScenergixRight(connector.readUnsignedInt(dao.getProjector().getAddress(), "scenergix.right"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, right", e);
				error = e;
			}
		}

		if (level.contains("scenergix.all") || level.contains("scenergix.status"))
		{
			try
			{
				// The status read takes no request argument, unlike the P7 reads.
				int[] data = connector.readData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_SCENERGIX_STATUS_READ);
				// An empty reply becomes a ConnectionException, so data[0] is read only when at
				// least one entry exists.
				if (data.length <= 0) {
					throw new ConnectionException("invalid length of data returned");
				}
				dao.setScenergixStatus(data[0]);
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, status", e);
				error = e;
			}
		}

		// The RGB blacklevel are part of the scenergix data object,
		// but they are read individually
		if (level.contains("scenergix.all") || level.contains("scenergix.blacklevel.red"))
		{
			try
			{
				dao.setScenergixBlackLevelRed(connector.readUnsignedInt(dao.getProjector().getAddress(), "scenergix.blacklevel.red"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, blacklevel-red", e);
				error = e;
			}
		}

		if (level.contains("scenergix.all") || level.contains("scenergix.blacklevel.green"))
		{
			try
			{
				dao.setScenergixBlackLevelGreen(connector.readUnsignedInt(dao.getProjector().getAddress(), "scenergix.blacklevel.green"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, blacklevel-green", e);
				error = e;
			}
		}

		if (level.contains("scenergix.all") || level.contains("scenergix.blacklevel.blue"))
		{
			try
			{
				dao.setScenergixBlackLevelBlue(connector.readUnsignedInt(dao.getProjector().getAddress(), "scenergix.blacklevel.blue"));
			}
			catch (ConnectionException e)
			{
				logSettingReadError("scenergix, blacklevel-blue", e);
				error = e;
			}
		}

		if (error != null) {
			throw error;
		}
	}

	/**
	 * Unlike writeBlanking, this method does not check level itself, so it relies on its caller to
	 * pass a scenergix edge key.
	 */
	public void writeScenergix(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());
		try
		{
			connector.writeSettingValue(dao.getProjector().getAddress(), level, dao.getSettingAsInt(level));
		}
		catch (ConnectionException e)
		{
			logSettingWriteError("scenergix", e);
			throw e;
		}
	}

	/**
	 * Reads the disabled-colour word and stores its inverse as the display colour. A failure is
	 * rethrown at once.
	 */
	public void readDisplayColorSelection(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());
		try
		{
			int[] data = connector.readData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_DISPLAY_COLOR_DISABLE_READ);
			// A reply of any length other than exactly one leaves the dao unchanged without an
			// error.
			if (data.length == 1) {
				int val = ~(data[0]);
				dao.setDisplayColor(val);
			}
		}
		catch (ConnectionException e)
		{
			logErrorMsg("Failed to read display color selection", e);
			throw e;
		}
	}

	/**
	 * Only the keys "keystone.hor" and "keystone.ver" trigger reads here. There is no "all" form
	 * for keystone.
	 */
	public void readKeystone(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		ConnectionException error = null;
		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());

		if (level.contains("keystone.hor"))
		{
			try
			{
				// Keystone is read as a signed value, unlike the edge settings, which are read
				// unsigned.
				int val = connector.readSignedInt(dao.getProjector().getAddress(), "keystone.hor");
				dao.setKeystone(ProjectorAlignmentDataObject.KeystoneCorrection.Horizontal, val);
			}
			catch (ConnectionException e)
			{
				logSettingReadError("keystone, horizontal", e);
				error = e;
			}
		}

		if (level.contains("keystone.ver"))
		{
			try
			{
				int val = connector.readSignedInt(dao.getProjector().getAddress(), "keystone.ver");
				dao.setKeystone(ProjectorAlignmentDataObject.KeystoneCorrection.Vertical, val);
			}
			catch (ConnectionException e)
			{
				logSettingReadError("keystone, vertical", e);
				error = e;
			}
		}

		if (error != null) {
			throw error;
		}
	}

	/**
	 * Uses level as the setting key like the other single-value writes. If level contains both
	 * keystone keys, only one key string is passed as given.
	 */
	public void writeKeystone(ProjectorAlignmentDataObject dao, String level) throws ApplyException, ConnectionException
	{
		Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());
		try
		{
			connector.writeSettingValue(dao.getProjector().getAddress(), level, dao.getSettingAsInt(level));
		}
		catch (ConnectionException e)
		{
			logSettingWriteError("keystone", e);
			throw e;
		}
	}
}
