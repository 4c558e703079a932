// Stand-in for the Toolset host's GraphDataChangeListener (com.ralletor.toolset.core.ui.colordiagram): told when a colour diagram's data change.
package com.ralletor.toolset.core.ui.colordiagram;

/**
 * Listener of a {@link GraphDataObject}: told when points are added or removed and when a point moves.
 */
public interface GraphDataChangeListener
{
	/**
	 * Called after points were added to or removed from the data.
	 *
	 * @param data the data that changed
	 */
	void graphDataChanged(GraphDataObject data);

	/**
	 * Called after a point was given a position (also when set to its current one).
	 *
	 * @param point the point
	 */
	void onPositionChanged(DataPoint point);
}
