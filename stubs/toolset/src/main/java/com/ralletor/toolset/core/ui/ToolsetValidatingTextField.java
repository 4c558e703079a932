// Stand-in for the Toolset host's ToolsetValidatingTextField (com.ralletor.toolset.core.ui): a text field for names that refuses invalid characters.
package com.ralletor.toolset.core.ui;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for device and file names: it refuses the characters that are not allowed in file names
 * (\ / : * ? " < > | and control characters) and, when a maximum length is given, any text beyond it.
 */
public class ToolsetValidatingTextField extends JTextField
{
	private static final long serialVersionUID = 1L;

	private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

	private final int maximumLength;

	/**
	 * Creates an empty field without length limit.
	 */
	public ToolsetValidatingTextField()
	{
		this(0, "");
	}

	/**
	 * Creates a field with a length limit and a start text.
	 *
	 * @param maximumLength the maximum number of characters (0 for no limit)
	 * @param text the start text
	 */
	public ToolsetValidatingTextField(int maximumLength, String text)
	{
		this.maximumLength = maximumLength;
		((AbstractDocument) getDocument()).setDocumentFilter(new NameFilter());
		setText(text);
	}

	/**
	 * Tells whether a text holds only allowed characters.
	 */
	private static boolean isValid(String text)
	{
		for (char c : text.toCharArray())
		{
			if (Character.isISOControl(c) || INVALID_CHARACTERS.indexOf(c) >= 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Filter that lets valid changes through and gives error feedback for the others.
	 */
	private class NameFilter extends DocumentFilter
	{
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException
		{
			replace(fb, offset, 0, text, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException
		{
			String added = text == null ? "" : text;
			int newLength = fb.getDocument().getLength() - length + added.length();
			if (isValid(added) && (maximumLength <= 0 || newLength <= maximumLength))
			{
				fb.replace(offset, length, added, attrs);
			}
			else
			{
				UIManager.getLookAndFeel().provideErrorFeedback(ToolsetValidatingTextField.this);
			}
		}
	}
}
