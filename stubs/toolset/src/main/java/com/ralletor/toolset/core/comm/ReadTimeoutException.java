// Stand-in for the Toolset host's ReadTimeoutException (com.ralletor.toolset.core.comm): no answer in time.
package com.ralletor.toolset.core.comm;

import com.ralletor.afw.comm.ConnectionException;

/**
 * Thrown when the device does not answer within the time-out.
 */
public class ReadTimeoutException extends ConnectionException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param message which command got no answer
	 */
	public ReadTimeoutException(String message)
	{
		super(message);
	}
}
