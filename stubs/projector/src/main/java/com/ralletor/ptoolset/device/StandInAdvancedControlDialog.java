// Stand-in for a projector device plug-in's advanced control dialog (not part of the product): the project's AbstractAdvancedControlDialog filled in.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.projector.AbstractAdvancedControlDialog;
import com.ralletor.ptoolset.core.ui.projector.AdvancedInputLockingPanel;
import com.ralletor.toolset.core.apply.ApplyFactory;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The advanced control dialog of the stand-in projector ("projector.advanced.control"): the project's panels (input
 * locking, no signal, switching effect, frame delay, image load, contrast enhancement) and, as the device-specific
 * panel, the project's AdvancedInputLockingPanel. The switching effect is chosen among the files of the projector's
 * effects directory.
 */
public class StandInAdvancedControlDialog extends AbstractAdvancedControlDialog
{
	private static final long serialVersionUID = 1L;

	/** The simulated projector's directory of switching effects. */
	public static final String DIR_EFFECTS = "/effects/";

	/** Set by getDeviceSpecificPanel() while the base constructor builds the dialog (so no initializer here). */
	private AdvancedInputLockingPanel advancedInputLockingPanel;

	/**
	 * Builds the dialog (not yet shown; setVisible(true) reads the projector, then shows its settings).
	 * @param projector the projector
	 */
	public StandInAdvancedControlDialog(AbstractProjectorDataObject projector)
	{
		super(projector);
	}

	/**
	 * A panel with a button that opens the projector's advanced control dialog through the "ptoolsetcore.getUI" hook.
	 * @param projector the projector
	 * @return the panel
	 */
	public static JPanel createOpenPanel(AbstractProjectorDataObject projector)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton open = new JButton("Advanced control...");
		open.addActionListener(e ->
		{
			Component dialog = GetUIExtension.getUI(projector, GetUIExtensionHook.UITYPE_PROJECTOR_ADVANCED_CONTROL);
			if (dialog != null)
			{
				dialog.setVisible(true);
			}
		});
		panel.add(open);
		return panel;
	}

	@Override
	public boolean isContrastEnhancementSupported()
	{
		return true;
	}

	@Override
	public JPanel getDeviceSpecificPanel()
	{
		if (advancedInputLockingPanel == null)
		{
			advancedInputLockingPanel = new AdvancedInputLockingPanel(projector, this);
		}
		return advancedInputLockingPanel;
	}

	/** Reads the dialog's settings, then the advanced input locking. */
	@Override
	public void refreshFromHardware()
	{
		super.refreshFromHardware();
		advancedInputLockingPanel.refreshFromHardware();
	}

	/** Shows the dialog's settings and the advanced input locking. */
	@Override
	public void refreshUI()
	{
		super.refreshUI();
		advancedInputLockingPanel.refreshUI();
	}

	/** Lets the user choose one of the projector's switching effects and applies it. */
	@Override
	protected void switchEffectActionPerformed()
	{
		StandInDirectoryProfileDataObject profile = new StandInDirectoryProfileDataObject(projector);
		profile.setForTransitionEffects(DIR_EFFECTS);
		List<String> effects = new ArrayList<String>();
		try
		{
			ApplyFactory.getInstance().retrieve(profile);
			for (String file : profile.getProfileList())
			{
				effects.add(file.replaceFirst("\\.[^.]*$", ""));
			}
		}
		catch (Exception e)
		{
			getLogger().error("Failed to read the switching effects: " + e.getMessage());
			return;
		}
		Object effect = JOptionPane.showInputDialog(this, "Switching effect", getTitle(), JOptionPane.QUESTION_MESSAGE, null,
				effects.toArray(), projector.getSwitchingEffect());
		if (effect != null)
		{
			try
			{
				projector.applySwitchingEffect((String) effect);
			}
			catch (Exception e)
			{
				getLogger().debug("Failed to apply switching effect");
			}
			sourceSwitchEffectStatusOutput.setText(projector.getSwitchingEffect());
		}
	}
}
