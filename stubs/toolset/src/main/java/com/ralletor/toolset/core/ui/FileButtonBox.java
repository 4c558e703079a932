// Stand-in for the Toolset host's FileButtonBox (com.ralletor.toolset.core.ui): a row of file buttons (load, save, save as, rename, delete).
package com.ralletor.toolset.core.ui;

import com.ralletor.afw.multilingual.translator.Translator;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;

/**
 * A horizontal row of file buttons; the flags given to the constructor choose which buttons exist. Each button
 * runs the action set for it and the listeners added for it.
 */
public class FileButtonBox extends Box
{
	private static final long serialVersionUID = 1L;

	/** Shows the load button. */
	public static final int LOAD_FLAG = 1;
	/** Shows the save button. */
	public static final int SAVE_FLAG = 2;
	/** Shows the save as button. */
	public static final int SAVE_AS_FLAG = 4;
	/** Shows the rename button. */
	public static final int RENAME_FLAG = 8;
	/** Shows the delete button. */
	public static final int DELETE_FLAG = 16;

	private static final Translator translator = Translator.getInstanceFor(FileButtonBox.class);

	private final JButton loadButton;
	private final JButton saveButton;
	private final JButton saveAsButton;
	private final JButton renameButton;
	private final JButton deleteButton;

	/**
	 * Creates the box with the buttons named by the flags.
	 *
	 * @param flags an OR of LOAD_FLAG, SAVE_FLAG, SAVE_AS_FLAG, RENAME_FLAG and DELETE_FLAG
	 */
	public FileButtonBox(int flags)
	{
		super(BoxLayout.X_AXIS);
		loadButton = createButton(flags, LOAD_FLAG, "Load");
		saveButton = createButton(flags, SAVE_FLAG, "Save");
		saveAsButton = createButton(flags, SAVE_AS_FLAG, "Save as");
		renameButton = createButton(flags, RENAME_FLAG, "Rename");
		deleteButton = createButton(flags, DELETE_FLAG, "Delete");
	}

	private JButton createButton(int flags, int flag, String text)
	{
		if ((flags & flag) == 0)
		{
			return null;
		}
		JButton button = new JButton(translator.translate(text));
		button.setToolTipText(translator.translate(text));
		if (getComponentCount() > 0)
		{
			add(Box.createHorizontalStrut(2));
		}
		add(button);
		return button;
	}

	private static void setAction(JButton button, Action action)
	{
		if (button != null)
		{
			String text = button.getToolTipText();
			button.setAction(action);
			if (button.getToolTipText() == null)
			{
				button.setToolTipText(text);
			}
			if (button.getText() == null || button.getText().isEmpty())
			{
				button.setText(text);
			}
		}
	}

	private static void addListener(JButton button, ActionListener listener)
	{
		if (button != null)
		{
			button.addActionListener(listener);
		}
	}

	/**
	 * Sets the action of the load button.
	 *
	 * @param action the action run by the button
	 */
	public void setLoadAction(Action action)
	{
		setAction(loadButton, action);
	}

	/**
	 * Sets the action of the save button.
	 *
	 * @param action the action run by the button
	 */
	public void setSaveAction(Action action)
	{
		setAction(saveButton, action);
	}

	/**
	 * Sets the action of the save as button.
	 *
	 * @param action the action run by the button
	 */
	public void setSaveAsAction(Action action)
	{
		setAction(saveAsButton, action);
	}

	/**
	 * Sets the action of the rename button.
	 *
	 * @param action the action run by the button
	 */
	public void setRenameAction(Action action)
	{
		setAction(renameButton, action);
	}

	/**
	 * Sets the action of the delete button.
	 *
	 * @param action the action run by the button
	 */
	public void setDeleteAction(Action action)
	{
		setAction(deleteButton, action);
	}

	/**
	 * Adds a listener to the load button (ignored when the box has none).
	 *
	 * @param listener the listener
	 */
	public void addLoadActionListener(ActionListener listener)
	{
		addListener(loadButton, listener);
	}

	/**
	 * Adds a listener to the save button (ignored when the box has none).
	 *
	 * @param listener the listener
	 */
	public void addSaveActionListener(ActionListener listener)
	{
		addListener(saveButton, listener);
	}

	/**
	 * Returns the save button.
	 *
	 * @return the save button, or null when the box was made without SAVE_FLAG
	 */
	public JButton getSaveButton()
	{
		return saveButton;
	}

	/**
	 * Enables or disables all buttons of the box.
	 *
	 * @param enabled true to enable
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (JButton button : new JButton[] {loadButton, saveButton, saveAsButton, renameButton, deleteButton})
		{
			if (button != null)
			{
				button.setEnabled(enabled);
			}
		}
	}
}
