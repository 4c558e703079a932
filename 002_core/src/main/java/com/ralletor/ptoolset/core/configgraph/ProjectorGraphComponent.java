/*
 * Graph node for one device: it builds a text identity key from the device's type, name and
 * communication settings, and passes creation and removal events to the extension registered for
 * the device type. Both event methods get the extension from the core module's hook, keyed by
 * getType(). Before calling the extension's handler, they store the device and this component on
 * the hook through EnvVar. If no extension is registered, creation shows a placeholder label and
 * icon, and removal only logs a warning.
 */
package com.ralletor.ptoolset.core.configgraph;

import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.core.plugin.extensionhooks.GraphSupportedDevices_ExtensionHook;
import com.ralletor.toolset.plugin.Extension;

public class ProjectorGraphComponent extends AbstractGraphComponent {
    private static final long serialVersionUID = 990891934472102537L;

    public ProjectorGraphComponent(AbstractDeviceDataObject device) throws Exception {
        super(device);
    }

    @Override
    public String getComponentID() {
        AbstractDeviceDataObject device = this.getDataObject();

        StringBuilder sb = new StringBuilder();
        sb.append("DeviceDataObject::");
        sb.append("type=");
        sb.append(device.getType());
        sb.append(",name=");
        sb.append(device.getName());

        CommunicationDataObject commDao = device.getCommunicationDAO();

        if (commDao != null) {
            sb.append(",commtype=");
            sb.append(commDao.getType());
            sb.append(",address=");
            sb.append(commDao.getAddress());

            // Ethernet is checked before serial. If the communication object is neither, only the
            // communication type and address go into the key.
            if (commDao.isEthernetComm()) {
                sb.append(",eth.address=");
                sb.append(commDao.getEthernetAddress());
                sb.append(",eth.port=");
                sb.append(commDao.getEthernetPort());
            } else if (commDao.isSerialComm()) {
                sb.append(",serial.port=");
                sb.append(commDao.getSerialPort());
            }
        } else {
            // With no communication object, the key ends with the suffix "&commtype=none" after
            // the name part.
            sb.append("&commtype=none");
        }

        return (sb.toString());
    }

    @Override
    protected void onComponentCreated() throws Exception {
        AbstractDeviceDataObject device = getDataObject();
        GraphSupportedDevices_ExtensionHook hook = ToolsetCoreModule.getGraphSupportedDevices_ExtensionHook();

        Extension ext = hook.getExtensionForDeviceID(device.getType());

        if (ext != null) {
            // Both values are set on the hook before process() is called so the handler can read
            // them from the hook. Changing this order would leave the handler with values from an
            // earlier call.
            EnvVar.setDevice(hook, device);
            EnvVar.setGraphComponent(hook, this);

            // The event name "component.created" tells the extension's handler which lifecycle
            // step is running.
            ext.getHandler().process(ext, hook, "component.created");

        } else {
            // Fallback for a device type with no extension: the node stays in the graph with a
            // label that shows the unknown type and a generic icon.
            String label = "Unsupported projector (" + device.getType() + ")";

            setLabel(label);
            setImageIconPath("/images/general/unknown_device.gif");

            getLogger().warning("No extension found for projector with device.id='" + device.getType() + "' (" + device.getClass().getName() + ")");
        }
    }

    @Override
    public void onComponentRemovedFromGraph() throws Exception {
        AbstractDeviceDataObject device = this.getDataObject();
        GraphSupportedDevices_ExtensionHook hook = ToolsetCoreModule.getGraphSupportedDevices_ExtensionHook();

        Extension ext = hook.getExtensionForDeviceID(device.getType());

        if (ext != null) {
            EnvVar.setDevice(hook, device);
            EnvVar.setGraphComponent(hook, this);

            // Same handoff as on creation, with the event name "component.removed".
            ext.getHandler().process(ext, hook, "component.removed");
        } else {
            // No visual fallback here because the component is leaving the graph; only a warning
            // is logged.
            getLogger().warning("No extension found for device with device.id='" + device.getType() + "' (" + device.getClass().getName() + ")");
        }
    }
}
