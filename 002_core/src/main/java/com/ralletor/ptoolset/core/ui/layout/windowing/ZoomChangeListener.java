package com.ralletor.ptoolset.core.ui.layout.windowing;

/**
 * This interface is implemented by any Object that is interested in listening to zoom changes.
 */
public interface ZoomChangeListener {

    /**
     * From ZoomControl these receive step sizes, not absolute scales.
     */
    public void doZoomOut(int newScaleH, int newScaleV);

    public void doZoomIn(int newScaleH, int newScaleV);

    /**
     * Receives the target width and height, not step sizes.
     */
    public void doZoomTo(int newScaleH, int newScaleV);

}
