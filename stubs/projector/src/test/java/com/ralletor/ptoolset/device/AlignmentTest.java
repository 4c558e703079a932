package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.propertiesContent;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ui.aligment.BlankingManipulationPanel;
import com.ralletor.ptoolset.core.ui.aligment.KeystonePanel;
import com.ralletor.ptoolset.core.ui.aligment.KeystoneSlider;
import com.ralletor.ptoolset.core.ui.aligment.ScenergixManipulationPanel;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.util.ui.JValueSpinnerSlider;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Color;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Alignment through the running program: the Alignment tab of a projector's properties (keystone, blanking, Scenergix, P7
 * colour) against its own simulated projector, and the white point rule as the P7 side panel uses it.
 */
class AlignmentTest
{
	private static SimulatedProjector sim;
	private static StandInProjectorDataObject projector;
	private static StandInAlignmentPanel alignment;
	private static JTabbedPane subTabs;

	@BeforeAll
	static void showAlignmentTab() throws Exception
	{
		Properties values = new Properties();
		values.setProperty("CMD_BLANK_READ_BOTTOM", "u16:12");
		values.setProperty("CMD_SCENERGIX_STATUS_READ", "u8:1");
		values.setProperty("CMD_SCENERGIX_BLACK_LEVEL_READ_RED", "u8:5");
		values.setProperty("CMD_READ_P7_TCGD_4", "str:custom.tcgd");
		values.setProperty("files./tcgd/", "native.tcgd|custom.tcgd");
		sim = new SimulatedProjector(values).start(0);
		// no question may block: leaving the P7 panel with changes reverts them
		MessageDialog.setAutoAnswer(Boolean.FALSE);
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		projector = ProgramFixture.addProjector("Aligned", sim.getPort());
		clickGraphComponent(projector, 1, 0);
		StandInConfigurationPanel panel = propertiesContent(StandInConfigurationPanel.class);
		SwingUtilities.invokeAndWait(() -> panel.getCategoryChooser().selectItem("Image alignment"));
		alignment = findComponents(panel, StandInAlignmentPanel.class).get(0);
		subTabs = findComponents(alignment, JTabbedPane.class).get(0);
		// the page has read every alignment panel from the projector once the blanking shows the projector's bottom edge
		waitFor(() -> spinners(BlankingManipulationPanel.class).get(3).getValueAsInt() == 12);
	}

