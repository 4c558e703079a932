// Stand-in for the Toolset host's MultiLingualMultiLineLabel (com.ralletor.afw.ui): a read-only text area showing the translation of its key.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Multi-line label: a read-only text area in the label font that shows the translated text of the key it is given.
 */
public class MultiLingualMultiLineLabel extends JTextArea
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the label.
	 *
	 * @param rows number of rows
	 * @param columns number of columns
	 */
	public MultiLingualMultiLineLabel(int rows, int columns)
	{
		super(rows, columns);
		setEditable(false);
		setFocusable(false);
		setFont(UIManager.getFont("Label.font"));
		setBackground(UIManager.getColor("Label.background"));
	}

	/** Shows the translation of the key. */
	@Override
	public void setText(String key)
	{
		super.setText(MultiLingualManager.translate(key));
	}
}
