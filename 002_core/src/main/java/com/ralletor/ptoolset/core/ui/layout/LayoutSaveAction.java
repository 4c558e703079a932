package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;

import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * The action thats responsible for saving current layout data to a file on
 * the disk.
 *
 */
public class LayoutSaveAction extends AbstractGetUIExtensionBasedAction {


  /** Generated Serial Version UID. */
  private static final long serialVersionUID = -3249223984954692354L;

    /**
     * Constructor.
     * @param str Button text
     */
    public LayoutSaveAction(String str) {
        super(str, null, null, "layout.load", "file.save.layout");
        // Plain save skips the file dialog, unlike LayoutSaveAsAction. Both constructors set this
        // after super.
        setShowFileDialog(false);
    }

    /**
     * Constructor.
     * @param icon Icon
     * @param action Action listener
     */
    public LayoutSaveAction(Icon icon, ActionListener action) {
        super("", icon, action, "layout.load", "file.save.layout");
        setShowFileDialog(false);
    }
}
