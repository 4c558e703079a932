// Stand-in for the Toolset host's ToolsetAppVersionInfo (com.ralletor.toolset.core): the application's version.
package com.ralletor.toolset.core;

/**
 * Version of the Toolset application: major and minor number and the version string "major.minor".
 */
public class ToolsetAppVersionInfo
{
	private static final int MAJOR = 1;
	private static final int MINOR = 0;

	/** @return the major version number */
	public int getMajor()
	{
		return MAJOR;
	}

	/** @return the minor version number */
	public int getMinor()
	{
		return MINOR;
	}

	/** @return the version as "major.minor" */
	public String getVersion()
	{
		return MAJOR + "." + MINOR;
	}
}
