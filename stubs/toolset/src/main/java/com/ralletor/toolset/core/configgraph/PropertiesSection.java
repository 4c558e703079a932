// Stand-in for the Toolset host's PropertiesSection (com.ralletor.toolset.core.configgraph): the panel beside the graph that shows a device's properties.
package com.ralletor.toolset.core.configgraph;

import com.ralletor.toolset.core.ui.PropertiesPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The section beside the configuration graph; the desktop controller puts the properties panel of the activated device in it.
 */
public class PropertiesSection extends JPanel
{
	private static final long serialVersionUID = 1L;
	private PropertiesPanel propertiesPanel;

	/**
	 * Creates an empty section.
	 */
	public PropertiesSection()
	{
		super(new BorderLayout());
	}

	/**
	 * Shows the panel in the section, replacing what was there; a different panel shown before is cleaned up.
	 * @param panel the properties panel
	 */
	public void setPropertiesPanel(PropertiesPanel panel)
	{
		if (propertiesPanel != null && propertiesPanel != panel)
		{
			propertiesPanel.cleanUp();
		}
		removeAll();
		setLayout(new BorderLayout());
		propertiesPanel = panel;
		if (panel != null)
		{
			add(panel, BorderLayout.CENTER);
		}
		refreshUI();
	}

	/** @return the properties panel shown, or null */
	public PropertiesPanel getPropertiesPanel()
	{
		return propertiesPanel;
	}

	/**
	 * Empties the section (the panel shown is cleaned up).
	 */
	public void reset()
	{
		setPropertiesPanel(null);
	}

	/**
	 * Lays out and repaints the section after its content changed.
	 */
	public void refreshUI()
	{
		revalidate();
		repaint();
	}
}
