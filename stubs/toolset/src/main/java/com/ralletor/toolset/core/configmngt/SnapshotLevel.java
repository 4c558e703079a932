// Stand-in for the Toolset host's SnapshotLevel (com.ralletor.toolset.core.configmngt): which part of a configuration a snapshot holds.
package com.ralletor.toolset.core.configmngt;

/**
 * A snapshot level, named by its attribute value (e.g. "config.all", "config.projector", "config.layout").
 */
public class SnapshotLevel
{
	private final String attributeValue;

	/**
	 * Creates the level.
	 *
	 * @param attributeValue the level value
	 */
	public SnapshotLevel(String attributeValue)
	{
		this.attributeValue = attributeValue;
	}

	/** @return the level value */
	public String getAttributeValue()
	{
		return attributeValue;
	}

	/** @return the level value */
	@Override
	public String toString()
	{
		return attributeValue;
	}
}
