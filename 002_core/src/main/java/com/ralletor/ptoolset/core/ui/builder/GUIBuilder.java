/*
 * Factory helpers build fixed-size 60 by 20 spinner controls with a blue-grey editor and white
 * text, either for whole numbers stepping by one or for decimals with a caller-chosen step, and
 * also wrap table cell editors for combo and spinner columns. Each call builds a new component and
 * registers the caller's listener, so callers share no state except the three colour constants.
 */
package com.ralletor.ptoolset.core.ui.builder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class GUIBuilder
{
  private static final Color editorBkgColor = new Color(128, 144, 177);
  private static final Color editorFontColor = Color.white;
  private static final Color editorFontDisabledColor = new Color(128, 10, 10);

  /**
   * The model starts at minVal, so callers must pass minVal no greater than maxVal. The cast of
   * the editor relies on the spinner's default editor for a number model.
   */
  public static JSpinner createUpDownControl(ChangeListener listener, int minVal, int maxVal)
  {
    Dimension dim = new Dimension(60, 20);
    SpinnerNumberModel model = new SpinnerNumberModel(minVal, minVal, maxVal, 1);

    JSpinner spinner = new JSpinner(model);
    spinner.addChangeListener(listener);

    spinner.setPreferredSize(dim);
    spinner.setMaximumSize(dim);
    spinner.setMinimumSize(dim);

    JComponent editor = spinner.getEditor();
    JFormattedTextField ftf = ((JSpinner.DefaultEditor) editor).getTextField();
    ftf.setBackground(editorBkgColor);
    ftf.setForeground(editorFontColor);
    ftf.setDisabledTextColor(editorFontDisabledColor);
    ftf.setHorizontalAlignment(SwingConstants.LEFT);
    
    return spinner;
  }
  
  /**
   * The editor's format is set to exactly four decimals, so with minVal 1.0 and step 0.25 the
   * first step up shows 1.2500.
   */
  public static JSpinner createUpDownControl(ChangeListener l, Double minVal, Double maxVal, Double stepValue)
  {
    Dimension dim = new Dimension(60, 20);
    SpinnerNumberModel model = new SpinnerNumberModel(minVal, minVal, maxVal, stepValue);

    JSpinner spinner = new JSpinner(model);
    spinner.setBackground(new Color(128, 144, 177));
    spinner.setPreferredSize(dim);
    spinner.setMaximumSize(dim);
    spinner.setMinimumSize(dim);
    spinner.addChangeListener(l);
    
    JSpinner.NumberEditor ftf = (JSpinner.NumberEditor) spinner.getEditor();

    DecimalFormat f = ftf.getFormat();
    f.setMaximumFractionDigits(4);    
    f.setMinimumFractionDigits(4);
    
    ftf.setBackground(new Color(128, 144, 177));
    ftf.setForeground(Color.white);
    ftf.setAlignmentX(Component.LEFT_ALIGNMENT);
    
    return spinner;
  }

  public static ComboCellEditor createComboEditorForTable(String[] strings)
  {
    return new ComboCellEditor(strings);
  }

  public static SpinnerCellEditor createSpinnerEditorForTable(int minVal, int maxVal)
  {
    return new SpinnerCellEditor(minVal, maxVal);
  }
  
  
}
