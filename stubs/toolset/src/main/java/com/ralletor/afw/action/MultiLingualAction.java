// Stand-in for the Toolset host's MultiLingualAction (com.ralletor.afw.action): an action whose name and tool tip are translated keys.
package com.ralletor.afw.action;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action whose name and tool tip are the translated texts of the keys given. The values are kept as the standard
 * Action values (Action.NAME, Action.SHORT_DESCRIPTION, Action.SMALL_ICON and Action.LARGE_ICON_KEY).
 */
public abstract class MultiLingualAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	/** Creates an action without name. */
	public MultiLingualAction()
	{
		super();
	}

	/** Creates an action with the translated name of a key. */
	public MultiLingualAction(String nameKey)
	{
		super(MultiLingualManager.translate(nameKey));
	}

	/** Creates an action with the translated name of a key and an icon. */
	public MultiLingualAction(String nameKey, Icon icon)
	{
		this(nameKey);
		setIcon(icon);
	}

	/**
	 * Sets the icon of the action.
	 *
	 * @param icon the icon
	 */
	public void setIcon(Icon icon)
	{
		putValue(Action.SMALL_ICON, icon);
		putValue(Action.LARGE_ICON_KEY, icon);
	}

	/**
	 * Sets the tool tip of the action.
	 *
	 * @param key the tool tip key (translated)
	 */
	public void setTooltipString(String key)
	{
		putValue(Action.SHORT_DESCRIPTION, MultiLingualManager.translate(key));
	}
}
