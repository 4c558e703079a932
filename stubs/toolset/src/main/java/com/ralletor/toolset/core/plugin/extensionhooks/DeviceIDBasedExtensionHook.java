// Stand-in for the Toolset host's DeviceIDBasedExtensionHook (com.ralletor.toolset.core.plugin.extensionhooks): extensions per device type.
package com.ralletor.toolset.core.plugin.extensionhooks;

import com.ralletor.toolset.plugin.DefaultExtensionHook;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.PluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hook whose extensions each serve one device type (their "device.id" setting). Callers set the environment with
 * {@link EnvVar}, look up the extension with {@link #getExtensionForDeviceID(String)} and invoke its handler.
 * The hook registers itself with the {@link PluginManager} when built.
 */
public class DeviceIDBasedExtensionHook extends DefaultExtensionHook
{
	private final Map<String, Extension> byDeviceID = new HashMap<String, Extension>();

	/**
	 * Creates the hook and registers it.
	 * @param hookID the hook ID
	 */
	public DeviceIDBasedExtensionHook(String hookID)
	{
		super(hookID);
		PluginManager.registerExtensionHook(this);
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void addExtension(Extension ext)
	{
		super.addExtension(ext);
		if (getDeviceIDOf(ext) != null)
		{
			byDeviceID.put(getDeviceIDOf(ext), ext);
		}
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void removeExtension(Extension ext)
	{
		super.removeExtension(ext);
		byDeviceID.remove(getDeviceIDOf(ext), ext);
	}

	/**
	 * @param deviceID the device type
	 * @return the extension serving that device type, or null
	 */
	public synchronized Extension getExtensionForDeviceID(String deviceID)
	{
		return byDeviceID.get(deviceID);
	}

	/**
	 * @param ext an extension
	 * @return the device type the extension serves, or null
	 */
	public String getDeviceIDOf(Extension ext)
	{
		return ext.getSetting(Extension.SETTING_DEVICE_ID);
	}
}
