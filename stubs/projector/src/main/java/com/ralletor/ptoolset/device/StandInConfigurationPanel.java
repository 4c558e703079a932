// Stand-in for a projector device plug-in's configuration panel (not part of the product): the project's panels in category tabs.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.config.ui.general.AbstractConfigurationPanel;
import com.ralletor.ptoolset.config.ui.lens.LensControlPanel;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.ui.ProjectorPowerControlPanel;
import com.ralletor.ptoolset.core.ui.ProjectorRuntimePanel;
import com.ralletor.ptoolset.core.ui.projector.ImageOrientationPanel;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.ui.AbstractDeviceCategoryChooserComponent;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * The properties of a stand-in projector in the Configuration workspace: one category tab per line of the constructor
 * (the tabs show sorted by title), each holding the project's panels for that category. The selected tab reads its
 * panels from the projector when it is shown.
 */
public class StandInConfigurationPanel extends AbstractConfigurationPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the tabs for a projector and selects the one used last (else the first).
	 * @param projector the projector
	 */
	public StandInConfigurationPanel(AbstractProjectorDataObject projector)
	{
		super(projector);
		addPage("Basic control", true, new StandInControlPanel(projector));
		addPage("Power", false, new ProjectorPowerControlPanel(projector), new ProjectorRuntimePanel(projector));
		addPage("Lamps", false, new StandInLampOverviewPanel(projector.getLampConfigurationDAO()));
		addPage("Lens", false, new LensControlPanel(projector.getLensDAO()));
		addPage("Projector", false, new ImageOrientationPanel(projector), new StandInCustomerIdPanel(projector), new StandInRemotePanel(projector));
		addPage("Inputs", false, new StandInInputsPanel(projector));
		addPage("Image alignment", false, new StandInAlignmentPanel(projector));
		addPage("Settings", false, StandInAdvancedControlDialog.createOpenPanel(projector));
		addPage("Communication", false, new StandInCommunicationPanel(projector));
		addPage("Layout", false, new StandInLayoutPanel(projector));
		StandInDiagnosticsDataObject diagnostics = ((StandInProjectorDataObject) projector).getDiagnosticsDAO();
		addPage("Diagnostics", false, diagnostics.getActualViewPanel(), diagnostics.getHistoryViewPanel());
		selectItem(null);
	}

	/**
	 * Adds a category tab.
	 * @param title the tab's title
	 * @param multiSelectPossible true if the tab's panels also act on the secondary-selected projectors
	 * @param panels the project's panels, top to bottom (a single panel fills the tab)
	 */
	private void addPage(String title, boolean multiSelectPossible, JComponent... panels)
	{
		addCategory(new Page(title, getDevice(), multiSelectPossible, panels));
	}

	/**
	 * A category tab holding the project's panels; they are refreshed and cleaned up with it.
	 */
	public static class Page extends AbstractDeviceCategoryChooserComponent
	{
		private static final long serialVersionUID = 1L;

		private final boolean multiSelectPossible;

		Page(String title, AbstractDeviceDataObject device, boolean multiSelectPossible, JComponent... panels)
		{
			super(title, null, device);
			this.multiSelectPossible = multiSelectPossible;
			setLayout(new BorderLayout());
			if (panels.length == 1)
			{
				add(panels[0], BorderLayout.CENTER);
			}
			else
			{
				Box box = Box.createVerticalBox();
				for (JComponent panel : panels)
				{
					box.add(panel);
					box.add(Box.createVerticalStrut(10));
				}
				add(box, BorderLayout.NORTH);
			}
		}

		@Override
		public boolean isMultiSelectModePossible()
		{
			return multiSelectPossible;
		}
	}
}
