/*
 * Keeps a projector's alignment settings as named entries in the settings store it inherits, under
 * the "alignment" tag. Each group of settings (edge blanking, Scenergix, P7 native and target
 * color coordinates, display color selection and keystone) has three kinds of method. Setters
 * change the stored value through setSetting. Getters read it back through getSettingAsInt,
 * getSettingAsBoolean or getSetting. Apply methods pass a value through applySetting and may throw
 * ApplyException. Every keystone method first checks supportsKeystoneCorrection, which returns
 * false here, and a child tagged "warping" becomes a WarpingDataObject through an overridable
 * factory method.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import org.w3c.dom.Element;

public class ProjectorAlignmentDataObject extends AbstractSettingsDataObject
   {
   /**
    * Fixed serialization id; changing it stops instances serialized under the old id from being
    * deserialized.
    */
   private static final long serialVersionUID = 5062138408379694358L;
   /**
    * Passed to the superclass constructor as this object's tag name.
    */
   public final static String TAGNAME = "alignment";
   /**
    * Brightness blanking
    */
   public final static String SETTING_BLANK = "blank.all";
   /**
    * Per-edge blanking keys, each stored and read as an int by the blanking setters, getters and
    * apply methods below.
    */
   public final static String SETTING_BLANK_TOP = "blank.top";
   public final static String SETTING_BLANK_BOTTOM = "blank.bottom";
   public final static String SETTING_BLANK_LEFT = "blank.left";
   public final static String SETTING_BLANK_RIGHT = "blank.right";

   /**
    * Scenergix
    */
   public final static String SETTING_SCENERGIX = "scenergix.all";
   /**
    * Read and written as an int.
    */
   public final static String SETTING_SCENERGIX_STATUS = "scenergix.status";
   public final static String SETTING_SCENERGIX_TOP = "scenergix.top";
   public final static String SETTING_SCENERGIX_BOTTOM = "scenergix.bottom";
   public final static String SETTING_SCENERGIX_LEFT = "scenergix.left";
   public final static String SETTING_SCENERGIX_RIGHT = "scenergix.right";

   /**
    * One black-level key per color channel, each handled as an int.
    */
   public final static String SETTING_SCENERGIX_BLACK_LEVEL_RED = "scenergix.blacklevel.red";
   public final static String SETTING_SCENERGIX_BLACK_LEVEL_GREEN = "scenergix.blacklevel.green";
   public final static String SETTING_SCENERGIX_BLACK_LEVEL_BLUE = "scenergix.blacklevel.blue";

   /**
    * P7 Colorimetry
    */
   public final static String SETTING_P7_ENABLED = "p7.enabled";
   /**
    * P7 keys follow the pattern p7.<native|target>.<color>.<x|y>, and every coordinate is stored
    * as an int.
    */
   public final static String SETTING_P7_ALL = "p7.all";
   public final static String SETTING_P7_P4_ONLY = "p7.p4.only";
   public final static String SETTING_P7_NATIVE = "p7.native";
   /**
    * Native coordinates exist only for red, green, blue and white, matching the eight arguments of
    * setNativeColors and applyNativeColors.
    */
   public final static String SETTING_P7_NATIVE_RED_X = "p7.native.red.x";
   public final static String SETTING_P7_NATIVE_RED_Y = "p7.native.red.y";
   public final static String SETTING_P7_NATIVE_GREEN_X = "p7.native.green.x";
   public final static String SETTING_P7_NATIVE_GREEN_Y = "p7.native.green.y";
   public final static String SETTING_P7_NATIVE_BLUE_X = "p7.native.blue.x";
   public final static String SETTING_P7_NATIVE_BLUE_Y = "p7.native.blue.y";
   public final static String SETTING_P7_NATIVE_WHITE_X = "p7.native.white.x";
   public final static String SETTING_P7_NATIVE_WHITE_Y = "p7.native.white.y";
   /**
    * Target coordinates also cover magenta, cyan and yellow, which only the 14-argument overloads
    * of setTargetColors and applyTargetColors write.
    */
   public final static String SETTING_P7_TARGET = "p7.target";
   /**
    * Stored and read as a plain string, not as an int.
    */
   public final static String SETTING_P7_TARGET_FILENAME = "p7.target.filename";
   public final static String SETTING_P7_TARGET_RED_X = "p7.target.red.x";
   public final static String SETTING_P7_TARGET_RED_Y = "p7.target.red.y";
   public final static String SETTING_P7_TARGET_GREEN_X = "p7.target.green.x";
   public final static String SETTING_P7_TARGET_GREEN_Y = "p7.target.green.y";
   public final static String SETTING_P7_TARGET_BLUE_X = "p7.target.blue.x";
   public final static String SETTING_P7_TARGET_BLUE_Y = "p7.target.blue.y";
   public final static String SETTING_P7_TARGET_WHITE_X = "p7.target.white.x";
   public final static String SETTING_P7_TARGET_WHITE_Y = "p7.target.white.y";
   public final static String SETTING_P7_TARGET_MAGENTA_X = "p7.target.magenta.x";
   public final static String SETTING_P7_TARGET_MAGENTA_Y = "p7.target.magenta.y";
   public final static String SETTING_P7_TARGET_YELLOW_X = "p7.target.yellow.x";
   public final static String SETTING_P7_TARGET_YELLOW_Y = "p7.target.yellow.y";
   public final static String SETTING_P7_TARGET_CYAN_X = "p7.target.cyan.x";
   public final static String SETTING_P7_TARGET_CYAN_Y = "p7.target.cyan.y";

   public final static String SETTING_P7_SAVE_ACTUAL_SETTINGS_TO_FILE = "p7.save.actual.settings.to";

   /**
    * Screen Alignment
    */
   public final static String SETTING_DISPLAY_COLOR_SELECTION = "color.selection";

   /**
    * Keystone
    */
   public final static String SETTING_KEYSTONE_HORIZONTAL = "keystone.hor";
   /**
    * The only keys that the keystone getters, setters and apply methods read or write.
    */
   public final static String SETTING_KEYSTONE_VERTICAL = "keystone.ver";

   public static final String SETTING_KEYSTONE_RESET = "keystone.reset";

   /**
    * constants for display colors red, green, blue
    */
   public static final int AL_RED = 1; // value for red display
   public static final int AL_GREEN = 2; // value for green display
   public static final int AL_BLUE = 4; // value for blue display
   /**
    * 1 | 2 | 4 = 7, the mask with all three color bits set.
    */
   public static final int AL_ALL_COLOR = AL_RED | AL_GREEN | AL_BLUE;
   /**
    * 8 is the next free bit: 8 & AL_ALL_COLOR = 0, so it never overlaps a color flag. It is
    * declared as byte, unlike the int flags above.
    */
   public static final byte AL_OTHER = 8;

   public ProjectorAlignmentDataObject()
      {
      // Hands TAGNAME to the superclass so this object is identified by the "alignment" tag.
      super(TAGNAME);
      }

   /**
    * Only blanking, native and target RGBW coordinates and keystone receive values here.
    * Scenergix, P7 enabled, the target filename, display color and the magenta, cyan and yellow
    * targets are left as they are.
    */
   @Override
   public void doSetOfflineValues()
      {
      // All four blanking edges start at 0.
      setBlankingBottom(0);
      setBlankingLeft(0);
      setBlankingRight(0);
      setBlankingTop(0);

      // Sets red (600,300), green (100,600), blue (200,100) and white (400,400) as x/y pairs,
      // following the argument order of setNativeColors.
      setNativeColors(600, 300, 100, 600, 200, 100, 400, 400);
      // Calls the 8-argument overload and sets red (705,105), green (105,605), blue (105,105) and
      // white (405,405). The magenta, cyan and yellow targets are not touched.
      setTargetColors(705, 105, 105, 605, 105, 105, 405, 405);

      // The guard is needed because setKeystone throws UnsupportedOperationException for an
      // unsupported axis. With the base supportsKeystoneCorrection, both branches are skipped.
      if (supportsKeystoneCorrection(KeystoneCorrection.Horizontal))
         {
         // The center value is passed, so setKeystone does not reset the other axis (0 equals the
         // center 0).
         setKeystone(KeystoneCorrection.Horizontal, KEYSTONE_DEFAULT_CENTER);
         }
      if (supportsKeystoneCorrection(KeystoneCorrection.Vertical))
         {
         setKeystone(KeystoneCorrection.Vertical, KEYSTONE_DEFAULT_CENTER);
         }
      }

   /**
    * Returns null both when the parent is some other type and when there is no parent, because
    * instanceof is false for null.
    */
   public AbstractProjectorDataObject getProjector()
      {
      // get the parent entry
      if (this.getParent() instanceof AbstractProjectorDataObject)
         {
         return (AbstractProjectorDataObject) this.getParent();
         }
      return null;
      }

   /**
    * Empty body: the name and element passed in are ignored.
    */
   protected void parseSetting(String name, Element el)
      {
      }

   /**
    * Returns null for every name and element.
    */
   protected String setSettingParameters(String name, Element el)
      {
      return null;
      }

   /**
    * Accepts every setting name.
    */
   public boolean isSettingAllowed(String name)
      {
      return true;
      }

   /**
    * Only the "warping" tag, in any letter case, is handled here; every other tag goes to the
    * superclass.
    */
   @Override
   public AbstractDataObject createDAOForChild(String tag)
      {
      if (tag.equalsIgnoreCase("warping"))
         {
         return createWarpingDataObject();
         }

      return super.createDAOForChild(tag);
      }

   /**
    * Protected factory hook, so a subclass can return a WarpingDataObject subclass without
    * overriding createDAOForChild.
    */
   protected WarpingDataObject createWarpingDataObject()
      {
      return new WarpingDataObject();
      }

   public WarpingDataObject getWarpingDataObject()
      {
      // The cast throws ClassCastException if the first child labelled "warping" is not a
      // WarpingDataObject.
      return (WarpingDataObject)this.getFirstChildWithLabel("warping");
      }

   /**
    * The blanking setters only change the stored value; the apply variants below go through
    * applySetting instead.
    */
   public void setBlankingTop(final int top)
      {
      this.setSetting(SETTING_BLANK_TOP, top);
      }

   public void setBlankingBottom(final int bottom)
      {
      this.setSetting(SETTING_BLANK_BOTTOM, bottom);
      }

   public void setBlankingLeft(final int left)
      {
      this.setSetting(SETTING_BLANK_LEFT, left);
      }

   public void setBlankingRight(final int right)
      {
      this.setSetting(SETTING_BLANK_RIGHT, right);
      }

   /**
    * The blanking apply methods pass the value straight to applySetting and let any ApplyException
    * reach the caller.
    */
   public void applyBlankingTop(final int top) throws ApplyException
      {
      this.applySetting(SETTING_BLANK_TOP, top);
      }

   public void applyBlankingBottom(final int bottom) throws ApplyException
      {
      this.applySetting(SETTING_BLANK_BOTTOM, bottom);
      }

   public void applyBlankingLeft(final int left) throws ApplyException
      {
      this.applySetting(SETTING_BLANK_LEFT, left);
      }

   public void applyBlankingRight(final int right) throws ApplyException
      {
      this.applySetting(SETTING_BLANK_RIGHT, right);
      }

   /**
    * The blanking getters convert the stored entry through getSettingAsInt.
    */
   public int getBlankingTop()
      {
      return this.getSettingAsInt(SETTING_BLANK_TOP);
      }

   public int getBlankingBottom()
      {
      return this.getSettingAsInt(SETTING_BLANK_BOTTOM);
      }

   public int getBlankingLeft()
      {
      return this.getSettingAsInt(SETTING_BLANK_LEFT);
      }

   public int getBlankingRight()
      {
      return this.getSettingAsInt(SETTING_BLANK_RIGHT);
      }

   /**
    * returns the status of Scenergix: 0 = off; 1 = on
    * 
    * @return the status of Scenergix
    */
   public int getScenergixStatus()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_STATUS);
      }

   /**
    * returns the Scenergix top value
    * 
    * @return top value
    */
   public int getScenergixTop()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_TOP);
      }

   /**
    * returns the Scenergix bottom value
    * 
    * @return bottom value
    */
   public int getScenergixBottom()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_BOTTOM);
      }

   /**
    * returns the Scenergix left value
    * 
    * @return left value
    */
   public int getScenergixLeft()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_LEFT);
      }

   /**
    * returns the Scenergix right value
    * 
    * @return right value
    */
   public int getScenergixRight()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_RIGHT);
      }

   /**
    * returns the scenergix black level red value
    * 
    * @return scenergix black level red value
    */
   public int getScenergixBlackLevelRed()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_BLACK_LEVEL_RED);
      }

   /**
    * returns the scenergix black level green value
    * 
    * @return scenergix black level green value
    */
   public int getScenergixBlackLevelGreen()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_BLACK_LEVEL_GREEN);
      }

   /**
    * returns the scenergix black level blue value
    * 
    * @return scenergix black level blue value
    */
   public int getScenergixBlackLevelBlue()
      {
      return this.getSettingAsInt(SETTING_SCENERGIX_BLACK_LEVEL_BLUE);
      }

   /**
    * sets the status of Scenergix: 0 = off; 1 = on
    * 
    * @param status
    *           1 = on; 0 = off
    */
   public void setScenergixStatus(final int status)
      {
      this.setSetting(SETTING_SCENERGIX_STATUS, status);
      }

   /**
    * sets the Scenergix top value
    * 
    * @param top
    *           top value
    */
   public void setScenergixTop(final int top)
      {
      this.setSetting(SETTING_SCENERGIX_TOP, top);
      }

   /**
    * sets the Seenergix bottom value
    * 
    * @param bottom
    *           bottom value
    */
   public void setScenergixBottom(final int bottom)
      {
      this.setSetting(SETTING_SCENERGIX_BOTTOM, bottom);
      }

   /**
    * sets the Scenergix left value
    * 
    * @param left
    *           left value
    */
   public void setScenergixLeft(final int left)
      {
      this.setSetting(SETTING_SCENERGIX_LEFT, left);
      }

   /**
    * sets the Scenergix right value
    * 
    * @param right
    *           right value
    */
   public void setScenergixRight(final int right)
      {
      this.setSetting(SETTING_SCENERGIX_RIGHT, right);
      }

   /**
    * sets the scenergix black level red value
    * 
    * @param blRed
    *           scenergix black level red value
    */
   public void setScenergixBlackLevelRed(final int blRed)
      {
      this.setSetting(SETTING_SCENERGIX_BLACK_LEVEL_RED, blRed);
      }

   /**
    * sets the scenergix black level green value
    * 
    * @param blGreen
    *           scenergix black level green value
    */
   public void setScenergixBlackLevelGreen(final int blGreen)
      {
      this.setSetting(SETTING_SCENERGIX_BLACK_LEVEL_GREEN, blGreen);
      }

   /**
    * sets the scenergix black level blue value
    * 
    * @param blBlue
    *           scenergix black level blue value
    */
   public void setScenergixBlackLevelBlue(final int blBlue)
      {
      this.setSetting(SETTING_SCENERGIX_BLACK_LEVEL_BLUE, blBlue);
      }

   /**
    * Each Scenergix apply method handles one key at a time; none groups keys or rolls back on
    * ApplyException.
    */
   public void applyScenergixStatus(final int status) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_STATUS, status);
      }

   public void applyScenergixTop(final int top) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_TOP, top);
      }

   public void applyScenergixBottom(final int bottom) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_BOTTOM, bottom);
      }

   public void applyScenergixLeft(final int left) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_LEFT, left);
      }

   public void applyScenergixRight(final int right) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_RIGHT, right);
      }

   public void applyScenergixBlackLevelRed(final int blRed) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_BLACK_LEVEL_RED, blRed);
      }

   public void applyScenergixBlackLevelGreen(final int blGreen) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_BLACK_LEVEL_GREEN, blGreen);
      }

   public void applyScenergixBlackLevelBlue(final int blBlue) throws ApplyException
      {
      this.applySetting(SETTING_SCENERGIX_BLACK_LEVEL_BLUE, blBlue);
      }

   // NATIVE COLORS
   public void setNativeColors(final int redX, final int redY, final int greenX, final int greenY, final int blueX,
         final int blueY, final int whiteX, final int whiteY)
      {
      // Stores four x/y pairs as eight separate int keys, one setSetting call each.
      this.setSetting(SETTING_P7_NATIVE_RED_X, redX);
      this.setSetting(SETTING_P7_NATIVE_RED_Y, redY);
      this.setSetting(SETTING_P7_NATIVE_GREEN_X, greenX);
      this.setSetting(SETTING_P7_NATIVE_GREEN_Y, greenY);
      this.setSetting(SETTING_P7_NATIVE_BLUE_X, blueX);
      this.setSetting(SETTING_P7_NATIVE_BLUE_Y, blueY);
      this.setSetting(SETTING_P7_NATIVE_WHITE_X, whiteX);
      this.setSetting(SETTING_P7_NATIVE_WHITE_Y, whiteY);
      }

   public int getNativeRedX()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_RED_X);
      }

   public int getNativeRedY()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_RED_Y);
      }

   public int getNativeGreenX()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_GREEN_X);
      }

   public int getNativeGreenY()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_GREEN_Y);
      }

   public int getNativeBlueX()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_BLUE_X);
      }

   public int getNativeBlueY()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_BLUE_Y);
      }

   public int getNativeWhiteX()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_WHITE_X);
      }

   public int getNativeWhiteY()
      {
      return this.getSettingAsInt(SETTING_P7_NATIVE_WHITE_Y);
      }

   /**
    * Applies red, then blue, then green, then white, which is not the parameter order. If one
    * applySetting throws ApplyException, the later keys are not applied and the earlier ones stay
    * applied.
    */
   public void applyNativeColors(final int redX, final int redY, final int greenX, final int greenY, final int blueX,
         final int blueY, final int whiteX, final int whiteY) throws ApplyException
      {
      this.applySetting(SETTING_P7_NATIVE_RED_X, redX);
      this.applySetting(SETTING_P7_NATIVE_RED_Y, redY);
      this.applySetting(SETTING_P7_NATIVE_BLUE_X, blueX);
      this.applySetting(SETTING_P7_NATIVE_BLUE_Y, blueY);
      this.applySetting(SETTING_P7_NATIVE_GREEN_X, greenX);
      this.applySetting(SETTING_P7_NATIVE_GREEN_Y, greenY);
      this.applySetting(SETTING_P7_NATIVE_WHITE_X, whiteX);
      this.applySetting(SETTING_P7_NATIVE_WHITE_Y, whiteY);
      }

   // TARGET COLORS
   public void setTargetColors(final int redX, final int redY, final int greenX, final int greenY, final int blueX,
         final int blueY, final int whiteX, final int whiteY)
      {
      // Writes only the eight RGBW target keys, so any previously stored magenta, cyan and yellow
      // values are kept.
      this.setSetting(SETTING_P7_TARGET_RED_X, redX);
      this.setSetting(SETTING_P7_TARGET_RED_Y, redY);
      this.setSetting(SETTING_P7_TARGET_BLUE_X, blueX);
      this.setSetting(SETTING_P7_TARGET_BLUE_Y, blueY);
      this.setSetting(SETTING_P7_TARGET_GREEN_X, greenX);
      this.setSetting(SETTING_P7_TARGET_GREEN_Y, greenY);
      this.setSetting(SETTING_P7_TARGET_WHITE_X, whiteX);
      this.setSetting(SETTING_P7_TARGET_WHITE_Y, whiteY);

      }

   /**
    * The extra parameters come in the order magenta, cyan, yellow, which differs from the
    * declaration order of the key constants.
    */
   public void setTargetColors(final int redX, final int redY, final int greenX, final int greenY, final int blueX,
         final int blueY, final int whiteX, final int whiteY, final int magentaX, final int magentaY, final int cyanX,
         final int cyanY, final int yellowX, final int yellowY)
      {
      this.setSetting(SETTING_P7_TARGET_RED_X, redX);
      this.setSetting(SETTING_P7_TARGET_RED_Y, redY);
      this.setSetting(SETTING_P7_TARGET_BLUE_X, blueX);
      this.setSetting(SETTING_P7_TARGET_BLUE_Y, blueY);
      this.setSetting(SETTING_P7_TARGET_GREEN_X, greenX);
      this.setSetting(SETTING_P7_TARGET_GREEN_Y, greenY);
      this.setSetting(SETTING_P7_TARGET_WHITE_X, whiteX);
      this.setSetting(SETTING_P7_TARGET_WHITE_Y, whiteY);

      // Secondary colors are written after the RGBW block, each as its own x/y key.
      this.setSetting(SETTING_P7_TARGET_MAGENTA_X, magentaX);
      this.setSetting(SETTING_P7_TARGET_MAGENTA_Y, magentaY);
      this.setSetting(SETTING_P7_TARGET_CYAN_X, cyanX);
      this.setSetting(SETTING_P7_TARGET_CYAN_Y, cyanY);
      this.setSetting(SETTING_P7_TARGET_YELLOW_X, yellowX);
      this.setSetting(SETTING_P7_TARGET_YELLOW_Y, yellowY);
      }

   /**
    * The target getters return the stored int for one coordinate each. They do not check which
    * overload of setTargetColors wrote it.
    */
   public int getTargetRedX()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_RED_X);
      }

   public int getTargetRedY()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_RED_Y);
      }

   public int getTargetGreenX()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_GREEN_X);
      }

   public int getTargetGreenY()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_GREEN_Y);
      }

   public int getTargetBlueX()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_BLUE_X);
      }

   public int getTargetBlueY()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_BLUE_Y);
      }

   public int getTargetWhiteX()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_WHITE_X);
      }

   public int getTargetWhiteY()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_WHITE_Y);
      }

   public int getTargetMagentaX()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_MAGENTA_X);
      }

   public int getTargetMagentaY()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_MAGENTA_Y);
      }

   public int getTargetCyanX()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_CYAN_X);
      }

   public int getTargetCyanY()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_CYAN_Y);
      }

   public int getTargetYellowX()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_YELLOW_X);
      }

   public int getTargetYellowY()
      {
      return this.getSettingAsInt(SETTING_P7_TARGET_YELLOW_Y);
      }

   /**
    * The single-coordinate apply methods let a caller push one target value without applying the
    * whole set.
    */
   public void applyTargetRedX(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_RED_X, value);
      }

   public void applyTargetRedY(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_RED_Y, value);
      }

   public void applyTargetGreenX(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_GREEN_X, value);
      }

   public void applyTargetGreenY(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_GREEN_Y, value);
      }

   public void applyTargetBlueX(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_BLUE_X, value);
      }

   public void applyTargetBlueY(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_BLUE_Y, value);
      }

   public void applyTargetWhiteX(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_WHITE_X, value);
      }

   public void applyTargetWhiteY(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_WHITE_Y, value);
      }

   public void applyTargetMagentaX(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_MAGENTA_X, value);
      }

   public void applyTargetMagentaY(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_MAGENTA_Y, value);
      }

   public void applyTargetCyanX(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_CYAN_X, value);
      }

   public void applyTargetCyanY(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_CYAN_Y, value);
      }

   public void applyTargetYellowX(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_YELLOW_X, value);
      }

   public void applyTargetYellowY(final int value) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_YELLOW_Y, value);
      }

   public void applyTargetColors(final int redX, final int redY, final int greenX, final int greenY, final int blueX,
         final int blueY, final int whiteX, final int whiteY) throws ApplyException
      {
      // Same red, blue, green, white order as applyNativeColors. A failing applySetting stops the
      // sequence and leaves the earlier coordinates applied.
      this.applySetting(SETTING_P7_TARGET_RED_X, redX);
      this.applySetting(SETTING_P7_TARGET_RED_Y, redY);
      this.applySetting(SETTING_P7_TARGET_BLUE_X, blueX);
      this.applySetting(SETTING_P7_TARGET_BLUE_Y, blueY);
      this.applySetting(SETTING_P7_TARGET_GREEN_X, greenX);
      this.applySetting(SETTING_P7_TARGET_GREEN_Y, greenY);
      this.applySetting(SETTING_P7_TARGET_WHITE_X, whiteX);
      this.applySetting(SETTING_P7_TARGET_WHITE_Y, whiteY);
      }

   public void applyTargetColors(final int redX, final int redY, final int greenX, final int greenY, final int blueX,
         final int blueY, final int whiteX, final int whiteY, final int magentaX, final int magentaY, final int cyanX,
         final int cyanY, final int yellowX, final int yellowY) throws ApplyException
      {
      // The RGBW block is applied first, then magenta, cyan and yellow. An ApplyException partway
      // through leaves the remaining keys unapplied.
      this.applySetting(SETTING_P7_TARGET_RED_X, redX);
      this.applySetting(SETTING_P7_TARGET_RED_Y, redY);
      this.applySetting(SETTING_P7_TARGET_BLUE_X, blueX);
      this.applySetting(SETTING_P7_TARGET_BLUE_Y, blueY);
      this.applySetting(SETTING_P7_TARGET_GREEN_X, greenX);
      this.applySetting(SETTING_P7_TARGET_GREEN_Y, greenY);
      this.applySetting(SETTING_P7_TARGET_WHITE_X, whiteX);
      this.applySetting(SETTING_P7_TARGET_WHITE_Y, whiteY);

      this.applySetting(SETTING_P7_TARGET_MAGENTA_X, magentaX);
      this.applySetting(SETTING_P7_TARGET_MAGENTA_Y, magentaY);
      this.applySetting(SETTING_P7_TARGET_CYAN_X, cyanX);
      this.applySetting(SETTING_P7_TARGET_CYAN_Y, cyanY);
      this.applySetting(SETTING_P7_TARGET_YELLOW_X, yellowX);
      this.applySetting(SETTING_P7_TARGET_YELLOW_Y, yellowY);
      }

   public boolean isP7Enabled()
      {
      // Read through getSettingAsBoolean, unlike the int-based settings above.
      return this.getSettingAsBoolean(SETTING_P7_ENABLED);
      }

   public void setP7Enabled(final boolean enabled)
      {
      this.setSetting(SETTING_P7_ENABLED, enabled);
      }

   public void applyP7Enabled(final boolean enabled) throws ApplyException
      {
      this.applySetting(SETTING_P7_ENABLED, enabled);
      }

   public void setP7TargetFilename(final String filename)
      {
      // Stores the string as given; no path or file check is made here.
      this.setSetting(SETTING_P7_TARGET_FILENAME, filename);
      }

   public String getP7TargetFilename()
      {
      // Returned as the raw stored string through getSetting.
      return this.getSetting(SETTING_P7_TARGET_FILENAME);
      }

   public void applyP7TargetFilename(final String filename) throws ApplyException
      {
      this.applySetting(SETTING_P7_TARGET_FILENAME, filename);
      }

   public void setDisplayColor(final int rgbSelection)
      {
      // Stores any int without checking it against the AL_* flags.
      this.setSetting(SETTING_DISPLAY_COLOR_SELECTION, rgbSelection);
      }

   public int getDisplayColor()
      {
      return this.getSettingAsInt(SETTING_DISPLAY_COLOR_SELECTION);
      }

   public void applyDisplayColor(final int rgbSelection) throws ApplyException
      {
      this.applySetting(SETTING_DISPLAY_COLOR_SELECTION, rgbSelection);
      }

   /**
    * isKeystoneSupported loops over values(), so a new constant is included there automatically.
    * getKeystone would throw IllegalArgumentException for it, and setKeystone and applyKeyStone
    * would write nothing for it.
    */
   public enum KeystoneCorrection 
      {
      Horizontal,
      Vertical
      }

   public boolean isKeystoneSupported()
      {
      // Returns true as soon as one axis is supported; with the base supportsKeystoneCorrection
      // the loop ends and false is returned.
      for (KeystoneCorrection kc : KeystoneCorrection.values())
         {
         if (supportsKeystoneCorrection(kc))
            { return true; }
         }
      return false;
      }

   /**
    * Returns false for both axes, so getKeystone, setKeystone and applyKeyStone throw
    * UnsupportedOperationException unless a subclass overrides this.
    */
   public boolean supportsKeystoneCorrection(KeystoneCorrection correction)
      {
      // keystone correction is not supported by default
      return false;
      }

   public boolean isKeystoneEnabled()
      {
      //TODO not implemented yet
      return false;
      }

   public int getKeystone(KeystoneCorrection correction)
      {
      // The support check runs before the axis dispatch, so an unsupported axis gets
      // UnsupportedOperationException rather than a stored value.
      if (!supportsKeystoneCorrection(correction))
         { throw new UnsupportedOperationException("Keystone correction '" + correction.name() + "' is not supported."); }
      if (correction.equals(KeystoneCorrection.Horizontal))
         {
         return this.getSettingAsInt(SETTING_KEYSTONE_HORIZONTAL);
         }
      else if (correction.equals(KeystoneCorrection.Vertical))
         {
         return this.getSettingAsInt(SETTING_KEYSTONE_VERTICAL);
         }
      else
         {
         // Reached only for an enum constant other than Horizontal and Vertical.
         throw new IllegalArgumentException("Invalid/unsuported keystone value (" + correction.name() + ")");
         }
      }

   public void setKeystone(final KeystoneCorrection correction, final int value)
      {
      // Values are stored without being compared to getKeystoneMinValue or getKeystoneMaxValue.
      if (!supportsKeystoneCorrection(correction))
         { throw new UnsupportedOperationException("Keystone correction '" + correction.name() + "' is not supported."); }
      if (correction.equals(KeystoneCorrection.Horizontal))
         {
         // A non-center horizontal value first resets vertical to its center, so only one axis
         // stays off-center. Example: with vertical supported and center 0,
         // setKeystone(Horizontal, 40) stores vertical 0, then horizontal 40.
         // setKeystone(Horizontal, 0) leaves vertical as it was.
         if (value != getKeystoneCenterValue(correction) && supportsKeystoneCorrection(KeystoneCorrection.Vertical))
            {
            this.setSetting(SETTING_KEYSTONE_VERTICAL, getKeystoneCenterValue(KeystoneCorrection.Vertical));
            }
         this.setSetting(SETTING_KEYSTONE_HORIZONTAL, value);
         }
      else if (correction.equals(KeystoneCorrection.Vertical))
         {
         // Mirror of the horizontal branch: a non-center vertical value resets horizontal to its
         // center, if horizontal is supported.
         if (value != getKeystoneCenterValue(correction) && supportsKeystoneCorrection(KeystoneCorrection.Horizontal))
            {
            this.setSetting(SETTING_KEYSTONE_HORIZONTAL, getKeystoneCenterValue(KeystoneCorrection.Horizontal));
            }
         this.setSetting(SETTING_KEYSTONE_VERTICAL, value);
         }
      }

   /**
    * Unlike setKeystone, this resets the other axis whenever that axis is supported, whatever the
    * value. Example: applyKeyStone(Vertical, -20) applies horizontal 0, then vertical -20.
    */
   public void applyKeyStone(final KeystoneCorrection correction, final int value) throws ApplyException
      {
      if (!supportsKeystoneCorrection(correction))
         { throw new UnsupportedOperationException("Keystone correction '" + correction.name() + "' is not supported."); }
      if (KeystoneCorrection.Horizontal.equals(correction))
         {
         if (this.supportsKeystoneCorrection(KeystoneCorrection.Vertical))
            {
            // The reset is applied before the requested axis. If it throws ApplyException, the
            // requested value is never applied.
            this.applySetting(SETTING_KEYSTONE_VERTICAL, getKeystoneCenterValue(KeystoneCorrection.Vertical));
            }
         this.applySetting(SETTING_KEYSTONE_HORIZONTAL, value);
         }
      else if (KeystoneCorrection.Vertical.equals(correction))
         {
         if (this.supportsKeystoneCorrection(KeystoneCorrection.Horizontal))
            {
            this.applySetting(SETTING_KEYSTONE_HORIZONTAL, getKeystoneCenterValue(KeystoneCorrection.Horizontal));
            }
         this.applySetting(SETTING_KEYSTONE_VERTICAL, value);
         }
      }
   /**
    * The default range is -255 to 255 around 0, shared by both axes through the three getters
    * below.
    */
   private static final int KEYSTONE_DEFAULT_MIN = -255;
   private static final int KEYSTONE_DEFAULT_CENTER = 0;
   private static final int KEYSTONE_DEFAULT_MAX = 255;
      
   /**
    * Ignores its argument and returns 0 for both axes. setKeystone and applyKeyStone use this
    * value to reset the other axis, so overriding it changes what that reset writes.
    */
   public int getKeystoneCenterValue(KeystoneCorrection correction)
      {
      return KEYSTONE_DEFAULT_CENTER;
      }

   /**
    * Same minimum for every axis; the argument is not used.
    */
   public int getKeystoneMinValue(KeystoneCorrection correction)
      {
      return KEYSTONE_DEFAULT_MIN;
      }

   /**
    * Same maximum for every axis; the argument is not used.
    */
   public int getKeystoneMaxValue(KeystoneCorrection correction)
      {
      return KEYSTONE_DEFAULT_MAX;
      }

   public WarpingDataObject getWarpingDAO()
      {
      WarpingDataObject warpingDataObject = null;
      // Linear scan of the children, stopping at the first child whose label equals "warping"
      // exactly. The match is case-sensitive, unlike the tag check in createDAOForChild.
      for (AbstractDataObject dataObject : this.getChilds())
         {
         if(dataObject.getLabel().equals("warping"))
            {
            warpingDataObject = (WarpingDataObject)dataObject;
            break;
            }
         }
      // Null when no child carries that label.
      return warpingDataObject;
      }

   /**
    * get colortemperature control availability
    * 
    * @return true, if colortemperature control is not available for current
    *         setting
    */
   public boolean getColorTemperatureControlAvailability()
      {
      // The base implementation returns true for every instance.
      return true;
      }

   /**
    * get whitepeaking control availability
    * 
    * @return true, if whitepeaking is not available for current setting
    */
   public boolean getWhitePeakingControlAvailability()
      {
      // Likewise returns true unconditionally in this class.
      return true;
      }

   }
