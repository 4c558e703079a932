// Stand-in for the Toolset host's ToolsetStatusBar (com.ralletor.toolset.core.ui): the main window's status bar with a progress indicator.
package com.ralletor.toolset.core.ui;

import com.ralletor.afw.ui.MultiLingualStatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JProgressBar;

/**
 * The Toolset's status bar: a message and a busy indicator, shown from {@link #startProgress(String)} until
 * {@link #finishProgress(String)}.
 */
public class ToolsetStatusBar extends MultiLingualStatusBar
{
	private static final long serialVersionUID = 1L;

	private final JProgressBar progressBar = new JProgressBar();

	/**
	 * Creates the status bar, without progress shown.
	 */
	public ToolsetStatusBar()
	{
		progressBar.setPreferredSize(new Dimension(120, progressBar.getPreferredSize().height));
		progressBar.setVisible(false);
		add(progressBar, BorderLayout.EAST);
	}

	/**
	 * Shows a message and the busy indicator.
	 *
	 * @param key the message key (translated)
	 */
	public void startProgress(String key)
	{
		setMessage(key);
		progressBar.setIndeterminate(true);
		progressBar.setVisible(true);
		revalidate();
	}

	/**
	 * Shows a message and hides the busy indicator.
	 *
	 * @param key the message key (translated)
	 */
	public void finishProgress(String key)
	{
		setMessage(key);
		progressBar.setIndeterminate(false);
		progressBar.setVisible(false);
		revalidate();
	}
}
