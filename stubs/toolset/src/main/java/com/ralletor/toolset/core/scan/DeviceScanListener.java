// Stand-in for the Toolset host's DeviceScanListener (com.ralletor.toolset.core.scan): told about a scan's progress and end.
package com.ralletor.toolset.core.scan;

/**
 * Listener of a {@link DeviceScanner}.
 */
public interface DeviceScanListener
{
	/**
	 * The scan ended.
	 * @param scanner the scanner; its list holds the devices found
	 * @param error the error that stopped the scan, or null
	 */
	void onScanFinished(DeviceScanner scanner, Exception error);

	/**
	 * A part of the scan is done.
	 * @param scanner the scanner; its list holds the devices found so far
	 * @param error an error of that part, or null
	 */
	void onScanIntermediate(DeviceScanner scanner, Exception error);

	/**
	 * @param totalEffort the number of steps the scan will take
	 */
	void onScanEstimatedEffort(int totalEffort);

	/**
	 * @param done the number of steps done
	 */
	void onScanEstimatedDone(int done);
}
