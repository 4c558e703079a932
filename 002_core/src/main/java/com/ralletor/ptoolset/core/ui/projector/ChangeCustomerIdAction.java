/*
 * A menu or button action that opens a rename dialog with the projector's current customer
 * identifier. When the user confirms, it cuts the text to the maximum length, applies it to the
 * projector, and notifies the optional listener. If applying fails, the error is swallowed:
 * nothing is shown and the listener is not called.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.Framework;
import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.ui.input.RenameDialog;
import com.ralletor.toolset.core.apply.ApplyException;

import java.awt.event.ActionEvent;

public class ChangeCustomerIdAction extends MultiLingualAction {
    private static final long serialVersionUID = 1272867196154224308L;

    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
    private AbstractProjectorDataObject projectorDAO;
    /**
     * Used twice: as the limit handed to RenameDialog, and again to cut the returned text.
     */
    private int maximumLength;
    /**
     * May be null when the two-argument constructor is used; actionPerformed checks before calling
     * it.
     */
    private ChangeCustomerIdListener listener;

    public ChangeCustomerIdAction(final AbstractProjectorDataObject projectorDAO, final int maximumLength) {
        this(projectorDAO, maximumLength, null);
    }

    public ChangeCustomerIdAction(final AbstractProjectorDataObject projectorDAO, final int maximumLength,
            final ChangeCustomerIdListener listener) {
        this.projectorDAO = projectorDAO;
        this.maximumLength = maximumLength;
        this.listener = listener;
    }

    /**
     * Perform the change customer ID action.
     * 
     * @param e the event
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        RenameDialog dialog = new RenameDialog(maximumLength);

        // center the dialog using the main window of the application
        Framework.getMainWindow().center(dialog);

        // set the dialog
        dialog.setTitle(translationCore.translate("customer identifier dialog title"));
        dialog.setLabelText(translationCore.translate("Change the customer identifier to:"));
        dialog.setFileName(projectorDAO.getCustomerIdentifier());
        dialog.selectFileName(true);
        dialog.pack();
        dialog.setVisible(true);

        // The result is read right after setVisible returns.
        if (!dialog.isCancelled()) {
            String name = dialog.getFilename();
            // For example, with a limit of 8, "ABCDEFGHIJ" is applied as "ABCDEFGH".
            if (name.length() > maximumLength) { // just in case...
                name = name.substring(0, maximumLength);
            }

            try {
                projectorDAO.applyCustomerIdentifier(name);
                // Reached only if applying did not throw, so listeners hear only of changes that
                // succeeded.
                if (listener != null) {
                    listener.customerIdChanged();
                }
            } catch (ApplyException ex) {
                // do nothing - applying has failed
            }
        }
    }

}
