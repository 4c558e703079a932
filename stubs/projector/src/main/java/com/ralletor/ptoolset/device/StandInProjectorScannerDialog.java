// Stand-in for a projector device plug-in's Ethernet scan dialog (not part of the product): lists the projectors the loopback scan found.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.scan.AbstractDeviceScanItemUtil;
import com.ralletor.ptoolset.core.scan.AbstractProjectorScannerDialog;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.toolset.core.scan.EthernetDeviceScanItem;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/**
 * The project's scan dialog for the stand-in type: a row per projector found (IP address, MAC address, type and port),
 * without those whose IP address the active configuration already uses.
 */
public class StandInProjectorScannerDialog extends AbstractProjectorScannerDialog
{
	private static final long serialVersionUID = 1L;

	private static final String[] PROPS = { "ip-address", "mac-address", "type", EthernetDeviceScanItem.PROP_PORT };

	private final AbstractDeviceScanItemUtil util = new StandInScanItemUtil();

	/** The projectors shown, one per row. */
	private List<EthernetDeviceScanItem> shown = new ArrayList<EthernetDeviceScanItem>();

	/** @param owner the device property dialog */
	public StandInProjectorScannerDialog(Dialog owner)
	{
		super(owner, PROPS);
	}

	/** @param owner the main window */
	public StandInProjectorScannerDialog(Frame owner)
	{
		super(owner, PROPS);
	}

	@Override
	public boolean supportsDevice(DeviceScanItem device)
	{
		return util.isSupported(device);
	}

	@Override
	protected List<EthernetDeviceScanItem> filterProjectorList(List<EthernetDeviceScanItem> originalList)
	{
		shown = util.filterProjectorList(originalList);
		return shown;
	}

	/** @return the scanned projectors of the selected rows */
	public List<DeviceScanItem> getItemsForSelection()
	{
		List<DeviceScanItem> items = new ArrayList<DeviceScanItem>();
		for (int row : getTable().getSelectedRows())
		{
			if (row < shown.size())
			{
				items.add(shown.get(row));
			}
		}
		return items;
	}
}
