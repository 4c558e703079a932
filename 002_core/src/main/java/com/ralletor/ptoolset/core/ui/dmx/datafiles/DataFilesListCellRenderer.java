/*
 * Shows each File entry of a list by its bare file name and hands every other value to the default
 * label rendering unchanged.
 */
package com.ralletor.ptoolset.core.ui.dmx.datafiles;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a DMX data file of the list by its file name.
 */
public class DataFilesListCellRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // For example, a File for data/scene1.dmx is shown as scene1.dmx, while a String value
        // stays as it is.
        Object shown = (value instanceof File) ? ((File) value).getName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
