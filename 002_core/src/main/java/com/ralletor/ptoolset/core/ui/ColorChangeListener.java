package com.ralletor.ptoolset.core.ui;

/**
 * A listener interface for listening on the value change of a color.
 * 
 */
public interface ColorChangeListener {
    /**
     * Is called when the color has changed.
     * @param red The red value of the color.
     * @param green The green value of the color.
     * @param blue The blue value of the color.
     */
    void onColorChange(int red, int green, int blue);
}
