// Stand-in for the Toolset host's EncryptionException (com.ralletor.util.lang): failure of StringEncryption.
package com.ralletor.util.lang;

/**
 * Thrown when a string cannot be encrypted or decrypted.
 */
public class EncryptionException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 * @param cause the underlying error
	 */
	public EncryptionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
