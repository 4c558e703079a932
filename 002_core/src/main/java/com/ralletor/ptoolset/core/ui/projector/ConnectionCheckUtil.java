/*
 * Checks whether a device other than a given one in the active workspace configuration already
 * uses the same Ethernet address, or the same serial port and address. Both checks read the
 * configuration through the WorkspaceManager singleton at call time.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

public class ConnectionCheckUtil {

    /**
     * Returns false when no configuration is active; otherwise true if any other device
     * communicates over Ethernet at ipAddress.
     */
    public static boolean checkAlreadyAddedViaEthernet(AbstractDeviceDataObject proj, String ipAddress) {
        WorkspaceManager manager = WorkspaceManager.getInstance();
        Configuration config = manager.getActiveConfiguration();
        boolean isSameDeviceFound = false;
        if (config != null) {
            ToolsetConfigurationDataBean configBean = config.getBean();
            for (AbstractDeviceDataObject tempDevice : configBean.getDevices()) {
                // Identity comparison, so only the same object is skipped; a distinct object with
                // equal settings still counts as a duplicate.
                if (tempDevice != proj) {
                    if (tempDevice.getCommunicationDAO() != null &&
                            tempDevice.getCommunicationDAO().isEthernetComm() &&
                            tempDevice.getCommunicationDAO().getEthernetAddress().equals(ipAddress)) {
                        // The loop goes on after a match, but later devices never reset the flag.
                        isSameDeviceFound = true;
                    }
                }
            }
        }
        return isSameDeviceFound;
    }

    /**
     * Needs both the serial port and the numeric address to agree: the same port at address 3
     * versus 4 is no duplicate.
     */
    public static boolean checkAlreadyAddedViaSerial(AbstractDeviceDataObject proj, int address, String commPort) {
        WorkspaceManager manager = WorkspaceManager.getInstance();
        Configuration config = manager.getActiveConfiguration();
        boolean isSameDeviceFound = false;
        if (config != null) {
            ToolsetConfigurationDataBean configBean = config.getBean();
            for (AbstractDeviceDataObject tempDevice : configBean.getDevices()) {
                if (tempDevice != proj) {
                    if (tempDevice.getCommunicationDAO() != null &&
                            tempDevice.getCommunicationDAO().isSerialComm() &&
                            tempDevice.getCommunicationDAO().getSerialPort().equals(commPort) &&
                            tempDevice.getCommunicationDAO().getAddress() == address) {
                        isSameDeviceFound = true;
                    }
                }
            }
        }
        return isSameDeviceFound;
    }
}
