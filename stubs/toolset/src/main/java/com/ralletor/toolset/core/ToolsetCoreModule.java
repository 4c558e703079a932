// Stand-in for the Toolset host's ToolsetCoreModule (com.ralletor.toolset.core): the core's menus, graph hooks and version.
package com.ralletor.toolset.core;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.settings.DefaultSettingsParser;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.toolset.core.configmngt.SnapshotMenu;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;
import com.ralletor.toolset.core.plugin.extensionhooks.GraphSupportedDevices_ExtensionHook;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * The Toolset core: the Configuration menu of the menu bar, the popup menu of the configuration graph, the graph hooks
 * on which device plug-ins register their graph components, and the application version. The launcher calls
 * {@link #onLoad()} before it loads the modules. The Configuration menu starts with the {@link SnapshotMenu}.
 */
public final class ToolsetCoreModule
{
	/** ID of the hook on which a device plug-in registers the graph component of its device type. */
	public static final String GRAPH_COMPONENT_HOOK_ID = "toolsetcore.graph.component";
	/** Reason with which the graph component extension is invoked; its handler returns the new AbstractGraphComponent. */
	public static final String REASON_CREATE_GRAPH_COMPONENT = "graphcomponent.create";

	private static final Translator translator = Translator.getInstanceFor(ToolsetCoreModule.class);
	private static final ToolsetAppVersionInfo appVersion = new ToolsetAppVersionInfo();
	private static JMenu configurationMenu;
	private static JPopupMenu workspaceGraphPopupMenu;
	private static DeviceIDBasedExtensionHook graphComponentHook;
	private static GraphSupportedDevices_ExtensionHook graphSupportedDevicesHook;

	private ToolsetCoreModule()
	{
	}

	/**
	 * Creates the menus and the graph hooks (the hooks register themselves with the PluginManager) and registers the
	 * settings parser of the core (the graph decorator defaults a new device's display options start from).
	 */
	public static synchronized void onLoad()
	{
		if (configurationMenu == null)
		{
			configurationMenu = new JMenu(translator.translate("Configuration"));
			configurationMenu.add(new SnapshotMenu());
			configurationMenu.addSeparator();
			workspaceGraphPopupMenu = new JPopupMenu();
			graphComponentHook = new DeviceIDBasedExtensionHook(GRAPH_COMPONENT_HOOK_ID);
			graphSupportedDevicesHook = new GraphSupportedDevices_ExtensionHook();
			Settings.getInstance().addParser(new CoreSettingsParser());
		}
	}

	/** @return the Configuration menu of the menu bar */
	public static JMenu getConfigurationMenu()
	{
		onLoad();
		return configurationMenu;
	}

	/** @return the popup menu shown on the empty area of the configuration graph */
	public static JPopupMenu getWorkspaceGraphPopupMenu()
	{
		onLoad();
		return workspaceGraphPopupMenu;
	}

	/** @return the hook on which device plug-ins register the graph component of their device type */
	public static DeviceIDBasedExtensionHook getGraphComponentExtensionHook()
	{
		onLoad();
		return graphComponentHook;
	}

	/** @return the hook of the device types the graph supports (label and icon of their graph components) */
	public static GraphSupportedDevices_ExtensionHook getGraphSupportedDevices_ExtensionHook()
	{
		onLoad();
		return graphSupportedDevicesHook;
	}

	/** @return the application version */
	public static ToolsetAppVersionInfo getAppVersion()
	{
		return appVersion;
	}

	/**
	 * Settings of the core: what the graph decorator shows for a new device and where.
	 */
	private static class CoreSettingsParser extends DefaultSettingsParser
	{
		private static final String[] KEYS = { "decorator.position", "decorator.show.active.files",
				"decorator.show.connection.settings", "decorator.show.device.name", "decorator.show.device.type",
				"decorator.show.lamp.status" };

		CoreSettingsParser()
		{
			super("toolsetcore", KEYS);
		}

		@Override
		public void setDefaults()
		{
			Settings settings = Settings.getInstance();
			settings.setSetting("decorator.position", "south");
			settings.setSettingAsOnOff("decorator.show.active.files", false);
			settings.setSettingAsOnOff("decorator.show.connection.settings", true);
			settings.setSettingAsOnOff("decorator.show.device.name", true);
			settings.setSettingAsOnOff("decorator.show.device.type", true);
			settings.setSettingAsOnOff("decorator.show.lamp.status", true);
		}
	}
}
