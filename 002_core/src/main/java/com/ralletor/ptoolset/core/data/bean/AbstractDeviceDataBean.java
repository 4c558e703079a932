/*
 * Abstract data bean that exposes a configuration's devices twice: as generic device data objects
 * and as connectable devices. Subclasses supply both lists.
 */
package com.ralletor.ptoolset.core.data.bean;

import com.ralletor.toolset.core.data.DataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.ConnectableDevice;

import java.util.List;

public abstract class AbstractDeviceDataBean implements DataBean {
    public abstract List<AbstractDeviceDataObject> getDevices();

    public abstract List<ConnectableDevice> getConnectableDevices();
}
