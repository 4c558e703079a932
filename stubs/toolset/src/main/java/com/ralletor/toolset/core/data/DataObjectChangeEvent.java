// Stand-in for the Toolset host's DataObjectChangeEvent (com.ralletor.toolset.core.data): a change of a data object's value.
package com.ralletor.toolset.core.data;

import java.beans.PropertyChangeEvent;

/**
 * A change of a value (attribute, setting or child) of a data object, given to the change listeners of the
 * data object and of its ancestors.
 */
public class DataObjectChangeEvent extends PropertyChangeEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the event.
	 *
	 * @param source the data object that changed
	 * @param name the name of the changed value
	 * @param oldValue the value before
	 * @param newValue the value after
	 */
	public DataObjectChangeEvent(Object source, String name, Object oldValue, Object newValue)
	{
		super(source, name, oldValue, newValue);
	}
}
