// Stand-in for the Toolset host's Framework (com.ralletor.afw): gives the main window, the parent frame and the active modal dialog.
package com.ralletor.afw;

import com.ralletor.baseapp.BaseApplication;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JFrame;

/**
 * Static access to the application's windows.
 */
public final class Framework
{
	private Framework()
	{
	}

	/**
	 * @return the main window of the application (created, not shown, when the application was not started)
	 */
	public static BaseApplication getMainWindow()
	{
		return BaseApplication.getInstance();
	}

	/**
	 * @return the frame to use as owner of dialogs: the main window
	 */
	public static JFrame getParentFrame()
	{
		return getMainWindow();
	}

	/**
	 * @return the modal dialog that is showing and has the focus (else the last one opened), or null when none shows
	 */
	public static Dialog getActiveModalDialog()
	{
		Dialog active = null;
		for (Window w : Window.getWindows())
		{
			if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal())
			{
				active = (Dialog) w;
				if (w.isActive())
				{
					return active;
				}
			}
		}
		return active;
	}
}
