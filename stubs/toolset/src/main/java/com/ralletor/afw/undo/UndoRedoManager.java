// Stand-in for the Toolset host's UndoRedoManager (com.ralletor.afw.undo): the undo and redo queues of the application.
package com.ralletor.afw.undo;

import com.ralletor.afw.log.Logger;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the undoable edits. addToQueue records an edit (and clears the redo queue); undo steps back through the
 * last edit, redo reapplies the last undone one. Edits recorded while an undo or redo runs are ignored.
 */
public class UndoRedoManager
{
	private static final UndoRedoManager ACTIVE = new UndoRedoManager();

	private final Logger logger = Logger.getInstanceFor(UndoRedoManager.class);

	private final Deque<AFWUndoableEdit> undoQueue = new ArrayDeque<>();

	private final Deque<AFWUndoableEdit> redoQueue = new ArrayDeque<>();

	private boolean performing;

	/** @return the manager of the application */
	public static UndoRedoManager getActiveManager()
	{
		return ACTIVE;
	}

	/**
	 * Records an edit that was just done.
	 *
	 * @param edit the edit
	 */
	public synchronized void addToQueue(AFWUndoableEdit edit)
	{
		if (performing || edit == null)
		{
			return;
		}
		undoQueue.push(edit);
		redoQueue.clear();
	}

	/** @return true when there is an edit to undo */
	public synchronized boolean canUndo()
	{
		return !undoQueue.isEmpty() && undoQueue.peek().canUndo();
	}

	/** @return true when there is an undone edit to redo */
	public synchronized boolean canRedo()
	{
		return !redoQueue.isEmpty() && redoQueue.peek().canRedo();
	}

	/** Undoes the last edit: restores the state from before it. */
	public synchronized void undo()
	{
		if (!canUndo())
		{
			return;
		}
		AFWUndoableEdit edit = undoQueue.pop();
		performing = true;
		try
		{
			edit.performRedo();
			redoQueue.push(edit);
		}
		catch (Exception e)
		{
			logger.error("Undo of '" + edit.getPresentationName() + "' failed", e);
		}
		finally
		{
			performing = false;
		}
	}

	/** Redoes the last undone edit: reapplies it. */
	public synchronized void redo()
	{
		if (!canRedo())
		{
			return;
		}
		AFWUndoableEdit edit = redoQueue.pop();
		performing = true;
		try
		{
			edit.performUndo();
			undoQueue.push(edit);
		}
		catch (Exception e)
		{
			logger.error("Redo of '" + edit.getPresentationName() + "' failed", e);
		}
		finally
		{
			performing = false;
		}
	}
}
