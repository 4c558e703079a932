// Stand-in for a projector device plug-in's basic control page (not part of the product): joins the project's control, pattern and overview panels.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.config.ui.control.ProjectorBasicControlPanel;
import com.ralletor.ptoolset.config.ui.control.ProjectorOverviewPanel;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.ui.pattern.ControlButtonSelectionListener;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Basic control of a projector: the project's ProjectorBasicControlPanel (lamp, shutter, text) beside a
 * {@link StandInPatternPanel}, the ProjectorOverviewPanel below. The overview shows the projector's lamp, shutter, text,
 * pattern, inputs and active files, after a refresh and after each change made with the other two panels.
 */
public class StandInControlPanel extends JPanel implements RefreshablePanel, CleanablePanel, ControlButtonSelectionListener
{
	private static final long serialVersionUID = 1L;

	private final AbstractProjectorDataObject projector;
	private final ProjectorBasicControlPanel basicControl;
	private final StandInPatternPanel patterns;
	private final ProjectorOverviewPanel overview;

	/**
	 * @param projector the projector controlled (the changes also go to the secondary-selected projectors)
	 */
	public StandInControlPanel(AbstractProjectorDataObject projector)
	{
		super(new BorderLayout());
		this.projector = projector;
		basicControl = new ProjectorBasicControlPanel(projector);
		patterns = new StandInPatternPanel(projector);
		overview = new ProjectorOverviewPanel(projector.getMaxSlotCount());
		basicControl.addListener(this);
		patterns.addListener(this);
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(basicControl);
		controls.add(patterns);
		add(controls, BorderLayout.NORTH);
		add(overview, BorderLayout.CENTER);
	}

	/** A control changed the projector: the overview follows. */
	@Override
	public void onButtonChanged(String id)
	{
		updateOverview();
	}

	@Override
	public void refreshFromHardware()
	{
		basicControl.refreshFromHardware();
		patterns.refreshFromHardware();
	}

	/** Shows what was read; the basic controls work while the projector is connected. */
	@Override
	public void refreshUI()
	{
		basicControl.setEnabled(projector.isDeviceConnected());
		basicControl.refreshUI();
		patterns.refreshUI();
		updateOverview();
	}

	@Override
	public void cleanUp()
	{
		basicControl.cleanUp();
		patterns.cleanUp();
		overview.cleanUp();
	}

	private void updateOverview()
	{
		LampConfigurationDataObject lamps = projector.getLampConfigurationDAO();
		String pattern = projector.getTestPattern() == null ? "" : projector.getTestPattern();
		overview.setLampOn(lamps != null && lamps.isStatusOn());
		overview.setShutterOpen(projector.getShutter());
		overview.setTextStatus(projector.getTextOn());
		overview.setPatternOn(!pattern.isEmpty());
		overview.setPatternString(pattern);
		overview.updateInputData(projector);
	}
}
