// Stand-in for the Toolset host's MultiLingualStatusBar (com.ralletor.afw.ui): the main window's status line.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar of the main window: a panel showing one message (the translated text of the key given).
 */
public class MultiLingualStatusBar extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JLabel messageLabel = new JLabel(" ");

	/** Creates an empty status bar. */
	public MultiLingualStatusBar()
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		add(messageLabel, BorderLayout.CENTER);
	}

	/**
	 * Shows a message.
	 *
	 * @param key the message key (translated)
	 */
	public void setMessage(String key)
	{
		String text = MultiLingualManager.translate(key);
		messageLabel.setText(text == null || text.isEmpty() ? " " : text);
	}

	/** @return the message shown */
	public String getMessage()
	{
		return messageLabel.getText().trim();
	}
}
