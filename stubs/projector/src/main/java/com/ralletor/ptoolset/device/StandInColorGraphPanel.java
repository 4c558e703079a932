// Stand-in for a projector device plug-in's P7 colour panel (not part of the product): the project's colour graph with a preset choice.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.ui.aligment.colordiagram.AbstractColorGraphPanel;
import com.ralletor.toolset.core.apply.ApplyFactory;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The P7 colour alignment of the stand-in projector: the project's colour graph and side panel (chromaticities in
 * ten-thousandths, as the projector sends them). Load offers the projector's target files and loads the one chosen;
 * when the panel stops showing (another tab, another device) unsaved changes are saved or reverted (onHide).
 */
public class StandInColorGraphPanel extends AbstractColorGraphPanel implements HierarchyListener
{
	private static final long serialVersionUID = 1L;

	/** Data units per chromaticity unit. */
	public static final float WEIGHT = 10000f;

	/** The projector's directory of P7 target files. */
	public static final String P7_DIRECTORY = "/tcgd/";

	/**
	 * Creates the panel.
	 * @param dao the projector's alignment
	 */
	public StandInColorGraphPanel(ProjectorAlignmentDataObject dao)
	{
		super(dao, WEIGHT);
		addHierarchyListener(this);
	}

	/**
	 * Lets the user choose one of the projector's target files (the active one proposed) and loads it.
	 */
	@Override
	public void loadPresetAction()
	{
		StandInDirectoryProfileDataObject profile = new StandInDirectoryProfileDataObject(alignmentDAO.getProjector());
		profile.setForTCGD(P7_DIRECTORY);
		try
		{
			ApplyFactory.getInstance().retrieve(profile);
		}
		catch (Exception e)
		{
			getLogger().error("Failed to list the P7 target files", e);
			return;
		}
		List<String> files = profile.getProfileList();
		Object name = JOptionPane.showInputDialog(this, "Target file of the projector", "Load P7 target",
				JOptionPane.QUESTION_MESSAGE, null, files == null ? null : files.toArray(), alignmentDAO.getP7TargetFilename());
		if (name != null && !name.toString().trim().isEmpty())
		{
			alignmentDAO.setP7TargetFilename(name.toString().trim());
			try
			{
				ApplyFactory.getInstance().apply(alignmentDAO, ProjectorAlignmentDataObject.SETTING_P7_TARGET_FILENAME);
			}
			catch (Exception e)
			{
				getLogger().error("Failed to load P7 target file " + name, e);
			}
		}
	}

	/**
	 * Saves or reverts the changes when the panel stops showing.
	 */
	@Override
	public void hierarchyChanged(HierarchyEvent e)
	{
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !isShowing())
		{
			onHide();
		}
	}

	@Override
	public void cleanUp()
	{
		removeHierarchyListener(this);
		onHide();
		super.cleanUp();
	}
}
