// Stand-in for the Toolset host's AbstractPlugin (com.ralletor.toolset.plugin): base of a device plug-in.
package com.ralletor.toolset.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a plug-in. The launcher creates it ({@link PluginManager#loadPlugin(String)}), then calls {@link #onLoad()}
 * after the modules' onLoad and {@link #onAfterLoad()} after theirs. In onLoad the plug-in registers its extensions
 * with {@link #registerExtension(Extension)}.
 */
public abstract class AbstractPlugin
{
	/**
	 * What a plug-in offers: its description text and the extensions it registered.
	 */
	public static class Description
	{
		private final String text;
		private final List<Extension> extensions = new ArrayList<Extension>();

		Description(String text)
		{
			this.text = text;
		}

		/** @return the description text */
		public String getText()
		{
			return text;
		}

		/** @return the extensions the plug-in registered */
		public List<Extension> getExtensions()
		{
			return extensions;
		}
	}

	private final String id;
	private final String version;
	private final Description description;

	/**
	 * @param id the plug-in ID
	 * @param text the description text
	 * @param version the plug-in version
	 */
	protected AbstractPlugin(String id, String text, String version)
	{
		this.id = id;
		this.version = version;
		this.description = new Description(text);
	}

	/** @return the plug-in ID */
	public String getId()
	{
		return id;
	}

	/** @return the plug-in version */
	public String getVersion()
	{
		return version;
	}

	/** @return the description: text and registered extensions */
	public Description getDescription()
	{
		return description;
	}

	/**
	 * Registers an extension of this plug-in: it is listed in the description and handed to its hook.
	 * @param ext the extension
	 */
	protected void registerExtension(Extension ext)
	{
		description.getExtensions().add(ext);
		PluginManager.registerExtension(ext);
	}

	/**
	 * Called after the modules' onLoad: the plug-in registers its extensions here.
	 * @throws Exception when the plug-in cannot load
	 */
	public abstract void onLoad() throws Exception;

	/**
	 * Called after every module and plug-in has loaded.
	 * @throws Exception when the plug-in fails
	 */
	public void onAfterLoad() throws Exception
	{
	}

	/**
	 * Called when the host unloads the plug-in (at exit), after the modules' onUnLoad.
	 * @throws Exception when the plug-in fails
	 */
	public void onUnLoad() throws Exception
	{
	}
}
