// Stand-in for the Toolset host's PluginManager (com.ralletor.toolset.plugin): joins plug-ins' extensions to the hooks.
package com.ralletor.toolset.plugin;

import com.ralletor.afw.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plug-ins, the extension hooks (by hook ID), the extensions and the dependables. An extension reaches
 * the addExtension of the hook registered for its hook ID, whether that hook registers before or after it.
 */
public class PluginManager
{
	private static final Logger logger = Logger.getInstanceFor(PluginManager.class);
	private static final PluginManager instance = new PluginManager();

	private static final Map<String, ExtensionHook> hooks = new HashMap<String, ExtensionHook>();
	private static final List<Extension> extensions = new ArrayList<Extension>();
	private static final Map<String, DependencyVersion> dependables = new HashMap<String, DependencyVersion>();
	private final Map<String, AbstractPlugin> plugins = new LinkedHashMap<String, AbstractPlugin>();

	private PluginManager()
	{
	}

	/** @return the plug-in manager */
	public static PluginManager getInstance()
	{
		return instance;
	}

	/**
	 * Registers a hook under its hook ID and hands it every extension registered for that ID so far.
	 * @param hook the hook
	 */
	public static void registerExtensionHook(ExtensionHook hook)
	{
		List<Extension> forHook = new ArrayList<Extension>();
		synchronized (PluginManager.class)
		{
			hooks.put(hook.getHookID(), hook);
			for (Extension ext : extensions)
			{
				if (hook.getHookID().equals(ext.getHookID()))
				{
					forHook.add(ext);
				}
			}
		}
		logger.debug("Registered extension hook '" + hook.getHookID() + "' with " + forHook.size() + " extension(s)");
		for (Extension ext : forHook)
		{
			hook.addExtension(ext);
		}
	}

	/**
	 * Unregisters a hook (if it is the one registered under its ID).
	 * @param hook the hook
	 */
	public static synchronized void unregisterExtensionHook(ExtensionHook hook)
	{
		hooks.remove(hook.getHookID(), hook);
	}

	/**
	 * @param hookID the hook ID
	 * @return the hook registered under that ID, or null
	 */
	public static synchronized ExtensionHook getExtensionHook(String hookID)
	{
		return hooks.get(hookID);
	}

	/**
	 * Registers an extension: it is handed to the hook registered for its hook ID now, and to any hook
	 * that registers for that ID later.
	 * @param ext the extension
	 */
	public static void registerExtension(Extension ext)
	{
		ExtensionHook hook;
		synchronized (PluginManager.class)
		{
			extensions.add(ext);
			hook = hooks.get(ext.getHookID());
		}
		logger.debug("Registered extension " + ext + (hook == null ? " (hook not yet registered)" : ""));
		if (hook != null)
		{
			hook.addExtension(ext);
		}
	}

	/**
	 * Registers the version of something plug-ins can depend on.
	 * @param id the dependable ID
	 * @param version its version
	 */
	public static synchronized void registerDependable(String id, DependencyVersion version)
	{
		dependables.put(id, version);
		logger.info("Registered dependable '" + id + "' version " + version);
	}

	/**
	 * Registers a plug-in under its ID.
	 * @param plugin the plug-in
	 */
	public synchronized void registerPlugin(AbstractPlugin plugin)
	{
		plugins.put(plugin.getId(), plugin);
		logger.info("Registered plug-in '" + plugin.getId() + "' version " + plugin.getVersion());
	}

	/**
	 * Creates a plug-in by its class name (no-argument constructor) and registers it.
	 * @param className the plug-in class
	 * @return the plug-in
	 * @throws ReflectiveOperationException when the class cannot be instantiated
	 */
	public AbstractPlugin loadPlugin(String className) throws ReflectiveOperationException
	{
		AbstractPlugin plugin = (AbstractPlugin)Class.forName(className).getDeclaredConstructor().newInstance();
		registerPlugin(plugin);
		return plugin;
	}

	/** @return the IDs of the registered plug-ins */
	public synchronized List<String> getPluginIDs()
	{
		return new ArrayList<String>(plugins.keySet());
	}

	/**
	 * @param id the plug-in ID
	 * @return the plug-in, or null
	 */
	public synchronized AbstractPlugin getPlugin(String id)
	{
		return plugins.get(id);
	}
}
