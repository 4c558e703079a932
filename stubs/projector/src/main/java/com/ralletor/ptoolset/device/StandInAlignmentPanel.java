// Stand-in for a projector device plug-in's alignment page (not part of the product): the project's alignment panels in sub-tabs.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.config.ui.align.ColorSelectionPanel;
import com.ralletor.ptoolset.config.ui.align.GammaPanel;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.ui.aligment.BlankingManipulationPanel;
import com.ralletor.ptoolset.core.ui.aligment.KeystonePanel;
import com.ralletor.ptoolset.core.ui.aligment.ScenergixManipulationPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The Alignment category of the stand-in projector: keystone, blanking, Scenergix, colour (colour selection and gamma)
 * and P7 colour, each a sub-tab holding the project's panels. It is no refreshable panel itself: the category page
 * refreshes and cleans up the project's panels inside it.
 */
public class StandInAlignmentPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the sub-tabs for a projector with an alignment data object.
	 * @param projector the projector
	 */
	public StandInAlignmentPanel(AbstractProjectorDataObject projector)
	{
		super(new BorderLayout());
		ProjectorAlignmentDataObject alignment = projector.getAlignmentDAO();
		Dimension panel = projector.getProjectorResolution();
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Keystone", top(new KeystonePanel(alignment)));
		tabs.addTab("Blanking", top(new BlankingManipulationPanel(panel, alignment)));
		tabs.addTab("Scenergix", top(new ScenergixManipulationPanel(panel, alignment)));
		Box colour = Box.createVerticalBox();
		colour.add(new ColorSelectionPanel(projector));
		colour.add(new GammaPanel(alignment));
		tabs.addTab("Colour", top(colour));
		tabs.addTab("P7 colour", new JScrollPane(new StandInColorGraphPanel(alignment)));
		add(tabs, BorderLayout.CENTER);
	}

	/** @return a scrolling panel with the component at its top */
	private static JScrollPane top(JComponent component)
	{
		JPanel north = new JPanel(new BorderLayout());
		north.add(component, BorderLayout.NORTH);
		return new JScrollPane(north);
	}
}
