// Stand-in for the Toolset host's AbstractSettingsDataObject (com.ralletor.toolset.core.data): a data object with named settings applied to its device.
package com.ralletor.toolset.core.data;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A data object holding named text settings (the cached values of its device). setSetting only stores a value;
 * applySetting stores it and writes it to the device through ApplyFactory.apply(this, settingName), unless the
 * value is unchanged and force apply is off. Settings are kept in XML as child elements
 * &lt;setting name=".." value=".."/&gt; (only those isSettingAllowed accepts); subclasses may add and read
 * parameters of those elements (setSettingParameters, parseSetting). setOfflineValues fills the default values
 * (doSetOfflineValues).
 */
public abstract class AbstractSettingsDataObject extends AttributeParsingDataObject
{
	private static final long serialVersionUID = 1L;

	/** XML tag of a setting element. */
	public static final String TAG_SETTING = "setting";

	private Map<String, String> settings = new LinkedHashMap<String, String>();
	private boolean forceApply;

	/**
	 * Creates the data object.
	 *
	 * @param tag the label and XML tag
	 */
	protected AbstractSettingsDataObject(String tag)
	{
		super(tag);
	}

	/**
	 * Reads the parameters a subclass adds to a setting element (called for each setting read from XML); none here.
	 *
	 * @param name the setting name
	 * @param el the setting element
	 */
	protected void parseSetting(String name, Element el)
	{
	}

	/**
	 * Adds a subclass's parameters to a setting element being written.
	 *
	 * @param name the setting name
	 * @param el the setting element
	 * @return a value to write instead of the stored one, or null (here always)
	 */
	protected String setSettingParameters(String name, Element el)
	{
		return null;
	}

	/**
	 * @param name a setting name
	 * @return whether the setting is kept in XML (here all are)
	 */
	public boolean isSettingAllowed(String name)
	{
		return true;
	}

	/**
	 * @param name the setting name
	 * @return the value, or null when not set
	 */
	public synchronized String getSetting(String name)
	{
		return settings.get(name);
	}

	/**
	 * @param name the setting name
	 * @return the value as an integer, 0 when not set or not a number (never null)
	 */
	public Integer getSettingAsInt(String name)
	{
		Integer i = DataObjectUtil.convertStringToInt(getSetting(name));
		return i != null ? i : 0;
	}

	/**
	 * @param name the setting name
	 * @return true when the value is 1, true, on or yes (any case)
	 */
	public boolean getSettingAsBoolean(String name)
	{
		return isTrue(getSetting(name));
	}

	/**
	 * Stores a setting (null removes it); listeners get the change.
	 *
	 * @param name the setting name
	 * @param value the value
	 */
	public void setSetting(String name, String value)
	{
		setSetting(name, value, false);
	}

	/**
	 * Stores a setting (null removes it); listeners get the change.
	 *
	 * @param name the setting name
	 * @param value the value
	 * @param undoable whether the change may be undone (this stand-in keeps no undo history of settings)
	 */
	public void setSetting(String name, String value, boolean undoable)
	{
		String old;
		synchronized (this)
		{
			old = value != null ? settings.put(name, value) : settings.remove(name);
		}
		if (!Objects.equals(old, value))
		{
			onAttributeChanged(new DataObjectChangeEvent(this, name, old, value));
		}
	}

	/**
	 * Stores an integer setting.
	 *
	 * @param name the setting name
	 * @param value the value
	 */
	public void setSetting(String name, int value)
	{
		setSetting(name, String.valueOf(value));
	}

	/**
	 * Stores a boolean setting as "1" / "0".
	 *
	 * @param name the setting name
	 * @param value the value
	 */
	public void setSetting(String name, boolean value)
	{
		setSetting(name, value ? "1" : "0");
	}

	/**
	 * Stores a setting and writes it to the device (apply level = the setting name).
	 *
	 * @param name the setting name
	 * @param value the value
	 * @throws ApplyException when writing fails
	 */
	public void applySetting(String name, String value) throws ApplyException
	{
		applySetting(name, value, false);
	}

