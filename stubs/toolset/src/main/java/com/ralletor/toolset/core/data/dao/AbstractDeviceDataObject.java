// Stand-in for the Toolset host's AbstractDeviceDataObject (com.ralletor.toolset.core.data.dao): a device of a configuration, with its connection.
package com.ralletor.toolset.core.data.dao;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.comm.ConnectionHandler;
import com.ralletor.afw.comm.Connector;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.data.DataObjectChangeEvent;
import com.ralletor.toolset.core.data.ValidationException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A device: its type (attribute "type", checked by isTypeSupported), name, retrieved type, serial and enabled
 * state (settings), its group (the parent), and children for the connection settings (CommunicationDataObject),
 * the decorator options (DisplayOptionDataObject) and the network settings (NetworkSettingsDataObject).
 * getConnector() opens and keeps the LCD/DLP connector for the connection settings; failed connects are
 * counted, and past the maximum error count the device counts as disconnected until connectDevice().
 * Snapshots: toSnapshot / applySnapshot take and restore the settings of the Snapshooters in the device.
 */
public abstract class AbstractDeviceDataObject extends AbstractSettingsDataObject implements ConnectableDevice
{
	private static final long serialVersionUID = 1L;

	/** XML attribute holding the device type (used to re-create the device through its factory). */
	public static final String ATTR_TYPE = "type";
	/** XML attribute holding the ID of the display the device was added for. */
	public static final String ATTR_DISPLAY = "display";
	/** Setting: device name. */
	private static final String SETTING_NAME = "name";
	/** Setting: device type as read from the device. */
	private static final String SETTING_RETRIEVED_TYPE = "retrieved.type";
	/** Setting: serial number as read from the device. */
	private static final String SETTING_SERIAL = "serial";
	/** Setting: whether the device is enabled (may be connected). */
	private static final String SETTING_ENABLED = "enabled";
	/** Connector ID for Ethernet. */
	private static final String CONNECTOR_SOCKET = "Barco_LCDDLP_Socket_Connector";
	/** Connector ID for serial ports. */
	private static final String CONNECTOR_SERIAL = "Barco_LCDDLP_Serial_Connector";

	private transient Connector connector;
	private transient int errorCount;

	/**
	 * Creates the device.
	 *
	 * @param tag the label and XML tag
	 */
	protected AbstractDeviceDataObject(String tag)
	{
		super(tag);
	}

	/**
	 * @param type a device type
	 * @return whether this class handles devices of that type
	 */
	public abstract boolean isTypeSupported(String type);

	/**
	 * Reads the standby state from the device.
	 *
	 * @return whether the device is in standby
	 * @throws ConnectionException when the device can't be reached
	 */
	public abstract boolean checkDeviceInStandby() throws ConnectionException;

	/** @return the cached standby state (false here: a device without standby) */
	public boolean isDeviceInStandby()
	{
		return false;
	}

	/** @return the device type, or null */
	public String getType()
	{
		return getAttributeValue(ATTR_TYPE);
	}

	/**
	 * @param type the device type
	 * @throws ValidationException when isTypeSupported refuses it
	 */
	public void setType(String type) throws ValidationException
	{
		if (!isTypeSupported(type))
		{
			throw new ValidationException("Device type '" + type + "' is not supported by " + getClass().getSimpleName());
		}
		setAttributeValue(ATTR_TYPE, type);
	}

	/** @return the name, or null */
	public String getName()
	{
		return getSetting(SETTING_NAME);
	}

	/** @param name the name */
	public void setName(String name)
	{
		setSetting(SETTING_NAME, name);
	}

	/** @return the type read from the device, or null */
	public String getRetrievedType()
	{
		return getSetting(SETTING_RETRIEVED_TYPE);
	}

	/** @param type the type read from the device */
	public void setRetrievedType(String type)
	{
		setSetting(SETTING_RETRIEVED_TYPE, type);
	}

	/** @param serial the serial number read from the device */
	public void setSerial(String serial)
	{
		setSetting(SETTING_SERIAL, serial);
	}

	/** @return whether the device is enabled (true until set otherwise) */
	public boolean isEnabled()
	{
		return getSetting(SETTING_ENABLED) == null || getSettingAsBoolean(SETTING_ENABLED);
	}

	/**
	 * @param enabled whether the device is enabled
	 * @param resetErrorCount whether to forget the connection errors counted so far
	 */
	public void setEnabled(boolean enabled, boolean resetErrorCount)
	{
		setSetting(SETTING_ENABLED, enabled);
		if (resetErrorCount)
		{
			synchronized (this)
			{
				errorCount = 0;
			}
		}
	}

	/** @return the group the device is in (its parent), or null */
	public GroupDataObject getGroup()
	{
		return getParent() instanceof GroupDataObject ? (GroupDataObject) getParent() : null;
	}

