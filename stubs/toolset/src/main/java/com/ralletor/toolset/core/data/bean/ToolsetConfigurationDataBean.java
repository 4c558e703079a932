// Stand-in for the Toolset host's ToolsetConfigurationDataBean (com.ralletor.toolset.core.data.bean): the devices, groups and displays of a configuration.
package com.ralletor.toolset.core.data.bean;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.DataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.DisplayDataObject;
import com.ralletor.toolset.core.data.dao.GroupDataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A view onto a configuration's tree: groups hang under the root (subgroups under groups, named by full name
 * "top/sub"), devices in groups (by default the group "Default"), displays under the root.
 */
public class ToolsetConfigurationDataBean implements DataBean
{
	/** Name of the group devices are added to when they are in none. */
	private static final String DEFAULT_GROUP = "Default";

	private static final Logger logger = Logger.getInstanceFor(ToolsetConfigurationDataBean.class);

	private final Configuration configuration;

	/**
	 * Creates the bean.
	 *
	 * @param configuration the configuration
	 */
	public ToolsetConfigurationDataBean(Configuration configuration)
	{
		this.configuration = configuration;
	}

	private AbstractDataObject root()
	{
		return configuration.getRootDataObject();
	}

	/**
	 * Adds a device to the configuration: into the group "Default" unless it already is in a group of it;
	 * the display ID is kept in the device's "display" attribute. An enabled device with connection settings that is not
	 * connected yet is connected first (a failure is logged and counted; the device is added anyway).
	 *
	 * @param device the device
	 * @param displayID the ID of the display it is added for, or null
	 */
	public void addDevice(AbstractDeviceDataObject device, String displayID)
	{
		if (displayID != null)
		{
			try
			{
				device.setAttributeValue(AbstractDeviceDataObject.ATTR_DISPLAY, displayID);
			}
			catch (Exception e)
			{
				logger.error("Keeping display " + displayID + " on '" + device.getName() + "' failed", e);
			}
		}
		if (device.isEnabled() && device.getCommunicationDAO() != null && !device.isDeviceConnected())
		{
			try
			{
				device.getConnector();
			}
			catch (ConnectionException e)
			{
				logger.warning("Connecting '" + device.getName() + "' failed: " + e.getMessage());
			}
		}
		if (device.getGroup() == null || !getGroups().contains(device.getGroup()))
		{
			GroupDataObject group = getGroup(DEFAULT_GROUP);
			(group != null ? group : createGroup(DEFAULT_GROUP)).add(device);
		}
		logger.info("Device '" + device.getName() + "' added to configuration '" + configuration.getName() + "'");
	}

	/**
	 * Removes a device from the configuration, closing its connection.
	 *
	 * @param device the device
	 */
	public void removeDevice(AbstractDeviceDataObject device)
	{
		try
		{
			device.disconnectDevice();
		}
		catch (ConnectionException e)
		{
			logger.debug("Disconnecting '" + device.getName() + "' failed: " + e.getMessage());
		}
		if (device.getParent() != null)
		{
			device.getParent().remove(device);
		}
		logger.info("Device '" + device.getName() + "' removed from configuration '" + configuration.getName() + "'");
	}

	/** @return all devices of the configuration (those in groups, at any depth) */
	public List<AbstractDeviceDataObject> getDevices()
	{
		List<AbstractDeviceDataObject> devices = new ArrayList<AbstractDeviceDataObject>();
		for (GroupDataObject group : getGroups())
		{
			devices.addAll(group.getDevices());
		}
		return devices;
	}

	/**
	 * @param name a device name
	 * @return the first device with that name, or null
	 */
	public AbstractDeviceDataObject getDeviceWithName(String name)
	{
		for (AbstractDeviceDataObject device : getDevices())
		{
			if (name != null && name.equals(device.getName()))
			{
				return device;
			}
		}
		return null;
	}

	/**
	 * @param group a group
	 * @return the devices in the group and its subgroups
	 */
	public List<AbstractDeviceDataObject> getDevicesInGroup(GroupDataObject group)
	{
		List<AbstractDeviceDataObject> devices = new ArrayList<AbstractDeviceDataObject>(group.getDevices());
		for (GroupDataObject sub : group.getChildsOfClass(GroupDataObject.class))
		{
			devices.addAll(getDevicesInGroup(sub));
		}
		return devices;
	}

	/** @return all groups, at any depth (parents before their subgroups) */
	public List<GroupDataObject> getGroups()
	{
		List<GroupDataObject> groups = new ArrayList<GroupDataObject>();
		collectGroups(root(), groups);
		return groups;
	}

	private static void collectGroups(AbstractDataObject parent, List<GroupDataObject> groups)
	{
		for (GroupDataObject group : parent.getChildsOfClass(GroupDataObject.class))
		{
			groups.add(group);
			collectGroups(group, groups);
		}
	}

	/**
	 * @param fullName the full name of a group ("top/sub")
	 * @return the group, or null
	 */
	public GroupDataObject getGroup(String fullName)
	{
		for (GroupDataObject group : getGroups())
		{
			if (group.getFullName() != null && group.getFullName().equals(fullName))
			{
				return group;
			}
		}
		return null;
	}

	/**
	 * Creates a group, and the groups above it that are missing; an existing group is returned as it is.
	 *
	 * @param fullName the full name ("top/sub")
	 * @return the group
	 */
	public GroupDataObject createGroup(String fullName)
	{
		GroupDataObject group = getGroup(fullName);
		if (group == null)
		{
			int i = fullName.lastIndexOf(GroupDataObject.SEPARATOR);
			AbstractDataObject parent = i < 0 ? root() : createGroup(fullName.substring(0, i));
			group = new GroupDataObject(fullName.substring(i + 1));
			parent.add(group);
		}
		return group;
	}

	/**
	 * Removes a group with all it holds.
	 *
	 * @param fullName the full name of the group
	 */
	public void removeGroup(String fullName)
	{
		GroupDataObject group = getGroup(fullName);
		if (group != null && group.getParent() != null)
		{
			group.getParent().remove(group);
		}
	}

	/**
	 * Creates a display with an ID not used yet ("display 1", "display 2", ...) under the root.
	 *
	 * @return the display
	 */
	public DisplayDataObject createUniqueDisplay()
	{
		List<String> ids = new ArrayList<String>();
		for (DisplayDataObject display : root().getChildsOfClass(DisplayDataObject.class))
		{
			ids.add(display.getID());
		}
		int n = 1;
		while (ids.contains("display " + n))
		{
			n++;
		}
		DisplayDataObject display = new DisplayDataObject("display " + n);
		root().add(display);
		return display;
	}
}
