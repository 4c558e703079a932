// Stand-in for a projector device plug-in's lamp configuration (not part of the product): the stand-in projector dims its lamps in normal mode.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;

/**
 * The lamp configuration of the stand-in projector: the project's LampConfigurationDataObject, with lamp dimming
 * (0..255, the project's range) in the normal power mode.
 */
public class StandInLampConfigurationDataObject extends LampConfigurationDataObject
{
	private static final long serialVersionUID = 1L;

	/** @return true for the normal power mode */
	@Override
	public boolean isDimmingSupportForPowerMode(LampPowerMode mode)
	{
		return mode == LampPowerMode.NORMAL_MODE;
	}
}
