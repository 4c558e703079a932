// Stand-in for the Toolset host's Ethernet LCD/DLP connector (com.ralletor.toolset.core.comm): TCP to a projector on 127.0.0.1 only.
package com.ralletor.toolset.core.comm;

import com.ralletor.afw.comm.ConnectionException;

/**
 * LCD/DLP connector over Ethernet (TCP). Connection string "host:port"; the stand-in only reaches the loopback
 * host ("127.0.0.1" or "localhost"), any other host gives a {@link ConnectionException} without touching the network.
 */
public class Barco_LCDDLP_Socket_Connector extends Abstract_Barco_LCDDLP_Connector
{
	/** Connector identifier. */
	public static final String ID = "Barco_LCDDLP_Socket_Connector";

	@Override
	public String getID()
	{
		return ID;
	}

	@Override
	protected int getLoopbackPort(String connectionString) throws ConnectionException
	{
		int colon = connectionString == null ? -1 : connectionString.lastIndexOf(':');
		if (colon < 0)
		{
			throw new ConnectionException("Connection string '" + connectionString + "' is not host:port");
		}
		String host = connectionString.substring(0, colon).trim();
		if (!host.equals("127.0.0.1") && !host.equalsIgnoreCase("localhost"))
		{
			throw new ConnectionException("Host " + host + " is not reachable: the stand-in connects to 127.0.0.1 only");
		}
		try
		{
			return Integer.parseInt(connectionString.substring(colon + 1).trim());
		}
		catch (NumberFormatException e)
		{
			throw new ConnectionException("Bad port in '" + connectionString + "'");
		}
	}
}
