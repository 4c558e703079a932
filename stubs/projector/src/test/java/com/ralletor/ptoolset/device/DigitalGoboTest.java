package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithTextOrToolTip;
import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.openFromAddDeviceMenu;
import static com.ralletor.ptoolset.device.Ui.propertiesContent;
import static com.ralletor.ptoolset.device.Ui.showingWindowHolding;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.ptoolset.core.comm.DigitalGoboCommConstants;
import com.ralletor.ptoolset.core.data.dao.AbstractDigitalGoboDataObject;
import com.ralletor.ptoolset.core.data.dao.DMXValuesDataObject;
import com.ralletor.ptoolset.core.readwriter.DMXValuesReadWriter;
import com.ralletor.ptoolset.core.ui.dmx.datafiles.DMXDataFilePanel;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.dmx.DMXValue;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.DataObjectManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.util.ui.JIPPanel;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A digital gobo added through Configuration > Add device, its DMX values read and written against the simulator
 * (also with the old read command), and the DMX data files panel on the workspace's dmx folder.
 */
class DigitalGoboTest
{
	private static final String TYPE = StandInDigitalGoboDataObject.TYPE;

	@Test
	void goboAddedThroughDialogShowsValuesReadFromAndWrittenToSimulator() throws Exception
	{
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		ProgramFixture.emptyActiveConfiguration();
		ToolsetConfigurationDataBean bean = ProgramFixture.activeConfiguration();
		SimulatedProjector simulator = ProgramFixture.simulator();
		simulator.handle(new Barco_LCDDLP_Command(0, DigitalGoboCommConstants.CMD_HANDLE_DMX, new int[] { 0, 2, 0, 2, 77 }));

		StandInDevicePropertyDialog dialog = openFromAddDeviceMenu("cat.proj.digital.gobo", TYPE, StandInDevicePropertyDialog.class);
		SwingUtilities.invokeAndWait(() ->
		{
			buttonWithTextOrToolTip(dialog, "ip address").doClick();
			findComponents(dialog, JIPPanel.class).get(0).setIP("127.0.0.1");
			buttonWithTextOrToolTip(dialog, "OK").doClick();
		});
		waitFor(() -> !dialog.isShowing());
		StandInDigitalGoboDataObject gobo = (StandInDigitalGoboDataObject) bean.getDeviceWithName("Gobo 1");
		assertTrue(gobo.isDeviceConnected());

		clickGraphComponent(gobo, 2, 0);
		StandInDigitalGoboConfigurationPanel panel = propertiesContent(StandInDigitalGoboConfigurationPanel.class);
		assertEquals(1, findComponents(panel, DMXDataFilePanel.class).size());
		JTable table = findComponents(panel, JTable.class).get(0);
		waitFor(() -> Integer.valueOf(77).equals(table.getValueAt(1, 1)));
		SwingUtilities.invokeAndWait(() -> table.setValueAt(200, 2, 1));
		assertEquals(200, simulator.getDMXValues(3, 3)[0]);
		bean.removeDevice(gobo);
	}

	@Test
	void valuesReadWithOldCommandWhenDeviceRefusesTheNewOne() throws Exception
	{
		Properties refusing = new Properties();
		refusing.setProperty("nack", "CMD_READ_DMX");
		SimulatedProjector simulator = new SimulatedProjector(refusing).start(0);
		try
		{
			StandInDigitalGoboDataObject gobo = connectedGobo(simulator);
			DMXValuesDataObject dmxValues = gobo.getDMXValuesDAO();
			dmxValues.setDMXValues(1, List.of(DMXValue.valueOf(5), DMXValue.valueOf(250), DMXValue.valueOf(17)));
			ApplyFactory.getInstance().apply(dmxValues, "values");
			assertArrayEquals(new int[] { 5, 250, 17 }, simulator.getDMXValues(1, 3));

			assertTrue(new DMXValuesReadWriter().readDMXValues(gobo, 1, 3).isEmpty());
			dmxValues.reset(1, 3);
			ApplyFactory.getInstance().retrieve(dmxValues);
			assertEquals("005, 250, 017", dmxValues.getValuesAsString());
		}
		finally
		{
			simulator.stop();
		}
	}

