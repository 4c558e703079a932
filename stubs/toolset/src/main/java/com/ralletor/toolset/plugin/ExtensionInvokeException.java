// Stand-in for the Toolset host's ExtensionInvokeException (com.ralletor.toolset.plugin): an extension could not be invoked.
package com.ralletor.toolset.plugin;

/**
 * Thrown when an extension cannot be invoked, e.g. a required environment parameter is missing.
 */
public class ExtensionInvokeException extends Exception
{
	private static final long serialVersionUID = 1L;

	/** @param message the reason */
	public ExtensionInvokeException(String message)
	{
		super(message);
	}

	/** @param message the reason @param cause the cause */
	public ExtensionInvokeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
