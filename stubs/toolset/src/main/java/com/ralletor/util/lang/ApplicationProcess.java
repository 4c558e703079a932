// Stand-in for the Toolset host's ApplicationProcess (com.ralletor.util.lang): a process started by ApplicationProcessLauncher.
package com.ralletor.util.lang;

/**
 * An external application started by an {@link ApplicationProcessLauncher}.
 */
public class ApplicationProcess
{
	private final String pid;
	private final String application;
	private final Process process;
	private final ApplicationProcessOwner owner;

	ApplicationProcess(String pid, String application, Process process, ApplicationProcessOwner owner)
	{
		this.pid = pid;
		this.application = application;
		this.process = process;
		this.owner = owner;
	}

	/**
	 * @return the operating system's process id
	 */
	public String getPid()
	{
		return pid;
	}

	/**
	 * @return the name of the application that was started
	 */
	public String getApplication()
	{
		return application;
	}

	Process getProcess()
	{
		return process;
	}

	ApplicationProcessOwner getOwner()
	{
		return owner;
	}
}
