/*
 * Looks up the UI extension registered for a projector's device type and runs its handler to build
 * a Swing component of the requested UI type. Returns null after logging when the handler fails.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.awt.Component;

/**
 * Executes a projector extension and returns its component
 */
public class FileAction {
  private static final Logger logger = Logger.getInstanceFor(FileAction.class);
  
  public static Component getUI(AbstractProjectorDataObject projector, String uiType) {

    GetUIExtensionHook hook = ProjectionCoreModule.getUI_ExtensionHook();
    // The UI type and projector are stored on the shared hook before the handler runs, because the
    // handler receives the hook and takes its inputs from it.
    EnvVar.setUIType(hook, uiType);
    EnvVar.setDataObject(hook, projector);

    Extension ext = hook.getExtensionForDeviceID(projector.getType());

    Component component = null;
    try {
      // The process result is cast to Component inside the try block, so a result of another type
      // raises ClassCastException, which the generic catch logs before null is returned.
      component = (Component) ext.getHandler().process(ext, hook, hook.getHookID());
    } catch (ExtensionInvokeException e) {
      logger.error("Error invoking '" + hook.getHookID() + "' : " + e.getMessage(), e);
    } catch (Exception e) {
      logger.error("Error processing '" + hook.getHookID() + "' : " + e.getMessage(), e);
    }
    return component;
  }
}
