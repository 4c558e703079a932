package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.propertiesContent;
import static com.ralletor.ptoolset.device.Ui.selectFileRow;
import static com.ralletor.ptoolset.device.Ui.showingWindow;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.input.InputBalanceDialog;
import com.ralletor.ptoolset.core.ui.input.InputModeDialog;
import com.ralletor.ptoolset.core.ui.input.InputSettingDeleteAction;
import com.ralletor.ptoolset.core.ui.input.InputSettingFileLoadAllAction;
import com.ralletor.ptoolset.core.ui.input.InputSettingPropertyBox;
import com.ralletor.ptoolset.core.ui.input.InputSettingRenameAction;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.ui.ToolsetValidatingTextField;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Inputs through the running program: the input settings dialog opened from the Inputs tab writes to the
 * simulated projector and reads back; the input file actions load (create), rename and delete its files.
 */
class InputsTest
{
	private SimulatedProjector simulator;
	private StandInProjectorDataObject projector;

	@BeforeEach
	void selectProjectorOnOwnSimulator() throws Exception
	{
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		simulator = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("Inputs", simulator.getPort());
		clickGraphComponent(projector, 1, 0);
		MessageDialog.setAutoAnswer(Boolean.TRUE);
	}

	@AfterEach
	void removeProjector() throws Exception
	{
		MessageDialog.setAutoAnswer(null);
		SwingUtilities.invokeAndWait(() ->
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof StandInInputSettingsDialog || w instanceof StandInFileDialog || w instanceof InputModeDialog || w instanceof StandInAspectRatioDialog || w instanceof InputBalanceDialog)
				{
					w.dispose();
				}
			}
		});
		ProgramFixture.activeConfiguration().removeDevice(projector);
		simulator.stop();
	}

	@Test
	void settingsChangedInDialogReachProjectorAndReadBack() throws Exception
	{
		StandInConfigurationPanel panel = propertiesContent(StandInConfigurationPanel.class);
		SwingUtilities.invokeAndWait(() -> panel.selectItem("Inputs"));
		JList<?> inputs = findComponents(panel, JList.class).get(0);
		waitFor(() -> inputs.getModel().getSize() == StandInProjectorDataObject.SLOTS);
		SwingUtilities.invokeLater(() -> buttonWithText(panel, "Input settings...").doClick());
		StandInInputSettingsDialog dialog = showingWindow(StandInInputSettingsDialog.class);
		ProjectorInputDataObject input = dialog.getInput();
		assertEquals(1, input.getSlotNumber());

		InputSettingPropertyBox contrast = contrast(dialog);
		SwingUtilities.invokeAndWait(() ->
		{
			contrast.getSpinnerSlider().setValue(200);
			buttonWithText(dialog, "interlaced").doClick();
			buttonWithText(dialog, "dual path").doClick();
		});
		assertArrayEquals(new int[] { 200 }, simulator.getValue("slot1", "CMD_READ_CONTRAST"));
		int[] viewport = simulator.getValue("slot1", "CMD_INPUT_READ_VIEWPORT");
		assertEquals(1, viewport[16]);
		assertEquals(1, viewport[18]);

		// read back: the dialog's refresh replaces what the data object holds with the projector's values
		SwingUtilities.invokeAndWait(() ->
		{
			input.setSetting("input.contrast", 0);
			input.setSetting("input.interlaced", false);
			input.setSetting("input.path", false);
			dialog.getInputSettingsPanel().refreshUI();
			dialog.refreshUI();
		});
		waitFor(() -> contrast.getSpinnerSlider().getValue() == 200 && input.getInterlaced() && input.getInputPath());

		// closing with changes asks: yes saves the input file, no reloads it (the projector drops a later change)
		assertTrue(dialog.getInputSettingsPanel().isDataChanged());
		SwingUtilities.invokeAndWait(dialog::closeAction);
		waitFor(() -> !dialog.isShowing());
		SwingUtilities.invokeLater(() -> buttonWithText(panel, "Input settings...").doClick());
		StandInInputSettingsDialog again = showingWindow(StandInInputSettingsDialog.class);
		SwingUtilities.invokeAndWait(() -> contrast(again).getSpinnerSlider().setValue(10));
		assertArrayEquals(new int[] { 10 }, simulator.getValue("slot1", "CMD_READ_CONTRAST"));
		MessageDialog.setAutoAnswer(Boolean.FALSE);
		SwingUtilities.invokeAndWait(again::closeAction);
		assertArrayEquals(new int[] { 200 }, simulator.getValue("slot1", "CMD_READ_CONTRAST"));
	}

	@Test
	void fileActionsLoadRenameAndDeleteProjectorFiles() throws Exception
	{
		StandInFileDialog load = open(new InputSettingFileLoadAllAction("Load", null, null));
		type(load, "Made.img");
		SwingUtilities.invokeAndWait(() -> buttonWithText(load, "Load").doClick());
		assertTrue(simulator.getFiles(StandInDirectoryProfileDataObject.DIR_IMAGES).contains("Made.img"));
		assertArrayEquals(Barco_LCDDLP_Command.convertToCString("Made.img"), simulator.getValue("slot1", "CMD_INPUT_READ_ACTIVE_FILE"));

		StandInFileDialog rename = open(new InputSettingRenameAction("Rename", null));
		selectFileRow(rename, "Made.img");
		type(rename, "");
		assertFalse(buttonWithText(rename, "Rename").isEnabled());
		type(rename, "Renamed.img");
		SwingUtilities.invokeAndWait(() -> buttonWithText(rename, "Rename").doClick());
		List<String> files = simulator.getFiles(StandInDirectoryProfileDataObject.DIR_IMAGES);
		assertTrue(files.contains("Renamed.img") && !files.contains("Made.img"));

		StandInFileDialog delete = open(new InputSettingDeleteAction("Delete", null));
		selectFileRow(delete, "Renamed.img");
		SwingUtilities.invokeAndWait(() -> buttonWithText(delete, "Delete").doClick());
		assertEquals(List.of("PAL.img", "NTSC.img", "VGA-60.img", "SXGA-60.img"), simulator.getFiles(StandInDirectoryProfileDataObject.DIR_IMAGES));
	}

	@Test
	void dialogsReachedFromSettingsDialogSetModeAspectRatioAndBalancePattern() throws Exception
	{
		ProjectorInputDataObject input = projector.getInput(1);
		SwingUtilities.invokeAndWait(() -> ((StandInInputSettingsDialog) GetUIExtension.getUI(projector.getType(), input, "input.settings")).refreshUI());
		StandInInputSettingsDialog dialog = showingWindow(StandInInputSettingsDialog.class);

		// Settings > input mode: the InputModeDialog of the slot's RGB input
		JMenu settings = dialog.getJMenuBar().getMenu(2);
		SwingUtilities.invokeLater(() -> ((JMenuItem) settings.getMenuComponent(0)).doClick());
		InputModeDialog mode = showingWindow(InputModeDialog.class);
		SwingUtilities.invokeAndWait(() -> findComponents(mode, JComboBox.class).get(0).setSelectedItem("YUV"));
		assertArrayEquals(new int[] { 1 }, simulator.getValue("slot1", "CMD_INPUT_READ_INPUT_MODE"));
		SwingUtilities.invokeAndWait(() -> buttonWithText(mode, "Close").doClick());

		// aspect ratio: "change" lists the projector's aspect ratio files; the one chosen is applied by name
		SwingUtilities.invokeAndWait(() -> buttonWithText(dialog, "button aspect ratio").doClick());
		StandInAspectRatioDialog aspect = showingWindow(StandInAspectRatioDialog.class);
		SwingUtilities.invokeLater(() -> buttonWithText(aspect, "button change").doClick());
		StandInFileDialog files = showingWindow(StandInFileDialog.class);
		waitFor(() -> findComponents(files, JTable.class).get(0).getRowCount() == 3);
		selectFileRow(files, "16:9.asp");
		SwingUtilities.invokeAndWait(() -> buttonWithText(files, "Open").doClick());
		assertArrayEquals(Barco_LCDDLP_Command.convertToCString("16:9"), simulator.getValue("", "CMD_ASPECTRATIO_READ"));
		assertEquals("16:9", input.getAspectRatio());
		SwingUtilities.invokeAndWait(() -> buttonWithText(aspect, "Close").doClick());

		// input balance: the 2-bit pattern (asked, answered yes) is on while the dialog shows, off when it closes
		SwingUtilities.invokeAndWait(() -> buttonWithText(dialog, "button input balance").doClick());
		InputBalanceDialog balance = showingWindow(InputBalanceDialog.class);
		assertArrayEquals(new int[] { 1 }, simulator.getValue("", "CMD_WRITE_INPUT_BALANCE_PATTERN"));
		SwingUtilities.invokeAndWait(() -> buttonWithText(balance, "Close").doClick());
		assertArrayEquals(new int[] { 0 }, simulator.getValue("", "CMD_WRITE_INPUT_BALANCE_PATTERN"));
	}

	@Test
	void inputWithoutSignalShowsItsViewportDisabled() throws Exception
	{
		Properties noSignal = new Properties();
		noSignal.setProperty("slot1.CMD_INPUT_READ_ACTIVE_FILE", "str:" + ProjectorInputDataObject.FILE_NO_SIGNAL);
		SimulatedProjector unsignalled = new SimulatedProjector(noSignal).start(0);
		StandInProjectorDataObject other = ProgramFixture.addProjector("No signal", unsignalled.getPort());
		try
		{
			ProjectorInputDataObject input = other.getInput(1);
			SwingUtilities.invokeAndWait(() -> ((StandInInputSettingsDialog) GetUIExtension.getUI(other.getType(), input, "input.settings")).refreshUI());
			StandInInputSettingsDialog dialog = showingWindow(StandInInputSettingsDialog.class);
			assertFalse(input.hasSignal());
			assertTrue(findComponents(dialog, ToolsetSpinner.class).stream().noneMatch(Component::isEnabled));
		}
		finally
		{
			ProgramFixture.activeConfiguration().removeDevice(other);
			unsignalled.stop();
		}
	}

	private static InputSettingPropertyBox contrast(Container dialog)
	{
		return findComponents(dialog, InputSettingPropertyBox.class).stream().filter(b -> "contrast".equals(findComponents(b, JLabel.class).get(0).getText())).findFirst().get();
	}

	/** Performs a file action from another thread and waits for its dialog listing the projector's files. */
	private StandInFileDialog open(javax.swing.Action action) throws Exception
	{
		SwingUtilities.invokeLater(() -> action.actionPerformed(null));
		StandInFileDialog dialog = showingWindow(StandInFileDialog.class);
		JTable table = findComponents(dialog, JTable.class).get(0);
		waitFor(() -> table.getRowCount() == simulator.getFiles(StandInDirectoryProfileDataObject.DIR_IMAGES).size());
		return dialog;
	}

	/** Types a file name as the keyboard does (the field is told of the key release). */
	private static void type(StandInFileDialog dialog, String name) throws Exception
	{
		ToolsetValidatingTextField field = findComponents(dialog, ToolsetValidatingTextField.class).get(0);
		SwingUtilities.invokeAndWait(() ->
		{
			field.setText(name);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		});
	}
}
