// Stand-in for the Toolset host's WhitePointCalculator (com.ralletor.toolset.core.ui.colordiagram): white points of colour temperatures on the Planckian locus.
package com.ralletor.toolset.core.ui.colordiagram;

/**
 * Computes CIE 1931 (x, y) white points of colour temperatures: the Planckian locus in the cubic-spline
 * approximation of Kim et al. (1667 K to 25000 K). The white point track of the colour diagram runs from
 * 3200 K to 9300 K.
 */
public final class WhitePointCalculator
{
	/** The preset colour temperatures, in kelvin. */
	public static final int[] COLORTEMP_VALUES = {3200, 4900, 5400, 6500, 7500, 9300};

	private static final int MIN_TEMP = 3200;
	private static final int MAX_TEMP = 9300;

	private WhitePointCalculator()
	{
	}

	/**
	 * Returns the white point of a colour temperature.
	 *
	 * @param kelvin the colour temperature (limited to 1667..25000 K)
	 * @return {x, y} in CIE 1931 chromaticity
	 */
	public static double[] getWhitePointCoordinates(int kelvin)
	{
		double x = xOfT(kelvin);
		return new double[] {x, yOfX(x)};
	}

	/**
	 * Returns the largest x and y of the white point track (its warm end).
	 *
	 * @return {x, y}
	 */
	public static double[] getMaxWhitePointCoordinates()
	{
		double[] a = getWhitePointCoordinates(MIN_TEMP);
		double[] b = getWhitePointCoordinates(MAX_TEMP);
		return new double[] {Math.max(a[0], b[0]), Math.max(a[1], b[1])};
	}

	/**
	 * Returns the smallest x and y of the white point track (its cold end).
	 *
	 * @return {x, y}
	 */
	public static double[] getMinWhitePointCoordinates()
	{
		double[] a = getWhitePointCoordinates(MIN_TEMP);
		double[] b = getWhitePointCoordinates(MAX_TEMP);
		return new double[] {Math.min(a[0], b[0]), Math.min(a[1], b[1])};
	}

	/**
	 * Returns the other coordinate of the point of the locus with the given coordinate.
	 *
	 * @param value the known coordinate (chromaticity, 0..1)
	 * @param isX true if value is x (returns y), false if value is y (returns x, on the white point track)
	 * @return the other coordinate
	 */
	public static double calcValueFrom(double value, boolean isX)
	{
		return isX ? yOfX(value) : xOfY(value);
	}

	/**
	 * Returns x of the white point track point with the given y.
	 *
	 * @param y the y coordinate in data units (chromaticity times weight)
	 * @param weight the data units per chromaticity unit
	 * @return x as chromaticity (0..1)
	 */
	public static double calculateXforY(int y, float weight)
	{
		return xOfY(y / (double) weight);
	}

	/**
	 * x of the locus for a temperature (Kim et al.), limited to 1667..25000 K.
	 */
	private static double xOfT(double kelvin)
	{
		double t = Math.max(1667, Math.min(25000, kelvin));
		if (t <= 4000)
		{
			return -0.2661239e9 / (t * t * t) - 0.2343589e6 / (t * t) + 0.8776956e3 / t + 0.179910;
		}
		return -3.0258469e9 / (t * t * t) + 2.1070379e6 / (t * t) + 0.2226347e3 / t + 0.240390;
	}

	/**
	 * y of the locus for x (Kim et al.: one cubic per temperature range).
	 */
	private static double yOfX(double x)
	{
		if (x >= 0.50319)
		{
			return -1.1063814 * x * x * x - 1.34811020 * x * x + 2.18555832 * x - 0.20219683;
		}
		if (x >= 0.38053)
		{
			return -0.9549476 * x * x * x - 1.37418593 * x * x + 2.09137015 * x - 0.16748867;
		}
		return 3.0817580 * x * x * x - 5.87338670 * x * x + 3.75112997 * x - 0.37001483;
	}

	/**
	 * x of the white point track for y: bisection over the temperatures, where y falls as the temperature rises.
	 */
	private static double xOfY(double y)
	{
		double low = MIN_TEMP;
		double high = MAX_TEMP;
		for (int i = 0; i < 40; i++)
		{
			double middle = (low + high) / 2;
			if (yOfX(xOfT(middle)) > y)
			{
				low = middle;
			}
			else
			{
				high = middle;
			}
		}
		return xOfT((low + high) / 2);
	}
}
