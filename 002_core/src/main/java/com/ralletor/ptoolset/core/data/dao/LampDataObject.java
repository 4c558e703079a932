/*
 * Holds one lamp's readings and identifiers as named entries in the inherited settings store, with
 * each typed getter and setter pair reading or writing a single key constant. The lamp finds its
 * projector through its parent, which is either the projector itself or a lamp configuration that
 * is asked in turn. Offline defaults reset the measured values, and the snapshot interface is
 * served entirely by a per-instance LampDAOSnapShooter. The class adds no XML parsing of its own
 * and accepts any setting name.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.data.dao.snapshot.LampDAOSnapShooter;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import java.util.List;

import org.w3c.dom.Element;

public class LampDataObject extends AbstractSettingsDataObject implements Snapshooter
{
   private static final long   serialVersionUID             = 2828921002311165715L;
   public final static String  TAGNAME                      = "lamp";

   public static final String  OLD_TAGNAME                  = "lamp.related.settings";
   public final static String  SETTING_LAMP_NR              = "nr";
   public final static String  SETTING_POWER_ACTUAL         = "lamp.power.actual";
   public final static String  SETTING_POWER_NOMINAL        = "lamp.power.nominal";

   public final static String  SETTING_LPS_POWER_ACTUAL     = "lps.power.actual";
   public final static String  SETTING_LAMP_ON              = "lamp.power.on";
   public final static String  SETTING_STRIKES              = "lamp.strikes";
   public final static String  SETTING_RUNTIME              = "lamp.runtime";
   public final static String  SETTING_RUNTIME_MAX          = "lamp.runtime.max";

   public final static String  SETTING_CURRENT_MAX          = "current.max";
   public final static String  SETTING_CURRENT_MIN          = "current.min";
   public final static String  SETTING_CURRENT_ACTUAL       = "current.actual";
   public final static String  SETTING_SERIAL_NUMBER        = "lamp.serial.number";
   public final static String  SETTING_ARTICLE_NUMBER       = "lamp.article.number";
   public final static String  SETTING_INITIAL_LUMENS       = "lamp.initial.lumens";

   public static final String  SETTING_LAMP_MODULE_SERIAL_NUMBER = "lamp.module.serial.number";

   public static final String  SETTING_LAMP_MODULE_ARTICLE_NUMBER = "lamp.module.article.number";

   static final String         OLD_LAMP_POWERMODE           = "lamp.power.mode";
   
   static final String         OLD_LAMP_DIMMING             = "lamp.dimming.value";

   public static final String  RETRIEVE_POWERS_THAT_BE      = "powers.that.be";

   /**
    * The lamp-on state is stored as one of these two strings rather than as a boolean; setLampOn
    * writes them and isLampOn reads them back.
    */
   public final static String  SETTING_LAMP_ON_VALUE_ON     = "ON";
   public final static String  SETTING_LAMP_ON_VALUE_OFF    = "OFF";

   /**
    * Each lamp gets its own shooter, built with a reference to this object, and all Snapshooter
    * methods below forward to it.
    */
   private LampDAOSnapShooter  snapShooter                  = new LampDAOSnapShooter(this);

   /**
    * Default constructor
    */
   public LampDataObject()
   {
      // Uses the current root name "lamp" rather than OLD_TAGNAME.
      this(LampDataObject.TAGNAME);
   }

   /**
    * @param rootName defines which root name must be used.
    */
   public LampDataObject(String rootName)
   {
      super(rootName);
   }

   /**
    * Looks at most two levels up. A lamp directly under a projector returns that projector, and a
    * lamp under a lamp configuration returns whatever that configuration reports. Any other
    * parent, or no parent, yields null.
    */
   public AbstractProjectorDataObject getProjector()
   {
      if (getParent() instanceof AbstractProjectorDataObject)
      {
         return (AbstractProjectorDataObject) getParent();
      }
      else if(getParent() instanceof LampConfigurationDataObject)
      {
         return ((LampConfigurationDataObject)getParent()).getProjector();
      }
      
      return null;
   }
   
   /**
    * Returns null when the parent is a projector or anything else, so callers must check for null
    * before use.
    */
   public LampConfigurationDataObject getLampConfiguration()
   {
      if(getParent() instanceof LampConfigurationDataObject)
      {
         return (LampConfigurationDataObject)getParent();
      }
      return null;
   }
   
   /**
    * Intentionally empty, so no per-setting XML handling happens at this level.
    */
   protected void parseSetting(String name, Element element)
   {
   }

   /**
    * Always returns null; no extra parameters are produced for any setting.
    */
   protected String setSettingParameters(String name, Element el)
   {
      return null;
   }

   /**
    * Accepts every name, so this object rejects no setting key.
    */
   public boolean isSettingAllowed(String name)
   {
      return true;
   }

   @Override
   public void doSetOfflineValues() throws Exception
   {
      setActualPower(0);
      setNominalPower(0);
      setLampOn(false);
      setStrikes(0);
      setLampRuntime(0);
      setRuntimeMax(1000);
      setLPSActualPower(0);
   }

   public void setLampNumber(int lampNbr)
   {
      setSetting(SETTING_LAMP_NR, lampNbr);
   }

   public int getLampNumber()
   {
      return getSettingAsInt(SETTING_LAMP_NR);
   }
   
   /**
    * Tests whether the raw key is present, which lets callers tell an unset lamp number apart from
    * whatever getSettingAsInt returns for a missing key.
    */
   public boolean hasLampNumber()
   {
      return getSetting(SETTING_LAMP_NR) != null;
   }

   /**
    * @param actualPower the actualPower to set
    */
   public void setActualPower(int actualPower)
   {
      setSetting(SETTING_POWER_ACTUAL, actualPower);
   }

   /**
    * @return the actualPower
    */
   public int getActualPower()
   {
      return getSettingAsInt(SETTING_POWER_ACTUAL);
   }
   
   public void setNominalPower(int nominalPower)
   {
      setSetting(SETTING_POWER_NOMINAL, nominalPower);   
   }
   
   public int getNominalPower()
   {
      return getSettingAsInt(SETTING_POWER_NOMINAL);
   }
   
   public void setLPSActualPower(int lpsActualPower)
   {
      setSetting(SETTING_LPS_POWER_ACTUAL, lpsActualPower);
   }
   
   public int getLPSActualPower()
   {
      return getSettingAsInt(SETTING_LPS_POWER_ACTUAL);
   }
   
   public void setLampOn(boolean on)
   {
      // For example, setLampOn(true) stores "ON" and setLampOn(false) stores "OFF".
      setSetting(SETTING_LAMP_ON, on ? SETTING_LAMP_ON_VALUE_ON : SETTING_LAMP_ON_VALUE_OFF);
   }
   
   public boolean isLampOn()
   {
      // The constant is placed first, so a missing setting (null) reads as off instead of
      // throwing. Any stored text other than exactly "ON", such as "on", also reads as off.
      return SETTING_LAMP_ON_VALUE_ON.equals(getSetting(SETTING_LAMP_ON));
   }
   
   public void setStrikes(int nbrOfStrikes)
   {
      setSetting(SETTING_STRIKES, nbrOfStrikes);
   }
   
   public int getStrikes()
   {
      return getSettingAsInt(SETTING_STRIKES);
   }
   
   /**
    * The value is taken as hours, matching the 1000-hour ceiling written by the offline defaults.
    */
   public void setLampRuntime(int runTimeHours)
   {
      setSetting(SETTING_RUNTIME, runTimeHours);
   }
   
   public int getRuntime()
   {
      return getSettingAsInt(SETTING_RUNTIME);
   }
   
   public void setRuntimeMax(int runtimeHoursMax)
   {
      setSetting(SETTING_RUNTIME_MAX, runtimeHoursMax);
   }

   public int getRuntimeMax()
   {
      return getSettingAsInt(SETTING_RUNTIME_MAX);
   }
   
   public void setMaxCurrent(int lampMaximum)
   {
      setSetting(SETTING_CURRENT_MAX, lampMaximum);
   }
   
   public int getMaxCurrent()
   {
      return getSettingAsInt(SETTING_CURRENT_MAX);
   }

   public void setMinCurrent(int lampMinimum)
   {
      setSetting(SETTING_CURRENT_MIN, lampMinimum);
   }

   public int getMinCurrent()
   {
      return getSettingAsInt(SETTING_CURRENT_MIN);
   }

   public void setActualCurrent(int actualCurrent)
   {
      setSetting(SETTING_CURRENT_ACTUAL, actualCurrent);
   }

   public int getActualCurrent()
   {
      return getSettingAsInt(SETTING_CURRENT_ACTUAL);
   }

   public void setSerialNumber(String serialNumber)
   {
      setSetting(SETTING_SERIAL_NUMBER, serialNumber);
   }

   public String getSerialNumber()
   {
      return getSetting(SETTING_SERIAL_NUMBER);
   }

   public void setArticleNumber(String articleNbr)
   {
      setSetting(SETTING_ARTICLE_NUMBER, articleNbr);
   }

   public String getArticleNumber()
   {
      return getSetting(SETTING_ARTICLE_NUMBER);
   }

   public void setInitialLumens(int initialLumens)
   {
      setSetting(SETTING_INITIAL_LUMENS, initialLumens);
   }
   
   public int getInitialLumens()
   {
      return getSettingAsInt(SETTING_INITIAL_LUMENS);
   }
   
   public String getLampModuleArticleNumber()
   {
      return getSetting(SETTING_LAMP_MODULE_ARTICLE_NUMBER);
   }
   
   public void setLampModuleArticleNumber(String value)
   {
      setSetting(SETTING_LAMP_MODULE_ARTICLE_NUMBER, value);
   }
   
   public String getLampModuleSerialNumber()
   {
      return getSetting(SETTING_LAMP_MODULE_SERIAL_NUMBER);
   }
   
   public void setLampModuleSerialNumber(String value)
   {
      setSetting(SETTING_LAMP_MODULE_SERIAL_NUMBER, value);
   }

   /**
    * This method and the rest down to the end of the class hand their arguments to snapShooter
    * unchanged and return its result.
    */
   public String getShooterID()
   {
      return snapShooter.getShooterID();
   }

   public String getParentShooterID()
   {
      return snapShooter.getParentShooterID();
   }

   public boolean isSelectedForLevel(SnapshotLevel level)
   {
      return snapShooter.isSelectedForLevel(level);
   }

   public String getSelectionLabel(SnapshotLevel level)
   {
      return snapShooter.getSelectionLabel(level);
   }

   public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level)
   {
      return snapShooter.getSnapshotSettings(level);
   }

   public void applySnapshotSettings(
         List<SnapshotSetting> settings,
         SnapshotLevel level) throws Exception
   {
      // Any exception the shooter raises while applying the settings passes straight to the
      // caller.
      snapShooter.applySnapshotSettings(settings, level);
   }

}
