// Stand-in for the Toolset host's ToolsetSpinner (com.ralletor.util.ui): a whole-number JSpinner with limits and an optional delayed change event.
package com.ralletor.util.ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A spinner of whole numbers between a minimum and a maximum. Adjustment policy 0 tells the change listeners at
 * once; policy 1 tells them once the value has rested for a short delay (the field shows each value at once).
 */
public class ToolsetSpinner extends JSpinner
{
	private static final long serialVersionUID = 1L;
	private static final int DELAY_MS = 300;

	private final SpinnerNumberModel numberModel;
	private final Timer delayTimer;
	private int adjustmentPolicy;

	/**
	 * Creates a spinner with adjustment policy 0; the value starts at 0 brought within the limits.
	 *
	 * @param minimum the minimum
	 * @param maximum the maximum
	 */
	public ToolsetSpinner(int minimum, int maximum)
	{
		super(new SpinnerNumberModel(Math.max(minimum, Math.min(maximum, 0)), minimum, maximum, 1));
		numberModel = (SpinnerNumberModel) getModel();
		delayTimer = new Timer(DELAY_MS, e -> super.fireStateChanged());
		delayTimer.setRepeats(false);
	}

	/**
	 * Creates a spinner with a change listener.
	 *
	 * @param listener told of the value changes
	 * @param minimum the minimum
	 * @param maximum the maximum
	 * @param adjustmentPolicy 0: tell at once; 1: tell when the value rests
	 */
	public ToolsetSpinner(ChangeListener listener, int minimum, int maximum, int adjustmentPolicy)
	{
		this(minimum, maximum);
		this.adjustmentPolicy = adjustmentPolicy;
		addChangeListener(listener);
	}

	/**
	 * @param adjustmentPolicy 0: tell the listeners at once; 1: tell them when the value rests
	 */
	public void setAdjustmentPolicy(int adjustmentPolicy)
	{
		this.adjustmentPolicy = adjustmentPolicy;
	}

	/**
	 * Tells the listeners now, or (policy 1) the editor now and the others when the value rests.
	 */
	@Override
	protected void fireStateChanged()
	{
		if (adjustmentPolicy == 1 && delayTimer != null)
		{
			if (getEditor() instanceof ChangeListener)
			{
				((ChangeListener) getEditor()).stateChanged(new ChangeEvent(this));
			}
			delayTimer.restart();
		}
		else
		{
			super.fireStateChanged();
		}
	}

	/**
	 * Sets the value; a number is brought within the limits.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value instanceof Number)
		{
			int v = ((Number) value).intValue();
			value = Math.max(getMinimum(), Math.min(getMaximum(), v));
		}
		super.setValue(value);
	}

	/**
	 * @return the value as int
	 */
	public int getValueAsInt()
	{
		return ((Number) getValue()).intValue();
	}

	/**
	 * @param minimum the new minimum; the value is brought within it
	 */
	public void setMinimum(int minimum)
	{
		numberModel.setMinimum(minimum);
		if (getValueAsInt() < minimum)
		{
			setValue(minimum);
		}
	}

	/**
	 * @param maximum the new maximum; the value is brought within it
	 */
	public void setMaximum(int maximum)
	{
		numberModel.setMaximum(maximum);
		if (getValueAsInt() > maximum)
		{
			setValue(maximum);
		}
	}

	private int getMinimum()
	{
		return ((Number) numberModel.getMinimum()).intValue();
	}

	private int getMaximum()
	{
		return ((Number) numberModel.getMaximum()).intValue();
	}

	/**
	 * @param alignment the horizontal alignment of the text (SwingConstants)
	 */
	public void setHorizontalAlignment(int alignment)
	{
		if (getEditor() instanceof JSpinner.DefaultEditor)
		{
			((JSpinner.DefaultEditor) getEditor()).getTextField().setHorizontalAlignment(alignment);
		}
	}

	/**
	 * Removes the change listeners (the editor stays attached) and stops a pending delayed event.
	 */
	public void cleanUp()
	{
		delayTimer.stop();
		for (ChangeListener l : getChangeListeners())
		{
			if (l != getEditor())
			{
				removeChangeListener(l);
			}
		}
	}
}
