// Stand-in for the Toolset host's ConnectionAccountDataObject (com.ralletor.toolset.core.data.dao): an account used on a device connection.
package com.ralletor.toolset.core.data.dao;

import com.ralletor.toolset.core.data.AttributeParsingDataObject;

/**
 * An account (its details as attributes) of a CommunicationDataObject, moved along when the connection
 * settings of a device are replaced.
 */
public class ConnectionAccountDataObject extends AttributeParsingDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag. */
	public static final String TAGNAME = "account";

	/**
	 * Creates an account.
	 */
	public ConnectionAccountDataObject()
	{
		super(TAGNAME);
	}
}
