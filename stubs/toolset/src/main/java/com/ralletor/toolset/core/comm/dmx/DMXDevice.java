// Stand-in for the Toolset host's DMXDevice (com.ralletor.toolset.core.comm.dmx): a device driven by DMX channels.
package com.ralletor.toolset.core.comm.dmx;

import java.util.List;

/**
 * A device with a DMX chart whose channel values can be read and sent.
 */
public interface DMXDevice
{
	/** @return the device's DMX chart, or null if it has none */
	DMXChart getDMXChart();

	/** @return the version of the DMX chart, or null */
	String getDMXChartVersion();

	/**
	 * Reads channel values.
	 * @param startChannel first channel (1-based)
	 * @param endChannel last channel
	 * @return the values
	 */
	List<DMXValue> readDMX(int startChannel, int endChannel);

	/**
	 * Sends channel values.
	 * @param firstChannel channel of the first value (1-based)
	 * @param dmxValues the values
	 */
	void sendDMX(int firstChannel, List<DMXValue> dmxValues);

	/**
	 * Sends channel values.
	 * @param firstChannel channel of the first value (1-based)
	 * @param values the values
	 */
	void sendDMX(int firstChannel, DMXValue... values);
}
