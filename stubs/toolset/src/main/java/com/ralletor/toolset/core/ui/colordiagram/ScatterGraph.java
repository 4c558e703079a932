// Stand-in for the Toolset host's ScatterGraph (com.ralletor.toolset.core.ui.colordiagram): the CIE 1931 colour diagram with draggable points.
package com.ralletor.toolset.core.ui.colordiagram;

import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;

import javax.swing.JPanel;

/**
 * The colour diagram: plots the points of a {@link GraphDataObject} on CIE 1931 (x, y) axes over a background
 * image, with optional grid lines, native gamut ("global region"), target gamut ("target region") and white
 * point track. The user drags the movable points; a target primary stays in the native gamut, the target
 * white in the target gamut or, when kept on track, on the white point track. Point positions are in data
 * units: chromaticity times the weight.
 * <p>
 * The diagram completes its data with what it shows: a target white point (at 6500 K) if there is none, and
 * a fixed native point for each target point without one (until the natives are set).
 */
public class ScatterGraph extends JPanel implements GraphDataChangeListener, CleanablePanel
{
	private static final long serialVersionUID = 1L;

	private static final double X_MAX = 0.8;
	private static final double Y_MAX = 0.9;
	private static final int MARGIN_LEFT = 36;
	private static final int MARGIN_BOTTOM = 24;
	private static final int MARGIN = 10;
	private static final int POINT_RADIUS = 5;
	private static final int TRACK_MIN = 3200;
	private static final int TRACK_MAX = 9300;

	private transient GraphDataObject data;
	private final float weight;
	private transient Image backgroundImage;
	private boolean hGrid;
	private boolean vGrid;
	private boolean globalRegion;
	private boolean targetRegion;
	private boolean whiteOnTrack;
	private transient DataPoint dragged;
	private final transient MouseAdapter mouseHandler = new MouseHandler();

