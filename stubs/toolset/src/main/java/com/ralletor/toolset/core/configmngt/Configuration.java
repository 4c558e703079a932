// Stand-in for the Toolset host's Configuration (com.ralletor.toolset.core.configmngt): a named tree of groups, displays and devices kept in an XML file.
package com.ralletor.toolset.core.configmngt;

import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.DisplayDataObject;
import com.ralletor.toolset.core.data.dao.GroupDataObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * A configuration: a root data object (label "data") holding the groups (which hold the devices) and the
 * displays, kept in an XML file (the root's toXML). load reads the file, save writes it.
 */
public class Configuration implements DataObjectStorage
{
	private final String name;
	private final File file;
	private final RootDataObject root = new RootDataObject(this);

	/**
	 * Creates an empty configuration.
	 *
	 * @param name the name
	 * @param file the XML file it is kept in
	 */
	public Configuration(String name, File file)
	{
		this.name = name;
		this.file = file;
	}

	/** @return the name */
	@Override
	public String getName()
	{
		return name;
	}

	/** @return the XML file */
	public File getFile()
	{
		return file;
	}

	/** @return the root data object (label "data") */
	public AbstractDataObject getRootDataObject()
	{
		return root;
	}

	/** @return a data bean on the devices, groups and displays of this configuration */
	public ToolsetConfigurationDataBean getBean()
	{
		return new ToolsetConfigurationDataBean(this);
	}

	/**
	 * Reads the file into the root data object, replacing its children; a missing file leaves it empty.
	 * Devices are made through the DataObjectManager's factories by their XML tag and "type" attribute.
	 *
	 * @throws IOException when the file can't be read or parsed
	 */
	public void load() throws IOException
	{
		root.removeAllChilds();
		if (!file.isFile())
		{
			return;
		}
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			root.fromXML(doc.getDocumentElement());
		}
		catch (Exception e)
		{
			throw new IOException("Reading configuration " + file + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the root data object to the file.
	 *
	 * @throws IOException when writing fails
	 */
	public void save() throws IOException
	{
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null)
		{
			folder.mkdirs();
		}
		Files.write(file.toPath(), root.toXML().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The root of a configuration: its storage is the configuration; its children are groups and displays.
	 */
	private static class RootDataObject extends AbstractDataObject
	{
		private static final long serialVersionUID = 1L;
		private final transient Configuration configuration;

		RootDataObject(Configuration configuration)
		{
			super("data");
			this.configuration = configuration;
		}

		/** @return the configuration */
		@Override
		public DataObjectStorage getDataStorage()
		{
			return configuration;
		}

		/** Groups and displays are read as such. */
		@Override
		public AbstractDataObject createDAOForChild(String tag)
		{
			if (GroupDataObject.TAGNAME.equals(tag))
			{
				return new GroupDataObject();
			}
			if (DisplayDataObject.TAGNAME.equals(tag))
			{
				return new DisplayDataObject();
			}
			return null;
		}

		/** @return the configuration name */
		@Override
		public String toString()
		{
			return configuration.getName();
		}
	}
}
