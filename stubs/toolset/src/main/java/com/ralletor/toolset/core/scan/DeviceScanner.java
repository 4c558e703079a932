// Stand-in for the Toolset host's DeviceScanner (com.ralletor.toolset.core.scan): Ethernet scan of the loopback host only.
package com.ralletor.toolset.core.scan;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Socket_Connector;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for projectors on the network. The stand-in probes only the loopback host 127.0.0.1, on the TCP ports listed
 * in the system property {@value #PORTS_PROPERTY} (comma separated, default {@value #DEFAULT_PORTS}), never an
 * address range: a port whose device answers the projector type command gives an {@link EthernetDeviceScanItem}.
 */
public class DeviceScanner
{
	/** System property listing the ports to probe. */
	public static final String PORTS_PROPERTY = "toolset.scan.ports";

	/** Ports probed when the property is not set. */
	public static final String DEFAULT_PORTS = "43680,10001";

	private static final String HOST = "127.0.0.1";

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
			String[] ports = System.getProperty(PORTS_PROPERTY, DEFAULT_PORTS).split(",");
			for (DeviceScanListener listener : listeners)
			{
				listener.onScanEstimatedEffort(ports.length);
			}
			for (int i = 0; i < ports.length; i++)
			{
				probe(Integer.parseInt(ports[i].trim()));
				for (DeviceScanListener listener : listeners)
				{
					listener.onScanEstimatedDone(i + 1);
					listener.onScanIntermediate(this, null);
				}
			}
		}
		catch (NumberFormatException e)
		{
			error = e;
		}
		for (DeviceScanListener listener : listeners)
		{
			listener.onScanFinished(this, error);
		}
	}

	private void probe(int port)
	{
		Barco_LCDDLP_Socket_Connector connector = new Barco_LCDDLP_Socket_Connector();
		try
		{
			connector.setTimeOut(PROBE_TIMEOUT);
			connector.connect(HOST + ":" + port);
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
			EthernetDeviceScanItem item = new EthernetDeviceScanItem(type, HOST, mac, port);
			item.setProperty(DeviceScanItem.PROP_SERIAL_NUMBER, serial);
			synchronized (this)
			{
				found.add(item);
			}
			logger.debug("Scan: projector '" + type + "' on " + HOST + ":" + port);
		}
		catch (ConnectionException e)
		{
			logger.debug("Scan: nothing on " + HOST + ":" + port + " (" + e.getMessage() + ")");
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
