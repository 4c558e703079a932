// Stand-in for the Toolset host's Snapshooter (com.ralletor.toolset.core.configmngt): a data object whose settings can be saved in and restored from a snapshot.
package com.ralletor.toolset.core.configmngt;

import java.util.List;

/**
 * Something whose settings are taken into a snapshot and restored from it, per snapshot level.
 */
public interface Snapshooter
{
	/** @return the ID of this shooter in a snapshot */
	String getShooterID();

	/** @return the shooter ID of the parent shooter, or "" for a top one */
	String getParentShooterID();

	/**
	 * @param level the snapshot level
	 * @return whether this shooter takes part in the level
	 */
	boolean isSelectedForLevel(SnapshotLevel level);

	/**
	 * @param level the snapshot level
	 * @return the label to show for this shooter in the level, or null
	 */
	String getSelectionLabel(SnapshotLevel level);

	/**
	 * @param level the snapshot level
	 * @return the settings to keep in the snapshot
	 */
	List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level);

	/**
	 * Restores settings from a snapshot.
	 *
	 * @param settings the settings kept
	 * @param level the snapshot level
	 * @throws Exception when restoring fails
	 */
	void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception;
}
