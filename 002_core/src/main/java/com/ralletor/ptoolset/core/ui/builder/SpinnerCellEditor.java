package com.ralletor.ptoolset.core.ui.builder;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

/**
 * A table cell editor that edits a whole number between a minimum and a maximum with a spinner.
 */
public class SpinnerCellEditor extends AbstractCellEditor implements TableCellEditor
{
  private static final long serialVersionUID = 1L;

  private final SpinnerNumberModel model;
  private final JSpinner spinner;

  public SpinnerCellEditor(int minVal, int maxVal)
  {
    // The editor starts at minVal and steps by 1. SpinnerNumberModel throws
    // IllegalArgumentException when minVal is greater than maxVal.
    model = new SpinnerNumberModel(minVal, minVal, maxVal, 1);
    spinner = new JSpinner(model);
  }

  public Object getCellEditorValue()
  {
    try
    {
      // This pushes the typed text into the model. When the text does not parse, the last valid
      // model value is returned.
      spinner.commitEdit();
    }
    catch (ParseException e)
    {
      // keep the last valid value of the model
    }
    return model.getValue();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // A null or non-number cell leaves the value the model last held.
    if (value instanceof Number)
    {
      int v = ((Number) value).intValue();
      // The cell value is clamped into range before editing. For example, 15 in a 0..10 editor
      // starts at 10.
      model.setValue(Math.max(((Number) model.getMinimum()).intValue(), Math.min(((Number) model.getMaximum()).intValue(), v)));
    }
    return spinner;
  }
}
