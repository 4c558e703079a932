// Stand-in for the Toolset host's ModuleException (com.ralletor.baseapp): a plain checked exception.
package com.ralletor.baseapp;

/**
 * Thrown when a module failed to load, activate or unload.
 */
public class ModuleException extends Exception
{
	private static final long serialVersionUID = 1L;

	/** Creates the exception with a message. */
	public ModuleException(String message)
	{
		super(message);
	}

	/** Creates the exception with a message and its cause. */
	public ModuleException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
