/*
 * Base for modal input-settings dialogs. Each constructor stores the projector input data object,
 * installs an InputSettingsMenuBar that points back to this dialog, and builds the settings panel
 * that a subclass supplies. refreshUI reloads the data through ApplyFactory on a worker thread.
 * Then, on the event thread, it finishes the progress dialog, refreshes the panel, runs the
 * onRefreshUIDone hook and shows the dialog. closeAction asks whether to keep changed data, saves
 * or reloads the active file, closes, and notifies an optional listener. The menu bar calls back
 * into refreshUI, closeAction and the panel.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.GPProgressDialog;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * 
 * Dialog class for input settings containing the InputSettingsMenuBar
 * menubar and an input settings panel
 */
public abstract class InputSettingsDialog extends CustomizableButtonDialog implements ActionListener
{
	private static final long serialVersionUID = -4658935738891650216L;

	private static Translator  translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	private boolean                           refreshingUI = true;
	protected ProjectorInputDataObject             projInputDAO;	
	/**
	 * Replaced on each refreshUI call; the event-thread step of that call finishes it.
	 */
	private GPProgressDialog                  progressDialog = null;

	/**
	 * Optional. closeAction notifies it with a null event after the dialog is closed.
	 */
	private ActionListener                    closedActionListener = null;
	
	/**
	 * Built by createInputSettingsPanel inside initUI, which every constructor calls.
	 */
	protected AbstractInputSettingsPanel settingsPanel;
	
	protected InputSettingsDialog( ProjectorInputDataObject dataObject
			                     ) {
		super( Framework.getParentFrame()
				, translationCore.translate("Input settings")
				, true
				);
		// A null data object is only logged and construction goes on, so later reads of
		// projInputDAO see null.
		if ( dataObject == null )
		{
			getLogger().error("InputSettingsDialog: ProjectorDataObject IS NULL");
		}
		this.projInputDAO = dataObject;
		
		setJMenuBar(new InputSettingsMenuBar(this));
		initUI();
	}

	
	/**
	 * showLoadFit is passed to the menu bar, where it decides whether the Load [FIT] item appears.
	 */
	protected InputSettingsDialog( ProjectorInputDataObject dataObject, boolean showLoadFit) {
		super( Framework.getParentFrame()
				, translationCore.translate("Input settings")
				, true
				);
		if ( dataObject == null )
		{
			getLogger().error("InputSettingsDialog: ProjectorDataObject IS NULL");
		}
		this.projInputDAO = dataObject;
		
		setJMenuBar(new InputSettingsMenuBar(this, showLoadFit ));
		initUI();
	}


	/**
	 * Uses the given dialog as owner instead of the framework's parent frame.
	 */
	protected InputSettingsDialog( ProjectorInputDataObject dataObject, boolean showLoadFit, Dialog parentDlg) {
		super( parentDlg
				, translationCore.translate("Input settings")
				, true
				);
		if ( dataObject == null )
		{
			getLogger().error("InputSettingsDialog: ProjectorDataObject IS NULL");
		}
		this.projInputDAO = dataObject;
		
		setJMenuBar(new InputSettingsMenuBar(this, showLoadFit ));
		initUI();
	}
	
	
	/**
	 * showInputLocking also controls whether the menu bar offers the input-locking item.
	 */
	protected InputSettingsDialog( ProjectorInputDataObject dataObject, boolean showLoadFit, boolean showInputLocking) {
		super( Framework.getParentFrame()
				, translationCore.translate("Input settings")
				, true
				);
		if ( dataObject == null )
		{
			getLogger().error("InputSettingsDialog: ProjectorDataObject IS NULL");
		}
		this.projInputDAO = dataObject;
		
		setJMenuBar(new InputSettingsMenuBar(this, showLoadFit, showInputLocking ));
		initUI();
	}

