// Stand-in for the Toolset host's NetworkSettingsDataObject (com.ralletor.toolset.core.data.dao): a device's own network settings (IP, mask, gateway, MAC, DHCP, Art-Net).
package com.ralletor.toolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;


/**
 * The network settings of a device (a child of it), kept as settings: set* stores a value, apply* stores it and
 * writes it to the device through the ApplyFactory (level = the setting name).
 */
public class NetworkSettingsDataObject extends AbstractSettingsDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag. */
	public static final String TAGNAME = "network.settings";
	/** Setting: IP address. */
	private static final String SETTING_IP_ADDRESS = "ip.address";
	/** Setting: subnet mask. */
	private static final String SETTING_SUBNET_MASK = "subnet.mask";
	/** Setting: default gateway. */
	private static final String SETTING_DEFAULT_GATEWAY = "default.gateway";
	/** Setting: MAC address "aa:bb:cc:dd:ee:ff". */
	private static final String SETTING_MAC_ADDRESS = "mac.address";
	/** Setting: DHCP on. */
	private static final String SETTING_DHCP = "dhcp.enabled";
	/** Setting: Art-Net addressing on. */
	private static final String SETTING_ARTNET = "artnet.enabled";
	/** Setting: IP port. */
	private static final String SETTING_IP_PORT = "ip.port";

	/**
	 * Creates empty network settings.
	 */
	public NetworkSettingsDataObject()
	{
		super(TAGNAME);
	}

	/** @return the device these settings belong to (nearest device ancestor), or null */
	public AbstractDeviceDataObject getDevice()
	{
		for (AbstractDataObject dao = getParent(); dao != null; dao = dao.getParent())
		{
			if (dao instanceof AbstractDeviceDataObject)
			{
				return (AbstractDeviceDataObject) dao;
			}
		}
		return null;
	}

	/** @return whether the device assigns its Art-Net address itself (false here; device classes know better) */
	public boolean isArtNetSupported()
	{
		return false;
	}

	/** @return the IP address, or null */
	public String getIPAddress()
	{
		return getSetting(SETTING_IP_ADDRESS);
	}

	/** @param ip the IP address */
	public void setIPAddress(String ip)
	{
		setSetting(SETTING_IP_ADDRESS, ip);
	}

	/**
	 * @param ip the IP address to store and write
	 * @throws ApplyException when writing fails
	 */
	public void applyIPAddress(String ip) throws ApplyException
	{
		applySetting(SETTING_IP_ADDRESS, ip);
	}

	/** @return the IP port (0 when not set) */
	public int getIPPort()
	{
		return getSettingAsInt(SETTING_IP_PORT);
	}

	/** @return the subnet mask, or null */
	public String getSubnetmask()
	{
		return getSetting(SETTING_SUBNET_MASK);
	}

	/** @param mask the subnet mask */
	public void setSubnetmask(String mask)
	{
		setSetting(SETTING_SUBNET_MASK, mask);
	}

	/**
	 * @param mask the subnet mask to store and write
	 * @throws ApplyException when writing fails
	 */
	public void applySubnetMask(String mask) throws ApplyException
	{
		applySetting(SETTING_SUBNET_MASK, mask);
	}

	/** @return the default gateway, or null */
	public String getDefaultGateway()
	{
		return getSetting(SETTING_DEFAULT_GATEWAY);
	}

	/** @param gateway the default gateway */
	public void setDefaultGateway(String gateway)
	{
		setSetting(SETTING_DEFAULT_GATEWAY, gateway);
	}

	/**
	 * @param gateway the default gateway to store and write
	 * @throws ApplyException when writing fails
	 */
	public void applyDefaultGateway(String gateway) throws ApplyException
	{
		applySetting(SETTING_DEFAULT_GATEWAY, gateway);
	}

	/** @return the MAC address "aa:bb:cc:dd:ee:ff", or null */
	public String getMACAddress()
	{
		return getSetting(SETTING_MAC_ADDRESS);
	}

	/** @param mac the MAC address "aa:bb:cc:dd:ee:ff" */
	public void setMACAddress(String mac)
	{
		setSetting(SETTING_MAC_ADDRESS, mac);
	}

	/** @param mac the six bytes of the MAC address */
	public void setMACAddress(int[] mac)
	{
		StringBuilder sb = new StringBuilder();
		for (int b : mac)
		{
			sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xFF));
		}
		setMACAddress(sb.toString());
	}

	/** @return whether DHCP is on */
	public boolean isDHCPEnabled()
	{
		return getSettingAsBoolean(SETTING_DHCP);
	}

	/** @param enabled whether DHCP is on */
	public void setDHCPEnabled(boolean enabled)
	{
		setSetting(SETTING_DHCP, enabled);
	}

	/**
	 * @param enabled whether DHCP is on, to store and write
	 * @throws ApplyException when writing fails
	 */
	public void applyDHCPEnabled(boolean enabled) throws ApplyException
	{
		applySetting(SETTING_DHCP, enabled);
	}

	/** @return whether Art-Net addressing is on */
	public boolean isArtNetEnabled()
	{
		return getSettingAsBoolean(SETTING_ARTNET);
	}

	/** @param enabled whether Art-Net addressing is on */
	public void setArtNetEnabled(boolean enabled)
	{
		setSetting(SETTING_ARTNET, enabled);
	}

	/**
	 * @param enabled whether Art-Net addressing is on, to store and write
	 * @throws ApplyException when writing fails
	 */
	public void applyArtNetEnabled(boolean enabled) throws ApplyException
	{
		applySetting(SETTING_ARTNET, enabled);
	}



}
