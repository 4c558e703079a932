// Stand-in for the Toolset host's PropertyPanel (com.ralletor.util.ui): a list of titled pages beside the selected page.
package com.ralletor.util.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Pages of properties: a list of titles with icons on the left (under a chooser title), the page of the selected
 * title on the right.
 */
public class PropertyPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JLabel chooserTitle = new JLabel();
	private final DefaultListModel<String> titles = new DefaultListModel<>();
	private final JList<String> list = new JList<>(titles);
	private final Map<String, Icon> icons = new HashMap<>();
	private final CardLayout cards = new CardLayout();
	private final JPanel pages = new JPanel(cards);

	/**
	 * Creates an empty property panel.
	 */
	public PropertyPanel()
	{
		super(new BorderLayout(6, 0));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
					boolean focus)
			{
				super.getListCellRendererComponent(l, value, index, selected, focus);
				setIcon(icons.get(value));
				return this;
			}
		});
		list.addListSelectionListener(e ->
		{
			if (list.getSelectedValue() != null)
			{
				cards.show(pages, list.getSelectedValue());
			}
		});
		JPanel chooser = new JPanel(new BorderLayout(0, 4));
		chooser.add(chooserTitle, BorderLayout.NORTH);
		chooser.add(new JScrollPane(list), BorderLayout.CENTER);
		add(chooser, BorderLayout.WEST);
		add(pages, BorderLayout.CENTER);
	}

	/**
	 * @param title the text above the list
	 */
	public void setChooserTitle(String title)
	{
		chooserTitle.setText(title);
	}

	/**
	 * Adds a page; the first page added is selected.
	 *
	 * @param title its title in the list
	 * @param icon its icon in the list (may be null)
	 * @param page the page
	 */
	public void addItem(String title, Icon icon, Component page)
	{
		icons.put(title, icon);
		titles.addElement(title);
		pages.add(page, title);
		if (list.getSelectedIndex() < 0)
		{
			list.setSelectedIndex(0);
		}
	}

	/**
	 * Shows a page.
	 *
	 * @param title the title of the page
	 */
	public void selectItem(String title)
	{
		list.setSelectedValue(title, true);
	}
}
