// Stand-in for the Toolset host's ExplorerAction (com.ralletor.util.ui.explorer): a Swing action on an explorer's selection and clip board.
package com.ralletor.util.ui.explorer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action on the selection of an explorer. It is enabled while {@link #supports(List, List, Object)} accepts the
 * selection; performing it runs {@link #handle(List, List, Object)} and puts the clip board it returns back.
 * The viewing context passed is the view context adapter's selection.
 */
public abstract class ExplorerAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final SelectionModelAdapter selection;
	private final WriteableSelectionModelAdapter clipBoard;
	private final SelectionModelAdapter viewContext;

	/**
	 * @param icon the icon
	 * @param name the text
	 * @param description the tooltip (may be null)
	 * @param selection the selection acted on
	 * @param clipBoard the clip board (may be null)
	 * @param viewContext the viewing context (may be null)
	 */
	public ExplorerAction(Icon icon, String name, String description, SelectionModelAdapter selection,
			WriteableSelectionModelAdapter clipBoard, SelectionModelAdapter viewContext)
	{
		super(name, icon);
		putValue(SHORT_DESCRIPTION, description);
		this.selection = selection;
		this.clipBoard = clipBoard;
		this.viewContext = viewContext;
		selection.addListener(this::updateEnabled);
		if (clipBoard != null)
		{
			clipBoard.addListener(this::updateEnabled);
		}
	}

	/**
	 * Acts on a selection.
	 *
	 * @param selection the selected objects
	 * @param clipBoard the clip board contents
	 * @param viewingContext the viewing context
	 * @return the new clip board contents
	 */
	public abstract List<Object> handle(List<Object> selection, List<Object> clipBoard, Object viewingContext);

	/**
	 * Tells whether the action can act on a selection.
	 *
	 * @param selection the selected objects
	 * @param clipBoard the clip board contents
	 * @param viewingContext the viewing context
	 * @return true if supported
	 */
	public abstract boolean supports(List<Object> selection, List<Object> clipBoard, Object viewingContext);

	private List<Object> clipBoardContents()
	{
		return clipBoard == null ? new ArrayList<>() : clipBoard.getSelection();
	}

	private Object viewingContext()
	{
		return viewContext == null ? null : viewContext.getSelection();
	}

	private void updateEnabled()
	{
		setEnabled(supports(selection.getSelection(), clipBoardContents(), viewingContext()));
	}

	/**
	 * Runs the action on the current selection and stores the returned clip board.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		List<Object> result = handle(selection.getSelection(), clipBoardContents(), viewingContext());
		if (clipBoard != null)
		{
			clipBoard.setSelection(result);
		}
		updateEnabled();
	}
}
