// Stand-in for the Toolset host's BugReportAttachment (com.ralletor.baseapp.bugrep): a named file attached to a bug report.
package com.ralletor.baseapp.bugrep;

import java.io.File;

/**
 * A file attached to a bug report, with the name it gets in the report.
 */
public class BugReportAttachment
{
	private final String name;

	private final File file;

	/**
	 * Creates the attachment.
	 *
	 * @param name name in the report
	 * @param file the file
	 */
	public BugReportAttachment(String name, File file)
	{
		this.name = name;
		this.file = file;
	}

	/** @return the name in the report */
	public String getName()
	{
		return name;
	}

	/** @return the file */
	public File getFile()
	{
		return file;
	}
}
