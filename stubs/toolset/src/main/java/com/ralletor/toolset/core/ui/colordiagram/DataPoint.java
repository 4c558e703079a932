// Stand-in for the Toolset host's DataPoint (com.ralletor.toolset.core.ui.colordiagram): one colour point of a colour diagram.
package com.ralletor.toolset.core.ui.colordiagram;

import java.awt.Color;

/**
 * A point of a colour diagram: its group (e.g. "edit" for the targets, "measure" for the natives), its
 * position in data units (chromaticity times the diagram's weight), a description and its colour. Setting
 * the position tells the listeners of the {@link GraphDataObject} holding the point.
 */
public class DataPoint
{
	private final String group;
	private final String description;
	private final Color color;
	private double x;
	private double y;
	private boolean movable = true;
	private GraphDataObject owner;

	/**
	 * Creates a movable point.
	 *
	 * @param group the group of the point
	 * @param x x in data units
	 * @param y y in data units
	 * @param description the description (e.g. "red")
	 * @param color the colour of the point
	 */
	public DataPoint(String group, double x, double y, String description, Color color)
	{
		this.group = group;
		this.x = x;
		this.y = y;
		this.description = description;
		this.color = color;
	}

	/**
	 * @return the group of the point
	 */
	public String getGroup()
	{
		return group;
	}

	/**
	 * @return the description of the point
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return the colour of the point
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * @return x in data units
	 */
	public double getX()
	{
		return x;
	}

	/**
	 * @return y in data units
	 */
	public double getY()
	{
		return y;
	}

	/**
	 * Sets x and tells the listeners.
	 *
	 * @param x x in data units
	 */
	public void setX(double x)
	{
		setLocation(x, y);
	}

	/**
	 * Sets y and tells the listeners.
	 *
	 * @param y y in data units
	 */
	public void setY(double y)
	{
		setLocation(x, y);
	}

	/**
	 * Sets both coordinates and tells the listeners once.
	 *
	 * @param x x in data units
	 * @param y y in data units
	 */
	public void setLocation(double x, double y)
	{
		this.x = x;
		this.y = y;
		if (owner != null)
		{
			owner.firePositionChanged(this);
		}
	}

	/**
	 * @return true if the user may drag the point
	 */
	public boolean isMovable()
	{
		return movable;
	}

	/**
	 * Sets whether the user may drag the point.
	 *
	 * @param movable true to allow dragging
	 */
	public void setMovable(boolean movable)
	{
		this.movable = movable;
	}

	/**
	 * Sets the data the point belongs to (done by GraphDataObject).
	 */
	void setOwner(GraphDataObject owner)
	{
		this.owner = owner;
	}

	@Override
	public String toString()
	{
		return group + "/" + description + " (" + x + ", " + y + ")";
	}
}
