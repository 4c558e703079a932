// Stand-in for the Toolset host's AbstractCoreDesktopController (com.ralletor.toolset.core.desktop): base of a module's desktop controller.
package com.ralletor.toolset.core.desktop;

import com.ralletor.afw.log.Logger;

/**
 * Base of a desktop controller: a logger, and whether the activation being handled repeats the previous one.
 */
public abstract class AbstractCoreDesktopController implements CoreDesktopController
{
	private Logger logger;
	private boolean subSequentCall;

	/** @return the logger of the controller */
	protected Logger getLogger()
	{
		if (logger == null)
		{
			logger = Logger.getInstanceFor(this);
		}
		return logger;
	}

	/**
	 * @return true while onGraphComponentActivated handles a component that was already the last one activated, with
	 *         no other component selected in between
	 */
	protected boolean isSubSequentCall()
	{
		return subSequentCall;
	}

	/**
	 * Set by the desktop before it calls onGraphComponentActivated.
	 * @param subSequentCall see {@link #isSubSequentCall()}
	 */
	void setSubSequentCall(boolean subSequentCall)
	{
		this.subSequentCall = subSequentCall;
	}
}
