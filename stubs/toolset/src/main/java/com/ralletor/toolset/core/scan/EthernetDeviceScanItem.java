// Stand-in for the Toolset host's EthernetDeviceScanItem (com.ralletor.toolset.core.scan): a device found by the Ethernet scan.
package com.ralletor.toolset.core.scan;

/**
 * A device found on the network, with its IP address, MAC address and TCP port.
 */
public class EthernetDeviceScanItem extends DeviceScanItem
{
	/** Property holding the IP address. */
	public static final String PROP_IP = "ip-address";
	/** Property holding the MAC address. */
	public static final String PROP_MAC = "mac-address";
	/** Property holding the TCP port the device answered on. */
	public static final String PROP_PORT = "port";

	/**
	 * @param type the device type
	 * @param ipAddress the IP address
	 * @param macAddress the MAC address (may be null)
	 * @param port the TCP port
	 */
	public EthernetDeviceScanItem(String type, String ipAddress, String macAddress, int port)
	{
		super(type);
		setProperty(PROP_IP, ipAddress);
		setProperty(PROP_MAC, macAddress);
		setProperty(PROP_PORT, Integer.valueOf(port));
	}

	/** @return the IP address */
	public String getIPAddress()
	{
		return getPropertyAsString(PROP_IP);
	}

	/** @return the MAC address, or null */
	public String getMACAddress()
	{
		return getPropertyAsString(PROP_MAC);
	}
}