	/**
	 * Creates the diagram.
	 *
	 * @param data the points shown
	 * @param weight data units per chromaticity unit (e.g. 10000)
	 */
	public ScatterGraph(GraphDataObject data, float weight)
	{
		this.data = data;
		this.weight = weight;
		completeData();
		data.addChangeListener(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		setPreferredSize(new Dimension(380, 420));
		setOpaque(false);
	}

	/**
	 * Adds the target white point and the native twins the diagram shows.
	 */
	private void completeData()
	{
		if (data.getDataPoint(GraphDataObject.TARGET_GROUP, Color.WHITE) == null)
		{
			double[] white = WhitePointCalculator.getWhitePointCoordinates(6500);
			data.addDataPoint(new DataPoint(GraphDataObject.TARGET_GROUP, Math.round(white[0] * weight),
					Math.round(white[1] * weight), "white", Color.WHITE));
		}
		for (DataPoint p : data.getDataPoints())
		{
			if (GraphDataObject.TARGET_GROUP.equals(p.getGroup())
					&& data.getDataPoint(GraphDataObject.NATIVE_GROUP, p.getColor()) == null)
			{
				DataPoint twin = new DataPoint(GraphDataObject.NATIVE_GROUP, p.getX(), p.getY(), p.getDescription(),
						p.getColor());
				twin.setMovable(false);
				data.addDataPoint(twin);
			}
		}
	}

	/**
	 * Tells whether a position lies in the region spanned by the group of a point (e.g. the native gamut for a
	 * native point).
	 *
	 * @param point a point of the group
	 * @param x x in data units
	 * @param y y in data units
	 * @return true if inside, or if the group spans no region yet
	 */
	public boolean isWithinConnectionsRegion(DataPoint point, double x, double y)
	{
		DataRegion region = data == null ? null : data.getRegion(point.getGroup());
		return region == null || region.contains(x, y);
	}

	/**
	 * Sets whether a dragged white point stays on the white point track (which is then drawn).
	 *
	 * @param keep true to keep it on the track
	 */
	public void keepWhiteOnTrack(boolean keep)
	{
		whiteOnTrack = keep;
		repaint();
	}

	/**
	 * Sets the background image drawn over the axes' range (0..0.8, 0..0.9).
	 *
	 * @param image the image, or null for none
	 */
	public void setBackgroundImage(Image image)
	{
		backgroundImage = image;
		repaint();
	}

	/**
	 * Shows or hides the native gamut.
	 *
	 * @param show true to show
	 */
	public void showGlobalRegion(boolean show)
	{
		globalRegion = show;
		repaint();
	}

	/**
	 * Shows or hides the target gamut.
	 *
	 * @param show true to show
	 */
	public void showTargetRegion(boolean show)
	{
		targetRegion = show;
		repaint();
	}

	/**
	 * Shows or hides the horizontal grid lines.
	 *
	 * @param show true to show
	 */
	public void showHGrid(boolean show)
	{
		hGrid = show;
		repaint();
	}

	/**
	 * Shows or hides the vertical grid lines.
	 *
	 * @param show true to show
	 */
	public void showVGrid(boolean show)
	{
		vGrid = show;
		repaint();
	}

	/**
	 * Enables or disables dragging (a disabled diagram is drawn greyed).
	 *
	 * @param enabled true to enable
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		dragged = null;
		repaint();
	}

	@Override
	public void graphDataChanged(GraphDataObject changed)
	{
		repaint();
	}

	@Override
	public void onPositionChanged(DataPoint point)
	{
		repaint();
	}

	/**
	 * Stops listening to the data and the mouse.
	 */
	@Override
	public void cleanUp()
	{
		if (data != null)
		{
			data.removeChangeListener(this);
		}
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		dragged = null;
	}

	private Rectangle plotArea()
	{
		return new Rectangle(MARGIN_LEFT, MARGIN, getWidth() - MARGIN_LEFT - MARGIN,
				getHeight() - MARGIN - MARGIN_BOTTOM);
	}

	/**
	 * Transform from data units to component pixels.
	 */
	private AffineTransform toScreen()
	{
		Rectangle area = plotArea();
		AffineTransform t = new AffineTransform();
		t.translate(area.x, area.y + area.height);
		t.scale(area.width / (X_MAX * weight), -area.height / (Y_MAX * weight));
		return t;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle area = plotArea();
		AffineTransform toScreen = toScreen();
		g2.setColor(Color.WHITE);
		g2.fill(area);
		if (backgroundImage != null)
		{
			g2.drawImage(backgroundImage, area.x, area.y, area.width, area.height, this);
		}
		paintAxes(g2, area);
		if (whiteOnTrack)
		{
			Path2D.Double track = new Path2D.Double();
			for (int t = TRACK_MIN; t <= TRACK_MAX; t += 100)
			{
				double[] w = WhitePointCalculator.getWhitePointCoordinates(t);
				if (t == TRACK_MIN)
				{
					track.moveTo(w[0] * weight, w[1] * weight);
				}
				else
				{
					track.lineTo(w[0] * weight, w[1] * weight);
				}
			}
			g2.setColor(Color.DARK_GRAY);
			g2.draw(toScreen.createTransformedShape(track));
		}
		paintRegion(g2, toScreen, globalRegion, GraphDataObject.NATIVE_GROUP,
				new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 3f}, 0f));
		paintRegion(g2, toScreen, targetRegion, GraphDataObject.TARGET_GROUP, new BasicStroke(1.5f));
		g2.setStroke(new BasicStroke(1f));
		for (DataPoint p : data.getDataPoints())
		{
			double[] s = {p.getX(), p.getY()};
			toScreen.transform(s, 0, s, 0, 1);
			int x = (int) Math.round(s[0]) - POINT_RADIUS;
			int y = (int) Math.round(s[1]) - POINT_RADIUS;
			Color c = isEnabled() ? p.getColor() : Color.LIGHT_GRAY;
			g2.setColor(c);
			if (p.isMovable())
			{
				g2.fillOval(x, y, 2 * POINT_RADIUS, 2 * POINT_RADIUS);
				g2.setColor(Color.BLACK);
			}
			else if (Color.WHITE.equals(c))
			{
				g2.setColor(Color.GRAY);
			}
			g2.drawOval(x, y, 2 * POINT_RADIUS, 2 * POINT_RADIUS);
		}
		g2.dispose();
	}

	private void paintAxes(Graphics2D g2, Rectangle area)
	{
		FontMetrics fm = g2.getFontMetrics();
		for (int i = 0; i <= 9; i++)
		{
			String label = String.format("%.1f", i / 10.0);
			if (i <= 8)
			{
				int x = area.x + (int) Math.round(area.width * i / (X_MAX * 10));
				g2.setColor(Color.LIGHT_GRAY);
				if (vGrid && i > 0)
				{
					g2.drawLine(x, area.y, x, area.y + area.height);
				}
				g2.setColor(getForeground());
				g2.drawLine(x, area.y + area.height, x, area.y + area.height + 3);
				g2.drawString(label, x - fm.stringWidth(label) / 2, area.y + area.height + 4 + fm.getAscent());
			}
			int y = area.y + area.height - (int) Math.round(area.height * i / (Y_MAX * 10));
			g2.setColor(Color.LIGHT_GRAY);
			if (hGrid && i > 0)
			{
				g2.drawLine(area.x, y, area.x + area.width, y);
			}
			g2.setColor(getForeground());
			g2.drawLine(area.x - 3, y, area.x, y);
			g2.drawString(label, area.x - 5 - fm.stringWidth(label), y + fm.getAscent() / 2);
		}
		g2.drawRect(area.x, area.y, area.width, area.height);
	}

	private void paintRegion(Graphics2D g2, AffineTransform toScreen, boolean show, String group, BasicStroke stroke)
	{
		DataRegion region = show ? data.getRegion(group) : null;
		if (region != null)
		{
			Shape shape = toScreen.createTransformedShape(region.getShape());
			g2.setStroke(stroke);
			g2.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
			g2.draw(shape);
		}
	}

	/**
	 * Moves a target point to a position (data units) if its rule allows it.
	 */
	private void movePoint(DataPoint point, double x, double y)
	{
		if (Color.WHITE.equals(point.getColor()))
		{
			if (whiteOnTrack)
			{
				double[] min = WhitePointCalculator.getMinWhitePointCoordinates();
				double[] max = WhitePointCalculator.getMaxWhitePointCoordinates();
				double relX = Math.max(min[0], Math.min(max[0], x / weight));
				x = relX * weight;
				y = WhitePointCalculator.calcValueFrom(relX, true) * weight;
			}
			else
			{
				DataRegion region = data.getDataRegionForColor(Color.WHITE);
				if (region != null && !region.contains(x, y))
				{
					return;
				}
			}
		}
		else
		{
			DataPoint twin = data.getDataPoint(GraphDataObject.NATIVE_GROUP, point.getColor());
			if (twin != null && twin != point && !isWithinConnectionsRegion(twin, x, y))
			{
				return;
			}
		}
		point.setLocation(Math.round(x), Math.round(y));
	}

	/**
	 * Picks the movable point under the mouse and drags it.
	 */
	private class MouseHandler extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			dragged = null;
			if (!isEnabled() || data == null)
			{
				return;
			}
			AffineTransform toScreen = toScreen();
			double best = POINT_RADIUS + 3;
			for (DataPoint p : data.getDataPoints())
			{
				double[] s = {p.getX(), p.getY()};
				toScreen.transform(s, 0, s, 0, 1);
				double distance = e.getPoint().distance(s[0], s[1]);
				if (p.isMovable() && distance <= best)
				{
					best = distance;
					dragged = p;
				}
			}
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			if (dragged != null && isEnabled())
			{
				try
				{
					double[] d = {e.getX(), e.getY()};
					toScreen().inverseTransform(d, 0, d, 0, 1);
					double x = Math.max(0, Math.min(X_MAX * weight, d[0]));
					double y = Math.max(0, Math.min(Y_MAX * weight, d[1]));
					movePoint(dragged, x, y);
				}
				catch (NoninvertibleTransformException ex)
				{
					dragged = null;
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			dragged = null;
		}
	}
}
