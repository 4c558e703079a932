package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.afw.comm.SerialConnector;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.ptoolset.core.scan.ProjectorSerialScanResultDialog;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.scan.DeviceScanner;
import com.ralletor.util.ui.JIPPanel;
import com.ralletor.util.ui.NumericValidatingTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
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
		BaseApplication app = ProgramFixture.start();
		SwingUtilities.invokeAndWait(() -> app.activateModule(BaseApplication.getModuleByClassname("com.ralletor.ptoolset.config.ProjectionConfiguratorModule")));
		for (AbstractDeviceDataObject device : bean().getDevices())
		{
			bean().removeDevice(device);
		}
	}

	@Test
	void ethernetScanListsTheSimulatorOnlyAndChoosingItFillsTheAddress() throws Exception
	{
		int port = ProgramFixture.simulator().getPort();
		String ports = System.getProperty(DeviceScanner.PORTS_PROPERTY);
		System.setProperty(DeviceScanner.PORTS_PROPERTY, ProgramFixture.freePort() + "," + port);
		try
		{
			Window dialog = openFromAddMenu(TYPE, StandInDevicePropertyDialog.class);
			SwingUtilities.invokeLater(button(dialog, "xyz button device scan")::doClick);
			Window scan = showing(StandInProjectorScannerDialog.class);
			JTable table = find(scan, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(List.of("127.0.0.1", TYPE, "" + port), List.of(table.getValueAt(0, 0), table.getValueAt(0, 2), table.getValueAt(0, 3)));
			choose(scan, table);
			waitFor(() -> !scan.isShowing());
			assertEquals("127.0.0.1", find(dialog, JIPPanel.class).get(0).getIP());
			assertTrue(button(dialog, "ip address").isSelected());
			SwingUtilities.invokeAndWait(button(dialog, "Cancel")::doClick);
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
			Window dialog = openFromAddMenu(TYPE, StandInDevicePropertyDialog.class);
			SwingUtilities.invokeAndWait(() ->
			{
				button(dialog, "A device connected to a serial port:").doClick();
				find(dialog, JComboBox.class).stream().filter(c -> c.getItemCount() > 1 && "SIM2".equals(c.getItemAt(1))).findFirst().get().setSelectedItem("SIM2");
			});
			SwingUtilities.invokeLater(button(dialog, "xyz button device scan")::doClick);
			Window result = detect(showing(StandInSerialScannerDialog.class), 1, 3);
			JTable table = find(result, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(List.of("2", "SIM0000002"), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1)));
			choose(result, table);
			waitFor(() -> !result.isShowing());
			// OK adds, connects and reads the projector on the event thread
			SwingUtilities.invokeAndWait(button(dialog, "OK")::doClick);
			assertEquals(1, bean().getDevices().size());
			CommunicationDataObject comm = bean().getDevices().get(0).getCommunicationDAO();
			assertEquals(List.of("SIM2", 2), List.of(comm.getSerialPort(), comm.getAddress()));
			assertEquals("SIM0000002", bean().getDevices().get(0).getSetting("serial"));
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
		Window result = detect(openFromAddMenu(TYPE + ": scan serial port SIM1", StandInSerialScannerDialog.class), 1, 1);
		choose(result, find(result, JTable.class).get(0));
		// BlackAdder adds, reads, then selects it
		waitFor(() -> bean().getDevices().size() == 1 && CoreDesktop.getInstance().getSelectedDataObject() == bean().getDevices().get(0));
		AbstractDeviceDataObject added = bean().getDevices().get(0);
		assertEquals(TYPE + " (1)", added.getName());
		assertEquals(List.of("SIM1", 1), List.of(added.getCommunicationDAO().getSerialPort(), added.getCommunicationDAO().getAddress()));
		assertEquals("SIM0000001", added.getSetting("serial"));
		assertTrue(added.isDeviceConnected());
	}

	private static ToolsetConfigurationDataBean bean()
	{
		return WorkspaceManager.getInstance().getActiveConfiguration().getBean();
	}

	/** Configuration > Add device > mid venue > the item, then waits for the (modal) window it opens. */
	private static <T extends Window> T openFromAddMenu(String item, Class<T> type) throws Exception
	{
		JMenu add = (JMenu) item(ToolsetCoreModule.getConfigurationMenu(), "add.device");
		SwingUtilities.invokeLater(((JMenuItem) item((JMenu) item(add, "cat.proj.mid.venue"), item))::doClick);
		return showing(type);
	}

	/** Sets the address range of the serial scan dialog, starts the detection and waits for the result dialog. */
	private static Window detect(Window scan, int start, int range) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			List<NumericValidatingTextField> fields = find(scan, NumericValidatingTextField.class);
			fields.get(0).setValue(start);
			fields.get(1).setValue(range);
			button(scan, "Start detection").doClick();
		});
		return showing(ProjectorSerialScanResultDialog.class);
	}

	/** Selects the first row as a mouse would, then presses the dialog's select button. */
	private static void choose(Window dialog, JTable table) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			table.setRowSelectionInterval(0, 0);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		SwingUtilities.invokeLater(button(dialog, "filedlg action select")::doClick);
	}

	private static <T extends Window> T showing(Class<T> type) throws Exception
	{
		List<T> shown = new ArrayList<T>();
		waitFor(() ->
		{
			for (Window w : Window.getWindows())
			{
				if (type.isInstance(w) && w.isShowing())
				{
					shown.add(type.cast(w));
				}
			}
			return !shown.isEmpty();
		});
		return shown.get(0);
	}

	private static AbstractButton button(Container c, String text)
	{
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	private static Component item(JMenu menu, String text)
	{
		for (Component c : menu.getMenuComponents())
		{
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
			{
				return c;
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	private static <T> List<T> find(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			if (c instanceof Container)
			{
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
