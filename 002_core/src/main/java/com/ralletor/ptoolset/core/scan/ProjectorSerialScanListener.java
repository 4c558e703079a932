/*
 * Callback told when a serial projector scan ends, with its error.
 */
package com.ralletor.ptoolset.core.scan;

public interface ProjectorSerialScanListener {
	
	void onScanFinished(Exception error);
}
