/*
 * Undoable edit that keeps two snapshots of window ids and their z-orders, the state before and
 * after a change. Undo hands the earlier snapshot to the ApplyWindowProcessor to reapply, and redo
 * hands it the later one.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.undo.AFWUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Records a change of window z-orders for undo/redo.
 */
public class ZOrderChangeEdit extends AFWUndoableEdit {
    private ApplyWindowProcessor applyProcessor;
    /**
     * Each id array pairs by index with the z-order array of the same snapshot, so each pair must
     * have equal lengths.
     */
    int[] prevIdArray;
    int[] prevZOrderArray;
    int[] newIdArray;
    int[] newZOrderArray;
    public ZOrderChangeEdit(ApplyWindowProcessor applyProc, int[] prevIdArray, int[] prevZOrderArray, int[] newIdArray, int[] newZOrderArray) {
        super("z-order");
        applyProcessor = applyProc;
        this.prevIdArray = prevIdArray;
        this.prevZOrderArray = prevZOrderArray;
        this.newIdArray = newIdArray;
        this.newZOrderArray = newZOrderArray;
    }

    public void undo() throws CannotUndoException {
        applyProcessor.applyZOrders(this.prevIdArray, this.prevZOrderArray, true);
    }

    public void redo() throws CannotRedoException {
        applyProcessor.applyZOrders(this.newIdArray, this.newZOrderArray, true);
    }

    public boolean canUndo() {
        // A null id array means no snapshot exists for that direction, which turns undo or redo
        // off.
        return this.prevIdArray!=null;
    }

    public boolean canRedo() {
        return this.newIdArray!=null;
    }

    protected void performRedo() throws Exception {
        undo();
    }

    protected void performUndo() throws Exception {
        redo();
    }                    
}
