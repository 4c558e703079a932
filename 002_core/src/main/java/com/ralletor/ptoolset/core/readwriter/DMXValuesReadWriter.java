/*
 * Reads and writes DMX channel values on a digital gobo device through the projector connector.
 * Every request starts with four header ints that give the first and last channel as high and low
 * parts (channel / 256, channel % 256); writes then add one value per channel. The data-object
 * methods serve the settings entry points, and the overloads taking a projector data object and
 * plain numbers serve direct callers. Failures on the wire are logged rather than thrown, and a
 * device whose connection check fails is skipped without an error.
 */
package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.comm.DigitalGoboCommConstants;
import com.ralletor.ptoolset.core.data.dao.AbstractDigitalGoboDataObject;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.DMXValuesDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.dmx.DMXValue;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DMXValuesReadWriter extends AbstractProjectorBasedReadWriter {

	@Override
	public boolean isLevelSupported(String level) {
		// Accepts any level containing dao.refresh plus the exact levels all and values; a null
		// level throws.
		boolean isLevelSupported = level.contains("dao.refresh") || level.equals("all") || level.equals("values");
		return isLevelSupported;
	}

	@Override
	public void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException,
	        ApplyException {

		if (dao instanceof DMXValuesDataObject) {
			DMXValuesDataObject dmxValues = (DMXValuesDataObject) dao;
			this.readDMXValues(dmxValues);
		}
		else {
			throw new ExtensionInvokeException("Invalid dataobject");
		}
	}

	@Override
	public void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException,
	        ConnectionException, ApplyException {

		if (dao instanceof DMXValuesDataObject) {
			this.writeDMXValues((DMXValuesDataObject) dao);
		}
		else {
			throw new ExtensionInvokeException("Invalid dataobject");
		}
	}

	public void readDMXValues(DMXValuesDataObject dmxValue) throws ConnectionException {

		// Channel 0 serves as the unset marker, so both bounds must be set. Their order is not
		// checked here.
		if (dmxValue.getFirstChannel() == 0 || dmxValue.getLastChannel() == 0) {
			throw new IllegalArgumentException("Invalid first or last channel value");
		}

		AbstractDigitalGoboDataObject dml = dmxValue.getDigitalGobo();

		// Inclusive range: channels 1 to 300 give 300 values, so the first 300 entries of the
		// reply are read.
		int channelCount = dmxValue.getLastChannel() - dmxValue.getFirstChannel() + 1;

		List<DMXValue> values = new LinkedList<>();

		if (!dml.isDeviceConnectionOK()) {
			getLogger().debug("readDMXValues: no proper connection --> skipped reading data.");
		}
		else {
			// Cmd data example: '00010001', to read from channel 1 to channel 1
			int[] dataBytes = new int[4];
			// Example for channels 1 to 300: the header is 0, 1, 1, 44.
			dataBytes[0] = (byte) (dmxValue.getFirstChannel() / 256);
			dataBytes[1] = (byte) (dmxValue.getFirstChannel() % 256);
			dataBytes[2] = (byte) (dmxValue.getLastChannel() / 256);
			dataBytes[3] = (byte) (dmxValue.getLastChannel() % 256);

			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dml);

			try {
				int[] data = connector.readData(dml.getAddress(), DigitalGoboCommConstants.CMD_READ_DMX, dataBytes);
				for (int i = 0; i < channelCount; i++) {
					values.add(DMXValue.valueOf(data[i]));
				}

			}
			catch (Exception ex) {

				// Any failure of the current command, including a reply too short for
				// channelCount, triggers one retry with the older command using the same header.
				getLogger().debug("Failed to read DMX values. Trying old command ...");

				// Fall back to the old DMX read command
				try {
					int[] data = connector.readData(dml.getAddress(), DigitalGoboCommConstants.CMD_READ_DMX_OLD,
					        dataBytes);
					for (int i = 0; i < channelCount; i++) {
						values.add(DMXValue.valueOf(data[i]));
					}

				}
				catch (Exception ex2) {
					getLogger().error("Failed to read DMX values (using old command): " + ex2.getMessage(), ex2);
				}
			}
		}

		// Always called, even when the read was skipped or both commands failed, so the data
		// object receives whatever was collected, starting at the first channel.
		dmxValue.setDMXValues(dmxValue.getFirstChannel(), values);
	}

	/**
	 * Lighter variant that returns raw ints. It only checks the order of the bounds, has no
	 * fallback command, and returns an empty list when skipped or failed.
	 */
	public List<Integer> readDMXValues(AbstractProjectorDataObject dao, int firstChannel, int lastChannel)
	        throws ConnectionException {

		if (firstChannel > lastChannel) {
			throw new IllegalArgumentException("Invalid first or last channel value");
		}

		int channelCount = lastChannel - firstChannel + 1;

		List<Integer> retrievedValues = new ArrayList<Integer>();

		if (!dao.isDeviceConnectionOK()) {
			getLogger().debug("readDMXValues: no proper connection --> skipped reading data.");
		}
		else {
			// Cmd data example: '00010001', to read from channel 1 to channel 1
			int[] dataBytes = new int[4];
			dataBytes[0] = (byte) (firstChannel / 256);
			dataBytes[1] = (byte) (firstChannel % 256);
			dataBytes[2] = (byte) (lastChannel / 256);
			dataBytes[3] = (byte) (lastChannel % 256);

			Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao);

			try {
				int[] data = connector.readData(dao.getAddress(), DigitalGoboCommConstants.CMD_READ_DMX, dataBytes);
				for (int i = 0; i < channelCount; i++) {
					retrievedValues.add(data[i]);
				}

			}
			catch (Exception ex) {
				getLogger().error("Failed to read DMX values.", ex);
			}
		}

		return retrievedValues;
	}

	/**
	 * Writes the DMX values of the given data object to its digital gobo device.
	 * @param dmxValues DMX values
	 * @throws ConnectionException
	 */
	public void writeDMXValues(DMXValuesDataObject dmxValues) throws ConnectionException {
		int firstChannel = dmxValues.getFirstChannel();
		int valuesCnt = dmxValues.getValuesCount();

		if (valuesCnt == 0) {
			getLogger().warning("No DMX data to write (dmx values is empty)");
			return;
		}

		AbstractDigitalGoboDataObject dml = dmxValues.getDigitalGobo();

		if (!dml.isDeviceConnectionOK()) {
			getLogger().debug("writeDMXValues: no proper connection --> skipped writing data.");
			return;
		}

		Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dml);
		int[] data = null;

		// Four header ints plus one per value. The last channel is derived from the count: first
		// channel 10 with 3 values gives header 0, 10, 0, 12. The loop below assumes getValues
		// holds exactly getValuesCount entries.
		data = new int[valuesCnt + 4];

		data[0] = firstChannel / 256;
		data[1] = firstChannel % 256;
		data[2] = (firstChannel + valuesCnt - 1) / 256;
		data[3] = (firstChannel + valuesCnt - 1) % 256;
		int j = 4;

		for (DMXValue v : dmxValues.getValues()) {
			data[j++] = v.getIntValue();
		}

		// Write failures, connection failures included, are logged and not rethrown.
		try {
			connector.writeData(dml.getAddress(), DigitalGoboCommConstants.CMD_HANDLE_DMX, data);
		}
		catch (Exception ex) {
			getLogger().error("Failed to write DMX values", ex);
		}
	}

	/**
	 * Writes one value to one channel by repeating the channel as first and last: channel 300 with
	 * value 128 sends 1, 44, 1, 44, 128.
	 */
	public void writeDMXValues(AbstractProjectorDataObject dao, int channel, int value) throws ConnectionException {

		if (!dao.isDeviceConnectionOK()) {
			getLogger().debug("writeDMXValues: no proper connection --> skipped writing data.");
			return;
		}

		Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao);
		int[] data = null;

		data = new int[5];

		// Single channel: first and last channel are the same
		data[0] = channel / 256;
		data[1] = channel % 256;
		data[2] = channel / 256;
		data[3] = channel % 256;
		data[4] = value;

		try {
			connector.writeData(dao.getAddress(), DigitalGoboCommConstants.CMD_HANDLE_DMX, data);
		}
		catch (Exception ex) {
			getLogger().error("Failed to write DMX values", ex);
		}
	}

	/**
	 * Always writes from channel 1: the header fixes the first channel as 0, 1 and the last as the
	 * list size. For example, 5 values send 0, 1, 0, 5, then the values.
	 */
	public void writeDMXValues(AbstractProjectorDataObject dao, List<Integer> values) throws ConnectionException {

		if (!dao.isDeviceConnectionOK()) {
			getLogger().debug("writeDMXValues: no proper connection, skipped writing data.");
			return;
		}

		Abstract_Barco_LCDDLP_Connector connector = this.getConnector(dao);
		int[] data = new int[4 + values.size()];

		data[0] = 0;
		data[1] = 1;
		data[2] = values.size() / 256;
		data[3] = values.size() % 256;

		for (int i = 0; i < values.size(); i++) {
			data[4 + i] = values.get(i);
		}

		try {
			connector.writeData(dao.getAddress(), DigitalGoboCommConstants.CMD_HANDLE_DMX, data);
		}
		catch (Exception ex) {
			getLogger().error("Failed to write DMX values", ex);
		}
	}
}
