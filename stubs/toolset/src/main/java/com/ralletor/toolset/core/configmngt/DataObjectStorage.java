// Stand-in for the Toolset host's DataObjectStorage (com.ralletor.toolset.core.configmngt): where a tree of data objects is kept.
package com.ralletor.toolset.core.configmngt;

/**
 * A storage of a tree of data objects (a configuration); AbstractDataObject.getDataStorage() returns the one of
 * the tree the object is in.
 */
public interface DataObjectStorage
{
	/** @return the name of the storage */
	String getName();
}
