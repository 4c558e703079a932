// Stand-in for the Toolset host's NumericValidatingTextField (com.ralletor.util.ui): a text field for a number within limits.
package com.ralletor.util.ui;

/**
 * A field holding a whole or a decimal number (decimal when built with Float/Double values), valid when it parses
 * and lies within the optional minimum and maximum.
 */
public class NumericValidatingTextField extends ValidatingTextField
{
	private static final long serialVersionUID = 1L;

	private Number minValue;
	private Number maxValue;
	private final boolean decimal;

	/**
	 * Creates an empty field for whole numbers without limits.
	 */
	public NumericValidatingTextField()
	{
		this.decimal = false;
	}

	/**
	 * Creates a field with limits and a value; Float or Double arguments make it a decimal field.
	 *
	 * @param minValue the minimum
	 * @param maxValue the maximum
	 * @param value the value shown
	 */
	public NumericValidatingTextField(Number minValue, Number maxValue, Number value)
	{
		this.decimal = isDecimal(minValue) || isDecimal(maxValue) || isDecimal(value);
		this.minValue = minValue;
		this.maxValue = maxValue;
		setValue(value);
	}

	private static boolean isDecimal(Number n)
	{
		return n instanceof Float || n instanceof Double;
	}

	/**
	 * @param minValue the lowest valid value (null: none)
	 */
	public void setMinValue(Number minValue)
	{
		this.minValue = minValue;
		updateValidity();
	}

	/**
	 * @param maxValue the highest valid value (null: none)
	 */
	public void setMaxValue(Number maxValue)
	{
		this.maxValue = maxValue;
		updateValidity();
	}

	/**
	 * Shows a value.
	 *
	 * @param value the value (null clears the field)
	 */
	public void setValue(Number value)
	{
		if (value == null)
		{
			setText("");
		}
		else
		{
			setText(decimal ? String.valueOf(value.floatValue()) : String.valueOf(value.longValue()));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isValueValid()
	{
		Double value = parse();
		return value != null && (minValue == null || value >= minValue.doubleValue())
				&& (maxValue == null || value <= maxValue.doubleValue());
	}

	/**
	 * @return the value shown, or the minimum (0 without minimum) when the text is not a number
	 */
	public float getValueAsFloat()
	{
		Double value = parse();
		if (value == null)
		{
			return minValue != null ? minValue.floatValue() : 0f;
		}
		return value.floatValue();
	}

	/**
	 * @return the value shown rounded to a whole number, or the minimum (0 without minimum) when not a number
	 */
	public int getValueAsInt()
	{
		return Math.round(getValueAsFloat());
	}

	private Double parse()
	{
		String text = getText().trim();
		try
		{
			return decimal ? Double.valueOf(text) : Double.valueOf(Long.parseLong(text));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
