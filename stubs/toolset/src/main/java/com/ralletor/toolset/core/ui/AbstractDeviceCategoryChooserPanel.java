// Stand-in for the Toolset host's AbstractDeviceCategoryChooserPanel (com.ralletor.toolset.core.ui): a device's properties as category pages.
package com.ralletor.toolset.core.ui;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.util.ui.cleanable.CleanablePanel;
import com.ralletor.util.ui.catchooser.CategoryChooserComponent;
import com.ralletor.util.ui.catchooser.SortedCategoryChooser;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The properties of one device as category pages (e.g. control, lamps, alignment) in a
 * {@link SortedCategoryChooser}; the pages are usually {@link AbstractDeviceCategoryChooserComponent}s.
 * Cleaning the panel up cleans up every page.
 */
public abstract class AbstractDeviceCategoryChooserPanel extends JPanel implements CleanablePanel
{
	private static final long serialVersionUID = 1L;

	private transient AbstractDeviceDataObject device;
	private SortedCategoryChooser categoryChooser;

	/**
	 * Creates the panel with its (empty) category chooser.
	 *
	 * @param gap empty space, in pixels, around the chooser
	 * @param device the device whose properties are shown
	 */
	protected AbstractDeviceCategoryChooserPanel(int gap, AbstractDeviceDataObject device)
	{
		super(new BorderLayout());
		this.device = device;
		setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
		setOpaque(false);
		add(getCategoryChooser(), BorderLayout.CENTER);
	}

	/**
	 * Creates the category chooser (called once); a plain SortedCategoryChooser here.
	 *
	 * @return the chooser
	 */
	protected SortedCategoryChooser createCategoryChooser()
	{
		return new SortedCategoryChooser();
	}

	/**
	 * @return the category chooser holding the pages
	 */
	public SortedCategoryChooser getCategoryChooser()
	{
		if (categoryChooser == null)
		{
			categoryChooser = createCategoryChooser();
		}
		return categoryChooser;
	}

	/**
	 * @return the device whose properties are shown (null after cleanUp)
	 */
	public AbstractDeviceDataObject getDevice()
	{
		return device;
	}

	/**
	 * Adds a category page.
	 *
	 * @param page the page
	 */
	public void addCategory(CategoryChooserComponent page)
	{
		getCategoryChooser().addItem(page);
	}

	/**
	 * Cleans up every page (those that are CleanablePanels) and releases the device.
	 */
	@Override
	public void cleanUp()
	{
		for (CategoryChooserComponent page : getCategoryChooser().getItems())
		{
			if (page instanceof CleanablePanel)
			{
				((CleanablePanel) page).cleanUp();
			}
		}
		device = null;
	}
}
