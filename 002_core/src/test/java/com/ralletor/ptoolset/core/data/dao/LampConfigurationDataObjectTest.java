package com.ralletor.ptoolset.core.data.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject.LampPowerMode;

import org.junit.jupiter.api.Test;

/** Every lamp power mode a projector reports is accepted and read back as itself. */
class LampConfigurationDataObjectTest
{
	@Test
	void everyPowerModeIsAcceptedAndReadBack()
	{
		LampConfigurationDataObject lamps = new LampConfigurationDataObject();
		// The loop runs over every enum constant, so a new LampPowerMode that is refused or read
		// back differently fails here.
		for (LampPowerMode mode : LampPowerMode.values())
		{
			lamps.setLampPowerMode(mode);
			assertEquals(mode, lamps.getLampPowerMode());
		}
	}
}
