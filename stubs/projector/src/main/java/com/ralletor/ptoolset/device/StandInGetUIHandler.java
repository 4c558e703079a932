// Stand-in for a projector device plug-in's "ptoolsetcore.getUI" handler (not part of the product): hands out the project's dialogs.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.Framework;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.plugin.extensionhandlers.AbstractGetUIExtensionHandler;
import com.ralletor.ptoolset.core.ui.input.InputModeDialog;
import com.ralletor.ptoolset.core.ui.projector.InputLockingDialog;

import java.awt.Component;
import java.awt.Dialog;

/**
 * The user interfaces of the stand-in projector type, one method per "ui.type" of the GetUI extension hook.
 */
public class StandInGetUIHandler extends AbstractGetUIExtensionHandler
{
	@Override
	protected Component getUIProjectorAdvancedControl(AbstractProjectorDataObject projector)
	{
		return new StandInAdvancedControlDialog(projector);
	}

	@Override
	protected Component getUIProjectorScanSerial()
	{
		return owner instanceof Dialog ? new StandInSerialScannerDialog((Dialog) owner) : new StandInSerialScannerDialog(Framework.getParentFrame());
	}

	@Override
	protected Component getUIProjectorScanEthernet()
	{
		return owner instanceof Dialog ? new StandInProjectorScannerDialog((Dialog) owner) : new StandInProjectorScannerDialog(Framework.getParentFrame());
	}

	@Override
	protected Component getUIInputLoadAll(AbstractProjectorDataObject projector)
	{
		return inputFiles(projector, "Load [ALL]", "*", true, "Load");
	}

	@Override
	protected Component getUIInputLoadFit(AbstractProjectorDataObject projector)
	{
		return inputFiles(projector, "Load [FIT]", "*.img", true, "Load");
	}

	@Override
	protected Component getUIInputSave(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUIInputRename(AbstractProjectorDataObject projector)
	{
		return inputFiles(projector, "Rename", "*", true, "Rename");
	}

	@Override
	protected Component getUIInputDelete(AbstractProjectorDataObject projector)
	{
		return inputFiles(projector, "Delete", "*", false, "Delete");
	}

	@Override
	protected Component getUIInputModeSelection(ProjectorInputDataObject input)
	{
		return new InputModeDialog(input, new StandInInputIdentifierMap());
	}

	@Override
	protected Component getUIInputLockSelection(ProjectorInputDataObject input)
	{
		return new InputLockingDialog(input.getProjector());
	}

	@Override
	protected Component getUIInputSettings(ProjectorInputDataObject input)
	{
		return new StandInInputSettingsDialog(input);
	}

	@Override
	protected Component getUILayoutLoad(AbstractProjectorDataObject projector)
	{
		return layoutDialog(projector, "Load layout", "Open", false);
	}

	@Override
	protected Component getUILayoutSave(AbstractProjectorDataObject projector)
	{
		return layoutDialog(projector, "Save layout", "Save", false);
	}

	@Override
	protected Component getUILayoutSaveAs(AbstractProjectorDataObject projector)
	{
		return layoutDialog(projector, "Save layout as", "Save", true);
	}

	@Override
	protected Component getUILayoutRename(AbstractProjectorDataObject projector)
	{
		return layoutDialog(projector, "Rename layout", "Rename", true);
	}

	@Override
	protected Component getUILayoutDelete(AbstractProjectorDataObject projector)
	{
		return layoutDialog(projector, "Delete layout", "Delete", false);
	}

	/** A file dialog on the projector's input files (the name field shown where a name may be typed). */
	private static Component inputFiles(AbstractProjectorDataObject projector, String title, String filter, boolean nameField, String actionLabel)
	{
		StandInFileDialog dialog = new StandInFileDialog(projector, title, ProjectorDirectoryProfileDataObject.PROFILE_SECTION_IMAGES, StandInDirectoryProfileDataObject.DIR_IMAGES, filter);
		dialog.setSaveMode(nameField);
		dialog.setActionButtonLabel(actionLabel);
		return dialog;
	}

	/** A file dialog on the projector's layout files (the name field shown for save as / rename); the layout action sets its command. */
	private static Component layoutDialog(AbstractProjectorDataObject projector, String title, String button, boolean nameEntry)
	{
		StandInFileDialog dialog = new StandInFileDialog(projector, title, ProjectorDirectoryProfileDataObject.PROFILE_SECTION_LAYOUT, StandInDirectoryProfileDataObject.DIR_LAYOUTS, "*");
		dialog.setSaveMode(nameEntry);
		dialog.setActionButtonLabel(button);
		return dialog;
	}
}
