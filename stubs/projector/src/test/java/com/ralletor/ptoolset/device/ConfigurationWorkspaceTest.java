package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.graphComponentFor;
import static com.ralletor.ptoolset.device.Ui.menuItemWithText;
import static com.ralletor.ptoolset.device.Ui.openFromAddDeviceMenu;
import static com.ralletor.ptoolset.device.Ui.propertiesContent;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.ptoolset.core.data.dao.ImageProcessorDataObject;
import com.ralletor.ptoolset.core.ui.ProjectorRuntimePanel;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.ui.ToolsetValidatingTextField;
import com.ralletor.util.ui.JIPPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Configuration workspace through the running program: the Configuration menu's Add and Remove entries, the graph's mouse actions and
 * popup, the properties section, and the workspace written and read back.
 */
class ConfigurationWorkspaceTest
{
	private static final String TYPE = StandInProjectorDataObject.TYPE;

	private BaseApplication app;

	@BeforeEach
	void emptyConfigurationWorkspace() throws Exception
	{
		app = ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		ProgramFixture.emptyActiveConfiguration();
	}

	@Test
	void addThroughMenuAndDialogRefusesEmptyNameAndDuplicateAddress() throws Exception
	{
		StandInDevicePropertyDialog dialog = openFromAddDeviceMenu("cat.proj.mid.venue", TYPE, StandInDevicePropertyDialog.class);
		SwingUtilities.invokeAndWait(() ->
		{
			findComponents(dialog, ToolsetValidatingTextField.class).get(0).setText(" ");
			buttonWithText(dialog, "ip address").doClick();
			findComponents(dialog, JIPPanel.class).get(0).setIP("127.0.0.1");
			buttonWithText(dialog, "OK").doClick();
		});
		assertEquals("the device name is missing", errorText(dialog));
		SwingUtilities.invokeAndWait(() ->
		{
			findComponents(dialog, ToolsetValidatingTextField.class).get(0).setText("Added");
			buttonWithText(dialog, "OK").doClick();
		});
		waitFor(() -> !dialog.isShowing());
		AbstractDeviceDataObject added = ProgramFixture.activeConfiguration().getDeviceWithName("Added");
		assertTrue(added.isDeviceConnected());
		assertEquals("127.0.0.1:" + ProgramFixture.simulator().getPort(), added.getCommunicationDAO().getConnectionString());
		assertEquals("SIM0000001", added.getSetting("serial"));

		StandInDevicePropertyDialog second = openFromAddDeviceMenu("cat.proj.mid.venue", TYPE, StandInDevicePropertyDialog.class);
		SwingUtilities.invokeAndWait(() ->
		{
			buttonWithText(second, "ip address").doClick();
			findComponents(second, JIPPanel.class).get(0).setIP("127.0.0.1");
			buttonWithText(second, "OK").doClick();
		});
		assertEquals("there is already a device in the configuration that uses the same ethernet address", errorText(second));
		SwingUtilities.invokeAndWait(() -> buttonWithText(second, "Cancel").doClick());
		waitFor(() -> !second.isShowing());
		assertEquals(1, ProgramFixture.activeConfiguration().getDevices().size());
	}

	@Test
	void removeMenuAndGraphPopupRemoveProjectors() throws Exception
	{
		StandInProjectorDataObject first = ProgramFixture.addProjector("First", ProgramFixture.simulator().getPort());
		StandInProjectorDataObject second = ProgramFixture.addProjector("Second", ProgramFixture.simulator().getPort());
		clickGraphComponent(first, 1, 0);
		assertSame(first, propertiesContent(StandInConfigurationPanel.class).getDevice());
		JMenu removeMenu = (JMenu) menuItemWithText(ToolsetCoreModule.getConfigurationMenu(), "Remove");
		assertTrue(removeMenu.isEnabled());
		SwingUtilities.invokeAndWait(() -> menuItemWithText(removeMenu, TYPE).doClick());
		assertFalse(ProgramFixture.activeConfiguration().getDevices().contains(first));
		assertFalse(first.isDeviceConnected());
		// the removed projector's properties panel is gone with it
		assertNull(CoreDesktop.getInstance().getPropertiesSection().getPropertiesPanel());

		AbstractGraphComponent gc = graphComponentFor(second);
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				JPopupMenu popup = CoreDesktop.getInstance().getController().onGraphComponentPopupRequested(gc);
				menuItemWithText(popup, "Remove device").doClick();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		assertTrue(ProgramFixture.activeConfiguration().getDevices().isEmpty());
	}

	@Test
	void activationShowsPropertiesReadFromProjectorAndSecondarySelectionLimitsTabs() throws Exception
	{
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Shown", ProgramFixture.simulator().getPort());
		StandInProjectorDataObject other = ProgramFixture.addProjector("Other", ProgramFixture.simulator().getPort());
		clickGraphComponent(projector, 1, 0);
		clickGraphComponent(projector, 2, 0);
		StandInConfigurationPanel panel = propertiesContent(StandInConfigurationPanel.class);
		assertSame(projector, panel.getDevice());
		ProjectorRuntimePanel runtime = findComponents(panel, ProjectorRuntimePanel.class).get(0);
		// the simulator's runtime: 4500000 s
		waitFor(() -> findComponents(runtime, JLabel.class).stream().anyMatch(l -> "1250 hours".equals(l.getText())));

		// the Power tab acts on one projector only: off while another one is secondary-selected, on again after
		JTabbedPane tabs = findComponents(panel, JTabbedPane.class).get(0);
		clickGraphComponent(other, 1, InputEvent.CTRL_DOWN_MASK);
		assertSame(panel, propertiesContent(StandInConfigurationPanel.class));
		assertFalse(tabs.isEnabledAt(tabs.indexOfTab("Power")));
		clickGraphComponent(projector, 1, 0);
		assertTrue(tabs.isEnabledAt(tabs.indexOfTab("Power")));
	}

	@Test
	void configurationWrittenAndReadBackKeepsProjectorLampsInputsAndImageProcessor() throws Exception
	{
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Kept", ProgramFixture.simulator().getPort());
		ImageProcessorDataObject processor = new ImageProcessorDataObject();
		processor.setType("IP-1");
		processor.setName("Processor");
		ProgramFixture.activeConfiguration().addDevice(processor, null);
		Settings.getInstance().setSetting("configuration.selected.item", "Power");
		app.saveWorkspace();
		Settings.getInstance().setSetting("configuration.selected.item", "Other");

		WorkspaceManager.getInstance().openWorkspace(app.getWorkspace(), BaseApplication.CONFIGURATION_FILE);
		Settings.getInstance().load(new File(app.getWorkspace(), BaseApplication.SETTINGS_FILE));
		StandInProjectorDataObject read = (StandInProjectorDataObject) ProgramFixture.activeConfiguration().getDeviceWithName("Kept");
		assertEquals(projector.getCommunicationDAO().getConnectionString(), read.getCommunicationDAO().getConnectionString());
		assertEquals(StandInProjectorDataObject.LAMPS, read.getLampConfigurationDAO().getLamps().size());
		assertEquals(StandInProjectorDataObject.SLOTS, read.getAllInputs().size());
		assertEquals("IP-1", ProgramFixture.activeConfiguration().getDeviceWithName("Processor").getType());
		assertEquals("Power", Settings.getInstance().getSetting("configuration.selected.item"));
	}

	private static String errorText(Container dialog) throws Exception
	{
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> findComponents(dialog, JLabel.class).stream().filter(l -> Color.RED.equals(l.getForeground())).forEach(l -> text[0] = l.getText()));
		return text[0];
	}
}
