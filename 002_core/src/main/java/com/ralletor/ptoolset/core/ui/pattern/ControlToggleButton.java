package com.ralletor.ptoolset.core.ui.pattern;

import com.ralletor.afw.ui.MultiLingualToggleButton;

import java.awt.event.ItemListener;

import javax.swing.ImageIcon;

/**
 * This class extends {@link MultiLingualToggleButton} to deal with pattern IDs
 */
public class ControlToggleButton extends MultiLingualToggleButton {

  private static final long serialVersionUID = -7291326549351979688L;
  /**
   * Used by the panel for lookup by key and for prefix matching in selectButtonWithID.
   */
  private String id;

  /**
   * CTOR : create ControlToggleButton with a text
   * 
   * @param id the id of this button
   * @param text the button's label
   */
  public ControlToggleButton(String id, String text) {
    super(text);
    this.id = id;
  }

  /**
   * CTOR : create ControlToggleButton with an {@link ImageIcon}
   * 
   * @param id the id of this button
   * @param icon the button's icon
   */
  public ControlToggleButton(String id, ImageIcon icon) {
    super(icon);
    this.id = id;
  }

  /**
   * Return the ID of this button
   * 
   * @return String
   */
  public String getID() {
    return this.id;
  }

  /**
   * After the base cleanup, removes every remaining ItemListener so the button no longer refers to
   * them.
   */
  @Override
  public void cleanUp() {
    super.cleanUp();
    ItemListener[] itemList = getListeners(ItemListener.class);
    for (ItemListener l : itemList) {
      removeItemListener(l);
    }
  }
}
