// Stand-in for a projector device plug-in's applicator (not part of the product): joins the projector's data objects to the readwriters.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.applicator.AbstractProjectorApplicator;
import com.ralletor.ptoolset.core.data.dao.AbstractDiagnosticsDataObject;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap;
import com.ralletor.ptoolset.core.readwriter.LensReadWriter;
import com.ralletor.toolset.core.apply.ApplyException;

import java.util.List;

/**
 * The applicator of the stand-in projector and its data objects (registered with ApplyFactory for
 * {@link StandInProjectorDataObject}); the readwriters' joining is the project's AbstractProjectorApplicator. The level
 * "dao.refresh.history" on the diagnostics also reads the projector's history into their local log file.
 */
public class StandInProjectorApplicator extends AbstractProjectorApplicator
{
	@Override
	protected InputIdentifierMap createInputIdentifierMap()
	{
		return new StandInInputIdentifierMap();
	}

	/** The lens steps and centre are written by the stand-in's lens readwriter. */
	@Override
	protected LensReadWriter getLensReadWriter()
	{
		if (lensReadWriter == null)
		{
			lensReadWriter = new StandInLensReadWriter();
		}
		return lensReadWriter;
	}

	@Override
	protected Object doApply(String level) throws ApplyException
	{
		if (level.equals("dao.refresh." + StandInDiagnosticsDataObject.HISTORY) && getDataObject() instanceof AbstractDiagnosticsDataObject)
		{
			try
			{
				readHistory((AbstractDiagnosticsDataObject) getDataObject());
			}
			catch (ConnectionException e)
			{
				throw new ApplyException("Connection error: " + e.getMessage(), e);
			}
		}
		return super.doApply(level);
	}

	/** Reads the projector's history lines (CMD_DIAGNOSTICS_READ_HISTORY) and stores them to the local log file. */
	@Override
	public void readHistory(AbstractDiagnosticsDataObject dao) throws ConnectionException, ApplyException
	{
		AbstractProjectorDataObject projector = dao.getProjector();
		int[] command = StandInCommands.CMD_DIAGNOSTICS_READ_HISTORY;
		List<String> lines = projector.getLCDDLPConnector().readCStrings(projector.getAddress(), command, null, command.length);
		try
		{
			dao.storeHistoryInfo(String.join("\n", lines), null);
		}
		catch (Exception e)
		{
			throw new ApplyException("Storing the history failed: " + e.getMessage(), e);
		}
	}
}
