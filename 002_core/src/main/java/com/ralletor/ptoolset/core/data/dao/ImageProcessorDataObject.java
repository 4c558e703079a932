/*
 * Holds an image processor device under a fixed tag name, reporting no standby mode and accepting
 * every type; the factory builds it through the package-private constructor with a device type.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

/**
 * <p>Dataholder for the imageprocessor</p>
 *
 *
 */
public class ImageProcessorDataObject extends AbstractDeviceDataObject  {

	/**
	 * Serializable class variable
	 */
	private static final long serialVersionUID = 3401696893663699013L;
	public static final String TAGNAME = "imageprocessor";

	/**
	 * Default Constructor
	 */
	public ImageProcessorDataObject(){
		super(TAGNAME);
	}
	
	ImageProcessorDataObject(final String iPdataObjectType) {
		super(TAGNAME);
		// A ValidationException from setType is caught and dropped, so a rejected type does not
		// stop construction.
		try {
			setType(iPdataObjectType);
		} catch (ValidationException e) {
		}
	}

	public boolean checkDeviceInStandby() throws ConnectionException{
		//no standby mode supported for imageprocessor
		return false;
	}

	public boolean isTypeSupported(String type){
		return true;
	}
	
}
