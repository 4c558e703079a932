/*
 * Opens a workspace in a temporary directory, adds one image processor with serial settings COM1
 * and address 2 to its active configuration, then asks ConnectionCheckUtil whether a port and
 * address pair is already used.
 */
package com.ralletor.ptoolset.core.ui.projector;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.ptoolset.core.data.dao.ImageProcessorDataObject;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A serial device is a duplicate only of another device on the same port with the same address. */
class ConnectionCheckUtilTest
{
	@Test
	void serialDuplicateNeedsSamePortAndAddressOfAnotherDevice(@TempDir File workspace) throws Exception
	{
		WorkspaceManager.getInstance().openWorkspace(workspace, "configuration.xml");
		ImageProcessorDataObject device = new ImageProcessorDataObject();
		WorkspaceManager.getInstance().getActiveConfiguration().getBean().addDevice(device, null);
		CommunicationDataObject serial = new CommunicationDataObject();
		serial.setType("serial");
		serial.setSerialSettings("COM1", 115200);
		serial.setAddress(2);
		device.setCommunicationDAO(serial);

		// With null as the device to skip, the added device on COM1 at address 2 is found.
		assertTrue(ConnectionCheckUtil.checkAlreadyAddedViaSerial(null, 2, "COM1"));
		assertFalse(ConnectionCheckUtil.checkAlreadyAddedViaSerial(null, 3, "COM1"));
		// Passing the device itself as the first argument leaves it out of the search, so its own
		// port and address do not count as a duplicate.
		assertFalse(ConnectionCheckUtil.checkAlreadyAddedViaSerial(device, 2, "COM1"));
	}
}
