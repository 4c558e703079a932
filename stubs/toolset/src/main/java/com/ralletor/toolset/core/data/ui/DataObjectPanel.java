// Stand-in for the Toolset host's DataObjectPanel (com.ralletor.toolset.core.data.ui): the panel a data object makes of itself (createUI).
package com.ralletor.toolset.core.data.ui;

import javax.swing.JPanel;

/**
 * Base of the panel that shows one data object in a given view (what AbstractDataObject.createUI(view) returns).
 */
public abstract class DataObjectPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
