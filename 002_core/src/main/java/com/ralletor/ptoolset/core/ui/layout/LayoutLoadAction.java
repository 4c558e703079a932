package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * The action thats responsible for loading layout data from disk onto the
 * destination projector.
 *
 */
public class LayoutLoadAction extends AbstractGetUIExtensionBasedAction {


  /** Generated Serial Version UID. */
  private static final long serialVersionUID = 1002780663266860496L;

  /**
   * Empty means no preset file, and actionPerformed then defers to the superclass. A null value
   * would throw on length().
   */
  private String fileNameToLoad = "";

  /**
   * Constructor.
   * @param str Button text
   */
  public LayoutLoadAction(String str) {
    super(str, null, null, "layout.load", "file.load.layout");
  }

  /**
   * Constructor
   * @param str button text.
   * @param icon button image.
   * @param action Action listener
   */
  public LayoutLoadAction(String str, Icon icon, ActionListener action) {
    super(str, icon, action, "layout.load", "file.load.layout");
  }

  /**
   * A non-empty name makes the next action load that file directly, bypassing the superclass path.
   */
  public void setLoadFileName(String fileName) {
    this.fileNameToLoad = fileName;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Only projector data objects are handled. With any other selection the action does nothing.
    AbstractDataObject dao = CoreDesktop.getInstance().getSelectedGraphComponent().getDataObject();
    if (dao instanceof AbstractProjectorDataObject) {
      if (fileNameToLoad.length() != 0) {
        CommandDataObject command = new CommandDataObject((AbstractProjectorDataObject)dao,
            "file.load.layout", fileNameToLoad);
        try {
          // Apply errors are swallowed, so listeners are notified even when the load failed.
          ApplyFactory.getInstance().apply(command, "");
        } catch (Exception e) {
          // Do nothing
        }
        // notify listeners that file has been loaded.
        notifyActionListeners();

      } else {
        super.actionPerformed(event);
      }
    }
  }
}
