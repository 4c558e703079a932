// Stand-in for the Toolset host's Barco_LCDDLP_Serial_Connector (com.ralletor.toolset.core.comm): a simulated serial port, i.e. a loopback TCP port.
package com.ralletor.toolset.core.comm;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.comm.SerialConnector;

import java.net.InetSocketAddress;

/**
 * LCD/DLP connector over a serial port. There is no serial hardware: the port name maps to a simulated projector on
 * a loopback TCP port ({@link SerialConnector#getSimulatedPort(String)}). Connection string
 * "PORT[,baud,databits,stopbits,parity]"; only the port name is used. Like on a serial bus, the projector
 * only answers frames with its own address (or address 0); other addresses time out.
 */
public class Barco_LCDDLP_Serial_Connector extends Abstract_Barco_LCDDLP_Connector
{
	/** Connector identifier. */
	public static final String ID = "Barco_LCDDLP_Serial_Connector";

	@Override
	public String getID()
	{
		return ID;
	}

	@Override
	protected InetSocketAddress getLoopbackTarget(String connectionString) throws ConnectionException
	{
		String portName = connectionString == null ? "" : connectionString.split(",")[0].trim();
		int port = SerialConnector.getSimulatedPort(portName);
		if (port < 0)
		{
			throw new ConnectionException("Unknown serial port '" + portName + "'");
		}
		return new InetSocketAddress(getLoopbackAddress("127.0.0.1"), port);
	}

	/**
	 * Asks the projector at an address for its type.
	 * @param address projector address
	 * @return the type, or null if nothing answers at that address
	 * @throws ConnectionException on a failed link or a NACK
	 */
	public String readProjectorType(int address) throws ConnectionException
	{
		try
		{
			return readString(address, Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_TYPE_1);
		}
		catch (ReadTimeoutException e)
		{
			return null;
		}
	}

	/**
	 * Asks the projector at an address for its serial number.
	 * @param address projector address
	 * @param timeout answer time-out in milliseconds
	 * @return the serial number
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public String readProjectorSerialNumber(int address, long timeout) throws ConnectionException
	{
		int[] command = Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_SERIAL_NUMBER;
		return Barco_LCDDLP_Command.convertCString(readData(address, command, null, command.length, timeout));
	}
}
