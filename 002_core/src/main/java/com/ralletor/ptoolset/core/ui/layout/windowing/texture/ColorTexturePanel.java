/*
 * Edits the color-fill half of a window texture: a checkbox turns color filling on or off, and a
 * button opens a color chooser whose pick becomes the fill color. The constructor seeds the color
 * and checkbox from the given WindowTexture, and initUI builds the layout and registers this panel
 * as the button's listener. A click runs openColorChooser, which replaces fillColor and the button
 * icon only when the user confirms. The panel never writes to the texture; its owner reads
 * getFilledColor and getColorFillOption, as WindowTextureDialog.ok does.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing.texture;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.layout.WindowTexture;
import com.ralletor.ptoolset.core.ui.layout.windowing.ColorSwatch;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ColorTexturePanel extends JPanel implements ActionListener {
  private static final long serialVersionUID = 5702253496506839829L;

  /**
   * One translator serves the checkbox, button, border and chooser titles, so it must be
   * initialised before the component fields below it.
   */
  private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
  
  /**
   * Current fill color; stays null when the texture is null or has no color and the user has not
   * yet confirmed a choice in the chooser.
   */
  private Color fillColor = null;

  private JCheckBox colorFillCheck = new JCheckBox(translationCore.translate("fill with color"));

  private JButton colorButton = new JButton(translationCore.translate("button color"));

  /**
   * Read here only for its initial color, fill option and chooser seed; may be null.
   */
  private WindowTexture winTexture = null;

  public ColorTexturePanel(WindowTexture winTexture) {
    this.winTexture = winTexture;
    if (winTexture != null) {
      fillColor = winTexture.getColor();
    }
    // fillColor is assigned before this call because initUI builds the button's first icon from
    // it.
    initUI();
    if (winTexture != null) {
      Color color = winTexture.getColor();
      if (color != null) {
        fillColor = color;
        // Replaces the icon built in initUI, but only when the texture actually holds a color;
        // otherwise the icon from initUI stays.
        colorButton.setIcon(new ColorSwatch(fillColor, true));
      }
      // With a null texture the checkbox stays unselected, so getColorFillOption reports false.
      colorFillCheck.setSelected(winTexture.getColorFillOption());
    }
  }

  private void initUI() {
    Box baseBox = new Box(BoxLayout.Y_AXIS);

    add(baseBox);

    // color fill
    Box box = new Box(BoxLayout.Y_AXIS);
    box.setBorder(new TitledBorder(translationCore.translate("filled color border tl")));
    box.add(Box.createVerticalStrut(10));
    Box entry = new Box(BoxLayout.X_AXIS);
    entry.add(Box.createHorizontalStrut(10));
    entry.add(colorFillCheck);
    entry.add(Box.createHorizontalStrut(10));
    entry.add(colorButton);
    entry.add(Box.createHorizontalStrut(10));
    entry.add(Box.createHorizontalGlue());
    box.add(entry);
    baseBox.add(box);

    // Only the color button is registered, and actionPerformed still checks the source before
    // acting.
    colorButton.addActionListener(this);
    // set color button label to currently selected color
    colorButton.setIcon(new ColorSwatch(fillColor, true, 64, 16));
  }

  /**
   * Returns the last confirmed chooser color, or else the texture's initial color, or null if
   * neither exists.
   */
  public Color getFilledColor() {
    return fillColor;
  }

  public boolean getColorFillOption() {
    return colorFillCheck.isSelected();
  }

  private void openColorChooser() {
    // The chooser starts from the texture's stored color and falls back to the gray 100,100,100
    // when the texture or its color is null.
    Color color = (winTexture != null) ? winTexture.getColor() : null;
    if (color == null) {
      color = new Color(100, 100, 100);
    }

    if (color != null) {
      // showDialog returns null when the user cancels, so the check below keeps the previous color
      // and icon.
      Color newColor = JColorChooser.showDialog(Framework.getParentFrame(), translationCore.translate("color chooser dlg tl"), color);
      if (newColor != null) {
        fillColor = newColor;
        colorButton.setIcon(new ColorSwatch(fillColor, true, 64, 16));
      }
    }
  }

  // ************************************************************
  // ActionListener Implementation
  // ************************************************************
  /**
   * Handle the button actions of this panel
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Events from any other source are ignored.
    if (e.getSource() == colorButton) {
      openColorChooser();
    }
  }

}
