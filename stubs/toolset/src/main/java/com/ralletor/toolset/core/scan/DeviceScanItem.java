// Stand-in for the Toolset host's DeviceScanItem (com.ralletor.toolset.core.scan): one device found by a scan.
package com.ralletor.toolset.core.scan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A device found by a scan, described by named properties ("type" is always there).
 */
public class DeviceScanItem
{
	/** Property holding the device type. */
	public static final String PROP_TYPE = "type";
	/** Property holding the device's serial number. */
	public static final String PROP_SERIAL_NUMBER = "sernr";

	/** The item's properties. */
	protected final Map<String, Object> props = new LinkedHashMap<String, Object>();

	/**
	 * @param type the device type as the device reported it
	 */
	public DeviceScanItem(String type)
	{
		setProperty(PROP_TYPE, type);
	}

	/** @return the device type */
	public String getType()
	{
		return getPropertyAsString(PROP_TYPE);
	}

	/** @return the device's serial number, or null if not known */
	public String getSerialNumber()
	{
		return getPropertyAsString(PROP_SERIAL_NUMBER);
	}

	/**
	 * Sets a property.
	 * @param name property name
	 * @param value its value
	 */
	public void setProperty(String name, Object value)
	{
		props.put(name, value);
	}

	/**
	 * @param name property name
	 * @return the property as text, or null if it is not set
	 */
	public String getPropertyAsString(String name)
	{
		Object value = props.get(name);
		return value == null ? null : value.toString();
	}

	@Override
	public String toString()
	{
		return props.toString();
	}
}
