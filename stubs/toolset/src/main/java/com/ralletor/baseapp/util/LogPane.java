// Stand-in for the Toolset host's LogPane (com.ralletor.baseapp.util): a read-only pane that lists messages.
package com.ralletor.baseapp.util;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Read-only text pane listing messages, one a line: normal messages in the text colour, errors in red.
 * Messages may be appended from any thread.
 */
public class LogPane extends JTextPane
{
	private static final long serialVersionUID = 1L;

	/** Creates an empty log pane. */
	public LogPane()
	{
		setEditable(false);
	}

	/** Appends a normal message. */
	public void appendNormalMessage(String message)
	{
		append(message, null);
	}

	/** Appends an error message (in red). */
	public void appendErrorMessage(String message)
	{
		append(message, Color.RED);
	}

	private void append(String message, Color color)
	{
		Runnable r = () ->
		{
			SimpleAttributeSet style = new SimpleAttributeSet();
			if (color != null)
			{
				StyleConstants.setForeground(style, color);
			}
			Document doc = getDocument();
			try
			{
				doc.insertString(doc.getLength(), message + "\n", style);
			}
			catch (BadLocationException e)
			{
				throw new IllegalStateException(e);
			}
			setCaretPosition(doc.getLength());
		};
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}
}
