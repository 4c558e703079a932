/*
 * Records a window's state before and after a window-mode change, as two WindowEntity snapshots,
 * so the change can be undone and redone. Undo and redo each hand one snapshot to the
 * ApplyWindowProcessor, which reapplies it. The snapshots can also be supplied later through the
 * setters.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.undo.AFWUndoableEdit;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class WindowModeChangeEdit extends AFWUndoableEdit
{

    private ApplyWindowProcessor applyProcessor;

    private WindowEntity prevState = null;
    private WindowEntity newState = null;

    public WindowModeChangeEdit(ApplyWindowProcessor applyProc, WindowEntity prevState, WindowEntity newState)
    {
        super("window-mode");
        applyProcessor = applyProc;
        this.prevState = prevState;
        this.newState = newState;

    }

    /**
     * Restores the earlier snapshot. It always passes true as the second argument, exactly as redo
     * does.
     */
    public void undo() throws CannotUndoException
    {
        applyProcessor.applyWindowMode(prevState, true);
    }

    @Override
    public void redo() throws CannotRedoException
    {
        applyProcessor.applyWindowMode(newState, true);
    }

    /**
     * Both snapshots can be replaced after construction, for example when the new state is known
     * only once the change has been applied.
     */
    public void setPrevState(WindowEntity win)
    {
        prevState = win;
    }

    public void setNewState(WindowEntity win)
    {
        newState = win;
    }

    public WindowEntity getPrevState()
    {
        return prevState;
    }

    public WindowEntity getNewState()
    {
        return newState;
    }

    /**
     * Only newState is checked, both here and in canRedo. An edit whose prevState is null still
     * reports that it can be undone.
     */
    @Override
    public boolean canUndo()
    {
        return (newState != null);
    }

    @Override
    public boolean canRedo()
    {
        return (newState != null);
    }

    public String getPresentationName()
    {
        return "Set window-mode";
    }

    @Override
    protected void performRedo() throws Exception
    {
        undo();
    }

    @Override
    protected void performUndo() throws Exception
    {
        redo();
    }
}
