/*
 * Builds the File, View and Settings menus of an InputSettingsDialog, and every item acts on that
 * parent dialog. Load and save items get a callback that re-reads the dialog's data with refreshUI
 * and clears the panel's changed flag. Refresh only re-reads, and Close goes through closeAction
 * so that changed data is handled first. Settings items fetch dialogs for the projector's type
 * through GetUIExtension by string key. Two constructor flags hide the Load [FIT] and
 * input-locking items, and initUI rebuilds all menus from scratch.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.projector.InputLockingDialog;
import com.ralletor.util.ui.ImageLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * 
 * "Settings" menu bar that is used in the InputSettingsDialog
 */
public class InputSettingsMenuBar extends JMenuBar
{
	private static final long serialVersionUID = -9131212834957524243L;
	private Translator   translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	/**
	 * Every menu callback acts on this dialog: it reads the input, refreshes, or closes.
	 */
	private InputSettingsDialog                 parentDialog;

	/**
	 * Both flags default to true and are changed only in the constructors before initUI, so they
	 * fix which items get built.
	 */
	boolean                     showLoadFitMenu = true;
	boolean                     showInputLockingMenu = true;

	private AbstractAction      inputLockingAction;

	/**
	 * Kept so the dialog can retitle this item later; it stays null when the Load [FIT] item is
	 * hidden.
	 */
	private JMenuItem           loadFitMenu;
	/**
	 * Kept so the Load [ALL] item can be enabled or disabled after construction.
	 */
	private JMenuItem           loadAllMenu;

	
	public InputSettingsMenuBar(InputSettingsDialog parentDialog )
	{
		this.parentDialog = parentDialog;
		
		initUI();
	}
	
	public InputSettingsMenuBar(InputSettingsDialog parentDialog, boolean showLoadFit )
	{
		this.showLoadFitMenu = showLoadFit;
		this.parentDialog = parentDialog;
		
		initUI();
	}
	
	public InputSettingsMenuBar(InputSettingsDialog mainPanel, boolean showLoadFit, boolean showInputLocking )
	{
		this.showLoadFitMenu = showLoadFit;
		this.showInputLockingMenu = showInputLocking;
		this.parentDialog = mainPanel;
		
		initUI();
	}

	public void initUI()
	{
		// Clearing first lets initUI be called again without duplicating menus.
		this.removeAll();
		
		add(getFileMenu());
		add(getViewMenu());
		add(getSettingsMenu());
		
	}
	
	
	public void setLoadFitMenuText( String text ) {
		if ( loadFitMenu != null ) {
			loadFitMenu.setText(text);
		}
	}
	
