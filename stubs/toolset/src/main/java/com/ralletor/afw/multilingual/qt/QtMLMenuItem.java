// Stand-in for the Toolset host's QtMLMenuItem (com.ralletor.afw.multilingual.qt): a menu item built on an action.
package com.ralletor.afw.multilingual.qt;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Menu item showing an action (its translated name, icon and tool tip) and running it when chosen.
 */
public class QtMLMenuItem extends JMenuItem
{
	private static final long serialVersionUID = 1L;

	/** Creates the item for an action. */
	public QtMLMenuItem(Action action)
	{
		super(action);
	}
}
