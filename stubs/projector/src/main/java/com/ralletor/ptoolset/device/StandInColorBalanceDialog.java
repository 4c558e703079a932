// Stand-in for a projector device plug-in's colour-balance dialog (not part of the product): "change" picks one of the projector's colour temperatures.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.input.ColorBalanceDialog;
import com.ralletor.toolset.core.apply.ApplyException;

import java.awt.Dialog;

/**
 * The project's colour-balance dialog of an input; its change button lists the projector's colour temperature files and
 * applies the one chosen as the input's colour temperature mode (by its name without extension).
 */
public class StandInColorBalanceDialog extends ColorBalanceDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param owner the dialog it is shown over
	 * @param input the input
	 */
	public StandInColorBalanceDialog(Dialog owner, ProjectorInputDataObject input)
	{
		super(owner, input);
	}

	@Override
	protected void onChangeButtonPressed()
	{
		StandInFileDialog.choose(this, inputDao.getProjector(), "Colour temperature", ProjectorDirectoryProfileDataObject.PROFILE_SECTION_COLORTEMP,
				StandInDirectoryProfileDataObject.DIR_COLOR_TEMPERATURES, name ->
				{
					try
					{
						inputDao.applyColorTemperatureMode(name);
					}
					catch (ApplyException e)
					{
						getLogger().error("Colour temperature '" + name + "' not applied: " + e.getMessage(), e);
					}
					colorBalancePanel.refreshUI();
				});
	}
}
