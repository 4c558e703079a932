// Stand-in for the Toolset host's WriteableSelectionModelAdapter (com.ralletor.util.ui.explorer): a selection that can also be set.
package com.ralletor.util.ui.explorer;

import java.util.List;

/**
 * A {@link SelectionModelAdapter} whose selection can be set (e.g. a clip board).
 */
public abstract class WriteableSelectionModelAdapter extends SelectionModelAdapter
{
	/**
	 * Replaces the selection; the implementation calls fireSelectionUpdated().
	 *
	 * @param selection the new selection (null: empty)
	 */
	public abstract void setSelection(List<Object> selection);
}
