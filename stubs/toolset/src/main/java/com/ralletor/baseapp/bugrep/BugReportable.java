// Stand-in for the Toolset host's BugReportable (com.ralletor.baseapp.bugrep): a module that contributes to bug reports.
package com.ralletor.baseapp.bugrep;

/**
 * Implemented by modules that add information and files to a bug report.
 */
public interface BugReportable
{
	/** @return the files to attach to a report, or null */
	BugReportAttachment[] getReportAttachments();

	/** @return the module's information for a report (an XML fragment) */
	String getReportInfo();
}
