/*
 * Executes one-shot projector commands carried by CommandDataObject instances rather than reading
 * or writing settings. process() matches the command string against a fixed set of names and hands
 * it to one handle method per command. Each handler gets a connector for the data object's
 * projector and sends a request to the projector's address; load-or-create sends a short sequence
 * instead. Handlers log connection failures and rethrow them, and process() wraps every exception
 * into an ApplyException. Only file.save gives the caller a value; the generic settings entry
 * points always throw.
 */
package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.util.List;

public class CommandReadWriter extends AbstractProjectorBasedReadWriter {

	/**
	 * Translator bound to the projection core module; it is used only to build the confirmation
	 * question in handleFileLoadCreate.
	 */
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	@Override
	public boolean isLevelSupported(String level) {
		// Any level is accepted because this read-writer is not driven by levels; the settings
		// methods below refuse every data object anyway.
		return true;
	}

	@Override
	public void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException,
	        ConnectionException, ApplyException {

		// Command objects are rejected with an unchecked exception, which steers callers to
		// process() or the handle methods. Any other type gets the checked
		// ExtensionInvokeException instead.
		if (dao instanceof CommandDataObject) {
			throw new UnsupportedOperationException(
			        "readSettings() is not supported for CommandDataObject. Use the hanlde() methods directly.");
		}

		throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
	}

	@Override
	public void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException,
	        ConnectionException, ApplyException {

		// Same split as readSettings: commands cannot be written as settings, and other types are
		// reported as unsupported.
		if (dao instanceof CommandDataObject) {
			throw new UnsupportedOperationException(
			        "writeSettings() is not supported for CommandDataObject. Use the hanlde() methods directly.");
		}

		throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
	}

	public Object process(CommandDataObject commandDAO) throws ApplyException {
		// Placeholder result returned for every command except file.save, so a non-null return
		// does not by itself mean data came back. A null data object returns null instead.
		Object returnValue = new Object();

		// Do nothing
		if (commandDAO == null) {
			return null;
		}

		getLogger().debug("Processing command '" + commandDAO.getCommand() + "'");

		// Names are matched exactly and in this order. An unknown name is only logged: the
		// placeholder object is returned and nothing is sent to the projector.
		try {

			// File actions
			if (commandDAO.getCommand().equals("file.delete")) {
				this.handleFileDelete(commandDAO);
			}
			else if (commandDAO.getCommand().equals("file.rename")) {
				this.handleFileRename(commandDAO);
			}
			else if (commandDAO.getCommand().equals("file.save")) {
				// The only branch whose result reaches the caller: the int array read back from
				// the projector.
				returnValue = this.handleFileSave(commandDAO);
			}
			else if (commandDAO.getCommand().equals("file.load.create")) {
				this.handleFileLoadCreate(commandDAO);
			}
			else if (commandDAO.getCommand().equals("file.load")) {
				this.handleFileLoad(commandDAO);
			}
			else if (commandDAO.getCommand().equals("file.load.layout")) {
				this.handleFileLayoutLoad(commandDAO);
			}
			else if (commandDAO.getCommand().equals("file.save.layout")) {
				this.handleFileLayoutSave(commandDAO);
			}
			else if (commandDAO.getCommand().equals("file.save.layout.as")) {
				this.handleFileLayoutSaveAs(commandDAO);
			}
			else if (commandDAO.getCommand().equals(("reset.pmp.formatter"))) {
				this.handlePMPFormatterReset(commandDAO);
			}
			else if (commandDAO.getCommand().equals("restore.to.factory")) {
				this.handleRestoreToFactory(commandDAO);
			}
			else if (commandDAO.getCommand().equals("input.balance.pattern")) {
				this.handleInputBalancePattern(commandDAO);
			}
			else if (commandDAO.getCommand().equals("reset.full")) {
				this.handleFullReset(commandDAO);
			}
			else {
				getLogger().debug("The command '" + commandDAO.getCommand() + "' is not supported.");
			}
		}
		catch (Exception e) {
			// Both ConnectionException and the handlers' own ApplyException end up here. When the
			// exception carries a cause, that cause is kept and the outer message is appended;
			// otherwise the exception itself becomes the cause.
			if (e.getCause() != null) {
				throw new ApplyException("Write command failed: " + e.getMessage(), e.getCause());
			}
			else {
				throw new ApplyException("Write command failed.", e);
			}
		}
		return returnValue;
	}

