// Stand-in for the Toolset host's PressButton (com.ralletor.util.ui): a button that acts when pressed and repeats while held.
package com.ralletor.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * A button that fires its action when pressed (not on release) and again at a fixed interval while it is held.
 */
public class PressButton extends JButton
{
	private static final long serialVersionUID = 1L;
	private static final int INITIAL_DELAY_MS = 400;

	private final Timer repeatTimer;

	/**
	 * @param text the text (may be null)
	 * @param icon the icon (may be null)
	 * @param repeatInterval the interval in milliseconds between the repeated actions while held
	 */
	public PressButton(String text, Icon icon, int repeatInterval)
	{
		super(text, icon);
		repeatTimer = new Timer(Math.max(1, repeatInterval), e -> firePress());
		repeatTimer.setInitialDelay(INITIAL_DELAY_MS);
		getModel().addChangeListener(e ->
		{
			ButtonModel model = getModel();
			boolean held = model.isPressed() && model.isArmed() && isEnabled();
			if (held && !repeatTimer.isRunning())
			{
				firePress();
				repeatTimer.start();
			}
			else if (!held)
			{
				repeatTimer.stop();
			}
		});
	}

	private void firePress()
	{
		super.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
	}

	/**
	 * The release of the button fires nothing: the action was fired on press.
	 */
	@Override
	protected void fireActionPerformed(ActionEvent event)
	{
	}

	/**
	 * Stops repeating and removes the action listeners.
	 */
	public void cleanUp()
	{
		repeatTimer.stop();
		for (ActionListener l : getActionListeners())
		{
			removeActionListener(l);
		}
	}
}
