// Stand-in for the Toolset host's MultiLingualToggleButton (com.ralletor.afw.ui): a JToggleButton showing the translation of its key.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button that shows the translated text of the key it is given.
 */
public class MultiLingualToggleButton extends JToggleButton
{
	private static final long serialVersionUID = 1L;

	/** Creates an empty toggle button. */
	public MultiLingualToggleButton()
	{
		super();
	}

	/** Creates the toggle button with the text of a key. */
	public MultiLingualToggleButton(String key)
	{
		super(key);
	}

	/** Creates the toggle button with an icon. */
	public MultiLingualToggleButton(Icon icon)
	{
		super(icon);
	}

	/** Shows the translation of the key. */
	@Override
	public void setText(String key)
	{
		super.setText(MultiLingualManager.translate(key));
	}

	/** Removes the action listeners, before the button is dropped. */
	public void cleanUp()
	{
		for (ActionListener l : getActionListeners())
		{
			removeActionListener(l);
		}
	}
}
