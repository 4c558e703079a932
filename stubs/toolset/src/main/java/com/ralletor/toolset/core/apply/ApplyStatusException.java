// Stand-in for the Toolset host's ApplyStatusException (com.ralletor.toolset.core.apply): a data object can't be applied now.
package com.ralletor.toolset.core.apply;

/**
 * Thrown by the ApplyFactory when a data object can't be applied or retrieved at all (no applicator serves it).
 */
public class ApplyStatusException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 *
	 * @param message why applying is not possible
	 */
	public ApplyStatusException(String message)
	{
		super(message);
	}
}
