// Stand-in for the Toolset host's MultiLingualButton (com.ralletor.afw.ui): a JButton showing the translation of its key.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JButton;

/**
 * Button that shows the translated text of the key it is given, with factories for the common buttons.
 */
public class MultiLingualButton extends JButton
{
	private static final long serialVersionUID = 1L;

	/** Creates the button with the text of a key. */
	public MultiLingualButton(String key)
	{
		super(key);
	}

	/** @return a new "Apply" button */
	public static JButton createApplyButton()
	{
		return new MultiLingualButton("Apply");
	}

	/** @return a new "Cancel" button */
	public static JButton createCancelButton()
	{
		return new MultiLingualButton("Cancel");
	}

	/** Shows the translation of the key. */
	@Override
	public void setText(String key)
	{
		super.setText(MultiLingualManager.translate(key));
	}
}
