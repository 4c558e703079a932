package com.ralletor.ptoolset.core.ui.layout.windowing.workspacedim;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;

/**
 *
 *         An interface representing a generic viewer for a {@link javax.swing.BoundedRangeModel}.
 *         Typical implementations : JSlider, ToolsetSpinner, ...
 *
 */
public interface BoundedRangeView {

    BoundedRangeModel getModel();
    void setModel(BoundedRangeModel model);

    /**
     * Returns the Swing component that displays the model, so callers can place it in a layout.
     */
    JComponent getComponent();
}
