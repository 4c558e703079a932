// Stand-in for the Toolset host's DataObjectManager (com.ralletor.toolset.core.data): the device DAO factories by XML tag.
package com.ralletor.toolset.core.data;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceDAOFactoryExtensionHook;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the device DAO factories by the XML tag of their devices and creates device DAOs through them.
 */
public class DataObjectManager
{
	private static final Logger logger = Logger.getInstanceFor(DataObjectManager.class);
	private static final DataObjectManager instance = new DataObjectManager();

	private final Map<String, DeviceDAOFactoryExtensionHook> factories = new LinkedHashMap<String, DeviceDAOFactoryExtensionHook>();

	private DataObjectManager()
	{
	}

	/** @return the data object manager */
	public static DataObjectManager getInstance()
	{
		return instance;
	}

	/**
	 * Registers the factory of the devices with the given XML tag.
	 * @param tag the XML tag
	 * @param factory the factory
	 */
	public synchronized void registerDAOFactory(String tag, DeviceDAOFactoryExtensionHook factory)
	{
		factories.put(tag, factory);
		logger.debug("Registered DAO factory for tag '" + tag + "'");
	}

	/**
	 * @param tag the XML tag
	 * @return the factory of that tag, or null
	 */
	public synchronized DeviceDAOFactoryExtensionHook getDAOFactory(String tag)
	{
		return factories.get(tag);
	}

	/**
	 * Creates a device DAO: through the device plug-in's factory extension for the type, else the factory's
	 * default instance. Without a tag, the factory having an extension for the type is used.
	 * @param tag the XML tag of the device, or null
	 * @param type the device type
	 * @return the new DAO, or null when no factory fits
	 */
	public AbstractDeviceDataObject createDeviceInstance(String tag, String type)
	{
		DeviceDAOFactoryExtensionHook factory = null;
		synchronized (this)
		{
			if (tag != null)
			{
				factory = factories.get(tag);
			}
			else
			{
				for (DeviceDAOFactoryExtensionHook f : factories.values())
				{
					if (f.getExtensionForDeviceID(type) != null)
					{
						factory = f;
						break;
					}
				}
			}
		}
		if (factory == null)
		{
			logger.warning("No DAO factory for tag '" + tag + "' and type '" + type + "'");
			return null;
		}
		return factory.createInstance(type);
	}
}
