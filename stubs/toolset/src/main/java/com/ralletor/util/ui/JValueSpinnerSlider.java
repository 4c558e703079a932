// Stand-in for the Toolset host's JValueSpinnerSlider (com.ralletor.util.ui): a value slider with a number spinner as entry.
package com.ralletor.util.ui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * A {@link BaseValueSlider} whose entry is a number spinner: a value typed or stepped in the spinner is set.
 */
public class JValueSpinnerSlider extends BaseValueSlider
{
	private static final long serialVersionUID = 1L;

	private JSpinner spinner;
	private SpinnerNumberModel spinnerModel;
	private boolean syncing;

	/**
	 * Creates a horizontal slider from 0 to 100.
	 */
	public JValueSpinnerSlider()
	{
		this(JSlider.HORIZONTAL, 0, 100, 0);
	}

	/**
	 * @param orientation JSlider.HORIZONTAL or JSlider.VERTICAL
	 * @param minimum the minimum
	 * @param maximum the maximum
	 * @param value the value
	 */
	public JValueSpinnerSlider(int orientation, int minimum, int maximum, int value)
	{
		super(orientation, minimum, maximum, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JComponent createEntryComponent()
	{
		spinnerModel = new SpinnerNumberModel(slider.getValue(), slider.getMinimum(), slider.getMaximum(), 1);
		spinner = new JSpinner(spinnerModel);
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setHorizontalAlignment(JTextField.CENTER);
		spinner.addChangeListener(e ->
		{
			if (!syncing)
			{
				setValue(((Number) spinner.getValue()).intValue());
			}
		});
		return spinner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSliderAdjusting(int newValue)
	{
		showInSpinner(newValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onValueChanged(int newValue)
	{
		showInSpinner(newValue);
	}

	private void showInSpinner(int v)
	{
		syncing = true;
		spinnerModel.setMinimum(getMinimum());
		spinnerModel.setMaximum(getMaximum());
		spinner.setValue(v);
		syncing = false;
	}

	/**
	 * @param size the preferred size of the spinner
	 */
	public void setSpinnerPreferredSize(Dimension size)
	{
		spinner.setPreferredSize(size);
		revalidate();
	}
}
