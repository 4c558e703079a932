package com.ralletor.ptoolset.core.ui.lamps;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.LampDataObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * TableModel for displaying lamp settings
 */
public class LampSettingsTableModel extends AbstractTableModel {

    /**
     * Table with one row per lamp setting and one column per lamp. Column 0 holds the translated
     * row labels.
     */
    private static final long serialVersionUID = -5423826600000145427L;

    /** The logger */
    private Logger logger = Logger.getInstanceFor(this);

    /** TranslationCore. */
    private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /** The column name */
    private List<String> columnNames = new ArrayList<String>();

    /** The lamp configuration providing the data */
    private LampConfigurationDataObject lampConfig;

    /** Whether the projector supports the new reading for the Lamp Module Data and Lamp Lifetime Data */
    private boolean supportsLampModuleData;

    /** these entries refer to the table content. */
    private static String[][] settingMapping = { //
        { "lamp.power.on", translationCore.translate("status column") }, //
        { "lamp.serial.number", translationCore.translate("serial nr column") }, //
        { "lamp.article.number", translationCore.translate("article nr column") },//
        { "lps.power.actual", translationCore.translate("actual power column") },//
        { "lamp.power.nominal", translationCore.translate("nominal power column") },//
        { "lamp.strikes", translationCore.translate("strikes column") },//
        { "lamp.runtime", translationCore.translate("runtime column") } };//


    /**
     * For showing the new Lamp Module / Lamp Lifetime data the mapping of data to rows is changed as the number of rows
     * changed!
     */
    private static String[][] settingWithLampModuleData = { //
        { "lamp.power.on", translationCore.translate("status column") }, //
        { "lamp.serial.number", translationCore.translate("serial nr column") }, //
        { "lamp.article.number", translationCore.translate("article nr column") },//
        { "lps.power.actual", translationCore.translate("actual power column") },//
        { "lamp.power.nominal", translationCore.translate("nominal power column") },//
        { "lamp.strikes", translationCore.translate("strikes column") },//
        { "lamp.runtime", translationCore.translate("runtime column") },//
        { "lamp.module.article.number",
            translationCore.translate("Lamp Module Article Nbr") },//
        { "lamp.module.serial.number",
            translationCore.translate("Lamp Module Serial Nbr") } };//

    /**
     * lampConfig must not be null here. The column count is fixed from getMaxLampCount, e.g. 2
     * lamps give the columns "", "Lamp 1" and "Lamp 2".
     */
    public LampSettingsTableModel(LampConfigurationDataObject lampConfig, boolean supportsLampModuleData) {
        this.lampConfig = lampConfig;
        this.supportsLampModuleData = supportsLampModuleData;

        // this is just the header for the leftmost column
        columnNames.add("");
        for (int i = 0; i < lampConfig.getMaxLampCount(); i++) {
            columnNames.add("Lamp " + (i + 1));
        }
    }

    /**
     * Removes all reference.
     */
    public void cleanUp() {
        // After this call, the lamp columns return null, which the renderer shows as "n.a.". The
        // label column keeps working.
        lampConfig = null;
    }

    /**
     * Sends an event, that the model was changed
     */
    public void refresh() {
        // Tells listeners that all row data may have changed and should be read again. The columns
        // stay the same.
        fireTableChanged(new TableModelEvent(this));
    }

    /** {@inheritDoc} */
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return String.class;
        }
        return LampDataObject.class;
    }

    /** {@inheritDoc} */
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    /**
     * @return the setting at the given row
     */
    public String getSettingForRow(int row) {
        // row must lie within 0..getRowCount()-1 for the table currently chosen. Otherwise the
        // array access throws.
        if (supportsLampModuleData) {
            return settingWithLampModuleData[row][0];
        } else {
            return settingMapping[row][0];
        }
    }

    /** {@inheritDoc} */
    public int getColumnCount() {
        return columnNames.size();
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        if (supportsLampModuleData) {
            return settingWithLampModuleData.length;
        } else {
            return settingMapping.length;
        }
    }

    /** {@inheritDoc} */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object object = null;

        // Both branches must select the same array that getRowCount and getSettingForRow use, or
        // the labels and rows fall out of step.
        if (columnIndex == 0 && supportsLampModuleData) {
            // column 0 serves as "display text"
            object = settingWithLampModuleData[rowIndex][1];
        } else if (columnIndex == 0 && !supportsLampModuleData) {
            // column 0 serves as "display text"
            object = settingMapping[rowIndex][1];
        } else if (lampConfig != null) {
            // Table column c shows lamp index c - 1. A missing lamp is logged and returned as
            // null.
            int n = columnIndex - 1; // -1 for the label column
            LampDataObject lamp = lampConfig.getLamp(n);

            if (lamp == null) {
                logger.warning("WARNING: no lamp found for column " + n);
            } else {
                object = lamp;
            }
        }
        return object;
    }
}
