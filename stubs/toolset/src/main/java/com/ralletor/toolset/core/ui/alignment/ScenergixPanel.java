// Stand-in for the Toolset host's ScenergixPanel (com.ralletor.toolset.core.ui.alignment): the DMD with its four soft-edge (Scenergix) zones and values.
package com.ralletor.toolset.core.ui.alignment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Draws the DMD with the Scenergix (edge blending) white-level zone at each edge, fading from the panel colour
 * to dark at the edge, and the four zone widths, in pixels, written at their edges.
 */
public class ScenergixPanel extends DMDPanel
{
	private static final long serialVersionUID = 1L;

	private int top;
	private int bottom;
	private int left;
	private int right;

	/**
	 * Creates the panel.
	 *
	 * @param resolution the DMD resolution in pixels
	 * @param scaling the component size per DMD pixel
	 */
	public ScenergixPanel(Dimension resolution, float scaling)
	{
		super(resolution, scaling);
	}

	/**
	 * Sets the colour of the DMD.
	 *
	 * @param color the colour
	 */
	public void setBackgroundColor(Color color)
	{
		setBackgroundcolor(color);
	}

	/**
	 * Sets the widths of the four blend zones and repaints.
	 *
	 * @param top zone width at the top, in pixels
	 * @param bottom zone width at the bottom
	 * @param left zone width at the left
	 * @param right zone width at the right
	 */
	public void setScenergixWhiteValues(int top, int bottom, int left, int right)
	{
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		repaint();
	}

	@Override
	protected void paintDMD(Graphics2D g2, AffineTransform toScreen)
	{
		int w = dmdDimension.width;
		int h = dmdDimension.height;
		paintZone(g2, toScreen, new Rectangle(0, 0, w, top), 0, 0, 0, top);
		paintZone(g2, toScreen, new Rectangle(0, h - bottom, w, bottom), 0, h, 0, h - bottom);
		paintZone(g2, toScreen, new Rectangle(0, 0, left, h), 0, 0, left, 0);
		paintZone(g2, toScreen, new Rectangle(w - right, 0, right, h), w, 0, w - right, 0);
		paintEdgeValues(g2, top, bottom, left, right, paintColor(Color.WHITE));
	}

	/**
	 * Fills one zone with a gradient from dark at the edge point to transparent at the inner point.
	 */
	private void paintZone(Graphics2D g2, AffineTransform toScreen, Rectangle zone, int edgeX, int edgeY,
			int innerX, int innerY)
	{
		if (zone.width <= 0 || zone.height <= 0)
		{
			return;
		}
		Point2D edge = toScreen.transform(new Point2D.Double(edgeX, edgeY), null);
		Point2D inner = toScreen.transform(new Point2D.Double(innerX, innerY), null);
		Color dark = paintColor(new Color(0, 0, 0, 200));
		Shape shape = toScreen.createTransformedShape(zone);
		g2.setPaint(new GradientPaint(edge, dark, inner, new Color(0, 0, 0, 0)));
		g2.fill(shape);
	}
}
