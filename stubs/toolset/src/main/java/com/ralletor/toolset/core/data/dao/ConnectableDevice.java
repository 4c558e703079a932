// Stand-in for the Toolset host's ConnectableDevice (com.ralletor.toolset.core.data.dao): the type of devices one can connect to.
package com.ralletor.toolset.core.data.dao;

/**
 * A device the program can connect to (every AbstractDeviceDataObject is one); used as the element type of
 * the device lists of data beans.
 */
public interface ConnectableDevice
{
}
