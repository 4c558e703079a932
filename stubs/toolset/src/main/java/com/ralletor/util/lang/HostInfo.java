// Stand-in for the Toolset host's HostInfo (com.ralletor.util.lang): tells the operating system from os.name.
package com.ralletor.util.lang;

import java.util.Locale;

/**
 * Information about the machine the program runs on.
 */
public final class HostInfo
{
	private HostInfo()
	{
	}

	private static String osName()
	{
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
	}

	/**
	 * @return true on Linux
	 */
	public static boolean isLinuxOS()
	{
		return osName().contains("linux");
	}

	/**
	 * @return true on macOS
	 */
	public static boolean isMacOSX()
	{
		return osName().contains("mac");
	}

	/**
	 * @return true on Windows
	 */
	public static boolean isWindowsOS()
	{
		return osName().startsWith("windows");
	}
}
