// Stand-in for the Toolset host's RefreshablePanel_RefreshGUIThread (com.ralletor.toolset.core.refreshmngr): runs refreshUI on the EDT.
package com.ralletor.toolset.core.refreshmngr;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.ui.RefreshablePanel;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * A thread that refreshes the GUI of a {@link RefreshablePanel}: started from any thread, it runs the panel's
 * refreshUI() on the event dispatch thread and ends when that is done.
 */
public class RefreshablePanel_RefreshGUIThread extends Thread
{
	private final RefreshablePanel panel;

	/**
	 * Creates the thread for a panel.
	 *
	 * @param panel the panel whose GUI is refreshed
	 */
	public RefreshablePanel_RefreshGUIThread(RefreshablePanel panel)
	{
		super("RefreshablePanel_RefreshGUIThread");
		this.panel = panel;
	}

	/**
	 * Runs the panel's refreshUI() on the event dispatch thread and waits for it.
	 */
	@Override
	public void run()
	{
		try
		{
			if (SwingUtilities.isEventDispatchThread())
			{
				panel.refreshUI();
			}
			else
			{
				SwingUtilities.invokeAndWait(panel::refreshUI);
			}
		}
		catch (InvocationTargetException e)
		{
			Logger.getInstanceFor(this).error("Refreshing the panel failed", e.getCause());
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
