// Stand-in for the Toolset host's ToggleProjectorConnectionAction (com.ralletor.toolset.core.action.configmngt): connects or disconnects a device.
package com.ralletor.toolset.core.action.configmngt;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;

import java.awt.event.ActionEvent;

/**
 * Connects a device (and reads its settings) or disconnects it. Without a device it toggles the connection of the
 * device selected in the graph. A failure is written to the desktop's log and thrown as an IllegalStateException.
 */
public class ToggleProjectorConnectionAction extends MultiLingualAction
{
	private static final long serialVersionUID = 1L;
	private static final Translator translator = Translator.getInstanceFor(ToggleProjectorConnectionAction.class);
	private final transient Logger logger = Logger.getInstanceFor(this);
	private final transient AbstractDeviceDataObject device;
	private final boolean connect;

	/**
	 * Toggles the connection of the device selected in the graph.
	 */
	public ToggleProjectorConnectionAction()
	{
		super(translator.translate("Connect / disconnect"));
		this.device = null;
		this.connect = false;
	}

	/**
	 * @param device the device
	 * @param connect true to connect it, false to disconnect it
	 */
	public ToggleProjectorConnectionAction(AbstractDeviceDataObject device, boolean connect)
	{
		super(translator.translate(connect ? "Connect" : "Disconnect"));
		this.device = device;
		this.connect = connect;
	}

	/**
	 * Connects or disconnects the device and repaints the graph.
	 * @param e the event (may be null)
	 */
	public void actionPerformed(ActionEvent e)
	{
		CoreDesktop desktop = CoreDesktop.getInstance();
		AbstractDeviceDataObject target = device;
		boolean doConnect = connect;
		if (target == null)
		{
			if (desktop.getSelectedGraphComponent() == null)
			{
				return;
			}
			target = desktop.getSelectedGraphComponent().getDataObject();
			doConnect = !target.isDeviceConnected();
		}
		try
		{
			if (doConnect)
			{
				target.connectDevice();
				ApplyFactory.getInstance().retrieve(target);
				logger.info("Connected " + target.getName());
			}
			else
			{
				target.disconnectDevice();
				logger.info("Disconnected " + target.getName());
			}
		}
		catch (Exception ex)
		{
			String msg = (doConnect ? "Connecting " : "Disconnecting ") + target.getName() + " failed: " + ex.getMessage();
			logger.error(msg, ex);
			desktop.getLogPanel().appendErrorMessage(msg);
			throw new IllegalStateException(msg, ex);
		}
		finally
		{
			desktop.refreshGraph(false);
		}
	}
}
