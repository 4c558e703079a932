// Stand-in for the Toolset host's BaseModule (com.ralletor.baseapp): the interface of a module the launcher loads.
package com.ralletor.baseapp;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.app.VetoException;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * A module of the application. The launcher calls onLoad on every module, then onAfterLoad on every module; a module
 * with a module action gets a card on the start page, and choosing it activates the module and shows its desktop.
 */
public interface BaseModule
{
	/** @return the module ID */
	String getId();

	/** @return the module version */
	String getVersion();

	/** @return a short description */
	String getDescription();

	/**
	 * Called when the module is loaded.
	 * @throws ModuleException when the module cannot load
	 */
	void onLoad() throws ModuleException;

	/** Called after every module is loaded. */
	void onAfterLoad();

	/**
	 * Called when the application reloads.
	 * @throws ModuleException on failure
	 */
	void onAppletReload() throws ModuleException;

	/**
	 * Called when the module is unloaded (application exit).
	 * @throws ModuleException on failure
	 * @throws VetoException when unloading is refused
	 */
	void onUnLoad() throws ModuleException, VetoException;

	/**
	 * Called when the module becomes the active workspace.
	 * @throws ModuleException on failure
	 */
	void onActivate() throws ModuleException;

	/**
	 * Called when another workspace (or the start page) is chosen.
	 * @throws ModuleException on failure
	 * @throws DeactivationRefusedException when the module refuses to leave
	 */
	void onDeactivate() throws ModuleException, DeactivationRefusedException;

	/** @return the workspace panel shown while the module is active, or null */
	BaseApplicationDesktop getDesktop();

	/** @return the action of the module's start page card (text, tooltip, icon), or null for no card */
	MultiLingualAction getModuleAction();

	/** @return menus added to the menu bar while the module is active, or null */
	JMenu[] getModuleMenus();

	/** @return toolbar actions shown while the module is active, or null */
	Action[] getToolbarButtons();

	/**
	 * Receives an event fired with {@link BaseApplication#fireBaseModuleEvent(BaseModuleEvent)}.
	 * @param event the event
	 */
	void eventFired(BaseModuleEvent event);
}
