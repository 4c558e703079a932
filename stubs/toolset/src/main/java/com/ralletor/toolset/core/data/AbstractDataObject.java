// Stand-in for the Toolset host's AbstractDataObject (com.ralletor.toolset.core.data): a tree node with XML persistence and change events.
package com.ralletor.toolset.core.data;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.configmngt.DataObjectStorage;
import com.ralletor.toolset.core.data.ui.DataObjectPanel;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A data object: a node of the configuration tree. It has a label (its XML tag), a unique ID, a parent and
 * children; it is written to XML (toXML / toXMLElement, each class adding its state in createStateToXML) and
 * read back (fromXML / createStateFromXML, children made by createDAOForChild from their tags). Changes are
 * given as DataObjectChangeEvents to the change listeners of the object and of its ancestors.
 */
public abstract class AbstractDataObject implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/** XML attribute holding the unique ID. */
	public static final String ATTR_UID = "uid";

	private final String label;
	private String uid = UUID.randomUUID().toString();
	private AbstractDataObject parent;
	private List<AbstractDataObject> childs = new ArrayList<AbstractDataObject>();
	private transient List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();

	/**
	 * Creates the data object.
	 *
	 * @param label the label, also the XML tag name
	 */
	protected AbstractDataObject(String label)
	{
		this.label = label;
	}

	/** @return the label (the XML tag name) */
	public String getLabel()
	{
		return label;
	}

	/** @return the unique ID of this data object (kept in XML) */
	public String getUID()
	{
		return uid;
	}

	/** @return the parent, or null */
	public AbstractDataObject getParent()
	{
		return parent;
	}

	/**
	 * Sets the parent without adding this object to the parent's children (add does both).
	 *
	 * @param parent the parent, or null
	 */
	public void setParent(AbstractDataObject parent)
	{
		this.parent = parent;
	}

	/**
	 * Adds a child; a child that had another parent is taken from it first.
	 *
	 * @param dataObject the child
	 */
	public synchronized void add(AbstractDataObject dataObject)
	{
		if (dataObject.getParent() != null && dataObject.getParent() != this)
		{
			dataObject.getParent().remove(dataObject);
		}
		if (!childs.contains(dataObject))
		{
			childs.add(dataObject);
		}
		dataObject.setParent(this);
		onAttributeChanged(new DataObjectChangeEvent(this, "child", null, dataObject));
	}

	/**
	 * Removes a child.
	 *
	 * @param dataObject the child
	 */
	public synchronized void remove(AbstractDataObject dataObject)
	{
		if (childs.remove(dataObject))
		{
			dataObject.setParent(null);
			onAttributeChanged(new DataObjectChangeEvent(this, "child", dataObject, null));
		}
	}

	/**
	 * Removes all children.
	 */
	public synchronized void removeAllChilds()
	{
		for (AbstractDataObject child : getChilds())
		{
			remove(child);
		}
	}

	/** @return a copy of the list of children */
	public synchronized List<AbstractDataObject> getChilds()
	{
		return new ArrayList<AbstractDataObject>(childs);
	}

	/**
	 * Returns the children that are instances of a class.
	 *
	 * @param <T> the class
	 * @param clazz the class
	 * @return a new list of those children
	 */
	public synchronized <T> List<T> getChildsOfClass(Class<T> clazz)
	{
		List<T> result = new ArrayList<T>();
		for (AbstractDataObject child : childs)
		{
			if (clazz.isInstance(child))
			{
				result.add(clazz.cast(child));
			}
		}
		return result;
	}

	/**
	 * Returns the first child with a label.
	 *
	 * @param childLabel the label
	 * @return the child, or null
	 */
	public synchronized AbstractDataObject getFirstChildWithLabel(String childLabel)
	{
		for (AbstractDataObject child : childs)
		{
			if (child.getLabel().equals(childLabel))
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * Returns the storage (the configuration) this data object is kept in: that of its root.
	 *
	 * @return the storage, or null when the object is not in a stored tree
	 */
	public DataObjectStorage getDataStorage()
	{
		return parent != null ? parent.getDataStorage() : null;
	}

	/** @return the logger of this data object's class */
	public Logger getLogger()
	{
		return Logger.getInstanceFor(getClass());
	}

	/**
	 * Adds a listener for the changes of this object and of its descendants.
	 *
	 * @param listener the listener, given DataObjectChangeEvents
	 */
	public void addChangeListener(PropertyChangeListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Removes a change listener.
	 *
	 * @param listener the listener
	 */
	public void removeChangeListener(PropertyChangeListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Gives a change to the listeners of this object and of its ancestors.
	 *
	 * @param event the change
	 */
	protected void onAttributeChanged(DataObjectChangeEvent event)
	{
		for (PropertyChangeListener listener : listeners)
		{
			listener.propertyChange(event);
		}
		if (parent != null)
		{
			parent.onAttributeChanged(event);
		}
	}

	/**
	 * Creates the panel showing this data object in a view.
	 *
	 * @param view the view
	 * @return the panel, or null when the class has none (the default)
	 */
	public DataObjectPanel createUI(int view)
	{
		return null;
	}

	/**
	 * Writes this object and its children to an XML text.
	 *
	 * @return the XML document text
	 */
	public String toXML()
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(toXMLElement(doc));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		}
		catch (ParserConfigurationException | TransformerException e)
		{
			throw new IllegalStateException("XML writing failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Creates the element of this object with its state, its unique ID and its children.
	 *
	 * @param doc the document
	 * @return the element
	 */
	public Element toXMLElement(Document doc)
	{
		Element el = createStateToXML(doc);
		el.setAttribute(ATTR_UID, uid);
		for (AbstractDataObject child : getChilds())
		{
			el.appendChild(child.toXMLElement(doc));
		}
		return el;
	}

	/**
	 * Creates the element of this object holding its own state (subclasses add theirs).
	 *
	 * @param doc the document
	 * @return the element, named by the label
	 */
	public Element createStateToXML(Document doc)
	{
		return doc.createElement(label);
	}

	/**
	 * Reads this object from its element: the unique ID, then createStateFromXML.
	 *
	 * @param el the element
	 */
	public void fromXML(Element el)
	{
		if (el.hasAttribute(ATTR_UID))
		{
			uid = el.getAttribute(ATTR_UID);
		}
		createStateFromXML(el);
	}

	/**
	 * Reads the state from the element: here the children, each made by createDAOForChild from its tag
	 * (elements for which it gives null are skipped), added, then read.
	 *
	 * @param el the element
	 */
	public void createStateFromXML(Element el)
	{
		for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element)
			{
				Element childEl = (Element) node;
				AbstractDataObject child = createDAOForChild(childEl.getTagName());
				if (child != null)
				{
					add(child);
					child.fromXML(childEl);
				}
			}
		}
	}

	/**
	 * Creates the data object for a child element read from XML; subclasses create their children here.
	 *
	 * @param tag the tag of the child element
	 * @return the new child, or null when the tag is not a child of this class (the default)
	 */
	public AbstractDataObject createDAOForChild(String tag)
	{
		return null;
	}

	/**
	 * Copies this object with copies of its children (clone(true)).
	 *
	 * @return the copy
	 */
	@Override
	public Object clone()
	{
		return clone(true);
	}

	/**
	 * Copies this object; the copy has no parent, no listeners and a new ID.
	 *
	 * @param deep whether the children are copied too (else the copy has none)
	 * @return the copy
	 */
	public Object clone(boolean deep)
	{
		try
		{
			AbstractDataObject copy = (AbstractDataObject) super.clone();
			copy.uid = UUID.randomUUID().toString();
			copy.parent = null;
			copy.listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
			copy.childs = new ArrayList<AbstractDataObject>();
			if (deep)
			{
				for (AbstractDataObject child : getChilds())
				{
					copy.add((AbstractDataObject) child.clone(true));
				}
			}
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
