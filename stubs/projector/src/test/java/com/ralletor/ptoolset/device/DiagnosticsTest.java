package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.labelTexts;
import static com.ralletor.ptoolset.device.Ui.propertiesContent;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Diagnostics through the running program: the Diagnostics tab of a projector and its history file. */
class DiagnosticsTest
{
	@Test
	void diagnosticsTabShowsValuesAndErrorsAndStoresHistory() throws Exception
	{
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		SimulatedProjector simulator = ProgramFixture.simulator();
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Diag", simulator.getPort());
		clickGraphComponent(projector, 1, 0);
		clickGraphComponent(projector, 2, 0);
		StandInConfigurationPanel properties = propertiesContent(StandInConfigurationPanel.class);
		SwingUtilities.invokeAndWait(() -> properties.selectItem("Diagnostics"));

		StandInDiagnosticsPanel values = findComponents(properties, StandInDiagnosticsPanel.class).get(0);
		String ambient = simulator.getValue("", "CMD_DIAGNOSTICS_READ_STATUS")[0] + " \u00B0C";
		String error = cStrings(simulator.getValue("", "CMD_DIAGNOSTICS_READ_ERRORS")).get(0);
		waitFor(() -> labelTexts(values).contains(ambient) && labelTexts(values).contains(error));

		StandInHistoryPanel history = findComponents(properties, StandInHistoryPanel.class).get(0);
		File file = new File(WorkspaceManager.getInstance().getActiveWorkspace(), "history-Diag.txt");
		waitFor(() -> file.getPath().equals(findComponents(history, JTextField.class).get(0).getText()));
		SwingUtilities.invokeAndWait(() -> buttonWithText(history, "Read history").doClick());
		waitFor(() -> labelTexts(history).contains("Stored"));
		assertEquals(cStrings(simulator.getValue("", "CMD_DIAGNOSTICS_READ_HISTORY")), Files.readAllLines(file.toPath()));
		ProgramFixture.activeConfiguration().removeDevice(projector);
	}

	/** @return the C strings in the bytes */
	private static List<String> cStrings(int[] bytes)
	{
		StringBuilder text = new StringBuilder();
		for (int b : bytes)
		{
			text.append((char) b);
		}
		return List.of(text.toString().split("\0"));
	}
}
