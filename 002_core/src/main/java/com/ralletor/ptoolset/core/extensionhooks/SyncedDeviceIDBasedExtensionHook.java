package com.ralletor.ptoolset.core.extensionhooks;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;

/** 
* Class SyncedDeviceIDBasedExtensionHook
* Provides a mechanism for reserving a synchronized hook for device related handlers. 
* The hook is available when it is not reserved or reserved for the given device.
 */
public class SyncedDeviceIDBasedExtensionHook extends DeviceIDBasedExtensionHook {
    
    private AbstractDeviceDataObject device;
    
    
    public SyncedDeviceIDBasedExtensionHook(String hookId) {
        super(hookId);
    }

    
    /**
     * Passing null clears the reservation, so the hook becomes available to every device again.
     */
    public synchronized void reserveFor(AbstractDeviceDataObject device) {
        this.device = device;
    }
 
    public synchronized boolean isAvailableFor(AbstractDeviceDataObject device) {
        // Compares by identity: an equal but distinct device object counts as a different device.
        return (this.device == null || this.device == device);
    }
    
}
