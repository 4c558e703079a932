/*
 * Wraps an InputBalancePanel in a button dialog and puts two confirmation prompts in front of it:
 * one to go ahead and load the values from the projector, and one for whether to turn on the 2-bit
 * balance pattern. If the first prompt is confirmed, setVisible(true) applies the pattern choice
 * and opens an indeterminate progress dialog. It then starts a worker thread that reads the
 * balance values from hardware. That thread hands back to the Swing event thread, which closes the
 * progress, copies the values into the sliders and finally shows this dialog through showDialog.
 * Hiding goes through the same override, which switches the pattern off again if it was switched
 * on.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.GPProgressDialog;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.util.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Input balance dialog allows user to specify advanced input settings
 */
public class InputBalanceDialog extends CustomizableButtonDialog {

    private static final long serialVersionUID = -5028899919924701608L;

    private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /**
     * Set only by the dialog-parent constructor and null otherwise; it is passed as the owner of
     * both confirmation prompts.
     */
    private Dialog parent;

    /** Input data object */
    private ProjectorInputDataObject projectorInputDao;

    /** Inner panel with input settings */
    private InputBalancePanel inputBalancePanel;

    /**
     * Created anew on every confirmed show; the event-thread Runnable started by the worker thread
     * closes it.
     */
    private GPProgressDialog progressDialog;

    /**
     * Stays null until setParentInputSettingsPanel is called; showDialog checks for null before
     * using it.
     */
    private AbstractInputSettingsPanel m_settingsPanel = null;
    
    /**
     * Holds the answer to the pattern prompt so that hiding knows to send the pattern-off command;
     * hiding clears it after sending.
     */
    private boolean isShowing2BitPattern = false;

    /**
     * Dialog constructor.
     * 
     * @param projectorInputDao
     *            input data object with information for this dialog
     */
    public InputBalanceDialog(ProjectorInputDataObject projectorInputDao) {
        // The owner is the framework's parent frame, and the parent field stays null, so the
        // confirmation prompts get a null owner.
        super(Framework.getParentFrame(), translationCore.translate("input balance dlg tl"), true);

        this.projectorInputDao = projectorInputDao;

        // initUI must run before pack so the packed size includes the panel and the buttons.
        initUI();

        pack();
    }

    /**
     * Dialog constructor.
     * 
     * @param parent
     *            parent dialog, not frame
     * 
     * @param projectorInputDao
     *            input data object with information for this dialog
     */
    public InputBalanceDialog(Dialog parent, ProjectorInputDataObject projectorInputDao) {
        super(parent, translationCore.translate("input balance dlg tl"), true);

        this.parent = parent;

        this.projectorInputDao = projectorInputDao;

        initUI();

        pack();
    }

    /**
     * Initializes GUI parts.
     */
    protected void initUI() {
        inputBalancePanel = createInputBalancePanel();

        // Passes 20 and 10 as the major and minor tick values to both sliders, whose range the
        // panel sets to 0 to 100.
        inputBalancePanel.setPaintTics(true, 20, 10);

        Container pane = getContentPane();
        pane.add(inputBalancePanel, BorderLayout.CENTER);

        // The same code 16 is the only one that onButtonPressed acts on.
        setButtons(16);
    }

    /**
     * Creates inner input balance panel with input balance sliders
     * 
     * @return InputBalancePanel
     */
    protected InputBalancePanel createInputBalancePanel() {
        // Called from initUI during construction. An override therefore runs before any subclass
        // field initializers and must not depend on them.
        return new InputBalancePanel(projectorInputDao);
    }

    /**
     * Sets input data object to display data for
     * 
     * @param projectorInputDao
     *            instance
     */
    public void setInputDataObject(ProjectorInputDataObject projectorInputDao) {
        // The sliders keep their old values until refreshUI runs, which happens on the next
        // confirmed setVisible(true).
        this.projectorInputDao = projectorInputDao;

        inputBalancePanel.setInputDataObject(projectorInputDao);
    }

