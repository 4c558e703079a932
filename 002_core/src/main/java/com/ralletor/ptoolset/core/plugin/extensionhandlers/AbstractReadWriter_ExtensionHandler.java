/*
 * Base class for extension handlers that read or write a data object. process fetches the data
 * object and a level string from the hook and routes the request. A level containing dao.refresh
 * goes to processReadRequest; any other level goes to processWriteRequest. Subclasses supply both
 * methods.
 */
package com.ralletor.ptoolset.core.plugin.extensionhandlers;

import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.toolset.plugin.ExtensionHandler;
import com.ralletor.toolset.plugin.ExtensionHook;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

public abstract class AbstractReadWriter_ExtensionHandler implements
        ExtensionHandler {


    protected abstract Object processReadRequest(AbstractDataObject dao, String level) throws ApplyException;
    
    protected abstract Object processWriteRequest(AbstractDataObject dao, String level) throws ApplyException;

    @Override
    public Object process(Extension extension, ExtensionHook hook,
            Object reason) throws ExtensionInvokeException, ApplyException {
        
        AbstractDataObject dao = EnvVar.getDataObject(hook, true);
        // The level string alone decides whether the request is treated as a read or a write.
        String level = EnvVar.getLevel(hook, true);
        
        return processReadWriteRequest(dao, level);
    }   
    
    protected Object processReadWriteRequest(AbstractDataObject dao, String level) throws ApplyException {
        
        // This is a substring match, so any level that contains dao.refresh anywhere is treated as
        // a read, and everything else is a write.
        if(level.contains("dao.refresh")) {
            return processReadRequest(dao, level);
        } else {
            return processWriteRequest(dao, level);
        }        
    }

}