	/** @return the connection settings, or null */
	public CommunicationDataObject getCommunicationDAO()
	{
		return first(CommunicationDataObject.class);
	}

	/**
	 * Replaces the connection settings; an open connector (of the old settings) is closed.
	 *
	 * @param communicationDAO the new settings
	 */
	public void setCommunicationDAO(CommunicationDataObject communicationDAO)
	{
		for (CommunicationDataObject old : getChildsOfClass(CommunicationDataObject.class))
		{
			remove(old);
		}
		add(communicationDAO);
		try
		{
			disconnectDevice();
		}
		catch (ConnectionException e)
		{
			getLogger().debug("Closing the old connection of '" + getName() + "' failed: " + e.getMessage());
		}
	}

	/** @return the decorator options (created when missing) */
	public synchronized DisplayOptionDataObject getDisplayOptions()
	{
		DisplayOptionDataObject options = first(DisplayOptionDataObject.class);
		if (options == null)
		{
			options = new DisplayOptionDataObject();
			add(options);
		}
		return options;
	}

	/** @return the network settings of the device, or null when it has none */
	public NetworkSettingsDataObject getNetworkDAO()
	{
		return first(NetworkSettingsDataObject.class);
	}

	/** @return whether the device can be reached over Ethernet */
	public boolean supportsEthernetCommunication()
	{
		return true;
	}

	/** @return whether the device can be reached over a serial port */
	public boolean supportsSerialCommunication()
	{
		return true;
	}

	/** @return whether the device has a protocol address on a serial line */
	public boolean hasSerialDeviceAddress()
	{
		return true;
	}

	/** @return the baud rate of a serial connection */
	public int getDefaultSerialBaudrate()
	{
		return 115200;
	}

	/**
	 * Returns the open connector for the connection settings, opening it when needed (through the
	 * ConnectionHandler: "Barco_LCDDLP_Socket_Connector" or "Barco_LCDDLP_Serial_Connector", connected to
	 * the CommunicationDataObject's connection string). A failed connect is counted.
	 *
	 * @return the connector
	 * @throws ConnectionException when the device has no connection settings, is disabled, has too many
	 *         errors, or can't be reached
	 */
	public synchronized Connector getConnector() throws ConnectionException
	{
		if (connector != null && connector.isConnected())
		{
			return connector;
		}
		CommunicationDataObject comm = getCommunicationDAO();
		if (comm == null)
		{
			throw new ConnectionException("Device '" + getName() + "' has no connection settings");
		}
		if (!isEnabled())
		{
			throw new ConnectionException("Device '" + getName() + "' is disabled");
		}
		if (isErrorCountExceeded())
		{
			throw new ConnectionException("Device '" + getName() + "' exceeded its maximum error count");
		}
		try
		{
			Connector c = ConnectionHandler.getInstance().createConnector(comm.isSerialComm() ? CONNECTOR_SERIAL : CONNECTOR_SOCKET);
			c.connect(comm.getConnectionString());
			connector = c;
			errorCount = 0;
		}
		catch (ConnectionException e)
		{
			errorCount++;
			getLogger().error("Connecting '" + getName() + "' to " + comm.getConnectionString() + " failed (" + errorCount + "): " + e.getMessage());
			throw e;
		}
		onAttributeChanged(new DataObjectChangeEvent(this, "connected", Boolean.FALSE, Boolean.TRUE));
		return connector;
	}

	/**
	 * Connects the device: forgets the errors counted and opens the connector.
	 *
	 * @throws ConnectionException when the device can't be reached
	 */
	public void connectDevice() throws ConnectionException
	{
		synchronized (this)
		{
			errorCount = 0;
		}
		getConnector();
	}

	/**
	 * Closes the connector, if open.
	 *
	 * @throws ConnectionException when closing fails
	 */
	public void disconnectDevice() throws ConnectionException
	{
		Connector c;
		synchronized (this)
		{
			c = connector;
			connector = null;
		}
		if (c != null)
		{
			c.disconnect();
			onAttributeChanged(new DataObjectChangeEvent(this, "connected", Boolean.TRUE, Boolean.FALSE));
		}
	}

	/** @return whether the connector is open */
	public synchronized boolean isDeviceConnected()
	{
		return connector != null && connector.isConnected();
	}

	/** @return whether the device is enabled, connected and within its maximum error count */
	public boolean isDeviceConnectionOK()
	{
		return isEnabled() && isDeviceConnected() && !isErrorCountExceeded();
	}

	/** @return whether the failed connects reached the maximum error count of the connection settings */
	public synchronized boolean isErrorCountExceeded()
	{
		CommunicationDataObject comm = getCommunicationDAO();
		return comm != null && comm.getMaximumErrorCount() > 0 && errorCount >= comm.getMaximumErrorCount();
	}

