// Stand-in for the Toolset host's SelectionModelAdapterListener (com.ralletor.util.ui.explorer): told when a selection changes.
package com.ralletor.util.ui.explorer;

/**
 * Listener of a {@link SelectionModelAdapter}.
 */
public interface SelectionModelAdapterListener
{
	/**
	 * Called when the adapter's selection has changed.
	 */
	void selectionUpdated();
}
