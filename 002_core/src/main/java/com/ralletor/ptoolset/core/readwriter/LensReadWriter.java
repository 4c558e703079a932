package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.ProjectorLensDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

/**
 * The read/write class for the projector's lens settings.
 *
 */
public class LensReadWriter extends AbstractProjectorBasedReadWriter {

	/**
	 * Default constructor.
	 */
	public LensReadWriter() {
		// Holds no state of its own; everything comes from the base class.
		super();
	}

	/**
	 * Is called to determine if a certain level is supported.
	 * Called to determine if a certain level is supported. This method is
	 * implemented by all plug-ins that implement IApplyExtension. A plug-in can
	 * support multiple levels during reading/writing/copying data.
	 * 
	 * @param level
	 *            The level to check if it is supported.
	 * @return true if the level is supported, false otherwise.
	 */
	@Override
	public boolean isLevelSupported(String level) {
		// Every level is rejected. Both generic overrides and both lens-specific overloads have
		// empty bodies, so a call to any of them returns at once. It does not contact the
		// projector, does not change the data object and does not throw, even with a null dao or
		// level. A caller that skips the level check therefore gets neither an error nor data.
		return false;
	}
	
	/**
	 * Is called by the plug-in manager to read the current configuration values
	 * for this data object. After the manager has delegated the call to a plug-in,
	 * it modifies the data objects (DAO's) of the project. A GUI plug-in can then
	 * react to those changes and update the UI for of those DAO's accordingly.
	 * 
	 * @param dao
	 * 			  The data object (DAO) to read settings from.
	 * @param level
	 *            The level passed from the dispatcher into the plugin.
	 * @throws ExtensionInvokeException
	 * 			  Thrown if something else goes wrong that is not strictly connection or apply related.
	 * @throws ConnectionException
	 * 			  Thrown if a problem with the communication occurs.
	 * @throws ApplyException
	 * 			  Thrown if a problem with the processing. (IO, saving, reading, writing, etc.)
	 */
	@Override
	public void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException {
	}

	/**
	 * Is called by the plug-in manager to write the current configuration values
	 * of this data object. After the manager has delegated the call to a plug-in,
	 * it modifies the data objects (DAO's) of the project. A GUI plug-in can then
	 * react to those changes and update the UI for of those DAO's accordingly.
	 * 
	 * @param dao
	 * 			  The data object (DAO) to write settings from.
	 * @param level
	 *            The level passed from the dispatcher into the plugin.
	 * @throws ExtensionInvokeException
	 * 			  Thrown if something else goes wrong that is not strictly connection or apply related.
	 * @throws ConnectionException
	 * 			  Thrown if a problem with the communication occurs.
	 * @throws ApplyException
	 * 			  Thrown if a problem with pre- or post-processing. (IO, saving, reading, writing, etc.)
	 */
	@Override
	public void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException {
	}

	/**
	 * Is called to read from lens settings.
	 * 
	 * @param lensDAO
	 *            The lens settings to read into.
	 * @param level
	 *            The level passed from the dispatcher into the plugin. This can be used to have a single method for different levels of reading.
	 * @throws ConnectionException
	 * 			  Thrown if a problem with the communication occurs.
	 * @throws ApplyException
	 * 			  Thrown if a problem with pre- or post-processing. (IO, saving, reading, writing, etc.)
	 */
	public void readSettings(ProjectorLensDataObject lensDAO, String level) throws ConnectionException, ApplyException {
		
	}

	/**
	 * Is called to write lens settings.
	 * 
	 * @param lensDAO
	 *            The lens settings to write.
	 * @param level
	 *            The level passed from the dispatcher into the plugin.
	 * @throws ConnectionException
	 * 			  Thrown if a problem with the communication occurs.
	 * @throws ApplyException
	 * 			  Thrown if a problem with pre- or post-processing. (IO, saving, reading, writing, etc.)
	 */
	public void writeSettings(ProjectorLensDataObject lensDAO, String level) throws ConnectionException, ApplyException {
		
	}

}
