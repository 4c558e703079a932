// Stand-in for the Toolset host's ConnectionException (com.ralletor.afw.comm): a failed or broken device connection.
package com.ralletor.afw.comm;

/**
 * Thrown when a device can't be reached or the communication with it fails.
 */
public class ConnectionException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 * @param message what went wrong
	 */
	public ConnectionException(String message)
	{
		super(message);
	}

	/**
	 * Creates the exception with its cause.
	 * @param message what went wrong
	 * @param cause the underlying error
	 */
	public ConnectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
