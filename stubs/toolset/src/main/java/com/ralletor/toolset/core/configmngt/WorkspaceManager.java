// Stand-in for the Toolset host's WorkspaceManager (com.ralletor.toolset.core.configmngt): the active workspace folder and configuration.
package com.ralletor.toolset.core.configmngt;

import com.ralletor.afw.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the active workspace folder and the active configuration, and tells the activation listeners when
 * the active configuration changes. The launcher opens a workspace (openWorkspace) at start and saves the
 * active configuration (saveActiveConfiguration) on exit.
 */
public class WorkspaceManager
{
	private static final Logger logger = Logger.getInstanceFor(WorkspaceManager.class);
	private static final WorkspaceManager instance = new WorkspaceManager();

	private final List<ProjectionConfigurationActivationListener> listeners = new CopyOnWriteArrayList<ProjectionConfigurationActivationListener>();
	private volatile File activeWorkspace;
	private volatile Configuration activeConfiguration;

	private WorkspaceManager()
	{
	}

	/** @return the workspace manager */
	public static WorkspaceManager getInstance()
	{
		return instance;
	}

	/** @return the active workspace folder, or null before one is opened */
	public File getActiveWorkspace()
	{
		return activeWorkspace;
	}

	/** @return the active configuration, or null */
	public Configuration getActiveConfiguration()
	{
		return activeConfiguration;
	}

	/**
	 * Opens a workspace: makes the folder active, reads the configuration file in it (an empty configuration
	 * when the file does not exist yet) and makes that configuration active.
	 *
	 * @param folder the workspace folder (created when missing)
	 * @param configurationFileName the name of the configuration XML file in the folder
	 * @return the configuration read
	 * @throws IOException when the file can't be read
	 */
	public Configuration openWorkspace(File folder, String configurationFileName) throws IOException
	{
		folder.mkdirs();
		String name = configurationFileName.endsWith(".xml")
			? configurationFileName.substring(0, configurationFileName.length() - 4) : configurationFileName;
		Configuration configuration = new Configuration(name, new File(folder, configurationFileName));
		configuration.load();
		activeWorkspace = folder;
		logger.info("Workspace " + folder + " opened, configuration '" + name + "' read from " + configuration.getFile());
		setActiveConfiguration(configuration);
		return configuration;
	}

	/**
	 * Makes a configuration active and tells the listeners.
	 *
	 * @param configuration the configuration, or null
	 */
	private void setActiveConfiguration(Configuration configuration)
	{
		Configuration previous = activeConfiguration;
		activeConfiguration = configuration;
		for (ProjectionConfigurationActivationListener listener : listeners)
		{
			listener.onConfigurationActivated(previous, configuration);
		}
	}

	/**
	 * Writes the active configuration to its file (nothing without one).
	 *
	 * @throws IOException when writing fails
	 */
	public void saveActiveConfiguration() throws IOException
	{
		Configuration configuration = activeConfiguration;
		if (configuration != null)
		{
			configuration.save();
			logger.info("Configuration '" + configuration.getName() + "' saved to " + configuration.getFile());
		}
	}

	/**
	 * @param listener a listener to tell about configuration activations
	 */
	public void addConfigurationActivationListener(ProjectionConfigurationActivationListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @param listener a listener no longer to tell
	 */
	public void removeConfigurationActivationListener(ProjectionConfigurationActivationListener listener)
	{
		listeners.remove(listener);
	}
}
