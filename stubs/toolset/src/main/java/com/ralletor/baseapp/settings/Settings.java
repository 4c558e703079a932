// Stand-in for the Toolset host's Settings (com.ralletor.baseapp.settings): key/value settings kept as XML.
package com.ralletor.baseapp.settings;

import com.ralletor.afw.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The application settings: string values by key. Parsers register their keys and defaults; the whole set is saved
 * to and loaded from an XML file (&lt;settings&gt;, one element per parser tag, the other keys under &lt;general&gt;, each
 * value as &lt;setting name="..." value="..."/&gt;). Booleans are kept as "on"/"off".
 */
public class Settings
{
	private static final Settings INSTANCE = new Settings();

	private static final String SETTING_TAG = "setting";

	private final Logger logger = Logger.getInstanceFor(Settings.class);

	private final Map<String, String> values = new TreeMap<>();

	private final List<DefaultSettingsParser> parsers = new ArrayList<>();

	private Settings()
	{
	}

	/** @return the application settings */
	public static Settings getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Registers a parser; its defaults are set for the keys that have no value yet.
	 *
	 * @param parser the parser
	 */
	public synchronized void addParser(DefaultSettingsParser parser)
	{
		parsers.add(parser);
		applyDefaults(parser);
	}

	private void applyDefaults(DefaultSettingsParser parser)
	{
		Map<String, String> kept = new HashMap<>();
		String[] keys = parser.getSettingsToSave();
		for (String key : keys)
		{
			if (values.containsKey(key))
			{
				kept.put(key, values.get(key));
			}
		}
		if (kept.size() < keys.length)
		{
			parser.setDefaults();
			values.putAll(kept);
		}
	}

	/**
	 * @param key the key
	 * @return its value, or null when it has none
	 */
	public synchronized String getSetting(String key)
	{
		return values.get(key);
	}

	/**
	 * @param key the key
	 * @return true when the value is "on", "true", "yes" or "1"
	 */
	public synchronized boolean getSettingAsBoolean(String key)
	{
		String v = values.get(key);
		return v != null && (v.equalsIgnoreCase("on") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1"));
	}

	/**
	 * @param key the key
	 * @return its value as an int, 0 when it has none or is not a number
	 */
	public synchronized int getSettingAsInt(String key)
	{
		String v = values.get(key);
		try
		{
			return v == null ? 0 : Integer.parseInt(v.trim());
		}
		catch (NumberFormatException e)
		{
			logger.warning("Setting '" + key + "' is not a number: " + v);
			return 0;
		}
	}

	/**
	 * Sets a value; null removes the key.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public synchronized void setSetting(String key, String value)
	{
		if (value == null)
		{
			values.remove(key);
		}
		else
		{
			values.put(key, value);
		}
	}

	/** Sets an int value. */
	public void setSetting(String key, int value)
	{
		setSetting(key, String.valueOf(value));
	}

	/** Sets a boolean value as "on" or "off". */
	public void setSettingAsOnOff(String key, boolean on)
	{
		setSetting(key, on ? "on" : "off");
	}

	/**
	 * Removes a key.
	 *
	 * @param key the key
	 */
	public synchronized void removeSetting(String key)
	{
		values.remove(key);
	}

	/**
	 * Loads the values found in an XML settings file (every &lt;setting name value/&gt; element); a missing file
	 * leaves the settings as they are. Keys that still have no value get their parser's defaults.
	 *
	 * @param file the settings file
	 * @throws IOException when the file cannot be read or parsed
	 */
	public synchronized void load(File file) throws IOException
	{
		if (!file.isFile())
		{
			logger.info("No settings file " + file + ", keeping the defaults");
			return;
		}
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList list = doc.getElementsByTagName(SETTING_TAG);
			for (int i = 0; i < list.getLength(); i++)
			{
				Element e = (Element) list.item(i);
				values.put(e.getAttribute("name"), e.getAttribute("value"));
			}
		}
		catch (Exception e)
		{
			throw new IOException("Cannot read settings file " + file + ": " + e.getMessage(), e);
		}
		for (DefaultSettingsParser parser : parsers)
		{
			applyDefaults(parser);
		}
		logger.info("Settings loaded from " + file);
	}

	/**
	 * Saves all settings to an XML file.
	 *
	 * @param file the settings file (its folder is created when needed)
	 * @throws IOException when the file cannot be written
	 */
	public synchronized void save(File file) throws IOException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("settings");
			doc.appendChild(root);
			Set<String> owned = new HashSet<>();
			for (DefaultSettingsParser parser : parsers)
			{
				root.appendChild(parser.getSettingsXML(doc));
				owned.addAll(List.of(parser.getSettingsToSave()));
			}
			Element general = doc.createElement("general");
			for (Map.Entry<String, String> e : values.entrySet())
			{
				if (!owned.contains(e.getKey()))
				{
					general.appendChild(createSettingElement(doc, e.getKey(), e.getValue()));
				}
			}
			root.appendChild(general);
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null)
			{
				dir.mkdirs();
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(file));
		}
		catch (Exception e)
		{
			throw new IOException("Cannot write settings file " + file + ": " + e.getMessage(), e);
		}
		logger.info("Settings saved to " + file);
	}

	static Element createSettingElement(Document doc, String key, String value)
	{
		Element e = doc.createElement(SETTING_TAG);
		e.setAttribute("name", key);
		e.setAttribute("value", value);
		return e;
	}
}
