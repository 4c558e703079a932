/*
 * Builds device data objects from scanned items with the help of plugins, and gives subclasses
 * shared lookup helpers. Subclasses supply createDevicesFromPlugin and isAlreadyUsed. The static
 * helpers find a plugin's extension for a hook ID and ask that extension's handler for a scan
 * utility, trying the projector hook before the controller hook. Created devices collect in a list
 * that is allocated only on the first addDevice call.
 */
package com.ralletor.ptoolset.core.util;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.scan.AbstractDeviceScanItemUtil;
import com.ralletor.toolset.core.data.DataObjectManager;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.toolset.plugin.AbstractPlugin;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHook;
import com.ralletor.toolset.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The superclass of creators
 *
 */
public abstract class AbstractDeviceCreator
{
	/** Logger */
	protected static final Logger logger = Logger.getInstanceFor(AbstractDeviceCreator.class);
	
	/**
	 * Filled by addDevice. It stays null until the first device is added and is never cleared, so
	 * one creator instance keeps adding to it across calls.
	 */
	protected List<AbstractDeviceDataObject> batchProjectors;

	/**
	 * Subclasses return the batch of devices built from the scanned items, or whatever the batch
	 * field holds.
	 */
	public abstract List<AbstractDeviceDataObject> createDevicesFromPlugin(List<DeviceScanItem> deviceScanItemList);

	/**
	 * Each subclass decides by its own rule whether the item matches a device already in the
	 * active configuration.
	 */
	public abstract boolean isAlreadyUsed(DeviceScanItem item);

	/**
	 * Create a device instance of the given plugin device type, or <code>null</code> if that fails.
	 */
	protected AbstractDeviceDataObject createDeviceDataObject(DeviceScanItem deviceItem,
			String deviceTypePlugin)
	{
		AbstractDeviceDataObject device = null;
		try
		{
			// The instance is created with a null tag name, and the plugin device type string is
			// passed as the type.
			String tagName = null;
			String type = deviceTypePlugin;
			device = DataObjectManager.getInstance().createDeviceInstance(tagName, type);
		}
		catch (Exception e)
		{
			// Any failure is printed and null is returned, so callers must check the result before
			// using it.
			e.printStackTrace();
		}
		return device;
	}

	/**
	 * Walks the plugin's declared extensions in order and returns the first one whose hook ID
	 * equals hookId, or null when none matches.
	 */
	protected static Extension getExtensionForHookId(AbstractPlugin plugin, String hookId)
	{
		Extension extension = null;
		List<Extension> extensions = plugin.getDescription().getExtensions();
		for (Extension ext : extensions)
		{
			if (ext.getHookID().equals(hookId))
			{
				// found!
				extension = ext;
				break;
			}
		}
		return extension;
	}

	/**
	 * Returns the first plugin, in the order PluginManager lists IDs, whose scan utility accepts
	 * the item. An item with a null type is rejected before any plugin is consulted.
	 */
	public static AbstractPlugin getSupportedPlugin(DeviceScanItem item)
	{
		AbstractPlugin plugin = null;
		if (item.getType() == null)
		{
			return null;
		}
		for (String id : PluginManager.getInstance().getPluginIDs())
		{
			plugin = PluginManager.getInstance().getPlugin(id);
			AbstractDeviceScanItemUtil util = getScanUtilFromPlugin(plugin);
			if (util != null && util.isSupported(item))
			{
				return plugin;
			}
		}
		return null;
	}

	/**
	 * For each of the two hooks the plugin declares, the handler is asked to process the request
	 * "get.scanutil". The first non-null result is cast and returned. If neither hook yields a
	 * utility, the method returns null.
	 */
	public static AbstractDeviceScanItemUtil getScanUtilFromPlugin(AbstractPlugin plugin)
	{
		String[] hookIDsArr = { "ptoolsetcore.dao.factory.projectors", "ptoolsetcore.dao.factory.controllers" };
		for (String hookID : hookIDsArr)
		{
			Extension uiExt = getExtensionForHookId(plugin, hookID);
			if (uiExt == null)
			{
				continue;
			}
			ExtensionHook hook = PluginManager.getExtensionHook(hookID);
			// The hook's data object is reset to null before the handler runs, so the request is
			// not tied to any device.
			EnvVar.setDataObject(hook, null);
			try
			{
				String reason = "get.scanutil";
				AbstractDeviceScanItemUtil util = (AbstractDeviceScanItemUtil) uiExt.getHandler()
						.process(uiExt, hook, reason);
				if (util == null)
				{
					continue;
				}
				return util;
			}
			catch (Exception e)
			{
				// A handler exception is logged, and the loop goes on with the next hook ID
				// instead of ending the lookup.
				logger.error("Error processing extension hook '"
						+ hook.getHookID() + "': " + e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Add a device in the stored list
	 *
	 * @param deviceToAdd
	 */
	protected void addDevice(AbstractDeviceDataObject deviceToAdd)
	{
		if (batchProjectors == null)
		{
			batchProjectors = new ArrayList<AbstractDeviceDataObject>();
		}
		batchProjectors.add(deviceToAdd);
		logger.debug("Added to batch : '" + deviceToAdd + "'");
	}
}
