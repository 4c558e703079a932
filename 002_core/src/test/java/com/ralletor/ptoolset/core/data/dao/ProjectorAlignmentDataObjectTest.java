/*
 * Checks that setting one keystone direction off centre on an alignment data object resets the
 * other direction to zero.
 */
package com.ralletor.ptoolset.core.data.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject.KeystoneCorrection;

import org.junit.jupiter.api.Test;

/** A keystone correction off centre in one direction centres the other one. */
class ProjectorAlignmentDataObjectTest
{
	@Test
	void offCentreKeystoneCentresTheOtherDirection()
	{
		// The anonymous subclass reports every keystone correction as supported, so both
		// directions can be set whatever the base class supports.
		ProjectorAlignmentDataObject alignment = new ProjectorAlignmentDataObject()
		{
			@Override
			public boolean supportsKeystoneCorrection(KeystoneCorrection correction)
			{
				return true;
			}
		};
		alignment.setKeystone(KeystoneCorrection.Vertical, 30);
		alignment.setKeystone(KeystoneCorrection.Horizontal, -20);
		assertEquals(0, alignment.getKeystone(KeystoneCorrection.Vertical));
		assertEquals(-20, alignment.getKeystone(KeystoneCorrection.Horizontal));
	}
}