	/** @return the ID of this device in snapshots (its unique ID) */
	public String getDataObjectSnapshotID()
	{
		return getUID();
	}

	/** @return the data object whose tree holds the Snapshooters of this device (the device itself) */
	public AbstractDataObject getSnapShooterDataObject()
	{
		return this;
	}

	/**
	 * Takes a snapshot: the settings of every Snapshooter in getSnapShooterDataObject()'s tree selected for
	 * the level, as XML &lt;snapshot id level&gt;&lt;shooter id&gt;&lt;setting id value label/&gt;...; a shooter
	 * element sits in the one of its parent shooter (getParentShooterID) when that one is in the snapshot.
	 *
	 * @param level the snapshot level
	 * @return the snapshot XML text
	 */
	public String toSnapshot(SnapshotLevel level)
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("snapshot");
			root.setAttribute("id", getDataObjectSnapshotID());
			root.setAttribute("level", level.getAttributeValue());
			doc.appendChild(root);
			addShooters(getSnapShooterDataObject(), level, root, new HashMap<String, Element>());
			StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Snapshot of '" + getName() + "' failed: " + e.getMessage(), e);
		}
	}

	private void addShooters(AbstractDataObject dao, SnapshotLevel level, Element root, Map<String, Element> shooters)
	{
		if (dao instanceof Snapshooter && ((Snapshooter) dao).isSelectedForLevel(level))
		{
			Snapshooter shooter = (Snapshooter) dao;
			Element shooterEl = root.getOwnerDocument().createElement("shooter");
			shooterEl.setAttribute("id", shooter.getShooterID());
			for (SnapshotSetting setting : shooter.getSnapshotSettings(level))
			{
				Element settingEl = root.getOwnerDocument().createElement("setting");
				settingEl.setAttribute("id", setting.getID());
				if (setting.getValue() != null)
				{
					settingEl.setAttribute("value", setting.getValue());
				}
				settingEl.setAttribute("label", setting.getLabel() != null ? setting.getLabel() : "");
				shooterEl.appendChild(settingEl);
			}
			shooters.getOrDefault(shooter.getParentShooterID(), root).appendChild(shooterEl);
			shooters.put(shooter.getShooterID(), shooterEl);
		}
		for (AbstractDataObject child : dao.getChilds())
		{
			addShooters(child, level, root, shooters);
		}
	}

	/**
	 * Restores a snapshot made by toSnapshot: each shooter's settings go to the Snapshooter with that ID, a parent
	 * shooter's before those of the shooters in it.
	 *
	 * @param el the snapshot element
	 * @param level the snapshot level
	 * @throws Exception when restoring fails
	 */
	public void applySnapshot(Element el, SnapshotLevel level) throws Exception
	{
		for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && "shooter".equals(((Element) node).getTagName()))
			{
				Element shooterEl = (Element) node;
				Snapshooter shooter = findShooter(getSnapShooterDataObject(), shooterEl.getAttribute("id"));
				List<SnapshotSetting> settings = new ArrayList<SnapshotSetting>();
				for (Node s = shooterEl.getFirstChild(); s != null; s = s.getNextSibling())
				{
					if (s instanceof Element && "setting".equals(((Element) s).getTagName()))
					{
						Element settingEl = (Element) s;
						settings.add(new SnapshotSetting(settingEl.getAttribute("id"),
							settingEl.hasAttribute("value") ? settingEl.getAttribute("value") : null, settingEl.getAttribute("label")));
					}
				}
				if (shooter != null)
				{
					shooter.applySnapshotSettings(settings, level);
				}
				else
				{
					getLogger().warning("Snapshot shooter " + shooterEl.getAttribute("id") + " not found in '" + getName() + "'");
				}
				applySnapshot(shooterEl, level);
			}
		}
	}

	private static Snapshooter findShooter(AbstractDataObject dao, String id)
	{
		if (dao instanceof Snapshooter && id.equals(((Snapshooter) dao).getShooterID()))
		{
			return (Snapshooter) dao;
		}
		for (AbstractDataObject child : dao.getChilds())
		{
			Snapshooter found = findShooter(child, id);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private <T> T first(Class<T> clazz)
	{
		List<T> list = getChildsOfClass(clazz);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Connection settings, decorator options and network settings are read as such. */
	@Override
	public AbstractDataObject createDAOForChild(String tag)
	{
		if (CommunicationDataObject.TAGNAME.equals(tag))
		{
			return new CommunicationDataObject();
		}
		if (DisplayOptionDataObject.TAGNAME.equals(tag))
		{
			return new DisplayOptionDataObject();
		}
		if (NetworkSettingsDataObject.TAGNAME.equals(tag))
		{
			return new NetworkSettingsDataObject();
		}
		return super.createDAOForChild(tag);
	}




	/** @return the device name */
	@Override
	public String toString()
	{
		return getName();
	}
}
