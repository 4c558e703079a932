// Stand-in for the Toolset host's SnapshotSetting (com.ralletor.toolset.core.configmngt): one setting kept in a snapshot.
package com.ralletor.toolset.core.configmngt;

/**
 * A setting kept in a snapshot: its ID, its value and a label to show.
 */
public class SnapshotSetting
{
	private final String id;
	private final String value;
	private final String label;

	/**
	 * Creates the setting.
	 *
	 * @param id the setting ID
	 * @param value the value
	 * @param label the label to show
	 */
	public SnapshotSetting(String id, String value, String label)
	{
		this.id = id;
		this.value = value;
		this.label = label;
	}

	/** @return the setting ID */
	public String getID()
	{
		return id;
	}

	/** @return the value */
	public String getValue()
	{
		return value;
	}

	/** @return the label to show */
	public String getLabel()
	{
		return label;
	}
}
