// Stand-in for the Toolset host's Barco_LCDDLP_Command (com.ralletor.toolset.core.comm): one command or answer of the stand-in LCD/DLP protocol and its frame.
package com.ralletor.toolset.core.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A command (or an answer) of the stand-in LCD/DLP protocol: the device address, the command bytes, the data bytes
 * and the answer offset, the number of leading answer bytes that repeat the command (the rest is the answer data).
 * <p>
 * Frame on the wire, both ways: {@value #FRAME_START}, address, command length (2 bytes, big endian),
 * data length (2 bytes), answer offset, command bytes, data bytes, checksum (sum of the bytes from the address to the
 * last data byte, modulo 256). Values are sent as their low 8 bits.
 */
public class Barco_LCDDLP_Command
{
	/** First byte of every frame. */
	public static final int FRAME_START = 0xFE;

	private final int address;
	private final int[] command;
	private final int answerOffset;
	private int[] data = new int[0];

	/**
	 * Creates a command whose answer repeats all its command bytes.
	 * @param address device address
	 * @param command command bytes
	 */
	public Barco_LCDDLP_Command(int address, int[] command)
	{
		this(address, command, command.length);
	}

	/**
	 * Creates a command.
	 * @param address device address
	 * @param command command bytes, possibly with a selection prefix
	 * @param answerOffset number of leading answer bytes that repeat the command (usually the length of the command
	 *            without its prefix)
	 */
	public Barco_LCDDLP_Command(int address, int[] command, int answerOffset)
	{
		this.address = address;
		this.command = mask(command);
		this.answerOffset = answerOffset;
	}

	/**
	 * Creates a command with data.
	 * @param address device address
	 * @param command command bytes
	 * @param data data bytes (may be null)
	 */
	public Barco_LCDDLP_Command(int address, int[] command, int[] data)
	{
		this(address, command);
		setData(data);
	}

	/** @return the device address */
	public int getAddress()
	{
		return address;
	}

	/** @return the command bytes (0..255) */
	public int[] getCommand()
	{
		return command;
	}

	/** @return the number of command bytes */
	public int getCommandLength()
	{
		return command.length;
	}

	/** @return the data bytes (0..255), never null */
	public int[] getData()
	{
		return data;
	}

	/**
	 * Sets the data bytes.
	 * @param data the data (null for none)
	 */
	public void setData(int[] data)
	{
		this.data = mask(data);
	}

	/** @return the number of leading answer bytes that repeat the command */
	public int getAnswerOffset()
	{
		return answerOffset;
	}

	/**
	 * @param other a command
	 * @return true if this command's bytes start with the other's
	 */
	public boolean startsWith(int[] other)
	{
		return command.length >= other.length && Arrays.equals(Arrays.copyOf(command, other.length), mask(other));
	}

	/**
	 * Converts C string bytes (up to the first 0) to a string.
	 * @param data the bytes
	 * @return the string
	 */
	public static String convertCString(int[] data)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; data != null && i < data.length && data[i] != 0; i++)
		{
			sb.append((char) (data[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Converts a string to C string bytes, ending with 0.
	 * @param string the string (null for an empty one)
	 * @return the bytes
	 */
	public static int[] convertToCString(String string)
	{
		byte[] bytes = (string == null ? "" : string).getBytes(StandardCharsets.ISO_8859_1);
		int[] result = new int[bytes.length + 1];
		for (int i = 0; i < bytes.length; i++)
		{
			result[i] = bytes[i] & 0xFF;
		}
		return result;
	}

	/**
	 * @return this command as a frame
	 */
	public byte[] toFrame()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] header = { address, command.length >> 8, command.length, data.length >> 8, data.length, Math.min(answerOffset, 255) };
		int sum = 0;
		out.write(FRAME_START);
		for (int[] part : new int[][] { header, command, data })
		{
			for (int b : part)
			{
				out.write(b & 0xFF);
				sum += b & 0xFF;
			}
		}
		out.write(sum & 0xFF);
		return out.toByteArray();
	}

	/**
	 * Reads one frame.
	 * @param in the stream
	 * @return the command, or null if the stream ended before a frame
	 * @throws IOException if the stream fails or the frame is damaged
	 */
	public static Barco_LCDDLP_Command readFrame(InputStream in) throws IOException
	{
		int start = in.read();
		if (start < 0)
		{
			return null;
		}
		if (start != FRAME_START)
		{
			throw new IOException("Bad frame start " + start);
		}
		DataInputStream din = new DataInputStream(in);
		int address = din.readUnsignedByte();
		int[] command = new int[din.readUnsignedShort()];
		int[] data = new int[din.readUnsignedShort()];
		int offset = din.readUnsignedByte();
		int sum = address + (command.length >> 8) + (command.length & 0xFF) + (data.length >> 8) + (data.length & 0xFF) + offset;
		for (int[] part : new int[][] { command, data })
		{
			for (int i = 0; i < part.length; i++)
			{
				part[i] = din.readUnsignedByte();
				sum += part[i];
			}
		}
		if (din.readUnsignedByte() != (sum & 0xFF))
		{
			throw new IOException("Frame checksum wrong");
		}
		Barco_LCDDLP_Command result = new Barco_LCDDLP_Command(address, command, offset);
		result.setData(data);
		return result;
	}

	private static int[] mask(int[] bytes)
	{
		if (bytes == null)
		{
			return new int[0];
		}
		int[] result = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			result[i] = bytes[i] & 0xFF;
		}
		return result;
	}

	@Override
	public String toString()
	{
		return "address " + address + ", command " + hex(command) + ", data " + hex(data);
	}

	private static String hex(int[] bytes)
	{
		StringBuilder sb = new StringBuilder("[");
		for (int b : bytes)
		{
			sb.append(sb.length() > 1 ? " " : "").append(String.format("%02X", b));
		}
		return sb.append(']').toString();
	}
}
