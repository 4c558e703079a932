// Stand-in for the Toolset host's DMDPanel (com.ralletor.toolset.core.ui.alignment): draws a projector's DMD (its resolution) scaled into the component.
package com.ralletor.toolset.core.ui.alignment;

import com.ralletor.toolset.core.ui.AbstractToolsetPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the DMD panel of a projector: a rectangle of the panel's resolution, scaled into the component, filled
 * with the background colour, with shapes on top given in DMD pixel coordinates ({@link #addShape}).
 * Subclasses draw more in {@link #paintDMD(Graphics2D, AffineTransform)}.
 */
public class DMDPanel extends AbstractToolsetPanel
{
	private static final long serialVersionUID = 1L;

	/** The DMD resolution in pixels; shapes use these coordinates. */
	protected Dimension dmdDimension;

	private Color backgroundColor = Color.LIGHT_GRAY;
	private final List<Shape> shapes = new ArrayList<>();
	private final List<Color> shapeColors = new ArrayList<>();
	private final List<Boolean> shapeFilled = new ArrayList<>();

	/**
	 * Creates the panel.
	 *
	 * @param resolution the DMD resolution in pixels
	 * @param scaling the component size per DMD pixel (e.g. 0.04 draws 1920 pixels 77 wide)
	 */
	public DMDPanel(Dimension resolution, float scaling)
	{
		dmdDimension = new Dimension(Math.max(1, resolution.width), Math.max(1, resolution.height));
		Dimension size = new Dimension(Math.max(1, Math.round(dmdDimension.width * scaling)) + 1,
				Math.max(1, Math.round(dmdDimension.height * scaling)) + 1);
		setPreferredSize(size);
		setMinimumSize(size);
		setOpaque(false);
	}

	/**
	 * Nothing to build: the panel only paints.
	 */
	@Override
	protected void initUI()
	{
	}

	/**
	 * Sets the colour the DMD rectangle is filled with.
	 *
	 * @param color the colour
	 */
	public void setBackgroundcolor(Color color)
	{
		backgroundColor = color;
		repaint();
	}

	/**
	 * Adds a shape to draw over the DMD; the shape may change later (it is drawn as it is at paint time).
	 *
	 * @param shape the shape in DMD pixel coordinates
	 * @param color its colour
	 * @param filled true to fill it, false to draw its outline
	 */
	public void addShape(Shape shape, Color color, boolean filled)
	{
		shapes.add(shape);
		shapeColors.add(color);
		shapeFilled.add(filled);
		repaint();
	}

	/**
	 * Repaints the panel (it shows no device values of its own).
	 */
	@Override
	public void refreshUI()
	{
		repaint();
	}

	/**
	 * Nothing to read: the panel shows what its owner sets.
	 */
	@Override
	public void refreshFromHardware()
	{
	}

	/**
	 * Forgets the shapes.
	 */
	@Override
	public void cleanUp()
	{
		shapes.clear();
		shapeColors.clear();
		shapeFilled.clear();
	}

	/**
	 * Returns the colour of the DMD, greyed when the panel is disabled.
	 *
	 * @param color the colour when enabled
	 * @return the colour to paint
	 */
	protected Color paintColor(Color color)
	{
		if (isEnabled())
		{
			return color;
		}
		int grey = (color.getRed() * 30 + color.getGreen() * 59 + color.getBlue() * 11) / 100;
		grey = (grey + 192) / 2;
		return new Color(grey, grey, grey, color.getAlpha());
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int width = getWidth() - 1;
		int height = getHeight() - 1;
		AffineTransform toScreen = AffineTransform.getScaleInstance((double) width / dmdDimension.width,
				(double) height / dmdDimension.height);
		g2.setColor(paintColor(backgroundColor));
		g2.fillRect(0, 0, width, height);
		for (int i = 0; i < shapes.size(); i++)
		{
			Shape screenShape = toScreen.createTransformedShape(shapes.get(i));
			g2.setColor(paintColor(shapeColors.get(i)));
			if (shapeFilled.get(i))
			{
				g2.fill(screenShape);
			}
			else
			{
				g2.draw(screenShape);
			}
		}
		paintDMD(g2, toScreen);
		g2.setColor(paintColor(Color.DARK_GRAY));
		g2.drawRect(0, 0, width, height);
		g2.dispose();
	}

	/**
	 * Draws what a subclass adds over the DMD and its shapes.
	 *
	 * @param g2 the graphics
	 * @param toScreen the transform from DMD pixels to component pixels
	 */
	protected void paintDMD(Graphics2D g2, AffineTransform toScreen)
	{
	}

	/**
	 * Writes the values of the four edges inside the component, each beside its edge.
	 *
	 * @param g2 the graphics
	 * @param top value written at the top
	 * @param bottom value written at the bottom
	 * @param left value written at the left
	 * @param right value written at the right
	 * @param color the text colour
	 */
	protected void paintEdgeValues(Graphics2D g2, int top, int bottom, int left, int right, Color color)
	{
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(color);
		FontMetrics fm = g2.getFontMetrics();
		int w = getWidth();
		int h = getHeight();
		int middle = (h + fm.getAscent()) / 2;
		String t = String.valueOf(top);
		String b = String.valueOf(bottom);
		String r = String.valueOf(right);
		g2.drawString(t, (w - fm.stringWidth(t)) / 2, fm.getAscent() + 2);
		g2.drawString(b, (w - fm.stringWidth(b)) / 2, h - fm.getDescent() - 3);
		g2.drawString(String.valueOf(left), 3, middle);
		g2.drawString(r, w - fm.stringWidth(r) - 4, middle);
	}
}
