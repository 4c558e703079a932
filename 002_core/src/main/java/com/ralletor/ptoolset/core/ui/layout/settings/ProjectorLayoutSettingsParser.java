/*
 * Defines the layout panel's setting keys, each prefixed with the "layoutpanel" tag, along with
 * their default values. The constructor passes the tag and the key list to the base parser,
 * getSettingsXML builds the element for those keys under that tag, and setDefaults writes the
 * defaults into the shared Settings instance. A static helper derives a horizontal divider
 * position from the current desktop size.
 */
package com.ralletor.ptoolset.core.ui.layout.settings;

import com.ralletor.afw.Framework;
import com.ralletor.baseapp.settings.DefaultSettingsParser;
import com.ralletor.baseapp.settings.Settings;

import java.awt.Dimension;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProjectorLayoutSettingsParser extends DefaultSettingsParser {

   /**
    * XML tag of this component
    */
   private static final String LAYOUT_TAG = "layoutpanel";

   /**
    * Keys are the tag plus a suffix, for example "layoutpanel.side.width", so every key shares the
    * component's prefix.
    */
   public static final String SETTING_SIDE_WIDTH = LAYOUT_TAG + ".side.width";
   public static final String SETTING_REAL_WIDTH = LAYOUT_TAG + ".real.width";
   public static final String SETTING_REAL_HEIGHT = LAYOUT_TAG + ".real.height";
   public static final String SETTING_MAINPANEL_WIDTH = LAYOUT_TAG + ".mainPanel.width";
   public static final String SETTING_MAINPANEL_HEIGHT = LAYOUT_TAG + ".mainPanel.height";
   public static final String SETTING_HOR_DIVIDER = LAYOUT_TAG + ".divider.horizontal";
   public static final String SETTING_MAINPANEL_VIEWPORT_WIDTH = LAYOUT_TAG + ".mainPanel.vp.width";
   public static final String SETTING_MAINPANEL_VIEWPORT_HEIGHT = LAYOUT_TAG + ".mainPanel.vp.height";

   public static final int DEFAULT_WIDTH_SIDE = 773;
   public static final int DEFAULT_HEIGHT_BOTTOM = 200;
   public static final int DEFAULT_REAL_WIDTH = 1642;
   public static final int DEFAULT_REAL_HEIGHT = 1060;
   public static final int DEFAULT_MAINPANEL_WIDTH = 516;
   public static final int DEFAULT_MAINPANEL_HEIGHT = 300;
   private static final int DEFAULT_H_DIV_LOCATION = 330;
   
   // @formatter:off
   private static final String[] SETTINGS_TO_SAVE = {
      SETTING_SIDE_WIDTH, 
      SETTING_REAL_WIDTH,
      SETTING_REAL_HEIGHT,
      SETTING_MAINPANEL_WIDTH,
      SETTING_MAINPANEL_HEIGHT,
      SETTING_HOR_DIVIDER,
      SETTING_MAINPANEL_VIEWPORT_WIDTH,
      SETTING_MAINPANEL_VIEWPORT_HEIGHT
      
   };
   // @formatter:on

   /**
    * Creates the parser for the layout panel settings.
    */
   public ProjectorLayoutSettingsParser() {
      // The same tag and key array reach the base parser, so only the keys listed above are the
      // ones it knows to save.
      super(LAYOUT_TAG, SETTINGS_TO_SAVE);
   }

   @Override
   public Element getSettingsXML(Document doc) {
      return getSettingsToSaveAsXML(LAYOUT_TAG, doc);
   }

   /**
    * Sets the default settings
    */
   @Override
   public void setDefaults() {
      Settings.getInstance().setSetting(SETTING_SIDE_WIDTH, DEFAULT_WIDTH_SIDE);
      Settings.getInstance().setSetting(SETTING_REAL_WIDTH, DEFAULT_REAL_WIDTH);
      Settings.getInstance().setSetting(SETTING_REAL_HEIGHT, DEFAULT_REAL_HEIGHT);
      Settings.getInstance().setSetting(SETTING_MAINPANEL_WIDTH, DEFAULT_MAINPANEL_WIDTH);
      Settings.getInstance().setSetting(SETTING_MAINPANEL_HEIGHT, DEFAULT_MAINPANEL_HEIGHT);
      // The divider default stored here is the fixed 330; it does not come from
      // getDefaultHDivLocation.
      Settings.getInstance().setSetting(SETTING_HOR_DIVIDER, DEFAULT_H_DIV_LOCATION);
      // The viewport width reuses the main panel width default of 516, while its height is set to
      // a literal 100 rather than the main panel height default.
      Settings.getInstance().setSetting(SETTING_MAINPANEL_VIEWPORT_WIDTH, DEFAULT_MAINPANEL_WIDTH);
      Settings.getInstance().setSetting(SETTING_MAINPANEL_VIEWPORT_HEIGHT, 100);
      
   }
   
   /**
    * Falls back to 773 + 7 = 780 when the desktop reports a zero width or height. Otherwise it
    * takes the desktop width minus the side width, so a 1920-wide desktop gives 1920 - 773 = 1147.
    */
   public static int getDefaultHDivLocation() {
      int loc = DEFAULT_WIDTH_SIDE + 7;
      Dimension dim = Framework.getMainWindow().getApplicationDesktopDimesion();
      if (dim.width != 0 && dim.height != 0) {
         loc = dim.width - DEFAULT_WIDTH_SIDE;
      }
      return loc;
   }
}
