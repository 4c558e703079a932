/*
 * Takes and restores the top-level snapshot of one projector. The snapshot records the lamp
 * status; only if the lamp is on does it add standby, and only if the projector is not in standby
 * does it add shutter, text, test pattern and image orientation. Applying switches text off first,
 * applies lamp status and standby at once as they appear in the list, applies all other settings
 * in a second pass, and sets the text state last. Each setting is read through the private helper,
 * so one failed read does not stop the others.
 */
package com.ralletor.ptoolset.core.data.dao.snapshot;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;

import java.util.ArrayList;
import java.util.List;

public class ProjectorDAOSnapShooter extends AbstractDAOSnapShooter
{
	protected AbstractProjectorDataObject projectorDAO;
	private Translator translationCore;

	
	public ProjectorDAOSnapShooter(AbstractProjectorDataObject projectorDAO)
	{
		translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
		
	    if (projectorDAO == null) 
	    {
	    	 throw new IllegalArgumentException("The object to use in snapShooter should not be null.");
	    }
	      
	    this.projectorDAO = projectorDAO;
	}


	public String getShooterID()
	{
		return projectorDAO.getUID();
	}

	
	public String getParentShooterID()
	{
		// Returns an empty parent ID, whereas the lamp and lamp configuration shooters return this
		// projector's UID.
		return "";
	}

	   
	public boolean isSelectedForLevel(SnapshotLevel level)
	{
		boolean isSelected = false;
		if(level.getAttributeValue().equals("config.projector") 
	         || level.getAttributeValue().equals("config.all"))
	    {
			isSelected = true;
	    }
	    return isSelected;
	}
	
	
	public String getSelectionLabel(SnapshotLevel level)
	{
		// The label is the projector's own name rather than a translated text.
		return projectorDAO.getName();
	}
	     
	   
	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception
	{
      List<SnapshotSetting> settingsToApply = new ArrayList<SnapshotSetting>();
      // Text goes off before anything else and is set at the very end from the snapshot; if the
      // list has no text setting, textOn stays false and text ends off.
      getLogger().debug("Projector snapshot: switching text off before applying snapshot ..."); 
      projectorDAO.applySetting("text", false);      
      getLogger().debug("Projector snapshot: switching text off before applying snapshot ... OK"); 
      
      boolean textOn = false;
      
      getLogger().debug("Projector snapshot: pre-applying some important settings ..."); 
      for(SnapshotSetting setting : settings)
      {
			// Lamp status and standby are applied during this first loop, in list order, before
			// any deferred setting.
			if("lamp.status".equals(setting.getID()))
			{
				boolean b = Boolean.parseBoolean(setting.getValue());
				projectorDAO.setForceApply(true);
				projectorDAO.getLampConfigurationDAO().applyStatus(b);		
				projectorDAO.setForceApply(false);
			}
			else if ("standby".equals(setting.getID())) 
			{
				boolean b = Boolean.parseBoolean(setting.getValue());
				projectorDAO.setForceApply(true);
				projectorDAO.applyDeviceInStandby(b);
				projectorDAO.setForceApply(false);
			}
         else if ("text".equals(setting.getID())) 
         {
            getLogger().debug("textOn value='" + setting.getValue() + "'"); 
            // "TRUE", "ON" or "1", in any letter case, turns text on and any other non-null value
            // turns it off; a null value leaves textOn as it was.
            if(setting.getValue() != null)
            {
               if(setting.getValue()== null || setting.getValue().equalsIgnoreCase("TRUE")
                  || setting.getValue().equalsIgnoreCase("ON") || setting.getValue().equalsIgnoreCase("1"))
               {
   					textOn = true;
               }
               else
               {
                  textOn = false;
               }
            }
         }
			else
			{
				settingsToApply.add(setting);
			}
		}
      getLogger().debug("Projector snapshot: pre-applying some important settings ... DONE"); 
      
      getLogger().debug("Projector snapshot: applying all other settings ..."); 
      // Every remaining setting is applied in its original order, with force apply on only for
      // each single call.
      for (SnapshotSetting setting : settingsToApply)
      {
         projectorDAO.setForceApply(true);        
         projectorDAO.applySetting(setting.getID(), setting.getValue());
         projectorDAO.setForceApply(false);
      }
     
      getLogger().debug("Projector snapshot: applying text (" + textOn + ") after applying snapshot ..."); 	
		projectorDAO.applyTextOn(textOn);  
	}
	
	
   public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level)
   {
      List<SnapshotSetting> snappedSettings = new ArrayList<SnapshotSetting>();      
      boolean lampStatusOn;
      
      if (level.getAttributeValue().equals("config.projector") || level.getAttributeValue().equals("config.all")) 
      {
         // First add the status of the lamp ...
         lampStatusOn = false;
         // If reading the lamp status fails, lampStatusOn stays false, so the snapshot ends up
         // empty.
         try 
         {
            lampStatusOn = projectorDAO.getLampConfigurationDAO().isStatusOn();
            snappedSettings.add(new SnapshotSetting("lamp.status", Boolean.valueOf(lampStatusOn).toString(), 
                                                    translationCore.translate("snapshot lamp status")));
           
         }
         catch(Exception e) 
         {
            getLogger().error("Failed to read lamp status when taking snapshot", e);
         }
         
         // ... and only add more settings if lamp is on ...
         if (lampStatusOn) 
         {    
            // First get the state of the standby to check for correctness 
            try 
            {
               // The boolean from checkDeviceInStandby is only logged; the recorded value comes
               // from getSetting("standby").
               boolean b = projectorDAO.checkDeviceInStandby();
               snappedSettings.add(new SnapshotSetting("standby", projectorDAO.getSetting("standby"), 
                                                       translationCore.translate("snapshot projector standby")));
               getLogger().debug("Projector snapshot: standby=" + b);
            }
            catch(Exception e) 
            {
               getLogger().error("Failed to read power setting when taking snapshot", e);
            }
            
            // ... and only if projector is not in standby ...
            if (!projectorDAO.isDeviceInStandby()) 
            {
               getSnapshotSettings("shutter", translationCore.translate("snapshot projector pause"), snappedSettings);
      
   				getSnapshotSettings("text", translationCore.translate("snapshot projector text"), snappedSettings);
   				
   		        getSnapshotSettings("test.pattern", translationCore.translate("snapshot projector test pattern displayed"), 
   		                            snappedSettings);
   		        
   		        getSnapshotSettings("image.orientation", translationCore.translate("snapshot projector image orientation"), 
   		                            snappedSettings);
            }
         }
      }
      return snappedSettings;
   }
	   
	   
	/**
	 * Reads one setting from the device and adds it with its label; on failure the error is
	 * logged, nothing is added for that ID, and the caller goes on with the next setting.
	 */
	private void getSnapshotSettings(String settingToLoad, String textToShow, List<SnapshotSetting> snappedSettings)
	{
      try 
      {
         ApplyFactory.getInstance().retrieve(projectorDAO, settingToLoad);
         SnapshotSetting tmpSetting = new SnapshotSetting(settingToLoad, projectorDAO.getSetting(settingToLoad), textToShow);
         snappedSettings.add(tmpSetting);
      }
      catch(Exception e) 
      {
         getLogger().error("Failed to read '" + settingToLoad + "' while taking snapshot", e);
      }
	}

}
