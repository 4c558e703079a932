// Stand-in for a projector device plug-in (not part of the product): registers the simulated projector's type and runs the simulators.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.comm.SerialConnector;
import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.configgraph.ProjectorGraphComponent;
import com.ralletor.ptoolset.core.data.dao.AbstractDigitalGoboDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDAOFactory;
import com.ralletor.ptoolset.core.decorator.ProjectorGraphComponentDecorator;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_CommandMap;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceDAOFactoryExtensionHook;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.core.plugin.extensionhooks.GraphSupportedDevices_ExtensionHook;
import com.ralletor.toolset.core.scan.DeviceScanner;
import com.ralletor.toolset.plugin.AbstractPlugin;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The stand-in device plug-in for the projector type {@value StandInProjectorDataObject#TYPE}. At load it starts the
 * simulated projectors (Ethernet: one per loopback address of the system property "toolset.scan.addresses", default
 * "127.0.0.1,127.0.0.2", on port 43680; serial: one per port of "toolset.serial.ports", default "SIM1=10002"), each with
 * its own serial number SIM000000N and MAC address 02:00:00:00:00:0N, N counting from 1, and registers its extensions,
 * one method each; at unload it stops the simulators.
 */
public class StandInProjectorPlugin extends AbstractPlugin
{
	/** ID of the plug-in. */
	public static final String ID = "plugin.standin.projector";

	private static final String TYPE = StandInProjectorDataObject.TYPE;

	private static final Logger logger = Logger.getInstanceFor(StandInProjectorPlugin.class);

	/** Running simulators by where they are reached: "127.0.0.x:port" or a serial port name. */
	private static final Map<String, SimulatedProjector> simulators = Collections.synchronizedMap(new LinkedHashMap<String, SimulatedProjector>());

	/** Creates the plug-in. */
	public StandInProjectorPlugin()
	{
		super(ID, "Stand-in projector plug-in (simulated projector)", "1.0.0");
	}

	/**
	 * @return the running simulators by where they are reached: "127.0.0.x:port" (Ethernet) or the serial port name
	 */
	public static Map<String, SimulatedProjector> getSimulators()
	{
		return Collections.unmodifiableMap(simulators);
	}

	@Override
	public void onLoad() throws Exception
	{
		startSimulators();
		registerDAOFactory();
		registerApplicator();
		registerAlignment();
		registerReadWriter();
		registerGetUI();
		registerLensCalculator();
		registerGraphComponent();
		registerGraphSupportedDevices();
		registerDecorator();
		registerAddDevice();
		registerRemoveDevice();
		registerGraphActionSupport();
		registerDigitalGobo();
		registerScanAdd();
	}

	@Override
	public void onUnLoad()
	{
		synchronized (simulators)
		{
			for (SimulatedProjector simulator : simulators.values())
			{
				simulator.stop();
			}
			simulators.clear();
		}
	}

	private void startSimulators()
	{
		for (InetSocketAddress address : DeviceScanner.getAddresses())
		{
			startSimulator(address.getHostString() + ":" + address.getPort(), address.getHostString(), address.getPort());
		}
		for (String name : SerialConnector.GetAvailablePorts(false))
		{
			startSimulator(name, "127.0.0.1", SerialConnector.getSimulatedPort(name));
		}
	}

	private void startSimulator(String where, String host, int tcpPort)
	{
		int n = simulators.size() + 1;
		Properties own = new Properties();
		own.setProperty("CMD_READ_PROJECTOR_SERIAL_NUMBER", String.format("str:SIM%07d", n));
		own.setProperty("CMD_READ_NETWORK_CONFIGURATION", "u8:0," + host.replace('.', ',') + ",255,0,0,0,0,0,0,0,2,0,0,0,0," + n);
		try
		{
			simulators.put(where, new SimulatedProjector(own).start(host, tcpPort));
		}
		catch (IOException e)
		{
			logger.error("Simulated projector for " + where + " not started: " + e.getMessage());
		}
	}

	/**
	 * The DAO factory of the "projector" tag creates a {@link StandInProjectorDataObject} for the type (named after the
	 * type until it gets its own name) and hands out the scan-item util of the type ("get.scanutil").
	 */
	private void registerDAOFactory()
	{
		ExtensionHandler factory = (ext, hook, reason) ->
		{
			if (DeviceDAOFactoryExtensionHook.REASON_CREATE.equals(reason))
			{
				StandInProjectorDataObject projector = new StandInProjectorDataObject();
				projector.setName(TYPE);
				return projector;
			}
			return "get.scanutil".equals(reason) ? new StandInScanItemUtil() : null;
		};
		registerExtension(new Extension("standin.projector.factory", ProjectorDAOFactory.HOOK_ID, TYPE, factory));
	}

	/** The applicator of the projector and its data objects, and the device's lamp operation mode command ("operation.mode"). */
	private void registerApplicator()
	{
		ApplyFactory.getInstance().registerApplicator(StandInProjectorDataObject.class, StandInProjectorApplicator.class);
		Barco_LCDDLP_CommandMap.addSettingCommand(LampConfigurationDataObject.SETTING_LAMP_OPERATION_MODE,
				StandInCommands.CMD_LAMP_OPERATION_MODE_READ, StandInCommands.CMD_LAMP_OPERATION_MODE_WRITE);
	}

	/** The device's vertical keystone command ("keystone.ver") and the applicator of its alignment (with gamma). */
	private void registerAlignment()
	{
		Barco_LCDDLP_CommandMap.addSettingCommand(ProjectorAlignmentDataObject.SETTING_KEYSTONE_VERTICAL,
				StandInCommands.CMD_KEYSTONE_VERTICAL_READ, StandInCommands.CMD_KEYSTONE_VERTICAL_WRITE, 2);
		ApplyFactory.getInstance().registerApplicator(StandInAlignmentDataObject.class, StandInAlignmentApplicator.class);
	}

	/** Reads and writes of the "ptoolsetcore.readwriter" hook. */
	private void registerReadWriter()
	{
		registerExtension(new Extension("standin.projector.readwriter", "ptoolsetcore.readwriter", TYPE, new StandInReadWriterHandler()));
	}

	/** The dialogs of the "ptoolsetcore.getUI" hook. */
	private void registerGetUI()
	{
		registerExtension(new Extension("standin.projector.getui", "ptoolsetcore.getUI", TYPE, new StandInGetUIHandler()));
	}

	/** The projector in the Lens calculator workspace. */
	private void registerLensCalculator()
	{
		registerExtension(new Extension("standin.projector.lenscalc", "lenscalc.graph.action.support", TYPE, new StandInLensCalculatorHandler()));
	}

	/** The graph shows the projector as a ProjectorGraphComponent. */
	private void registerGraphComponent()
	{
		ExtensionHandler handler = (ext, hook, reason) -> new ProjectorGraphComponent(EnvVar.getDevice(hook, true));
		registerExtension(new Extension("standin.projector.graph.component", ToolsetCoreModule.GRAPH_COMPONENT_HOOK_ID, TYPE, handler));
	}

	/** A created graph component gets the device's name and the projector icon. */
	private void registerGraphSupportedDevices()
	{
		ExtensionHandler handler = (ext, hook, reason) ->
		{
			if ("component.created".equals(reason))
			{
				AbstractDeviceDataObject device = EnvVar.getDevice(hook, true);
				AbstractGraphComponent component = EnvVar.getGraphComponent(hook, true);
				component.setLabel(device.getName());
				component.setImageIconPath("/images/standin/projector.png");
			}
			return null;
		};
		registerExtension(new Extension("standin.projector.graph.supported", GraphSupportedDevices_ExtensionHook.HOOK_ID, TYPE, handler));
	}

	/** The decorator of the projector's graph component (name, type, connection, lamp, shutter, files). */
	private void registerDecorator()
	{
		AbstractGraphComponent.addDecorator(new ProjectorGraphComponentDecorator<StandInProjectorDataObject>(StandInProjectorDataObject.class));
	}

	/** Configuration > Add device > mid venue > the type: the device property dialog adds a projector. */
	private void registerAddDevice()
	{
		ExtensionHandler handler = (ext, hook, reason) -> StandInDevicePropertyDialog.showForNewProjector();
		registerExtension(new Extension("standin.projector.add", "pconfig.compose.device.add", TYPE, handler)
				.setSetting("category", "cat.proj.mid.venue").setSetting(Extension.SETTING_NAME, TYPE));
	}

	/** Configuration > Remove > the type: removes the selected projectors of the type. */
	private void registerRemoveDevice()
	{
		registerExtension(new Extension("standin.projector.remove", "pconfig.compose.device.remove", TYPE, new StandInRemoveDeviceHandler())
				.setSetting(Extension.SETTING_NAME, TYPE));
	}

	/** Select / activate / secondary-select in the Configuration workspace show the projector's properties. */
	private void registerGraphActionSupport()
	{
		registerExtension(new Extension("standin.projector.graph.action", "pconfig.graph.action.support", TYPE, new StandInGraphActionHandler()));
	}

	/**
	 * The digital gobo type {@value StandInDigitalGoboDataObject#TYPE} (on the simulated projectors, which keep DMX values):
	 * its DAO from the "digigobo" factory and from the "projector" one (the tag a gobo is saved under), its applicator,
	 * graph component, Configuration > Add device > digital gobo (the device property dialog) and its properties.
	 */
	private void registerDigitalGobo()
	{
		String type = StandInDigitalGoboDataObject.TYPE;
		ExtensionHandler factory = (ext, hook, reason) -> DeviceDAOFactoryExtensionHook.REASON_CREATE.equals(reason) ? new StandInDigitalGoboDataObject() : null;
		registerExtension(new Extension("standin.gobo.factory", "digitalgobo.core.dao.factory", type, factory));
		registerExtension(new Extension("standin.gobo.projector.factory", ProjectorDAOFactory.HOOK_ID, type, factory));
		ApplyFactory.getInstance().registerApplicator(StandInDigitalGoboDataObject.class, StandInDigitalGoboDataObject.Applicator.class);
		registerExtension(new Extension("standin.gobo.graph.component", ToolsetCoreModule.GRAPH_COMPONENT_HOOK_ID, type,
				(ext, hook, reason) -> new ProjectorGraphComponent(EnvVar.getDevice(hook, true))));
		registerExtension(new Extension("standin.gobo.graph.supported", GraphSupportedDevices_ExtensionHook.HOOK_ID, type, (ext, hook, reason) ->
		{
			if ("component.created".equals(reason))
			{
				EnvVar.getGraphComponent(hook, true).setLabel(EnvVar.getDevice(hook, true).getName());
				EnvVar.getGraphComponent(hook, true).setImageIconPath("/images/standin/gobo.png");
			}
			return null;
		}));
		registerExtension(new Extension("standin.gobo.add", "pconfig.compose.device.add", type,
				(ext, hook, reason) -> StandInDevicePropertyDialog.showForNewDevice(AbstractDigitalGoboDataObject.TAGNAME, type, "Gobo"))
				.setSetting("category", "cat.proj.digital.gobo").setSetting(Extension.SETTING_NAME, type));
		registerExtension(new Extension("standin.gobo.graph.action", "pconfig.graph.action.support", type, new StandInGraphActionHandler()));
	}

	/** Configuration > Add device > mid venue: scan the network or a serial port and add the projectors chosen (BlackAdder). */
	private void registerScanAdd()
	{
		registerExtension(new Extension("standin.projector.scan.network", "pconfig.compose.device.add", TYPE, new StandInScanAddHandler(null))
				.setSetting("category", "cat.proj.mid.venue").setSetting(Extension.SETTING_NAME, TYPE + ": scan network"));
		for (String port : SerialConnector.GetAvailablePorts(false))
		{
			registerExtension(new Extension("standin.projector.scan." + port, "pconfig.compose.device.add", TYPE, new StandInScanAddHandler(port))
					.setSetting("category", "cat.proj.mid.venue").setSetting(Extension.SETTING_NAME, TYPE + ": scan serial port " + port));
		}
	}
}
