package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import javax.swing.Icon;

/**
 * Calls the dialog for file deletion.
 *
 */
public class LayoutDeleteAction extends AbstractGetUIExtensionBasedAction {
  
  /** Generated Serial Version UID. */
  private static final long serialVersionUID = -3536284196395972214L;


  /**
     * Constructor.
     * @param icon Icon
     */
    public LayoutDeleteAction(Icon icon) {
        // Empty text: the icon alone labels the button.
        super("", icon, null, "layout.delete", "file.delete");
        // Deletion goes through the file dialog.
        setShowFileDialog(true);
    }
}
