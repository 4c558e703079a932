package com.ralletor.ptoolset.core.ui.builder;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * A table cell editor that lets the user choose one of the given strings.
 */
public class ComboCellEditor extends DefaultCellEditor
{
  private static final long serialVersionUID = 1L;

  public ComboCellEditor(String[] strings)
  {
    super(new JComboBox<String>(strings));
  }
}
