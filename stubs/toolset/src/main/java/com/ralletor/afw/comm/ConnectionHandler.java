// Stand-in for the Toolset host's ConnectionHandler (com.ralletor.afw.comm): creates the LCD/DLP connectors by their ID.
package com.ralletor.afw.comm;

import com.ralletor.toolset.core.comm.Barco_LCDDLP_Serial_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Socket_Connector;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Creates connectors by their identifier.
 */
public class ConnectionHandler
{
	private static final ConnectionHandler INSTANCE = new ConnectionHandler();

	private final Map<String, Supplier<Connector>> factories = Map.of(
			Barco_LCDDLP_Serial_Connector.ID, Barco_LCDDLP_Serial_Connector::new,
			Barco_LCDDLP_Socket_Connector.ID, Barco_LCDDLP_Socket_Connector::new);

	/**
	 * @return the single handler
	 */
	public static ConnectionHandler getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Creates a new, not yet connected connector.
	 * @param connectorID "Barco_LCDDLP_Serial_Connector" or "Barco_LCDDLP_Socket_Connector"
	 * @return the connector
	 * @throws ConnectionException if no connector has this ID
	 */
	public Connector createConnector(String connectorID) throws ConnectionException
	{
		Supplier<Connector> factory = factories.get(connectorID);
		if (factory == null)
		{
			throw new ConnectionException("Unknown connector '" + connectorID + "'");
		}
		return factory.get();
	}
}
