// Stand-in for the Toolset host's FileUtils (com.ralletor.util.io): file helpers on java.io.
package com.ralletor.util.io;

/**
 * File helpers.
 */
public final class FileUtils
{
	private FileUtils()
	{
	}

	/**
	 * Gets the working directory of the program.
	 *
	 * @return the absolute path of the current directory
	 */
	public static String getCurrentDirectory()
	{
		return System.getProperty("user.dir");
	}
}
