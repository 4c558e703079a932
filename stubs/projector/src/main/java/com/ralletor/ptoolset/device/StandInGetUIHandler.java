// Stand-in for a projector device plug-in's "ptoolsetcore.getUI" handler (not part of the product): hands out the project's dialogs.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.plugin.extensionhandlers.AbstractGetUIExtensionHandler;

import java.awt.Component;

/**
 * The user interfaces of the stand-in projector type, one method per "ui.type" of the GetUI extension hook.
 */
public class StandInGetUIHandler extends AbstractGetUIExtensionHandler
{
	@Override
	protected Component getUIProjectorAdvancedControl(AbstractProjectorDataObject projector)
	{
		return null;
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
		return null;
	}

	@Override
	protected Component getUIInputLoadFit(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUIInputSave(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUIInputRename(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUIInputDelete(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUIInputModeSelection(ProjectorInputDataObject input)
	{
		return null;
	}

	@Override
	protected Component getUIInputLockSelection(ProjectorInputDataObject input)
	{
		return null;
	}

	@Override
	protected Component getUIInputSettings(ProjectorInputDataObject input)
	{
		return null;
	}

	@Override
	protected Component getUILayoutLoad(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUILayoutSave(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUILayoutSaveAs(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUILayoutRename(AbstractProjectorDataObject projector)
	{
		return null;
	}

	@Override
	protected Component getUILayoutDelete(AbstractProjectorDataObject projector)
	{
		return null;
	}
}
