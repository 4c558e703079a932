/*
 * Turns scanned items into devices and adds them to the active configuration while a progress
 * dialog runs. addFreshDevices stores the decorator filter. createAddInConfig then picks an
 * Ethernet or serial creator and builds the devices on the calling thread. A worker thread applies
 * the filter's display options, gives each device a unique name, adds it to one newly created
 * display and retrieves its online settings. The graph refresh and closing the dialog are posted
 * to the Swing event thread, and the dialog is closed even if adding fails.
 */
package com.ralletor.ptoolset.core.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.GPProgressDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.DisplayDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.scan.DeviceScanItem;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Creates devices from scanned items and adds them to the active configuration
 * 
 */
public class BlackAdder
{
	/**
	 * addFreshDevices calls getLogger before any work, so this field is set by the time
	 * loadDAOData reads it directly.
	 */
	private static Logger logger;

	/** Translation */
	private static Translator translationCore;

	static
	{
		translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	}

	/** Logger */
	private Logger getLogger()
	{
		if (logger == null)
		{
			logger = Logger.getInstanceFor(this);
		}
		return logger;
	}

	/**
	 * Read by the worker thread for every device, so it must be non-null. A second call to
	 * addFreshDevices before the worker finishes replaces it.
	 */
	private DecoratorFilter decoratorFilter;

	/**
	 * Add fresh devices to the active configuration
	 * 
	 * @param itemList
	 * @param network
	 * @param decoratorFilter
	 */
	public void addFreshDevices(List<DeviceScanItem> itemList, boolean network, DecoratorFilter decoratorFilter)
	{
		// Only null is rejected. An empty list still opens the dialog, and the worker then finds
		// nothing to add.
		if (itemList == null)
		{
			throw new IllegalArgumentException("The list should not be null");
		}
		getLogger().debug("Adding device(s)");
		// Stored before createAddInConfig starts the worker that reads it.
		this.decoratorFilter = decoratorFilter;

		createAddInConfig(itemList, network);

	}