	@AfterAll
	static void removeProjector() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> subTabs.setSelectedIndex(0));
		MessageDialog.setAutoAnswer(null);
		ProgramFixture.activeConfiguration().removeDevice(projector);
		sim.stop();
	}

	@Test
	void keystoneWritesOneDirectionAndReadsBothBack() throws Exception
	{
		List<KeystoneSlider> sliders = findComponents(alignment, KeystoneSlider.class);
		SwingUtilities.invokeAndWait(() -> sliders.get(0).getSlider().setValue(50));
		assertArrayEquals(new int[] { 0, 50 }, sim.getValue("", "CMD_KEYSTONE_READ"));

		KeystonePanel panel = findComponents(alignment, KeystonePanel.class).get(0);
		panel.refreshFromHardware();
		SwingUtilities.invokeAndWait(panel::refreshUI);
		assertEquals(50, sliders.get(0).getValue());
		assertEquals(0, sliders.get(1).getValue());

		// a vertical correction (the device's own command) centres the horizontal one
		SwingUtilities.invokeAndWait(() -> sliders.get(1).getSlider().setValue(-40));
		assertArrayEquals(new int[] { 0xFF, 0xD8 }, sim.getValue("", "CMD_KEYSTONE_VERTICAL_READ"));
		assertArrayEquals(new int[] { 0, 0 }, sim.getValue("", "CMD_KEYSTONE_READ"));
	}

	@Test
	void blankingWritesAnEdge() throws Exception
	{
		// read: the page waited for the projector's bottom edge (showAlignmentTab)
		SwingUtilities.invokeAndWait(() -> spinners(BlankingManipulationPanel.class).get(0).setValue(20));
		assertArrayEquals(new int[] { 0, 20 }, sim.getValue("", "CMD_BLANK_READ_TOP"));
	}

	@Test
	void scenergixStatusEdgesAndLinkedBlackLevels() throws Exception
	{
		ScenergixManipulationPanel panel = findComponents(alignment, ScenergixManipulationPanel.class).get(0);
		assertTrue(buttonWithText(panel, "Enabled").isSelected());
		SwingUtilities.invokeAndWait(() -> buttonWithText(panel, "Show alignment lines").doClick());
		assertArrayEquals(new int[] { 3 }, sim.getValue("", "CMD_SCENERGIX_STATUS_READ"));

		SwingUtilities.invokeAndWait(() -> spinners(ScenergixManipulationPanel.class).get(1).setValue(40));
		assertArrayEquals(new int[] { 0, 40 }, sim.getValue("", "CMD_SCENERGIX_SIZE_READ_LEFT"));

		// red 5 -> 7 with the colours linked: green and blue follow by the same step
		SwingUtilities.invokeAndWait(() -> findComponents(panel, JValueSpinnerSlider.class).get(0).setValue(7));
		assertArrayEquals(new int[] { 7 }, sim.getValue("", "CMD_SCENERGIX_BLACK_LEVEL_READ_RED"));
		assertArrayEquals(new int[] { 2 }, sim.getValue("", "CMD_SCENERGIX_BLACK_LEVEL_READ_GREEN"));
		assertArrayEquals(new int[] { 2 }, sim.getValue("", "CMD_SCENERGIX_BLACK_LEVEL_READ_BLUE"));
	}

	@Test
	void p7EnabledTargetSavedToFileAndRevertedOnHide() throws Exception
	{
		StandInColorGraphPanel p7 = showP7();
		assertArrayEquals(new int[] { 1 }, sim.getValue("", "CMD_READ_P7_TCGD_ENABLE"));
		assertEquals(6400, p7.getGraphDataObject().getDataPoint("edit", Color.RED).getX());
		assertEquals(6500, p7.getGraphDataObject().getDataPoint("measure", Color.RED).getX());
		assertEquals("custom.tcgd", findComponents(p7, JTextField.class).stream().filter(f -> !f.isEditable()).findFirst().get().getText());

		// red target x 0.6300 (inside the native gamut): written and saved to the target file
		SwingUtilities.invokeAndWait(() -> findComponents(p7, JSpinner.class).get(0).setValue(0.63));
		assertEquals(6300, p7Word(0));
		assertTrue(p7.hasChanged());

		// the projector's table changes meanwhile; leaving the panel (answer: don't save) reloads the target file
		int[] redX = { 1, 6000 >> 8, 6000 & 0xFF };
		sim.handle(new Barco_LCDDLP_Command(0, concat(Barco_LCDDLP_Constants.CMD_WRITE_P7_TCGD_3, redX)));
		SwingUtilities.invokeAndWait(() -> subTabs.setSelectedIndex(0));
		assertFalse(p7.hasChanged());
		assertEquals(6300, p7Word(0));
	}

	@Test
	void whitePointFollowsColourTemperatureOnTrack() throws Exception
	{
		StandInColorGraphPanel p7 = showP7();
		JComboBox<?> temperatures = findComponents(p7, JComboBox.class).get(0);
		SwingUtilities.invokeAndWait(() -> buttonWithText(p7, "use colortemperature traject").doClick());
		// CIE 1931 Planckian locus: 3200 K (0.4234, 0.3990), 6500 K (0.3135, 0.3236); ten-thousandths, +-10
		SwingUtilities.invokeAndWait(() -> temperatures.setSelectedItem("3200"));
		assertEquals(4234, p7Word(18), 10);
		assertEquals(3990, p7Word(19), 10);
		SwingUtilities.invokeAndWait(() -> temperatures.setSelectedItem("6500"));
		assertEquals(3135, p7Word(18), 10);
		assertEquals(3236, p7Word(19), 10);

		// x beyond the track's cold end stops at 9300 K (0.2848, 0.2932), which the panel names
		SwingUtilities.invokeAndWait(() -> findComponents(p7, JSpinner.class).get(6).setValue(0.2));
		assertEquals(2848, p7Word(18), 10);
		assertEquals(2932, p7Word(19), 10);
		assertEquals("9300", temperatures.getSelectedItem());
	}

	/** Shows the P7 sub-tab, enables full screen colour temperature (P7) and waits for the targets read back. */
	private static StandInColorGraphPanel showP7() throws Exception
	{
		StandInColorGraphPanel p7 = findComponents(alignment, StandInColorGraphPanel.class).get(0);
		SwingUtilities.invokeAndWait(() ->
		{
			subTabs.setSelectedIndex(subTabs.indexOfTab("P7 colour"));
			buttonWithText(p7, "Color temperature full screen").doClick();
		});
		waitFor(() -> findComponents(p7, JTabbedPane.class).get(0).isVisible() && findComponents(p7, JSpinner.class).get(0).isEnabled());
		return p7;
	}

	/** @return word i (two bytes) of the simulator's P7 target table */
	private static int p7Word(int i)
	{
		int[] table = sim.getValue("", "CMD_READ_P7_TCGD_1");
		return (table[2 * i] << 8) | table[2 * i + 1];
	}

	private static int[] concat(int[] a, int[] b)
	{
		int[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/** @return the edge spinners (top, left, right, bottom) of the alignment panel of a type */
	private static List<ToolsetSpinner> spinners(Class<? extends Container> panelType)
	{
		return findComponents(findComponents(alignment, panelType).get(0), ToolsetSpinner.class);
	}
}
