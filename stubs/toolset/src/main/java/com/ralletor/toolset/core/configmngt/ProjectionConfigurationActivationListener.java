// Stand-in for the Toolset host's ProjectionConfigurationActivationListener (com.ralletor.toolset.core.configmngt): told when another configuration becomes active.
package com.ralletor.toolset.core.configmngt;

/**
 * Listens to the WorkspaceManager for the activation of a configuration.
 */
public interface ProjectionConfigurationActivationListener
{
	/**
	 * Called after the active configuration changed.
	 *
	 * @param previousPConfig the configuration active before, or null
	 * @param activePConfig the active configuration, or null
	 */
	void onConfigurationActivated(Configuration previousPConfig, Configuration activePConfig);
}
