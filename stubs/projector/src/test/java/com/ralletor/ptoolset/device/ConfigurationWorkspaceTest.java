package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.ptoolset.core.data.dao.ImageProcessorDataObject;
import com.ralletor.ptoolset.core.ui.ProjectorRuntimePanel;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.ui.ToolsetValidatingTextField;
import com.ralletor.util.ui.JIPPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J2-J6 through the running program: the Configuration menu's Add and Remove entries, the graph's mouse actions and
 * popup, the properties section, and the workspace written and read back.
 */
class ConfigurationWorkspaceTest
{
	private static final String TYPE = StandInProjectorDataObject.TYPE;

	private BaseApplication app;

	@BeforeEach
	void emptyConfigurationWorkspace() throws Exception
	{
		app = ProgramFixture.start();
		SwingUtilities.invokeAndWait(() -> app.activateModule(BaseApplication.getModuleByClassname("com.ralletor.ptoolset.config.ProjectionConfiguratorModule")));
		for (AbstractDeviceDataObject device : bean().getDevices())
		{
			bean().removeDevice(device);
		}
	}

	@Test
	void addThroughMenuAndDialogRefusesEmptyNameAndDuplicateAddress() throws Exception
	{
		StandInDevicePropertyDialog dialog = openAddDialog();
		SwingUtilities.invokeAndWait(() ->
		{
			find(dialog, ToolsetValidatingTextField.class).get(0).setText(" ");
			button(dialog, "ip address").doClick();
			find(dialog, JIPPanel.class).get(0).setIP("127.0.0.1");
			button(dialog, "OK").doClick();
		});
		assertEquals("the device name is missing", errorText(dialog));
		SwingUtilities.invokeAndWait(() ->
		{
			find(dialog, ToolsetValidatingTextField.class).get(0).setText("Added");
			button(dialog, "OK").doClick();
		});
		waitFor(() -> !dialog.isShowing());
		AbstractDeviceDataObject added = bean().getDeviceWithName("Added");
		assertTrue(added.isDeviceConnected());
		assertEquals("127.0.0.1:" + ProgramFixture.simulator().getPort(), added.getCommunicationDAO().getConnectionString());
		assertEquals("SIM0000001", added.getSetting("serial"));

		StandInDevicePropertyDialog second = openAddDialog();
		SwingUtilities.invokeAndWait(() ->
		{
			button(second, "ip address").doClick();
			find(second, JIPPanel.class).get(0).setIP("127.0.0.1");
			button(second, "OK").doClick();
		});
		assertEquals("there is already a device in the configuration that uses the same ethernet address", errorText(second));
		SwingUtilities.invokeAndWait(() -> button(second, "Cancel").doClick());
		waitFor(() -> !second.isShowing());
		assertEquals(1, bean().getDevices().size());
	}

