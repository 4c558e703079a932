/*
 * Supplies image processor data objects to the device factory hook under a fixed id, matched to
 * the image processor tag name.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.DeviceDAOFactoryExtensionHook;

public class ImageProcessorDAOFactory extends DeviceDAOFactoryExtensionHook {
	private static final String HOOK_ID = "ptoolsetcore.dao.factory.imageprocessors";
	
	public ImageProcessorDAOFactory() {
		super(HOOK_ID);
	}

	/**
	 * Passes the device type to the package-private constructor, which sets it as the new object's
	 * type.
	 */
	protected AbstractDeviceDataObject createDefaultInstance(String deviceType) {
		return new ImageProcessorDataObject(deviceType);
	}

	@Override
	public String getSupportedTagname() {
		return ImageProcessorDataObject.TAGNAME;
	}
	


}
