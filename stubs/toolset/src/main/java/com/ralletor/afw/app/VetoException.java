// Stand-in for the Toolset host's VetoException (com.ralletor.afw.app): a plain checked exception.
package com.ralletor.afw.app;

/**
 * Thrown when an operation (e.g. unloading a module) is vetoed.
 */
public class VetoException extends Exception
{
	private static final long serialVersionUID = 1L;

	/** Creates the exception with a message. */
	public VetoException(String message)
	{
		super(message);
	}

	/** Creates the exception with a message and its cause. */
	public VetoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
