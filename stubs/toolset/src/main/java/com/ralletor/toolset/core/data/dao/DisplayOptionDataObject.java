// Stand-in for the Toolset host's DisplayOptionDataObject (com.ralletor.toolset.core.data.dao): what a device's graph decorator shows.
package com.ralletor.toolset.core.data.dao;

import com.ralletor.toolset.core.data.AttributeParsingDataObject;

/**
 * The decorator options of a device: which items its graph decorator shows (name, type, connection, lamp
 * power, active files) and where ("north", "east", "south", "west"). All shown, at "south", by default.
 */
public class DisplayOptionDataObject extends AttributeParsingDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag. */
	public static final String TAGNAME = "displayoptions";
	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String CONNECTION = "connection";
	private static final String LAMP_POWER = "lamp.power";
	private static final String ACTIVE_FILES = "active.files";
	private static final String POSITION = "position";

	/**
	 * Creates the options with their defaults.
	 */
	public DisplayOptionDataObject()
	{
		super(TAGNAME);
		setDisplayName(true);
		setDisplayType(true);
		setDisplayConnection(true);
		setDisplayLampPower(true);
		setDisplayActiveFiles(true);
		setDisplayPosition("south");
	}

	/** @return whether the name is shown */
	public boolean getDisplayName()
	{
		return getAttributeValueAsBoolean(NAME);
	}

	/** @param b whether the name is shown */
	public void setDisplayName(boolean b)
	{
		setAttributeValueAsYesNo(NAME, b);
	}

	/** @return whether the type is shown */
	public boolean getDisplayType()
	{
		return getAttributeValueAsBoolean(TYPE);
	}

	/** @param b whether the type is shown */
	public void setDisplayType(boolean b)
	{
		setAttributeValueAsYesNo(TYPE, b);
	}

	/** @return whether the connection is shown */
	public boolean getDisplayConnection()
	{
		return getAttributeValueAsBoolean(CONNECTION);
	}

	/** @param b whether the connection is shown */
	public void setDisplayConnection(boolean b)
	{
		setAttributeValueAsYesNo(CONNECTION, b);
	}

	/** @return whether the lamp power is shown */
	public boolean getDisplayLampPower()
	{
		return getAttributeValueAsBoolean(LAMP_POWER);
	}

	/** @param b whether the lamp power is shown */
	public void setDisplayLampPower(boolean b)
	{
		setAttributeValueAsYesNo(LAMP_POWER, b);
	}

	/** @return whether the active files are shown */
	public boolean getDisplayActiveFiles()
	{
		return getAttributeValueAsBoolean(ACTIVE_FILES);
	}

	/** @param b whether the active files are shown */
	public void setDisplayActiveFiles(boolean b)
	{
		setAttributeValueAsYesNo(ACTIVE_FILES, b);
	}

	/** @return where the decorator is shown: "north", "east", "south" or "west" */
	public String getDisplayPosition()
	{
		return getAttributeValue(POSITION);
	}

	/** @param position where the decorator is shown: "north", "east", "south" or "west" */
	public void setDisplayPosition(String position)
	{
		putAttribute(POSITION, position);
	}
}
