/*
 * Device DAO factory hook, registered under HOOK_ID, that claims the "projector" tag. For a given
 * type string its default instance is a new DefaultProjectorDataObject built with that type.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceDAOFactoryExtensionHook;

public class ProjectorDAOFactory extends DeviceDAOFactoryExtensionHook
   {
   public static final String HOOK_ID = "ptoolsetcore.dao.factory.projectors";

   public ProjectorDAOFactory()
      {
      super(HOOK_ID);
      }

   protected AbstractDeviceDataObject createDefaultInstance(String type)
      {
      return new DefaultProjectorDataObject(type);
      }

   @Override
   public String getSupportedTagname()
      {
      return "projector";
      }
   }
