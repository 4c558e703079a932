// Stand-in for the Toolset host's AttributeParsingDataObject (com.ralletor.toolset.core.data): a data object with named attributes kept as XML attributes.
package com.ralletor.toolset.core.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * A data object with named text attributes, written as the attributes of its XML element and parsed back
 * from them.
 */
public abstract class AttributeParsingDataObject extends AbstractDataObject
{
	private static final long serialVersionUID = 1L;
	private static final Pattern XML_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.\\-]*");

	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	/**
	 * Creates the data object.
	 *
	 * @param tag the label and XML tag
	 */
	protected AttributeParsingDataObject(String tag)
	{
		super(tag);
	}

	/**
	 * Creates the data object for a versioned element format; this stand-in writes a single format.
	 *
	 * @param tag the label and XML tag
	 * @param version the format version of the subclass
	 */
	protected AttributeParsingDataObject(String tag, byte version)
	{
		this(tag);
	}

	/** @return the "name" attribute, or null */
	public String getName()
	{
		return getAttributeValue("name");
	}

	/**
	 * @param name the attribute name
	 * @return the value, or null when not set
	 */
	public synchronized String getAttributeValue(String name)
	{
		return attributes.get(name);
	}

	/**
	 * @param name the attribute name
	 * @return the value as an integer, 0 when not set or not a number
	 */
	public int getAttributeValueAsInt(String name)
	{
		Integer i = DataObjectUtil.convertStringToInt(getAttributeValue(name));
		return i != null ? i : 0;
	}

	/**
	 * @param name the attribute name
	 * @return true when the value is yes, on, true or 1 (any case)
	 */
	public boolean getAttributeValueAsBoolean(String name)
	{
		return isTrue(getAttributeValue(name));
	}

	/**
	 * Sets an attribute; a null value removes it. Listeners get the change.
	 *
	 * @param name the attribute name (an XML name)
	 * @param value the value
	 * @throws ValidationException when the name can't be an XML attribute name
	 */
	public void setAttributeValue(String name, String value) throws ValidationException
	{
		if (name == null || !XML_NAME.matcher(name).matches())
		{
			throw new ValidationException("Invalid attribute name '" + name + "'");
		}
		String old;
		synchronized (this)
		{
			old = value != null ? attributes.put(name, value) : attributes.remove(name);
		}
		if (old == null ? value != null : !old.equals(value))
		{
			onAttributeChanged(new DataObjectChangeEvent(this, name, old, value));
		}
	}

	/**
	 * Sets an integer attribute.
	 *
	 * @param name the attribute name
	 * @param value the value
	 * @throws ValidationException when the name can't be an XML attribute name
	 */
	public void setAttributeValue(String name, int value) throws ValidationException
	{
		setAttributeValue(name, String.valueOf(value));
	}

	/**
	 * Sets a boolean attribute as "yes" / "no".
	 *
	 * @param name the attribute name (an XML name)
	 * @param value the value
	 */
	public void setAttributeValueAsYesNo(String name, boolean value)
	{
		putAttribute(name, value ? "yes" : "no");
	}

	/**
	 * Sets a boolean attribute as "on" / "off".
	 *
	 * @param name the attribute name (an XML name)
	 * @param value the value
	 */
	public void setAttributeValueAsOnOff(String name, boolean value)
	{
		putAttribute(name, value ? "on" : "off");
	}

	/**
	 * Sets an attribute whose name is a known valid XML name (a null value removes it).
	 *
	 * @param name the attribute name
	 * @param value the value
	 */
	protected void putAttribute(String name, String value)
	{
		try
		{
			setAttributeValue(name, value);
		}
		catch (ValidationException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Takes all attributes of an element (except the unique ID) as this object's attributes.
	 *
	 * @param el the element
	 */
	protected void parseAttributes(Element el)
	{
		NamedNodeMap map = el.getAttributes();
		synchronized (this)
		{
			for (int i = 0; i < map.getLength(); i++)
			{
				Attr attr = (Attr) map.item(i);
				if (!ATTR_UID.equals(attr.getName()))
				{
					attributes.put(attr.getName(), attr.getValue());
				}
			}
		}
	}

	/**
	 * Removes an attribute.
	 *
	 * @param name the attribute name
	 * @return its value, or null when it was not set
	 */
	protected synchronized String removeAttribute(String name)
	{
		return attributes.remove(name);
	}

	/**
	 * Creates the element with the attributes.
	 */
	@Override
	public Element createStateToXML(Document doc)
	{
		Element el = super.createStateToXML(doc);
		synchronized (this)
		{
			for (Map.Entry<String, String> entry : attributes.entrySet())
			{
				el.setAttribute(entry.getKey(), entry.getValue());
			}
		}
		return el;
	}

	/**
	 * Reads the attributes (also for subclasses whose createStateFromXML does not call this class's), then
	 * the element as AbstractDataObject.fromXML does.
	 */
	@Override
	public void fromXML(Element el)
	{
		parseAttributes(el);
		super.fromXML(el);
	}

	/**
	 * Reads the attributes, then the children.
	 */
	@Override
	public void createStateFromXML(Element el)
	{
		parseAttributes(el);
		super.createStateFromXML(el);
	}

	/**
	 * Copies this object with its own attributes.
	 */
	@Override
	public Object clone(boolean deep)
	{
		AttributeParsingDataObject copy = (AttributeParsingDataObject) super.clone(deep);
		synchronized (this)
		{
			copy.attributes = new LinkedHashMap<String, String>(attributes);
		}
		return copy;
	}

	/**
	 * @param value a text
	 * @return true when it is yes, on, true or 1 (any case)
	 */
	static boolean isTrue(String value)
	{
		return value != null && (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on")
			|| value.equalsIgnoreCase("true") || value.trim().equals("1"));
	}
}
