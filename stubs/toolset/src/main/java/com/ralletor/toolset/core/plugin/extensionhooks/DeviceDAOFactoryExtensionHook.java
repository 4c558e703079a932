// Stand-in for the Toolset host's DeviceDAOFactoryExtensionHook (com.ralletor.toolset.core.plugin.extensionhooks): a device DAO factory.
package com.ralletor.toolset.core.plugin.extensionhooks;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.plugin.Extension;

/**
 * Factory of device DAOs for one XML tag. Device plug-ins register factory extensions on it for their device types;
 * such an extension creates the DAO of its type, other types get {@link #createDefaultInstance(String)}.
 */
public abstract class DeviceDAOFactoryExtensionHook extends DeviceIDBasedExtensionHook
{
	/** Reason passed to a factory extension asked to create a DAO. */
	public static final String REASON_CREATE = "dao.create";
	/** Environment parameter holding the device type to create. */
	public static final String ENVAR_DEVICE_TYPE = "device.type";

	private static final Logger logger = Logger.getInstanceFor(DeviceDAOFactoryExtensionHook.class);

	/**
	 * Creates the factory hook and registers it.
	 * @param hookID the hook ID
	 */
	protected DeviceDAOFactoryExtensionHook(String hookID)
	{
		super(hookID);
	}

	/** @return the XML tag of the devices this factory creates */
	public abstract String getSupportedTagname();

	/**
	 * @param type the device type
	 * @return a new DAO of the type when no plug-in serves it
	 */
	protected abstract AbstractDeviceDataObject createDefaultInstance(String type);

	/**
	 * Creates a DAO through the plug-in's factory extension for the type, else the default instance.
	 * @param type the device type
	 * @return the new DAO
	 */
	public AbstractDeviceDataObject createInstance(String type)
	{
		Extension ext = getExtensionForDeviceID(type);
		if (ext != null)
		{
			try
			{
				setEnvironmentParameter(ENVAR_DEVICE_TYPE, type);
				Object dao = ext.getHandler().process(ext, this, REASON_CREATE);
				if (dao instanceof AbstractDeviceDataObject)
				{
					return (AbstractDeviceDataObject)dao;
				}
			}
			catch (Exception e)
			{
				logger.error("Factory extension '" + ext.getID() + "' failed for type " + type, e);
			}
		}
		return createDefaultInstance(type);
	}
}
