/*
 * Captures and restores one projector's warping settings for the "config.layout" and "config.all"
 * snapshot levels. Capture runs a private helper for five IDs: horizontal and vertical keystone,
 * barrel, rotation and status. For each ID the helper retrieves the value through ApplyFactory and
 * reads it back from the data object. Restore writes each saved setting back with force-apply
 * raised around it. A projector in standby is neither selected nor captured.
 */
package com.ralletor.ptoolset.core.data.dao.snapshot;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.WarpingDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;

import java.util.ArrayList;
import java.util.List;

public class WarpingDAOSnapShooter extends AbstractDAOSnapShooter {
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	private WarpingDataObject warpingDAO;

	public WarpingDAOSnapShooter(WarpingDataObject warpingDAO) {
		super();
		if (warpingDAO == null) {
			throw new IllegalArgumentException("The object to use in snapShooter should not be null.");
		}
		this.warpingDAO = warpingDAO;
	}

	@Override
	public String getShooterID() {
		// The warping object's own UID; getParentShooterID places it under the projector's UID.
		return this.warpingDAO.getUID();
	}

	@Override
	public String getParentShooterID() {
		return this.warpingDAO.getProjector().getUID();
	}

	@Override
	public boolean isSelectedForLevel(SnapshotLevel level) {
		// The standby check comes first, so standby gives false at every level.
		boolean isSelection = false;
		// don't snap warping when the device is in standby
		if (this.warpingDAO.getProjector().isDeviceInStandby()) {
			isSelection = false;
		}
		else if (level.getAttributeValue()
						.equals("config.layout")
				|| level.getAttributeValue()
						.equals("config.all")) {
			isSelection = true;
		}
		return isSelection;
	}

	@Override
	public String getSelectionLabel(SnapshotLevel level) {
		// The label is fixed translated text and does not depend on the level.
		return this.translationCore.translate("snapshot label warping");
	}

	@Override
	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
		for (SnapshotSetting setting : settings) {
			// Force-apply is on only while this one setting is written.
			this.warpingDAO.setForceApply(true);
			this.warpingDAO.applySetting(setting.getID(), setting.getValue());
			this.warpingDAO.setForceApply(false);
		}
	}

	@Override
	public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
		List<SnapshotSetting> snappedSettings = new ArrayList<>();

		// don't snap warping when the device is in standby
		if (this.warpingDAO.getProjector().isDeviceInStandby())
			return snappedSettings;

		if (level.getAttributeValue().equals( "config.layout") || level.getAttributeValue().equals("config.all")) {
			// The order of these calls fixes the order of the returned list, which
			// applySnapshotSettings later replays in turn.
			getSnapshotSettings( "warping.keystone.horizontal", this.translationCore.translate("snapshot warping keystone horizontal"), snappedSettings  );
			getSnapshotSettings( "warping.keystone.vertical", this.translationCore.translate("snapshot warping keystone vertical"), snappedSettings  );
			getSnapshotSettings( "warping.barrel", this.translationCore.translate("snapshot warping barrel"), snappedSettings  );
			getSnapshotSettings( "warping.rotation", this.translationCore.translate("snapshot warping rotation"), snappedSettings  );
			getSnapshotSettings( "warping.status", this.translationCore.translate("snapshot warping status"), snappedSettings  );
		}

		return snappedSettings;
	}

	/**
	 * Overloads the public method by its parameters and appends to the caller's list. On any
	 * failure it logs and adds nothing, so the result may hold fewer than five settings.
	 */
	private void getSnapshotSettings(String settingToLoad, String textToShow, List<SnapshotSetting> snappedSettings) {
		try {
			// Retrieval must come before getSetting so the value read is the one just fetched.
			ApplyFactory.getInstance().retrieve(this.warpingDAO, settingToLoad);
			SnapshotSetting tmpSetting = new SnapshotSetting(settingToLoad, this.warpingDAO.getSetting(settingToLoad), textToShow);
			snappedSettings.add(tmpSetting);
		} catch (Exception e) {
			this.getLogger().error("Failed to read '" + settingToLoad + "' while taking snapshot", e);
		}
	}
}
