package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * Calls the dialog for file saving.
 *
 */
public class LayoutSaveAsAction extends AbstractGetUIExtensionBasedAction {


  /** Generated Serial Version UID. */
  private static final long serialVersionUID = 5943711553101179528L;

    /**
     * Constructor.
     * @param str Button text
     * @param icon Icon
     * @param action EventListener
     */
    public LayoutSaveAsAction(String str, Icon icon, ActionListener action) {
        super(str, icon, action, "layout.save.as", "file.save.layout.as");
        // The file dialog is shown, which is what separates this from LayoutSaveAction.
        setShowFileDialog(true);
    }
}
