/*
 * Holds table rows as lists of cell objects, with parallel lists of column names and column
 * classes, and serves them to a Swing table through the AbstractTableModel contract. Setting
 * columns replaces both column lists and fires a structure change. Adding or clearing rows fires
 * row events so attached views repaint. Row reads and additions lock on the row list; the column
 * lists are used without a lock.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.log.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FileDialogTableModel extends AbstractTableModel
{
	/** the class logger */
	private	Logger logger = Logger.getInstanceFor(getClass());
	protected List<String> 		columnNames;
	protected List<List<Object>>rowList;
	protected List<Class>		columnClasses;

	public FileDialogTableModel()
	{
		super();
		columnNames = new ArrayList<String>();
		rowList = new ArrayList<List<Object>>();
		columnClasses = new ArrayList<Class>();
	}
	/**
	 * The empty lists must exist before setColumns runs, because setColumns first calls
	 * clearColumns, which clears the current lists and would fail on null fields.
	 */
	protected FileDialogTableModel(List<String> columnNames, List<Class> columnClasses)
	{
		super();
		this.columnNames = new ArrayList<String>();
		rowList = new ArrayList<List<Object>>();
		this.columnClasses = new ArrayList<Class>();
		setColumns(columnNames, columnClasses);
	}
	/**
	 * Copies both inputs, so later changes to the caller's lists do not reach the model;
	 * columnNamesToUse must be non-null. With names ["Name", "Size"] and null classes, the class
	 * list becomes [String, String].
	 */
	public void setColumns(List<String> columnNamesToUse, List<Class> columnClassesToUse)
	{
		clearColumns();
		columnNames = new ArrayList<String>(columnNamesToUse);
		if (columnClassesToUse != null)
		{
			columnClasses = new ArrayList<Class>(columnClassesToUse);
		}
		else
		{
			// default every column to String
			columnClasses = new ArrayList<Class>();
			for (int i = 0; i < columnNamesToUse.size(); i++)
				columnClasses.add(i, String.class);
		}	
		fireTableStructureChanged();		
	}

	public void addRow(List<Object> rowData)
	{	
		synchronized(rowList)
		{
			rowList.add(rowData);
			int i = rowList.indexOf(rowData);
			fireTableRowsInserted(i,i);
		}
	}
	public void clear()		
	{
		int size = getRowCount();
		rowList.clear(); // all the row data
		fireTableRowsDeleted(0,size);
	}
	public void clearColumns()		
	{
		columnNames.clear();
		columnClasses.clear();
		fireTableStructureChanged();
	}
	/**
	 * A column index past the class list falls back to String rather than throwing.
	 */
	public Class<?> getColumnClass(int columnIndex)
	{
		return columnIndex < columnClasses.size()? columnClasses.get(columnIndex) : String.class;	
	}
	public String getColumnName(int column)
	{
		// A column index past the name list yields an empty header.
		return column < columnNames.size()? (String)columnNames.get(column) : "";
	}
	public int getColumnCount()
	{
		return columnNames.size();
	}

	public int getRowCount()
	{
		synchronized(rowList)
		{
			return rowList.size();
		}
	}
	/**
	 * An out-of-range row gives null. A row shorter than columnIndex logs an error and also gives
	 * null, so a ragged row shows blank cells.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		List<Object> row = getRow(rowIndex);
		Object cellObj = null;
		if (row != null)
		{
			try
			{
				cellObj = row.get(columnIndex);
			}
			catch(IndexOutOfBoundsException e)
			{
				logger.error("FileDialogTableModel.getValueAt(" + rowIndex + ", " + columnIndex + "): Invalid table cell -- " + e.getMessage());
			}
		}
		else
			cellObj = null;

		return cellObj;
	}
	/**
	 * The index is checked against getRowCount before the lock is taken, so negative or too-large
	 * indexes return null instead of throwing.
	 */
	public List<Object> getRow(int rowIndex)
	{
		if (rowIndex >= 0 && rowIndex < getRowCount())
		{
			synchronized(rowList)
			{
				return (List) rowList.get(rowIndex);
			}
		}
		else
		{
			return null;
		}
	}
}
