// Stand-in for the Toolset host's IPConfig (com.ralletor.util.net): never changes this machine's network; keeps and logs the requested settings.
package com.ralletor.util.net;

import com.ralletor.afw.log.Logger;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

/**
 * Network settings of this PC. The stand-in does not touch the machine's network: a request is checked, kept in
 * memory and logged; the getters give what was kept (at first this machine's loopback address and its mask).
 */
public final class IPConfig
{
	/** How this PC gets its IP address. */
	public enum IPAddressMode
	{
		/** From a DHCP server. */
		eDHCP,
		/** Automatically in the Art-Net range. */
		eAUTOMATIC,
		/** A fixed address. */
		eFIXED
	}

	private static final Logger logger = Logger.getInstanceFor(IPConfig.class);

	private static IPAddressMode mode = IPAddressMode.eFIXED;
	private static String ipAddress;
	private static String subnetMask;
	private static String defaultGateway;

	static
	{
		InetAddress loopback = InetAddress.getLoopbackAddress();
		ipAddress = loopback.getHostAddress();
		subnetMask = "255.0.0.0";
		try
		{
			NetworkInterface ni = NetworkInterface.getByInetAddress(loopback);
			if (ni != null)
			{
				for (InterfaceAddress address : ni.getInterfaceAddresses())
				{
					if (address.getAddress().equals(loopback))
					{
						subnetMask = prefixToMask(address.getNetworkPrefixLength());
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.debug("Could not read the loopback interface: " + e.getMessage());
		}
	}

	private IPConfig()
	{
	}

	/**
	 * Requests new network settings for this PC. Nothing on the machine changes: the settings are kept and logged.
	 *
	 * @param newMode the address mode
	 * @param ip the fixed IP address (eFIXED only)
	 * @param mask the subnet mask (eFIXED only)
	 * @param gateway the default gateway (eFIXED only, may be empty)
	 * @return false if the request is incomplete or holds an invalid address
	 */
	public static synchronized boolean setIpAddress(IPAddressMode newMode, String ip, String mask, String gateway)
	{
		if (newMode == null || (newMode == IPAddressMode.eFIXED && !(isValid(ip) && isValid(mask)
				&& (gateway == null || gateway.isEmpty() || isValid(gateway)))))
		{
			logger.error("IPConfig stand-in: invalid network settings request " + newMode + " " + ip + "/" + mask + " gw " + gateway);
			return false;
		}
		mode = newMode;
		ipAddress = newMode == IPAddressMode.eFIXED ? ip : null;
		subnetMask = newMode == IPAddressMode.eFIXED ? mask : null;
		defaultGateway = newMode == IPAddressMode.eFIXED ? gateway : null;
		logger.info("IPConfig stand-in: kept network settings " + mode + " " + ipAddress + "/" + subnetMask + " gw "
				+ defaultGateway + " (this machine's network is not changed)");
		return true;
	}

	/** @return the kept address mode */
	public static synchronized IPAddressMode getIpAddressMode()
	{
		return mode;
	}

	/** @return the kept IP address (null when obtained automatically) */
	public static synchronized String getIpAddress()
	{
		return ipAddress;
	}

	/** @return the kept subnet mask (null when obtained automatically) */
	public static synchronized String getSubnetMask()
	{
		return subnetMask;
	}

	/** @return the kept default gateway (null if none) */
	public static synchronized String getDefaultGateway()
	{
		return defaultGateway;
	}

	/**
	 * Calculates the Art-Net address 2.x.y.z of a device: x = OEM code high byte + low byte + MAC byte 3,
	 * y and z = MAC bytes 4 and 5.
	 *
	 * @param oemCode the Art-Net OEM code
	 * @param macAddress the 6 bytes of the MAC address
	 * @return the address as dotted text
	 */
	public static String calculateArtnetIpAddress(int oemCode, byte[] macAddress)
	{
		int x = (((oemCode >> 8) & 0xFF) + (oemCode & 0xFF) + (macAddress[3] & 0xFF)) & 0xFF;
		return "2." + x + "." + (macAddress[4] & 0xFF) + "." + (macAddress[5] & 0xFF);
	}

	private static boolean isValid(String address)
	{
		if (address == null)
		{
			return false;
		}
		String[] parts = address.trim().split("\\.", -1);
		if (parts.length != 4)
		{
			return false;
		}
		for (String part : parts)
		{
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255)
			{
				return false;
			}
		}
		return true;
	}

	private static String prefixToMask(int prefix)
	{
		long bits = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
		return ((bits >> 24) & 0xFF) + "." + ((bits >> 16) & 0xFF) + "." + ((bits >> 8) & 0xFF) + "." + (bits & 0xFF);
	}
}
