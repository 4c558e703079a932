/*
 * A menu action for renaming an input file. It passes its name, its icon and two string keys to
 * AbstractGetUIExtensionBasedAction, which does the work.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Define the input rename action
 * 
 */
public class InputSettingRenameAction extends AbstractGetUIExtensionBasedAction
{
	private static final long serialVersionUID = 1264980451625166276L;

	public InputSettingRenameAction( String name
	                               , Icon icon
	                               )

	{
		super(name, icon, null, "input.rename",  "file.rename");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only delegates, so all behaviour comes from the base class.
		super.actionPerformed(e);
	}
	
}
