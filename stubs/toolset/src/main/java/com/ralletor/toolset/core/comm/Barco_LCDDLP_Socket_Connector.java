// Stand-in for the Toolset host's Ethernet LCD/DLP connector (com.ralletor.toolset.core.comm): TCP to a projector on a loopback address 127.0.0.x only.
package com.ralletor.toolset.core.comm;

import com.ralletor.afw.comm.ConnectionException;

import java.net.InetSocketAddress;

/**
 * LCD/DLP connector over Ethernet (TCP). Connection string "host:port"; the stand-in only reaches the loopback
 * addresses 127.0.0.x (and "localhost"), any other host gives a {@link ConnectionException} without touching the network.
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
	protected InetSocketAddress getLoopbackTarget(String connectionString) throws ConnectionException
	{
		int colon = connectionString == null ? -1 : connectionString.lastIndexOf(':');
		if (colon < 0)
		{
			throw new ConnectionException("Connection string '" + connectionString + "' is not host:port");
		}
		try
		{
			return new InetSocketAddress(getLoopbackAddress(connectionString.substring(0, colon)), Integer.parseInt(connectionString.substring(colon + 1).trim()));
		}
		catch (IllegalArgumentException e)
		{
			throw new ConnectionException("Bad port in '" + connectionString + "'");
		}
	}
}
