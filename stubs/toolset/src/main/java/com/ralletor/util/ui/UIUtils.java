// Stand-in for the Toolset host's UIUtils (com.ralletor.util.ui): small Swing helpers.
package com.ralletor.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Small Swing helpers.
 */
public final class UIUtils
{
	private static final String LIST_ACTION_KEY = "UIUtils.listAction";
	private static final String LIST_MOUSE_KEY = "UIUtils.listMouse";

	private UIUtils()
	{
	}

	/**
	 * Centres a window on its owner (on the screen if it has none).
	 *
	 * @param window the window
	 */
	public static void center(Window window)
	{
		window.setLocationRelativeTo(window.getOwner());
	}

	/**
	 * Gives black or white, whichever reads better on a colour.
	 *
	 * @param color the background colour
	 * @return black for light colours, white for dark ones
	 */
	public static Color getContrastingColor(Color color)
	{
		double luminance = 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
		return luminance >= 128 ? Color.BLACK : Color.WHITE;
	}

	/**
	 * @param component a component
	 * @return the dialog holding the component, or null
	 */
	public static Dialog getDialog(Component component)
	{
		return component == null ? null : (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, component);
	}

	/**
	 * @param component a component
	 * @return the frame holding the component, or null
	 */
	public static Frame getFrame(Component component)
	{
		return component == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, component);
	}

	/**
	 * Runs an action when an item of a list is double-clicked or Enter is pressed in it.
	 *
	 * @param list the list
	 * @param action the action
	 */
	public static void addActionToList(JList<?> list, Action action)
	{
		removeActionFromList(list);
		list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), LIST_ACTION_KEY);
		list.getActionMap().put(LIST_ACTION_KEY, action);
		MouseListener mouse = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
						&& list.locationToIndex(e.getPoint()) >= 0)
				{
					action.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, LIST_ACTION_KEY));
				}
			}
		};
		list.addMouseListener(mouse);
		list.putClientProperty(LIST_MOUSE_KEY, mouse);
	}

	/**
	 * Removes the action added by {@link #addActionToList(JList, Action)}.
	 *
	 * @param list the list
	 */
	public static void removeActionFromList(JList<?> list)
	{
		list.getActionMap().remove(LIST_ACTION_KEY);
		list.getInputMap(JComponent.WHEN_FOCUSED).remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		Object mouse = list.getClientProperty(LIST_MOUSE_KEY);
		if (mouse instanceof MouseListener)
		{
			list.removeMouseListener((MouseListener) mouse);
			list.putClientProperty(LIST_MOUSE_KEY, null);
		}
	}
}
