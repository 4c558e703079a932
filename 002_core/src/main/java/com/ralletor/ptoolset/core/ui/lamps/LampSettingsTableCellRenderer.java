/*
 * Paints every lamp cell of the settings table with one reused JLabel, choosing what to show from
 * the row's setting key in LampSettingsTableModel. The power-on row gets a bulb icon chosen by the
 * lamp's on state. The runtime row gets "runtime/max (pct %)" text over a colored fill bar that
 * paint draws. Other rows show the lamp's value for that key.
 */
package com.ralletor.ptoolset.core.ui.lamps;

import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Render table cell value
 */
public class LampSettingsTableCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = -6117467359949298342L;

    /** show percentage indicator? */
    private boolean showPercentageIndicator;

    /** percents to show for the cell */
    private int percentageValue = -1;

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {

        // The same label serves every cell, so state from the previous cell (icon, text, bar) must
        // be cleared first.
        showPercentageIndicator = false;
        setIcon(null);
        setText("");
        setHorizontalAlignment(SwingConstants.CENTER);

        // The casts require the table's model to be this model and the cell value to be a
        // LampDataObject or null.
        LampSettingsTableModel model = (LampSettingsTableModel) table.getModel();
        LampDataObject lamp = (LampDataObject) value;

        if (lamp != null) {
            String setting = model.getSettingForRow(row);

            if (setting != null) {
                if (setting.equals("lamp.power.on")) {
                    if (lamp.isLampOn()) {
                        setIcon(ImageLoader.getImageIcon("/images/projection/lightbulb_on.png"));
                    } else {
                        setIcon(ImageLoader.getImageIcon("/images/projection/lightbulb.png"));
                    }
                } else if (setting.equals("lamp.runtime")) {
                    showPercentageIndicator = true;
                    int runtimeValue = lamp.getRuntime();
                    int runtimeMaxValue = lamp.getRuntimeMax();

                    percentageValue = 0;
                    if (runtimeMaxValue > 0) {
                        // Example: 900 of 1000 hours gives 90; a max of 0 leaves 0 and avoids
                        // division by zero.
                        percentageValue = (runtimeValue * 100) / runtimeMaxValue;
                    }

                    String txt = runtimeValue + "/" + runtimeMaxValue + " (" + percentageValue + " %)";
                    setText(txt);
                } else {
                    setText(lamp.getSetting(setting));
                }

            } else {
                setText("???");
            }

        } else {
            setText("n.a.");
        }

        return this;
    }

    @Override
    public void paint(Graphics g) {
        if (showPercentageIndicator) {
            g.setColor(Color.GREEN.brighter());
            g.fillRoundRect(2, 2, getWidth() - 4, getHeight() - 4, 2, 2);
            // Example: a 200-pixel cell at 90 percent gives 180, drawn 176 wide after the 4-pixel
            // margin.
            double calculatedForCell = ((getWidth() / 100.0) * percentageValue);

            // @formatter:off
            g.setColor(Color.YELLOW);
            // Thresholds are strict: 90 stays yellow, 91 to 95 is orange, above 95 is red.
            if (percentageValue > 90) g.setColor(Color.ORANGE);
            if (percentageValue > 95) g.setColor(Color.RED);
            // @formatter:on

            g.fillRoundRect(2, 2, (int) calculatedForCell - 4, getHeight() - 4, 2, 2);
        }

        // Called after the bar so the label text is drawn on top of it.
        super.paint(g);
    }
}
