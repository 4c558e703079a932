/*
 * Reads and writes the "projectionconfigurator" settings section, saving only the selected item of
 * the Configuration page, whose default is an empty string.
 */
package com.ralletor.ptoolset.config.settings;

import com.ralletor.baseapp.settings.DefaultSettingsParser;
import com.ralletor.baseapp.settings.Settings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProjectionConfiguratorSettingsParser extends DefaultSettingsParser {

	/**
	 * Holds the selected item of the Configuration page.
	 */
	public static final String SETTING_CONFIG_TAB = "configuration.selected.item";

	private static final String CONFIGURATOR_TAG = "projectionconfigurator";

	/**
	 * Only the keys listed here are written to XML by getSettingsXML.
	 */
	private static final String[] SETTINGS_TO_SAVE = new String[]{SETTING_CONFIG_TAB};
	
	public ProjectionConfiguratorSettingsParser() {
		super(CONFIGURATOR_TAG, SETTINGS_TO_SAVE);
	}
	
	public Element getSettingsXML(Document doc) {
		return getSettingsToSaveAsXML(CONFIGURATOR_TAG, doc);
	}

	public void setDefaults() {
		// Resets the stored selection to an empty string.
		Settings.getInstance().setSetting(SETTING_CONFIG_TAB, "");
	}
}
