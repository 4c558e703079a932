// Stand-in for the Toolset host's DeactivationRefusedException (com.ralletor.baseapp): a plain checked exception.
package com.ralletor.baseapp;

/**
 * Thrown when a module refuses to be deactivated.
 */
public class DeactivationRefusedException extends Exception
{
	private static final long serialVersionUID = 1L;

	/** Creates the exception with a message. */
	public DeactivationRefusedException(String message)
	{
		super(message);
	}

	/** Creates the exception with a message and its cause. */
	public DeactivationRefusedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
