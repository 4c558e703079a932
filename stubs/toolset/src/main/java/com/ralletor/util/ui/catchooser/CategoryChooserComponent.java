// Stand-in for the Toolset host's CategoryChooserComponent (com.ralletor.util.ui.catchooser): a titled page of a SortedCategoryChooser.
package com.ralletor.util.ui.catchooser;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A category page: a panel with a title (its key in the chooser) and an optional icon.
 */
public class CategoryChooserComponent extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final String title;
	private final Icon icon;

	/**
	 * @param title the category title, unique within a chooser
	 * @param icon the icon shown with the title (may be null)
	 */
	public CategoryChooserComponent(String title, Icon icon)
	{
		this.title = title;
		this.icon = icon;
	}

	/**
	 * @return the category title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @return the icon (may be null)
	 */
	public Icon getIcon()
	{
		return icon;
	}

	/**
	 * Called when the page becomes the selected one; nothing by default.
	 */
	public void onSelected()
	{
	}
}
