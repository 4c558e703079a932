package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.communication.DMXSettingsPanel;
import com.ralletor.ptoolset.core.ui.communication.MoveToArtNetRangeDialog;
import com.ralletor.ptoolset.core.ui.communication.NetworkSettingsPanel;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configgraph.ConfigGraphPanel;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.net.IPConfig;
import com.ralletor.util.ui.JIPPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * J16 (advanced control dialog) and J17 (communication panels) against simulated projectors of their own.
 */
class AdvancedCommTest
{
	private SimulatedProjector sim;

	private StandInProjectorDataObject projector;

	@AfterEach
	void removeProjectorAndStopSimulator()
	{
		MessageDialog.setAutoAnswer(null);
		WorkspaceManager.getInstance().getActiveConfiguration().getBean().removeDevice(projector);
		sim.stop();
	}

	@Test
	void advancedControlSettingsReachTheProjectorAndReadBack() throws Exception
	{
		sim = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("J16", sim.getPort());
		StandInAdvancedControlDialog dialog = (StandInAdvancedControlDialog) GetUIExtension.getUI(projector,
				GetUIExtensionHook.UITYPE_PROJECTOR_ADVANCED_CONTROL);
		dialog.refreshFromHardware();
		SwingUtilities.invokeAndWait(dialog::refreshUI);
		assertTrue(button(dialog, "color blue").isSelected());
		SwingUtilities.invokeAndWait(() ->
		{
			button(dialog, "button minimum delay on").doClick();
			button(dialog, "color black").doClick();
		});
		assertArrayEquals(new int[] { 1 }, sim.getValue("", "CMD_READ_MINIMUM_DELAY"));
		assertArrayEquals(new int[] { 0, 0, 0 }, sim.getValue("", "CMD_READ_NO_SIGNAL_COLOR"));

		projector.setMinimumFrameDelay(false);
		projector.setNoSignalColor(Color.BLUE);
		dialog.refreshFromHardware();
		SwingUtilities.invokeAndWait(dialog::refreshUI);
		assertTrue(button(dialog, "button minimum delay on").isSelected());
		assertTrue(button(dialog, "color black").isSelected());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void fixedIpIsTheSimulatorsNetworkSettingAndAnIncompleteOneIsRefused() throws Exception
	{
		MessageDialog.setAutoAnswer(Boolean.TRUE);
		sim = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("J17", sim.getPort());
		NetworkSettingsPanel panel = find(new StandInCommunicationPanel(projector), NetworkSettingsPanel.class).get(0);
		panel.refreshFromHardware();
		List<JIPPanel> ip = find(panel, JIPPanel.class);
		SwingUtilities.invokeAndWait(() ->
		{
			panel.refreshUI();
			button(panel, "use the following IP address").doClick();
			ip.get(0).setIP("192.168.10.20");
			ip.get(1).setIP("255.255.255.0");
			ip.get(2).setIP("192.168.10.1");
			button(panel, "Apply").doClick();
		});
		int[] fixed = { 0, 192, 168, 10, 20, 255, 255, 255, 0, 192, 168, 10, 1 };
		assertArrayEquals(fixed, Arrays.copyOf(sim.getValue("", "CMD_READ_NETWORK_CONFIGURATION"), 13));
		assertEquals("127.0.0.1:" + sim.getPort(), projector.getCommunicationDAO().getConnectionString());
		assertTrue(projector.isDeviceConnected());

		SwingUtilities.invokeAndWait(() ->
		{
			find(ip.get(0), JTextField.class).get(3).setText("");
			button(panel, "Apply").doClick();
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
		DMXSettingsPanel panel = find(new StandInCommunicationPanel(projector), DMXSettingsPanel.class).get(0);
		SwingUtilities.invokeAndWait(panel::refreshFromHardware);
		JComboBox<?> mode = find(panel, JComboBox.class).get(0);
		assertFalse(mode.isEnabled());
		assertEquals(0, mode.getSelectedIndex());
		assertTrue(find(panel, JSpinner.class).get(0).isEnabled());
	}

	@Test
	void moveToArtNetRangeGivesAMovedProjectorItsNewConnectionThenKeepsTheLoopbackOne() throws Exception
	{
		Properties noArtNet = new Properties();
		noArtNet.setProperty("CMD_CHECK_SUPPORTED_NETWORK_CONFIGURATION_ARTNET", "u8:0");
		sim = new SimulatedProjector(noArtNet).start(0);
		projector = ProgramFixture.addProjector("Moved", sim.getPort());
		ApplyFactory.getInstance().retrieve(projector.getNetworkDAO());
		BaseApplication app = ProgramFixture.start();
		SwingUtilities.invokeAndWait(() -> app.activateModule(BaseApplication.getModuleByClassname("com.ralletor.ptoolset.config.ProjectionConfiguratorModule")));
		ConfigGraphPanel graph = CoreDesktop.getInstance().getConfigGraphPanel();
		for (int i = 0; i < 100 && graph.getGraphComponentFor(projector) == null; i++)
		{
			Thread.sleep(50);
		}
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
				button(MoveToArtNetRangeDialog.getInstance(), "OK").doClick();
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

	private static AbstractButton button(Container container, String text)
	{
		for (AbstractButton b : find(container, AbstractButton.class))
		{
			if (text.equals(b.getText()))
			{
				return b;
			}
		}
		throw new AssertionError("no button " + text);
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
}
