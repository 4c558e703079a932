package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;

/**
 * <code>WindowChangeListener</code> is used to notify the change of a window
 * properties.
 *
 *
 */
public interface WindowChangeListener {

  /**
   * The move or resize of a window is finished.
   */
  void onWindowChanged(WindowEntity winEnt, boolean bResized);

  /**
   * The mode of a window is changed.
   */
  void onWindowModeChanged(WindowEntity winEnt);

  /**
   * Z orders are changed.
   */
  void onZOrderChanged(int[] oldZOrders, int[] newZorders);

  /**
   * A wou window is selected.
   */
  void onWindowSelected(WindowEntity winEnt, boolean extend);

  /**
   * A wou window is unselected.
   */
  void onWindowUnselected(WindowEntity winEnt);

  /**
   * The user releases (stop dragging or resizing) on a window
   */
  void onWindowReleased(WindowEntity winEnt);
}
