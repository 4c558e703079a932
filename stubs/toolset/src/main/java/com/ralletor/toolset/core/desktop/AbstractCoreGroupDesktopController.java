// Stand-in for the Toolset host's AbstractCoreGroupDesktopController (com.ralletor.toolset.core.desktop): a controller whose graph popup starts with connect / disconnect.
package com.ralletor.toolset.core.desktop;

import com.ralletor.toolset.core.action.configmngt.ToggleProjectorConnectionAction;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

import javax.swing.JPopupMenu;

/**
 * A desktop controller for configurations of devices: the popup menu of a graph component holds the item that
 * connects or disconnects its device; subclasses add their items.
 */
public abstract class AbstractCoreGroupDesktopController extends AbstractCoreDesktopController
{
	/**
	 * @param comp the component
	 * @return a new popup menu holding the connect / disconnect item of the component's device
	 * @throws UnsupportedDeviceException never here; subclasses may
	 */
	public JPopupMenu onGraphComponentPopupRequested(AbstractGraphComponent comp) throws UnsupportedDeviceException
	{
		JPopupMenu menu = new JPopupMenu();
		AbstractDeviceDataObject device = comp.getDataObject();
		menu.add(new ToggleProjectorConnectionAction(device, !device.isDeviceConnected()));
		return menu;
	}
}
