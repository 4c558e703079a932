// Stand-in for a projector device plug-in's applicator (not part of the product): joins the projector's data objects to the readwriters.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.applicator.AbstractProjectorApplicator;
import com.ralletor.ptoolset.core.data.dao.AbstractDiagnosticsDataObject;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap;
import com.ralletor.ptoolset.core.readwriter.LensReadWriter;
import com.ralletor.toolset.core.apply.ApplyException;

import java.util.List;

/**
 * The applicator of the stand-in projector and its data objects (registered with ApplyFactory for
 * {@link StandInProjectorDataObject}); the readwriters' joining is the project's AbstractProjectorApplicator. The level
 * "dao.refresh.history" on the diagnostics also reads the projector's history into their local log file; the lamp
 * operation mode, which the project's LampReadWriter leaves to the device, is read and written here.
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

	/** Reads the lamp settings and the lamp operation mode. */
	@Override
	public void readLampConfigurationSettings(LampConfigurationDataObject dao, String level) throws ConnectionException, ApplyException
	{
		super.readLampConfigurationSettings(dao, level);
		String setting = LampConfigurationDataObject.SETTING_LAMP_OPERATION_MODE;
		if (level.equals("dao.refresh") || level.equals(setting) || level.equals("dao.refresh." + setting))
		{
			AbstractProjectorDataObject projector = dao.getProjector();
			dao.setSetting(setting, projector.getLCDDLPConnector().readUnsignedInt(projector.getAddress(), setting));
		}
	}

	/** Writes the lamp settings and the lamp operation mode. */
	@Override
	protected void applyLampConfigurationSettings(LampConfigurationDataObject dao, String level) throws ConnectionException, ApplyException
	{
		super.applyLampConfigurationSettings(dao, level);
		if (level.equals(LampConfigurationDataObject.SETTING_LAMP_OPERATION_MODE))
		{
			AbstractProjectorDataObject projector = dao.getProjector();
			projector.getLCDDLPConnector().writeSettingValue(projector.getAddress(), level, dao.getOperationMode());
		}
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
