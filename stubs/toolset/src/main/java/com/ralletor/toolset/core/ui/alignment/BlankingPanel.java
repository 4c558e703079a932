// Stand-in for the Toolset host's BlankingPanel (com.ralletor.toolset.core.ui.alignment): the DMD with its blanked edges and the four values.
package com.ralletor.toolset.core.ui.alignment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Draws the DMD with the blanked (black) band at each edge and the four blanking values, in pixels, written
 * at their edges.
 */
public class BlankingPanel extends DMDPanel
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
	public BlankingPanel(Dimension resolution, float scaling)
	{
		super(resolution, scaling);
		setBackgroundcolor(Color.WHITE);
	}

	/**
	 * Sets the blanking of the four edges and repaints.
	 *
	 * @param top blanked pixels at the top
	 * @param bottom blanked pixels at the bottom
	 * @param left blanked pixels at the left
	 * @param right blanked pixels at the right
	 */
	public void setBlanking(int top, int bottom, int left, int right)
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
		g2.setColor(paintColor(Color.BLACK));
		g2.fill(toScreen.createTransformedShape(new Rectangle(0, 0, w, top)));
		g2.fill(toScreen.createTransformedShape(new Rectangle(0, h - bottom, w, bottom)));
		g2.fill(toScreen.createTransformedShape(new Rectangle(0, 0, left, h)));
		g2.fill(toScreen.createTransformedShape(new Rectangle(w - right, 0, right, h)));
		paintEdgeValues(g2, top, bottom, left, right, paintColor(Color.RED));
	}
}
