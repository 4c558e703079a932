// Stand-in for the Toolset host's MultiLingualLabel (com.ralletor.afw.ui): a JLabel showing the translation of its key.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JLabel;

/**
 * Label that shows the translated text of the key it is given.
 */
public class MultiLingualLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	/** Creates an empty label. */
	public MultiLingualLabel()
	{
		super();
	}

	/** Shows the translation of the key. */
	@Override
	public void setText(String key)
	{
		super.setText(MultiLingualManager.translate(key));
	}
}
