package com.ralletor.ptoolset.core.ui.layout.windowing.layout;

import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;

/**
 * A class must implement this interface to be notified of layout changes.
 */
public interface LayoutChangeListener {
    /**
     * When execute is true the layout is applied immediately. When false it is only projected for
     * now.
     */
    public void onLayoutChanged(LayoutDataObject layout, boolean execute);
}