    /**
     * Handles button events.
     * 
     * @param buttonPressed
     *            The button that was pressed.
     */
    protected void onButtonPressed(int buttonPressed) {
        switch (buttonPressed) {
        case 16:
            closeDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Handles key events.
     * 
     * @param keyPressed
     *            The key code for the pressed key
     */
    protected void onKeyPressed(int keyPressed) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Dialog#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible) {
        // Centering happens on both show and hide, before the branch.
        UIUtils.center(this);

        if (!visible) {
            if (isShowing2BitPattern) {
                inputBalancePanel.enableInputBalancePattern(false);
            
                isShowing2BitPattern = false;
            }
            
            super.setVisible(visible);
        } else {
            // ask user if load data from hardware
            String msg = translationCore.translate("Question - lookup tables will be loaded, continue ?");

            // If the user declines, the method returns without showing anything, so
            // setVisible(true) can leave the dialog hidden.
            MessageDialog dlg = MessageDialog.createConfirmDialog(msg, parent, 6);

            dlg.setVisible(true);

            if (dlg.isYesPressed()) {
                String enable2BitPatternQuestion = translationCore.translate("Question - Enable 2bit pattern ?");
                dlg = MessageDialog.createConfirmDialog(enable2BitPatternQuestion, parent, 6);
                dlg.setVisible(true);

                final boolean enable2BitPattern;
                if (dlg.isYesPressed()) {
                    enable2BitPattern = true;
                
                } else {
                    enable2BitPattern = false;
                }
                
                isShowing2BitPattern = enable2BitPattern;
                
                msg = translationCore.translate("read input settings progress");

                // The progress dialog is owned by this dialog's owner, cast by its type, with the
                // framework frame as the fallback when the owner is neither a Frame nor a Dialog.
                if (getParent() instanceof Frame) {
                    progressDialog = new GPProgressDialog((Frame) getParent(), msg, true, false);
                } else if (getParent() instanceof Dialog) {
                    progressDialog = new GPProgressDialog((Dialog) getParent(), msg, true, false);
                } else {
                    progressDialog = new GPProgressDialog(Framework.getParentFrame(), msg, true, false);
                }

                progressDialog.setProgressIndeterminate(true);
                progressDialog.setVisible(true);

                // Runs on the calling thread before the worker starts, so the pattern is applied
                // before the values are read.
                inputBalancePanel.enableInputBalancePattern(enable2BitPattern);

                // The hardware reads run off the calling thread. The window itself only appears
                // later, from the Runnable below.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // get input parameters
                            inputBalancePanel.refreshFromHardware();
                        } catch (Exception e) {
                            // A read failure is only logged; the finally block still shows the
                            // dialog with whatever values the data object holds.
                            getLogger().error("Failed to retieve input data: " + e.getMessage(), e);
                        } finally {
                            // Progress teardown, slider update and display must happen on the
                            // Swing event thread.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.progressFinished();

                                    inputBalancePanel.refreshUI();

                                    // Uses showDialog rather than setVisible(true); the override
                                    // would ask the prompts and start another hardware read.
                                    showDialog();
                                }
                            };

                            try {
                                // invokeAndWait keeps the worker thread alive until the UI steps
                                // finish; any exception it throws is dropped.
                                SwingUtilities.invokeAndWait(runnable);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                };

                t.start();
            }
        }
    }

    /**
     * Shows the window directly, with no prompts, pattern command or hardware read.
     */
    public void showDialog() {
        super.setVisible(true);

        // The check follows super.setVisible(true), so it reflects whatever edits exist once that
        // call returns; the parent panel is only flagged, never cleared.
        if (m_settingsPanel != null && hasChanged()) {
            m_settingsPanel.setDataChanged(true);
        }
    }

    @Override
    protected void onDialogClosed() {
        // Closing goes through the override so an active 2-bit pattern is switched off.
        this.setVisible(false);
    }

    /**
     * Checks whether input settings have been changed through this
     * panel
     * 
     * @return true, if data has changed, false otherwise
     */
    public boolean hasChanged() {
        return inputBalancePanel.hasChanged();
    }

    /**
     * Without this call, edits are never reported to a settings panel.
     */
    public void setParentInputSettingsPanel(AbstractInputSettingsPanel settingsPanel) {
        m_settingsPanel = settingsPanel;
    }
}
