// Stand-in for a projector device plug-in's scan-item util (not part of the product): accepts scanned devices of the simulated projector's type.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.scan.AbstractDeviceScanItemUtil;
import com.ralletor.toolset.core.scan.DeviceScanItem;

/**
 * Tells which scanned devices are projectors of the stand-in type {@value StandInProjectorDataObject#TYPE}.
 */
public class StandInScanItemUtil extends AbstractDeviceScanItemUtil
{
	/** @return true when the device reported the stand-in type */
	@Override
	public boolean isSupported(DeviceScanItem scanItem)
	{
		return StandInProjectorDataObject.TYPE.equals(scanItem.getType());
	}
}
