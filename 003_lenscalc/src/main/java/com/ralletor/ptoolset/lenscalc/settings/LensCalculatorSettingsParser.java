package com.ralletor.ptoolset.lenscalc.settings;

import com.ralletor.baseapp.settings.DefaultSettingsParser;
import com.ralletor.baseapp.settings.Settings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lens calculator settings parser for loading and storing lenscalculator specific settings in a xml file.
 */
public class LensCalculatorSettingsParser extends DefaultSettingsParser
{
    /** The Constant UPDATER_TAG. */
    private static final String UPDATER_TAG = "lenscalculator";

    /** Settings key for split panel (property panel) location. */
    public static final String SETTING_SPLIT_LOC_PROPSPANEL = "lenscalc.propspanel.split.location";

    /** Settings key for split panel (config tree) location. */
    public static final String SETTING_SPLIT_LOC_CONFIGTREE = "lenscalc.configtree.split.location";

    /** The path of the flash applications. */
    public static final String SETTING_FLASHAPP_PATH = "lenscalc.flashapp.path";

    /** The Constant SETTINGS_TO_SAVE. */
    private static final String[] SETTINGS_TO_SAVE =
        { SETTING_SPLIT_LOC_PROPSPANEL,
          SETTING_SPLIT_LOC_CONFIGTREE,
          SETTING_FLASHAPP_PATH
         };

    /** Instantiates a new lens calculator settings parser. */
    public LensCalculatorSettingsParser()
    {
        // The same tag is passed to getSettingsXML below, so the element written and the keys
        // handed to the superclass stay under one name.
        super(UPDATER_TAG, SETTINGS_TO_SAVE);
    }


    /**
     * Create a xml element containing all the lenscalculator specific settings.
     * 
     * @param doc
     *            the doc
     * 
     * @return A xml element containing all the lenscalculator specific settings
     */
    @Override
    public Element getSettingsXML(Document doc)
    {
        return getSettingsToSaveAsXML(UPDATER_TAG, doc);
    }


    /**
     * Defaults are set by array index, so reordering SETTINGS_TO_SAVE changes which key gets which
     * default. Both split locations start at 0.
     */
    @Override
    public void setDefaults()
    {
        // keep defaults for split panel
        Settings.getInstance().setSetting(SETTINGS_TO_SAVE[0], 0);
        Settings.getInstance().setSetting(SETTINGS_TO_SAVE[1], 0);

        // default path for flash application
        String basepath = "lenscalc";
        // A bare relative name, not an absolute path.
        Settings.getInstance().setSetting(SETTINGS_TO_SAVE[2], basepath);
    }
}
