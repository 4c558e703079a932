// Stand-in for a projector device plug-in's alignment data object (not part of the product): keystone both ways and gamma.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.GammaAlignment;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.ui.input.DefaultInputSettingsPanel;
import com.ralletor.toolset.core.apply.ApplyException;

/**
 * The stand-in projector's alignment: it corrects keystone horizontally and vertically and has a gamma alignment
 * (setting {@value GammaAlignment#SETTING_GAMMA_INDEX}, an index into {@link #getGammaList()}).
 */
public class StandInAlignmentDataObject extends ProjectorAlignmentDataObject implements GammaAlignment
{
	private static final long serialVersionUID = 1L;

	/** @return true: both keystone corrections */
	@Override
	public boolean supportsKeystoneCorrection(KeystoneCorrection correction)
	{
		return true;
	}

	/** @return the gamma values, as the input settings list them */
	@Override
	public String[] getGammaList()
	{
		return DefaultInputSettingsPanel.DEFAULT_GAMMA_LIST.clone();
	}

	@Override
	public int getGammaIndex()
	{
		return getSettingAsInt(SETTING_GAMMA_INDEX);
	}

	@Override
	public void setGammaIndex(int index)
	{
		setSetting(SETTING_GAMMA_INDEX, index);
	}

	@Override
	public void applyGammaIndex(int index) throws ApplyException
	{
		applySetting(SETTING_GAMMA_INDEX, index);
	}

	/** @return true: the projector has a gamma alignment */
	@Override
	public boolean checkGammaAvailability()
	{
		return true;
	}
}
