// Stand-in for the Toolset host's SocketConnectorErrorTranslator (com.ralletor.toolset.core.comm): shows a connection error to the user.
package com.ralletor.toolset.core.comm;

import com.ralletor.afw.multilingual.translator.Translator;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Turns connection errors into a message for the user.
 */
public final class SocketConnectorErrorTranslator
{
	private static final Translator TRANSLATOR = Translator.getInstanceFor(SocketConnectorErrorTranslator.class);

	private SocketConnectorErrorTranslator()
	{
	}

	/**
	 * Shows an error dialog for a failed connection.
	 * @param address the address that failed (may be null)
	 * @param error the error
	 * @param parent the dialog's parent (may be null)
	 */
	public static void showConnectError(String address, Exception error, Component parent)
	{
		String text;
		if (error instanceof ReadTimeoutException)
		{
			text = TRANSLATOR.translate("The device did not answer in time.");
		}
		else if (error instanceof CommandNACKException)
		{
			text = TRANSLATOR.translate("The device refused the command.");
		}
		else
		{
			text = TRANSLATOR.translate("The connection failed.");
		}
		if (address != null)
		{
			text = address + ": " + text;
		}
		JOptionPane.showMessageDialog(parent, text + "\n" + error.getMessage(), TRANSLATOR.translate("Connection error"),
				JOptionPane.ERROR_MESSAGE);
	}
}
