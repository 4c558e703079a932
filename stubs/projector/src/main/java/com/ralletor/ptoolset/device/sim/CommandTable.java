// Device stand-in: the command table of the simulated projector (names, bytes and read/write pairs of the LCD/DLP commands).
package com.ralletor.ptoolset.device.sim;

import com.ralletor.ptoolset.core.comm.DigitalGoboCommConstants;
import com.ralletor.ptoolset.core.readwriter.RemoteReadWriter;
import com.ralletor.ptoolset.core.readwriter.WarpingReadWriter;
import com.ralletor.ptoolset.device.StandInCommands;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_CommandMap;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The commands the simulated projector knows, by name: the stand-in's {@link Barco_LCDDLP_Constants} with the pairs of
 * {@link Barco_LCDDLP_CommandMap}, the device plug-in's own ({@link StandInCommands}, with their pairs), and the project's
 * own DMX, remote and warping commands (warping reads pair with the write of the same name, "_READ" replaced by "_WRITE").
 */
final class CommandTable
{
	/** Names that are prefixes or answers, not commands. */
	private static final Set<String> NOT_COMMANDS = Set.of("CMD_ACK", "CMD_NACK", "CMD_INPUT_WRITE_SELECT_SLOT",
			"CMD_LAYOUT_WINDOW_PREFIX", "CMD_ANSWER_RETURN_RESULT");

	/** The project's warping commands that WarpingReadWriter keeps in instance fields. */
	private static final Object[][] WARPING_EXTRA = {
			{ "CMD_WARPING_ACTIVE_WARP_FILE_WRITE", new int[] { 32, -95, -128 } },
			{ "CMD_WARPING_RESET_BOARD", new int[] { 32, -95, 0, -2 } },
			{ "CMD_WARPING_RESET_VALUES", new int[] { 32, -95, 0, -3 } },
			{ "CMD_WARPING_BACKGROUND_GRID_SHOW", new int[] { 32, -95, -112, 0 } },
			{ "CMD_WARPING_BACKGROUND_GRID_ENABLE_GRID", new int[] { 32, -95, -112, 1 } },
			{ "CMD_WARPING_BACKGROUND_ENABLE_GRID_POINTS", new int[] { 32, -95, -112, 2 } },
			{ "CMD_WARPING_BACKGROUND_SELECT_COLUMN", new int[] { 32, -95, -112, 3 } },
			{ "CMD_WARPING_BACKGROUND_SELECT_ROW", new int[] { 32, -95, -112, 4 } },
			{ "CMD_WARPING_BACKGROUND_SELECT_POINT", new int[] { 32, -95, -112, 5 } },
			{ "CMD_WARPING_BACKGROUND_SELECT_AXIS_POINT", new int[] { 32, -95, -112, 6 } },
			{ "CMD_WARPING_BACKGROUND_SELECTION_CLEAR", new int[] { 32, -95, -112, 7 } } };

	/** Command bytes by name, longest commands first. */
	private final List<Map.Entry<String, int[]>> commands = new ArrayList<Map.Entry<String, int[]>>();
	private final Map<String, String> byBytes = new HashMap<String, String>();
	private final Set<String> reads = new HashSet<String>();
	private final Map<String, String> readOfWrite = new HashMap<String, String>();
	private final Map<String, String> actionRead = new HashMap<String, String>();
	private final Map<String, int[]> actionValue = new HashMap<String, int[]>();

	CommandTable()
	{
		for (Class<?> c : List.of(Barco_LCDDLP_Constants.class, DigitalGoboCommConstants.class, WarpingReadWriter.class,
				RemoteReadWriter.class, StandInCommands.class))
		{
			for (Field field : c.getFields())
			{
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == int[].class && field.getName().startsWith("CMD_")
						&& !NOT_COMMANDS.contains(field.getName()))
				{
					try
					{
						add(field.getName(), (int[]) field.get(null));
					}
					catch (IllegalAccessException e)
					{
						throw new IllegalStateException(e);
					}
				}
			}
		}
		for (Object[] extra : WARPING_EXTRA)
		{
			add((String) extra[0], (int[]) extra[1]);
		}
		commands.sort((a, b) -> b.getValue().length - a.getValue().length);
		List<int[][]> pairs = new ArrayList<int[][]>(Barco_LCDDLP_CommandMap.getCommandPairs());
		pairs.addAll(StandInCommands.PAIRS);
		for (int[][] pair : pairs)
		{
			reads.add(nameOf(pair[0]));
			if (pair[1] != null)
			{
				readOfWrite.put(nameOf(pair[1]), nameOf(pair[0]));
			}
		}
		for (int[][] action : Barco_LCDDLP_CommandMap.getActionCommands())
		{
			actionRead.put(nameOf(action[0]), nameOf(action[1]));
			actionValue.put(nameOf(action[0]), action[2]);
		}
		for (Map.Entry<String, int[]> command : commands)
		{
			String name = command.getKey();
			if (name.startsWith("CMD_WARPING_") && name.contains("_READ"))
			{
				reads.add(name);
				readOfWrite.put(name.replace("_READ", "_WRITE"), name);
			}
		}
	}

	private void add(String name, int[] bytes)
	{
		int[] masked = Arrays.stream(bytes).map(b -> b & 0xFF).toArray();
		commands.add(Map.entry(name, masked));
		byBytes.put(Arrays.toString(masked), name);
	}

	/**
	 * @param bytes command bytes
	 * @return the command's name
	 */
	String nameOf(int[] bytes)
	{
		return byBytes.get(Arrays.toString(Arrays.stream(bytes).map(b -> b & 0xFF).toArray()));
	}

	/**
	 * Finds the longest known command at a position.
	 * @param stream the received bytes
	 * @param offset where the command starts
	 * @return name and bytes of the command, or null if none matches
	 */
	Map.Entry<String, int[]> find(int[] stream, int offset)
	{
		for (Map.Entry<String, int[]> command : commands)
		{
			if (startsWith(stream, offset, command.getValue()))
			{
				return command;
			}
		}
		return null;
	}

	/** @return true if the named command is a read */
	boolean isRead(String name)
	{
		return reads.contains(name);
	}

	/** @return the read that reads what the named write sets, or the write's own name if there is none */
	String stateName(String name)
	{
		return readOfWrite.getOrDefault(name, name);
	}

	/** @return the read a fixed-value write sets, or null if the named command is no such write */
	String actionRead(String name)
	{
		return actionRead.get(name);
	}

	/** @return the fixed value of a fixed-value write */
	int[] actionValue(String name)
	{
		return actionValue.get(name);
	}

	/**
	 * @param stream bytes
	 * @param offset position in the bytes
	 * @param prefix expected bytes (any int values, compared on their low 8 bits)
	 * @return true if the bytes at the position start with the prefix
	 */
	static boolean startsWith(int[] stream, int offset, int[] prefix)
	{
		if (stream.length - offset < prefix.length)
		{
			return false;
		}
		for (int i = 0; i < prefix.length; i++)
		{
			if (stream[offset + i] != (prefix[i] & 0xFF))
			{
				return false;
			}
		}
		return true;
	}
}
