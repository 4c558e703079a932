// Stand-in for a projector device plug-in's input settings dialog (not part of the product): the project's dialog with the stand-in's panel.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.input.AbstractInputSettingsPanel;
import com.ralletor.ptoolset.core.ui.input.InputSettingsDialog;

/**
 * The input settings dialog (menu bar with load FIT / ALL, save, rename, delete, input mode and input locking) for an
 * input of the stand-in projector. refreshUI() reads the input and shows the dialog; the viewport properties can only
 * be changed while the input has a signal.
 */
public class StandInInputSettingsDialog extends InputSettingsDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param input the input whose settings are shown
	 */
	public StandInInputSettingsDialog(ProjectorInputDataObject input)
	{
		super(input, true, true);
	}

	@Override
	protected AbstractInputSettingsPanel createInputSettingsPanel(ProjectorInputDataObject dao)
	{
		return new StandInInputSettingsPanel(dao);
	}

	@Override
	protected void onRefreshUIDone()
	{
		settingsPanel.setEnableViewportProperties(projInputDAO.hasSignal());
	}
}
