package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.labelTexts;
import static com.ralletor.ptoolset.device.Ui.propertiesContent;
import static com.ralletor.ptoolset.device.Ui.showingWindow;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.config.ui.control.ProjectorBasicControlPanel;
import com.ralletor.ptoolset.config.ui.control.ProjectorOverviewPanel;
import com.ralletor.ptoolset.config.ui.lens.LensControlPanel;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject.ImageOrientation;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject.LampPowerMode;
import com.ralletor.ptoolset.core.ui.ProjectorPowerControlPanel;
import com.ralletor.ptoolset.core.ui.input.RenameDialog;
import com.ralletor.ptoolset.core.ui.lamps.LampRunTimePanel;
import com.ralletor.ptoolset.core.ui.pattern.ControlToggleButton;
import com.ralletor.ptoolset.core.ui.pattern.TestPatternFileDialog;
import com.ralletor.ptoolset.core.ui.projector.ImageOrientationPanel;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.toolset.core.ui.ToolsetValidatingTextField;
import com.ralletor.util.ui.JValueSpinnerSlider;
import com.ralletor.util.ui.PressButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The control tabs of a projector's properties panel in the Configuration workspace: each control is used as the
 * user would, the simulated projector then holds the value, and a refresh of the panel shows what was read back.
 */
class ControlTest
{
	private SimulatedProjector simA;
	private SimulatedProjector simB;
	private StandInProjectorDataObject projector;

	@BeforeAll
	static void answerQuestionsWithYes()
	{
		MessageDialog.setAutoAnswer(Boolean.TRUE);
	}

	@AfterAll
	static void showQuestionsAgain()
	{
		MessageDialog.setAutoAnswer(null);
	}

	@BeforeEach
	void projectorInEmptyConfiguration() throws Exception
	{
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		ProgramFixture.emptyActiveConfiguration();
		simA = new SimulatedProjector().start(0);
		simB = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("A", simA.getPort());
	}

	@AfterEach
	void stopSimulators()
	{
		simA.stop();
		simB.stop();
	}

