// Stand-in for a projector device plug-in's alignment applicator (not part of the product): adds the device's gamma index.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.GammaAlignment;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.toolset.core.apply.ApplyException;

/**
 * The applicator of {@link StandInAlignmentDataObject}: the project's alignment reads and writes, and the device's
 * gamma index ({@value GammaAlignment#SETTING_GAMMA_INDEX}, which the project's AlignmentReadWriter leaves to the device).
 */
public class StandInAlignmentApplicator extends StandInProjectorApplicator
{
	@Override
	public void readAlignmentSettings(ProjectorAlignmentDataObject dao, String level) throws ConnectionException, ApplyException
	{
		super.readAlignmentSettings(dao, level);
		if (level.contains(GammaAlignment.SETTING_GAMMA_INDEX))
		{
			AbstractProjectorDataObject projector = dao.getProjector();
			dao.setSetting(GammaAlignment.SETTING_GAMMA_INDEX,
					projector.getLCDDLPConnector().readUnsignedInt(projector.getAddress(), GammaAlignment.SETTING_GAMMA_INDEX));
		}
	}

	@Override
	protected void applyAlignmentSettings(ProjectorAlignmentDataObject dao, String level) throws ConnectionException, ApplyException
	{
		super.applyAlignmentSettings(dao, level);
		if (level.equals(GammaAlignment.SETTING_GAMMA_INDEX))
		{
			AbstractProjectorDataObject projector = dao.getProjector();
			projector.getLCDDLPConnector().writeSettingValue(projector.getAddress(), level, dao.getSettingAsInt(level));
		}
	}
}
