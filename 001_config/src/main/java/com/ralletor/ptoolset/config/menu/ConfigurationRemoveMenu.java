/*
 * Provides a "Remove" menu, under its own hook ID, that lists one SwingSaveExtensionBasedAction
 * item per added extension and records each item by extension ID. It registers with
 * WorkspaceManager as a configuration activation listener, so the menu is enabled only while an
 * active configuration exists. The "configuration" environment parameter is answered live from the
 * workspace, and every other key goes to the ExtensionHookMenu superclass.
 */
package com.ralletor.ptoolset.config.menu;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.ProjectionConfigurationActivationListener;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.PluginManager;
import com.ralletor.toolset.plugin.utils.ExtensionHookMenu;
import com.ralletor.toolset.plugin.utils.SwingSaveExtensionBasedAction;

import javax.swing.JMenuItem;

/**
 * Remove device menu item for complete composed device.
 */
public class ConfigurationRemoveMenu extends ExtensionHookMenu implements ProjectionConfigurationActivationListener {
	
	private static final long serialVersionUID = 4250856057164878397L;
	
	private static Translator translationCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);
	/**
	 * Hook ID passed to the superclass; extensions for this hook land in this menu.
	 */
	private static final String EXTENSION_HOOK = "pconfig.compose.device.remove";
	
    /**
     * Environment parameter for retrieving the active projection configuration.
     */
    private static final String ENVAR_CONFIGURATION = "configuration";

    public ConfigurationRemoveMenu() {
        super(EXTENSION_HOOK, translationCore.translate("Remove"));
        // Reuses the add action's reason "menuitem.selected" as the default for extensions added
        // without an explicit reason.
        setDefaultHandleReason(ConfigurationAdd_ExtensionAction.REASON);
        WorkspaceManager.getInstance().addConfigurationActivationListener(this);
        // Sets the initial enabled state; onConfigurationActivated updates it afterwards.
        checkEnabled();
    }
    
    /**
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        super.finalize();
        // Unregisters the hook and the activation listener when the object is finalized.
        PluginManager.unregisterExtensionHook(this);
        WorkspaceManager.getInstance().removeConfigurationActivationListener(this);
    }
    
    private void checkEnabled() {
        // Enabled exactly when WorkspaceManager reports a non-null active configuration.
        setEnabled(WorkspaceManager.getInstance().getActiveConfiguration() != null);
    }
    
    /**
     * @see com.ralletor.toolset.plugin.utils.ExtensionHookMenu#addExtension(com.ralletor.toolset.plugin.Extension, java.lang.Object)
     */
    public void addExtension(Extension ext, Object handleReason) {
        // Create the action for extension reason and add to this menu.
        JMenuItem mi = add(new SwingSaveExtensionBasedAction(this, ext, handleReason));
        //Map the ID of the extension with the added menuitem.
        addedExtensionComponents.put(ext.getID(), mi);   
        // Maintain also in hook
        hook.addExtension(ext);
    }
    
    /**
     * @see com.ralletor.toolset.plugin.ExtensionHook#getEnvironmentParameter(java.lang.String)
     */
    public Object getEnvironmentParameter(String key) {
        // The active configuration is read on each call rather than stored, so the value always
        // matches the workspace at the time it is asked for.
        if (ENVAR_CONFIGURATION.equals(key)) return WorkspaceManager.getInstance().getActiveConfiguration();
        else return super.getEnvironmentParameter(key);
    }

    /**
     * @see com.ralletor.toolset.core.configmngt.ProjectionConfigurationActivationListener#onConfigurationActivated(com.ralletor.toolset.core.configmngt.Configuration, com.ralletor.toolset.core.configmngt.Configuration)
     */
    public void onConfigurationActivated(Configuration previousPConfig, Configuration activePConfig) {
        checkEnabled();
    }
}
