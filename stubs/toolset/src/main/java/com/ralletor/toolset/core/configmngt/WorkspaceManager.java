// Stand-in for the Toolset host's WorkspaceManager (com.ralletor.toolset.core.configmngt): the active workspace folder and configuration.
package com.ralletor.toolset.core.configmngt;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Keeps the active workspace folder and the active configuration, and tells the activation listeners when
 * the active configuration changes. The launcher opens a workspace (openWorkspace) at start and saves the
 * active configuration (saveActiveConfiguration) on exit. Snapshots of the active configuration's devices are
 * kept in the workspace's folder {@value #SNAPSHOT_FOLDER}, one file per level (takeSnapshot / restoreSnapshot).
 */
public class WorkspaceManager
{
	private static final Logger logger = Logger.getInstanceFor(WorkspaceManager.class);
	private static final WorkspaceManager instance = new WorkspaceManager();

	/** Folder of the workspace that keeps the snapshots. */
	public static final String SNAPSHOT_FOLDER = "snapshots";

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

	/**
	 * @param level a snapshot level
	 * @return the file of the active workspace that keeps the snapshot of that level
	 */
	public File getSnapshotFile(SnapshotLevel level)
	{
		return new File(new File(activeWorkspace, SNAPSHOT_FOLDER), level.getAttributeValue() + ".xml");
	}

	/**
	 * Takes a snapshot of the active configuration at a level: the toSnapshot of every connected device that has a
	 * snapshot ID, kept in getSnapshotFile(level) (replacing the snapshot taken before at that level).
	 *
	 * @param level the snapshot level
	 * @return the number of devices in the snapshot
	 * @throws Exception when the snapshot can't be written
	 */
	public int takeSnapshot(SnapshotLevel level) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("snapshots");
		root.setAttribute("level", level.getAttributeValue());
		doc.appendChild(root);
		for (AbstractDeviceDataObject device : activeConfiguration.getBean().getDevices())
		{
			String snapshot = device.isDeviceConnectionOK() && device.getDataObjectSnapshotID() != null ? device.toSnapshot(level) : null;
			if (snapshot != null)
			{
				Document deviceDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(snapshot)));
				root.appendChild(doc.importNode(deviceDoc.getDocumentElement(), true));
			}
		}
		File file = getSnapshotFile(level);
		file.getParentFile().mkdirs();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
		logger.info("Snapshot '" + level + "' of " + root.getChildNodes().getLength() + " device(s) kept in " + file);
		return root.getChildNodes().getLength();
	}

	/**
	 * Restores the snapshot of a level kept in the active workspace: each device's part goes to the connected device of
	 * the active configuration with that snapshot ID (applySnapshot); a device that fails does not stop the others.
	 *
	 * @param level the snapshot level
	 * @return the number of devices restored
	 * @throws Exception when there is no snapshot of the level, or the first failure of a device
	 */
	public int restoreSnapshot(SnapshotLevel level) throws Exception
	{
		File file = getSnapshotFile(level);
		if (!file.isFile())
		{
			throw new FileNotFoundException("No snapshot '" + level + "' in the workspace " + activeWorkspace);
		}
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		Exception failure = null;
		int restored = 0;
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
		{
			AbstractDeviceDataObject device = node instanceof Element ? findDevice(((Element) node).getAttribute("id")) : null;
			if (device == null)
			{
				continue;
			}
			try
			{
				device.applySnapshot((Element) node, level);
				restored++;
			}
			catch (Exception e)
			{
				logger.error("Restoring snapshot '" + level + "' on '" + device.getName() + "' failed", e);
				failure = failure != null ? failure : new Exception("Restoring '" + device.getName() + "' failed: " + e.getMessage(), e);
			}
		}
		logger.info("Snapshot '" + level + "' restored on " + restored + " device(s) from " + file);
		if (failure != null)
		{
			throw failure;
		}
		return restored;
	}

	/** @return the connected device of the active configuration with that snapshot ID, or null (logged) */
	private AbstractDeviceDataObject findDevice(String snapshotID)
	{
		for (AbstractDeviceDataObject device : activeConfiguration.getBean().getDevices())
		{
			if (snapshotID.equals(device.getDataObjectSnapshotID()))
			{
				if (device.isDeviceConnectionOK())
				{
					return device;
				}
				logger.warning("Snapshot of '" + device.getName() + "' not restored: the device is not connected");
				return null;
			}
		}
		logger.warning("Snapshot of device " + snapshotID + " not restored: the device is not in the configuration");
		return null;
	}
}
