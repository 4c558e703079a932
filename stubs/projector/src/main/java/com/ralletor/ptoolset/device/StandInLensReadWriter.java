// Stand-in for a projector device plug-in's lens readwriter (not part of the product): writes the lens steps and centre.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorLensDataObject;
import com.ralletor.ptoolset.core.readwriter.LensReadWriter;

import java.util.List;

/**
 * The lens of the stand-in projector: a level that names a lens step or the centre ("shift.step", "zoom.step",
 * "focus.step", "shift.center") writes that setting's value with its command of the LCD/DLP command map.
 */
public class StandInLensReadWriter extends LensReadWriter
{
	private static final List<String> MOVES = List.of(ProjectorLensDataObject.SHIFT_STEP, ProjectorLensDataObject.ZOOM_STEP,
			ProjectorLensDataObject.FOCUS_STEP, ProjectorLensDataObject.SHIFT_CENTER);

	@Override
	public void writeSettings(ProjectorLensDataObject lensDAO, String level) throws ConnectionException
	{
		if (MOVES.contains(level))
		{
			AbstractProjectorDataObject projector = lensDAO.getProjector();
			getConnector(projector).writeSettingValue(projector.getAddress(), level, lensDAO.getSettingAsInt(level));
		}
	}
}
