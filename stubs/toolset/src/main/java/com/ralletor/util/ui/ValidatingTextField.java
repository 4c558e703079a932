// Stand-in for the Toolset host's ValidatingTextField (com.ralletor.util.ui): a text field that reports text changes and shows invalid text in red.
package com.ralletor.util.ui;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field that tells its {@link TextChangeListener}s about every text change and shows its text in red while
 * {@link #isValueValid()} is false. Subclasses decide what is valid.
 */
public class ValidatingTextField extends JTextField
{
	private static final long serialVersionUID = 1L;

	private final List<TextChangeListener> textChangeListeners = new ArrayList<>();
	private final Color validColor;

	/**
	 * Creates an empty field.
	 */
	public ValidatingTextField()
	{
		validColor = getForeground();
		getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				textChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				textChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				textChanged();
			}
		});
	}

	/**
	 * Tells whether the text is valid; this base accepts any text.
	 *
	 * @return true if valid
	 */
	public boolean isValueValid()
	{
		return true;
	}

	/**
	 * @param listener told of every text change
	 */
	public void addTextChangeListener(TextChangeListener listener)
	{
		textChangeListeners.add(listener);
	}

	/**
	 * @param listener the listener to remove
	 */
	public void removeTextChangeListener(TextChangeListener listener)
	{
		textChangeListeners.remove(listener);
	}

	/**
	 * Removes the text change and action listeners.
	 */
	public void cleanUp()
	{
		textChangeListeners.clear();
		for (ActionListener l : getActionListeners())
		{
			removeActionListener(l);
		}
	}

	/**
	 * Shows the text in red if it is not valid, else in the normal colour.
	 */
	protected void updateValidity()
	{
		setForeground(isValueValid() ? validColor : Color.RED);
	}

	private void textChanged()
	{
		updateValidity();
		String text = getText();
		for (TextChangeListener l : new ArrayList<>(textChangeListeners))
		{
			l.onTextChanged(this, text);
		}
	}
}
