// Stand-in for the Toolset host's DataObjectFilter (com.ralletor.toolset.core.data.tree): decides which data objects a tree shows.
package com.ralletor.toolset.core.data.tree;

import com.ralletor.toolset.core.data.AbstractDataObject;

/**
 * A filter of the data objects shown in a data object tree.
 */
public interface DataObjectFilter
{
	/**
	 * @param dataObject a data object
	 * @return whether it is shown
	 */
	boolean isAllowed(AbstractDataObject dataObject);
}
