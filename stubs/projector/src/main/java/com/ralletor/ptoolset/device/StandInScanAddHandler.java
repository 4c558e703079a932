// Stand-in for a projector device plug-in's "scan and add" entries (not part of the product): the projectors chosen in a scan dialog are added through BlackAdder.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.Framework;
import com.ralletor.ptoolset.core.scan.ProjectorSerialScanner;
import com.ralletor.ptoolset.core.scan.SerialDeviceScanItem;
import com.ralletor.ptoolset.core.util.AbstractDeviceCreator;
import com.ralletor.ptoolset.core.util.BlackAdder;
import com.ralletor.ptoolset.core.util.DecoratorFilter;
import com.ralletor.ptoolset.core.util.EthernetDeviceCreator;
import com.ralletor.ptoolset.core.util.SerialDeviceCreator;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHandler;
import com.ralletor.toolset.plugin.ExtensionHook;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration > Add device > the scan entries: opens the scan dialog (network, or one serial port) on the main window;
 * the projectors chosen in it that the active configuration does not hold yet are added by the project's BlackAdder
 * (EthernetDeviceCreator / SerialDeviceCreator), which reads their settings and selects one in the graph.
 */
public class StandInScanAddHandler implements ExtensionHandler
{
	private final String serialPort;

	/** @param serialPort the serial port to scan, or null to scan the network */
	public StandInScanAddHandler(String serialPort)
	{
		this.serialPort = serialPort;
	}

	/** Opens the scan dialog (modal). */
	@Override
	public Object process(Extension ext, ExtensionHook hook, Object reason)
	{
		StandInProjectorDataObject template = new StandInProjectorDataObject();
		if (serialPort == null)
		{
			StandInProjectorScannerDialog dialog = new StandInProjectorScannerDialog(Framework.getParentFrame());
			dialog.addActionListener(e -> add(dialog.getItemsForSelection(), true, template));
			dialog.setMultiSelect(true);
			dialog.refresh();
		}
		else
		{
			StandInSerialScannerDialog dialog = new StandInSerialScannerDialog(Framework.getParentFrame());
			dialog.addActionListener(e -> add(found(e.getActionCommand()), false, template));
			dialog.refresh(serialPort, template.getDefaultSerialBaudrate());
		}
		return null;
	}

	/** @return the device the last serial scan found at the address (none for the "No other projectors found" row) */
	private static List<DeviceScanItem> found(String address)
	{
		List<DeviceScanItem> items = new ArrayList<DeviceScanItem>();
		for (SerialDeviceScanItem item : ProjectorSerialScanner.getInstance().getDetectedDevices())
		{
			if (String.valueOf(item.getAddress()).equals(address))
			{
				items.add(item);
			}
		}
		return items;
	}

	/** Adds the items not yet in the active configuration, with the decorator options of a new projector. */
	private static void add(List<DeviceScanItem> items, boolean network, StandInProjectorDataObject template)
	{
		if (items.isEmpty())
		{
			return;
		}
		AbstractDeviceCreator creator = network ? new EthernetDeviceCreator() : new SerialDeviceCreator();
		items.removeIf(creator::isAlreadyUsed);
		if (items.isEmpty())
		{
			CoreDesktop.getInstance().getLogPanel().appendNormalMessage("The projectors chosen are already in the configuration.");
			return;
		}
		new BlackAdder().addFreshDevices(items, network, new DecoratorFilter(template));
	}
}
