/*
 * Takes and restores snapshots of the lamp power mode and dimming value for one lamp configuration
 * data object, which hangs under its projector. A snapshot is empty while the projector is in
 * standby; otherwise both values are read from the device through ApplyFactory and recorded with
 * translated labels. Applying passes every stored setting to the data object with force apply on.
 */
package com.ralletor.ptoolset.core.data.dao.snapshot;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;

import java.util.ArrayList;
import java.util.List;

public class LampConfigurationDAOSnapShooter extends AbstractDAOSnapShooter {
	private Translator translationCore;
	private LampConfigurationDataObject lampConfigurationDAO;

	public LampConfigurationDAOSnapShooter(LampConfigurationDataObject lampConfigurationDAO) {
		translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

		if (lampConfigurationDAO == null) {
			throw new IllegalArgumentException("The object to use in snapShooter should not be null.");
		}

		this.lampConfigurationDAO = lampConfigurationDAO;
	}

	public String getShooterID() {
		return lampConfigurationDAO.getUID();
	}
	
	public String getParentShooterID() {
		return lampConfigurationDAO.getProjector().getUID();
	}

	public boolean isSelectedForLevel(SnapshotLevel level) {
		boolean isSelected = false;
		if (lampConfigurationDAO.getProjector().isDeviceInStandby()) {
			isSelected = false;
		}
		// Selection depends only on the level: "config.lamp" or "config.all".
		if (level.getAttributeValue().equals("config.lamp") || level.getAttributeValue().equals("config.all")) {
			isSelected = true;
		}
		return isSelected;
	}

	public String getSelectionLabel(SnapshotLevel level) {
		return translationCore.translate("snapshot label lamp configuration");
	}

	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
		// Settings are applied in list order, and force apply is on only around each single
		// applySetting call.
		for (SnapshotSetting setting : settings) {
			lampConfigurationDAO.setForceApply(true);
			lampConfigurationDAO.applySetting(setting.getID(), setting.getValue());
			lampConfigurationDAO.setForceApply(false);
		}
	}

	public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
		List<SnapshotSetting> settingsToSnap = new ArrayList<SnapshotSetting>();
		if (lampConfigurationDAO.getProjector().isDeviceInStandby()) {
			return settingsToSnap;
		}

		if (level.getAttributeValue().equals("config.all") || level.getAttributeValue().equals("config.lamp")) {
			String setting = null;
			// setting tracks which read is running so the log names it; if the power mode read
			// fails, the dimming value is not read.
			try {
				setting = "power.mode";
				ApplyFactory.getInstance().retrieve(lampConfigurationDAO, setting);
				setting = "dimming.value";
				ApplyFactory.getInstance().retrieve(lampConfigurationDAO, setting);
			}
			catch(Exception e) {
				getLogger().error("Failed to read lamp setting '" + setting + "' when taking snapshot", e);
			}
			
			// Both settings are added even after a failed read, using whatever value the data
			// object currently holds.
			settingsToSnap.add(new SnapshotSetting("power.mode",
					lampConfigurationDAO.getSetting("power.mode"),
					translationCore.translate("snapshot lamp power mode")));
			
			settingsToSnap.add(new SnapshotSetting("dimming.value",
					lampConfigurationDAO.getSetting("dimming.value"),
					translationCore.translate("snapshot lamp power mode dimming")));       
		}

		return settingsToSnap;
	}
}
