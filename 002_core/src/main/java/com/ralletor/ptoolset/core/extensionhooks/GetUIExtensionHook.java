package com.ralletor.ptoolset.core.extensionhooks;

import com.ralletor.toolset.core.plugin.extensionhooks.DeviceIDBasedExtensionHook;

public class GetUIExtensionHook extends DeviceIDBasedExtensionHook {
    /**
     * Handlers registered under this id receive the UI type through the ENVAR_UI_TYPE variable.
     */
    private static final String HOOK_ID = "ptoolsetcore.getUI"; 
    
    
    public GetUIExtensionHook() {
        super(HOOK_ID);
    }
    
    /* The following list of UI type references is classified into several sublists.
     * Some of them are used for getting a UI related to a projector object. 
     * In this cases the parameter 'pdao' and 'ui.type' are obligatory in the EnvVar list. 
     * 
     * Some UI's will return a component that depends on an object related to a projector. 
     * In this cases the parameter 'pdao', 'idao' or 'ldao' and 'ui.type' are obligatory in the EnvVar list.
     * 
     * 'ui.type' references:
     * =====================
     * - projector.advanced.control
     * - scan.device.ethernet
     * - scan.device.serial
     * - input.load.all
     * - input.load.fit
     * - input.save
     * - input.rename
     * - input.delete
     * - input.settings
     * - input.mode.selection
     * - input.locking.selection
     * - layout.load
     * - layout.save
     * - layout.save.as
     * - layout.rename
     * - layout.delete
     */

    public static final String ENVAR_UI_TYPE = "ui.type";

    // Constants to be used for projector related UI requests.
    public static final String UITYPE_PROJECTOR_ADVANCED_CONTROL = "projector.advanced.control";
    /**
     * The two scan types need no data object; the handler serves them only when the data object is
     * neither a projector nor an input.
     */
    public static final String UITYPE_DEVICE_SCAN_ETH = "scan.device.ethernet";
    public static final String UITYPE_DEVICE_SCAN_SERIAL = "scan.device.serial";
    /**
     * Input load, save, rename and delete are served for a projector object, not for an input
     * object.
     */
    public static final String UITYPE_INPUT_LOAD_ALL = "input.load.all";
    public static final String UITYPE_INPUT_LOAD_FIT = "input.load.fit";
    public static final String UITYPE_INPUT_SAVE = "input.save";
    public static final String UITYPE_INPUT_RENAME = "input.rename";
    public static final String UITYPE_INPUT_DELETE = "input.delete";
    /**
     * Settings, mode selection and locking selection are served only for a
     * ProjectorInputDataObject.
     */
    public static final String UITYPE_INPUT_SETTINGS = "input.settings";
    public static final String UITYPE_INPUT_MODE_SELECTION = "input.mode.selection";
    public static final String UITYPE_INPUT_LOCKING_SELECTION = "input.locking.selection";
    public static final String UITYPE_LAYOUT_LOAD = "layout.load";
    public static final String UITYPE_LAYOUT_SAVE = "layout.save";
    public static final String UITYPE_LAYOUT_SAVE_AS = "layout.save.as";
    public static final String UITYPE_LAYOUT_RENAME = "layout.rename";
    public static final String UITYPE_LAYOUT_DELETE = "layout.delete";
}
