package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.undo.AFWUndoableEdit;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * WindowChangeEdit
 *
 *
 */
public class WindowChangeEdit extends AFWUndoableEdit {

    private static final long serialVersionUID = -6767841564872429897L;

    private ApplyWindowProcessor applyProcessor;

    private WindowEntity prevState = null;

    private WindowEntity newState = null;

    /**
     * Constructor
     *
     *
     * @param applyProc   ApplyWindowProcessor
     * @param prevState   WindowEntity
     * @param newState    WindowEntity
     */
    public WindowChangeEdit(ApplyWindowProcessor applyProc,
                            WindowEntity prevState, WindowEntity newState) {
        // Both states are full window snapshots. Undo and redo reapply one whole snapshot through
        // the processor instead of reversing a change.
        super("window");

        applyProcessor = applyProc;
        this.prevState = prevState;
        this.newState = newState;
    }

    /**
     * UndoableEdit interface method.Called when undo is requested
     *
     */
    public void undo() throws CannotUndoException {
        // recordUndoableEdit is passed as true here and in redo(); what the processor records is
        // decided by ApplyWindowProcessor.
        applyProcessor
                .applyWindow(prevState, true /* recordUndoableEdit */);
    }

    /**
     * UndoableEdit interface method.Called when redo is requested
     *
     */
    public void redo() throws CannotRedoException {
        applyProcessor.applyWindow(newState,
                true /* recordUndoableEdit */);
    }

    /**
     * set the window state before this window edition.
     *
     * @param win WindowEntity
     */
    public void setPrevState(WindowEntity win) {
        prevState = win;
    }

    /**
     * set the window state after this window edition.
     *
     * @param win WindowEntity
     */
    public void setNewState(WindowEntity win) {
        newState = win;
    }

    /**
     * return the window state before this window edition.
     *
     * @return WindowEntity
     */
    public WindowEntity getPrevState() {
        return prevState;
    }

    /**
     * return the window state after this window edition.
     *
     * @return WindowEntity
     */
    public WindowEntity getNewState() {
        return newState;
    }


    /**
     * UndoableEdit interface method.
     *
     * @return boolean
     */
    @Override
    public boolean canUndo() {
        // Undo is offered only while a previous snapshot is set, so setPrevState(null) disables
        // it.
        return (prevState != null);
    }

    /**
     * UndoableEdit interface method.
     *
     * @return boolean
     */
    @Override
    public boolean canRedo() {
        // Likewise, redo depends only on newState being non-null.
        return (newState != null);
    }

    /**
     * get the presentation name.
     *
     * @return the window edit name
     */
    @Override
    public String getPresentationName() {
        return "SetWindow";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralletor.afw.undo.AFWUndoableEdit#performRedo()
     */
    @Override
    protected void performRedo() throws Exception {
        undo();

    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralletor.afw.undo.AFWUndoableEdit#performUndo()
     */
    @Override
    protected void performUndo() throws Exception {
        redo();
    }
}