	@Test
	void savedDMXFileIsListedAndAppliesBackButOtherFilesAreNotListed() throws Exception
	{
		SimulatedProjector simulator = new SimulatedProjector().start(0);
		try
		{
			StandInDigitalGoboDataObject gobo = connectedGobo(simulator);
			File dmxFolder = new File(WorkspaceManager.getInstance().getActiveWorkspace(), "dmx");
			dmxFolder.mkdirs();
			Files.writeString(new File(dmxFolder, "notes.txt").toPath(), "not dmx\ndmx= 1, 2\n");
			List<DMXValue> saved = new ArrayList<DMXValue>();
			List<DMXValue> zeros = new ArrayList<DMXValue>();
			int[] expected = new int[StandInDigitalGoboDataObject.CHANNELS];
			int[] preset = new int[4 + expected.length];
			preset[1] = 1;
			preset[3] = expected.length;
			for (int i = 0; i < expected.length; i++)
			{
				expected[i] = 15 * (i + 1);
				preset[4 + i] = expected[i];
				saved.add(DMXValue.valueOf(expected[i]));
				zeros.add(DMXValue.valueOf(0));
			}
			simulator.handle(new Barco_LCDDLP_Command(0, DigitalGoboCommConstants.CMD_HANDLE_DMX, preset));
			StandInDigitalGoboConfigurationPanel[] panel = new StandInDigitalGoboConfigurationPanel[1];
			SwingUtilities.invokeAndWait(() -> panel[0] = new StandInDigitalGoboConfigurationPanel(gobo));
			StandInDigitalGoboConfigurationPanel.ValuesPanel values = findComponents(panel[0], StandInDigitalGoboConfigurationPanel.ValuesPanel.class).get(0);
			DMXDataFilePanel files = findComponents(panel[0], DMXDataFilePanel.class).get(0);
			JList<?> list = findComponents(files, JList.class).get(0);
			// the shown tab reads the values from the gobo
			waitFor(() -> saved.equals(values.getDataModel().getValues()));

			SwingUtilities.invokeLater(() -> buttonWithTextOrToolTip(files, "Save current DMX status to file").doClick());
			JFileChooser chooser = findComponents((Container) showingWindowHolding(JFileChooser.class), JFileChooser.class).get(0);
			SwingUtilities.invokeAndWait(() ->
			{
				chooser.setSelectedFile(new File(dmxFolder, "scene"));
				chooser.approveSelection();
			});
			waitFor(() -> list.getModel().getSize() == 1);
			assertEquals("scene", ((File) list.getModel().getElementAt(0)).getName());

			SwingUtilities.invokeAndWait(() ->
			{
				values.getDataModel().setValues(1, zeros);
				list.setSelectedIndex(0);
				buttonWithTextOrToolTip(files, "Apply selected DMX file").doClick();
			});
			assertArrayEquals(expected, simulator.getDMXValues(1, expected.length));
			assertEquals(saved, values.getDataModel().getValues());

			SwingUtilities.invokeAndWait(() ->
			{
				list.setSelectedIndex(0);
				buttonWithTextOrToolTip(files, "Remove file").doClick();
			});
			assertFalse(new File(dmxFolder, "scene").exists());
			assertEquals(0, list.getModel().getSize());
		}
		finally
		{
			simulator.stop();
		}
	}

	/** A gobo of the stand-in type from the "digigobo" factory, connected to a simulator (not in the configuration). */
	private static StandInDigitalGoboDataObject connectedGobo(SimulatedProjector simulator) throws Exception
	{
		ProgramFixture.start();
		StandInDigitalGoboDataObject gobo = (StandInDigitalGoboDataObject) DataObjectManager.getInstance().createDeviceInstance(AbstractDigitalGoboDataObject.TAGNAME, TYPE);
		gobo.setOfflineValues();
		CommunicationDataObject comm = new CommunicationDataObject();
		comm.setEthernetSettings("127.0.0.1", simulator.getPort());
		gobo.setCommunicationDAO(comm);
		gobo.connectDevice();
		return gobo;
	}
}
