// Stand-in for the Toolset host's ProgressPopupDialog (com.ralletor.baseapp.util): a small window saying that work is in progress.
package com.ralletor.baseapp.util;

import com.ralletor.afw.log.Logger;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A modeless window showing a message and a running progress bar while some work goes on; setVisible(true) never
 * waits. The window is built when first shown, on the event thread; without a display only the message is logged.
 */
public class ProgressPopupDialog
{
	private static final Logger LOGGER = Logger.getInstanceFor(ProgressPopupDialog.class);

	private final Window owner;

	private final String title;

	private final String message;

	private boolean alwaysOnTop;

	private JDialog window;

	/** Creates the popup over the active window. */
	public ProgressPopupDialog(String title, String message)
	{
		this(null, title, message);
	}

	/** Creates the popup over a dialog. */
	public ProgressPopupDialog(Dialog owner, String title, String message)
	{
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	/** Keeps the popup above the other windows. */
	public void setAlwaysOnTop(boolean onTop)
	{
		alwaysOnTop = onTop;
		onEventThread(() ->
		{
			if (window != null)
			{
				window.setAlwaysOnTop(onTop);
			}
		});
	}

	/** Shows or hides the popup. */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			LOGGER.info(title + ": " + message);
		}
		if (GraphicsEnvironment.isHeadless())
		{
			return;
		}
		onEventThread(() ->
		{
			if (visible && window == null)
			{
				window = createWindow();
			}
			if (window != null)
			{
				window.setVisible(visible);
			}
		});
	}

	/** Closes the popup for good. */
	public void dispose()
	{
		onEventThread(() ->
		{
			if (window != null)
			{
				window.dispose();
				window = null;
			}
		});
	}

	private JDialog createWindow()
	{
		Window o = owner != null ? owner : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		JDialog d = new JDialog(o, title);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(new JLabel(message), BorderLayout.CENTER);
		panel.add(bar, BorderLayout.SOUTH);
		d.setContentPane(panel);
		d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		d.setAlwaysOnTop(alwaysOnTop);
		d.pack();
		d.setLocationRelativeTo(o);
		return d;
	}

	private static void onEventThread(Runnable r)
	{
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
