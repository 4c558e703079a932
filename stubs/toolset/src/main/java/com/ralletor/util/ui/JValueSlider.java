// Stand-in for the Toolset host's JValueSlider (com.ralletor.util.ui): a value slider with a number field as entry.
package com.ralletor.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/**
 * A {@link BaseValueSlider} whose entry is a number field: while typing, a valid number moves the knob; Enter or
 * leaving the field sets it. Optionally a double click on the slider resets it to a value.
 */
public class JValueSlider extends BaseValueSlider
		implements TextChangeListener, FocusListener, ActionListener, MouseListener
{
	private static final long serialVersionUID = 1L;

	/** The number field beside the slider. */
	protected NumericValidatingTextField field;

	private boolean resetOnDoubleClick;
	private int resetValue;
	private boolean showing;
	private boolean typing;

	/**
	 * @param orientation JSlider.HORIZONTAL or JSlider.VERTICAL
	 * @param minimum the minimum
	 * @param maximum the maximum
	 * @param value the value
	 */
	public JValueSlider(int orientation, int minimum, int maximum, int value)
	{
		super(orientation, minimum, maximum, value);
		field.addTextChangeListener(this);
		field.addFocusListener(this);
		field.addActionListener(this);
		slider.addMouseListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JComponent createEntryComponent()
	{
		field = new NumericValidatingTextField(slider.getMinimum(), slider.getMaximum(), slider.getValue());
		field.setColumns(4);
		return field;
	}

	/**
	 * @param enabled true to reset the value on a double click on the slider
	 * @param value the value to reset to
	 */
	public void setResetOnDoubleClickEnabled(boolean enabled, int value)
	{
		this.resetOnDoubleClick = enabled;
		this.resetValue = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSliderAdjusting(int newValue)
	{
		showValue(newValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onValueChanged(int newValue)
	{
		showValue(newValue);
	}

	private void showValue(int v)
	{
		if (typing)
		{
			return;
		}
		showing = true;
		field.setMinValue(getMinimum());
		field.setMaxValue(getMaximum());
		field.setValue(v);
		showing = false;
	}

	private void commitField()
	{
		if (field.isValueValid())
		{
			setValue(field.getValueAsInt());
		}
		else
		{
			showValue(getValue());
		}
	}

	/**
	 * Moves the knob to a valid number being typed.
	 */
	@Override
	public void onTextChanged(ValidatingTextField source, String newValue)
	{
		if (!showing && field.isValueValid())
		{
			typing = true;
			adjustValue(field.getValueAsInt());
			typing = false;
		}
	}

	/**
	 * Enter in the field sets the value.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		commitField();
	}

	/**
	 * Nothing to do.
	 */
	@Override
	public void focusGained(FocusEvent e)
	{
	}

	/**
	 * Leaving the field sets the value.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		commitField();
	}

	/**
	 * A double click resets the value if enabled.
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (resetOnDoubleClick && e.getClickCount() == 2 && isEnabled())
		{
			setValue(resetValue);
		}
	}

	/**
	 * Nothing to do.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 * Nothing to do.
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Nothing to do.
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * Nothing to do.
	 */
	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Removes the adjustment listeners and the field's listeners.
	 */
	@Override
	public void cleanUp()
	{
		super.cleanUp();
		field.cleanUp();
		field.removeFocusListener(this);
		slider.removeMouseListener(this);
	}
}
