// Stand-in for the Toolset host's DefaultKeyTrappingDialog (com.ralletor.afw.ui): a JDialog that traps the keys pressed in it.
package com.ralletor.afw.ui;

import com.ralletor.afw.log.Logger;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Dialog that traps the keys pressed in it while it is displayable: Escape closes it (subclasses change this in
 * trapKey), Enter presses the default button.
 */
public class DefaultKeyTrappingDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final transient Logger logger = Logger.getInstanceFor(getClass());

	private final transient KeyEventDispatcher keyTrap = e -> e.getID() == KeyEvent.KEY_PRESSED && isInThisDialog(e.getComponent()) && trapKey(e);

	/**
	 * Creates the dialog.
	 *
	 * @param owner owner frame or dialog (may be null)
	 * @param title title
	 * @param modal true for a modal dialog
	 */
	public DefaultKeyTrappingDialog(Window owner, String title, boolean modal)
	{
		super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	/**
	 * Sets the button that Enter presses.
	 *
	 * @param button the button
	 */
	public void setDefaultButton(JButton button)
	{
		getRootPane().setDefaultButton(button);
	}

	/** Hides and disposes the dialog. */
	public void closeDlg()
	{
		setVisible(false);
		dispose();
	}

	/** @return the logger of the dialog class */
	protected Logger getLogger()
	{
		return logger;
	}

	/**
	 * Handles a key pressed in the dialog before its components do.
	 *
	 * @param e the key event
	 * @return true when the key was used up (the components do not get it)
	 */
	protected boolean trapKey(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			closeDlg();
			return true;
		}
		return false;
	}

	private boolean isInThisDialog(Component c)
	{
		return c == this || (c != null && SwingUtilities.getWindowAncestor(c) == this);
	}

	/** Starts trapping keys when the dialog becomes displayable. */
	@Override
	public void addNotify()
	{
		super.addNotify();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyTrap);
	}

	/** Stops trapping keys when the dialog is disposed. */
	@Override
	public void removeNotify()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyTrap);
		super.removeNotify();
	}
}
