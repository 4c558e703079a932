/*
 * Device DAO factory for the "digigobo" tag whose default instance for a requested type is a
 * DefaultDigitalGoboDataObject that accepts exactly that type and has no DMX chart.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceDAOFactoryExtensionHook;

public class DigitalGoboDAOFactory extends DeviceDAOFactoryExtensionHook {

    private static final String HOOK_ID = "digitalgobo.core.dao.factory";

    public DigitalGoboDAOFactory() {
        super(HOOK_ID);
    }

    @Override
    public String getSupportedTagname() {
        return "digigobo";
    }

    @Override
    protected AbstractDeviceDataObject createDefaultInstance(String type) {
        return new DefaultDigitalGoboDataObject(type);
    }

}
