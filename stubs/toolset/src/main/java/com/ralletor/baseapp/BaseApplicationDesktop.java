// Stand-in for the Toolset host's BaseApplicationDesktop (com.ralletor.baseapp): the panel a module shows as its workspace.
package com.ralletor.baseapp;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The workspace panel of a module ({@link BaseModule#getDesktop()}); the main window shows it when the module is active.
 */
public abstract class BaseApplicationDesktop extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the desktop with a border layout.
	 */
	protected BaseApplicationDesktop()
	{
		super(new BorderLayout());
	}
}
