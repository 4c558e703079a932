// Stand-in for the Toolset host's ToolsetCoreImages (com.ralletor.toolset.core): classpath paths of the core images.
package com.ralletor.toolset.core;

/**
 * Classpath paths of the images of the Toolset core; the projection images (ProjectionCoreImages) extend it.
 */
public interface ToolsetCoreImages
{
	/** Folder of the general images. */
	String GENERAL_ICONS_PATH = "/images/general/";

	/** Icon of a device no plug-in supports. */
	String UNKNOWN_DEVICE = GENERAL_ICONS_PATH + "unknown_device.gif";
}
