// Stand-in for the Toolset host's ProgressDialog (com.ralletor.toolset.core.ui): a small dialog with a message and a progress bar.
package com.ralletor.toolset.core.ui;

import com.ralletor.afw.multilingual.translator.Translator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * A dialog that shows a message and a progress bar while a long task runs; the caller hides it when the task
 * is done. A cancellable dialog has a Cancel button that closes it and marks it cancelled.
 */
public class ProgressDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private volatile boolean cancelled;

	/**
	 * Creates the dialog.
	 *
	 * @param owner the owning frame
	 * @param message the message shown above the progress bar
	 * @param modal true for a modal dialog
	 * @param cancellable true to show a Cancel button
	 */
	public ProgressDialog(Frame owner, String message, boolean modal, boolean cancellable)
	{
		super(owner, message, modal);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(new JLabel(message), BorderLayout.NORTH);
		content.add(progressBar, BorderLayout.CENTER);
		if (cancellable)
		{
			JButton cancel = new JButton(Translator.getInstanceFor(ProgressDialog.class).translate("Cancel"));
			cancel.addActionListener(e ->
			{
				cancelled = true;
				setVisible(false);
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			buttons.add(cancel);
			content.add(buttons, BorderLayout.SOUTH);
		}
		setContentPane(content);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Switches the progress bar between indeterminate (busy) and determinate mode.
	 *
	 * @param indeterminate true for a busy bar without a value
	 */
	public void setProgressIndeterminate(boolean indeterminate)
	{
		progressBar.setIndeterminate(indeterminate);
	}

	/**
	 * Tells whether the user pressed Cancel.
	 *
	 * @return true if cancelled
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}
}
