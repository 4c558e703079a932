// Stand-in for the Toolset host's ValidationException (com.ralletor.toolset.core.data): a value a data object refuses.
package com.ralletor.toolset.core.data;

/**
 * Thrown when a value given to a data object is not valid for it.
 */
public class ValidationException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 *
	 * @param message what is not valid
	 */
	public ValidationException(String message)
	{
		super(message);
	}
}
