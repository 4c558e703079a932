// Stand-in for the Toolset host's GPProgressDialog (com.ralletor.baseapp.util): a progress window fed from worker threads.
package com.ralletor.baseapp.util;

import com.ralletor.afw.log.Logger;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * General purpose progress window: a bar (counting to a maximum, or indeterminate) and an information line. Worker
 * threads feed it (increaseProgress, updateInformation); the window reads the values every update interval.
 * setVisible(true) and run() never wait, even for a modal window (it is shown from the event queue, so the caller can
 * start its work and end it with progressFinished()). All window actions go through the event queue in call order.
 * The close box hides the window (the work goes on). Without a display only the information is logged.
 */
public class GPProgressDialog implements Runnable
{
	private static final Logger LOGGER = Logger.getInstanceFor(GPProgressDialog.class);

	private final Window owner;

	private final String title;

	private final boolean modal;

	private volatile int maximum = 100;

	private volatile int progress;

	private volatile boolean indeterminate;

	private volatile String information = " ";

	private volatile int updateInterval = 100;

	private JDialog window;

	private JProgressBar bar;

	private JLabel infoLabel;

	private Timer timer;

	/**
	 * Creates the progress window.
	 *
	 * @param owner owner frame or dialog (may be null)
	 * @param title title
	 * @param modal true to block the other windows while it shows
	 */
	public GPProgressDialog(Window owner, String title, boolean modal)
	{
		this(owner, title, modal, false);
	}

	/**
	 * Creates the progress window.
	 *
	 * @param owner owner frame or dialog (may be null)
	 * @param title title
	 * @param modal true to block the other windows while it shows
	 * @param indeterminate true for a running bar without count
	 */
	public GPProgressDialog(Window owner, String title, boolean modal, boolean indeterminate)
	{
		this.owner = owner;
		this.title = title;
		this.modal = modal;
		this.indeterminate = indeterminate;
	}

	/** Sets the count at which the work is done. */
	public void setMaximum(int maximum)
	{
		this.maximum = maximum;
	}

	/** Adds to the count done. */
	public void increaseProgress(int amount)
	{
		progress += amount;
	}

	/** Shows a running bar without count (true) or the count (false). */
	public void setProgressIndeterminate(boolean indeterminate)
	{
		this.indeterminate = indeterminate;
	}

	/** Sets how often, in milliseconds, the window shows the current values. */
	public void setUpdateInterval(int millis)
	{
		updateInterval = Math.max(10, millis);
	}

	/** Sets the information line. */
	public void updateInformation(String info)
	{
		information = info;
		LOGGER.debug(title + ": " + info);
	}

	/** Shows the window (without waiting). */
	@Override
	public void run()
	{
		setVisible(true);
	}

	/** Shows (without waiting) or hides the window. */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			LOGGER.info(title);
		}
		if (GraphicsEnvironment.isHeadless())
		{
			return;
		}
		SwingUtilities.invokeLater(() ->
		{
			if (!visible)
			{
				hideWindow();
				return;
			}
			if (window == null)
			{
				createWindow();
			}
			if (timer == null)
			{
				timer = new Timer(updateInterval, e -> refresh());
				timer.start();
			}
			refresh();
			window.setVisible(true);
		});
	}

	/** Ends the progress: closes the window. */
	public void progressFinished()
	{
		progress = maximum;
		LOGGER.debug(title + ": finished");
		if (!GraphicsEnvironment.isHeadless())
		{
			SwingUtilities.invokeLater(() ->
			{
				hideWindow();
				if (window != null)
				{
					window.dispose();
					window = null;
				}
			});
		}
	}

	private void hideWindow()
	{
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		if (window != null)
		{
			window.setVisible(false);
		}
	}

	private void refresh()
	{
		bar.setIndeterminate(indeterminate);
		bar.setMaximum(maximum);
		bar.setValue(progress);
		infoLabel.setText(information == null || information.isEmpty() ? " " : information);
	}

	private void createWindow()
	{
		window = new JDialog(owner, title, modal ? JDialog.DEFAULT_MODALITY_TYPE : JDialog.ModalityType.MODELESS);
		bar = new JProgressBar();
		infoLabel = new JLabel(" ");
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(bar, BorderLayout.CENTER);
		panel.add(infoLabel, BorderLayout.SOUTH);
		window.setContentPane(panel);
		window.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				hideWindow();
			}
		});
		window.setSize(400, 110);
		window.setLocationRelativeTo(owner);
	}
}
