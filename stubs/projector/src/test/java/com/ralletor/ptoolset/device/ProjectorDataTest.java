package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsStatusDataObject;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.CommandNACKException;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.DataObjectManager;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** A projector's data read from and written to the simulated projector through the plug-in's applicator. */
class ProjectorDataTest
{
	@Test
	void retrieveThenApplyContrast() throws Exception
	{
		SimulatedProjector sim = ProgramFixture.simulator();
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Data projector", sim.getPort());
		ApplyFactory.getInstance().retrieve(projector);
		assertEquals("SIM0000001", projector.getSetting("serial"));
		assertEquals("500", projector.getLampConfigurationDAO().getLamp(0).getSetting("lamp.runtime"));
		assertEquals("1500", projector.getLampConfigurationDAO().getLamp(1).getSetting("lamp.runtime"));
		assertEquals(10000, projector.getLampConfigurationDAO().getCLOCalibration());
		assertEquals(8000, projector.getLampConfigurationDAO().getCLOTarget());
		assertEquals(8100, projector.getLampConfigurationDAO().getCLOLumens());
		ProjectorInputDataObject input = projector.getInput(2);
		assertEquals(sim.getValue("slot2", "CMD_READ_CONTRAST")[0], input.getContrast());

		int contrast = (input.getContrast() + 7) % 100;
		input.applyContrast(contrast);
		input.setContrast(0);
		ApplyFactory.getInstance().retrieve(input);
		assertEquals(contrast, input.getContrast());
		assertEquals(contrast, sim.getValue("slot2", "CMD_READ_CONTRAST")[0]);

		LampConfigurationDataObject lamps = projector.getLampConfigurationDAO();
		lamps.applyLampDimmingValue(60);
		lamps.setLampDimmingValue(0);
		assertSame(lamps, ApplyFactory.getInstance().retrieve(lamps, LampConfigurationDataObject.SETTING_LAMP_POWER_DIMMING));
		assertEquals(60, lamps.getLampDimmingValue());
	}

	@Test
	void connectingWhereNothingListensFails() throws Exception
	{
		int port = ProgramFixture.freePort();
		int devices = WorkspaceManager.getInstance().getActiveConfiguration().getBean().getDevices().size();
		assertThrows(ConnectionException.class, () -> ProgramFixture.addProjector("Nowhere", port));
		assertEquals(devices, WorkspaceManager.getInstance().getActiveConfiguration().getBean().getDevices().size());
	}

	@Test
	void nackedCommandFailsTheApply() throws Exception
	{
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Nack", ProgramFixture.simulator().getPort());
		CommandDataObject load = new CommandDataObject(projector, CommandDataObject.COMMAND_FILE_LOAD, "Missing.img");
		ApplyException e = assertThrows(ApplyException.class, () -> ApplyFactory.getInstance().apply(load, ""));
		assertInstanceOf(CommandNACKException.class, e.getCause());
		assertTrue(projector.isDeviceConnected());
	}

	@Test
	void refreshWithoutNetworkDataObjectReadsTheRest() throws Exception
	{
		StandInProjectorDataObject projector = ProgramFixture.addProjector("NoNetwork", ProgramFixture.simulator().getPort());
		projector.remove(projector.getNetworkDAO());
		ApplyFactory.getInstance().retrieve(projector);
		assertEquals("flat", projector.getAlignmentDAO().getWarpingDataObject().getActiveWarpFile());
	}

	@Test
	void lampOfTheOlderFormatBeyondTheMaximumStaysOnTheProjector() throws Exception
	{
		ProgramFixture.start();
		StandInProjectorDataObject projector = (StandInProjectorDataObject) DataObjectManager.getInstance().createDeviceInstance("projector", StandInProjectorDataObject.TYPE);
		String lamps = "<lamp/>".repeat(StandInProjectorDataObject.LAMPS + 1);
		projector.fromXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<projector>" + lamps + "</projector>"))).getDocumentElement());
		assertEquals(StandInProjectorDataObject.LAMPS, projector.getLampConfigurationDAO().getLampCount());
		assertEquals(1, projector.getChildsOfClass(LampDataObject.class).size());
	}

	@Test
	void diagnosticsStatusesAreRestoredFromXml() throws Exception
	{
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Diagnostics", ProgramFixture.simulator().getPort());
		ApplyFactory.getInstance().retrieve(projector.getDiagnosticsDAO());
		StandInDiagnosticsDataObject copy = new StandInDiagnosticsDataObject();
		copy.fromXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(projector.getDiagnosticsDAO().toXML()))).getDocumentElement());
		assertEquals(1, copy.getChildsOfClass(DiagnosticsStatusDataObject.class).size());
		assertEquals("3084", copy.getSubDiagnosticsDAO(StandInDiagnosticsDataObject.DiagType.Fanspeeds).getSetting("fan.lamp"));
		assertFalse(copy.getErrorMessagesDAO().getListItems().isEmpty());
	}
}
