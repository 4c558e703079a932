package com.ralletor.ptoolset.config.extensionhooks;

import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;

/**
 * Extension hook asking whether a graph component has special action behaviors.
 */
public class GraphComponentActionSupport_ExtensionHook extends DeviceIDBasedExtensionHook {
    
    /**
     * This string alone identifies the hook, so changing it changes which hook this class stands
     * for.
     */
    private static final String HOOK_ID = "pconfig.graph.action.support";

    public GraphComponentActionSupport_ExtensionHook() {
        super(HOOK_ID);
    }

}
