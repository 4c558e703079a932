// Stand-in for the Toolset host's DataObjectUtil (com.ralletor.toolset.core.data): value conversions for data objects.
package com.ralletor.toolset.core.data;

/**
 * Value conversions used by data objects.
 */
public final class DataObjectUtil
{
	private DataObjectUtil()
	{
	}

	/**
	 * Converts a string to an integer.
	 *
	 * @param value the text (surrounding blanks are ignored)
	 * @return the integer, or null when the text is null or not a number
	 */
	public static Integer convertStringToInt(String value)
	{
		if (value == null)
		{
			return null;
		}
		try
		{
			return Integer.valueOf(value.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
