// Stand-in for the Toolset host's DefaultSettingsParser (com.ralletor.baseapp.settings): owns a group of setting keys and their defaults.
package com.ralletor.baseapp.settings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A settings parser owns the keys of one component (saved under one XML tag) and gives their defaults. Register it
 * with Settings.addParser: setDefaults runs when any of its keys has no value yet.
 */
public abstract class DefaultSettingsParser
{
	private final String tag;

	private final String[] settingsToSave;

	/**
	 * Creates the parser.
	 *
	 * @param tag XML tag that holds the keys in the settings file
	 * @param settingsToSave the keys this parser owns
	 */
	public DefaultSettingsParser(String tag, String[] settingsToSave)
	{
		this.tag = tag;
		this.settingsToSave = settingsToSave.clone();
	}

	/** @return the keys this parser owns */
	public String[] getSettingsToSave()
	{
		return settingsToSave.clone();
	}

	/**
	 * Sets the default value of every key of this parser (through Settings.setSetting).
	 */
	public abstract void setDefaults();

	/**
	 * Returns the XML element holding this parser's settings.
	 *
	 * @param doc the document to create the element in
	 * @return the element
	 */
	public Element getSettingsXML(Document doc)
	{
		return getSettingsToSaveAsXML(tag, doc);
	}

	/**
	 * Creates an element named tag with one &lt;setting name value/&gt; child per owned key that has a value.
	 *
	 * @param tag element name
	 * @param doc the document
	 * @return the element
	 */
	protected Element getSettingsToSaveAsXML(String tag, Document doc)
	{
		Element element = doc.createElement(tag);
		Settings settings = Settings.getInstance();
		for (String key : settingsToSave)
		{
			String value = settings.getSetting(key);
			if (value != null)
			{
				element.appendChild(Settings.createSettingElement(doc, key, value));
			}
		}
		return element;
	}
}