	/**
	 * Sends the single command argument as a C string with the file-delete command. A null or
	 * empty name fails before any connection is made, and only connection failures are logged
	 * here.
	 */
	public void handleFileDelete(CommandDataObject dao) throws ConnectionException, ApplyException {
		String filename = dao.getCommandArgument();
		try {
			if (filename == null || filename.length() == 0)
				throw new ApplyException("filename is missing");
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_FILE_DELETE, filename);
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to delete file '" + filename + "'", e);
			throw e;
		}
	}

	/**
	 * Expects exactly two arguments, original name then target name. The whole list is sent as
	 * consecutive C strings, so its order is the order on the wire.
	 */
	public void handleFileRename(CommandDataObject dao) throws ConnectionException, ApplyException {
		List<String> list = dao.getCommandArguments();
		// Names are taken before validation so the catch block can log the original name even when
		// the list is short.
		String origName = list.size() > 0 ? list.get(0) : null;
		String destName = list.size() > 1 ? list.get(1) : null;
		try {
			if (list.size() != 2)
				throw new ApplyException("arguments missing");
			if (origName == null || origName.length() == 0)
				throw new ApplyException("original filename is missing");
			if (destName == null || destName.length() == 0)
				throw new ApplyException("target filename is missing");
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			connector.writeCStrings(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_FILE_RENAME, list);
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to rename file '" + origName + "'", e);
			throw e;
		}
	}

	/**
	 * Reads with the return-result prefix so the projector answers with a status. The element at
	 * index 2 is treated as that status, and zero raises an ApplyException. A null or shorter
	 * reply is returned as is, without a check.
	 */
	public int[] handleFileSave(CommandDataObject dao) throws ConnectionException, ApplyException {
		try {
			int[] returnData = null;
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			returnData = connector.readData(dao.getProjector().getAddress(),
			        ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_FILE_SAVE), 0);
			if (returnData != null && returnData.length > 2) {
				if (returnData[2] == 0) {
					throw new ApplyException("no or invalid data returned");
				}
			}
			return returnData;
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to save file", e);
			throw e;
		}
	}

	/**
	 * Asks the projector to suggest a file for the given name, then either loads it or, after the
	 * user confirms, creates and loads a new one. A connection failure in a step is logged twice:
	 * once by that step and once by the outer catch.
	 */
	public void handleFileLoadCreate(CommandDataObject dao) throws ConnectionException, ApplyException {
		try {
			String fileToLoad = dao.getCommandArgument();
			if (fileToLoad == null || fileToLoad.length() == 0)
				throw new ApplyException("Filename is missing");

			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			// The reply must hold at least two entries because the first is compared with the
			// second below, and a shorter list throws from get(1). Null entries become empty
			// strings.
			List<String> returnlist = connector.readCStrings(dao.getProjector().getAddress(),
			        Barco_LCDDLP_Constants.CMD_FILE_SUGGEST, fileToLoad);

			String file1String = returnlist.get(0) == null ? "" : returnlist.get(0);
			String file2String = returnlist.get(1) == null ? "" : returnlist.get(1);
			if (file1String == null || file2String == null) {
				throw new ApplyException("No filenames returned");
			}
			// Equal names mean the suggestion is the existing file, so it is loaded directly
			// without asking.
			if (file1String.equals(file2String)) {
				// An existing file name has been chosen
				try {
					connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_FILE_LOAD,
					        file1String);
				}
				catch (ConnectionException e) {
					this.logErrorMsg("Failed to load file '" + file2String + "'", e);
					throw e;
				}
			}
			else {
				// A new (not-existing) filename was suggested

				String string = translationCore.translate(
				        "Do you want to create file %newfile% based on %exfile% ?", new String[] { file2String, file1String });

				// Creation happens only when the dialog returns 1. Any other answer leaves the
				// projector untouched, and the method returns normally.
				if (MessageDialog.showConfirmDialog(string, 9) == 1) {
					try {
						// The full suggestion list is sent back, so the create command receives
						// the existing name first and the new name second. The new file is loaded
						// only after creation succeeded.
						connector.writeCStrings(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_FILE_CREATE,
						        returnlist);
					}
					catch (ConnectionException e) {
						this.logErrorMsg("Failed to create file " + file2String + "based on" + file1String, e);
						throw e;
					}

					try {
						connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_FILE_LOAD,
						        file2String);
					}
					catch (ConnectionException e) {
						this.logErrorMsg("Failed to load created file " + file2String, e);
						throw e;
					}
				}

			}
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Error during load/create file", e);
			throw e;
		}
	}

	/**
	 * Without an input, the plain load command is used. With one, the command is prefixed with the
	 * input's slot number so the file applies to that input. The filename is passed on unchecked.
	 */
	public void handleFileLoad(CommandDataObject dao) throws ConnectionException, ApplyException {
		String filename = dao.getCommandArgument();
		Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());

		if (dao.getInput() == null) {
			try {
				connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_FILE_LOAD, filename);
			}
			catch (ConnectionException e) {
				this.logErrorMsg("Failed to load file '" + filename + "'", e);
				throw e;
			}
		}
		else {
			try {
				connector.writeCString(dao.getProjector().getAddress(),
				        ReadWriterUtils.prependInputPrefix(dao.getInput().getSlotNumber(),
				                Barco_LCDDLP_Constants.CMD_FILE_LOAD), filename);
			}
			catch (ConnectionException e) {
				this.logErrorMsg("Error to load file '" + filename + "'", e);
				throw e;
			}
		}
	}

	/**
	 * Loads a layout file by name; a null or empty name fails before connecting.
	 */
	public void handleFileLayoutLoad(CommandDataObject dao) throws ConnectionException, ApplyException {
		String filename = dao.getCommandArgument();
		try {
			if (filename == null || filename.length() == 0)
				throw new ApplyException("no filename as argument");
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_LAYOUT_LOAD, filename);
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Error loading layout file '" + filename + "'", e);
			throw e;
		}
	}

	/**
	 * Saves the current layout in place. Index 2 of the reply must equal 1 for success; any other
	 * status only shows a warning dialog and the method returns normally. A missing or short reply
	 * is an error.
	 */
	public void handleFileLayoutSave(CommandDataObject dao) throws ConnectionException, ApplyException {
		try {
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			int[] returnData = connector.readData(dao.getProjector().getAddress(),
			        ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_LAYOUT_SAVE), 0);
			if (returnData != null && returnData.length > 2) {
				if (returnData[2] != 1) {
					MessageDialog.showWarningDialog("Failed to save layout file, system layout files cannot be saved.");
				}
			}
			else {
				throw new ApplyException("no return prefix on save layout message");
			}
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to save current layout file", e);
			throw e;
		}
	}

	/**
	 * Unlike handleFileLayoutSave, this sends the layout-save command as a write with the new name
	 * as argument, so no status is read back.
	 */
	public void handleFileLayoutSaveAs(CommandDataObject dao) throws ConnectionException, ApplyException {
		String filename = dao.getCommandArgument();
		try {
			if (filename == null || filename.length() == 0)
				throw new ApplyException("no filename as argument");
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			connector.writeCString(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_LAYOUT_SAVE, filename);
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to save layout file as '" + filename + "'", e);
			throw e;
		}
	}

	/**
	 * Uses the readData overload with no payload and an explicit timeout of 60000 so the projector
	 * can finish the reset before answering. Status zero at index 2 or a short reply throws, and
	 * both exception types are logged before rethrowing.
	 */
	public void handlePMPFormatterReset(CommandDataObject dao) throws ConnectionException, ApplyException {
		try {
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			int[] returnData = connector.readData(dao.getProjector().getAddress(),
			        ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_PMP_FORMATTER_RESET),
			        null, 0, 60000L);
			if (returnData != null && returnData.length > 2) {
				if (returnData[2] == 0) {
					throw new ApplyException("Reset failed");
				}
			}
			else {
				throw new ApplyException("No or invalid return data");
			}
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Error resetting PMP formatter", e);
			throw e;
		}
		catch (ApplyException e) {
			this.logErrorMsg("Error resetting PMP formatter", e);
			throw e;
		}
	}

	/**
	 * Full factory restore with no payload and a timeout of 240000, four times the reset timeout.
	 * The status rule is the same: zero at index 2 fails, and so does a short reply.
	 */
	public void handleRestoreToFactory(CommandDataObject commandDAO) throws ConnectionException, ApplyException {
		try {
			int timeout = 240000;
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(commandDAO.getProjector());
			int[] returnData = connector.readData(commandDAO.getProjector().getAddress(),
			        ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_RESTORE_TO_FACTORY),
			        null, 0, timeout);

			if (returnData != null && returnData.length > 2) {
				if (returnData[2] == 0) {
					throw new ApplyException("Restore failed");
				}
			}
			else {
				throw new ApplyException("No or invalid return data.");
			}
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to restore setting to factory values", e);
			throw e;
		}
		catch (ApplyException e) {
			this.logErrorMsg("Failed to restore setting to factory values", e);
			throw e;
		}
	}

	/**
	 * Variant that sends a one-element payload selecting what to restore. Negative values are
	 * rejected before any connection, pointing callers to the no-argument overload. Unlike that
	 * overload, an ApplyException from the status check is not logged here.
	 */
	public void handleRestoreToFactory(CommandDataObject commandDAO, int resetSetting) throws ConnectionException,
	        ApplyException {

		getLogger().debug("Resetting to factory settings for '" + resetSetting + "'");

		if (resetSetting < 0) {
			throw new IllegalStateException(
			        "The reset setting value should not be less than 0. Use the 'normal' reset instead.");
		}

		try {
			int timeout = 240000;
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(commandDAO.getProjector());

			int[] data = new int[1];
			data[0] = resetSetting;
			int[] returnData = connector.readData(commandDAO.getProjector().getAddress(),
			        ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_RESTORE_TO_FACTORY),
			        data, 0, timeout);

			if (returnData != null && returnData.length > 2) {
				if (returnData[2] == 0) {
					throw new ApplyException("Restore failed");
				}
			}
			else {
				throw new ApplyException("No or invalid return data.");
			}
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed change type.", e);
			throw e;
		}
	}

	public void handleInputBalancePattern(CommandDataObject dao) throws ConnectionException, ApplyException {

		try {
			int[] data = new int[1];
			// Argument "0" maps to 0 and any other text to 1, so "2" also sends 1. A null argument
			// throws before connecting.
			data[0] = dao.getCommandArgument().equals("0") ? 0 : 1;
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());
			// Plain write: no status is read back.
			connector.writeData(dao.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_INPUT_BALANCE_PATTERN,
			        data);
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to write input balance pattern", e);
			throw e;
		}
	}

	/**
	 * Sends the power-on-with-reinitialization command and waits up to the 60000 timeout for a
	 * status reply, with the same checks as the formatter reset.
	 */
	public void handleFullReset(CommandDataObject dao) throws ConnectionException, ApplyException {
		try {
			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao.getProjector());

			int[] returnData = connector.readData(dao.getProjector().getAddress(),
			        ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_PROJECTOR_ON_REINITIALIZE),
			        null, 0, 60000L);
			if (returnData != null && returnData.length > 2) {
				if (returnData[2] == 0) {
					throw new ApplyException("Reset failed");
				}
			}
			else {
				throw new ApplyException("No or invalid return data");
			}
		}
		catch (ConnectionException e) {
			this.logErrorMsg("Failed to power on with reinitialization", e);
			throw e;
		}
		catch (ApplyException e) {
			this.logErrorMsg("Failed to power on with reinitialization", e);
			throw e;
		}
	}
}
