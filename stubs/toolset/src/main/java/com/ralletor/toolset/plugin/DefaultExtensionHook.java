// Stand-in for the Toolset host's DefaultExtensionHook (com.ralletor.toolset.plugin): a plain list of extensions and parameters.
package com.ralletor.toolset.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain extension hook: keeps its extensions in a list and its environment parameters in a map.
 * It does not register itself with the {@link PluginManager}.
 */
public class DefaultExtensionHook implements ExtensionHook
{
	private final String hookID;
	private final List<Extension> extensions = new ArrayList<Extension>();
	private final Map<String, Object> environment = new LinkedHashMap<String, Object>();

	/**
	 * Creates a hook without ID (used as a delegate).
	 */
	public DefaultExtensionHook()
	{
		this(null);
	}

	/**
	 * Creates a hook.
	 * @param hookID the ID of the hook
	 */
	public DefaultExtensionHook(String hookID)
	{
		this.hookID = hookID;
	}

	/** {@inheritDoc} */
	public String getHookID()
	{
		return hookID;
	}

	/** {@inheritDoc} */
	public synchronized List<Extension> getExtensions()
	{
		return new ArrayList<Extension>(extensions);
	}

	/** {@inheritDoc} */
	public synchronized void addExtension(Extension ext)
	{
		if (!extensions.contains(ext))
		{
			extensions.add(ext);
		}
	}

	/** {@inheritDoc} */
	public synchronized void removeExtension(Extension ext)
	{
		extensions.remove(ext);
	}

	/** {@inheritDoc} */
	public synchronized Object getEnvironmentParameter(String key)
	{
		return environment.get(key);
	}

	/** {@inheritDoc} */
	public synchronized void setEnvironmentParameter(String key, Object value)
	{
		if (value == null)
		{
			environment.remove(key);
		}
		else
		{
			environment.put(key, value);
		}
	}

	/** {@inheritDoc} */
	public synchronized List<String> getEnvironmentParameterKeys()
	{
		return new ArrayList<String>(environment.keySet());
	}
}
