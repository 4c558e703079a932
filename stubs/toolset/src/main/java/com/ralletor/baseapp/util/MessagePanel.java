// Stand-in for the Toolset host's MessagePanel (com.ralletor.baseapp.util): a panel showing a message with its icon and cause.
package com.ralletor.baseapp.util;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel showing a message of a type (INFO, WARNING, ERROR or QUESTION) with the type's icon and, when given, the message of
 * its cause.
 */
public class MessagePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Informative message. */
	public static final int INFO = 0;

	/** Warning. */
	public static final int WARNING = 1;

	/** Error. */
	public static final int ERROR = 2;

	/** Question. */
	public static final int QUESTION = 3;

	private final JLabel text = new JLabel();

	private final Throwable cause;

	/**
	 * Creates the panel.
	 *
	 * @param type INFO, WARNING, ERROR or QUESTION
	 * @param message the message (may be set later with setMessage)
	 * @param cause the cause to show, or null
	 */
	public MessagePanel(int type, String message, Throwable cause)
	{
		super(new BorderLayout(10, 0));
		this.cause = cause;
		String[] icons = { "OptionPane.informationIcon", "OptionPane.warningIcon", "OptionPane.errorIcon", "OptionPane.questionIcon" };
		JLabel iconLabel = new JLabel(UIManager.getIcon(icons[type >= 0 && type < icons.length ? type : INFO]));
		iconLabel.setVerticalAlignment(JLabel.TOP);
		text.setVerticalAlignment(JLabel.TOP);
		add(iconLabel, BorderLayout.WEST);
		add(text, BorderLayout.CENTER);
		setMessage(message);
	}

	/**
	 * Sets the message shown (followed by the cause's message, if any).
	 *
	 * @param message the message
	 */
	public void setMessage(String message)
	{
		StringBuilder sb = new StringBuilder(message == null ? "" : message);
		if (cause != null)
		{
			sb.append(sb.length() > 0 ? "\n" : "").append(cause.getClass().getSimpleName()).append(": ").append(cause.getMessage());
		}
		String html = sb.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		text.setText("<html><div style='width:320px'>" + html + "</div></html>");
	}
}
