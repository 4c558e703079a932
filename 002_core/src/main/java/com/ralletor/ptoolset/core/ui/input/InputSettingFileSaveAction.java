/*
 * Defines the save action by passing the "input.load.fit" and "file.save" keys to the
 * extension-based base action. Both constructors turn off the base action's file dialog.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import java.awt.event.ActionListener;

import javax.swing.Icon;

public class InputSettingFileSaveAction extends AbstractGetUIExtensionBasedAction {
	private static final long serialVersionUID = -5166458970937352631L;

	/**
	 * With no icon and no listener, this form relies on the base action's own handling.
	 */
	public InputSettingFileSaveAction(String name) {
		super(name, null, null, "input.load.fit", "file.save");
		setShowFileDialog(false);
	}

	public InputSettingFileSaveAction(String name, Icon icon, ActionListener listener) {
		super(name, icon, listener, "input.load.fit", "file.save");
		// Do not show the first select file dialog.
		setShowFileDialog(false);
	}
}
