/*
 * Takes and restores snapshots of a DMX channel range and its values for one DMX values data
 * object. A snapshot resets the object, reads it from the device through ApplyFactory, and records
 * first.channel, last.channel and values. Applying collects those three settings by ID, resets the
 * object to the stored range, sets the values string and pushes it to the device with an apply of
 * "values". The shooter hangs under the digital gobo's shooter and takes part only at the
 * projector and all levels.
 */
package com.ralletor.ptoolset.core.data.dao.snapshot;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.DMXValuesDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DMXValuesDAOSnapShooter extends AbstractDAOSnapShooter 
{
   private Translator translationCore;
   private DMXValuesDataObject dmxValuesDAO;
   
   
   public DMXValuesDAOSnapShooter(DMXValuesDataObject dmxValuesDAO)
   {
      translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
      
      // A null data object is rejected here, so every other method can use dmxValuesDAO without
      // checks.
      if (dmxValuesDAO == null)
      {
         throw new IllegalArgumentException("The object to use in snapShooter should not be null.");
      }
      
      this.dmxValuesDAO = dmxValuesDAO;
   }   
   
   
   public String getShooterID() 
   {
      return dmxValuesDAO.getUID();
   }
   
   
   public String getParentShooterID()
   {
      // The parent is the digital gobo's shooter ID, not the UID of an owning data object as in
      // the lamp shooters.
      return dmxValuesDAO.getDigitalGobo().getShooterID();
   }
   
   
   public boolean isSelectedForLevel(SnapshotLevel level) 
   {
      boolean isSelected = false;
      // Only "config.projector" and "config.all" select this shooter; any other level value gives
      // false.
      if (level.getAttributeValue().equals("config.projector") || level.getAttributeValue().equals("config.all")) 
      {
         isSelected = true;
      }
      return isSelected;
   }
   
   
   public String getSelectionLabel(SnapshotLevel level) 
   {
      return translationCore.translate("snapshot label DMX values");
   }
   
   
   public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception
   {
      String values = null;
      String firstChannel = null;
      String lastChannel = null;
      
      Iterator<SnapshotSetting> settingIterator = settings.iterator();
      SnapshotSetting setting = null;
      // Settings with other IDs are ignored, and a repeated ID keeps the last value in list order.
      while (settingIterator.hasNext()) 
      {
         setting = (SnapshotSetting) settingIterator.next();
         if ("values".equals(setting.getID())) 
         {
            values = setting.getValue();
         }
         else if ("first.channel".equals(setting.getID())) 
         {
            firstChannel = setting.getValue();
         }
         else if ("last.channel".equals(setting.getID())) 
         {
            lastChannel = setting.getValue();
         }               
      }
      
      // All three settings must be present; if any is missing nothing is changed and only a debug
      // line is written.
      if (firstChannel != null && lastChannel != null && values != null) 
      {
         try 
         {
            // The reset to the stored range runs before setDMXValues. Any failure in parsing or
            // setting is rethrown as a plain Exception that keeps only the message.
            Integer first = Integer.parseInt(firstChannel);
            Integer last = Integer.parseInt(lastChannel);
            dmxValuesDAO.reset(first.intValue(), last.intValue());
            dmxValuesDAO.setDMXValues(values);
            getLogger().debug("DML snapshot: applying DMX values from channel " + firstChannel + " to " + lastChannel 
                                                  + ", values: [" + values + "] ...");
         }
         catch(Exception e)
         {
            throw new Exception("Error in DMX snapshot data: " + e.getMessage());
         }
         
         // Outside the try, so an exception from the device apply reaches the caller unwrapped.
         ApplyFactory.getInstance().apply(dmxValuesDAO, "values");
      }
      else 
      {
         getLogger().debug("No DMX values to apply in snapshot (firstChannel=" + firstChannel
                                               + ", lastChannel=" + lastChannel 
                                               + ", values=" + values + ".");
      }
   }
   
   
   public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) 
   {
      List<SnapshotSetting> snappedSettings = new ArrayList<SnapshotSetting>();
               
      try
      {
         // The reset and retrieve run for every level, even levels that add no settings below.
         dmxValuesDAO.reset();
         ApplyFactory.getInstance().retrieve(dmxValuesDAO);
         
         if (level.getAttributeValue().equals("config.projector") || level.getAttributeValue().equals("config.all")) 
         {            
            snappedSettings.add(new SnapshotSetting("first.channel", Integer.toString(dmxValuesDAO.getFirstChannel()),
                                                   translationCore.translate("First channel")));            
            snappedSettings.add(new SnapshotSetting("last.channel", Integer.toString(dmxValuesDAO.getLastChannel()),
                                   translationCore.translate("Last channel")));
            snappedSettings.add(new SnapshotSetting("values", dmxValuesDAO.getValuesAsString(),
                           translationCore.translate("DMX values")));
         }
         
      }
      catch(Exception e)
      {
         // On failure the error is logged rather than thrown, and the list is returned with
         // whatever was added before the failure, which may be nothing.
         getLogger().error("Failed to refresh DMX value for snapshot! Error: " + e.getMessage());
      }
      
      return snappedSettings;
   }
}
