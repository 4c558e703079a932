// Stand-in for the Toolset host's GraphSupportedDevices_ExtensionHook (com.ralletor.toolset.core.plugin.extensionhooks).
package com.ralletor.toolset.core.plugin.extensionhooks;

/**
 * Hook on which device plug-ins declare the device types the configuration graph supports. Its extension is invoked
 * with reason "component.created" or "component.removed" and the device and graph component in {@link EnvVar}.
 */
public class GraphSupportedDevices_ExtensionHook extends DeviceIDBasedExtensionHook
{
	/** The hook ID. */
	public static final String HOOK_ID = "toolsetcore.graph.supported.devices";

	/**
	 * Creates the hook and registers it.
	 */
	public GraphSupportedDevices_ExtensionHook()
	{
		super(HOOK_ID);
	}
}
