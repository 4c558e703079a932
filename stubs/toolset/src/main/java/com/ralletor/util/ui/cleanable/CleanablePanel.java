// Stand-in for the Toolset host's CleanablePanel (com.ralletor.util.ui.cleanable): a component that releases its listeners.
package com.ralletor.util.ui.cleanable;

/**
 * A component that can release its listeners and resources when it is no longer used.
 */
public interface CleanablePanel
{
	/**
	 * Releases listeners and resources.
	 */
	void cleanUp();
}
