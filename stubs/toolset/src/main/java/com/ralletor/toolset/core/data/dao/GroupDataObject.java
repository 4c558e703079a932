// Stand-in for the Toolset host's GroupDataObject (com.ralletor.toolset.core.data.dao): a named, coloured group of devices and subgroups.
package com.ralletor.toolset.core.data.dao;

import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AttributeParsingDataObject;
import com.ralletor.toolset.core.data.DataObjectManager;

import java.awt.Color;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A group of a configuration: its children are devices and subgroups. Its full name is the path of group
 * names from the top group, joined by "/". Devices are read back from XML through the DataObjectManager's
 * factories, by their tag and "type" attribute.
 */
public class GroupDataObject extends AttributeParsingDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag. */
	public static final String TAGNAME = "group";
	/** Separator of the group names in a full name. */
	public static final String SEPARATOR = "/";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_COLOR = "color";

	/**
	 * Creates a group without name (read from XML).
	 */
	public GroupDataObject()
	{
		super(TAGNAME);
	}

	/**
	 * Creates a group.
	 *
	 * @param name its name
	 */
	public GroupDataObject(String name)
	{
		this();
		putAttribute(ATTR_NAME, name);
	}

	/** @return the names from the top group down to this one, joined by "/" */
	public String getFullName()
	{
		return getParent() instanceof GroupDataObject ? ((GroupDataObject) getParent()).getFullName() + SEPARATOR + getName() : getName();
	}

	/** @return the colour, or null when none is set */
	public Color getColor()
	{
		String value = getAttributeValue(ATTR_COLOR);
		return value != null ? Color.decode(value) : null;
	}

	/** @param color the colour, or null for none */
	public void setColor(Color color)
	{
		putAttribute(ATTR_COLOR, color != null ? String.format("#%06X", color.getRGB() & 0xFFFFFF) : null);
	}

	/** @return the devices directly in this group */
	public List<AbstractDeviceDataObject> getDevices()
	{
		return getChildsOfClass(AbstractDeviceDataObject.class);
	}

	/** Subgroups are read as groups. */
	@Override
	public AbstractDataObject createDAOForChild(String tag)
	{
		return TAGNAME.equals(tag) ? new GroupDataObject() : super.createDAOForChild(tag);
	}

	/**
	 * Reads the attributes and subgroups, then the devices: each other child element is made by the
	 * DataObjectManager from its tag and "type" attribute and read (elements no factory knows are skipped).
	 */
	@Override
	public void createStateFromXML(Element el)
	{
		super.createStateFromXML(el);
		for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && !TAGNAME.equals(((Element) node).getTagName()))
			{
				Element deviceEl = (Element) node;
				AbstractDeviceDataObject device = DataObjectManager.getInstance().createDeviceInstance(deviceEl.getTagName(),
					deviceEl.getAttribute(AbstractDeviceDataObject.ATTR_TYPE));
				if (device != null)
				{
					add(device);
					device.fromXML(deviceEl);
				}
				else
				{
					getLogger().warning("No device factory for <" + deviceEl.getTagName() + "> in group '" + getName() + "': skipped");
				}
			}
		}
	}

	/** @return the group name */
	@Override
	public String toString()
	{
		return getName();
	}
}
