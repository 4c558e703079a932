/*
 * Extension hook keyed by device ID under a fixed hook id; the lens calculator desktop controller
 * looks up per-device-type extensions on it.
 */
package com.ralletor.ptoolset.lenscalc.extensionhooks;

import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;

public class GraphComponentActionSupport_ExtensionHook extends DeviceIDBasedExtensionHook
{
    private static final String HOOK_ID = "lenscalc.graph.action.support";

    public GraphComponentActionSupport_ExtensionHook()
    {
        super(GraphComponentActionSupport_ExtensionHook.HOOK_ID);
    }
}
