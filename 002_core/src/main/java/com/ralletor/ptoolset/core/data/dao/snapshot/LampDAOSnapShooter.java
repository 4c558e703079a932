/*
 * Takes and restores a snapshot of the lamp's "lamp.power.on" setting for one lamp data object,
 * which hangs under its projector. While the projector is in standby the shooter is not selected
 * and returns an empty snapshot; otherwise the value is read from the device through ApplyFactory
 * and recorded. Applying passes each stored setting to the data object with force apply on.
 */
package com.ralletor.ptoolset.core.data.dao.snapshot;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;

import java.util.ArrayList;
import java.util.List;

public class LampDAOSnapShooter extends AbstractDAOSnapShooter {
	private Translator translationCore;
	private LampDataObject lampDAO;

	public LampDAOSnapShooter(LampDataObject lampDAO) {
		translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

		if (lampDAO == null) {
			throw new IllegalArgumentException("The object to use in snapShooter should not be null.");
		}

		this.lampDAO = lampDAO;
	}

	public String getShooterID() {
		return lampDAO.getUID();
	}
	
	public String getParentShooterID() {
		return lampDAO.getProjector().getUID();
	}

	public boolean isSelectedForLevel(SnapshotLevel level) {
		boolean isSelected = false;
		// Standby takes precedence: the shooter is not selected at any level while the projector
		// is in standby.
		if (lampDAO.getProjector().isDeviceInStandby()) {
			isSelected = false;

		}
		else if (level.getAttributeValue().equals("config.lamp") || level.getAttributeValue().equals("config.all")) {
			isSelected = true;
		}
		return isSelected;
	}

	public String getSelectionLabel(SnapshotLevel level) {
		return translationCore.translate("snapshot label lamp");
	}

	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
		// Applied in list order, with force apply on only for each single call.
		for (SnapshotSetting snapShotSetting : settings) {
			lampDAO.setForceApply(true);
			lampDAO.applySetting(snapShotSetting.getID(), snapShotSetting.getValue());
			lampDAO.setForceApply(false);
		}
	}

	public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
		List<SnapshotSetting> settingsToSnap = new ArrayList<SnapshotSetting>();
		if (!lampDAO.getProjector().isDeviceInStandby()) {
			if (level.getAttributeValue().equals("config.all") || level.getAttributeValue().equals("config.lamp")) {
				try {
					// A failed read is logged and the setting is still added, using the value the
					// data object already holds.
					ApplyFactory.getInstance().retrieve(lampDAO, "lamp.power.on");
				}
				catch(Exception e) {
					getLogger().error("Failed to read SETTING_LAMP_ON when taking snapshot", e);
				}
				
				settingsToSnap.add(new SnapshotSetting("lamp.power.on",
						lampDAO.getSetting("lamp.power.on"),
						translationCore.translate("snapshot lamp power mode")));
			}
		}
		return settingsToSnap;
	}
}
