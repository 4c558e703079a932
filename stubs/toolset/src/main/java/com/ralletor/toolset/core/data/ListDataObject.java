// Stand-in for the Toolset host's ListDataObject (com.ralletor.toolset.core.data): a data object holding a list of texts.
package com.ralletor.toolset.core.data;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A data object holding an ordered list of text items (kept in XML as &lt;item value=".."/&gt; elements).
 */
public class ListDataObject extends AbstractSettingsDataObject
{
	private static final long serialVersionUID = 1L;
	private static final String TAG_ITEM = "item";

	private List<String> items = new ArrayList<String>();

	/**
	 * Creates the list.
	 *
	 * @param tag the label and XML tag
	 */
	public ListDataObject(String tag)
	{
		super(tag);
	}

	/**
	 * Adds an item at the end.
	 *
	 * @param item the item
	 */
	public void addListItem(String item)
	{
		synchronized (this)
		{
			items.add(item);
		}
		onAttributeChanged(new DataObjectChangeEvent(this, TAG_ITEM, null, item));
	}

	/**
	 * Removes all items.
	 */
	public void clearList()
	{
		synchronized (this)
		{
			items.clear();
		}
		onAttributeChanged(new DataObjectChangeEvent(this, TAG_ITEM, null, null));
	}

	/** @return a copy of the items */
	public synchronized List<String> getListItems()
	{
		return new ArrayList<String>(items);
	}

	/** Starts with an empty list. */
	@Override
	protected void doSetOfflineValues() throws Exception
	{
		clearList();
	}




	/** Writes the items after the settings. */
	@Override
	public Element createStateToXML(Document doc)
	{
		Element el = super.createStateToXML(doc);
		for (String item : getListItems())
		{
			Element itemEl = doc.createElement(TAG_ITEM);
			itemEl.setAttribute("value", item);
			el.appendChild(itemEl);
		}
		return el;
	}

	/** Reads the items. */
	@Override
	public void createStateFromXML(Element el)
	{
		super.createStateFromXML(el);
		for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && TAG_ITEM.equals(((Element) node).getTagName()))
			{
				addListItem(((Element) node).getAttribute("value"));
			}
		}
	}

	/** Copies the list with its own items. */
	@Override
	public Object clone(boolean deep)
	{
		ListDataObject copy = (ListDataObject) super.clone(deep);
		copy.items = getListItems();
		return copy;
	}
}
