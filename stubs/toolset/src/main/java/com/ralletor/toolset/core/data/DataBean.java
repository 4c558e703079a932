// Stand-in for the Toolset host's DataBean (com.ralletor.toolset.core.data): the type of the views onto a configuration's data.
package com.ralletor.toolset.core.data;

/**
 * A view onto the data objects of a configuration (for example its devices and groups), made by the parts and the host.
 */
public interface DataBean
{
}