	public void setLoadAllEnabled( boolean b ) {
		if ( loadAllMenu != null ) {
			loadAllMenu.setEnabled(b);
		}
	}

	
	private JMenu getFileMenu()
	{
		JMenu  fileMenu = new JMenu( translationCore.translate("menuitem file") );
		JMenuItem menuItem = null;
		
		if ( showLoadFitMenu ) {
			loadFitMenu = new JMenuItem( 
				new InputSettingFileLoadFitAction( translationCore.translate("menuitem Load [FIT]")
				                                    , ImageLoader.getImageIcon("/images/general/open.png")
				                                    , new ActionListener() {
														// refreshUI starts a background reload and returns
														// at once, and the changed flag is then cleared.
														public void actionPerformed(ActionEvent arg0) {
															parentDialog.refreshUI();
															parentDialog.getInputSettingsPanel().resetDataChanged();
														}
				                                    }
				) );

			fileMenu.add(loadFitMenu);
		}

		menuItem = new JMenuItem( 
			new InputSettingFileLoadAllAction( translationCore.translate("menuitem Load [ALL]")
			                                    , ImageLoader.getImageIcon("/images/general/open.png")
			                                    , new ActionListener() {
													public void actionPerformed(ActionEvent arg0) {
														parentDialog.refreshUI();
														parentDialog.getInputSettingsPanel().resetDataChanged();
													}
			                                    }
			) );

		fileMenu.add(menuItem);
		fileMenu.addSeparator();
		
		// Keeps the Load [ALL] item for setLoadAllEnabled.
		loadAllMenu = menuItem;
		
		menuItem = new JMenuItem( 
			new InputSettingFileSaveAction( translationCore.translate("menuitem save")
			                                    , ImageLoader.getImageIcon("/images/general/save.png")
			                                    , new ActionListener() {
													public void actionPerformed(ActionEvent arg0) {
														parentDialog.refreshUI();
														parentDialog.getInputSettingsPanel().resetDataChanged();
													}
			                                    }
			) );
		fileMenu.add(menuItem);
		fileMenu.addSeparator();


		menuItem = new JMenuItem(new InputSettingRenameAction( translationCore.translate("menuitem rename"), ImageLoader.getImageIcon("/images/general/edit_rename.gif")));
		fileMenu.add(menuItem);
		menuItem = new JMenuItem( new InputSettingDeleteAction( translationCore.translate("menuitem delete"), ImageLoader.getImageIcon("/images/general/edit_delete.gif")));
		fileMenu.add(menuItem);
		fileMenu.addSeparator();

		
		
		Action action = new AbstractAction( translationCore.translate("button close")  ) {
				public void actionPerformed(ActionEvent e) {
					// Closes through closeAction, so the save-or-discard question is asked before
					// the dialog closes.
					parentDialog.closeAction();
				}
		};
		
		fileMenu.add(action);
		return fileMenu;
	}

	private JMenu getSettingsMenu()
	{
		JMenu settingsMenu = new JMenu( translationCore.translate("menu settings") );
		

		Action action = new AbstractAction(  translationCore.translate("input mode") ) {
			public void actionPerformed(ActionEvent e) {
				// Looks up a dialog registered for the projector's type under
				// "input.mode.selection". When none is found, the action does nothing.
				InputModeDialog dialog = (InputModeDialog)GetUIExtension.getUI(parentDialog.getInput().getProjector().getType(), parentDialog.getInput(), "input.mode.selection");
				
				if ( dialog != null ) {
					dialog.refresh();
					dialog.setVisible(true);
					// Re-reads the input data once setVisible on the mode dialog has returned.
					parentDialog.refreshUI();
				}
			}
		};
		settingsMenu.add(action);

		
		// When hidden, the lazily created locking action is never built from here.
		if ( showInputLockingMenu ) {
			JMenuItem menuItem = new JMenuItem();
			menuItem.setAction( getInputLockingAction() );
			settingsMenu.add(menuItem);
		}
		
		
		return settingsMenu;
	}
	
	private JMenu getViewMenu()
	{
		JMenu viewMenu = new JMenu( translationCore.translate("menu view") );


		
		JMenuItem menuItem = new JMenuItem(new AbstractAction( translationCore.translate("menuitem refresh")) {
			public void actionPerformed(ActionEvent e) {
				parentDialog.refreshUI();
			}
		});
        
		viewMenu.add(menuItem);
		return viewMenu;
	}
	
	
	public AbstractAction getInputLockingAction() {
		if ( inputLockingAction == null ) {
			// Created on the first call; later calls return the same action instance.
			inputLockingAction = new AbstractAction( translationCore.translate("menuitem input locking") ) {
				public void actionPerformed( ActionEvent e ) {
					// Looks up the dialog under "input.locking.selection" for the projector's
					// type. A null result means no dialog is shown.
					InputLockingDialog dialog = (InputLockingDialog)GetUIExtension.getUI(parentDialog.getInput().getProjector().getType(), parentDialog.getInput(), "input.locking.selection");
					
					if ( dialog != null ) {
						dialog.refreshUI();
						dialog.setVisible(true);
					}
				}
			};
		}
		
		return inputLockingAction;
	}
}
