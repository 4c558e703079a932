// Stand-in for the Toolset host's ApplicationProcessOwner (com.ralletor.util.lang): told when its launched process ends.
package com.ralletor.util.lang;

/**
 * Owner of processes started by an {@link ApplicationProcessLauncher}.
 */
public interface ApplicationProcessOwner
{
	/**
	 * Called (on a background thread) when a process launched for this owner has terminated.
	 *
	 * @param process the process that ended
	 */
	void onProcessTerminated(ApplicationProcess process);
}
