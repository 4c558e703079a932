/*
 * Defines the delete action by passing the "input.delete" and "file.delete" keys, with no
 * listener, to the extension-based base action.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import javax.swing.Icon;

public class InputSettingDeleteAction extends AbstractGetUIExtensionBasedAction {
	private static final long serialVersionUID = -228719334082209598L;

	public InputSettingDeleteAction(String name, Icon icon) {
		super(name, icon, null, "input.delete", "file.delete");
	}
}
