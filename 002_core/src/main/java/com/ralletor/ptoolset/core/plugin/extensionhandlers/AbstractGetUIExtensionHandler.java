/*
 * Base class for extension handlers that build a UI component on request. process reads the
 * 'ui.type' variable, the data object and the panel from the hook, then stores the panel's owning
 * dialog, or else its frame, in owner. It then dispatches on the data object's type: projector
 * objects, projector input objects, or anything else. Each dispatcher maps the type string to one
 * abstract factory method that subclasses implement. A type the chosen dispatcher does not know
 * yields null.
 */
package com.ralletor.ptoolset.core.plugin.extensionhandlers;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHandler;
import com.ralletor.toolset.plugin.ExtensionHook;
import com.ralletor.toolset.plugin.ExtensionInvokeException;
import com.ralletor.util.ui.UIUtils;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JPanel;

public abstract class AbstractGetUIExtensionHandler implements ExtensionHandler {

    
    /**
     * This is reassigned on every process call before dispatch, so it always refers to the window
     * of the latest request; factory methods read it as the window hosting the requesting panel.
     */
    protected Window owner;

    /**
     * Called only for projector objects whose type is projector.advanced.control.
     */
    protected abstract Component getUIProjectorAdvancedControl(AbstractProjectorDataObject projector);
    
    /**
     * The scan factories take no object; they are reached only when the data object is neither a
     * projector nor a projector input.
     */
    protected abstract Component getUIProjectorScanSerial();
    protected abstract Component getUIProjectorScanEthernet();
    
    protected abstract Component getUIInputLoadAll(AbstractProjectorDataObject projector);
    protected abstract Component getUIInputLoadFit(AbstractProjectorDataObject projector);
    protected abstract Component getUIInputSave(AbstractProjectorDataObject projector);
    protected abstract Component getUIInputRename(AbstractProjectorDataObject projector);
    protected abstract Component getUIInputDelete(AbstractProjectorDataObject projector);
    
    /**
     * These three receive a projector input object rather than a projector.
     */
    protected abstract Component getUIInputModeSelection(ProjectorInputDataObject input);
    protected abstract Component getUIInputLockSelection(ProjectorInputDataObject input);
    protected abstract Component getUIInputSettings(ProjectorInputDataObject input);
    
    protected abstract Component getUILayoutLoad(AbstractProjectorDataObject projector);
    protected abstract Component getUILayoutSave(AbstractProjectorDataObject projector);
    protected abstract Component getUILayoutSaveAs(AbstractProjectorDataObject projector);
    protected abstract Component getUILayoutRename(AbstractProjectorDataObject projector);
    protected abstract Component getUILayoutDelete(AbstractProjectorDataObject projector);

    public Object process(Extension extension, ExtensionHook hook, Object reason)
    throws ExtensionInvokeException, Exception {
        
        // The type string, for example input.save, decides which factory method the dispatchers
        // below call.
        String userInterfaceType = (String)EnvVar.getEnvVar(GetUIExtensionHook.ENVAR_UI_TYPE, hook, true, String.class);
        
        AbstractDataObject dao = EnvVar.getDataObject(hook, false);
        JPanel panel = EnvVar.getPanel(hook, false);
        owner = UIUtils.getDialog(panel);
        // The frame is looked up only when no dialog containing the panel was found.
        if(owner == null) owner = UIUtils.getFrame(panel);
        
        if (dao instanceof AbstractProjectorDataObject) {
            return handleGetProjectorUI((AbstractProjectorDataObject)dao,userInterfaceType);
        }
        // Anything that is neither a projector nor a projector input goes to the general
        // dispatcher, including a null data object, because instanceof is false for null.
        if (dao instanceof ProjectorInputDataObject) {
            return handleGetProjectorInputUI((ProjectorInputDataObject)dao,userInterfaceType);
        }
        else {
            return handleGetGeneralUI(userInterfaceType);
        }
    }

    /**
     * Example: uiType layout.save.as calls getUILayoutSaveAs, while an input-level type such as
     * input.settings matches nothing here and returns null.
     */
    protected Object handleGetProjectorUI(AbstractProjectorDataObject projector, String uiType) {
        Component returnComponent = null;
        // Calling equals on the constant means a null uiType matches no branch instead of
        // throwing.
        if(GetUIExtensionHook.UITYPE_INPUT_LOAD_ALL.equals(uiType)) {
            returnComponent = getUIInputLoadAll(projector);
        } else if(GetUIExtensionHook.UITYPE_INPUT_LOAD_FIT.equals(uiType)) {
            returnComponent = getUIInputLoadFit(projector);
        } else if(GetUIExtensionHook.UITYPE_INPUT_SAVE.equals(uiType)) {
            returnComponent = getUIInputSave(projector);
        } else if(GetUIExtensionHook.UITYPE_INPUT_RENAME.equals(uiType)) {
            returnComponent = getUIInputRename(projector);
        } else if(GetUIExtensionHook.UITYPE_INPUT_DELETE.equals(uiType)) {
            returnComponent = getUIInputDelete(projector);
        } else if(GetUIExtensionHook.UITYPE_LAYOUT_LOAD.equals(uiType)) {
            returnComponent = getUILayoutLoad(projector);
        } else if(GetUIExtensionHook.UITYPE_LAYOUT_SAVE.equals(uiType)) {
            returnComponent = getUILayoutSave(projector);
        } else if(GetUIExtensionHook.UITYPE_LAYOUT_SAVE_AS.equals(uiType)) {
            returnComponent = getUILayoutSaveAs(projector);
        } else if(GetUIExtensionHook.UITYPE_LAYOUT_RENAME.equals(uiType)) {
            returnComponent = getUILayoutRename(projector);
        } else if(GetUIExtensionHook.UITYPE_LAYOUT_DELETE.equals(uiType)) {
            returnComponent = getUILayoutDelete(projector);
        } else if(GetUIExtensionHook.UITYPE_PROJECTOR_ADVANCED_CONTROL.equals(uiType)) {
            returnComponent = getUIProjectorAdvancedControl(projector);
        } 
        
        return returnComponent;
    }
    
    /**
     * Only the three input-level types are recognised here; for example, input.mode.selection
     * calls getUIInputModeSelection.
     */
    protected Object handleGetProjectorInputUI(ProjectorInputDataObject input, String uiType) {
        Component returnComponent = null;
        if(GetUIExtensionHook.UITYPE_INPUT_MODE_SELECTION.equals(uiType)) {
            returnComponent = getUIInputModeSelection(input);
        } else if(GetUIExtensionHook.UITYPE_INPUT_SETTINGS.equals(uiType)) {
            returnComponent = getUIInputSettings(input);
        } else if(GetUIExtensionHook.UITYPE_INPUT_LOCKING_SELECTION.equals(uiType)) {
            returnComponent = getUIInputLockSelection(input);
        }
        
        return returnComponent;
    }
    
    /**
     * Only the two scan types are recognised here; any other type returns null, even when no data
     * object was supplied.
     */
    protected Object handleGetGeneralUI(String uiType) {
        Component returnComponent = null;       
        
        if(GetUIExtensionHook.UITYPE_DEVICE_SCAN_ETH.equals(uiType)) {
            returnComponent = getUIProjectorScanEthernet();
        } else if(GetUIExtensionHook.UITYPE_DEVICE_SCAN_SERIAL.equals(uiType)) {
            returnComponent = getUIProjectorScanSerial();
        }
        
        return returnComponent;
    }
    
}
