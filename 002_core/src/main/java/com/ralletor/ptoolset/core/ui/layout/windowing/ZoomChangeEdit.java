/*
 * Undoable edit for a single zoom step. It stores only the step's direction, and acts through
 * ZoomControl: undo runs the opposite step and redo repeats it.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.undo.AFWUndoableEdit;

/**
 * Record edits for zoom actions.
 */
public class ZoomChangeEdit extends AFWUndoableEdit {
    /**
     * True when the recorded step zoomed in, so undo zooms out by one step; false swaps the two.
     */
    private boolean newZoomIn;
    private ZoomControl zoomControl;

    public ZoomChangeEdit( ZoomControl zoomControl, boolean newZoomIn) {
        super("zoom");
        this.zoomControl = zoomControl;

        this.newZoomIn = newZoomIn;
    }


    public void undo() {
        if( newZoomIn)
            zoomControl.doZoomOut();
        else
            zoomControl.doZoomIn();
    }

    public void redo() {
        if( newZoomIn)
            zoomControl.doZoomIn();
        else
            zoomControl.doZoomOut();
    }

    public boolean canUndo() {
        return true;
    }

    public boolean canRedo() {
        return true;
    }

    protected void performRedo() throws Exception {
        undo();
    }

    protected void performUndo() throws Exception {
        redo();
    }
    
}
