// Stand-in for the Toolset host's DecoratorRegionSuggestion (com.ralletor.toolset.core.configgraph): where a decorator wants to paint.
package com.ralletor.toolset.core.configgraph;

import java.awt.Dimension;

/**
 * A decorator's request for a region of a graph component: its size and its position relative to the device image.
 */
public class DecoratorRegionSuggestion
{
	/**
	 * Position of the region relative to the device image (CENTER lies on the image).
	 */
	public enum Position
	{
		/** Above the image. */
		NORTH,
		/** Right of the image. */
		EAST,
		/** Below the image and its label. */
		SOUTH,
		/** Left of the image. */
		WEST,
		/** On the image. */
		CENTER
	}

	private Dimension dimension = new Dimension();
	private Position position = Position.SOUTH;
	private GraphComponentDecorator decorator;

	/** @return the size of the region */
	public Dimension getDimension()
	{
		return dimension;
	}

	/** @param dimension the size of the region */
	public void setDimension(Dimension dimension)
	{
		this.dimension = dimension;
	}

	/** @return the position of the region (SOUTH when not set) */
	public Position getPosition()
	{
		return position;
	}

	/** @param position the position of the region */
	public void setPosition(Position position)
	{
		this.position = position;
	}

	/** @return the decorator that paints in the region */
	public GraphComponentDecorator getDecorator()
	{
		return decorator;
	}

	/** @param decorator the decorator that paints in the region */
	public void setDecorator(GraphComponentDecorator decorator)
	{
		this.decorator = decorator;
	}
}
