// Stand-in for the Toolset host's CoreDesktopRefreshThread (com.ralletor.toolset.core.desktop): refreshes the core desktop's graph from another thread.
package com.ralletor.toolset.core.desktop;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

import javax.swing.SwingUtilities;

/**
 * A thread that refreshes the configuration graph on the event dispatch thread and, when a device is given, selects it.
 */
public class CoreDesktopRefreshThread extends Thread
{
	private final AbstractDeviceDataObject device;

	/**
	 * @param device the device to select after the refresh, or null to keep the selection
	 */
	public CoreDesktopRefreshThread(AbstractDeviceDataObject device)
	{
		super("CoreDesktopRefreshThread");
		this.device = device;
	}

	@Override
	public void run()
	{
		SwingUtilities.invokeLater(() ->
		{
			CoreDesktop desktop = CoreDesktop.getInstance();
			desktop.refreshGraph(true);
			if (device != null)
			{
				desktop.getConfigGraphPanel().selectDevice(device);
			}
			desktop.repaint();
		});
	}
}
