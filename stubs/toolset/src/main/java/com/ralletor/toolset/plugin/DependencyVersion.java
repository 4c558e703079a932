// Stand-in for the Toolset host's DependencyVersion (com.ralletor.toolset.plugin): version of something plug-ins depend on.
package com.ralletor.toolset.plugin;

/**
 * The version (major.minor.micro) of a dependable registered with the {@link PluginManager}.
 */
public class DependencyVersion
{
	private final int major;
	private final int minor;
	private final int micro;

	/**
	 * @param major the major number
	 * @param minor the minor number
	 * @param micro the micro number
	 */
	public DependencyVersion(int major, int minor, int micro)
	{
		this.major = major;
		this.minor = minor;
		this.micro = micro;
	}

	/** @return the major number */
	public int getMajor()
	{
		return major;
	}

	/** @return the minor number */
	public int getMinor()
	{
		return minor;
	}

	/** @return "major.minor.micro" */
	@Override
	public String toString()
	{
		return major + "." + minor + "." + micro;
	}
}
