// Device stand-in: a simulated LCD/DLP projector, a small server on a loopback address speaking the stand-in connectors' framing.
package com.ralletor.ptoolset.device.sim;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A simulated projector: a server on a loopback address (127.0.0.x) that answers the frames of the stand-in LCD/DLP
 * connectors ({@link Barco_LCDDLP_Command}). It keeps state: a write stores its data and the paired read answers it; what
 * no write set comes from the defaults file {@value #DEFAULTS_RESOURCE}; file commands act on its file lists; an input
 * file keeps the image settings written for its slot (FILE_SAVE) and FILE_LOAD puts them back (the defaults for a file
 * never saved); standby switches the lamp off; an unknown command gets a NACK. It answers frames with address 0 or its
 * own address (CMD_READ_ADDRESS) and ignores others.
 * <p>
 * A command may start with the return-result prefix (answered with the prefix and result 1), then with a slot prefix
 * (slot number follows) or a window prefix (window number follows): the value is then kept per slot ("slotN") or
 * window ("windowN"). Defaults file keys: {@code [slotN.|windowN.]COMMAND_NAME[@hex parameter bytes]}, see the file.
 * <p>
 * Use: {@code SimulatedProjector p = new SimulatedProjector().start("127.0.0.2", 43680); ... p.stop();} (port 0 picks a
 * free port, {@link #getPort()} tells which). Several can run at once, each with its own state.
 */
public class SimulatedProjector
{
	/** Classpath resource with the default values. */
	public static final String DEFAULTS_RESOURCE = "/simulated-projector.properties";

	private static final CommandTable COMMANDS = new CommandTable();

	private static final int[] NONE = new int[0];

	/** Directory of the P7 target files: CMD_SAVE_P7_TCGD saves the target table to a file there, CMD_WRITE_P7_TCGD loads one. */
	private static final String P7_DIRECTORY = "/tcgd/";

	private final Logger logger = Logger.getInstanceFor(SimulatedProjector.class);
	private final Properties defaults = new Properties();
	private final Map<String, int[]> values = new HashMap<String, int[]>();
	private final Map<String, List<String>> files = new HashMap<String, List<String>>();
	private final Map<String, List<String>> profiles = new HashMap<String, List<String>>();
	private final Map<String, Map<String, int[]>> fileSettings = new HashMap<String, Map<String, int[]>>();
	private final int[] dmx = new int[513];
	private final List<String> refused;
	private int window;

	private ServerSocket server;
	private final List<Socket> clients = new ArrayList<Socket>();

	/**
	 * Creates a projector with the values of the defaults file.
	 */
	public SimulatedProjector()
	{
		this(new Properties());
	}

	/**
	 * Creates a projector with the values of the defaults file, some replaced.
	 * @param overrides entries that replace those of the defaults file (same keys), e.g. another serial number; the
	 *        entry "nack" (command names, comma separated, e.g. "CMD_READ_DMX") makes it refuse those commands
	 */
	public SimulatedProjector(Properties overrides)
	{
		try (InputStream in = SimulatedProjector.class.getResourceAsStream(DEFAULTS_RESOURCE))
		{
			defaults.load(in);
		}
		catch (IOException | NullPointerException e)
		{
			throw new IllegalStateException("Can't read " + DEFAULTS_RESOURCE, e);
		}
		defaults.putAll(overrides);
		refused = Arrays.asList(defaults.getProperty("nack", "").split(","));
		for (String key : defaults.stringPropertyNames())
		{
			if (key.startsWith("files."))
			{
				files.put(key.substring(6), new ArrayList<String>(Arrays.asList(defaults.getProperty(key).split("\\|"))));
			}
		}
	}

	// --- server

	/**
	 * Starts listening on 127.0.0.1.
	 * @param port TCP port, 0 for a free one
	 * @return this projector
	 * @throws IOException if the port can't be opened
	 */
	public SimulatedProjector start(int port) throws IOException
	{
		return start("127.0.0.1", port);
	}

	/**
	 * Starts listening on a loopback address.
	 * @param host a loopback address 127.0.0.x
	 * @param port TCP port, 0 for a free one
	 * @return this projector
	 * @throws IOException if the port can't be opened or the address is not a loopback one
	 */
	public synchronized SimulatedProjector start(String host, int port) throws IOException
	{
		if (server != null)
		{
			throw new IllegalStateException("Already running on port " + getPort());
		}
		InetAddress address;
		try
		{
			address = Abstract_Barco_LCDDLP_Connector.getLoopbackAddress(host);
		}
		catch (ConnectionException e)
		{
			throw new IOException(e.getMessage(), e);
		}
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, port));
		ServerSocket listening = server;
		Thread acceptor = new Thread(() -> accept(listening), "SimulatedProjector:" + server.getLocalPort());
		acceptor.setDaemon(true);
		acceptor.start();
		logger.info("Simulated projector listening on " + host + ":" + server.getLocalPort());
		return this;
	}

	/**
	 * Stops listening and closes all connections. The state is kept; start() may be called again.
	 */
	public synchronized void stop()
	{
		try
		{
			if (server != null)
			{
				server.close();
			}
			for (Socket client : clients)
			{
				client.close();
			}
		}
		catch (IOException e)
		{
			logger.debug("Closing failed: " + e.getMessage());
		}
		clients.clear();
		server = null;
	}

	/** @return true while listening */
	public synchronized boolean isRunning()
	{
		return server != null;
	}

	/** @return the TCP port listened on, or -1 if not running */
	public synchronized int getPort()
	{
		return server == null ? -1 : server.getLocalPort();
	}

	private void accept(ServerSocket listening)
	{
		while (!listening.isClosed())
		{
			try
			{
				Socket client = listening.accept();
				synchronized (this)
				{
					clients.add(client);
				}
				Thread reader = new Thread(() -> serve(client), "SimulatedProjector client");
				reader.setDaemon(true);
				reader.start();
			}
			catch (IOException e)
			{
				// closed by stop()
			}
		}
	}

	private void serve(Socket client)
	{
		try (Socket socket = client)
		{
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			Barco_LCDDLP_Command request;
			while ((request = Barco_LCDDLP_Command.readFrame(in)) != null)
			{
				Barco_LCDDLP_Command answer = handle(request);
				if (answer != null)
				{
					out.write(answer.toFrame());
					out.flush();
				}
			}
		}
		catch (IOException e)
		{
			logger.debug("Simulated projector connection ended: " + e.getMessage());
		}
		synchronized (this)
		{
			clients.remove(client);
		}
	}

	// --- state for tests and the device plug-in

	/** @return the projector's protocol address */
	public synchronized int getAddress()
	{
		int[] address = lookup("", "CMD_READ_ADDRESS", NONE);
		return address == null || address.length == 0 ? 0 : address[0];
	}

	/**
	 * Gives a value as a read answers it.
	 * @param scope "" for the projector, "slotN" for an input slot, "windowN" for a layout window
	 * @param commandName name of a read command or of a write (then its paired read), e.g. "CMD_READ_CONTRAST"
	 * @return the value bytes, or null if the projector has none
	 */
	public synchronized int[] getValue(String scope, String commandName)
	{
		return lookup(scope, COMMANDS.stateName(commandName), NONE);
	}

	/**
	 * @param directory a directory of the projector, e.g. "/images/"
	 * @return the files in it
	 */
	public synchronized List<String> getFiles(String directory)
	{
		return new ArrayList<String>(files.getOrDefault(directory, List.of()));
	}

	/**
	 * @param first first channel (1-based)
	 * @param last last channel
	 * @return the DMX channel values
	 */
	public synchronized int[] getDMXValues(int first, int last)
	{
		return Arrays.copyOfRange(dmx, first, last + 1);
	}

	// --- command handling

	/**
	 * Handles one received command.
	 * @param request the command
	 * @return the answer, or null if the command is for another address
	 */
	public synchronized Barco_LCDDLP_Command handle(Barco_LCDDLP_Command request)
	{
		if (request.getAddress() != 0 && request.getAddress() != getAddress())
		{
			return null;
		}
		int[] stream = Arrays.copyOf(request.getCommand(), request.getCommandLength() + request.getData().length);
		System.arraycopy(request.getData(), 0, stream, request.getCommandLength(), request.getData().length);
		int at = 0;
		boolean result = CommandTable.startsWith(stream, 0, Barco_LCDDLP_Constants.CMD_ANSWER_RETURN_RESULT);
		if (result)
		{
			at = Barco_LCDDLP_Constants.CMD_ANSWER_RETURN_RESULT.length;
		}
		String scope = "";
		int[] slotPrefix = Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT;
		int[] windowPrefix = Barco_LCDDLP_Constants.CMD_LAYOUT_WINDOW_PREFIX;
		if (CommandTable.startsWith(stream, at, slotPrefix) && stream.length > at + slotPrefix.length)
		{
			scope = "slot" + stream[at + slotPrefix.length];
			at += slotPrefix.length + 1;
		}
		else if (CommandTable.startsWith(stream, at, windowPrefix) && stream.length > at + windowPrefix.length)
		{
			window = stream[at + windowPrefix.length];
			scope = "window" + window;
			at += windowPrefix.length + 1;
		}
		if (at == stream.length && !scope.isEmpty())
		{
			return ok(result);
		}
		Map.Entry<String, int[]> command = COMMANDS.find(stream, at);
		if (command == null)
		{
			logger.debug("Simulated projector: unknown command " + request);
			return nack();
		}
		String name = command.getKey();
		if (refused.contains(name))
		{
			return nack();
		}
		int[] data = Arrays.copyOfRange(stream, at + command.getValue().length, stream.length);
		int[] echo = Arrays.copyOfRange(stream, at, at + Math.min(request.getAnswerOffset(), stream.length - at));
		logger.debug("Simulated projector: " + name + (scope.isEmpty() ? "" : " (" + scope + ")") + " " + Arrays.toString(data));
		Barco_LCDDLP_Command answer = handleSpecial(name, scope, data, echo, result);
		return answer != null ? answer : handleGeneric(name, scope, data, echo, result);
	}

	private Barco_LCDDLP_Command handleGeneric(String name, String scope, int[] data, int[] echo, boolean result)
	{
		if (COMMANDS.isRead(name))
		{
			int[] value = lookup(scope, name, data);
			return value == null ? nack() : answer(echo, value);
		}
		String actionRead = COMMANDS.actionRead(name);
		if (actionRead != null)
		{
			put(scope, actionRead, COMMANDS.actionValue(name));
			return ok(result);
		}
		String stateName = COMMANDS.stateName(name);
		if (data.length == 0)
		{
			int[] value = lookup(scope, stateName, NONE);
			if (value != null)
			{
				return answer(echo, value);
			}
		}
		put(scope, stateName, data);
		return ok(result);
	}

	private Barco_LCDDLP_Command handleSpecial(String name, String scope, int[] data, int[] echo, boolean result)
	{
		List<String> strings = cStrings(data);
		switch (name)
		{
			case "CMD_INPUT_WRITE_SELECT_INPUT":
				if (data.length < 2)
				{
					return nack();
				}
				put("slot" + data[0], "CMD_INPUT_READ_INPUT_MODE", new int[] { data[1] });
				put("", "CMD_INPUT_READ_SELECT_INPUT", new int[] { data[0] });
				return ok(result);
			case "CMD_WRITE_LOCK_TO_INPUT":
				if (data.length == 0)
				{
					return nack();
				}
				put("", "CMD_READ_LOCK_TO_INPUT", new int[] { data[0] });
				if (data.length > 1 && (data[0] == 0xFD || data[0] == 0xFE))
				{
					put("", data[0] == 0xFD ? "CMD_READ_MANUAL_LOCK" : "CMD_READ_GEN_LOCK", Arrays.copyOfRange(data, 1, data.length));
				}
				return ok(result);
			case "CMD_WRITE_P7_TCGD_3":
				if (data.length < 3 || data[0] < 1 || data[0] > 60)
				{
					return nack();
				}
				int[] table = Arrays.copyOf(orNone(lookup("", "CMD_READ_P7_TCGD_1", NONE)), 120);
				table[(data[0] - 1) * 2] = data[1];
				table[(data[0] - 1) * 2 + 1] = data[2];
				put("", "CMD_READ_P7_TCGD_1", table);
				return ok(result);
			case "CMD_SAVE_P7_TCGD":
			case "CMD_WRITE_P7_TCGD":
				List<String> p7Files = files.computeIfAbsent(P7_DIRECTORY, d -> new ArrayList<String>());
				if (strings.isEmpty() || (name.equals("CMD_WRITE_P7_TCGD") && !p7Files.contains(strings.get(0))))
				{
					return nack();
				}
				String p7File = "P7 file " + strings.get(0);
				if (name.equals("CMD_SAVE_P7_TCGD"))
				{
					if (!p7Files.contains(strings.get(0)))
					{
						p7Files.add(strings.get(0));
					}
					put("", p7File, orNone(lookup("", "CMD_READ_P7_TCGD_1", NONE)).clone());
					return ok(result);
				}
				int[] p7Table = lookup("", p7File, NONE);
				if (p7Table != null)
				{
					put("", "CMD_READ_P7_TCGD_1", p7Table.clone());
				}
				put("", "CMD_READ_P7_TCGD_4", data);
				return ok(result);
			case "CMD_READ_NO_SIGNAL_COLOR":
				int[] color = lookup(scope, name, NONE);
				return color == null ? nack() : answer(echo, concat(new int[] { 0 }, color));
			case "CMD_DIAGNOSTICS_READ_STATUS":
				int[] status = orNone(lookup(scope, name, NONE));
				int start = data.length > 0 ? data[0] : 0;
				int end = data.length > 1 ? data[1] : status.length;
				int[] padded = Arrays.copyOf(status, Math.max(status.length, Math.max(start, end)));
				return answer(echo, Arrays.copyOfRange(padded, start, Math.max(start, end)));
			case "CMD_LAYOUT_READ_ALL_WINDOW":
				int[] all = NONE;
				for (int w = 0; w < Integer.parseInt(defaults.getProperty("layout.windows", "0")); w++)
				{
					all = concat(all, windowBlock(w));
				}
				return answer(echo, all);
			case "CMD_LAYOUT_WRITE_OUTPUTWINDOW":
			case "CMD_LAYOUT_WRITE_OUTPUTWINDOW_STATUS":
				int[] block = windowBlock(window);
				int from = name.endsWith("STATUS") ? 8 : 0;
				System.arraycopy(data, 0, block, from, Math.min(data.length, 12 - from));
				put("window" + window, "CMD_LAYOUT_READ_ALL_WINDOW", block);
				return ok(result);
			case "CMD_WRITE_NETWORK_CONFIGURATION":
				int[] network = Arrays.copyOf(orNone(lookup("", "CMD_READ_NETWORK_CONFIGURATION", NONE)), 19);
				System.arraycopy(data, 0, network, 0, Math.min(data.length, 13));
				put("", "CMD_READ_NETWORK_CONFIGURATION", network);
				return ok(result);
			case "CMD_WRITE_PROJECTOR_OFF":
				// a projector switches its lamp off when it goes to standby; the standby itself is stored as for any action
				put("", "CMD_READ_LAMP_STATUS", new int[] { 0 });
				put("", "CMD_READ_LAMP_ON", new int[] { 0 });
				return null;
			case "CMD_WRITE_RESTORE_TO_FACTORY":
				values.clear();
				return ok(result);
			case "CMD_WRITE_PMP_FORMATTER_RESET":
				return ok(result);
			case "CMD_FILE_SAVE":
				String saved = inputSlot(scope);
				fileSettings.put(Barco_LCDDLP_Command.convertCString(lookup(saved, "CMD_INPUT_READ_ACTIVE_FILE", NONE)), slotSettings(saved));
				return ok(result);
			case "CMD_FILE_LOAD":
				if (strings.isEmpty() || !inputFiles().contains(strings.get(0)))
				{
					return nack();
				}
				String slot = inputSlot(scope);
				values.keySet().removeAll(slotSettings(slot).keySet().stream().map(key -> slot + "/" + key).toList());
				fileSettings.getOrDefault(strings.get(0), Map.of()).forEach((key, value) -> values.put(slot + "/" + key, value));
				put(slot, "CMD_INPUT_READ_ACTIVE_FILE", Barco_LCDDLP_Command.convertToCString(strings.get(0)));
				return ok(result);
			case "CMD_FILE_DELETE":
			case "CMD_FILE_RENAME":
				List<String> list = strings.isEmpty() ? null : directoryOf(strings.get(0));
				if (list == null || (name.endsWith("RENAME") && strings.size() < 2))
				{
					return nack();
				}
				int index = list.indexOf(strings.get(0));
				Map<String, int[]> kept = fileSettings.remove(strings.get(0));
				if (name.endsWith("RENAME"))
				{
					list.set(index, strings.get(1));
					fileSettings.put(strings.get(1), kept != null ? kept : Map.of());
				}
				else
				{
					list.remove(index);
				}
				return ok(result);
			case "CMD_FILE_CREATE":
				List<String> target = strings.size() < 2 ? null : directoryOf(strings.get(0));
				if (target == null)
				{
					return nack();
				}
				if (!target.contains(strings.get(1)))
				{
					target.add(strings.get(1));
					fileSettings.put(strings.get(1), fileSettings.getOrDefault(strings.get(0), Map.of()));
				}
				return ok(result);
			case "CMD_FILE_SUGGEST":
				List<String> inputs = inputFiles();
				String wanted = strings.isEmpty() ? "" : strings.get(0);
				String existing = inputs.contains(wanted) || inputs.isEmpty() ? wanted : inputs.get(0);
				return answer(echo, concat(Barco_LCDDLP_Command.convertToCString(existing), Barco_LCDDLP_Command.convertToCString(wanted)));
			case "CMD_LAYOUT_LOAD":
				if (strings.isEmpty() || !layoutFiles().contains(strings.get(0)))
				{
					return nack();
				}
				put("", "CMD_LAYOUT_ACTIVE_FILE", data);
				return ok(result);
			case "CMD_LAYOUT_SAVE":
				if (!strings.isEmpty())
				{
					if (!layoutFiles().contains(strings.get(0)))
					{
						layoutFiles().add(strings.get(0));
					}
					put("", "CMD_LAYOUT_ACTIVE_FILE", Barco_LCDDLP_Command.convertToCString(strings.get(0)));
				}
				return ok(result);
			case "CMD_WRITE_PROFILE":
				if (strings.size() < 4)
				{
					return nack();
				}
				String glob = strings.get(1).isEmpty() ? "*" : strings.get(1);
				String regex = ("\\Q" + glob + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
				List<String> listing = new ArrayList<String>();
				for (String file : files.getOrDefault(strings.get(0), List.of()))
				{
					if (file.matches(regex))
					{
						listing.add(file);
					}
				}
				profiles.put(strings.get(2) + "|" + strings.get(3), listing);
				return ok(result);
			case "CMD_READ_PROFILE_COUNT":
			case "CMD_READ_PROFILE_ENTRY":
				List<String> profile = strings.size() < 2 ? List.of() : profiles.getOrDefault(strings.get(0) + "|" + strings.get(1), List.of());
				if (name.endsWith("COUNT"))
				{
					return answer(echo, new int[] { profile.size() });
				}
				int entry = data.length > 0 ? data[data.length - 1] : profile.size();
				return entry < profile.size() ? answer(echo, Barco_LCDDLP_Command.convertToCString(profile.get(entry))) : nack();
			case "CMD_HANDLE_DMX":
				int first = data.length >= 4 ? (data[0] << 8) | data[1] : 0;
				if (first < 1 || first + data.length - 4 > 513)
				{
					return nack();
				}
				System.arraycopy(data, 4, dmx, first, data.length - 4);
				return ok(result);
			case "CMD_READ_DMX":
			case "CMD_READ_DMX_OLD":
				int firstChannel = data.length >= 4 ? (data[0] << 8) | data[1] : 0;
				int lastChannel = data.length >= 4 ? (data[2] << 8) | data[3] : 0;
				if (firstChannel < 1 || lastChannel > 512 || lastChannel < firstChannel)
				{
					return nack();
				}
				return answer(echo, Arrays.copyOfRange(dmx, firstChannel, lastChannel + 1));
			default:
				return null;
		}
	}

	// --- state helpers

	/**
	 * Finds a value: what a write stored (for the scope, with the parameters or without), else the defaults file
	 * (scoped key with and without parameters, then the plain key with and without parameters).
	 */
	private int[] lookup(String scope, String name, int[] params)
	{
		String suffix = params.length == 0 ? "" : "@" + hex(params);
		int[] stored = values.get(scope + "/" + name + suffix);
		if (stored == null)
		{
			stored = values.get(scope + "/" + name);
		}
		if (stored != null)
		{
			return stored;
		}
		String scoped = scope.isEmpty() ? name : scope + "." + name;
		for (String key : new String[] { scoped + suffix, scoped, name + suffix, name })
		{
			String text = defaults.getProperty(key);
			if (text != null)
			{
				return parse(text);
			}
		}
		return null;
	}

	private void put(String scope, String name, int[] value)
	{
		values.put(scope + "/" + name, value);
	}

	/** @return the slot a file command acts on: the prefixed slot, else the selected input's */
	private String inputSlot(String scope)
	{
		return scope.startsWith("slot") ? scope : "slot" + orNone(lookup("", "CMD_INPUT_READ_SELECT_INPUT", NONE))[0];
	}

	/** @return the image settings written for a slot (its values but the active file and input mode), by state key */
	private Map<String, int[]> slotSettings(String slot)
	{
		Map<String, int[]> settings = new HashMap<String, int[]>();
		values.forEach((key, value) ->
		{
			if (key.startsWith(slot + "/") && !key.contains("CMD_INPUT_READ_ACTIVE_FILE") && !key.contains("CMD_INPUT_READ_INPUT_MODE"))
			{
				settings.put(key.substring(slot.length() + 1), value);
			}
		});
		return settings;
	}

	private int[] windowBlock(int w)
	{
		return Arrays.copyOf(orNone(lookup("window" + w, "CMD_LAYOUT_READ_ALL_WINDOW", NONE)), 12);
	}

	private List<String> inputFiles()
	{
		return files.computeIfAbsent(defaults.getProperty("dir.input", "/images/"), d -> new ArrayList<String>());
	}

	private List<String> layoutFiles()
	{
		return files.computeIfAbsent(defaults.getProperty("dir.layout", "/layouts/"), d -> new ArrayList<String>());
	}

	private List<String> directoryOf(String file)
	{
		for (List<String> list : files.values())
		{
			if (list.contains(file))
			{
				return list;
			}
		}
		return null;
	}

	/**
	 * Parses a defaults value: "u8:", "u16:", "u32:" (comma separated numbers of 1, 2, 4 bytes, big endian),
	 * "f32:" (a float), "str:" (a C string), "strs:" (C strings separated by |), "hex:" (bytes).
	 */
	private static int[] parse(String text)
	{
		String type = text.substring(0, text.indexOf(':'));
		String value = text.substring(text.indexOf(':') + 1);
		switch (type)
		{
			case "str":
				return Barco_LCDDLP_Command.convertToCString(value);
			case "strs":
				int[] all = NONE;
				for (String s : value.split("\\|"))
				{
					all = concat(all, Barco_LCDDLP_Command.convertToCString(s));
				}
				return all;
			case "hex":
				return Arrays.stream(value.trim().split("\\s+")).mapToInt(h -> Integer.parseInt(h, 16)).toArray();
			case "f32":
				return number(Float.floatToIntBits(Float.parseFloat(value.trim())), 4);
			default:
				int width = Integer.parseInt(type.substring(1)) / 8;
				int[] result = NONE;
				for (String n : value.split(","))
				{
					result = concat(result, number(Long.parseLong(n.trim()), width));
				}
				return result;
		}
	}

	private static int[] number(long value, int width)
	{
		int[] bytes = new int[width];
		for (int i = 0; i < width; i++)
		{
			bytes[i] = (int) (value >> (8 * (width - 1 - i))) & 0xFF;
		}
		return bytes;
	}

	private static List<String> cStrings(int[] data)
	{
		List<String> strings = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == 0)
			{
				strings.add(Barco_LCDDLP_Command.convertCString(Arrays.copyOfRange(data, start, i)));
				start = i + 1;
			}
		}
		return strings;
	}

	private static int[] concat(int[] a, int[] b)
	{
		int[] result = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	private static int[] orNone(int[] value)
	{
		return value == null ? new int[] { 0 } : value;
	}

	private static String hex(int[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for (int b : bytes)
		{
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	// --- answers

	private Barco_LCDDLP_Command ok(boolean result)
	{
		if (result)
		{
			return new Barco_LCDDLP_Command(getAddress(), concat(Barco_LCDDLP_Constants.CMD_ANSWER_RETURN_RESULT, new int[] { 1 }));
		}
		return new Barco_LCDDLP_Command(getAddress(), Barco_LCDDLP_Constants.CMD_ACK);
	}

	private Barco_LCDDLP_Command nack()
	{
		return new Barco_LCDDLP_Command(getAddress(), Barco_LCDDLP_Constants.CMD_NACK);
	}

	private Barco_LCDDLP_Command answer(int[] echo, int[] value)
	{
		return new Barco_LCDDLP_Command(getAddress(), echo, value);
	}
}
