package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import javax.swing.Icon;

/**
 * Calls the dialog for file renaming.
 *
 */
public class LayoutRenameAction extends AbstractGetUIExtensionBasedAction {


  /** Generated Serial Version UID. */
  private static final long serialVersionUID = -4964117265025664819L;

  /**
   * Constructor.
   * @param icon Icon
   */
  public LayoutRenameAction(Icon icon) {
    // Empty text: the icon alone labels the button.
    super("", icon, null, "layout.rename", "file.rename");
    // Renaming goes through the file dialog.
    setShowFileDialog(true);
  }
}
