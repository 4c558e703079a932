// Stand-in for a projector device plug-in's "Remove" menu handler (not part of the product): removes the selected projectors.
package com.ralletor.ptoolset.device;

import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHandler;
import com.ralletor.toolset.plugin.ExtensionHook;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler of the "pconfig.compose.device.remove" extension (Configuration > Remove > the stand-in type): removes the
 * selected and secondary-selected projectors of the stand-in type from the configuration of the hook's environment
 * parameter "configuration" (which disconnects them).
 */
public class StandInRemoveDeviceHandler implements ExtensionHandler
{
	/**
	 * Removes the selected projectors of the stand-in type.
	 * @return the number of projectors removed
	 */
	@Override
	public Object process(Extension ext, ExtensionHook hook, Object reason)
	{
		Configuration config = (Configuration) hook.getEnvironmentParameter("configuration");
		CoreDesktop desktop = CoreDesktop.getInstance();
		List<AbstractGraphComponent> selected = desktop.getSecondarySelectedGraphComponents();
		if (desktop.getSelectedGraphComponent() != null)
		{
			selected.add(0, desktop.getSelectedGraphComponent());
		}
		AbstractDataObject shown = desktop.getSelectedDataObject();
		List<AbstractDeviceDataObject> removed = new ArrayList<AbstractDeviceDataObject>();
		for (AbstractGraphComponent gc : selected)
		{
			AbstractDeviceDataObject device = gc.getDataObject();
			if (config != null && StandInProjectorDataObject.TYPE.equals(device.getType()))
			{
				config.getBean().removeDevice(device);
				removed.add(device);
			}
		}
		if (removed.contains(shown))
		{
			desktop.getPropertiesSection().reset();
		}
		return removed.size();
	}
}