	@Test
	void basicControlAndPatternFileGoToSecondarySelectedProjectorToo() throws Exception
	{
		StandInProjectorDataObject second = ProgramFixture.addProjector("B", simB.getPort());
		clickGraphComponent(projector, 1, 0);
		clickGraphComponent(second, 1, InputEvent.CTRL_DOWN_MASK);
		// the other tabs act on one projector: the secondary selection shows the basic control
		assertEquals("Basic control", propertiesContent(StandInConfigurationPanel.class).getCategoryChooser().getSelectedItem());
		StandInControlPanel control = show("Basic control", StandInControlPanel.class);
		onEdt(() -> toggle(control, ProjectorBasicControlPanel.CONTROL_SHUTTER).doClick());
		onEdt(() -> toggle(control, ProjectorBasicControlPanel.CONTROL_LAMP).doClick());
		// the panel shows the lamp state it applied to both
		assertTrue(labelTexts(findComponents(control, ProjectorBasicControlPanel.class).get(0)).contains("lamp off"));
		onEdt(() -> buttonWithText(control, "button other pattern").doClick());
		TestPatternFileDialog dialog = showingWindow(TestPatternFileDialog.class);
		onEdt(() ->
		{
			JTable files = findComponents(dialog, JTable.class).get(0);
			int row = 0;
			while (!"Grid.pat".equals(files.getValueAt(row, 0)))
			{
				row++;
			}
			Rectangle cell = files.getCellRect(row, 0, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			{
				files.dispatchEvent(new MouseEvent(files, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			}
			buttonWithText(dialog, "Open").doClick();
		});
		waitFor(() -> !dialog.isShowing());
		for (SimulatedProjector sim : new SimulatedProjector[] { simA, simB })
		{
			waitFor(() -> "Grid.pat".equals(Barco_LCDDLP_Command.convertCString(sim.getValue("", "CMD_READ_PATTERN"))));
			assertArrayEquals(new int[] { 0 }, sim.getValue("", "CMD_READ_SHUTTER_OPEN"));
			assertArrayEquals(new int[] { 0 }, sim.getValue("", "CMD_READ_LAMP_STATUS"));
		}

		settle();
		projector.setShutter(true);
		projector.setTestPattern("");
		refresh(control);
		ProjectorOverviewPanel overview = findComponents(control, ProjectorOverviewPanel.class).get(0);
		assertFalse(overview.isShutterOpen());
		assertFalse(overview.isLampOn());
		assertEquals("Grid.pat", overview.getPatternString());
		assertTrue(toggle(control, ProjectorBasicControlPanel.CONTROL_SHUTTER).isSelected());
	}

	@Test
	void powerToggleSwitchesToStandbyAndBack() throws Exception
	{
		clickGraphComponent(projector, 1, 0);
		JToggleButton power = findComponents(show("Power", ProjectorPowerControlPanel.class), JToggleButton.class).get(0);
		assertEquals("Powered", power.getText());
		onEdt(power::doClick);
		waitFor(() -> simA.getValue("", "CMD_READ_PROJECTOR_ON")[0] == 0 && "Standby".equals(power.getText()));
		assertTrue(projector.isDeviceInStandby());
		onEdt(power::doClick);
		waitFor(() -> simA.getValue("", "CMD_READ_PROJECTOR_ON")[0] == 1 && "Powered".equals(power.getText()));
	}

	@Test
	void lensButtonsSendStepsAndCentre() throws Exception
	{
		clickGraphComponent(projector, 1, 0);
		LensControlPanel lens = show("Lens", LensControlPanel.class);
		// shift up, left, right, down, zoom in, out, focus in, out
		List<PressButton> steps = findComponents(lens, PressButton.class);
		onEdt(() ->
		{
			steps.get(1).doClick();
			steps.get(5).doClick();
			steps.get(6).doClick();
			findComponents(lens, AbstractButton.class).stream().filter(b -> !(b instanceof PressButton)).findFirst().get().doClick();
		});
		assertArrayEquals(new int[] { 2 }, simA.getValue("", "CMD_WRITE_LENS_SHIFT"));
		assertArrayEquals(new int[] { 1 }, simA.getValue("", "CMD_WRITE_LENS_ZOOM"));
		assertArrayEquals(new int[] { 1 }, simA.getValue("", "CMD_WRITE_LENS_FOCUS"));
		assertNotNull(simA.getValue("", "CMD_WRITE_LENS_CENTER"));
	}

	@Test
	void lampPageSetsDimmingAndPowerModeAndShowsLampData() throws Exception
	{
		clickGraphComponent(projector, 1, 0);
		StandInLampOverviewPanel lamps = show("Lamps", StandInLampOverviewPanel.class);
		JTable table = findComponents(lamps, JTable.class).get(0);
		String[] serial = new String[1];
		onEdt(() -> serial[0] = ((JLabel) table.getCellRenderer(1, 2).getTableCellRendererComponent(table, table.getValueAt(1, 2), false, false, 1, 2)).getText());
		assertEquals("SIMLAMP-0002", serial[0]);
		assertTrue(labelTexts(findComponents(lamps, LampRunTimePanel.class).get(1)).containsAll(List.of("1500 hours", "500 hours", "840 strikes")));

		JValueSpinnerSlider dimming = findComponents(lamps, JValueSpinnerSlider.class).get(0);
		assertTrue(dimming.isEnabled());
		// the simulator's 100 of 0..255 on the first showing already
		assertEquals(39, dimming.getValue());
		onEdt(() -> dimming.setValue(40));
		assertArrayEquals(new int[] { 102 }, simA.getValue("", "CMD_READ_LAMP_DIMMING"));
		@SuppressWarnings("unchecked")
		JComboBox<String> mode = findComponents(lamps, JComboBox.class).get(0);
		onEdt(() -> mode.setSelectedItem("power mode eco"));
		assertArrayEquals(new int[] { 2 }, simA.getValue("", "CMD_READ_LAMP_POWERMODE"));
		assertFalse(dimming.isEnabled());

		LampConfigurationDataObject configuration = projector.getLampConfigurationDAO();
		configuration.setLampPowerMode(LampPowerMode.NORMAL_MODE);
		configuration.setLampDimmingValue(0);
		refresh(lamps);
		assertEquals("power mode eco", mode.getSelectedItem());
		assertEquals(102, configuration.getLampDimmingValue());
		assertEquals(40, dimming.getValue());
	}

	@Test
	void orientationCustomerIdAndRemoteKeyReachProjectorCancelKeepsId() throws Exception
	{
		clickGraphComponent(projector, 1, 0);
		ImageOrientationPanel orientation = show("Projector", ImageOrientationPanel.class);
		JComboBox<?> orientations = findComponents(orientation, JComboBox.class).get(0);
		onEdt(() -> orientations.setSelectedItem("ceiling rear"));
		assertArrayEquals(new int[] { 0xC0 }, simA.getValue("", "CMD_READ_ORIENTATION"));
		projector.setImageOrientation(ImageOrientation.NORMALFRONT);
		refresh(orientation);
		assertEquals("ceiling rear", orientations.getSelectedItem());

		StandInCustomerIdPanel customer = findComponents(orientation.getParent(), StandInCustomerIdPanel.class).get(0);
		rename(customer, "Hall A", "OK");
		waitFor(() -> "Hall A".equals(Barco_LCDDLP_Command.convertCString(simA.getValue("", "CMD_READ_CUSTOMER_IDENTIFIER"))));
		waitFor(() -> labelTexts(customer).contains("Hall A"));
		rename(customer, "Hall B", "Cancel");
		projector.setCustomerIdentifier("");
		refresh(customer);
		assertTrue(labelTexts(customer).contains("Hall A"));

		onEdt(() -> buttonWithText(orientation.getParent(), "Menu").doClick());
		assertArrayEquals(new int[] { 1 }, simA.getValue("", "CMD_REMOTE_WRITE"));
	}

	/** Opens the customer identifier's rename dialog with the panel's button, types a name and closes it with a button. */
	private static void rename(StandInCustomerIdPanel panel, String name, String closeWith) throws Exception
	{
		SwingUtilities.invokeLater(() -> buttonWithText(panel, "Change...").doClick());
		RenameDialog dialog = showingWindow(RenameDialog.class);
		onEdt(() ->
		{
			findComponents(dialog, ToolsetValidatingTextField.class).get(0).setText(name);
			buttonWithText(dialog, closeWith).doClick();
		});
		waitFor(() -> !dialog.isShowing());
	}

	/** Selects a tab of the properties panel shown, waits until it was read from the projector, returns its panel. */
	private static <T extends Component> T show(String tab, Class<T> panelType) throws Exception
	{
		StandInConfigurationPanel panel = propertiesContent(StandInConfigurationPanel.class);
		onEdt(() -> panel.selectItem(tab));
		settle();
		return findComponents(panel, panelType).get(0);
	}

	/** Reads the panel from the projector, then shows what was read (as a shown tab does). */
	private static void refresh(RefreshablePanel panel) throws Exception
	{
		panel.refreshFromHardware();
		onEdt(panel::refreshUI);
	}

	/** Waits until no tab refresh and no graph decorator read runs and the event queue is empty. */
	private static void settle() throws Exception
	{
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Refresh_") || t.getName().equals("DecoratorData_Thread")));
		onEdt(() -> { });
	}

	private static ControlToggleButton toggle(Container c, String id)
	{
		return findComponents(c, ControlToggleButton.class).stream().filter(b -> id.equals(b.getID())).findFirst().get();
	}

	private static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}
}
