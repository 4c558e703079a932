// Stand-in for the Toolset host's SetValueTimer (com.ralletor.util.ui): applies only the last of quickly repeated values.
package com.ralletor.util.ui;

import javax.swing.Timer;

/**
 * A restartable delay: each {@link #updateAndRestartTimer(Object)} keeps the value and restarts the delay; when the
 * value rests for the delay, {@link #onTimerExpired()} runs on the Swing thread.
 */
public abstract class SetValueTimer
{
	private static final int DELAY_MS = 300;

	private final Timer swingTimer;
	private Object currentValue;

	/**
	 * Creates a stopped timer.
	 */
	public SetValueTimer()
	{
		swingTimer = new Timer(DELAY_MS, e -> onTimerExpired());
		swingTimer.setRepeats(false);
	}

	/**
	 * Keeps a new value and restarts the delay.
	 *
	 * @param value the value to apply when the delay expires
	 */
	public void updateAndRestartTimer(Object value)
	{
		currentValue = value;
		swingTimer.restart();
	}

	/**
	 * @return the last value given
	 */
	public Object getCurrentValue()
	{
		return currentValue;
	}

	/**
	 * @return true while the delay runs
	 */
	public boolean isRunning()
	{
		return swingTimer.isRunning();
	}

	/**
	 * Called when the value has rested for the delay.
	 */
	public abstract void onTimerExpired();
}
