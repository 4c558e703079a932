package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.communication.DMXSettingsPanel;
import com.ralletor.ptoolset.core.ui.communication.MoveToArtNetRangeDialog;
import com.ralletor.ptoolset.core.ui.communication.NetworkSettingsPanel;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configgraph.ConfigGraphPanel;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.net.IPConfig;
import com.ralletor.util.ui.JIPPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The advanced control dialog and the communication panels against simulated projectors of their own.
 */
class AdvancedCommTest
{
	private SimulatedProjector sim;

	private StandInProjectorDataObject projector;

	@AfterEach
	void removeProjectorAndStopSimulator()
	{
		MessageDialog.setAutoAnswer(null);
		ProgramFixture.activeConfiguration().removeDevice(projector);
		sim.stop();
	}

	@Test
	void advancedControlSettingsReachTheProjectorAndReadBack() throws Exception
	{
		sim = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("Advanced projector", sim.getPort());
		StandInAdvancedControlDialog dialog = (StandInAdvancedControlDialog) GetUIExtension.getUI(projector,
				GetUIExtensionHook.UITYPE_PROJECTOR_ADVANCED_CONTROL);
		dialog.refreshFromHardware();
		SwingUtilities.invokeAndWait(dialog::refreshUI);
		assertTrue(buttonWithText(dialog, "color blue").isSelected());
		SwingUtilities.invokeAndWait(() ->
		{
			buttonWithText(dialog, "button minimum delay on").doClick();
			buttonWithText(dialog, "color black").doClick();
		});
		assertArrayEquals(new int[] { 1 }, sim.getValue("", "CMD_READ_MINIMUM_DELAY"));
		assertArrayEquals(new int[] { 0, 0, 0 }, sim.getValue("", "CMD_READ_NO_SIGNAL_COLOR"));

		projector.setMinimumFrameDelay(false);
		projector.setNoSignalColor(Color.BLUE);
		dialog.refreshFromHardware();
		SwingUtilities.invokeAndWait(dialog::refreshUI);
		assertTrue(buttonWithText(dialog, "button minimum delay on").isSelected());
		assertTrue(buttonWithText(dialog, "color black").isSelected());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void fixedIpIsTheSimulatorsNetworkSettingAndAnIncompleteOneIsRefused() throws Exception
	{
		MessageDialog.setAutoAnswer(Boolean.TRUE);
		sim = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("Communication projector", sim.getPort());
		NetworkSettingsPanel panel = findComponents(new StandInCommunicationPanel(projector), NetworkSettingsPanel.class).get(0);
		panel.refreshFromHardware();
		List<JIPPanel> ip = findComponents(panel, JIPPanel.class);
		SwingUtilities.invokeAndWait(() ->
		{
			panel.refreshUI();
			buttonWithText(panel, "use the following IP address").doClick();
			ip.get(0).setIP("192.168.10.20");
			ip.get(1).setIP("255.255.255.0");
			ip.get(2).setIP("192.168.10.1");
			buttonWithText(panel, "Apply").doClick();
		});
		int[] fixed = { 0, 192, 168, 10, 20, 255, 255, 255, 0, 192, 168, 10, 1 };
		assertArrayEquals(fixed, Arrays.copyOf(sim.getValue("", "CMD_READ_NETWORK_CONFIGURATION"), 13));
		assertEquals("127.0.0.1:" + sim.getPort(), projector.getCommunicationDAO().getConnectionString());
		assertTrue(projector.isDeviceConnected());

		SwingUtilities.invokeAndWait(() ->
		{
			findComponents(ip.get(0), JTextField.class).get(3).setText("");
			buttonWithText(panel, "Apply").doClick();
		});
		assertArrayEquals(fixed, Arrays.copyOf(sim.getValue("", "CMD_READ_NETWORK_CONFIGURATION"), 13));
	}

	@Test
	void nackedDmxModeReadDisablesTheModeInput() throws Exception
	{
		Properties nack = new Properties();
		nack.setProperty("nack", "CMD_DMX_READ_MODE");
		sim = new SimulatedProjector(nack).start(0);
		projector = ProgramFixture.addProjector("DMX", sim.getPort());
		DMXSettingsPanel panel = findComponents(new StandInCommunicationPanel(projector), DMXSettingsPanel.class).get(0);
		SwingUtilities.invokeAndWait(panel::refreshFromHardware);
		// the first is the DMX priority
		JComboBox<?> mode = findComponents(panel, JComboBox.class).get(1);
		assertFalse(mode.isEnabled());
		assertEquals(0, mode.getSelectedIndex());
		assertTrue(findComponents(panel, JSpinner.class).get(0).isEnabled());
	}

	@Test
	void moveToArtNetRangeGivesAMovedProjectorItsNewConnectionThenKeepsTheLoopbackOne() throws Exception
	{
		Properties noArtNet = new Properties();
		noArtNet.setProperty("CMD_CHECK_SUPPORTED_NETWORK_CONFIGURATION_ARTNET", "u8:0");
		sim = new SimulatedProjector(noArtNet).start(0);
		projector = ProgramFixture.addProjector("Moved", sim.getPort());
		ApplyFactory.getInstance().retrieve(projector.getNetworkDAO());
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		ConfigGraphPanel graph = CoreDesktop.getInstance().getConfigGraphPanel();
		waitFor(() -> graph.getGraphComponentFor(projector) != null);
		List<String> connections = new ArrayList<String>();
		projector.addChangeListener(e ->
		{
			if (e.getNewValue() instanceof CommunicationDataObject)
			{
				connections.add(((CommunicationDataObject) e.getNewValue()).getConnectionString());
			}
		});
		String loopback = "127.0.0.1:" + sim.getPort();
		MessageDialog.setAutoAnswer(Boolean.TRUE);
		IPConfig.IPAddressMode mode = IPConfig.getIpAddressMode();
		String[] pc = { IPConfig.getIpAddress(), IPConfig.getSubnetMask(), IPConfig.getDefaultGateway() };
		try
		{
			SwingUtilities.invokeAndWait(() ->
			{
				graph.selectDevice(projector);
				buttonWithText(MoveToArtNetRangeDialog.getInstance(), "OK").doClick();
			});
		}
		finally
		{
			IPConfig.setIpAddress(mode, pc[0], pc[1], pc[2]);
		}
		// the Art-Net address from the MAC address 02:00:00:00:00:01 and OEM code 2080 is the simulator's network setting
		int[] moved = { 0, 2, 40, 0, 1, 255, 0, 0, 0, 2, 40, 0, 1 };
		assertArrayEquals(moved, Arrays.copyOf(sim.getValue("", "CMD_READ_NETWORK_CONFIGURATION"), 13));
		assertEquals("2.40.0.1", projector.getNetworkDAO().getIPAddress());
		// the new connection was tried (the stand-in connector refuses any host but 127.0.0.1), then the old one came back
		assertEquals(List.of("2.40.0.1:" + sim.getPort(), loopback), connections);
		assertEquals(loopback, projector.getCommunicationDAO().getConnectionString());
		assertTrue(projector.isDeviceConnected());
	}
}
