// Stand-in for the Toolset host's GenericFileExtensionFilter (com.ralletor.util.ui.filechooser): a file chooser filter by extension.
package com.ralletor.util.ui.filechooser;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files whose extension is one of a list (case ignored).
 */
public class GenericFileExtensionFilter extends FileFilter
{
	private final String[] extensions;
	private final String description;

	/**
	 * @param extensions the accepted extensions, without dot
	 * @param description the text shown in the file chooser
	 */
	public GenericFileExtensionFilter(String[] extensions, String description)
	{
		this.extensions = extensions.clone();
		this.description = description;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean accept(File file)
	{
		if (file.isDirectory())
		{
			return true;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions)
		{
			if (name.endsWith("." + extension.toLowerCase(Locale.ROOT)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription()
	{
		return description;
	}
}
