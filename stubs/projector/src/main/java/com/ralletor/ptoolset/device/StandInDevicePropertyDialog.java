// Stand-in for a projector device plug-in's device property dialog (not part of the product): adds a projector to the configuration.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.ui.projector.AbstractDevicePropertyDialog;
import com.ralletor.ptoolset.core.ui.projector.DevicePropertyGroupsPanel;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.DataObjectManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.GroupDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.scan.DeviceScanner;

/**
 * The create dialog of the stand-in projector type and of the stand-in gobo type (general, connection, groups and
 * decorator pages of the project's AbstractDevicePropertyDialog). OK refuses an empty name or an address already in the
 * configuration (the message shows in the dialog), else adds the projector to the active configuration (in the chosen
 * group), connects it at the address chosen and the port given, and reads its settings. The projectors of a batch of
 * addresses are added the same way when the dialog closes.
 */
public class StandInDevicePropertyDialog extends AbstractDevicePropertyDialog
{
	private static final long serialVersionUID = 1L;

	private static final Translator translator = Translator.getInstanceFor(ProjectionCoreModule.class);

	private DevicePropertyGroupsPanel groupsPanel;

	private final int port;

	/**
	 * Creates the dialog for a new projector; its pages show the projector's values (enabled, the decorator defaults).
	 * @param projector the new projector (offline values set)
	 * @param port the TCP port of an Ethernet connection
	 */
	public StandInDevicePropertyDialog(AbstractDeviceDataObject projector, int port)
	{
		super(projector, false);
		this.port = port;
		setDeviceType(projector.getType());
		updateGUI(projector);
	}

	/**
	 * Opens the dialog (modal) for a new projector of the stand-in type, see {@link #showForNewDevice}.
	 * @return null
	 */
	public static Object showForNewProjector()
	{
		return showForNewDevice("projector", StandInProjectorDataObject.TYPE, "Projector");
	}

	/**
	 * Opens the dialog (modal) for a new device of a type with a name "namePrefix N" not yet in the configuration,
	 * on the port of the first address of the system property "toolset.scan.addresses" (default 43680), where the first
	 * simulated projector listens.
	 * @param tag the tag of the DAO factory that creates the device, e.g. "projector"
	 * @param type the device type
	 * @param namePrefix the name before the number
	 * @return null
	 */
	public static Object showForNewDevice(String tag, String type, String namePrefix)
	{
		AbstractDeviceDataObject projector = DataObjectManager.getInstance().createDeviceInstance(tag, type);
		projector.setOfflineValues();
		ToolsetConfigurationDataBean bean = WorkspaceManager.getInstance().getActiveConfiguration().getBean();
		int n = 1;
		while (bean.getDeviceWithName(namePrefix + " " + n) != null)
		{
			n++;
		}
		projector.setName(namePrefix + " " + n);
		StandInDevicePropertyDialog dialog = new StandInDevicePropertyDialog(projector, DeviceScanner.getAddresses().get(0).getPort());
		dialog.setVisible(true);
		if (dialog.getBatchProjectors() != null)
		{
			for (AbstractDeviceDataObject batchProjector : dialog.getBatchProjectors())
			{
				addAndConnect(batchProjector);
			}
		}
		return null;
	}

	/**
	 * Adds a projector to the active configuration (its group, else the default group), connects it and reads its
	 * settings; a failure to connect is logged (the projector stays in the configuration, not connected).
	 */
	private static void addAndConnect(AbstractDeviceDataObject projector)
	{
		ToolsetConfigurationDataBean bean = WorkspaceManager.getInstance().getActiveConfiguration().getBean();
		bean.addDevice(projector, bean.createUniqueDisplay().getID());
		try
		{
			projector.connectDevice();
			ApplyFactory.getInstance().retrieve(projector);
		}
		catch (Exception e)
		{
			projector.getLogger().error("Connecting " + projector.getName() + " failed", e);
			CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Connecting " + projector.getName() + " failed: " + e.getMessage());
		}
		CoreDesktop.getInstance().refreshGraph(false);
	}

	@Override
	protected DevicePropertyGroupsPanel getGroupsComponent()
	{
		if (groupsPanel == null)
		{
			groupsPanel = new DevicePropertyGroupsPanel(deviceDao, this);
		}
		return groupsPanel;
	}

	@Override
	protected void doOK()
	{
		if (getDeviceName().trim().isEmpty())
		{
			lblErrorMessage.setText(translator.translate("the device name is missing"));
			return;
		}
		try
		{
			deviceDao.setCommunicationDAO(createCommDAO(port, deviceDao));
		}
		catch (Exception e)
		{
			lblErrorMessage.setText(e.getMessage());
			return;
		}
		saveGeneralSettings(deviceDao);
		saveDecoratorSettings(deviceDao.getDisplayOptions());
		GroupDataObject group = getGroup();
		if (group != null)
		{
			group.add(deviceDao);
		}
		closeDialog();
		addAndConnect(deviceDao);
	}

	/** @return a new device of the dialog's type for a batch of addresses */
	@Override
	protected AbstractDeviceDataObject getDeviceDataObject()
	{
		return DataObjectManager.getInstance().createDeviceInstance(null, deviceDao.getType());
	}
}
