/*
 * Builds a labelled slider-and-spinner control for one input setting, over either an integer range
 * or a list of strings. Each constructor creates a slider that matches the box axis (vertical
 * slider in a Y_AXIS box, horizontal otherwise) and an optional label, then calls initUI, which
 * centres each part in its own row and stacks the rows along the box axis. Most public setters
 * pass through to the slider, casting to whichever spinner-slider type was created. getSetting
 * returns the optional key from the six-argument constructor, and cleanUp releases the slider.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.util.ui.BaseValueSlider;
import com.ralletor.util.ui.JValueSpinnerSlider;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * Input setting property
 */
public class InputSettingPropertyBox extends Box implements CleanablePanel {

	private static final long serialVersionUID = -2466313897782602317L;
	/**
	 * A JValueSpinnerSlider when built from an integer range, or an InputSettingSpinnerSlider when
	 * built from a string list. Methods that need the concrete type check it with instanceof
	 * first.
	 */
	protected BaseValueSlider					slider;
	/**
	 * Null when the constructor got a null label string. initUI and setEnabled skip it then, so
	 * callers should only use setLabelPreferredSize when a label was given.
	 */
	protected JLabel							label;	
	/**
	 * A BoxLayout axis constant. It picks the slider direction and the order in which initUI adds
	 * slider and label.
	 */
	protected int								orientation;
	/**
	 * Set only by the six-argument constructor; it stays null for every other constructor.
	 */
	private String setting;
	
	/**
	 * The spinner editor starts at 60x25; setSpinnerPreferredSize can change it later.
	 */
	public InputSettingPropertyBox(final String labelString,final int minimum, final int maximum, final int value, final int orientation, String setting) {
		super(orientation);
		this.setOpaque(false);
		if(orientation == BoxLayout.Y_AXIS){
			slider = new JValueSpinnerSlider(JSlider.VERTICAL,minimum,maximum,value);
		} else{
			slider = new JValueSpinnerSlider(JSlider.HORIZONTAL, minimum, maximum, value);
		}
		slider.setOpaque(false);
		((JValueSpinnerSlider) slider).setSpinnerPreferredSize(new Dimension(60, 25));
		
		if(labelString != null){
			this.label = new JLabel();
			this.label.setText(labelString);
		}
		
		this.setting = setting;
		this.orientation = orientation;
		
		// Runs last because initUI reads label and orientation, which must already be assigned.
		initUI();
	}	

	public InputSettingPropertyBox(final String labelString,final int minimum, final int maximum, final int value, final int orientation) {
		this(labelString, minimum, maximum, value, orientation, null);
	}
	
	public InputSettingPropertyBox(final String labelString,final int minimum, final int maximum, final int value) {
		this(labelString, minimum, maximum, value, BoxLayout.Y_AXIS, null);
	}
	
	/**
	 * The slider index runs from 0 to list.length - 1, one step per entry. For example, three
	 * entries give the range 0..2, and value selects an entry by its index.
	 */
	public InputSettingPropertyBox(final String labelString,final String[] list, final int value, final int orientation) {
		super(orientation);
				
		if(orientation == BoxLayout.Y_AXIS){
			slider = new InputSettingSpinnerSlider(JSlider.VERTICAL,list,value);
		} else{
			slider = new InputSettingSpinnerSlider(JSlider.HORIZONTAL, list ,value);
		}

		slider.setMaximum(list.length - 1);
		slider.setMinimum(0);
		slider.setOpaque(false);
		((InputSettingSpinnerSlider) slider).setSpinnerPreferredSize(new Dimension(60, 25));
		this.orientation = orientation;
		if(labelString != null){
			this.label = new JLabel();
			this.label.setText(labelString);
		}
		initUI();
	}	
	
	public InputSettingPropertyBox(final String labelString,final String[] list, final int value) {
		this(labelString, list, value, BoxLayout.Y_AXIS);
	}	
	
	public void setLabelPreferredSize(Dimension dimension){
		label.setPreferredSize(dimension);
	}
	
