// Stand-in for the Toolset host's RemoveDeviceAction (com.ralletor.toolset.core.action): removes devices from the active configuration.
package com.ralletor.toolset.core.action;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes a device (or, without one, the selected and secondary-selected devices of the graph) from the active
 * configuration (which disconnects it); the graph is refreshed.
 */
public class RemoveDeviceAction extends MultiLingualAction
{
	private static final long serialVersionUID = 1L;
	private static final Translator translator = Translator.getInstanceFor(RemoveDeviceAction.class);
	private final transient Logger logger = Logger.getInstanceFor(this);
	private final transient AbstractDeviceDataObject device;

	/**
	 * @param device the device to remove, or null for the devices selected in the graph
	 */
	public RemoveDeviceAction(AbstractDeviceDataObject device)
	{
		super(translator.translate("Remove device"));
		this.device = device;
	}

	/**
	 * Removes the device(s).
	 * @param e the event (may be null)
	 */
	public void actionPerformed(ActionEvent e)
	{
		Configuration config = WorkspaceManager.getInstance().getActiveConfiguration();
		CoreDesktop desktop = CoreDesktop.getInstance();
		List<AbstractDeviceDataObject> devices = new ArrayList<AbstractDeviceDataObject>();
		if (device != null)
		{
			devices.add(device);
		}
		else if (desktop.getSelectedGraphComponent() != null)
		{
			devices.add(desktop.getSelectedGraphComponent().getDataObject());
			for (AbstractGraphComponent gc : desktop.getSecondarySelectedGraphComponents())
			{
				devices.add(gc.getDataObject());
			}
		}
		if (config == null || devices.isEmpty())
		{
			return;
		}
		if (devices.contains(desktop.getSelectedDataObject()))
		{
			desktop.getPropertiesSection().reset();
		}
		for (AbstractDeviceDataObject d : devices)
		{
			config.getBean().removeDevice(d);
			logger.info("Removed device " + d.getName() + " from configuration " + config.getName());
		}
		desktop.refreshGraph(true);
	}
}
