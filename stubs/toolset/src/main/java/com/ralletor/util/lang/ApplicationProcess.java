// Stand-in for the Toolset host's ApplicationProcess (com.ralletor.util.lang): a process started by ApplicationProcessLauncher.
package com.ralletor.util.lang;

/**
 * An external application started by an {@link ApplicationProcessLauncher}.
 */
public class ApplicationProcess
{
	private final Process process;
	private final ApplicationProcessOwner owner;

	ApplicationProcess(Process process, ApplicationProcessOwner owner)
	{
		this.process = process;
		this.owner = owner;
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