	protected InputSettingsDialog( ProjectorInputDataObject dataObject, boolean showLoadFit, boolean showInputLocking, Dialog parent) {
		super( parent
				, translationCore.translate("Input settings")
				, true
				);
		if ( dataObject == null )
		{
			getLogger().error("InputSettingsDialog: ProjectorDataObject IS NULL");
		}
		this.projInputDAO = dataObject;
		
		setJMenuBar(new InputSettingsMenuBar(this, showLoadFit, showInputLocking ));
		initUI();
	}


	
	private void initUI()
	{
		// Uses the same button code that onButtonPressed maps to closeAction.
		setButtons(16);

		// createInputSettingsPanel can be overridden, and an override runs here before the
		// subclass constructor has finished, so it must not depend on subclass fields.
		settingsPanel = createInputSettingsPanel(projInputDAO);
		settingsPanel.refreshUI();
		
		getContentPane().add( settingsPanel, BorderLayout.CENTER );
		
		// Sizes the dialog to the panel before resizing is switched off.
		pack();
		
		this.setResizable(false);
	}
	
	
	public void refreshUI() {
		progressDialog = new GPProgressDialog(this, translationCore.translate("Reading input settings"),true,false);
		progressDialog.setProgressIndeterminate(true);
		progressDialog.setVisible(true);
		
		// Retrieve the data in a separate thread, then update the UI on the event thread
		Thread t = new Thread() {
			public void run() {
				try {
					ApplyFactory.getInstance().retrieve(projInputDAO);		
					
					// A subclass hook that runs on the worker thread right after retrieval
					// succeeds; it is skipped if retrieve throws.
					cloneDataWhenNeeded();
				}
				catch (Exception e) {
					getLogger().error("Failed to retrieve input data: "+e.getMessage(),e);
				}
				finally {

					// Sits in finally, so the progress dialog is finished and the dialog shown
					// even when retrieval fails.
					Runnable runnable = new Runnable() {
						public void run() {

							progressDialog.progressFinished();
							settingsPanel.refreshUI();
							onRefreshUIDone();
							setVisible(true);
						}
					};
					try {
						// invokeAndWait keeps the worker thread alive until the event thread has
						// run these steps. Failures or interruption while waiting are ignored.
						SwingUtilities.invokeAndWait(runnable);
					}
					catch (Exception e) {
						// ignore
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Hook called from refreshUI() after the input data has been retrieved.
	 * Subclasses can create a copy of the data here, e.g. to be able to
	 * cancel input changes. See closeAction().
	 */
	protected void cloneDataWhenNeeded() {
	}


	protected void onRefreshUIDone() {
		
	}

	public AbstractInputSettingsPanel getInputSettingsPanel() {
		return settingsPanel;
	}
	
	
	public ProjectorInputDataObject getInput() {
		return projInputDAO;
	}
	

	@Override
	protected void onButtonPressed(int button) {
		if ( button == 16 ) {
			closeAction();
		}
	}
	
	@Override
	protected void onKeyPressed(int key) {
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if ( refreshingUI ) {
			return;
		}
				
	}


	public void closeAction() {
		// When nothing has changed, the dialog closes without asking.
		if (settingsPanel.isDataChanged() ) {
			String msg = translationCore.translate("The data of input file '%P%' has changed. Do you want to save the changes?", new String[] {projInputDAO.getActiveFile()});
			if (MessageDialog.showConfirmDialog(msg)) {
				// Saves through a new InputSettingFileSaveAction with an empty name and a null
				// event.
				doSaveChangedData();
			}
			else {
				// Declining reloads the active file through a load-fit action set to that file.
				doCancelChangedData();
			}
		}

		closeDialog();
		
		if( closedActionListener != null )
        {
            // Listeners receive null, not an event object.
            this.closedActionListener.actionPerformed(null);
        }
	}


	protected void doSaveChangedData() {
		getLogger().debug("Saving input settings.");

		InputSettingFileSaveAction action = new InputSettingFileSaveAction("");
		action.actionPerformed(null);		
	}

	protected void doCancelChangedData() {
		getLogger().debug("Canceling changed input settings.");
		
		InputSettingFileLoadFitAction action = new InputSettingFileLoadFitAction("");
		action.setFileToLoad(projInputDAO.getActiveFile());
		action.actionPerformed(null);
	}

	
	public void setClosedActionListerner(ActionListener listener)
	{
		this.closedActionListener = listener;
	}
	
	/**
	 * Subclasses override this to supply another panel; by default a DefaultInputSettingsPanel is
	 * built.
	 */
	protected AbstractInputSettingsPanel  createInputSettingsPanel(ProjectorInputDataObject dao) {
		return new DefaultInputSettingsPanel(dao);
	}
}
