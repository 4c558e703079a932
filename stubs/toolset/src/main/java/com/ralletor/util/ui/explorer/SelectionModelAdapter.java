// Stand-in for the Toolset host's SelectionModelAdapter (com.ralletor.util.ui.explorer): a readable selection with listeners.
package com.ralletor.util.ui.explorer;

import java.util.ArrayList;
import java.util.List;

/**
 * A selection of objects (e.g. of a tree), read through {@link #getSelection()}; the subclass calls
 * {@link #fireSelectionUpdated()} when it changes.
 */
public abstract class SelectionModelAdapter
{
	private final List<SelectionModelAdapterListener> listeners = new ArrayList<>();

	/**
	 * @return the selected objects (never null)
	 */
	public abstract List<Object> getSelection();

	/**
	 * @param listener told when the selection changes
	 */
	public void addListener(SelectionModelAdapterListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @param listener the listener to remove
	 */
	public void removeListener(SelectionModelAdapterListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners that the selection has changed.
	 */
	protected void fireSelectionUpdated()
	{
		for (SelectionModelAdapterListener l : new ArrayList<>(listeners))
		{
			l.selectionUpdated();
		}
	}
}
