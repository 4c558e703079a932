// Stand-in for the Toolset host's DeviceScanner (com.ralletor.toolset.core.scan): Ethernet scan of loopback addresses only.
package com.ralletor.toolset.core.scan;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Socket_Connector;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans for projectors on the network. The stand-in probes only the loopback addresses listed in the system property
 * {@value #ADDRESSES_PROPERTY} ("address[:port]", comma separated, default {@value #DEFAULT_ADDRESSES}; the port is the
 * protocol port {@value #PROTOCOL_PORT} where none is given), never an address range: an address whose device answers
 * the projector type command gives an {@link EthernetDeviceScanItem}. The connector refuses any address but 127.0.0.x.
 */
public class DeviceScanner
{
	/** System property listing the loopback addresses to probe. */
	public static final String ADDRESSES_PROPERTY = "toolset.scan.addresses";

	/** Addresses probed when the property is not set. */
	public static final String DEFAULT_ADDRESSES = "127.0.0.1,127.0.0.2";

	/** The projectors' protocol port. */
	public static final int PROTOCOL_PORT = 43680;

	private static final long PROBE_TIMEOUT = 1000;

	private final Logger logger = Logger.getInstanceFor(DeviceScanner.class);

	private final List<DeviceScanListener> listeners = new ArrayList<DeviceScanListener>();

	private final List<EthernetDeviceScanItem> found = new ArrayList<EthernetDeviceScanItem>();

	/**
	 * @param listener told about the scan's progress and end
	 */
	public void addScanListener(DeviceScanListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @return the devices found by the last scan
	 */
	public synchronized List<EthernetDeviceScanItem> getList()
	{
		return new ArrayList<EthernetDeviceScanItem>(found);
	}

	/**
	 * @return the addresses of the setting {@value #ADDRESSES_PROPERTY}, unresolved (no name is looked up)
	 * @throws IllegalArgumentException if an address names a port that is not a port number
	 */
	public static List<InetSocketAddress> getAddresses()
	{
		List<InetSocketAddress> addresses = new ArrayList<InetSocketAddress>();
		for (String entry : System.getProperty(ADDRESSES_PROPERTY, DEFAULT_ADDRESSES).split(","))
		{
			int colon = entry.lastIndexOf(':');
			String host = (colon < 0 ? entry : entry.substring(0, colon)).trim();
			addresses.add(InetSocketAddress.createUnresolved(host, colon < 0 ? PROTOCOL_PORT : Integer.parseInt(entry.substring(colon + 1).trim())));
		}
		return addresses;
	}

	/**
	 * Scans (in the calling thread) and tells the listeners.
	 */
	public void startScan()
	{
		synchronized (this)
		{
			found.clear();
		}
		Exception error = null;
		try
		{
			List<InetSocketAddress> addresses = getAddresses();
			for (DeviceScanListener listener : listeners)
			{
				listener.onScanEstimatedEffort(addresses.size());
			}
			for (int i = 0; i < addresses.size(); i++)
			{
				probe(addresses.get(i));
				for (DeviceScanListener listener : listeners)
				{
					listener.onScanEstimatedDone(i + 1);
					listener.onScanIntermediate(this, null);
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			error = e;
		}
		for (DeviceScanListener listener : listeners)
		{
			listener.onScanFinished(this, error);
		}
	}

	private void probe(InetSocketAddress address)
	{
		String where = address.getHostString() + ":" + address.getPort();
		Barco_LCDDLP_Socket_Connector connector = new Barco_LCDDLP_Socket_Connector();
		try
		{
			connector.setTimeOut(PROBE_TIMEOUT);
			connector.connect(where);
			String type = connector.readString(0, Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_TYPE_1);
			String serial = connector.readString(0, Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_SERIAL_NUMBER);
			String mac = null;
			int[] network = connector.readData(0, Barco_LCDDLP_Constants.CMD_READ_NETWORK_CONFIGURATION);
			if (network.length >= 19)
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 13; i < 19; i++)
				{
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", network[i]));
				}
				mac = sb.toString();
			}
			EthernetDeviceScanItem item = new EthernetDeviceScanItem(type, address.getHostString(), mac, address.getPort());
			item.setProperty(DeviceScanItem.PROP_SERIAL_NUMBER, serial);
			synchronized (this)
			{
				found.add(item);
			}
			logger.debug("Scan: projector '" + type + "' on " + where);
		}
		catch (ConnectionException e)
		{
			logger.debug("Scan: nothing on " + where + " (" + e.getMessage() + ")");
		}
		finally
		{
			try
			{
				connector.disconnect();
			}
			catch (ConnectionException e)
			{
				logger.debug("Scan: disconnect failed: " + e.getMessage());
			}
		}
	}
}
