/*
 * Describes one projector found at a serial bus address, keeping its address, serial number, port
 * and baud rate as properties of the base scan item. The address is stored as an Integer, while
 * the baud rate is stored as text and parsed back on read.
 */
package com.ralletor.ptoolset.core.scan;

import com.ralletor.toolset.core.scan.DeviceScanItem;

public class SerialDeviceScanItem extends DeviceScanItem {

	public static final String PROP_ADDRESS = "ser-address";

	public static final String PROP_COM_PORT = "comport";

	public static final String PROP_BAUDRATE = "baudrate";

	public SerialDeviceScanItem(int address, String type, String serialNumber, String comPort, int baudrate) {
		super(type);
		setProperty(PROP_ADDRESS, Integer.valueOf(address));
		setProperty("sernr", serialNumber);
		setComPort(comPort);
		setBaudrate(baudrate);
	}

	public Integer getAddress() {
		Object o = props.get(PROP_ADDRESS);
		if (o instanceof Integer) {
			return (Integer) o;
		}
		return null;
	}

	public void setComPort(String comPort) {
		setProperty(PROP_COM_PORT, comPort);
	}

	public String getComPort() {
		return getPropertyAsString(PROP_COM_PORT);
	}

	public void setBaudrate(int baudrate) {
		setProperty(PROP_BAUDRATE, "" + baudrate);
	}

	public int getBaudrate() {
		// Falls back to 115200 when no baud rate property is set; a stored "9600" returns 9600.
		int baudrate = 115200;
		String str = getPropertyAsString(PROP_BAUDRATE);
		if (str != null) {
			baudrate = Integer.parseInt(str);
		}
		return baudrate;
	}
}
