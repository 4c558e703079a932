// Stand-in for the Toolset host's Assert (com.ralletor.util): a failed check throws an IllegalStateException.
package com.ralletor.util;

/**
 * Plain run-time checks.
 */
public final class Assert
{
	private Assert()
	{
	}

	/**
	 * Checks a condition.
	 *
	 * @param condition the condition that must hold
	 * @param message the message of the exception thrown when it does not
	 * @throws IllegalStateException if the condition is false
	 */
	public static void assertTrue(boolean condition, String message)
	{
		if (!condition)
		{
			throw new IllegalStateException(message);
		}
	}
}
