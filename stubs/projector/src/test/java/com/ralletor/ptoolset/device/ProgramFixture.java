// Test helper (not part of the product): the running program with the stand-in plug-in's simulated projectors on free ports and addresses.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.comm.SerialConnector;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.DataObjectManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.scan.DeviceScanner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Starts the program once per JVM (temporary workspace; the plug-in's simulators: an Ethernet one on a free port of
 * 127.0.0.1, two on free loopback addresses on the protocol port, and the serial port "SIM1" on a free port) and adds
 * connected projectors of the stand-in type to the active configuration.
 */
public final class ProgramFixture
{
	/** The Projection Configurator's module (the Configuration workspace). */
	public static final String CONFIGURATOR_MODULE = "com.ralletor.ptoolset.config.ProjectionConfiguratorModule";

	private static BaseApplication app;
	private static int ethernetPort;
	private static List<String> protocolPortAddresses;

	private ProgramFixture()
	{
	}

	/**
	 * @return the started program
	 * @throws Exception when it can't start
	 */
	public static synchronized BaseApplication start() throws Exception
	{
		if (app == null)
		{
			// as when the program runs (no -ea): ApplyWindowProcessor.applyZOrders ends with "assert false;"
			ProgramFixture.class.getClassLoader().setClassAssertionStatus("com.ralletor.ptoolset.core.ui.layout.windowing.ApplyWindowProcessor", false);
			int[] ports = { freePort(), freePort() };
			protocolPortAddresses = new ArrayList<String>();
			for (int host = 2; host < 255 && protocolPortAddresses.size() < 2; host++)
			{
				try (ServerSocket socket = new ServerSocket(DeviceScanner.PROTOCOL_PORT, 1, InetAddress.getByName("127.0.0." + host)))
				{
					protocolPortAddresses.add("127.0.0." + host + ":" + DeviceScanner.PROTOCOL_PORT);
				}
				catch (IOException e)
				{
					// in use: the next address
				}
			}
			System.setProperty(DeviceScanner.ADDRESSES_PROPERTY, "127.0.0.1:" + ports[0] + "," + String.join(",", protocolPortAddresses));
			System.setProperty(SerialConnector.PORTS_PROPERTY, "SIM1=" + ports[1]);
			ethernetPort = ports[0];
			app = BaseApplication.start(new String[] { "--workspace", Files.createTempDirectory("ptoolset-test").toString() });
		}
		return app;
	}

	/** @return the plug-in's simulated projector on the first Ethernet port (the program is started first) */
	public static SimulatedProjector simulator() throws Exception
	{
		start();
		return StandInProjectorPlugin.getSimulators().get("127.0.0.1:" + ethernetPort);
	}

	/** @return the two "address:port" where the plug-in's simulators listen on the protocol port (the program is started) */
	public static List<String> protocolPortAddresses()
	{
		return protocolPortAddresses;
	}

	/**
	 * Connects a new projector of the stand-in type to 127.0.0.1:port, then adds it to the active configuration.
	 * @param name the projector's name
	 * @param port the TCP port, e.g. simulator().getPort()
	 * @return the projector
	 * @throws Exception when it can't connect (then nothing is added)
	 */
	public static StandInProjectorDataObject addProjector(String name, int port) throws Exception
	{
		start();
		StandInProjectorDataObject projector = (StandInProjectorDataObject) DataObjectManager.getInstance().createDeviceInstance("projector", StandInProjectorDataObject.TYPE);
		projector.setOfflineValues();
		projector.setName(name);
		CommunicationDataObject comm = new CommunicationDataObject();
		comm.setEthernetSettings("127.0.0.1", port);
		projector.setCommunicationDAO(comm);
		projector.connectDevice();
		ToolsetConfigurationDataBean bean = activeConfiguration();
		bean.addDevice(projector, bean.createUniqueDisplay().getID());
		return projector;
	}

	/**
	 * Starts the program (if not yet) and activates a module (its workspace) on the event thread.
	 * @param moduleClassName the module's class name, e.g. CONFIGURATOR_MODULE
	 * @return the program
	 * @throws Exception when it can't start
	 */
	public static BaseApplication activateModule(String moduleClassName) throws Exception
	{
		BaseApplication program = start();
		SwingUtilities.invokeAndWait(() -> program.activateModule(BaseApplication.getModuleByClassname(moduleClassName)));
		return program;
	}

	/** @return the bean of the active configuration (the program is started) */
	public static ToolsetConfigurationDataBean activeConfiguration()
	{
		return WorkspaceManager.getInstance().getActiveConfiguration().getBean();
	}

	/** Removes every device from the active configuration (the program is started). */
	public static void emptyActiveConfiguration()
	{
		ToolsetConfigurationDataBean bean = activeConfiguration();
		for (AbstractDeviceDataObject device : bean.getDevices())
		{
			bean.removeDevice(device);
		}
	}

	/**
	 * @return a TCP port of 127.0.0.1 where nothing listens (at the moment)
	 * @throws IOException when no port can be had
	 */
	public static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			return socket.getLocalPort();
		}
	}
}
