// Stand-in for the Toolset host's BackgroundModule (com.ralletor.baseapp): a module without desktop or start page card.
package com.ralletor.baseapp;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.log.Logger;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * A module that works in the background: it is loaded like the others but has no card, desktop, menus or toolbar.
 */
public abstract class BackgroundModule implements BaseModule
{
	private Logger logger;

	/** @return the logger of the module */
	protected Logger getLogger()
	{
		if (logger == null)
		{
			logger = Logger.getInstanceFor(this);
		}
		return logger;
	}

	/** Nothing to reload. */
	public void onAppletReload() throws ModuleException
	{
	}

	/** A background module is never activated. */
	public void onActivate() throws ModuleException
	{
	}

	/** A background module is never activated. */
	public void onDeactivate() throws ModuleException, DeactivationRefusedException
	{
	}

	/** @return null: no desktop */
	public BaseApplicationDesktop getDesktop()
	{
		return null;
	}

	/** @return null: no start page card */
	public MultiLingualAction getModuleAction()
	{
		return null;
	}

	/** @return null: no menus */
	public JMenu[] getModuleMenus()
	{
		return null;
	}

	/** @return null: no toolbar buttons */
	public Action[] getToolbarButtons()
	{
		return null;
	}
}
