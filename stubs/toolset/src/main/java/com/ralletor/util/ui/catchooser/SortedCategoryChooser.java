// Stand-in for the Toolset host's SortedCategoryChooser (com.ralletor.util.ui.catchooser): category pages sorted by title, shown as tabs.
package com.ralletor.util.ui.catchooser;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds {@link CategoryChooserComponent}s sorted by title and shows them in a JTabbedPane (basePanel; tabs on the
 * left in this base, subclasses may lay out another tabbed pane in {@link #redoLayout()} / {@link #redoUI()}).
 * Selecting a tab makes its page the selected item and calls its onSelected().
 */
public class SortedCategoryChooser extends JPanel implements ChangeListener
{
	private static final long serialVersionUID = 1L;

	/** The component showing the pages; a JTabbedPane. */
	protected JComponent basePanel;
	/** The pages by title, sorted. */
	protected Map<String, CategoryChooserComponent> items;
	/** The title of the selected page. */
	protected String activeItemTitle;

	/**
	 * Creates an empty chooser.
	 */
	public SortedCategoryChooser()
	{
		super(new BorderLayout());
		items = new TreeMap<>();
		redoLayout();
	}

	/**
	 * Creates the base panel and puts it in this panel.
	 */
	protected void redoLayout()
	{
		removeAll();
		basePanel = new JTabbedPane(JTabbedPane.LEFT);
		add(basePanel, BorderLayout.CENTER);
	}

	/**
	 * Puts the pages in the tabbed pane again, in order, and selects the active one.
	 */
	protected void redoUI()
	{
		JTabbedPane tabs = (JTabbedPane) basePanel;
		tabs.removeChangeListener(this);
		tabs.removeAll();
		for (CategoryChooserComponent item : items.values())
		{
			tabs.addTab(item.getTitle(), item.getIcon(), item);
		}
		CategoryChooserComponent active = activeItemTitle == null ? null : items.get(activeItemTitle);
		if (active != null)
		{
			tabs.setSelectedComponent(active);
			active.onSelected();
		}
		tabs.addChangeListener(this);
		revalidate();
		repaint();
	}

	/**
	 * Adds a page (replacing one with the same title); the first page added becomes the selected one.
	 *
	 * @param item the page
	 */
	public void addItem(CategoryChooserComponent item)
	{
		items.put(item.getTitle(), item);
		if (activeItemTitle == null)
		{
			activeItemTitle = item.getTitle();
		}
		redoUI();
	}

	/**
	 * @return the pages in order
	 */
	public List<CategoryChooserComponent> getItems()
	{
		return new ArrayList<>(items.values());
	}

	/**
	 * @param title a title
	 * @return true if a page has that title
	 */
	public boolean containsItem(String title)
	{
		return title != null && items.containsKey(title);
	}

	/**
	 * @return the first page, or null if there is none
	 */
	public CategoryChooserComponent getFirstComponent()
	{
		return items.isEmpty() ? null : items.values().iterator().next();
	}

	/**
	 * @return the title of the selected page (null if none)
	 */
	public String getSelectedItem()
	{
		return activeItemTitle;
	}

	/**
	 * @return the selected page (null if none)
	 */
	public CategoryChooserComponent getSelectedComponent()
	{
		return activeItemTitle == null ? null : items.get(activeItemTitle);
	}

	/**
	 * Selects a page; an unknown title is ignored.
	 *
	 * @param title the title of the page
	 */
	public void setSelectedItem(String title)
	{
		CategoryChooserComponent item = title == null ? null : items.get(title);
		if (item == null)
		{
			return;
		}
		activeItemTitle = title;
		JTabbedPane tabs = (JTabbedPane) basePanel;
		if (tabs.getSelectedComponent() != item && tabs.indexOfComponent(item) >= 0)
		{
			tabs.setSelectedComponent(item);
		}
		else
		{
			item.onSelected();
		}
	}

	/**
	 * Selects a page, as {@link #setSelectedItem(String)}.
	 *
	 * @param title the title of the page
	 */
	public void selectItem(String title)
	{
		setSelectedItem(title);
	}

	/**
	 * Enables or disables the tab of a page.
	 *
	 * @param item the page
	 * @param enabled true to let the user select it
	 */
	public void setSelectEnabled(CategoryChooserComponent item, boolean enabled)
	{
		JTabbedPane tabs = (JTabbedPane) basePanel;
		int index = tabs.indexOfComponent(item);
		if (index >= 0)
		{
			tabs.setEnabledAt(index, enabled);
		}
	}

	/**
	 * Follows the tab the user selected.
	 *
	 * @param e the tabbed pane's change event
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		Object selected = ((JTabbedPane) basePanel).getSelectedComponent();
		if (selected instanceof CategoryChooserComponent)
		{
			CategoryChooserComponent item = (CategoryChooserComponent) selected;
			activeItemTitle = item.getTitle();
			item.onSelected();
		}
	}
}
