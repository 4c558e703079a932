/*
 * An extension hook with the fixed id ptoolsetcore.readwriter; all of its other behaviour comes
 * from DeviceIDBasedExtensionHook.
 */
package com.ralletor.ptoolset.core.extensionhooks;

import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;

public class ReadWriterExtensionHook extends DeviceIDBasedExtensionHook {

    private static final String HOOK_ID = "ptoolsetcore.readwriter";

    
    public ReadWriterExtensionHook() {
        super(HOOK_ID);
    }
    
}