	/**
	 * Stores a setting and writes it to the device through ApplyFactory.apply(this, name); an unchanged value
	 * is only written when force apply is on.
	 *
	 * @param name the setting name
	 * @param value the value
	 * @param undoable whether the change may be undone (this stand-in keeps no undo history of settings)
	 * @throws ApplyException when writing fails, or no applicator serves this data object
	 */
	public void applySetting(String name, String value, boolean undoable) throws ApplyException
	{
		boolean changed = !Objects.equals(getSetting(name), value);
		setSetting(name, value, undoable);
		if (changed || isForceApply())
		{
			try
			{
				ApplyFactory.getInstance().apply(this, name);
			}
			catch (ApplyStatusException | ConnectionException e)
			{
				throw new ApplyException("Applying '" + name + "' failed", e);
			}
		}
	}

	/**
	 * Stores an integer setting and writes it to the device.
	 *
	 * @param name the setting name
	 * @param value the value
	 * @throws ApplyException when writing fails
	 */
	public void applySetting(String name, int value) throws ApplyException
	{
		applySetting(name, String.valueOf(value));
	}

	/**
	 * Stores a boolean setting ("1" / "0") and writes it to the device.
	 *
	 * @param name the setting name
	 * @param value the value
	 * @throws ApplyException when writing fails
	 */
	public void applySetting(String name, boolean value) throws ApplyException
	{
		applySetting(name, value ? "1" : "0");
	}

	/**
	 * Sets force apply: when on, applySetting writes a value even when it equals the stored one.
	 *
	 * @param force the new state
	 */
	public synchronized void setForceApply(boolean force)
	{
		forceApply = force;
	}

	/** @return whether force apply is on */
	public synchronized boolean isForceApply()
	{
		return forceApply;
	}

	/**
	 * Fills the default (offline) values; a failure is logged.
	 */
	public void setOfflineValues()
	{
		try
		{
			doSetOfflineValues();
		}
		catch (Exception e)
		{
			getLogger().error("Setting the offline values of '" + getLabel() + "' failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Fills the default values of this class; subclasses add theirs (nothing here).
	 *
	 * @throws Exception when it fails
	 */
	protected void doSetOfflineValues() throws Exception
	{
	}

	/**
	 * Moves an attribute (older file format) into the settings.
	 *
	 * @param name the attribute and setting name
	 */
	protected void moveAttributeToSetting(String name)
	{
		String value = removeAttribute(name);
		if (value != null)
		{
			setSetting(name, value);
		}
	}

	/**
	 * Creates the element with the attributes and the allowed settings.
	 */
	@Override
	public Element createStateToXML(Document doc)
	{
		Element el = super.createStateToXML(doc);
		Map<String, String> copy;
		synchronized (this)
		{
			copy = new LinkedHashMap<String, String>(settings);
		}
		for (Map.Entry<String, String> entry : copy.entrySet())
		{
			if (isSettingAllowed(entry.getKey()))
			{
				Element settingEl = doc.createElement(TAG_SETTING);
				settingEl.setAttribute("name", entry.getKey());
				String value = setSettingParameters(entry.getKey(), settingEl);
				settingEl.setAttribute("value", value != null ? value : entry.getValue());
				el.appendChild(settingEl);
			}
		}
		return el;
	}

	/**
	 * Reads the allowed settings, then the attributes and children.
	 */
	@Override
	public void createStateFromXML(Element el)
	{
		for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && TAG_SETTING.equals(((Element) node).getTagName()))
			{
				Element settingEl = (Element) node;
				String name = settingEl.getAttribute("name");
				if (isSettingAllowed(name))
				{
					setSetting(name, settingEl.getAttribute("value"));
					parseSetting(name, settingEl);
				}
			}
		}
		super.createStateFromXML(el);
	}

	/**
	 * Copies this object with its own settings.
	 */
	@Override
	public Object clone(boolean deep)
	{
		AbstractSettingsDataObject copy = (AbstractSettingsDataObject) super.clone(deep);
		synchronized (this)
		{
			copy.settings = new LinkedHashMap<String, String>(settings);
		}
		return copy;
	}
}
