/*
 * Captures and restores one projector input's state for configuration snapshots. It takes part
 * only at the "config.input" and "config.all" levels, and only while the projector is not in
 * standby. Capture asks ApplyFactory to retrieve the active file and the mode into the data
 * object, then reads each back as a SnapshotSetting. Restore replays a list of settings: the
 * active file is sent as a "file.load" command, and every other ID is written straight to the data
 * object.
 */
package com.ralletor.ptoolset.core.data.dao.snapshot;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;

import java.util.ArrayList;
import java.util.List;

public class ProjectorInputDAOSnapShooter extends AbstractDAOSnapShooter {
	private ProjectorInputDataObject projectorInputDAO;

	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	public ProjectorInputDAOSnapShooter(ProjectorInputDataObject projectorInputDAO) {
		super();
		if (projectorInputDAO == null)
			throw new IllegalArgumentException("The object to use in snapShooter should not be null.");

		this.projectorInputDAO = projectorInputDAO;
	}

	@Override
	public String getShooterID() {
		// The ID joins the input's UID and type, e.g. UID "P1" with type "HDMI" gives
		// "P1_Input[HDMI]".
		return String.format("%s_Input[%s]", this.projectorInputDAO.getUID(), this.projectorInputDAO.getType());
	}

	@Override
	public String getParentShooterID() {
		// Places this input's snapshot entry under its projector's shooter.
		return this.projectorInputDAO.getProjector().getUID();
	}

	@Override
	public boolean isSelectedForLevel(SnapshotLevel level) {
		// The standby check comes first, so a projector in standby gives false at every level.
		boolean isSelected = false;
		// don't snap input when the device is in standby
		if (this.projectorInputDAO.getProjector().isDeviceInStandby()) {
			isSelected = false;
		} else if (level.getAttributeValue()
						.equals("config.input")
				|| level.getAttributeValue()
						.equals("config.all")) {
			isSelected = true;
		}

		return isSelected;
	}

	@Override
	public String getSelectionLabel(SnapshotLevel level) {
		// Label built from slot and type, e.g. slot 2 of type "HDMI" gives "Input 2: HDMI"; the
		// level is not used.
		return "Input " + this.projectorInputDAO.getSlotNumber() + ": " + this.projectorInputDAO.getType();
	}

	@Override
	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
		for (SnapshotSetting setting : settings) {
			// Force-apply is raised for each setting and lowered once that setting has been sent.
			this.projectorInputDAO.setForceApply(true);

			if (setting.getID().equals("input.active.file")) {
				// The active file is restored by loading the saved value through a "file.load"
				// command applied with the "all" argument, not by writing the setting directly.
				CommandDataObject command = new CommandDataObject(this.projectorInputDAO, "file.load", setting.getValue());

				try {
					ApplyFactory.getInstance().apply(command, "all");
				} catch (ApplyException e1) {
	            	// Both apply failures are rethrown as plain Exceptions carrying only the
	            	// original's text.
	            	throw  new Exception(e1.toString());
				}   catch (ApplyStatusException e2){
	            	throw  new Exception(e2.toString());
				}
			} else
				this.projectorInputDAO.applySetting(setting.getID(), setting.getValue());

			this.projectorInputDAO.setForceApply(false);
		}
	}

	@Override
	public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
		List<SnapshotSetting> settingsToSnap = new ArrayList<SnapshotSetting>();

		// don't snap input when the device is in standby
		if (this.projectorInputDAO.getProjector().isDeviceInStandby())
			return settingsToSnap;

		// At other levels the list is returned empty.
		if (level.getAttributeValue()
				.equals("config.input")
				|| level.getAttributeValue()
						.equals("config.all")) {
			try {
				// retrieve refreshes the data object before getSetting reads it. Each setting has
				// its own try block, so if one fails it is logged and the other is still captured.
				ApplyFactory.getInstance().retrieve(this.projectorInputDAO, "input.active.file");
				settingsToSnap.add(new SnapshotSetting("input.active.file", this.projectorInputDAO.getSetting("input.active.file"), this.translationCore.translate(
						"snapshot input active file")));
			} catch (Exception e) {
				this.getLogger().error("Failed to retrieve SETTING_ACTIVE_FILE when taking snapshot", e);
			}
			try {
				ApplyFactory.getInstance().retrieve(this.projectorInputDAO, "input.mode");
				settingsToSnap.add(new SnapshotSetting("input.mode", this.projectorInputDAO.getSetting("input.mode"), this.translationCore.translate(
						"snapshot input mode")));
			} catch (Exception e) {
				this.getLogger().error("Failed to retrieve SETTING_MODE when taking snapshot", e);
			}
		}
		return settingsToSnap;
	}
}
