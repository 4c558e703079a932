// Stand-in for the Toolset host's GraphDataObject (com.ralletor.toolset.core.ui.colordiagram): the points of a colour diagram and their listeners.
package com.ralletor.toolset.core.ui.colordiagram;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data of a colour diagram: points in groups ({@link #TARGET_GROUP} for the points the user sets,
 * {@link #NATIVE_GROUP} for what the projector reaches), looked up by group and colour or description. Adding
 * points and moving them is told to the {@link GraphDataChangeListener}s.
 */
public class GraphDataObject
{
	/** Group of the target points (the ones the user moves). */
	public static final String TARGET_GROUP = "edit";
	/** Group of the native (measured) points. */
	public static final String NATIVE_GROUP = "measure";

	private final List<DataPoint> points = new ArrayList<>();
	private final List<GraphDataChangeListener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Creates the data.
	 *
	 * @param points the first points, or null to start empty
	 */
	public GraphDataObject(List<DataPoint> points)
	{
		if (points != null)
		{
			for (DataPoint p : points)
			{
				p.setOwner(this);
				this.points.add(p);
			}
		}
	}

	/**
	 * Adds a point and tells the listeners.
	 *
	 * @param point the point
	 */
	public void addDataPoint(DataPoint point)
	{
		point.setOwner(this);
		points.add(point);
		for (GraphDataChangeListener l : listeners)
		{
			l.graphDataChanged(this);
		}
	}

	/**
	 * @return the points, in the order they were added
	 */
	public List<DataPoint> getDataPoints()
	{
		return new ArrayList<>(points);
	}

	/**
	 * Returns the point of a group with a colour.
	 *
	 * @param group the group
	 * @param color the colour
	 * @return the point, or null
	 */
	public DataPoint getDataPoint(String group, Color color)
	{
		for (DataPoint p : points)
		{
			if (p.getGroup().equals(group) && p.getColor().equals(color))
			{
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the point of a group with a description.
	 *
	 * @param group the group
	 * @param description the description (e.g. "white")
	 * @return the point, or null
	 */
	public DataPoint getDataPoint(String group, String description)
	{
		for (DataPoint p : points)
		{
			if (p.getGroup().equals(group) && p.getDescription().equals(description))
			{
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the region spanned by the coloured (not white) points of a group, e.g. a gamut triangle.
	 *
	 * @param group the group
	 * @return the region, or null while the group has fewer than three coloured points
	 */
	public DataRegion getRegion(String group)
	{
		List<DataPoint> corners = new ArrayList<>();
		for (DataPoint p : points)
		{
			if (p.getGroup().equals(group) && !Color.WHITE.equals(p.getColor()))
			{
				corners.add(p);
			}
		}
		return corners.size() < 3 ? null : new DataRegion(corners);
	}

	/**
	 * Returns the region a target point of a colour must stay in: for white the triangle of the target
	 * primaries, for a primary the native gamut.
	 *
	 * @param color the colour
	 * @return the region, or null if it cannot be made yet
	 */
	public DataRegion getDataRegionForColor(Color color)
	{
		return getRegion(Color.WHITE.equals(color) ? TARGET_GROUP : NATIVE_GROUP);
	}

	/**
	 * Adds a listener.
	 *
	 * @param listener the listener
	 */
	public void addChangeListener(GraphDataChangeListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Removes a listener.
	 *
	 * @param listener the listener
	 */
	public void removeChangeListener(GraphDataChangeListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners that a point was given a position.
	 */
	void firePositionChanged(DataPoint point)
	{
		for (GraphDataChangeListener l : listeners)
		{
			l.onPositionChanged(point);
		}
	}
}
