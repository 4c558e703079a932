package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;

/**
 * Interface used to manage the gamma alignment of the light output.
 * 
 * 
 */
public interface GammaAlignment {

    /**
     * Setting name for the gamma index. The index is a position in the array returned by
     * getGammaList, so it is only meaningful against that list.
     */
    public static final String SETTING_GAMMA_INDEX = "gamma.index";

    /**
     * Get the list of available gamma values.
     * 
     * @return The list of gamma values.
     */
    String[] getGammaList();

    /**
     * Get the current index of the gamma (related to defined gammalist).
     * 
     * @return The current gamma index.
     */
    int getGammaIndex();

    /**
     * Set the gamma index.
     * 
     * @param index
     *            The gamma index.
     */
    void setGammaIndex(int index);
    
    /**
     * Update the gamma index.
     * 
     * @param index
     *            The gamma index.
     */
    void applyGammaIndex(int index) throws ApplyException;

    /**
     * Check if the gamma alignment is available.
     * 
     * @return true if available.
     */
    boolean checkGammaAvailability();

}
