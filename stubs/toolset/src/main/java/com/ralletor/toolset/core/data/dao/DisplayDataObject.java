// Stand-in for the Toolset host's DisplayDataObject (com.ralletor.toolset.core.data.dao): a display of a configuration, named by its ID.
package com.ralletor.toolset.core.data.dao;

import com.ralletor.toolset.core.data.AttributeParsingDataObject;

/**
 * A display of a configuration (a child of its root), identified by an ID; devices added for it keep that ID.
 */
public class DisplayDataObject extends AttributeParsingDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag. */
	public static final String TAGNAME = "display";
	private static final String ATTR_ID = "id";

	/**
	 * Creates a display without ID (read from XML).
	 */
	public DisplayDataObject()
	{
		super(TAGNAME);
	}

	/**
	 * Creates a display.
	 *
	 * @param id its ID
	 */
	public DisplayDataObject(String id)
	{
		this();
		putAttribute(ATTR_ID, id);
	}

	/** @return the ID */
	public String getID()
	{
		return getAttributeValue(ATTR_ID);
	}

	/** @return the display ID */
	@Override
	public String toString()
	{
		return getID();
	}
}
