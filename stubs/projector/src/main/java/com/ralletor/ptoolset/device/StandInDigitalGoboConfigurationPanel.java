// Stand-in for a digital gobo device plug-in's configuration panel (not part of the product): its DMX values and the project's DMX data files panel.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.config.ui.general.AbstractConfigurationPanel;
import com.ralletor.ptoolset.core.ui.dmx.datafiles.DMXDataFilePanel;
import com.ralletor.toolset.core.comm.dmx.DMXDevice;
import com.ralletor.toolset.core.comm.dmx.DMXValue;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.toolset.core.ui.dmx.DMXDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The properties of a stand-in digital gobo in the Configuration workspace: a "DMX" tab with the values of its DMX
 * channels ({@link ValuesPanel}) above the project's DMXDataFilePanel, both on one DMXDataModel of the gobo.
 */
public class StandInDigitalGoboConfigurationPanel extends AbstractConfigurationPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the tab for a gobo.
	 * @param gobo the gobo
	 */
	public StandInDigitalGoboConfigurationPanel(StandInDigitalGoboDataObject gobo)
	{
		super(gobo);
		ValuesPanel values = new ValuesPanel(gobo);
		DMXDataFilePanel files = new DMXDataFilePanel(values.getDataModel());
		files.setEnabled(true);
		addCategory(new StandInConfigurationPanel.Page("DMX", gobo, false, values, files));
		selectItem(null);
	}

	/**
	 * The values of a DMX device's channels in a table (channel, value 0..255). An edited value, and the values a
	 * DMX data file applies to the model, are sent to the device; refreshing reads them from it.
	 */
	public static class ValuesPanel extends JPanel implements RefreshablePanel
	{
		private static final long serialVersionUID = 1L;

		private final AbstractTableModel table;
		private final DMXDataModel model;

		/**
		 * @param device the DMX device
		 */
		public ValuesPanel(DMXDevice device)
		{
			super(new BorderLayout());
			table = new AbstractTableModel()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public int getRowCount()
				{
					return model.getValues().size();
				}

				@Override
				public int getColumnCount()
				{
					return 2;
				}

				@Override
				public String getColumnName(int column)
				{
					return column == 0 ? "Channel" : "Value";
				}

				@Override
				public Class<?> getColumnClass(int column)
				{
					return Integer.class;
				}

				@Override
				public Object getValueAt(int row, int column)
				{
					return column == 0 ? row + 1 : model.getValues().get(row).getIntValue();
				}

				@Override
				public boolean isCellEditable(int row, int column)
				{
					return column == 1;
				}

				@Override
				public void setValueAt(Object value, int row, int column)
				{
					model.setValues(row + 1, List.of(DMXValue.valueOf(Math.max(0, Math.min(255, (Integer) value)))));
				}
			};
			model = new DMXDataModel(device)
			{
				@Override
				public void setValues(int firstChannel, List<DMXValue> newValues)
				{
					super.setValues(firstChannel, newValues);
					table.fireTableDataChanged();
				}
			};
			JScrollPane scrollPane = new JScrollPane(new JTable(table));
			scrollPane.setPreferredSize(new Dimension(300, 200));
			add(scrollPane, BorderLayout.CENTER);
		}

		/** @return the model of the channels' values */
		public DMXDataModel getDataModel()
		{
			return model;
		}

		@Override
		public void refreshFromHardware()
		{
			model.refresh();
		}

		@Override
		public void refreshUI()
		{
			table.fireTableDataChanged();
		}
	}
}
