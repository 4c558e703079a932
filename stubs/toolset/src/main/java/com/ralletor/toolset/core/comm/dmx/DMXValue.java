// Stand-in for the Toolset host's DMXValue (com.ralletor.toolset.core.comm.dmx): the value of one DMX channel.
package com.ralletor.toolset.core.comm.dmx;

/**
 * The value of one DMX channel (0..255).
 */
public final class DMXValue
{
	private final int value;

	/**
	 * @param value the channel value
	 */
	public DMXValue(int value)
	{
		this.value = value;
	}

	/**
	 * @param value the channel value
	 * @return a DMX value
	 */
	public static DMXValue valueOf(int value)
	{
		return new DMXValue(value);
	}

	/** @return the channel value */
	public int getIntValue()
	{
		return value;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof DMXValue && ((DMXValue) other).value == value;
	}

	@Override
	public int hashCode()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
