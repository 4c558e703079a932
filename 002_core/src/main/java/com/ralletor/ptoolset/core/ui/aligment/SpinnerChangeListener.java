package com.ralletor.ptoolset.core.ui.aligment;

/**
 * Interface for listeners that are triggered when the value of one of the orientation panel spinners is
 * changed
 *
 */
public interface SpinnerChangeListener {

    /**
     * Called when the value of one of the spinners has changed, notifying all of the current spinner values
     * 
     * @param top The top spinner value
     * @param bottom The bottom spinner value
     * @param left The left spinner value
     * @param right The right spinner value
     */
    public void onSpinnerChange(int top, int bottom, int left, int right);

    /**
     * Called when the spinners are reset
     */
    public void onSpinnerReset();
}
