package com.ralletor.ptoolset.core.ui;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.ptoolset.core.ui.input.FileAction;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.awt.Component;

/**
 * Invokes the UI extension hook for getting the GUI component of a device.
 * 
 */
public class GetUIExtension {

    private static final Logger logger = Logger.getInstanceFor(FileAction.class);

    /**
     * Gets the {@link Component}.
     * @param projector The {@link AbstractProjectorDataObject}
     * @param uiType The ui type.
     * @return The {@link Component}
     */
    public static Component getUI(AbstractProjectorDataObject projector, String uiType) {
        return getUI(projector.getType(), projector, uiType);
    }

    /**
     * Gets the {@link Component}.
     * @param deviceType The device type.
     * @param dao The {@link AbstractDataObject}
     * @param uiType The ui type.
     * @return The {@link Component}, or null if the extension could not be processed
     */
    public static Component getUI(String deviceType, AbstractDataObject dao, String uiType) {
        // The data object and UI type are handed to the extension as variables on the shared hook,
        // so they must be set before process runs.
        GetUIExtensionHook hook = ProjectionCoreModule.getUI_ExtensionHook();
        EnvVar.setDataObject(hook, dao);
        EnvVar.setUIType(hook, uiType);
        Extension ext = hook.getExtensionForDeviceID(deviceType);

        Component component = null;
        try {
            // A missing extension or a result that is not a Component also lands in the generic
            // catch below. In every failure case the method returns null instead of throwing.
            component = (Component) ext.getHandler().process(ext, hook, hook.getHookID());
        } catch (ExtensionInvokeException e) {
            logger.error("Error invoking '" + hook.getHookID() + "' : " + e.getMessage(), e);
        } catch (Exception e) {
            logger.error("Error processing '" + hook.getHookID() + "' : " + e.getMessage(), e);
        }
        return component;
    }
}
