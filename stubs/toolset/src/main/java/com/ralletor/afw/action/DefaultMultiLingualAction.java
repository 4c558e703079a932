// Stand-in for the Toolset host's DefaultMultiLingualAction (com.ralletor.afw.action): a multilingual action with a default handler.
package com.ralletor.afw.action;

import com.ralletor.afw.log.Logger;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Multilingual action whose default handler logs that it was performed; subclasses override actionPerformed.
 */
public class DefaultMultiLingualAction extends MultiLingualAction
{
	private static final long serialVersionUID = 1L;

	/** Creates the action with the translated name of a key. */
	public DefaultMultiLingualAction(String nameKey)
	{
		super(nameKey);
	}

	/** Creates the action with the translated name of a key and an icon. */
	public DefaultMultiLingualAction(String nameKey, Icon icon)
	{
		super(nameKey, icon);
	}

	/** Logs that the action was performed. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Logger.getInstanceFor(getClass()).debug("Action performed: " + getValue(Action.NAME));
	}
}
