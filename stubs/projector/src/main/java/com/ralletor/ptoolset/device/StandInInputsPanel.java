// Stand-in for a projector device plug-in's inputs page (not part of the product): lists the projector's inputs and opens their settings dialog.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.input.InputSettingsDialog;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The inputs of a projector (slot, type, active file); "Input settings..." opens the GetUI "input.settings" dialog for
 * the selected input, as the layout editor's window settings do.
 */
public class StandInInputsPanel extends JPanel implements RefreshablePanel
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getInstanceFor(StandInInputsPanel.class);

	private final AbstractProjectorDataObject projector;
	private final DefaultListModel<String> inputs = new DefaultListModel<String>();
	private final JList<String> list = new JList<String>(inputs);

	/**
	 * @param projector the projector whose inputs are shown
	 */
	public StandInInputsPanel(AbstractProjectorDataObject projector)
	{
		super(new BorderLayout());
		this.projector = projector;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton settings = new JButton("Input settings...");
		settings.addActionListener(e -> openInputSettings());
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(settings, BorderLayout.SOUTH);
	}

	@Override
	public void refreshFromHardware()
	{
		for (ProjectorInputDataObject input : projector.getAllInputs())
		{
			try
			{
				ApplyFactory.getInstance().retrieve(input, "input.general.data");
			}
			catch (Exception e)
			{
				logger.error("Input " + input.getSlotNumber() + " not read: " + e.getMessage());
			}
		}
	}

	@Override
	public void refreshUI()
	{
		int selected = list.getSelectedIndex();
		inputs.clear();
		for (ProjectorInputDataObject input : projector.getAllInputs())
		{
			inputs.addElement(input.getSlotNumber() + ": " + input.getType() + " - " + input.getActiveFile());
		}
		list.setSelectedIndex(Math.max(selected, 0));
	}

	/** Opens the settings dialog of the selected input; it shows once the input is read. */
	public void openInputSettings()
	{
		List<ProjectorInputDataObject> all = projector.getAllInputs();
		if (list.getSelectedIndex() < 0 || list.getSelectedIndex() >= all.size())
		{
			return;
		}
		Component component = GetUIExtension.getUI(projector.getType(), all.get(list.getSelectedIndex()), "input.settings");
		if (component instanceof InputSettingsDialog)
		{
			InputSettingsDialog dialog = (InputSettingsDialog) component;
			Framework.getMainWindow().center(dialog);
			dialog.setClosedActionListerner(e -> refreshUI());
			dialog.refreshUI();
		}
	}
}
