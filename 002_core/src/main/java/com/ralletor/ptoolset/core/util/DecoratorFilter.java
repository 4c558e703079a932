/*
 * Holds which details to show for a device: five boolean flags plus a label position. The filter
 * is either built empty, with all flags false and the position "east", or copied from an existing
 * device's display options. The position setter accepts only "north", "east", "west" or "south".
 * It throws IllegalArgumentException for anything else, including null.
 */
package com.ralletor.ptoolset.core.util;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

/**
 * Simple class which allows to decide which field has to be displayed or not for each device.
 * 
 */
public class DecoratorFilter
{
	/** Display device name */
	private boolean displayName;

	/** Display connection flag */
	private boolean displayConnection;

	/** Display lamp power flags */
	private boolean displayLampPower;

	/** Display active files flag */
	private boolean displayActiveFiles;

	/** Display/Hide Type */
	private boolean displayType;
	
	/**
	 * Default used by the empty constructor, which leaves every boolean flag false.
	 */
	private String displayPosition = "east";



	/**
	 * Empty constructor
	 */
	public DecoratorFilter()
	{

	}

	/**
	 * Constructor with a device where settings are taken from
	 * 
	 * @param device
	 */
	public DecoratorFilter(AbstractDeviceDataObject device)
	{
		// Both the device and its display options are checked before any value is copied.
		if (device == null)
		{
			throw new IllegalArgumentException("The device should not be null");
		}
		if (device.getDisplayOptions() == null)
		{
			throw new IllegalArgumentException("The device's display options should not be null");
		}
		setDisplayName(device.getDisplayOptions().getDisplayName());
		setDisplayConnection(device.getDisplayOptions().getDisplayConnection());
		setDisplayLampPower(device.getDisplayOptions().getDisplayLampPower());
		setDisplayActiveFiles(device.getDisplayOptions().getDisplayActiveFiles());
		setDisplayType(device.getDisplayOptions().getDisplayType());
		// This goes through the validating setter, so a device whose stored position is not one of
		// the four accepted values makes this constructor throw.
		setDisplayPosition(device.getDisplayOptions().getDisplayPosition());
	}

	public boolean isDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(boolean displayName)
	{
		this.displayName = displayName;
	}

	public boolean isDisplayConnection()
	{
		return displayConnection;
	}

	public void setDisplayConnection(boolean displayConnection)
	{
		this.displayConnection = displayConnection;
	}

	public boolean isDisplayLampPower()
	{
		return displayLampPower;
	}

	public void setDisplayLampPower(boolean displayLampPower)
	{
		this.displayLampPower = displayLampPower;
	}

	public boolean isDisplayActiveFiles()
	{
		return displayActiveFiles;
	}

	public void setDisplayActiveFiles(boolean displayActiveFiles)
	{
		this.displayActiveFiles = displayActiveFiles;
	}

	public boolean isDisplayType()
	{
		return displayType;
	}

	public void setDisplayType(boolean displayType)
	{
		this.displayType = displayType;
	}

	public String getDisplayPosition()
	{
		return displayPosition;
	}
	
	/**
	 * The comparison is case-sensitive: "North" or "EAST" is rejected.
	 */
	public void setDisplayPosition(String displayPosition)
	{
		if (displayPosition == null)
		{
			throw new IllegalArgumentException("The position should not be null.");
		}
		// Every other field stays as it was when validation fails.
		if (!(displayPosition.equals("north") ||
				displayPosition.equals("east") ||
				displayPosition.equals("west") ||
				displayPosition.equals("south")))
		{
			throw new IllegalArgumentException("The position '" + displayPosition + "' is not supported.");
		}
		this.displayPosition = displayPosition;
	}

}
