/*
 * Action behind each add-device menu item that runs its extension with the reason
 * "menuitem.selected". When processing fails, it keeps the parent's handling and also shows an
 * error dialog, unless the exception is an ExtensionInvokeException.
 */
package com.ralletor.ptoolset.config.menu;

import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHook;
import com.ralletor.toolset.plugin.ExtensionInvokeException;
import com.ralletor.toolset.plugin.utils.SwingSaveExtensionBasedAction;

public class ConfigurationAdd_ExtensionAction extends SwingSaveExtensionBasedAction {
	
	private static final long serialVersionUID = -2317397312346484531L;

	public static final String REASON = "menuitem.selected";
	
	public ConfigurationAdd_ExtensionAction(ExtensionHook hook, Extension ext) {
		super(hook, ext, REASON);
	}

	protected void handleProcessError(Exception ex) {
		super.handleProcessError(ex);
		if (!(ex instanceof ExtensionInvokeException)) MessageDialog.showErrorDialog(ex.getMessage(), ex);
	}
}
