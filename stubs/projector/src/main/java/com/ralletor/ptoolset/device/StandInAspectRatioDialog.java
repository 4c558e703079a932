// Stand-in for a projector device plug-in's aspect-ratio dialog (not part of the product): "change" picks one of the projector's aspect ratios.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.input.InputAspectRatioDialog;
import com.ralletor.toolset.core.apply.ApplyException;

import java.awt.Dialog;

/**
 * The project's aspect-ratio dialog of an input; its change button lists the projector's aspect ratio files and applies
 * the one chosen (by its name without extension).
 */
public class StandInAspectRatioDialog extends InputAspectRatioDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param owner the dialog it is shown over
	 * @param input the input
	 */
	public StandInAspectRatioDialog(Dialog owner, ProjectorInputDataObject input)
	{
		super(owner, input);
	}

	@Override
	protected void onChangeButtonPressed()
	{
		StandInFileDialog.choose(this, inputDao.getProjector(), "Aspect ratio", ProjectorDirectoryProfileDataObject.PROFILE_SECTION_ASPECTRATIOS,
				StandInDirectoryProfileDataObject.DIR_ASPECT_RATIOS, name ->
				{
					try
					{
						inputDao.applyAspectRatio(name);
					}
					catch (ApplyException e)
					{
						getLogger().error("Aspect ratio '" + name + "' not applied: " + e.getMessage(), e);
					}
					aspectRatioPanel.refreshUI();
				});
	}
}
