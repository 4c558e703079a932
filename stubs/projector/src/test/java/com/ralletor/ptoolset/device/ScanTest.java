package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.openFromAddDeviceMenu;
import static com.ralletor.ptoolset.device.Ui.showingWindow;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.afw.comm.SerialConnector;
import com.ralletor.ptoolset.core.scan.ProjectorSerialScanResultDialog;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.scan.DeviceScanner;
import com.ralletor.util.ui.JIPPanel;
import com.ralletor.util.ui.NumericValidatingTextField;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J18 through the running program: the Ethernet and serial scans of the device property dialog's connection panel,
 * and the scan entries of the Add device menu that add the projector chosen through BlackAdder.
 */
class ScanTest
{
	private static final String TYPE = StandInProjectorDataObject.TYPE;

	@BeforeEach
	void emptyConfiguration() throws Exception
	{
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		ProgramFixture.emptyActiveConfiguration();
	}

	@Test
	void ethernetScanListsTheSimulatorOnlyAndChoosingItFillsTheAddress() throws Exception
	{
		int port = ProgramFixture.simulator().getPort();
		String ports = System.getProperty(DeviceScanner.PORTS_PROPERTY);
		System.setProperty(DeviceScanner.PORTS_PROPERTY, ProgramFixture.freePort() + "," + port);
		try
		{
			Window dialog = openFromAddDeviceMenu("cat.proj.mid.venue", TYPE, StandInDevicePropertyDialog.class);
			SwingUtilities.invokeLater(buttonWithText(dialog, "xyz button device scan")::doClick);
			Window scan = showingWindow(StandInProjectorScannerDialog.class);
			JTable table = findComponents(scan, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(List.of("127.0.0.1", TYPE, "" + port), List.of(table.getValueAt(0, 0), table.getValueAt(0, 2), table.getValueAt(0, 3)));
			choose(scan, table);
			waitFor(() -> !scan.isShowing());
			assertEquals("127.0.0.1", findComponents(dialog, JIPPanel.class).get(0).getIP());
			assertTrue(buttonWithText(dialog, "ip address").isSelected());
			SwingUtilities.invokeAndWait(buttonWithText(dialog, "Cancel")::doClick);
		}
		finally
		{
			System.setProperty(DeviceScanner.PORTS_PROPERTY, ports);
		}
	}

	@Test
	void serialScanOfAddressesOneToThreeFindsTheProjectorAtItsAddress() throws Exception
	{
		Properties second = new Properties();
		second.setProperty("CMD_READ_ADDRESS", "u8:2");
		second.setProperty("CMD_READ_PROJECTOR_SERIAL_NUMBER", "str:SIM0000002");
		SimulatedProjector simulator = new SimulatedProjector(second).start(0);
		String ports = System.getProperty(SerialConnector.PORTS_PROPERTY);
		System.setProperty(SerialConnector.PORTS_PROPERTY, ports + ",SIM2=" + simulator.getPort());
		try
		{
			Window dialog = openFromAddDeviceMenu("cat.proj.mid.venue", TYPE, StandInDevicePropertyDialog.class);
			SwingUtilities.invokeAndWait(() ->
			{
				buttonWithText(dialog, "A device connected to a serial port:").doClick();
				findComponents(dialog, JComboBox.class).stream().filter(c -> c.getItemCount() > 1 && "SIM2".equals(c.getItemAt(1))).findFirst().get().setSelectedItem("SIM2");
			});
			SwingUtilities.invokeLater(buttonWithText(dialog, "xyz button device scan")::doClick);
			Window result = detect(showingWindow(StandInSerialScannerDialog.class), 1, 3);
			JTable table = findComponents(result, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(List.of("2", "SIM0000002"), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1)));
			choose(result, table);
			waitFor(() -> !result.isShowing());
			// OK adds, connects and reads the projector on the event thread
			SwingUtilities.invokeAndWait(buttonWithText(dialog, "OK")::doClick);
			assertEquals(1, ProgramFixture.activeConfiguration().getDevices().size());
			CommunicationDataObject comm = ProgramFixture.activeConfiguration().getDevices().get(0).getCommunicationDAO();
			assertEquals(List.of("SIM2", 2), List.of(comm.getSerialPort(), comm.getAddress()));
			assertEquals("SIM0000002", ProgramFixture.activeConfiguration().getDevices().get(0).getSetting("serial"));
		}
		finally
		{
			System.setProperty(SerialConnector.PORTS_PROPERTY, ports);
			simulator.stop();
		}
	}

	@Test
	void scanEntryAddsTheProjectorChosenThroughBlackAdder() throws Exception
	{
		Window result = detect(openFromAddDeviceMenu("cat.proj.mid.venue", TYPE + ": scan serial port SIM1", StandInSerialScannerDialog.class), 1, 1);
		choose(result, findComponents(result, JTable.class).get(0));
		// BlackAdder adds, reads, then selects it
		waitFor(() -> ProgramFixture.activeConfiguration().getDevices().size() == 1 && CoreDesktop.getInstance().getSelectedDataObject() == ProgramFixture.activeConfiguration().getDevices().get(0));
		AbstractDeviceDataObject added = ProgramFixture.activeConfiguration().getDevices().get(0);
		assertEquals(TYPE + " (1)", added.getName());
		assertEquals(List.of("SIM1", 1), List.of(added.getCommunicationDAO().getSerialPort(), added.getCommunicationDAO().getAddress()));
		assertEquals("SIM0000001", added.getSetting("serial"));
		assertTrue(added.isDeviceConnected());
	}

	/** Sets the address range of the serial scan dialog, starts the detection and waits for the result dialog. */
	private static Window detect(Window scan, int start, int range) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			List<NumericValidatingTextField> fields = findComponents(scan, NumericValidatingTextField.class);
			fields.get(0).setValue(start);
			fields.get(1).setValue(range);
			buttonWithText(scan, "Start detection").doClick();
		});
		return showingWindow(ProjectorSerialScanResultDialog.class);
	}

	/** Selects the first row as a mouse would, then presses the dialog's select button. */
	private static void choose(Window dialog, JTable table) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			table.setRowSelectionInterval(0, 0);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		SwingUtilities.invokeLater(buttonWithText(dialog, "filedlg action select")::doClick);
	}
}
