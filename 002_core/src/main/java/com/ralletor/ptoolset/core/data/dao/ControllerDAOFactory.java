/*
 * Device DAO factory registered under HOOK_ID that answers for the controller tag and builds
 * ControllerDataObject instances, whose type check accepts any type.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceDAOFactoryExtensionHook;

public class ControllerDAOFactory extends DeviceDAOFactoryExtensionHook {

    public static final String HOOK_ID = "ptoolsetcore.dao.factory.controllers";

    /**
     * Default constructor.
     * 
     */
    public ControllerDAOFactory() {
        super(HOOK_ID);
    }

    @Override
    protected AbstractDeviceDataObject createDefaultInstance(String type) {
        // Uses the package-private constructor, which ignores a type validation failure.
        return new ControllerDataObject(type);
    }

    @Override
    public String getSupportedTagname() {
        return ControllerDataObject.TAGNAME;
    }

}
