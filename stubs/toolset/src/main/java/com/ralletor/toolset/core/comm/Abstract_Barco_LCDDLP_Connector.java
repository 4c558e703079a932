// Stand-in for the Toolset host's Abstract_Barco_LCDDLP_Connector (com.ralletor.toolset.core.comm): LCD/DLP protocol reads and writes over a loopback TCP link.
package com.ralletor.toolset.core.comm;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.comm.Connector;
import com.ralletor.afw.log.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends LCD/DLP commands (see {@link Barco_LCDDLP_Command} for the frame) to a projector and reads its answers.
 * The link is always a TCP connection to a loopback address 127.0.0.x; the subclasses say which address and port their
 * connection string names.
 * A projector answers a write with {@link Barco_LCDDLP_Constants#CMD_ACK}, a read with the first "answer offset"
 * bytes of the command followed by the value, a command with the return-result prefix with that prefix plus a
 * result byte, and a command it does not know with {@link Barco_LCDDLP_Constants#CMD_NACK}.
 */
public abstract class Abstract_Barco_LCDDLP_Connector implements Connector
{
	/** Answer time-out used when none is set, in milliseconds. */
	public static final long DEFAULT_TIMEOUT = 3000;

	private static final int CONNECT_TIMEOUT = 3000;

	private final Logger logger = Logger.getInstanceFor(Abstract_Barco_LCDDLP_Connector.class);

	private InetSocketAddress target;
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private long timeOut;

	/**
	 * Gives the loopback address and TCP port a connection string names.
	 * @param connectionString the connection string
	 * @return the address (127.0.0.x) and port
	 * @throws ConnectionException if the string names nothing reachable
	 */
	protected abstract InetSocketAddress getLoopbackTarget(String connectionString) throws ConnectionException;

	/**
	 * Gives a loopback address 127.0.0.x ("localhost" is 127.0.0.1) without asking a name service.
	 * @param host an IP address or "localhost"
	 * @return the address
	 * @throws ConnectionException for any other host: the stand-in reaches loopback addresses only
	 */
	public static InetAddress getLoopbackAddress(String host) throws ConnectionException
	{
		String address = host.trim().equalsIgnoreCase("localhost") ? "127.0.0.1" : host.trim();
		if (address.matches("127\\.0\\.0\\.(0|[1-9]\\d{0,2})") && Integer.parseInt(address.substring(8)) < 256)
		{
			return new InetSocketAddress(address, 0).getAddress();
		}
		throw new ConnectionException("Host " + host + " is not reachable: the stand-in connects to 127.0.0.x only");
	}

	@Override
	public synchronized void connect(String connectionString) throws ConnectionException
	{
		disconnect();
		target = getLoopbackTarget(connectionString);
		open();
	}

	@Override
	public synchronized void disconnect() throws ConnectionException
	{
		close();
		target = null;
	}

	@Override
	public synchronized boolean isConnected()
	{
		return socket != null && !socket.isClosed();
	}

	/**
	 * Sets the answer time-out.
	 * @param timeOut milliseconds; 0 for the default {@value #DEFAULT_TIMEOUT}
	 */
	public synchronized void setTimeOut(long timeOut)
	{
		this.timeOut = timeOut;
	}

	/**
	 * Sends a command and reads the answer, with the connector's time-out.
	 * @param cmd the command
	 * @param expectResult true if the command has the return-result prefix: the answer must be a result answer
	 * @return the answer
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public Barco_LCDDLP_Command sendAndReadCmd(Barco_LCDDLP_Command cmd, boolean expectResult) throws ConnectionException
	{
		return sendAndReadCmd(cmd, expectResult, 0);
	}

	/**
	 * Sends a command and reads the answer.
	 * @param cmd the command
	 * @param expectResult true if the command has the return-result prefix: the answer must be a result answer
	 * @param timeout answer time-out in milliseconds (0 for the connector's)
	 * @return the answer
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public synchronized Barco_LCDDLP_Command sendAndReadCmd(Barco_LCDDLP_Command cmd, boolean expectResult, long timeout)
			throws ConnectionException
	{
		if (!isConnected())
		{
			if (target == null)
			{
				throw new ConnectionException("Not connected");
			}
			open();
		}
		Barco_LCDDLP_Command answer;
		try
		{
			long wait = timeout > 0 ? timeout : (timeOut > 0 ? timeOut : DEFAULT_TIMEOUT);
			socket.setSoTimeout((int) Math.min(wait, Integer.MAX_VALUE));
			out.write(cmd.toFrame());
			out.flush();
			answer = Barco_LCDDLP_Command.readFrame(in);
		}
		catch (SocketTimeoutException e)
		{
			close();
			throw new ReadTimeoutException("No answer to " + cmd);
		}
		catch (IOException e)
		{
			close();
			throw new ConnectionException("Communication with " + target + " failed: " + e.getMessage(), e);
		}
		if (answer == null)
		{
			close();
			throw new ConnectionException("Connection closed by " + target);
		}
		logger.debug("Sent " + cmd + ", answer " + answer);
		if (answer.startsWith(Barco_LCDDLP_Constants.CMD_NACK))
		{
			throw new CommandNACKException("Command not acknowledged: " + cmd);
		}
		if (expectResult && !answer.startsWith(Barco_LCDDLP_Constants.CMD_ANSWER_RETURN_RESULT))
		{
			throw new ConnectionException("No result answer to " + cmd);
		}
		return answer;
	}

	// --- reads

	/**
	 * Reads the answer data of a command.
	 * @param address device address
	 * @param command command bytes
	 * @return the answer without the repeated command
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public int[] readData(int address, int[] command) throws ConnectionException
	{
		return readData(address, command, null, command.length, 0);
	}

	/**
	 * Reads the answer of a command.
	 * @param address device address
	 * @param command command bytes, possibly with a prefix
	 * @param answerOffset leading answer bytes to drop (the repeated command; 0 keeps the whole answer)
	 * @return the answer from the offset on
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public int[] readData(int address, int[] command, int answerOffset) throws ConnectionException
	{
		return readData(address, command, null, answerOffset, 0);
	}

	/**
	 * Reads the answer data of a command with parameter data.
	 * @param address device address
	 * @param command command bytes
	 * @param data parameter bytes (may be null)
	 * @return the answer without the repeated command
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public int[] readData(int address, int[] command, int[] data) throws ConnectionException
	{
		return readData(address, command, data, command.length, 0);
	}

	/**
	 * Reads the answer of a command with parameter data.
	 * @param address device address
	 * @param command command bytes
	 * @param data parameter bytes (may be null)
	 * @param answerOffset leading answer bytes to drop
	 * @return the answer from the offset on
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public int[] readData(int address, int[] command, int[] data, int answerOffset) throws ConnectionException
	{
		return readData(address, command, data, answerOffset, 0);
	}

	/**
	 * Reads the answer of a command with parameter data and a time-out.
	 * @param address device address
	 * @param command command bytes
	 * @param data parameter bytes (may be null)
	 * @param answerOffset leading answer bytes to drop
	 * @param timeout answer time-out in milliseconds (0 for the connector's)
	 * @return the answer from the offset on
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public int[] readData(int address, int[] command, int[] data, int answerOffset, long timeout) throws ConnectionException
	{
		Barco_LCDDLP_Command cmd = new Barco_LCDDLP_Command(address, command, answerOffset);
		cmd.setData(data);
		Barco_LCDDLP_Command answer = sendAndReadCmd(cmd, false, timeout);
		int[] all = Arrays.copyOf(answer.getCommand(), answer.getCommandLength() + answer.getData().length);
		System.arraycopy(answer.getData(), 0, all, answer.getCommandLength(), answer.getData().length);
		return Arrays.copyOfRange(all, Math.min(answerOffset, all.length), all.length);
	}

	/**
	 * @param address device address
	 * @param command command bytes
	 * @return the first answer byte, or null if the answer has no data
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public Integer readByte(int address, int[] command) throws ConnectionException
	{
		return readByte(address, command, command.length);
	}

	/**
	 * @param address device address
	 * @param command command bytes, possibly with a prefix
	 * @param answerOffset leading answer bytes to drop
	 * @return the first answer data byte, or null if the answer has no data
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public Integer readByte(int address, int[] command, int answerOffset) throws ConnectionException
	{
		int[] data = readData(address, command, answerOffset);
		return data.length > 0 ? Integer.valueOf(data[0]) : null;
	}

	/**
	 * @param address device address
	 * @param command command bytes
	 * @return true if the first answer byte is not 0
	 * @throws ConnectionException on a failed link, a NACK, a time-out or an answer without data
	 */
	public boolean readBoolean(int address, int[] command) throws ConnectionException
	{
		return readBoolean(address, command, command.length);
	}

	/**
	 * @param address device address
	 * @param command command bytes, possibly with a prefix
	 * @param answerOffset leading answer bytes to drop
	 * @return true if the first answer data byte is not 0
	 * @throws ConnectionException on a failed link, a NACK, a time-out or an answer without data
	 */
	public boolean readBoolean(int address, int[] command, int answerOffset) throws ConnectionException
	{
		Integer value = readByte(address, command, answerOffset);
		if (value == null)
		{
			throw new ConnectionException("No data in the answer");
		}
		return value.intValue() != 0;
	}

	/**
	 * @param address device address
	 * @param command command bytes
	 * @return the answer as a C string
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public String readCString(int address, int[] command) throws ConnectionException
	{
		return Barco_LCDDLP_Command.convertCString(readData(address, command));
	}

	/**
	 * @param address device address
	 * @param command command bytes, possibly with a prefix
	 * @param answerOffset leading answer bytes to drop
	 * @return the answer as a C string
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public String readCString(int address, int[] command, int answerOffset) throws ConnectionException
	{
		return Barco_LCDDLP_Command.convertCString(readData(address, command, answerOffset));
	}

	/**
	 * @param address device address
	 * @param command command bytes
	 * @param data parameter bytes (may be null)
	 * @return the answer as a C string
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public String readCString(int address, int[] command, int[] data) throws ConnectionException
	{
		return Barco_LCDDLP_Command.convertCString(readData(address, command, data));
	}

	/**
	 * @param address device address
	 * @param command command bytes
	 * @param argument a string sent as C string parameter
	 * @return the C strings of the answer
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public List<String> readCStrings(int address, int[] command, String argument) throws ConnectionException
	{
		return splitCStrings(readData(address, command, Barco_LCDDLP_Command.convertToCString(argument)));
	}

	/**
	 * @param address device address
	 * @param command command bytes
	 * @param data parameter bytes (may be null)
	 * @param answerOffset leading answer bytes to drop
	 * @return the C strings of the answer
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public List<String> readCStrings(int address, int[] command, int[] data, int answerOffset) throws ConnectionException
	{
		return splitCStrings(readData(address, command, data, answerOffset));
	}

	/**
	 * @param address device address
	 * @param command command bytes
	 * @return the answer as text (up to a 0 byte if any)
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public String readString(int address, int[] command) throws ConnectionException
	{
		return Barco_LCDDLP_Command.convertCString(readData(address, command));
	}

	/**
	 * Reads a registered setting as unsigned big endian number.
	 * @param address device address
	 * @param settingName setting name registered in {@link Barco_LCDDLP_CommandMap}
	 * @return the value
	 * @throws ConnectionException on a failed link, a NACK, a time-out or a setting without read command
	 */
	public int readUnsignedInt(int address, String settingName) throws ConnectionException
	{
		return readUnsignedInt(address, settingName, null);
	}

	/**
	 * Reads a registered setting with parameter data (e.g. a lamp number) as unsigned big endian number.
	 * @param address device address
	 * @param settingName setting name registered in {@link Barco_LCDDLP_CommandMap}
	 * @param data parameter bytes (may be null)
	 * @return the value
	 * @throws ConnectionException on a failed link, a NACK, a time-out or a setting without read command
	 */
	public int readUnsignedInt(int address, String settingName, int[] data) throws ConnectionException
	{
		int value = 0;
		for (int b : readData(address, getSettingCommand(settingName, true), data))
		{
			value = (value << 8) | b;
		}
		return value;
	}

	/**
	 * Reads a registered setting as signed big endian number (two's complement over the answer length).
	 * @param address device address
	 * @param settingName setting name registered in {@link Barco_LCDDLP_CommandMap}
	 * @return the value
	 * @throws ConnectionException on a failed link, a NACK, a time-out or a setting without read command
	 */
	public int readSignedInt(int address, String settingName) throws ConnectionException
	{
		int[] data = readData(address, getSettingCommand(settingName, true));
		int value = 0;
		for (int b : data)
		{
			value = (value << 8) | b;
		}
		int bits = 8 * data.length;
		return bits > 0 && bits < 32 ? (value << (32 - bits)) >> (32 - bits) : value;
	}

	// --- writes

	/**
	 * Sends a command without data.
	 * @param address device address
	 * @param command command bytes
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public void writeData(int address, int[] command) throws ConnectionException
	{
		writeData(address, command, null, 0);
	}

	/**
	 * Sends a command with data.
	 * @param address device address
	 * @param command command bytes
	 * @param data data bytes (may be null)
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public void writeData(int address, int[] command, int[] data) throws ConnectionException
	{
		writeData(address, command, data, 0);
	}

	/**
	 * Sends a command with data and a time-out.
	 * @param address device address
	 * @param command command bytes
	 * @param data data bytes (may be null)
	 * @param timeout answer time-out in milliseconds (0 for the connector's)
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public void writeData(int address, int[] command, int[] data, long timeout) throws ConnectionException
	{
		sendAndReadCmd(new Barco_LCDDLP_Command(address, command, data), false, timeout);
	}

	/**
	 * Sends a command with one byte: 1 for true, 0 for false.
	 * @param address device address
	 * @param command command bytes
	 * @param value the value
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public void writeBoolean(int address, int[] command, boolean value) throws ConnectionException
	{
		writeData(address, command, new int[] { value ? 1 : 0 });
	}

	/**
	 * Sends a command with a C string.
	 * @param address device address
	 * @param command command bytes
	 * @param value the string (null for an empty one)
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public void writeCString(int address, int[] command, String value) throws ConnectionException
	{
		writeData(address, command, Barco_LCDDLP_Command.convertToCString(value));
	}

	/**
	 * Sends a command with several C strings one after the other.
	 * @param address device address
	 * @param command command bytes
	 * @param values the strings
	 * @throws ConnectionException on a failed link, a NACK or a time-out
	 */
	public void writeCStrings(int address, int[] command, List<String> values) throws ConnectionException
	{
		List<Integer> bytes = new ArrayList<Integer>();
		for (String value : values)
		{
			for (int b : Barco_LCDDLP_Command.convertToCString(value))
			{
				bytes.add(b);
			}
		}
		writeData(address, command, bytes.stream().mapToInt(Integer::intValue).toArray());
	}

	/**
	 * Writes a registered setting: its value as big endian number of the registered length.
	 * @param address device address
	 * @param settingName setting name registered in {@link Barco_LCDDLP_CommandMap}
	 * @param value the value
	 * @throws ConnectionException on a failed link, a NACK, a time-out or a setting without write command
	 */
	public void writeSettingValue(int address, String settingName, int value) throws ConnectionException
	{
		int[] data = new int[Barco_LCDDLP_CommandMap.getDataLength(settingName)];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (value >> (8 * (data.length - 1 - i))) & 0xFF;
		}
		writeData(address, getSettingCommand(settingName, false), data);
	}

	private static int[] getSettingCommand(String settingName, boolean read) throws ConnectionException
	{
		int[] command = read ? Barco_LCDDLP_CommandMap.getReadCommand(settingName) : Barco_LCDDLP_CommandMap.getWriteCommand(settingName);
		if (command == null)
		{
			throw new ConnectionException("No " + (read ? "read" : "write") + " command registered for setting '" + settingName + "'");
		}
		return command;
	}

	private static List<String> splitCStrings(int[] data)
	{
		List<String> result = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i <= data.length; i++)
		{
			if (i == data.length ? i > start : data[i] == 0)
			{
				result.add(Barco_LCDDLP_Command.convertCString(Arrays.copyOfRange(data, start, i)));
				start = i + 1;
			}
		}
		return result;
	}

	// --- link

	private void open() throws ConnectionException
	{
		try
		{
			socket = new Socket();
			socket.connect(target, CONNECT_TIMEOUT);
			in = new BufferedInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		}
		catch (IOException e)
		{
			close();
			throw new ConnectionException("No connection to " + target + ": " + e.getMessage(), e);
		}
	}

	private void close()
	{
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				logger.debug("Closing the socket failed: " + e.getMessage());
			}
			socket = null;
		}
	}
}
