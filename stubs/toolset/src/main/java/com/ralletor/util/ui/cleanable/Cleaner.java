// Stand-in for the Toolset host's Cleaner (com.ralletor.util.ui.cleanable): removes the listeners of Swing components.
package com.ralletor.util.ui.cleanable;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

/**
 * Removes the listeners that were added to Swing components.
 */
public final class Cleaner
{
	private Cleaner()
	{
	}

	/**
	 * Removes every action listener of a button.
	 *
	 * @param button the button (null is ignored)
	 */
	public static void removeButtonActionListeners(AbstractButton button)
	{
		if (button != null)
		{
			for (ActionListener l : button.getActionListeners())
			{
				button.removeActionListener(l);
			}
		}
	}

	/**
	 * Removes every action listener of a combo box.
	 *
	 * @param combo the combo box (null is ignored)
	 */
	public static void removeComboActionListeners(JComboBox<?> combo)
	{
		if (combo != null)
		{
			for (ActionListener l : combo.getActionListeners())
			{
				combo.removeActionListener(l);
			}
		}
	}

	/**
	 * Removes the change listeners of a spinner; its own editor stays attached.
	 *
	 * @param spinner the spinner (null is ignored)
	 */
	public static void removeSpinnerChangeListeners(JSpinner spinner)
	{
		if (spinner != null)
		{
			for (ChangeListener l : spinner.getChangeListeners())
			{
				if (l != spinner.getEditor())
				{
					spinner.removeChangeListener(l);
				}
			}
		}
	}
}
