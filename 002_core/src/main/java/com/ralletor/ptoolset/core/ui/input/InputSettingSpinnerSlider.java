/*
 * Couples a slider index with a JSpinner that shows strings from a list, so that index i and the
 * text values[i] name the same entry. Spinner edits are mapped back to an index by
 * getValueFromSelection. They are applied at once, or, under the VERTICAL adjust policy, through a
 * SetValueTimer so that only the last value of a fast series is set. Slider changes flow the other
 * way through onValueChanged, which selects values[newValue] in the spinner. The settingValue flag
 * silences the spinner listener while setListValues replaces the list.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.util.ui.BaseValueSlider;
import com.ralletor.util.ui.SetValueTimer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Slider extended with Spinbox editor for a list of string values.
 *
 * @see JValueSpinnerSlider
 */
public class InputSettingSpinnerSlider extends BaseValueSlider {

	private static final long      serialVersionUID = -5429943946842400785L;
	private JSpinner               spinnerComponent;
    protected SpinnerListModel     spinnerModel;
    /**
     * True while setListValues swaps the model, so spinner change events raised during the swap
     * are ignored by onSpinnerAdjusted.
     */
    protected boolean              settingValue;
    /**
     * Created on first use and replaced whenever it is not running. Its pending value is always
     * the newest index.
     */
    protected SetValueTimer        timer;
    /**
     * The index-to-text table used by both directions of the mapping.
     */
    protected String[] values = null;
    
    public InputSettingSpinnerSlider(int orientation,String[] listValues, int initialValue) {
        // The super constructor gets listValues.length as maximum; setListValues below narrows it
        // to length - 1.
        super(orientation,0,listValues.length,initialValue);
        setOpaque(false);
        spinnerModel = new SpinnerListModel();
        // spinnerComponent can only be non-null here if createEntryComponent already ran from the
        // base constructor, since that method is its only assignment. The getEditor call below
        // relies on this.
        if (spinnerComponent != null) {
            spinnerComponent.setModel(spinnerModel);
        }
        setListValues(listValues);
        // Center the text in the spinner editor
        JComponent editor = spinnerComponent.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
        	((JSpinner.DefaultEditor)editor).getTextField().setHorizontalAlignment(JTextField.CENTER);
        }
    }
    
    public void setSpinnerPreferredSize(Dimension dimension){
    	spinnerComponent.setPreferredSize(dimension);
    }
    
    /**
     * Copies the array into a list for SpinnerListModel and keeps the array itself in values. For
     * example, {"A","B","C"} gives the slider range 0..2.
     */
    public void setListValues(String[] listValues){
    	settingValue = true;
    	List<String> list = new ArrayList<String>();
    	for(int i = 0; i< listValues.length;i ++){
    		list.add(listValues[i]);		
    	}
        spinnerModel.setList(list);
        values = listValues;
        setMaximum(listValues.length - 1);
        setMinimum(0);
    	settingValue = false;
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        spinnerComponent.setEnabled(b);
    }
    
    /**
     * A linear scan that returns the index of the last entry equal to selection, or 0 when none
     * matches, so unknown text maps to the first entry.
     */
    private int getValueFromSelection(String selection){
    	int returnValue = 0;
    	for(int i = 0; i< values.length; i ++){
        	if(values[i].equals(selection)){
            	returnValue = i;
            }
    	}
    	return returnValue;
    }

    private void onSpinnerAdjusted(ChangeEvent e) {
        if (!settingValue) {
            String s = (String)spinnerComponent.getValue();
            int i = getValueFromSelection(s);

            if (getAdjustPolicy() == JSlider.VERTICAL) {
                adjustValue(i);

                // Use a delay timer to control the number of set value commands
                // If the spinbox value changes repeatedly in a fast pace only
                // the final result is applied as value
                if (timer == null || !timer.isRunning()) {
                    timer = new SetValueTimer() {

                        @Override
                        public void onTimerExpired() {
                            Integer integer = (Integer)timer.getCurrentValue();
                            setValue(integer.intValue());
                        }
                    };
                }
                // Each change restarts the timer with the newest index. When it expires,
                // onTimerExpired reads that index back and calls setValue.
                timer.updateAndRestartTimer(Integer.valueOf((int)i));
            }
            else {
                // set the new value
                setValue(i);
            }
        }
    }
    
    public String[] getListValues(){
    	return values;
    }

    @Override
    protected JComponent createEntryComponent() {
        // Creates the spinner once and returns the same one on later calls, so its change listener
        // is attached only once.
        if (spinnerComponent == null) {
            spinnerComponent = new JSpinner();
            spinnerComponent.addChangeListener(new ChangeListener() {

                @Override
				public void stateChanged(ChangeEvent e) {
                    onSpinnerAdjusted(e);
                }
            });
        }
        return spinnerComponent;
    }

    @Override
    protected void onSliderAdjusting(int newValue) {
        onValueChanged(newValue);
    }

    @Override
    protected void onValueChanged(int newValue) {
    	String value = null;
    	// An index at or past the end of the list leaves the spinner text unchanged.
    	if(newValue < values.length){
    		value = values[newValue];
    	}
        if (spinnerComponent != null && value != null) {
            // Exceptions from setValue are swallowed; SpinnerListModel rejects values that are not
            // in its list.
            try {
                spinnerComponent.setValue(value);
            }
            catch (Exception e) {
                // ignore
            }
        }
        settingValue = false;
    }

}
