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
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Scans through the running program: the Ethernet and serial scans of the device property dialog's connection panel,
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
		String addresses = System.getProperty(DeviceScanner.ADDRESSES_PROPERTY);
		System.setProperty(DeviceScanner.ADDRESSES_PROPERTY, "127.0.0.1:" + ProgramFixture.freePort() + ",127.0.0.1:" + port);
		try
		{
			Window dialog = openFromAddDeviceMenu("cat.proj.mid.venue", TYPE, StandInDevicePropertyDialog.class);
			SwingUtilities.invokeLater(buttonWithText(dialog, "xyz button device scan")::doClick);
			Window scan = showingWindow(StandInProjectorScannerDialog.class);
			JTable table = findComponents(scan, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(List.of("127.0.0.1", TYPE, "" + port), List.of(table.getValueAt(0, 0), table.getValueAt(0, 2), table.getValueAt(0, 3)));
			choose(scan, table, 1);
			waitFor(() -> !scan.isShowing());
			assertEquals("127.0.0.1", findComponents(dialog, JIPPanel.class).get(0).getIP());
			assertTrue(buttonWithText(dialog, "ip address").isSelected());
			SwingUtilities.invokeAndWait(buttonWithText(dialog, "Cancel")::doClick);
		}
		finally
		{
			System.setProperty(DeviceScanner.ADDRESSES_PROPERTY, addresses);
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
			choose(result, table, 1);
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
	void serialScanCancelledCanBeClosedAndDetectsAgain() throws Exception
	{
		Window scan = openFromAddDeviceMenu("cat.proj.mid.venue", TYPE + ": scan serial port SIM1", StandInSerialScannerDialog.class);
		SwingUtilities.invokeAndWait(() ->
		{
			findComponents(scan, NumericValidatingTextField.class).get(1).setValue(10);
			buttonWithText(scan, "Start detection").doClick();
			buttonWithText(scan, "button cancel").doClick();
		});
		waitFor(() -> findComponents(scan, JButton.class).stream().anyMatch(b -> "button close".equals(b.getText()) && b.isEnabled()));
		Window result = detect(scan, 1, 1);
		assertEquals("1", findComponents(result, JTable.class).get(0).getValueAt(0, 0));
		SwingUtilities.invokeAndWait(() ->
		{
			result.dispose();
			scan.dispose();
		});
	}

	@Test
	void scanEntriesAddEachProjectorChosenOnceAtItsOwnAddressThroughBlackAdder() throws Exception
	{
		List<String> addresses = ProgramFixture.protocolPortAddresses();
		String property = System.getProperty(DeviceScanner.ADDRESSES_PROPERTY);
		System.setProperty(DeviceScanner.ADDRESSES_PROPERTY, String.join(",", addresses));
		try
		{
			Window scan = openFromAddDeviceMenu("cat.proj.mid.venue", TYPE + ": scan network", StandInProjectorScannerDialog.class);
			JTable table = findComponents(scan, JTable.class).get(0);
			assertEquals(2, table.getRowCount());
			choose(scan, table, 2);
			// BlackAdder adds and reads both, each connected to the simulator at its address, then selects one
			waitFor(() -> ProgramFixture.activeConfiguration().getDevices().size() == 2
					&& ProgramFixture.activeConfiguration().getDevices().contains(CoreDesktop.getInstance().getSelectedDataObject()));
		}
		finally
		{
			System.setProperty(DeviceScanner.ADDRESSES_PROPERTY, property);
		}
		for (AbstractDeviceDataObject added : ProgramFixture.activeConfiguration().getDevices())
		{
			String where = added.getCommunicationDAO().getConnectionString();
			assertTrue(addresses.contains(where), where);
			assertEquals(serialNumber(StandInProjectorPlugin.getSimulators().get(where)), added.getSetting("serial"));
		}
		assertEquals(2, ProgramFixture.activeConfiguration().getDevices().stream().map(d -> d.getCommunicationDAO().getConnectionString()).distinct().count());

		Window result = detect(openFromAddDeviceMenu("cat.proj.mid.venue", TYPE + ": scan serial port SIM1", StandInSerialScannerDialog.class), 1, 1);
		choose(result, findComponents(result, JTable.class).get(0), 1);
		waitFor(() -> ProgramFixture.activeConfiguration().getDevices().size() == 3);
		AbstractDeviceDataObject added = ProgramFixture.activeConfiguration().getDevices().get(2);
		assertEquals(List.of("SIM1", 1), List.of(added.getCommunicationDAO().getSerialPort(), added.getCommunicationDAO().getAddress()));
		waitFor(() -> serialNumber(StandInProjectorPlugin.getSimulators().get("SIM1")).equals(added.getSetting("serial")));
	}

	private static String serialNumber(SimulatedProjector simulator)
	{
		return Barco_LCDDLP_Command.convertCString(simulator.getValue("", "CMD_READ_PROJECTOR_SERIAL_NUMBER"));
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

	/** Selects the first rows as a mouse would, then presses the dialog's select button. */
	private static void choose(Window dialog, JTable table, int rows) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			table.setRowSelectionInterval(0, rows - 1);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		SwingUtilities.invokeLater(buttonWithText(dialog, "filedlg action select")::doClick);
	}
}
