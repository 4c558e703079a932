// Stand-in for the Toolset host's AbstractToolsetPanel (com.ralletor.toolset.core.ui): base JPanel of the device panels.
package com.ralletor.toolset.core.ui;

import com.ralletor.afw.log.Logger;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import javax.swing.JPanel;

/**
 * Base of the device panels: a JPanel that builds itself in {@link #initUI()} (subclasses call it from their
 * constructors), refreshes from the device and shows the data ({@link RefreshablePanel}) and releases its
 * listeners in {@link #cleanUp()} ({@link CleanablePanel}).
 */
public abstract class AbstractToolsetPanel extends JPanel implements RefreshablePanel, CleanablePanel
{
	private static final long serialVersionUID = 1L;

	private transient Logger logger;

	/**
	 * Creates the panel; the subclass builds its content with {@link #initUI()}.
	 */
	protected AbstractToolsetPanel()
	{
		super();
	}

	/**
	 * Builds the panel's components.
	 */
	protected abstract void initUI();

	/**
	 * Returns the logger of the concrete panel class.
	 *
	 * @return the logger
	 */
	protected Logger getLogger()
	{
		if (logger == null)
		{
			logger = Logger.getInstanceFor(this);
		}
		return logger;
	}
}
