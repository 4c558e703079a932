// Stand-in for the Toolset host's ToolsetEntryPanel (com.ralletor.util.ui): lays out the components added in label/field rows.
package com.ralletor.util.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A two-column form: the components added go in rows of two, the first (usually a label) left, the second
 * stretched right of it. The left margin is the space before the first column.
 */
public class ToolsetEntryPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private int leftMargin = 5;

	/**
	 * Creates an empty form.
	 */
	public ToolsetEntryPanel()
	{
		super(new GridBagLayout());
	}

	/**
	 * Places a component added without constraints at the next cell of the form.
	 */
	@Override
	protected void addImpl(Component comp, Object constraints, int index)
	{
		if (constraints == null)
		{
			int cell = index < 0 ? getComponentCount() : index;
			int column = cell % 2;
			constraints = new GridBagConstraints(column, cell / 2, 1, 1, column, 0, GridBagConstraints.WEST,
					column == 0 ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL,
					new Insets(2, column == 0 ? leftMargin : 6, 2, 2), 0, 0);
		}
		super.addImpl(comp, constraints, index);
	}

	/**
	 * @return the space before the first column in pixels
	 */
	public int getLeftMargin()
	{
		return leftMargin;
	}

	/**
	 * @param leftMargin the space before the first column in pixels (for components added afterwards)
	 */
	public void setLeftMargin(int leftMargin)
	{
		this.leftMargin = leftMargin;
	}
}
