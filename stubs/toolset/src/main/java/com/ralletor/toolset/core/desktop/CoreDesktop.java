// Stand-in for the Toolset host's CoreDesktop (com.ralletor.toolset.core.desktop): the workspace of the projection modules (graph, properties, log).
package com.ralletor.toolset.core.desktop;

import com.ralletor.afw.log.Logger;
import com.ralletor.baseapp.BaseApplicationDesktop;
import com.ralletor.baseapp.util.LogPane;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configgraph.ConfigGraphPanel;
import com.ralletor.toolset.core.configgraph.PropertiesSection;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.GroupDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.plugin.Extension;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The desktop the projection modules share (one instance): the graph of the active configuration's devices, the
 * properties section beside it, a bottom panel with the log, and a toolbar. The graph follows the devices of the
 * active configuration (it listens to the configuration's data objects). A module binds its controller with
 * {@link #setController(CoreDesktopController)}; mouse actions on the graph call the controller: a click selects, a
 * double click activates, a ctrl-click adds a secondary selection, a right click asks for the popup menu.
 */
public class CoreDesktop extends BaseApplicationDesktop
{
	private static final long serialVersionUID = 1L;
	private static CoreDesktop instance;

	private final Logger logger = Logger.getInstanceFor(this);
	private final ConfigGraphPanel graphPanel = new ConfigGraphPanel();
	private final PropertiesSection propertiesSection = new PropertiesSection();
	private final LogPane logPanel = new LogPane();
	private final JTabbedPane bottomPanel = new JTabbedPane();
	private final JToolBar toolbar = new JToolBar();
	private final JSplitPane verticalSplit;
	private final GraphMouseHandler mouseHandler = new GraphMouseHandler();
	private final PropertyChangeListener configurationListener = e -> refreshGraph("child".equals(e.getPropertyName())
			&& (isDeviceOrGroup(e.getOldValue()) || isDeviceOrGroup(e.getNewValue())));
	private CoreDesktopController controller;
	private AbstractGraphComponent lastActivated;

	private CoreDesktop()
	{
		toolbar.setFloatable(false);
		toolbar.setVisible(false);
		bottomPanel.addTab("Log", new JScrollPane(logPanel));
		JScrollPane graphScroll = new JScrollPane(graphPanel);
		graphScroll.setPreferredSize(new Dimension(450, 400));
		JScrollPane propertiesScroll = new JScrollPane(propertiesSection);
		propertiesScroll.setPreferredSize(new Dimension(650, 400));
		JSplitPane horizontalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphScroll, propertiesScroll);
		horizontalSplit.setResizeWeight(0.4);
		verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, horizontalSplit, bottomPanel);
		verticalSplit.setResizeWeight(0.8);
		add(toolbar, BorderLayout.NORTH);
		add(verticalSplit, BorderLayout.CENTER);
		graphPanel.addMouseListener(mouseHandler);
		WorkspaceManager.getInstance().addConfigurationActivationListener((previous, active) ->
		{
			if (previous != null)
			{
				previous.getRootDataObject().removeChangeListener(configurationListener);
			}
			listenTo(active);
		});
		listenTo(WorkspaceManager.getInstance().getActiveConfiguration());
	}

	private static boolean isDeviceOrGroup(Object o)
	{
		return o instanceof AbstractDeviceDataObject || o instanceof GroupDataObject;
	}

	/**
	 * Follows the changes of a configuration: a device or group added or removed rebuilds the graph, other changes
	 * repaint it.
	 */
	private void listenTo(Configuration configuration)
	{
		if (configuration != null)
		{
			configuration.getRootDataObject().addChangeListener(configurationListener);
		}
		refreshGraph(true);
	}

	/** @return the desktop */
	public static synchronized CoreDesktop getInstance()
	{
		if (instance == null)
		{
			instance = new CoreDesktop();
		}
		return instance;
	}

	/**
	 * Binds a controller (null: none). The controller that leaves gets onControlDone, the new one onControlStarted;
	 * the selection and the properties section are cleared and the toolbar and bottom panels are the new controller's.
	 * @param newController the controller
	 */
	public void setController(CoreDesktopController newController)
	{
		if (newController == controller)
		{
			return;
		}
		if (controller != null)
		{
			controller.onControlDone();
		}
		controller = newController;
		graphPanel.setSelectedGraphComponent(null);
		lastActivated = null;
		propertiesSection.reset();
		toolbar.removeAll();
		while (bottomPanel.getTabCount() > 1)
		{
			bottomPanel.removeTabAt(1);
		}
		if (controller != null)
		{
			controller.onControlStarted();
			AbstractButton[] buttons = controller.getCoreDesktopToolbarButtons();
			for (int i = 0; buttons != null && i < buttons.length; i++)
			{
				toolbar.add(buttons[i]);
			}
			JPanel[] panels = controller.getCoreDesktopBottomPanels();
			for (int i = 0; panels != null && i < panels.length; i++)
			{
				bottomPanel.addTab(panels[i].getName() != null ? panels[i].getName() : "Panel " + (i + 1), panels[i]);
			}
		}
		toolbar.setVisible(toolbar.getComponentCount() > 0);
		refreshGraph(true);
	}

	/** @return the bound controller, or null */
	public CoreDesktopController getController()
	{
		return controller;
	}

	/** @return the configuration graph */
	public ConfigGraphPanel getConfigGraphPanel()
	{
		return graphPanel;
	}

	/** @return the configuration graph (same as {@link #getConfigGraphPanel()}) */
	public ConfigGraphPanel getConfigGraph()
	{
		return graphPanel;
	}

	/** @return the properties section beside the graph */
	public PropertiesSection getPropertiesSection()
	{
		return propertiesSection;
	}

	/** @return the log panel of the bottom panel */
	public LogPane getLogPanel()
	{
		return logPanel;
	}

	/**
	 * Shows or hides the bottom panel (log and the controller's bottom panels).
	 * @param visible true to show it
	 */
	public void setBottomPanelVisible(boolean visible)
	{
		bottomPanel.setVisible(visible);
		verticalSplit.resetToPreferredSizes();
		revalidate();
	}

	/** @return the selected graph component, or null */
	public AbstractGraphComponent getSelectedGraphComponent()
	{
		return graphPanel.getSelectedGraphComponent();
	}

	/** @return the device of the selected graph component, or null */
	public AbstractDataObject getSelectedDataObject()
	{
		return graphPanel.getSelectedDataObject();
	}

	/** @return a new list of the secondary-selected graph components */
	public List<AbstractGraphComponent> getSecondarySelectedGraphComponents()
	{
		return graphPanel.getSecondarySelectedGraphComponents();
	}

	/** @return a new list of the devices of the secondary-selected graph components */
	public List<AbstractDataObject> getSecondarySelectedDataObjects()
	{
		List<AbstractDataObject> list = new ArrayList<AbstractDataObject>();
		for (AbstractGraphComponent gc : graphPanel.getSecondarySelectedGraphComponents())
		{
			list.add(gc.getDataObject());
		}
		return list;
	}

	/**
	 * Refreshes the graph.
	 * @param rebuild true to make the graph components follow the devices of the active configuration (on the event
	 *            dispatch thread: components of devices no longer there are removed, devices without one get one; then the
	 *            decorator data of the connected devices is read in the background);
	 *            false to lay out and repaint only
	 */
	public void refreshGraph(boolean rebuild)
	{
		if (rebuild && !SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> refreshGraph(true));
			return;
		}
		if (rebuild)
		{
			List<AbstractDeviceDataObject> devices = getDevices();
			for (AbstractGraphComponent gc : graphPanel.getGraphComponents())
			{
				if (!devices.contains(gc.getDataObject()))
				{
					graphPanel.removeGraphComponent(gc);
				}
			}
			for (AbstractDeviceDataObject device : devices)
			{
				if (graphPanel.getGraphComponentFor(device) == null)
				{
					AbstractGraphComponent gc = createGraphComponent(device);
					gc.addMouseListener(mouseHandler);
					graphPanel.addGraphComponent(gc);
				}
			}
			readDecoratorData(devices);
		}
		graphPanel.revalidate();
		graphPanel.repaint();
	}

	/**
	 * Reads the decorator data (level "dao.refresh.decorator") of the connected devices in a background thread, then
	 * repaints the graph.
	 */
	private void readDecoratorData(List<AbstractDeviceDataObject> devices)
	{
		Thread t = new Thread(() ->
		{
			for (AbstractDeviceDataObject device : devices)
			{
				try
				{
					if (device.isDeviceConnected())
					{
						ApplyFactory.getInstance().retrieve(device, "decorator");
					}
				}
				catch (Exception e)
				{
					logger.debug("Reading the decorator data of " + device.getName() + " failed: " + e.getMessage());
				}
			}
			refreshGraph(false);
		}, "DecoratorData_Thread");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Removes every graph component and unbinds the controller.
	 */
	public void cleanUp()
	{
		setController(null);
		for (AbstractGraphComponent gc : graphPanel.getGraphComponents())
		{
			graphPanel.removeGraphComponent(gc);
		}
	}

	private List<AbstractDeviceDataObject> getDevices()
	{
		Configuration config = WorkspaceManager.getInstance().getActiveConfiguration();
		if (config == null || config.getBean() == null)
		{
			return Collections.emptyList();
		}
		return new ArrayList<AbstractDeviceDataObject>(config.getBean().getDevices());
	}

	/**
	 * Creates the graph component of a device through the graph component extension of its type.
	 */
	private AbstractGraphComponent createGraphComponent(AbstractDeviceDataObject device)
	{
		DeviceIDBasedExtensionHook hook = ToolsetCoreModule.getGraphComponentExtensionHook();
		Extension ext = hook.getExtensionForDeviceID(device.getType());
		try
		{
			if (ext != null)
			{
				EnvVar.setDevice(hook, device);
				Object gc = ext.getHandler().process(ext, hook, ToolsetCoreModule.REASON_CREATE_GRAPH_COMPONENT);
				if (gc instanceof AbstractGraphComponent)
				{
					return (AbstractGraphComponent) gc;
				}
			}
			logger.warning("No graph component for device type '" + device.getType() + "'");
		}
		catch (Exception e)
		{
			logger.error("Creating the graph component of " + device.getName() + " failed", e);
			logPanel.appendErrorMessage("Creating the graph component of " + device.getName() + " failed: " + e.getMessage());
		}
		try
		{
			return new UnsupportedDeviceComponent(device);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void select(AbstractGraphComponent gc) throws UnsupportedDeviceException
	{
		graphPanel.setSelectedGraphComponent(gc);
		if (gc != lastActivated)
		{
			lastActivated = null;
		}
		if (controller != null)
		{
			controller.onGraphComponentSelected(new AbstractGraphComponent[] { gc });
		}
	}

	private void activate(AbstractGraphComponent gc) throws UnsupportedDeviceException
	{
		boolean subSequent = gc == lastActivated;
		lastActivated = gc;
		if (controller instanceof AbstractCoreDesktopController)
		{
			((AbstractCoreDesktopController) controller).setSubSequentCall(subSequent);
		}
		if (controller != null)
		{
			controller.onGraphComponentActivated(gc);
		}
	}

	private void addSecondary(AbstractGraphComponent gc) throws UnsupportedDeviceException
	{
		AbstractGraphComponent primary = graphPanel.getSelectedGraphComponent();
		if (primary == null || primary == gc)
		{
			select(gc);
		}
		else if (graphPanel.toggleSecondarySelection(gc) && controller != null)
		{
			controller.onSecondaryGraphComponentActivated(gc, primary);
		}
	}

	/**
	 * Turns mouse actions on the graph into selection changes and controller calls.
	 */
	private class GraphMouseHandler extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				showPopup(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				showPopup(e);
			}
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e))
			{
				return;
			}
			AbstractGraphComponent gc = e.getSource() instanceof AbstractGraphComponent ? (AbstractGraphComponent) e.getSource() : null;
			try
			{
				if (gc == null)
				{
					graphPanel.setSelectedGraphComponent(null);
					lastActivated = null;
				}
				else if (e.isControlDown())
				{
					addSecondary(gc);
				}
				else if (e.getClickCount() == 1)
				{
					select(gc);
				}
				else if (e.getClickCount() == 2)
				{
					activate(gc);
				}
			}
			catch (UnsupportedDeviceException ex)
			{
				logPanel.appendErrorMessage(ex.getMessage());
			}
		}

		private void showPopup(MouseEvent e)
		{
			JPopupMenu menu = null;
			if (e.getSource() instanceof AbstractGraphComponent)
			{
				try
				{
					menu = controller == null ? null : controller.onGraphComponentPopupRequested((AbstractGraphComponent) e.getSource());
				}
				catch (UnsupportedDeviceException ex)
				{
					logPanel.appendErrorMessage(ex.getMessage());
				}
			}
			else
			{
				menu = ToolsetCoreModule.getWorkspaceGraphPopupMenu();
			}
			if (menu != null && menu.getComponentCount() > 0)
			{
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * The graph component of a device type that no plug-in supports.
	 */
	private static class UnsupportedDeviceComponent extends AbstractGraphComponent
	{
		private static final long serialVersionUID = 1L;

		UnsupportedDeviceComponent(AbstractDeviceDataObject device) throws Exception
		{
			super(device);
		}

		@Override
		protected void onComponentCreated()
		{
			setLabel(getDataObject().getName() + " (unsupported: " + getDataObject().getType() + ")");
		}

		@Override
		public String getComponentID()
		{
			return "DeviceDataObject::type=" + getDataObject().getType() + ",name=" + getDataObject().getName();
		}
	}
}
