// Stand-in for the Toolset host's Extension (com.ralletor.toolset.plugin): what a plug-in registers on a hook.
package com.ralletor.toolset.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An extension a plug-in registers for a hook ID: its handler and its settings (device type, menu name, category, ...).
 */
public class Extension
{
	/** Setting holding the device type the extension serves on device-ID-based hooks. */
	public static final String SETTING_DEVICE_ID = "device.id";

	/** Setting holding the text shown for the extension in menus. */
	public static final String SETTING_NAME = "name";

	private final String id;
	private final String hookID;
	private final ExtensionHandler handler;
	private final Map<String, String> settings = new LinkedHashMap<String, String>();

	/**
	 * Creates an extension.
	 * @param id the unique ID of the extension
	 * @param hookID the ID of the hook it extends
	 * @param handler the handler invoked by the hook
	 */
	public Extension(String id, String hookID, ExtensionHandler handler)
	{
		this.id = id;
		this.hookID = hookID;
		this.handler = handler;
	}

	/**
	 * Creates an extension for a device-ID-based hook.
	 * @param id the unique ID of the extension
	 * @param hookID the ID of the hook it extends
	 * @param deviceID the device type it serves
	 * @param handler the handler invoked by the hook
	 */
	public Extension(String id, String hookID, String deviceID, ExtensionHandler handler)
	{
		this(id, hookID, handler);
		setSetting(SETTING_DEVICE_ID, deviceID);
	}

	/** @return the ID of the extension */
	public String getID()
	{
		return id;
	}

	/** @return the ID of the hook it extends */
	public String getHookID()
	{
		return hookID;
	}

	/** @return the handler invoked by the hook */
	public ExtensionHandler getHandler()
	{
		return handler;
	}

	/**
	 * @param name the setting name
	 * @return the setting value, or null
	 */
	public String getSetting(String name)
	{
		return settings.get(name);
	}

	/**
	 * Sets a setting.
	 * @param name the setting name
	 * @param value the value
	 * @return this extension
	 */
	public Extension setSetting(String name, String value)
	{
		settings.put(name, value);
		return this;
	}

	/** @return "id@hookID" */
	@Override
	public String toString()
	{
		return id + "@" + hookID;
	}
}
