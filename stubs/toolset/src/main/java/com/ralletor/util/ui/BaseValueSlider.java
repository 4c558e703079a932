// Stand-in for the Toolset host's BaseValueSlider (com.ralletor.util.ui): a JSlider with an entry component beside it and value listeners.
package com.ralletor.util.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider with an entry component (made by the subclass) beside or below it. The slider keeps a value; when it
 * changes, by the user or by {@link #setValue(int)}, the {@link SliderAdjustmentListener}s are told.
 * Adjust policy: JSlider.VERTICAL (the default) sets the value when the user releases the knob,
 * JSlider.HORIZONTAL sets it while the knob slides.
 */
public abstract class BaseValueSlider extends JPanel implements ChangeListener
{
	private static final long serialVersionUID = 1L;
	private static final int ADJUST_ON_SLIDE = JSlider.HORIZONTAL;
	private static final int ADJUST_ON_RELEASE = JSlider.VERTICAL;

	/** The slider. */
	protected JSlider slider;
	/** True while the slider is moved by the program: the value follows it without telling the listeners. */
	protected boolean updatingUI;

	private final int orientation;
	private final JComponent entryComponent;
	private final List<SliderAdjustmentListener> adjustmentListeners = new ArrayList<>();
	private int value;
	private int adjustPolicy = ADJUST_ON_RELEASE;
	private boolean movingSlider;

	/**
	 * Creates the slider.
	 *
	 * @param orientation JSlider.HORIZONTAL (entry right of the slider) or JSlider.VERTICAL (entry below)
	 * @param minimum the minimum
	 * @param maximum the maximum
	 * @param value the value, brought within the limits
	 */
	protected BaseValueSlider(int orientation, int minimum, int maximum, int value)
	{
		this.orientation = orientation;
		this.value = Math.max(minimum, Math.min(maximum, value));
		slider = new JSlider(orientation, minimum, Math.max(minimum, maximum), this.value);
		slider.addChangeListener(this);
		entryComponent = createEntryComponent();
		redoUI();
	}

	/**
	 * Creates the component that shows and edits the value beside the slider.
	 *
	 * @return the entry component
	 */
	protected abstract JComponent createEntryComponent();

	/**
	 * Called while the user drags the knob and the value is not set yet (adjust on release).
	 *
	 * @param newValue the knob position
	 */
	protected abstract void onSliderAdjusting(int newValue);

	/**
	 * Called when the value has been set; the entry component shows it.
	 *
	 * @param newValue the value
	 */
	protected abstract void onValueChanged(int newValue);

	/**
	 * Creates a label shown before the slider; none by default.
	 *
	 * @return the label or null
	 */
	protected JLabel createLabel()
	{
		return null;
	}

	/**
	 * Lays out the label (see {@link #createLabel()}), the slider and the entry component again.
	 */
	protected void redoUI()
	{
		removeAll();
		setLayout(new BorderLayout(4, 4));
		boolean horizontal = orientation == JSlider.HORIZONTAL;
		JLabel label = createLabel();
		if (label != null)
		{
			add(label, horizontal ? BorderLayout.WEST : BorderLayout.NORTH);
		}
		add(slider, BorderLayout.CENTER);
		add(entryComponent, horizontal ? BorderLayout.EAST : BorderLayout.SOUTH);
		revalidate();
		repaint();
	}

	/**
	 * Follows the slider: sets the value (telling the listeners) unless the knob is being dragged with adjust
	 * on release, or the program moves the slider.
	 *
	 * @param e the slider's change event
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		if (movingSlider)
		{
			return;
		}
		int v = slider.getValue();
		if (updatingUI)
		{
			value = v;
			onValueChanged(v);
		}
		else if (slider.getValueIsAdjusting() && adjustPolicy == ADJUST_ON_RELEASE)
		{
			onSliderAdjusting(v);
		}
		else
		{
			commit(v);
		}
	}

	private void commit(int v)
	{
		if (v == value)
		{
			return;
		}
		value = v;
		onValueChanged(v);
		for (SliderAdjustmentListener l : new ArrayList<>(adjustmentListeners))
		{
			l.sliderAdjusted(this, v);
		}
	}

	/**
	 * Sets the value (brought within the limits), shows it and tells the listeners if it changed.
	 *
	 * @param newValue the value
	 */
	public void setValue(int newValue)
	{
		int v = Math.max(getMinimum(), Math.min(getMaximum(), newValue));
		moveSlider(v);
		if (v == value)
		{
			onValueChanged(v);
		}
		commit(v);
	}

	/**
	 * Moves the knob and shows a value without setting it.
	 *
	 * @param newValue the value to show
	 */
	protected void adjustValue(int newValue)
	{
		moveSlider(newValue);
		onSliderAdjusting(slider.getValue());
	}

	private void moveSlider(int v)
	{
		boolean old = movingSlider;
		movingSlider = true;
		slider.setValue(v);
		movingSlider = old;
	}

	/**
	 * @return the value
	 */
	public int getValue()
	{
		return value;
	}

	/**
	 * @param minimum the new minimum; the value is brought within the limits without telling the listeners
	 */
	public void setMinimum(int minimum)
	{
		setLimits(minimum, Math.max(minimum, getMaximum()));
	}

	/**
	 * @param maximum the new maximum; the value is brought within the limits without telling the listeners
	 */
	public void setMaximum(int maximum)
	{
		setLimits(Math.min(maximum, getMinimum()), maximum);
	}

	private void setLimits(int minimum, int maximum)
	{
		boolean old = updatingUI;
		updatingUI = true;
		slider.setMinimum(minimum);
		slider.setMaximum(maximum);
		updatingUI = old;
		value = Math.max(minimum, Math.min(maximum, value));
		onValueChanged(value);
	}

	/**
	 * @return the minimum
	 */
	public int getMinimum()
	{
		return slider.getMinimum();
	}

	/**
	 * @return the maximum
	 */
	public int getMaximum()
	{
		return slider.getMaximum();
	}

	/**
	 * @param policy JSlider.VERTICAL: set the value on release; JSlider.HORIZONTAL: set it while sliding
	 */
	public void setAdjustPolicy(int policy)
	{
		this.adjustPolicy = policy == ADJUST_ON_SLIDE ? ADJUST_ON_SLIDE : ADJUST_ON_RELEASE;
	}

	/**
	 * @return the adjust policy (JSlider.VERTICAL or JSlider.HORIZONTAL)
	 */
	public int getAdjustPolicy()
	{
		return adjustPolicy;
	}

	/**
	 * @param inverted true to run the slider from maximum to minimum
	 */
	public void setInverted(boolean inverted)
	{
		slider.setInverted(inverted);
	}

	/**
	 * @param size the preferred size of the slider itself
	 */
	public void setPreferredSliderSize(Dimension size)
	{
		slider.setPreferredSize(size);
		revalidate();
	}

	/**
	 * Shows tick marks.
	 *
	 * @param paintTicks true to paint them
	 * @param majorTicks the major tick spacing
	 * @param minorTicks the minor tick spacing
	 */
	public void setPaintTicks(boolean paintTicks, int majorTicks, int minorTicks)
	{
		slider.setMajorTickSpacing(majorTicks);
		slider.setMinorTickSpacing(minorTicks);
		slider.setPaintTicks(paintTicks);
	}

	/**
	 * @return the slider
	 */
	public JSlider getSlider()
	{
		return slider;
	}

	/**
	 * Enables the slider and the entry component too.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		slider.setEnabled(enabled);
		entryComponent.setEnabled(enabled);
	}

	/**
	 * Shows the tooltip on the slider and the entry component too.
	 */
	@Override
	public void setToolTipText(String text)
	{
		super.setToolTipText(text);
		slider.setToolTipText(text);
		entryComponent.setToolTipText(text);
	}

	/**
	 * @param listener told when the value changes
	 */
	public void addAdjustmentListener(SliderAdjustmentListener listener)
	{
		adjustmentListeners.add(listener);
	}

	/**
	 * @param listener the listener to remove
	 */
	public void removeAdjustmentListener(SliderAdjustmentListener listener)
	{
		adjustmentListeners.remove(listener);
	}

	/**
	 * Removes the adjustment listeners.
	 */
	public void cleanUp()
	{
		adjustmentListeners.clear();
	}
}
