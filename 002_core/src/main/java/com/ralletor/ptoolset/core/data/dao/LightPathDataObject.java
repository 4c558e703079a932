/*
 * Models a light path with one intensity setting. setIntensity only stores the value, while
 * applyIntensity goes through applySetting and can fail with ApplyException. Offline handling
 * keeps the superclass defaults and then sets intensity to 100, and intensity is the only setting
 * name this object allows.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import org.w3c.dom.Element;

public class LightPathDataObject extends AbstractSettingsDataObject
{
   private static final long   serialVersionUID = -6577594805877070063L;

   public static final String  TAGNAME          = "lightpath";

   public static final String  SETTING_INTENSITY = "intensity";


   public LightPathDataObject()
   {
      super(LightPathDataObject.TAGNAME);
   }

   public void setIntensity(int value)
   {
      setSetting(SETTING_INTENSITY, value);
   }

   public void applyIntensity(int value) throws ApplyException
   {
      applySetting(SETTING_INTENSITY, value);
   }

   public int getIntensity()
   {
      return getSettingAsInt(SETTING_INTENSITY);
   }
   
   public AbstractProjectorDataObject getProjector()
   {
      if (getParent() instanceof AbstractProjectorDataObject)
      {
         return (AbstractProjectorDataObject) getParent();
      }
      return null;
   }
   
   @Override
   protected void doSetOfflineValues() throws Exception
   {
      super.doSetOfflineValues();
      // Runs after the superclass defaults, so 100 wins over any intensity they may set.
      setSetting(SETTING_INTENSITY, 100);
   }
   

   public boolean isSettingAllowed(String name)
   {
      // Every other key is rejected, and null is rejected too because equals(null) is false.
      return SETTING_INTENSITY.equals(name);
   }

   /**
    * Intentionally empty; the intensity setting needs no extra XML handling here.
    */
   protected void parseSetting(String name, Element el)
   {
   }

   protected String setSettingParameters(String name, Element el)
   {
      return null;
   }
}
