package com.ralletor.ptoolset.core.ui;

/**
 * A listener interface for listening on the value change of a color.
 * 
 */
public interface ColorIndividualChangeListener {
    /**
     * Is called when the red color has changed.
     * @param red The red value of the color.
     */
    public void onRedChange(int red);

    /**
     * Is called when the green color has changed.
     * @param green The green value of the color.
     */
    public void onGreenChange(int green);

    /**
     * Is called when the blue color has changed.
     * @param blue The blue value of the color.
     */
    public void onBlueChange(int blue);
}
