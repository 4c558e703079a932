// Stand-in for a projector device plug-in's input settings panel (not part of the product): the default panel with its extra dialogs.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.input.AutoPictureAlignmentPanel;
import com.ralletor.ptoolset.core.ui.input.DefaultInputSettingsPanel;
import com.ralletor.ptoolset.core.ui.input.InputBalanceDialog;
import com.ralletor.util.ui.UIUtils;

import javax.swing.JOptionPane;

/**
 * The project's default input settings panel with the buttons for aspect ratio, colour balance, input balance and
 * auto alignment shown; each opens its dialog over the input settings dialog.
 */
public class StandInInputSettingsPanel extends DefaultInputSettingsPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param input the input whose settings are shown
	 */
	public StandInInputSettingsPanel(ProjectorInputDataObject input)
	{
		super(input);
	}

	@Override
	protected void onAspectRatioControl()
	{
		new StandInAspectRatioDialog(UIUtils.getDialog(this), inputDAO).setVisible(true);
	}

	@Override
	protected void onColorTemperatureControl()
	{
		new StandInColorBalanceDialog(UIUtils.getDialog(this), inputDAO).setVisible(true);
	}

	@Override
	protected void onInputBalanceControl()
	{
		InputBalanceDialog dialog = new InputBalanceDialog(UIUtils.getDialog(this), inputDAO);
		dialog.setParentInputSettingsPanel(this);
		dialog.setVisible(true);
	}

	@Override
	protected void onAutoAlignControl()
	{
		JOptionPane.showMessageDialog(this, new AutoPictureAlignmentPanel(), "Auto picture alignment", JOptionPane.PLAIN_MESSAGE);
	}

	@Override
	protected boolean checkShowAspectRatioControl()
	{
		return true;
	}

	@Override
	protected boolean checkShowAutoAlignControl()
	{
		return true;
	}

	@Override
	protected boolean checkShowColorTemperatureControl()
	{
		return true;
	}

	@Override
	protected boolean checkShowInputBalanceControl()
	{
		return true;
	}
}
