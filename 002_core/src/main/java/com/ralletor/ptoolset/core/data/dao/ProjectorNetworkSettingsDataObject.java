/*
 * Extends the generic network settings with a projector-specific Art-Net support check.
 * isArtNetSupported finds the owning projector through getProjector, queries it through its
 * LCD/DLP connector and caches the answer in two fields.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.comm.CommandNACKException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.dao.NetworkSettingsDataObject;

public class ProjectorNetworkSettingsDataObject extends NetworkSettingsDataObject {

	private static final long serialVersionUID = -7963831478602968979L;
	
	private boolean artNetSupportChecked = false;
	private boolean artNetSupported = false;
	
    @Override
    public boolean isArtNetSupported() {
        // The first call fixes the answer for the object's lifetime; failures are cached as false
        // too, so later calls never retry.
        if (!artNetSupportChecked) {
        	artNetSupported = false;
        	try {
        		int address = getProjector().getAddress();
    			int[] returnData= this.getProjector().getLCDDLPConnector().readData(address,Barco_LCDDLP_Constants.CMD_CHECK_SUPPORTED_NETWORK_CONFIGURATION_ARTNET);
    			artNetSupported = (returnData[0] == 1);
    		} catch (CommandNACKException nackExc) {
    			// not supported by the projector
    			artNetSupported = false;
    		} catch (Exception e) {
    			// Any other failure is logged and treated as unsupported, including a
    			// NullPointerException when no projector ancestor exists.
    			getLogger().error("Error while checking Art-Net network address assignment support", e);
    			artNetSupported = false;
            }
        	artNetSupportChecked = true;
        }
        
        return artNetSupported;
    }
	
    public AbstractProjectorDataObject getProjector() {
        AbstractProjectorDataObject projectorDAO = null;
        AbstractDataObject dao = this;
        // Returns the nearest AbstractProjectorDataObject ancestor, or null if none is found.
        while (dao.getParent() != null) {
            if (dao.getParent() instanceof AbstractProjectorDataObject) {
                projectorDAO = (AbstractProjectorDataObject) dao.getParent();
                break;
            }
            dao = dao.getParent();
        }
        return projectorDAO;
    }

}
