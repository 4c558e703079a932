package com.ralletor.ptoolset.core.action;

import com.ralletor.afw.Framework;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.projector.AbstractProjectorFileDialog;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * Superclass for actions that work on a file dialog retrieved through
 * GetUIExtension.
 */
public abstract class AbstractGetUIExtensionBasedAction extends AbstractProjectorAction {

    /**
     * Holds the domain from the constructor and is used as the lookup key for GetUIExtension.
     */
    private String uiType;
    private String commandLevel;
    private boolean showFileDialog = true;
    
    /**
     * Constructor
     * 
     * @param name The name of the action
     * @param icon The icon of the action
     * @param targetListener A listener notified when the follow up action is performed, may be <code>null</code>
     * @param domain The UI type used to look up the GetUIExtension implementation for this action.
     * @param commandLevel The command level set on the file dialog
     */
    protected AbstractGetUIExtensionBasedAction(String name, Icon icon, ActionListener targetListener, String domain, String commandLevel) {
        super(name, icon);
        // add the provided target listener
        if (targetListener != null) {
            addActionListener(targetListener);
        }
        this.uiType = domain;
        this.commandLevel = commandLevel;
    }
    
    /**
     * Allows skipping the file dialog step when the action is performed.
     * @param b <code>true</code> to show the file dialog, <code>false</code> to not show it.
     * note: if the file dialog is skipped the follow up action is performed immediately. 
     */
    protected void setShowFileDialog(boolean b){
    	showFileDialog = b;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent l_e) {
        AbstractDataObject l_dao = CoreDesktop.getInstance().getSelectedGraphComponent().getDataObject();
        // Any other data object skips the dialog step, but the superclass handling below still
        // runs.
        if (l_dao instanceof AbstractProjectorDataObject) {
            AbstractProjectorDataObject l_pdao = (AbstractProjectorDataObject) l_dao;
            Component l_comp = GetUIExtension.getUI(l_pdao, uiType);
            // A component that is not a projector file dialog is ignored.
            if (l_comp != null && l_comp instanceof AbstractProjectorFileDialog){
            	AbstractProjectorFileDialog fileDialog = ((AbstractProjectorFileDialog)l_comp);
            	fileDialog.setCommandLevel(commandLevel);
            	// The dialog stays hidden while it is configured; only the branch below refreshes
            	// and centers it.
            	fileDialog.setVisible(false);
            	// Follow-up listeners are notified only when the dialog reports its own action,
            	// not when this action runs.
            	fileDialog.addActionPerformedListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                    	notifyActionListeners();
                    }
                });
                if (showFileDialog){
                	fileDialog.refreshUI();
                	Framework.getMainWindow().center(fileDialog);
                }
                else{
                	// With the dialog skipped, performAction runs at once with the command level
                	// set above, so the listener must already be registered to pass on the
                	// follow-up notification.
                	fileDialog.performAction();
                }
                
            }

        }
        // Runs in every case, including when no dialog was found.
        super.actionPerformed(l_e);
    }
    

}
