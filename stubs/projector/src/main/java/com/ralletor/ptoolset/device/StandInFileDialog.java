// Stand-in for a projector device plug-in's file dialog (not part of the product): lists a directory of the projector, runs the chosen file command.
package com.ralletor.ptoolset.device;

import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.ptoolset.core.ui.filemgt.AbstractProjectorProfileFileDialog;
import com.ralletor.toolset.core.apply.ApplyFactory;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Lists the files of one directory of the projector (its profile is read through ProjectorProfileReadWriter when
 * refreshUI() shows the dialog). performAction() runs the command level that the file action set as a
 * CommandDataObject: "file.load.create" and "file.save" on the name in the file name field (typed or taken from the
 * selected row), "file.delete" on the selected file, "file.rename" from the selected file to the name in the field;
 * without a command level it only tells its listeners that a file was selected.
 */
public class StandInFileDialog extends AbstractProjectorProfileFileDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * A dialog over the main window.
	 * @param projector the projector
	 * @param title the dialog's title
	 * @param section the profile section, e.g. ProjectorDirectoryProfileDataObject.PROFILE_SECTION_IMAGES
	 * @param directory the directory, e.g. StandInDirectoryProfileDataObject.DIR_IMAGES
	 * @param filter the file name filter, e.g. "*.img"
	 */
	public StandInFileDialog(AbstractProjectorDataObject projector, String title, String section, String directory, String filter)
	{
		super(projector);
		setUp(title, section, directory, filter);
	}

	/**
	 * A dialog over another dialog.
	 * @param owner the dialog it is shown over
	 * @param projector the projector
	 * @param title the dialog's title
	 * @param section the profile section
	 * @param directory the directory
	 * @param filter the file name filter
	 */
	public StandInFileDialog(Dialog owner, AbstractProjectorDataObject projector, String title, String section, String directory, String filter)
	{
		super(owner, projector);
		setUp(title, section, directory, filter);
	}

	private void setUp(String title, String section, String directory, String filter)
	{
		setTitle(title);
		profile.setProfileSectionName(section);
		profile.setDirectoryPath(directory);
		profile.setDirectoryFilter(filter);
	}

	/**
	 * Shows a dialog listing a directory; the file chosen is handed on without its extension (e.g. "16:9.asp" -> "16:9").
	 * @param owner the dialog it is shown over
	 * @param projector the projector
	 * @param title the dialog's title
	 * @param section the profile section
	 * @param directory the directory
	 * @param chosen gets the chosen name
	 */
	public static void choose(Dialog owner, AbstractProjectorDataObject projector, String title, String section, String directory, Consumer<String> chosen)
	{
		StandInFileDialog dialog = new StandInFileDialog(owner, projector, title, section, directory, "*");
		dialog.addActionPerformedListener(e ->
		{
			String file = (String) dialog.getSelectedRow().get(0);
			chosen.accept(file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file);
		});
		dialog.refreshUI();
	}

	@Override
	protected ProjectorDirectoryProfileDataObject createProfile(AbstractProjectorDataObject projector)
	{
		return new StandInDirectoryProfileDataObject(projector);
	}

	@Override
	public void performAction()
	{
		List<Object> selected = getSelectedRow();
		String selectedFile = selected == null ? null : (String) selected.get(0);
		if (commandLevel == null)
		{
			if (selectedFile != null)
			{
				notifyActionPerformedListeners();
			}
			return;
		}
		List<String> arguments = new ArrayList<String>();
		if (CommandDataObject.COMMAND_FILE_RENAME.equals(commandLevel) || CommandDataObject.COMMAND_FILE_DELETE.equals(commandLevel))
		{
			arguments.add(selectedFile);
		}
		if (!CommandDataObject.COMMAND_FILE_DELETE.equals(commandLevel))
		{
			arguments.add(getFilename());
		}
		try
		{
			ApplyFactory.getInstance().apply(new CommandDataObject(projector, commandLevel, arguments), commandLevel);
			notifyActionPerformedListeners();
		}
		catch (Exception e)
		{
			MessageDialog.showErrorDialog("'" + commandLevel + "' of " + arguments + " failed: " + e.getMessage(), e);
		}
	}
}
