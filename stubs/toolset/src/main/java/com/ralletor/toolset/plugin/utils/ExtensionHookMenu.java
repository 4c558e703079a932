// Stand-in for the Toolset host's ExtensionHookMenu (com.ralletor.toolset.plugin.utils): a menu that is an extension hook.
package com.ralletor.toolset.plugin.utils;

import com.ralletor.toolset.plugin.DefaultExtensionHook;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHook;
import com.ralletor.toolset.plugin.PluginManager;

import java.util.HashMap;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu that is an extension hook: one menu item per extension, invoking the extension's handler.
 * It registers itself with the {@link PluginManager} when built.
 */
public class ExtensionHookMenu extends JMenu implements ExtensionHook
{
	private static final long serialVersionUID = 1L;

	/** The menu items added, by extension ID. */
	protected HashMap<String, JMenuItem> addedExtensionComponents = new HashMap<String, JMenuItem>();
	/** The hook keeping the extensions and environment parameters. */
	protected DefaultExtensionHook hook;
	/** The reason passed to the handlers of extensions added without one. */
	protected Object defaultHandleReason;

	/**
	 * Creates the menu and registers it as hook.
	 * @param hookID the hook ID
	 * @param text the menu text
	 */
	public ExtensionHookMenu(String hookID, String text)
	{
		super(text);
		hook = new DefaultExtensionHook(hookID);
		PluginManager.registerExtensionHook(this);
	}

	/** @param reason the reason passed to the handlers of extensions added later */
	public void setDefaultHandleReason(Object reason)
	{
		defaultHandleReason = reason;
	}

	/** @return the default handle reason */
	public Object getDefaultHandleReason()
	{
		return defaultHandleReason;
	}

	/** {@inheritDoc} */
	public String getHookID()
	{
		return hook.getHookID();
	}

	/** {@inheritDoc} */
	public List<Extension> getExtensions()
	{
		return hook.getExtensions();
	}

	/** {@inheritDoc} */
	public void addExtension(Extension ext)
	{
		addExtension(ext, defaultHandleReason);
	}

	/**
	 * Adds a menu item invoking the extension with the given reason.
	 * @param ext the extension
	 * @param handleReason the reason passed to its handler
	 */
	public void addExtension(Extension ext, Object handleReason)
	{
		JMenuItem mi = add(new SwingSaveExtensionBasedAction(this, ext, handleReason));
		addedExtensionComponents.put(ext.getID(), mi);
		hook.addExtension(ext);
	}

	/** {@inheritDoc} */
	public void removeExtension(Extension ext)
	{
		JMenuItem mi = addedExtensionComponents.remove(ext.getID());
		if (mi != null)
		{
			remove(mi);
		}
		hook.removeExtension(ext);
	}

	/** {@inheritDoc} */
	public Object getEnvironmentParameter(String key)
	{
		return hook.getEnvironmentParameter(key);
	}

	/** {@inheritDoc} */
	public void setEnvironmentParameter(String key, Object value)
	{
		hook.setEnvironmentParameter(key, value);
	}

	/** {@inheritDoc} */
	public List<String> getEnvironmentParameterKeys()
	{
		return hook.getEnvironmentParameterKeys();
	}
}