	/**
	 * Works for both slider types; any other slider type is left unchanged.
	 */
	public void setSpinnerPreferredSize(Dimension dimension){
		if(slider instanceof JValueSpinnerSlider){
			((JValueSpinnerSlider) slider).setSpinnerPreferredSize(dimension);
		}else if(slider instanceof InputSettingSpinnerSlider){
			((InputSettingSpinnerSlider) slider).setSpinnerPreferredSize(dimension);
		}
	}
	
	/**
	 * Does nothing when the box was built over an integer range.
	 */
	public void setListValues(String[] list){
		if(slider instanceof InputSettingSpinnerSlider){
			((InputSettingSpinnerSlider) slider).setListValues(list);
		}
	}
	
	public void setMininumMaximum(int minimum, int maximum){
		slider.getSlider().setMinimum(minimum);
		slider.getSlider().setMinimum(maximum);
		slider.setMinimum(minimum);
		slider.setMaximum(maximum);
	}
	
	/**
	 * Glue on both sides of each row centres it. In a Y_AXIS box the slider sits above the label
	 * with a 5-pixel gap and a 10-pixel strut after it. Otherwise the label sits left of the
	 * slider with a 5-pixel gap.
	 */
	protected void initUI(){
		this.setAlignmentX(Component.CENTER_ALIGNMENT);
		Box sliderBox = new Box(BoxLayout.X_AXIS);
		sliderBox.add(Box.createHorizontalGlue());
		sliderBox.add(this.slider);
		sliderBox.add(Box.createHorizontalGlue());
		
		Box labelBox = null;
		if(this.label != null){
			labelBox = new Box(BoxLayout.X_AXIS);
			labelBox.add(Box.createHorizontalGlue());
			labelBox.add(this.label);
			labelBox.add(Box.createHorizontalGlue());
			if(this.orientation == BoxLayout.Y_AXIS){
				this.label.setHorizontalAlignment(JLabel.CENTER);
				this.label.setVerticalAlignment(JLabel.CENTER);
			} else{
				this.label.setHorizontalAlignment(JLabel.LEFT);
				this.label.setVerticalAlignment(JLabel.CENTER);			
			}
		}
		
		if(this.orientation == BoxLayout.Y_AXIS){
			this.add(sliderBox);
			if(labelBox != null){
				this.add(Box.createVerticalStrut(5));
				this.add(labelBox);
			}
			this.add(Box.createVerticalStrut(10));
		}else{
			if(labelBox != null){
				this.add(labelBox);
				this.add(Box.createHorizontalStrut(5));
			}
			this.add(sliderBox);
		}
	}

	public BaseValueSlider getSpinnerSlider() {
		return slider;
	}
	
	/**
	 * Passes the state on to the slider and, when present, the label, so the whole control greys
	 * out together.
	 */
	public void setEnabled(boolean enable){
		super.setEnabled(enable);
		getSpinnerSlider().setEnabled(enable);
		if( label != null )
		{
			label.setEnabled(enable);
		}
	}

	public void setPreferredSliderSize(Dimension s) {
		this.slider.setPreferredSliderSize(s);
	}

	/**
	 * Invert the slider increment and decrement direction.
	 * @param b	if true the slider becomes larger if slider.setValue is reduced
	 * 			if false the slider becomes larger if slider.setValue is increased
	 */
	public void setSliderInverted(boolean b) {
		this.slider.setInverted(b);
	}
	
	public String getSetting() {
		return setting;
	}

	@Override
    public void cleanUp() {
		// Delegates all cleanup to the slider; the label needs none.
		slider.cleanUp();
	}
	
	public void setAdjustementPolicyOnRelease(){
		// Uses JSlider.VERTICAL as the on-release policy code. InputSettingSpinnerSlider treats
		// that code as the mode that delays spinner changes through a timer.
		this.getSpinnerSlider().setAdjustPolicy(JSlider.VERTICAL);
	}
	
	public void setAdjustementPolicyOnSlide(){
		// Uses JSlider.HORIZONTAL as the on-slide policy code, under which spinner changes are
		// applied at once.
		this.getSpinnerSlider().setAdjustPolicy(JSlider.HORIZONTAL);
	}
}