	/**
	 * Create device and add them to config
	 * 
	 * @param itemsToAdd
	 * @param isNetwork
	 * @return List of devices
	 */
	private List<AbstractDeviceDataObject> createAddInConfig(List<DeviceScanItem> itemsToAdd,
			boolean isNetwork)
	{
		// Progress dlg creation
		final int max = itemsToAdd.size();
		String progressTitle = null;
		// One item uses the singular message. Any other count, including zero, uses the plural
		// message with the count inserted; for example, 3 items pass "3".
		if (itemsToAdd.size() == 1)
		{
			progressTitle = translationCore.translate("adding.one.device");
		}
		else
		{
			progressTitle = translationCore.translate("adding.multiple.devices", new String[]{ "" + max });
		}
		getLogger().debug(progressTitle);
		// The dialog runs on its own thread, so it keeps updating while devices are created and
		// added here.
		final GPProgressDialog progressDlg = new GPProgressDialog(Framework.getParentFrame(), progressTitle, true);
		Thread progressThread = new Thread(progressDlg);
		progressDlg.setMaximum(max);
		progressDlg.setUpdateInterval(50);
		progressThread.start();

		AbstractDeviceCreator creator = null;
		// The network flag alone chooses the creator. Each creator keeps only scan items of its
		// own kind, so items of the other kind are dropped.
		if (isNetwork)
		{
			creator = new EthernetDeviceCreator();
		}
		else
		{
			creator = new SerialDeviceCreator();
		}
		// Creation runs on the calling thread before the worker starts. The result is null when no
		// device was created.
		final List<AbstractDeviceDataObject> devicesToAdd = creator.createDevicesFromPlugin(itemsToAdd);
		// add them to config
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
				// A null or empty result skips straight to the finally block, which still closes
				// the dialog.
				if (devicesToAdd != null && devicesToAdd.size() > 0)
				{
					final Configuration config = WorkspaceManager.getInstance().getActiveConfiguration();

					final ToolsetConfigurationDataBean bean = config.getBean();
					// create dummy display for the projector to live in
					final DisplayDataObject display = bean.createUniqueDisplay();

					// add the devices
					for (AbstractDeviceDataObject deviceToAdd : devicesToAdd)
					{
						String typeConnect = null;
						// The connection text in the progress message is the Ethernet address for
						// network devices. Otherwise it is the numeric serial address turned into
						// a string.
						if (deviceToAdd.getCommunicationDAO().isEthernetComm())
						{
							typeConnect = deviceToAdd.getCommunicationDAO().getEthernetAddress();
						}
						else
						{
							typeConnect = deviceToAdd.getCommunicationDAO().getAddress() + "";
						}

						String strInfo = translationCore.translate("adding.specific.device.to.config", new String[]{
								deviceToAdd.getName(), typeConnect });
						getLogger().info(strInfo);
						progressDlg.updateInformation(strInfo);

						// put the values provided by the filter inside the display options
						deviceToAdd.getDisplayOptions().setDisplayActiveFiles(decoratorFilter.isDisplayActiveFiles());
						deviceToAdd.getDisplayOptions().setDisplayConnection(decoratorFilter.isDisplayConnection());
						deviceToAdd.getDisplayOptions().setDisplayLampPower(decoratorFilter.isDisplayLampPower());
						deviceToAdd.getDisplayOptions().setDisplayName(decoratorFilter.isDisplayName());
						deviceToAdd.getDisplayOptions().setDisplayType(decoratorFilter.isDisplayType());
						deviceToAdd.getDisplayOptions().setDisplayPosition(decoratorFilter.getDisplayPosition());

						// Set device name
						setUniqueDeviceName(bean, deviceToAdd);
						

						// The device is added under the shared display only after its name has
						// been made unique.
						bean.addDevice(deviceToAdd, display.getID());

						// Online settings are fetched after the device is in the configuration.
						loadDAOData(deviceToAdd);
						
						progressDlg.increaseProgress(1);
					}

					progressDlg.updateInformation(translationCore.translate("adding.done"));
					// The refresh touches Swing components, so it is posted to the event thread.
					// It selects the first device of the batch.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// Refresh on swing thread here
							refreshGraph(devicesToAdd.get(0));
						}
					});
				}
				}
				finally
				{
					// Runs whether or not adding succeeded, so the dialog is always closed, and
					// that too happens on the event thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							progressDlg.progressFinished();
						}
					});
				}
			}
		};
		t.start();

		// Returned while the worker may still be adding the devices, so names and display options
		// may not be set yet.
		return devicesToAdd;
	}

	/**
	 * Refresh the graph with the device selected
	 * @param device
	 */
	private void refreshGraph(AbstractDeviceDataObject device)
	{
		CoreDesktop.getInstance().refreshGraph(true);
		CoreDesktop.getInstance().getConfigGraph().selectDevice(device);
		CoreDesktop.getInstance().getConfigGraph().updateUI();
	}
	
	/**
	 * Assign unique name
	 * @param bean
	 * @param deviceToAdd
	 */
	private void setUniqueDeviceName(ToolsetConfigurationDataBean bean, AbstractDeviceDataObject deviceToAdd)
	{
		// A counter is always appended, even when the plain name is free. "Projector" becomes
		// "Projector (1)", or "Projector (2)" if "Projector (1)" is already in the bean.
		int cnt = 0;
		String devName = deviceToAdd.getName();
		String name = devName;
		do
		{
			cnt++;
			name = devName + " (" + cnt + ")";
		}
		while (bean.getDeviceWithName(name) != null);
		deviceToAdd.setName(name);
	}

	/**
	 * Retrieve the online settings for the given device, and sets these as the new values.
	 * 
	 * @param deviceDataObject
	 */
	private void loadDAOData(AbstractDeviceDataObject deviceDataObject)
	{
		try
		{
			// A retrieval error is logged for that one device, and the batch goes on.
			ApplyFactory.getInstance().retrieve(deviceDataObject);
		}
		catch (Exception e)
		{
			logger.error("Failed to retrieve online settings of device '" + deviceDataObject.getName() + "': "
					+ e.getMessage(), e);
		}
	}
}
