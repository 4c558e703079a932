// Stand-in for the Toolset host's DataRegion (com.ralletor.toolset.core.ui.colordiagram): an area of a colour diagram, e.g. a gamut triangle.
package com.ralletor.toolset.core.ui.colordiagram;

import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.List;

/**
 * A polygon of a colour diagram, in data units, spanned by points (e.g. the gamut triangle of the red, green and
 * blue points). Its border belongs to it.
 */
public class DataRegion
{
	/** Distance, in data units, within which a point counts as on the border. */
	private static final double BORDER_TOLERANCE = 0.5;

	private final Path2D.Double polygon = new Path2D.Double();
	private final double[][] corners;

	/**
	 * Creates the region spanned by the points, in their order.
	 *
	 * @param points the corners (at least three)
	 */
	public DataRegion(List<DataPoint> points)
	{
		corners = new double[points.size()][];
		for (int i = 0; i < points.size(); i++)
		{
			DataPoint p = points.get(i);
			corners[i] = new double[] {p.getX(), p.getY()};
			if (i == 0)
			{
				polygon.moveTo(p.getX(), p.getY());
			}
			else
			{
				polygon.lineTo(p.getX(), p.getY());
			}
		}
		polygon.closePath();
	}

	/**
	 * Tells whether a point lies in the region or on its border.
	 *
	 * @param point the point in data units
	 * @return true if inside
	 */
	public boolean containsPoint(Point point)
	{
		return contains(point.x, point.y);
	}

	/**
	 * Tells whether a position lies in the region or on its border.
	 *
	 * @param x x in data units
	 * @param y y in data units
	 * @return true if inside
	 */
	public boolean contains(double x, double y)
	{
		if (polygon.contains(x, y))
		{
			return true;
		}
		for (int i = 0; i < corners.length; i++)
		{
			double[] a = corners[i];
			double[] b = corners[(i + 1) % corners.length];
			if (Line2D.ptSegDist(a[0], a[1], b[0], b[1], x, y) <= BORDER_TOLERANCE)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the outline of the region, in data units
	 */
	public Path2D getShape()
	{
		return (Path2D) polygon.clone();
	}
}
