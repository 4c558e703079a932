// Stand-in for the Toolset host's DMXChart (com.ralletor.toolset.core.comm.dmx): the channel layout of a DMX device.
package com.ralletor.toolset.core.comm.dmx;

/**
 * The DMX chart of a device: how many channels it uses.
 */
public class DMXChart
{
	private final int channelCount;

	/**
	 * @param channelCount number of DMX channels
	 */
	public DMXChart(int channelCount)
	{
		this.channelCount = channelCount;
	}

	/** @return the number of DMX channels */
	public int getChannelCount()
	{
		return channelCount;
	}
}
