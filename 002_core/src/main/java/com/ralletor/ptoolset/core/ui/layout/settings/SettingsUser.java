package com.ralletor.ptoolset.core.ui.layout.settings;

/**
 * Interface for classes that uses the settings manager either to store or retrieve values. If implemented the method
 * loadSettings can be called when the value has to be changed upon loading of a layout file.
 */
public interface SettingsUser {

	/******************************************************** GENERAL *******************************************/
	
	public static final String H_DIV_LOCATION = "operations.h.div.location";
	/**
	 * These "operations." keys are separate from the "layoutpanel." keys in
	 * ProjectorLayoutSettingsParser, so the two never share values.
	 */
	public static final String WIDTH_SIDE = "operations.width.side";
	public static final String HEIGHT_BOTTOM = "operations.height.bottom";
	
	//USERSETTINGS
	public static final String OPTIONS_SHOWHRULER 	   = "operations.options.showhruler";
	public static final String OPTIONS_SHOWVRULER 	   = "operations.options.showvruler";
	
	/******************************************************** WINDOWINGPANEL *******************************************/
	
	public static final String WINDOWINGPANEL_REALWIDTH   = "windowingpanel.realwidth";
	public static final String WINDOWINGPANEL_REALHEIGHT  = "windowingpanel.realheight";
	
	/**
	 * Distinct from "layoutpanel.mainPanel.width" and "layoutpanel.mainPanel.height"; setting one
	 * does not change the other.
	 */
	public static final String MAINPANEL_WIDTH  = "mainpanel.width";
	public static final String MAINPANEL_HEIGHT = "mainpanel.height";
	
	/**
	 * load the settings if something has changed
	 */
	public void loadSettings();

	/**
	 * Save the settings if something has changed.
	 */
	public void saveSettings();
}
