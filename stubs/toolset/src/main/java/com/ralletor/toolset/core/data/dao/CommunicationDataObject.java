// Stand-in for the Toolset host's CommunicationDataObject (com.ralletor.toolset.core.data.dao): how a device is reached (Ethernet or serial).
package com.ralletor.toolset.core.data.dao;

import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AttributeParsingDataObject;
import com.ralletor.toolset.core.data.ValidationException;

import java.util.List;

/**
 * The connection settings of a device: type ("ethernet" or "serial"), protocol address, Ethernet host and
 * port, serial port and baud rate, the maximum number of connection errors, and the accounts (children).
 * A new one is "ethernet", address 0, port 0, at most 3 errors.
 */
public class CommunicationDataObject extends AttributeParsingDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag. */
	public static final String TAGNAME = "communication";
	/** Type of an Ethernet connection. */
	private static final String TYPE_ETHERNET = "ethernet";
	/** Type of a serial connection. */
	private static final String TYPE_SERIAL = "serial";
	private static final String TYPE = "type";
	private static final String ADDRESS = "address";
	private static final String ETHERNET_ADDRESS = "ethernet.address";
	private static final String ETHERNET_PORT = "ethernet.port";
	private static final String SERIAL_PORT = "serial.port";
	private static final String SERIAL_BAUDRATE = "serial.baudrate";
	private static final String MAX_ERRORS = "max.error.count";

	/**
	 * Creates the settings with their defaults.
	 */
	public CommunicationDataObject()
	{
		super(TAGNAME);
		putAttribute(TYPE, TYPE_ETHERNET);
		putAttribute(ADDRESS, "0");
		putAttribute(ETHERNET_PORT, "0");
		setMaximumErrorCount(3);
	}

	/** @return "ethernet" or "serial" */
	public String getType()
	{
		return getAttributeValue(TYPE);
	}

	/**
	 * @param type "ethernet" or "serial"
	 * @throws ValidationException for another type
	 */
	public void setType(String type) throws ValidationException
	{
		if (!TYPE_ETHERNET.equals(type) && !TYPE_SERIAL.equals(type))
		{
			throw new ValidationException("Unknown communication type '" + type + "'");
		}
		setAttributeValue(TYPE, type);
	}

	/** @return whether the device is reached over Ethernet */
	public boolean isEthernetComm()
	{
		return TYPE_ETHERNET.equals(getType());
	}

	/** @return whether the device is reached over a serial port */
	public boolean isSerialComm()
	{
		return TYPE_SERIAL.equals(getType());
	}

	/** @return the protocol address of the device */
	public int getAddress()
	{
		return getAttributeValueAsInt(ADDRESS);
	}

	/**
	 * @param address the protocol address, 0 to 255
	 * @throws ValidationException when out of range
	 */
	public void setAddress(int address) throws ValidationException
	{
		if (address < 0 || address > 255)
		{
			throw new ValidationException("Address out of range 0..255: " + address);
		}
		setAttributeValue(ADDRESS, address);
	}

	/**
	 * @param address the host name or IP address
	 * @param port the TCP port
	 */
	public void setEthernetSettings(String address, int port)
	{
		putAttribute(ETHERNET_ADDRESS, address);
		putAttribute(ETHERNET_PORT, String.valueOf(port));
	}

	/** @return the host name or IP address */
	public String getEthernetAddress()
	{
		return getAttributeValue(ETHERNET_ADDRESS);
	}

	/** @return the TCP port */
	public int getEthernetPort()
	{
		return getAttributeValueAsInt(ETHERNET_PORT);
	}

	/**
	 * @param port the serial port name
	 * @param baudrate the baud rate
	 */
	public void setSerialSettings(String port, int baudrate)
	{
		putAttribute(SERIAL_PORT, port);
		putAttribute(SERIAL_BAUDRATE, String.valueOf(baudrate));
	}

	/** @return the serial port name */
	public String getSerialPort()
	{
		return getAttributeValue(SERIAL_PORT);
	}

	/** @return the number of connection errors after which the device is disconnected */
	public int getMaximumErrorCount()
	{
		return getAttributeValueAsInt(MAX_ERRORS);
	}

	/** @param count the number of connection errors after which the device is disconnected */
	public void setMaximumErrorCount(int count)
	{
		putAttribute(MAX_ERRORS, String.valueOf(count));
	}

	/** @return the accounts of this connection */
	public List<ConnectionAccountDataObject> getAccounts()
	{
		return getChildsOfClass(ConnectionAccountDataObject.class);
	}

	/**
	 * @return what a connector connects to: "host:port" (Ethernet) or "port,baudrate,8,1,None" (serial)
	 */
	public String getConnectionString()
	{
		if (isSerialComm())
		{
			return getSerialPort() + "," + getAttributeValueAsInt(SERIAL_BAUDRATE) + ",8,1,None";
		}
		return getEthernetAddress() + ":" + getEthernetPort();
	}

	/** @return the connection as shown to the user: "host:port" or "port, address n" */
	public String getDisplayString()
	{
		return isSerialComm() ? getSerialPort() + ", address " + getAddress() : getEthernetAddress() + ":" + getEthernetPort();
	}

	/** Accounts are read as accounts. */
	@Override
	public AbstractDataObject createDAOForChild(String tag)
	{
		return ConnectionAccountDataObject.TAGNAME.equals(tag) ? new ConnectionAccountDataObject() : super.createDAOForChild(tag);
	}
}
