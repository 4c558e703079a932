// Stand-in for the Toolset host's ApplyException (com.ralletor.toolset.core.apply): writing to or reading from a device failed.
package com.ralletor.toolset.core.apply;

/**
 * Thrown when applying data to a device, or retrieving it, fails. getMainMessage is the message given;
 * getMessage adds the cause's message.
 */
public class ApplyException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String mainMessage;

	/**
	 * Creates the exception.
	 *
	 * @param message what failed
	 */
	public ApplyException(String message)
	{
		this(message, null);
	}

	/**
	 * Creates the exception.
	 *
	 * @param message what failed
	 * @param cause why
	 */
	public ApplyException(String message, Throwable cause)
	{
		super(message, cause);
		this.mainMessage = message;
	}

	/** @return the message given, without the cause */
	public String getMainMessage()
	{
		return mainMessage;
	}

	/** @return the message, followed by the cause's message when there is one */
	@Override
	public String getMessage()
	{
		Throwable cause = getCause();
		return cause != null && cause.getMessage() != null ? mainMessage + ": " + cause.getMessage() : mainMessage;
	}
}
