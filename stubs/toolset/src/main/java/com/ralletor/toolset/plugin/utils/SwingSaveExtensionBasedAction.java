// Stand-in for the Toolset host's SwingSaveExtensionBasedAction (com.ralletor.toolset.plugin.utils): an action invoking an extension.
package com.ralletor.toolset.plugin.utils;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHook;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that invokes an extension's handler with its hook and a reason. Its name is the extension's
 * "name" setting, or its ID.
 */
public class SwingSaveExtensionBasedAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getInstanceFor(SwingSaveExtensionBasedAction.class);

	private final ExtensionHook hook;
	private final Extension extension;
	private final Object reason;

	/**
	 * @param hook the hook invoking the extension
	 * @param ext the extension
	 * @param reason the reason passed to its handler
	 */
	public SwingSaveExtensionBasedAction(ExtensionHook hook, Extension ext, Object reason)
	{
		super(ext.getSetting(Extension.SETTING_NAME) != null ? ext.getSetting(Extension.SETTING_NAME) : ext.getID());
		this.hook = hook;
		this.extension = ext;
		this.reason = reason;
	}

	/**
	 * Invokes the extension's handler; a failure goes to {@link #handleProcessError(Exception)}.
	 */
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			extension.getHandler().process(extension, hook, reason);
		}
		catch (Exception ex)
		{
			handleProcessError(ex);
		}
	}

	/**
	 * Handles a failure of the extension's handler: logs it.
	 * @param ex the failure
	 */
	protected void handleProcessError(Exception ex)
	{
		logger.error("Extension '" + extension.getID() + "' on hook '" + hook.getHookID() + "' failed: " + ex.getMessage(), ex);
	}
}
