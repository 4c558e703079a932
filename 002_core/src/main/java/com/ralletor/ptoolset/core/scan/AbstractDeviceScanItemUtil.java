package com.ralletor.ptoolset.core.scan;

import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.toolset.core.scan.EthernetDeviceScanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class to help getting the right device scan item classes when a type of device has to be selected
 * 
 */
public abstract class AbstractDeviceScanItemUtil {

    
    /**
     * Returns the ID of the connector to be used
     * @param isSerial the device with the given ID is a serial, otherwise socket device
     * @return the serial or socket connector ID
     */
    public String getConnectorID(boolean isSerial) {
    	if (isSerial) {
    		return "Barco_LCDDLP_Serial_Connector";
    	}
    	return "Barco_LCDDLP_Socket_Connector";
    }
	
	/**
	 * By default, addresses already in the active configuration are excluded.
	 */
	public List<EthernetDeviceScanItem> filterProjectorList(List<EthernetDeviceScanItem> originalList) {
	    return filterProjectorList(originalList, true);
	}
	
	public List<EthernetDeviceScanItem> filterProjectorList(List<EthernetDeviceScanItem> originalList, boolean checkAlreadyUsed) {
	    List<EthernetDeviceScanItem> destinationList = new ArrayList<EthernetDeviceScanItem>();
	    for (EthernetDeviceScanItem item : originalList) {
	        if (isSupported(item)) {
	        	// test on the IP address (projector can only be added once to the configuration)
				boolean ipAlreadyInUse = false;
				// The active configuration is fetched and all its devices are scanned again for
				// every supported item.
				Configuration conf = WorkspaceManager.getInstance().getActiveConfiguration();
				ToolsetConfigurationDataBean bean = conf.getBean();
		   		for (AbstractDeviceDataObject projector : bean.getDevices()) {
					CommunicationDataObject comm = projector.getCommunicationDAO();
					// With checkAlreadyUsed false this is never true, so every supported item
					// passes. Devices without communication data or without Ethernet are ignored,
					// and the address match is exact string equality.
					if (comm != null && checkAlreadyUsed && comm.isEthernetComm() && comm.getEthernetAddress().equals(item.getIPAddress())) {
						ipAlreadyInUse = true;
					}
				}
	            if (!ipAlreadyInUse) {
	                destinationList.add(item);
	            }
	        }
	    }
	    return destinationList;
	}
	
	/**
	 * Serial items are filtered on support only; there is no already-used check.
	 */
	public List<SerialDeviceScanItem> filterProjectorListSerial(List<SerialDeviceScanItem> listToFilter) {
		List<SerialDeviceScanItem> returnlist = new ArrayList<SerialDeviceScanItem>();
		for (SerialDeviceScanItem item : listToFilter) {
            if (isSupported(item)) {
                returnlist.add(item);
            }
        }
		
		return returnlist;
	}
	
	/**
	 * Decides membership for both the Ethernet and the serial filters.
	 */
	public abstract boolean isSupported(DeviceScanItem scanItem);
}
