// Stand-in for the Toolset host's MultiLingualCheckBox (com.ralletor.afw.ui): a JCheckBox showing the translation of its key.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JCheckBox;

/**
 * Check box that shows the translated text of the key it is given.
 */
public class MultiLingualCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 1L;

	/** Creates the check box with the text of a key. */
	public MultiLingualCheckBox(String key)
	{
		super(key);
	}

	/** Shows the translation of the key. */
	@Override
	public void setText(String key)
	{
		super.setText(MultiLingualManager.translate(key));
	}
}