	@Test
	void removeMenuAndGraphPopupRemoveProjectors() throws Exception
	{
		StandInProjectorDataObject first = ProgramFixture.addProjector("First", ProgramFixture.simulator().getPort());
		StandInProjectorDataObject second = ProgramFixture.addProjector("Second", ProgramFixture.simulator().getPort());
		click(graphComponent(first), 1, 0);
		JMenu removeMenu = (JMenu) find(ToolsetCoreModule.getConfigurationMenu(), "Remove");
		assertTrue(removeMenu.isEnabled());
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) find(removeMenu, TYPE)).doClick());
		assertFalse(bean().getDevices().contains(first));
		assertFalse(first.isDeviceConnected());

		AbstractGraphComponent gc = graphComponent(second);
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				JPopupMenu popup = CoreDesktop.getInstance().getController().onGraphComponentPopupRequested(gc);
				((JMenuItem) find(popup, "Remove device")).doClick();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		assertTrue(bean().getDevices().isEmpty());
	}

	@Test
	void activationShowsPropertiesReadFromProjectorAndSecondarySelectionLimitsTabs() throws Exception
	{
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Shown", ProgramFixture.simulator().getPort());
		StandInProjectorDataObject other = ProgramFixture.addProjector("Other", ProgramFixture.simulator().getPort());
		click(graphComponent(projector), 1, 0);
		click(graphComponent(projector), 2, 0);
		StandInConfigurationPanel panel = (StandInConfigurationPanel) CoreDesktop.getInstance().getPropertiesSection().getPropertiesPanel().getContent();
		assertSame(projector, panel.getDevice());
		ProjectorRuntimePanel runtime = find(panel, ProjectorRuntimePanel.class).get(0);
		// the simulator's runtime: 4500000 s
		waitFor(() -> find(runtime, JLabel.class).stream().anyMatch(l -> "1250 hours".equals(l.getText())));

		// the Power tab acts on one projector only: off while another one is secondary-selected, on again after
		JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
		click(graphComponent(other), 1, InputEvent.CTRL_DOWN_MASK);
		assertSame(panel, CoreDesktop.getInstance().getPropertiesSection().getPropertiesPanel().getContent());
		assertFalse(tabs.isEnabledAt(tabs.indexOfTab("Power")));
		click(graphComponent(projector), 1, 0);
		assertTrue(tabs.isEnabledAt(tabs.indexOfTab("Power")));
	}

	@Test
	void configurationWrittenAndReadBackKeepsProjectorLampsInputsAndImageProcessor() throws Exception
	{
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Kept", ProgramFixture.simulator().getPort());
		ImageProcessorDataObject processor = new ImageProcessorDataObject();
		processor.setType("IP-1");
		processor.setName("Processor");
		bean().addDevice(processor, null);
		Settings.getInstance().setSetting("configuration.selected.item", "Power");
		app.saveWorkspace();
		Settings.getInstance().setSetting("configuration.selected.item", "Other");

		WorkspaceManager.getInstance().openWorkspace(app.getWorkspace(), BaseApplication.CONFIGURATION_FILE);
		Settings.getInstance().load(new File(app.getWorkspace(), BaseApplication.SETTINGS_FILE));
		StandInProjectorDataObject read = (StandInProjectorDataObject) bean().getDeviceWithName("Kept");
		assertEquals(projector.getCommunicationDAO().getConnectionString(), read.getCommunicationDAO().getConnectionString());
		assertEquals(StandInProjectorDataObject.LAMPS, read.getLampConfigurationDAO().getLamps().size());
		assertEquals(StandInProjectorDataObject.SLOTS, read.getAllInputs().size());
		assertEquals("IP-1", bean().getDeviceWithName("Processor").getType());
		assertEquals("Power", Settings.getInstance().getSetting("configuration.selected.item"));
	}

	private static ToolsetConfigurationDataBean bean()
	{
		return WorkspaceManager.getInstance().getActiveConfiguration().getBean();
	}

	/** Configuration > Add device > mid venue > the type, then waits for the (modal) dialog. */
	private static StandInDevicePropertyDialog openAddDialog() throws Exception
	{
		JMenu add = (JMenu) find(ToolsetCoreModule.getConfigurationMenu(), "add.device");
		JMenuItem item = (JMenuItem) find((JMenu) find(add, "cat.proj.mid.venue"), TYPE);
		SwingUtilities.invokeLater(item::doClick);
		StandInDevicePropertyDialog[] dialog = new StandInDevicePropertyDialog[1];
		waitFor(() ->
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof StandInDevicePropertyDialog && w.isShowing())
				{
					dialog[0] = (StandInDevicePropertyDialog) w;
				}
			}
			return dialog[0] != null;
		});
		return dialog[0];
	}

	private static AbstractGraphComponent graphComponent(AbstractDeviceDataObject device) throws Exception
	{
		waitFor(() -> CoreDesktop.getInstance().getConfigGraphPanel().getGraphComponentFor(device) != null);
		return CoreDesktop.getInstance().getConfigGraphPanel().getGraphComponentFor(device);
	}

	/** Clicks a graph component as the mouse would (click count, modifiers), then lets the event queue run. */
	private static void click(AbstractGraphComponent gc, int count, int modifiers) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> gc.dispatchEvent(new MouseEvent(gc, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers, 5, 5, count, false, MouseEvent.BUTTON1)));
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static String errorText(Container dialog) throws Exception
	{
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> find(dialog, JLabel.class).stream().filter(l -> Color.RED.equals(l.getForeground())).forEach(l -> text[0] = l.getText()));
		return text[0];
	}

	private static AbstractButton button(Container c, String text)
	{
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	private static Component find(JMenu menu, String text)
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

	private static Component find(JPopupMenu menu, String text)
	{
		for (Component c : menu.getComponents())
		{
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
			{
				return c;
			}
		}
		throw new AssertionError("No popup item " + text);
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
