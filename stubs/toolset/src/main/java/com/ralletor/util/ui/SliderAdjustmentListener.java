// Stand-in for the Toolset host's SliderAdjustmentListener (com.ralletor.util.ui): told when a BaseValueSlider's value is set.
package com.ralletor.util.ui;

/**
 * Listener for the value changes of a {@link BaseValueSlider}.
 */
public interface SliderAdjustmentListener
{
	/**
	 * Called when the slider's value has changed (by the user or by setValue).
	 *
	 * @param slider the slider
	 * @param value its new value
	 */
	void sliderAdjusted(BaseValueSlider slider, int value);
}
