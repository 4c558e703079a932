/*
 * Defines the load-all action by passing the given listener plus the "input.load.all" and
 * "file.load.create" keys to the extension-based base action.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import java.awt.event.ActionListener;

import javax.swing.Icon;

public class InputSettingFileLoadAllAction extends AbstractGetUIExtensionBasedAction {
	private static final long serialVersionUID = -7556782177795247844L;

	public InputSettingFileLoadAllAction(String name, Icon icon, ActionListener listener) {
		super(name, icon, listener, "input.load.all", "file.load.create");
	}
}
