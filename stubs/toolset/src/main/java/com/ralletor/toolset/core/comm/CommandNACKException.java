// Stand-in for the Toolset host's CommandNACKException (com.ralletor.toolset.core.comm): the projector refused a command.
package com.ralletor.toolset.core.comm;

import com.ralletor.afw.comm.ConnectionException;

/**
 * Thrown when the projector answers a command with NACK (unknown or refused command).
 */
public class CommandNACKException extends ConnectionException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param message which command was refused
	 */
	public CommandNACKException(String message)
	{
		super(message);
	}
}
