// Stand-in for the Toolset host's ConfigGraphPanel (com.ralletor.toolset.core.configgraph): the panel holding the graph components and the selection.
package com.ralletor.toolset.core.configgraph;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JViewport;

/**
 * The configuration graph: one {@link AbstractGraphComponent} per device, a selected component and secondary-selected ones.
 */
public class ConfigGraphPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final Logger logger = Logger.getInstanceFor(this);
	private AbstractGraphComponent selected;
	private final List<AbstractGraphComponent> secondaries = new ArrayList<AbstractGraphComponent>();

	/**
	 * Creates an empty graph.
	 */
	public ConfigGraphPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 20, 20));
		setBackground(Color.WHITE);
	}

	/**
	 * In a scroll pane the graph is as wide as the view and its components wrap into rows, so it scrolls vertically.
	 * @return the size of the wrapped rows
	 */
	@Override
	public Dimension getPreferredSize()
	{
		if (!(getParent() instanceof JViewport))
		{
			return super.getPreferredSize();
		}
		FlowLayout layout = (FlowLayout) getLayout();
		int width = getParent().getWidth();
		for (Component c : getComponents())
		{
			width = Math.max(width, c.getPreferredSize().width + 2 * layout.getHgap());
		}
		int x = layout.getHgap();
		int y = layout.getVgap();
		int rowHeight = 0;
		for (Component c : getComponents())
		{
			Dimension d = c.getPreferredSize();
			if (x > layout.getHgap() && x + d.width + layout.getHgap() > width)
			{
				y += rowHeight + layout.getVgap();
				x = layout.getHgap();
				rowHeight = 0;
			}
			x += d.width + layout.getHgap();
			rowHeight = Math.max(rowHeight, d.height);
		}
		return new Dimension(width, y + rowHeight + layout.getVgap());
	}

	/**
	 * Adds a graph component to the graph.
	 * @param gc the component
	 */
	public void addGraphComponent(AbstractGraphComponent gc)
	{
		add(gc);
		revalidate();
		repaint();
	}

	/**
	 * Removes a graph component from the graph and the selection, and calls its onComponentRemovedFromGraph.
	 * @param gc the component
	 */
	public void removeGraphComponent(AbstractGraphComponent gc)
	{
		remove(gc);
		secondaries.remove(gc);
		if (selected == gc)
		{
			selected = null;
		}
		try
		{
			gc.onComponentRemovedFromGraph();
		}
		catch (Exception e)
		{
			logger.error("Removing the graph component of " + gc.getDataObject().getName() + " failed", e);
		}
		revalidate();
		repaint();
	}

	/** @return the graph components, in their order */
	public List<AbstractGraphComponent> getGraphComponents()
	{
		List<AbstractGraphComponent> list = new ArrayList<AbstractGraphComponent>();
		for (Component c : getComponents())
		{
			if (c instanceof AbstractGraphComponent)
			{
				list.add((AbstractGraphComponent) c);
			}
		}
		return list;
	}

	/**
	 * @param device a device
	 * @return the graph component of the device, or null
	 */
	public AbstractGraphComponent getGraphComponentFor(AbstractDeviceDataObject device)
	{
		for (AbstractGraphComponent gc : getGraphComponents())
		{
			if (gc.getDataObject() == device)
			{
				return gc;
			}
		}
		return null;
	}

	/** @return the selected component, or null */
	public AbstractGraphComponent getSelectedGraphComponent()
	{
		return selected;
	}

	/**
	 * Selects a component (null: none) and clears the secondary selection.
	 * @param gc the component
	 */
	public void setSelectedGraphComponent(AbstractGraphComponent gc)
	{
		selected = gc;
		secondaries.clear();
		repaint();
	}

	/** @return the device of the selected component, or null */
	public AbstractDataObject getSelectedDataObject()
	{
		return selected == null ? null : selected.getDataObject();
	}

	/**
	 * Selects the component of a device.
	 * @param device the device
	 */
	public void selectDevice(AbstractDeviceDataObject device)
	{
		setSelectedGraphComponent(getGraphComponentFor(device));
	}

	/** @return a copy of the list of secondary-selected components */
	public List<AbstractGraphComponent> getSecondarySelectedGraphComponents()
	{
		return new ArrayList<AbstractGraphComponent>(secondaries);
	}

	/**
	 * Adds a component to the secondary selection, or takes it out when it is in.
	 * @param gc the component
	 * @return true when the component was added
	 */
	public boolean toggleSecondarySelection(AbstractGraphComponent gc)
	{
		boolean added = !secondaries.remove(gc);
		if (added)
		{
			secondaries.add(gc);
		}
		repaint();
		return added;
	}
}
