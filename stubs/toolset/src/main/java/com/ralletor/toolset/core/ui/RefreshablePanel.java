// Stand-in for the Toolset host's RefreshablePanel (com.ralletor.toolset.core.ui): a panel that reads its device and shows the data.
package com.ralletor.toolset.core.ui;

/**
 * A panel whose content comes from a device: {@link #refreshFromHardware()} reads the device into the data
 * objects, {@link #refreshUI()} shows the data objects' values.
 */
public interface RefreshablePanel
{
	/**
	 * Shows the current values of the data objects (called on the event dispatch thread).
	 */
	void refreshUI();

	/**
	 * Reads the values from the device into the data objects (may block on communication).
	 */
	void refreshFromHardware();

	/**
	 * Tells whether the user changed values that are not saved yet.
	 *
	 * @return true if there are unsaved changes; false by default
	 */
	default boolean hasChanged()
	{
		return false;
	}
}
