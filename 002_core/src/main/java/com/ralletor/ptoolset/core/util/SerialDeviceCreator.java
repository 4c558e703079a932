/*
 * Builds serial-connected devices from scan items by asking each plugin's scan utility which items
 * it supports. Only SerialDeviceScanItem entries are kept. For each of the projector and
 * controller hooks, in that order, every plugin that declares the hook and offers a scan utility
 * filters the list. The matching items are created with that plugin's device ID as their type.
 * Each device gets a serial communication object built from the item's port, baud rate and
 * address, and is skipped when ConnectionCheckUtil reports one already added. isAlreadyUsed
 * searches the active configuration for the same address and port.
 */
package com.ralletor.ptoolset.core.util;

import com.ralletor.ptoolset.core.scan.AbstractDeviceScanItemUtil;
import com.ralletor.ptoolset.core.scan.SerialDeviceScanItem;
import com.ralletor.ptoolset.core.ui.projector.ConnectionCheckUtil;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.toolset.plugin.AbstractPlugin;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates devices from scanned serial items
 *
 */
public class SerialDeviceCreator extends AbstractDeviceCreator
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<AbstractDeviceDataObject> createDevicesFromPlugin(List<DeviceScanItem> deviceScanItemList)
	{
		// When exactly one item is scanned and its type is one of the two CLM type strings, the
		// CLM plugin ID checked below is skipped. With two or more items, no plugin is skipped.
		boolean skipCLMPlugin = false;
		if (deviceScanItemList.size() == 1 && (deviceScanItemList.get(0).getType().equals("CLM HD6")
				|| deviceScanItemList.get(0).getType().equals("CLM W6")))
		{
			skipCLMPlugin = true;
		}
		// Non-serial items are dropped here and never reach the plugins.
		List<SerialDeviceScanItem> itemList = new ArrayList<SerialDeviceScanItem>();
		for (DeviceScanItem dev : deviceScanItemList)
		{
			if (dev instanceof SerialDeviceScanItem)
			{
				SerialDeviceScanItem item = (SerialDeviceScanItem) dev;
				itemList.add(item);
			}
		}
		
		String[] hookIDsArr = { "ptoolsetcore.dao.factory.projectors", "ptoolsetcore.dao.factory.controllers" };
		// The projector hook comes first, then the controller hook. Within each, plugins follow
		// PluginManager's ID order, and that sets the order of devices in the returned batch.
		for (String hookID : hookIDsArr)
		{
			for (String id : PluginManager.getInstance().getPluginIDs())
			{
				logger.debug("plugin id = " + id);

				List<SerialDeviceScanItem> newList = null;
				if (skipCLMPlugin && id.equals("plugin.barco.projector.clm"))
				{
					continue;
				}
				AbstractPlugin plugin = PluginManager.getInstance().getPlugin(id);
				if (plugin == null)
				{
					continue;
				}
				Extension uiExt = getExtensionForHookId(plugin, hookID);
				if (uiExt == null)
				{
					continue;
				}


				// The utility is looked up across both hooks, not only the current hookID.
				AbstractDeviceScanItemUtil util = getScanUtilFromPlugin(plugin);
				if (util != null)
				{
					// Each plugin's utility picks its own items out of the full serial list.
					newList = util.filterProjectorListSerial(itemList);
					if (newList != null && newList.size() > 0)
					{
						DeviceIDBasedExtensionHook idExtHook = ToolsetCoreModule.getGraphComponentExtensionHook();
						// The device ID that the graph hook assigns to this extension becomes the
						// type passed to createDeviceDataObject.
						String deviceId = idExtHook.getDeviceIDOf(uiExt);
						doBatchProcessingSerial(newList, deviceId);
					}
				}
			}
		}
		// This is null when no device was created, because the batch list is allocated only by the
		// first addDevice call.
		return batchProjectors;
	}

	/**
	 * Create the devices and set their serial communication settings
	 *
	 * @param deviceList
	 * @param deviceTypePlugin
	 */
	private void doBatchProcessingSerial(List<SerialDeviceScanItem> deviceList, String deviceTypePlugin)
	{
		if (deviceList != null && !deviceList.isEmpty())
		{
			logger.debug("Processing '" + deviceList.size() + "' devices in batch.");
			for (SerialDeviceScanItem deviceItem : deviceList)
			{
				// The address must be non-null, since it is unboxed below.
				Integer tmpAddress = deviceItem.getAddress();
				logger.debug("Create projector with address '" + tmpAddress + "'");
				try
				{
					CommunicationDataObject communicationDAO = new CommunicationDataObject();
					communicationDAO.setType("serial");
					int address = tmpAddress.intValue();
					String commPort = deviceItem.getComPort();
					int baudrate = deviceItem.getBaudrate();
					communicationDAO.setSerialSettings(commPort, baudrate);
					communicationDAO.setAddress(address);
					// This uses the same limit of 3 as the Ethernet creator.
					communicationDAO.setMaximumErrorCount(3);

					// The duplicate check is keyed on address and port, with a null first
					// argument. A device already present is skipped without logging.
					boolean alreadyAdded = ConnectionCheckUtil.checkAlreadyAddedViaSerial(null, address, commPort);
					if (!alreadyAdded)
					{
						AbstractDeviceDataObject dev = createDeviceDataObject(deviceItem, deviceTypePlugin);
						if (dev != null)
						{
							// Offline defaults are applied first, and then the serial
							// communication object built above is attached.
							dev.setOfflineValues();
							dev.setCommunicationDAO(communicationDAO);

							addDevice(dev);
						}
					}

				}
				catch (ValidationException e)
				{
					// A ValidationException skips only this item, and the batch continues.
					logger.error("Error while creating projector for ip '" + tmpAddress + "'");
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAlreadyUsed(DeviceScanItem item)
	{
		if (item instanceof SerialDeviceScanItem)
		{
			return isAlreadyUsedSerial((SerialDeviceScanItem) item);
		}
		// Items that are not serial scan items are never reported as used.
		return false;
	}

	/**
	 * Checks if the given item has already been used in the active config.<br>
	 * <br>
	 * This method checks if there is already a device in the configuration with the same serial address on the same port.
	 * 
	 * @param item
	 * @return <code>true</code> if there is already a device in the configuration with the same address and serial port
	 */
	private static boolean isAlreadyUsedSerial(SerialDeviceScanItem item)
	{
		boolean ipAlreadyInUse = false;

		Configuration conf = WorkspaceManager.getInstance().getActiveConfiguration();
		ToolsetConfigurationDataBean bean = conf.getBean();

		List<AbstractDeviceDataObject> devices = bean.getDevices();
		for (AbstractDeviceDataObject device : devices)
		{
			CommunicationDataObject comm = device.getCommunicationDAO();
			// Both the serial address and the port must match, so the same address on a different
			// port is not a match. Every device is checked, even after a match is found.
			if (comm != null && comm.isSerialComm() && comm.getAddress() == item.getAddress().intValue()
					&& comm.getSerialPort().equals(item.getComPort()))
			{
				ipAlreadyInUse = true;
			}
		}

		return ipAlreadyInUse;
	}
}
