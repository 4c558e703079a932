// Stand-in for the Toolset host's GraphComponentDecorator (com.ralletor.toolset.core.configgraph): paints extra information on a graph component.
package com.ralletor.toolset.core.configgraph;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A decorator registered with {@link AbstractGraphComponent#addDecorator(GraphComponentDecorator)}. For each graph
 * component it is asked for a region, then paints in it before and after the device image is painted.
 */
public interface GraphComponentDecorator
{
	/**
	 * @param gc the graph component being painted
	 * @param g2 the graphics (a copy)
	 * @param imageRegion the region of the device image
	 * @return the region the decorator wants, or null when it does not decorate this component
	 */
	DecoratorRegionSuggestion getSuggestionBeforePaint(AbstractGraphComponent gc, Graphics2D g2, Rectangle imageRegion);

	/**
	 * Paints before the device image.
	 * @param gc the graph component
	 * @param g2 the graphics (a copy)
	 * @param decoratableRegion the decorator's region, at (0,0)
	 * @param x_offset x of the region in the component
	 * @param y_offset y of the region in the component
	 */
	void decorateBeforePaint(AbstractGraphComponent gc, Graphics2D g2, Rectangle decoratableRegion, int x_offset, int y_offset);

	/**
	 * Paints after the device image.
	 * @param gc the graph component
	 * @param g2 the graphics (a copy)
	 * @param decoratableRegion the decorator's region, at (0,0)
	 * @param x_offset x of the region in the component
	 * @param y_offset y of the region in the component
	 * @param imageRegion the region of the device image in the component
	 */
	void decorateAfterPaint(AbstractGraphComponent gc, Graphics2D g2, Rectangle decoratableRegion, int x_offset, int y_offset,
			Rectangle imageRegion);
}
