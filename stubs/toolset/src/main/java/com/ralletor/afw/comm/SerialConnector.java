// Stand-in for the Toolset host's SerialConnector (com.ralletor.afw.comm): simulated serial ports mapped to loopback TCP ports.
package com.ralletor.afw.comm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serial port support. There is no serial hardware here: each port name stands for a simulated projector
 * listening on a TCP port of 127.0.0.1. The system property {@value #PORTS_PROPERTY} lists them as
 * "NAME=tcpPort,NAME2=tcpPort2" (default {@value #DEFAULT_PORTS}).
 */
public final class SerialConnector
{
	/** System property naming the simulated serial ports. */
	public static final String PORTS_PROPERTY = "toolset.serial.ports";

	/** Simulated ports used when the property is not set. */
	public static final String DEFAULT_PORTS = "SIM1=10002";

	private SerialConnector()
	{
	}

	/**
	 * @return true: the simulated ports work on every OS
	 */
	public static boolean isSupportedByOS()
	{
		return true;
	}

	/**
	 * Lists the serial port names.
	 * @param onlyFree kept for the host signature; every simulated port is listed
	 * @return the simulated port names, in the order of the setting
	 */
	public static List<String> GetAvailablePorts(boolean onlyFree)
	{
		return new ArrayList<String>(getPortMap().keySet());
	}

	/**
	 * Gives the loopback TCP port of a simulated serial port.
	 * @param portName serial port name, e.g. "SIM1"
	 * @return the TCP port, or -1 if the name is not a simulated port
	 */
	public static int getSimulatedPort(String portName)
	{
		Integer port = getPortMap().get(portName);
		return port == null ? -1 : port.intValue();
	}

	private static Map<String, Integer> getPortMap()
	{
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		for (String entry : System.getProperty(PORTS_PROPERTY, DEFAULT_PORTS).split(","))
		{
			String[] parts = entry.trim().split("=");
			if (parts.length == 2)
			{
				map.put(parts[0].trim(), Integer.valueOf(parts[1].trim()));
			}
		}
		return map;
	}
}
