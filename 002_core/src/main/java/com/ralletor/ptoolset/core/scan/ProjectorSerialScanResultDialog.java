package com.ralletor.ptoolset.core.scan;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.ui.projector.AbstractProjectorFileDialog;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the scanned devices as address / serial-number rows. Choosing a row sends the text of its
 * address column to the selection listeners.
 */
public class ProjectorSerialScanResultDialog extends AbstractProjectorFileDialog {

	private static final long serialVersionUID = 1847797595380975396L;

	/**
	 * Add action listeners that will be notified when user selects a projector
	 */
	private List<ActionListener> selectionListeners = new ArrayList<ActionListener>();

	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	public ProjectorSerialScanResultDialog(Dialog dialog, List<SerialDeviceScanItem> itemList) {
		super(dialog, null);

		setTitle(translationCore.translate("Discover projectors"));
		setActionButtonLabel(translationCore.translate("filedlg action select"));

		List<String> list = new ArrayList<String>();
		list.add(translationCore.translate("serial address column"));
		list.add(translationCore.translate("serial number column"));

		tableModel.setColumns(list, null);

		// An empty list gets one placeholder row. Its first column holds the message text, which
		// is what gets passed if that row is chosen.
		if (itemList.isEmpty()) {
			List<Object> rowData = new ArrayList<Object>();
			rowData.add(translationCore.translate("No other projectors found"));
			rowData.add(" ");
			tableModel.addRow(rowData);
		} else {
			for (Iterator<SerialDeviceScanItem> iter = itemList.iterator(); iter.hasNext();) {
				SerialDeviceScanItem item = iter.next();
				List<Object> rowData = new ArrayList<Object>();
				// The address is stored as a String so that the cast in notifySelectionListeners
				// holds. A missing address is stored as "null".
				rowData.add(String.valueOf(item.getAddress()));
				rowData.add(item.getSerialNumber());
				tableModel.addRow(rowData);
			}
		}
	}

	/**
	 * Add ActionListeners which will be notified when user selects a projector in
	 * the list.
	 * 
	 * @param listener the listener object that needs to be notified when a device
	 *                 was selected
	 */
	public void addSelectionListerner(ActionListener listener) {
		selectionListeners.add(listener);
	}

	/**
	 * Notify action listener add to notify when user selects a device
	 */
	private void notifySelectionListeners() {
		// Column 0 always holds a String, as the constructor builds it.
		String selectedData = (String) tableModel.getValueAt(getTable().getSelectedRow(), 0);
		for (ActionListener listener : selectionListeners) {
			listener.actionPerformed(new ActionEvent(this, 0, selectedData));
		}
	}

	@Override
	public void performAction() {
		notifySelectionListeners();
	}

}
