package com.ralletor.ptoolset.core.util;

import com.ralletor.ptoolset.core.scan.AbstractDeviceScanItemUtil;
import com.ralletor.ptoolset.core.ui.projector.ConnectionCheckUtil;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.data.dao.NetworkSettingsDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.toolset.core.scan.EthernetDeviceScanItem;
import com.ralletor.toolset.plugin.AbstractPlugin;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates devices from scanned ethernet items
 *
 */
public class EthernetDeviceCreator extends AbstractDeviceCreator
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<AbstractDeviceDataObject> createDevicesFromPlugin(List<DeviceScanItem> deviceScanItemList)
	{
		// The default always skips items whose IP is already used in the config.
		return createDevicesFromPlugin(deviceScanItemList, true);
	}

	/**
	 * Create devices of the matching plugin types, using a list of scanned devices of type ethernet.
	 * 
	 * @param deviceScanItemList
	 * @param checkIsAlreadyUsedInConfig
	 */
	public List<AbstractDeviceDataObject> createDevicesFromPlugin(List<DeviceScanItem> deviceScanItemList,
			boolean checkIsAlreadyUsedInConfig)
	{
		// Items that are not ethernet scan items are dropped here and never reach any plugin.
		List<EthernetDeviceScanItem> itemList = new ArrayList<EthernetDeviceScanItem>();
		for (DeviceScanItem dev : deviceScanItemList)
		{
			if (dev instanceof EthernetDeviceScanItem)
			{
				EthernetDeviceScanItem item = (EthernetDeviceScanItem) dev;
				itemList.add(item);
			}
		}

		String[] hookIDsArr = { "ptoolsetcore.dao.factory.projectors", "ptoolsetcore.dao.factory.controllers" };
		// Outer loop over hooks, inner over plugins. A plugin with extensions on both hooks is
		// visited once per hook. Its scan util is obtained the same way each time, whatever the
		// current hook.
		for (String hookID : hookIDsArr)
		{
			for (String id : PluginManager.getInstance().getPluginIDs())
			{
				logger.debug("plugin id = " + id);

				List<EthernetDeviceScanItem> newList = null;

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


				AbstractDeviceScanItemUtil util = getScanUtilFromPlugin(plugin);
				if (util != null)
				{
					// Every plugin receives the full item list; it is not narrowed by items taken
					// by earlier plugins.
					newList = util.filterProjectorList(itemList, checkIsAlreadyUsedInConfig);
					if (newList != null && newList.size() > 0)
					{
						DeviceIDBasedExtensionHook idExtHook = ToolsetCoreModule.getGraphComponentExtensionHook();
						// The device type comes from the extension of the current hook, not from
						// the scan util.
						String deviceId = idExtHook.getDeviceIDOf(uiExt);
						doBatchProcessingNetwork(newList, deviceId, checkIsAlreadyUsedInConfig);
					}
				}
			}
		}

		// Null when no device was added.
		return batchProjectors;
	}

	/**
	 * Create the devices and set their communication settings and MAC and IP address
	 *
	 * @param deviceList
	 * @param deviceTypePlugin
	 * @param checkIsAlreadyUsedInConfig
	 */
	private void doBatchProcessingNetwork(List<EthernetDeviceScanItem> deviceList, String deviceTypePlugin,
			boolean checkIsAlreadyUsedInConfig)
	{
		if (deviceList != null && !deviceList.isEmpty())
		{
			logger.debug("Processing '" + deviceList.size() + "' device(s) in batch.");
			for (EthernetDeviceScanItem deviceItem : deviceList)
			{
				String tmpIPAddress = deviceItem.getIPAddress();
				logger.debug("Create projector for ip '" + tmpIPAddress + "'");
				try
				{
					CommunicationDataObject communicationDAO = new CommunicationDataObject();
					communicationDAO.setType("ethernet");
					// Every device gets port 43680, address 0 and a maximum error count of 3,
					// whatever was scanned.
					communicationDAO.setEthernetSettings(tmpIPAddress,
							43680);
					communicationDAO.setAddress(0);
					communicationDAO.setMaximumErrorCount(3);

					// When the check is disabled, an IP already in the config still produces a new
					// device.
					boolean alreadyAdded = ConnectionCheckUtil.checkAlreadyAddedViaEthernet(null, tmpIPAddress);

					if (alreadyAdded && checkIsAlreadyUsedInConfig)
					{
						logger.debug("Device '" + tmpIPAddress + "' is already added to donfig.");
						continue;
					}

					AbstractDeviceDataObject dev = createDeviceDataObject(deviceItem, deviceTypePlugin);
					if (dev != null)
					{
						dev.setOfflineValues();
						dev.setCommunicationDAO(communicationDAO);

						NetworkSettingsDataObject networkSettings = dev.getNetworkDAO();
						if (networkSettings != null)
						{
							// Take over the MAC and IP address of the scanned item, if given
							String macAddr = deviceItem.getMACAddress();
							// A null or empty MAC or IP leaves that network setting as set by
							// setOfflineValues.
							if (macAddr != null && macAddr.length() > 0)
							{
								networkSettings.setMACAddress(macAddr);
							}

							String ipAddr = deviceItem.getIPAddress();
							if (ipAddr != null && ipAddr.length() > 0)
							{
								networkSettings.setIPAddress(ipAddr);
							}
						}
						// put the device in the array
						addDevice(dev);
					}
				}
				catch (ValidationException e)
				{
					logger.error("Error while creating projector for ip '" + tmpIPAddress + "'");
				}
			}
		}
		else
		{
			logger.debug("Empty list, do nothing.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAlreadyUsed(DeviceScanItem item)
	{
		if (item instanceof EthernetDeviceScanItem)
		{
			return isAlreadyUsedEthernet((EthernetDeviceScanItem) item);
		}
		return false;
	}

	/**
	 * Checks if the given item has already been used in the active config.<br>
	 * <br>
	 * This method checks if there is already a similar projector in the configuration (only checks if the IP address is already used in
	 * the configuration).
	 * 
	 * @param item
	 * @return <code>true</code> if there is already a device in the configuration with the same IP address
	 */
	private static boolean isAlreadyUsedEthernet(EthernetDeviceScanItem item)
	{
		boolean ipAlreadyInUse = false;

		Configuration conf = WorkspaceManager.getInstance().getActiveConfiguration();
		ToolsetConfigurationDataBean bean = conf.getBean();

		List<AbstractDeviceDataObject> devices = bean.getDevices();
		for (AbstractDeviceDataObject device : devices)
		{
			CommunicationDataObject comm = device.getCommunicationDAO();
			if (comm != null && comm.isEthernetComm() && comm.getEthernetAddress().equals(item.getIPAddress()))
			{
				ipAlreadyInUse = true;
			}
		}

		return ipAlreadyInUse;
	}
}
