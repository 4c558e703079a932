// Stand-in for the Toolset host's DMXDataModel (com.ralletor.toolset.core.ui.dmx): the DMX channel values of a DMX device.
package com.ralletor.toolset.core.ui.dmx;

import com.ralletor.toolset.core.comm.dmx.DMXChart;
import com.ralletor.toolset.core.comm.dmx.DMXDevice;
import com.ralletor.toolset.core.comm.dmx.DMXValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of the DMX channels of a {@link DMXDevice} (channels 1..n, n from the device's DMX chart, 512
 * without one). Setting values stores them and sends them to the device; {@link #refresh()} reads them back.
 */
public class DMXDataModel
{
	/** Channel count of a DMX universe, used when the device has no DMX chart. */
	private static final int UNIVERSE_SIZE = 512;

	private final DMXDevice device;
	private final List<DMXValue> values = new ArrayList<>();

	/**
	 * Creates the model of a device with all channels at 0.
	 *
	 * @param device the DMX device
	 */
	public DMXDataModel(DMXDevice device)
	{
		this.device = device;
		DMXChart chart = device.getDMXChart();
		int count = chart != null && chart.getChannelCount() > 0 ? chart.getChannelCount() : UNIVERSE_SIZE;
		for (int i = 0; i < count; i++)
		{
			values.add(DMXValue.valueOf(0));
		}
	}

	/**
	 * @return the values of all channels, channel 1 first
	 */
	public List<DMXValue> getValues()
	{
		return new ArrayList<>(values);
	}

	/**
	 * Sets the values of consecutive channels and sends them to the device; values beyond the last channel
	 * are dropped.
	 *
	 * @param firstChannel the channel of the first value (1-based)
	 * @param newValues the values
	 */
	public void setValues(int firstChannel, List<DMXValue> newValues)
	{
		int count = Math.max(0, Math.min(newValues.size(), values.size() - firstChannel + 1));
		List<DMXValue> sent = new ArrayList<>(newValues.subList(0, count));
		for (int i = 0; i < count; i++)
		{
			values.set(firstChannel - 1 + i, sent.get(i));
		}
		if (!sent.isEmpty())
		{
			device.sendDMX(firstChannel, sent);
		}
	}

	/**
	 * Reads the values of all channels from the device (kept as they are if the device returns none).
	 */
	public void refresh()
	{
		List<DMXValue> read = device.readDMX(1, values.size());
		if (read != null)
		{
			for (int i = 0; i < read.size() && i < values.size(); i++)
			{
				values.set(i, read.get(i));
			}
		}
	}
}
