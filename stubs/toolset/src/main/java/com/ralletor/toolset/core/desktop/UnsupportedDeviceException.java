// Stand-in for the Toolset host's UnsupportedDeviceException (com.ralletor.toolset.core.desktop): no plug-in supports the device.
package com.ralletor.toolset.core.desktop;

/**
 * Thrown by a desktop controller for a graph component whose device no plug-in supports.
 */
public class UnsupportedDeviceException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what is not supported
	 */
	public UnsupportedDeviceException(String message)
	{
		super(message);
	}
}
