// Stand-in for the Toolset host's AFWUndoableEdit (com.ralletor.afw.undo): base of the edits kept by UndoRedoManager.
package com.ralletor.afw.undo;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit of the application framework. UndoRedoManager steps back through performRedo and forward again
 * through performUndo: the Toolset edits implement performRedo by restoring the previous state (their undo()) and
 * performUndo by reapplying the new state (their redo()).
 */
public abstract class AFWUndoableEdit extends AbstractUndoableEdit
{
	private static final long serialVersionUID = 1L;

	private final String name;

	/**
	 * Creates the edit.
	 *
	 * @param name its presentation name
	 */
	public AFWUndoableEdit(String name)
	{
		this.name = name;
	}

	/** @return the name given at creation */
	@Override
	public String getPresentationName()
	{
		return name;
	}

	/** @return true: an edit can be undone as long as it is queued (subclasses may tell otherwise) */
	@Override
	public boolean canUndo()
	{
		return true;
	}

	/** @return true: an undone edit can be redone as long as it is queued (subclasses may tell otherwise) */
	@Override
	public boolean canRedo()
	{
		return true;
	}

	/**
	 * Restores the state from before the edit (called by UndoRedoManager.undo).
	 *
	 * @throws Exception when the state cannot be restored
	 */
	protected abstract void performRedo() throws Exception;

	/**
	 * Reapplies the edit (called by UndoRedoManager.redo).
	 *
	 * @throws Exception when the edit cannot be reapplied
	 */
	protected abstract void performUndo() throws Exception;
}
