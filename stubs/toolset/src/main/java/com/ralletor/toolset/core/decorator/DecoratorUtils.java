// Stand-in for the Toolset host's DecoratorUtils (com.ralletor.toolset.core.decorator): drawing helpers for graph component decorators.
package com.ralletor.toolset.core.decorator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.List;

/**
 * Drawing helpers for decorators. A point (x, y) is the top corner of what is drawn; the {@link DrawOrigin} tells on
 * which side of x the drawing extends.
 */
public class DecoratorUtils
{
	/**
	 * Side of the given x on which a drawing extends.
	 */
	public enum DrawOrigin
	{
		/** x is the left edge: the drawing extends to the right. */
		RIGHT,
		/** x is the right edge: the drawing extends to the left. */
		LEFT
	}

	/**
	 * @param g2 the graphics (its font is used)
	 * @param text the text
	 * @return the size of the text, at (0,0)
	 */
	public Rectangle getTextBounds(Graphics2D g2, String text)
	{
		FontMetrics fm = g2.getFontMetrics();
		return new Rectangle(fm.stringWidth(text == null ? "" : text), fm.getHeight());
	}

	/**
	 * @param g2 the graphics (its font is used)
	 * @param list the lines
	 * @param spacing the space between two lines
	 * @return the size of the lines drawn one under the other, at (0,0)
	 */
	public Rectangle getStringListBounds(Graphics2D g2, List<String> list, int spacing)
	{
		Rectangle bounds = new Rectangle();
		for (String s : list)
		{
			Rectangle r = getTextBounds(g2, s);
			bounds.width = Math.max(bounds.width, r.width);
			bounds.height += r.height + (bounds.height > 0 ? spacing : 0);
		}
		return bounds;
	}

	/**
	 * Draws a text in the current colour.
	 * @param g2 the graphics
	 * @param x x of the text
	 * @param y top of the text
	 * @param origin side of x on which the text extends
	 * @param text the text
	 */
	public void drawText(Graphics2D g2, int x, int y, DrawOrigin origin, String text)
	{
		Rectangle r = getTextBounds(g2, text);
		g2.drawString(text == null ? "" : text, left(x, r.width, origin), y + g2.getFontMetrics().getAscent());
	}

	/**
	 * Draws a text in a colour.
	 * @param g2 the graphics
	 * @param x x of the text
	 * @param y top of the text
	 * @param origin side of x on which the text extends
	 * @param text the text
	 * @param color the colour
	 */
	public void drawText(Graphics2D g2, int x, int y, DrawOrigin origin, String text, Color color)
	{
		g2.setColor(color);
		drawText(g2, x, y, origin, text);
	}

	/**
	 * Draws lines of text one under the other, to the right of x.
	 * @param g2 the graphics
	 * @param x left of the lines
	 * @param y top of the first line
	 * @param list the lines
	 * @param spacing the space between two lines
	 * @param color the colour
	 */
	public void drawStringList(Graphics2D g2, int x, int y, List<String> list, int spacing, Color color)
	{
		for (String s : list)
		{
			drawText(g2, x, y, DrawOrigin.RIGHT, s, color);
			y += getTextBounds(g2, s).height + spacing;
		}
	}

	/**
	 * Draws the outline of a rectangle with the current stroke.
	 * @param g2 the graphics
	 * @param x x of the rectangle
	 * @param y top of the rectangle
	 * @param origin side of x on which the rectangle extends
	 * @param size the size
	 * @param color the colour
	 */
	public void drawRectangle(Graphics2D g2, int x, int y, DrawOrigin origin, Dimension size, Color color)
	{
		drawRectangle(g2, x, y, origin, size, color, false, false);
	}

	/**
	 * Draws a rectangle, filled or as an outline, with square or rounded corners.
	 * @param g2 the graphics
	 * @param x x of the rectangle
	 * @param y top of the rectangle
	 * @param origin side of x on which the rectangle extends
	 * @param size the size
	 * @param color the colour
	 * @param filled true to fill it
	 * @param rounded true for rounded corners
	 */
	public void drawRectangle(Graphics2D g2, int x, int y, DrawOrigin origin, Dimension size, Color color, boolean filled,
			boolean rounded)
	{
		g2.setColor(color);
		int left = left(x, size.width, origin);
		int arc = rounded ? 10 : 0;
		if (filled)
		{
			g2.fillRoundRect(left, y, size.width, size.height, arc, arc);
		}
		else
		{
			g2.drawRoundRect(left, y, size.width, size.height, arc, arc);
		}
	}

	/**
	 * Draws an image at its own size.
	 * @param g2 the graphics
	 * @param x x of the image
	 * @param y top of the image
	 * @param origin side of x on which the image extends
	 * @param image the image
	 */
	public void drawImage(Graphics2D g2, int x, int y, DrawOrigin origin, Image image)
	{
		g2.drawImage(image, left(x, image.getWidth(null), origin), y, null);
	}

	private static int left(int x, int width, DrawOrigin origin)
	{
		return origin == DrawOrigin.LEFT ? x - width : x;
	}
}
