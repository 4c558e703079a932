/*
 * Routes one projector-related data object to the read or write steps that match a level string,
 * and hands the device traffic to per-area read/writers. doApply finds which of the supported data
 * object types the applied object is, then takes one of three paths: a decorator refresh, a read
 * when the level contains "dao.refresh", or otherwise a write. Read/writers are created lazily by
 * their getters and kept in fields, so one instance of each serves all calls on this applicator.
 * Subclasses supply the input identifier map that the input reads and writes use to translate slot
 * types and modes.
 */
package com.ralletor.ptoolset.core.applicator;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractDiagnosticsDataObject;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorLensDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorNetworkSettingsDataObject;
import com.ralletor.ptoolset.core.data.dao.WarpingDataObject;
import com.ralletor.ptoolset.core.data.dao.diag.DiagnosticsErrorMessagesDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.readwriter.AlignmentReadWriter;
import com.ralletor.ptoolset.core.readwriter.InputIdentifierMap;
import com.ralletor.ptoolset.core.readwriter.InputReadWriter;
import com.ralletor.ptoolset.core.readwriter.LampReadWriter;
import com.ralletor.ptoolset.core.readwriter.LensReadWriter;
import com.ralletor.ptoolset.core.readwriter.ProjectorNetworkReadWriter;
import com.ralletor.ptoolset.core.readwriter.ProjectorProfileReadWriter;
import com.ralletor.ptoolset.core.readwriter.ProjectorReadWriter;
import com.ralletor.ptoolset.core.readwriter.ReadWriterUtils;
import com.ralletor.ptoolset.core.readwriter.WarpingReadWriter;
import com.ralletor.toolset.core.apply.AbstractApplicator;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.dao.DisplayOptionDataObject;
import com.ralletor.toolset.core.data.dao.NetworkSettingsDataObject;
import com.ralletor.util.Assert;

import java.util.List;

public abstract class AbstractProjectorApplicator extends AbstractApplicator {

	/**
	 * Each read/writer field stays null until its getter first runs; code here always goes through
	 * the getters so that a missing instance is created on demand.
	 */
	protected ProjectorReadWriter projectorReadWriter;
	protected LampReadWriter lampReadWriter;
	protected AlignmentReadWriter alignmentReadWriter;
	protected InputReadWriter inputReadWriter;
	protected ProjectorProfileReadWriter projectorProfileReadWriter;
	protected ProjectorNetworkReadWriter networkReadWriter;
	protected LensReadWriter lensReadWriter;
	protected WarpingReadWriter warpingReadWriter;
	
	
	/**
	 *  the identifierMap is defined in the subclasses.
	 *  
	 * @return the identifierMap used for the inputs
	 */
	protected abstract InputIdentifierMap createInputIdentifierMap();
	
	/**
	 * Returns the data object it worked on, or null when the object is of no handled type, or is a
	 * diagnostics object with a level that has no "dao.refresh"; connection failures are rethrown
	 * as ApplyException.
	 */
	@Override
	protected Object doApply(String level) throws ApplyException {

		// Exactly one of these locals is set below; the rest stay null, and the null checks
		// further down choose the branch.
		AbstractProjectorDataObject projector = null;
		ProjectorInputDataObject input = null;
		ProjectorLensDataObject lens = null;
		LampConfigurationDataObject lampConfig = null;
		LampDataObject lamp = null;
		ProjectorDirectoryProfileDataObject profile = null;
		NetworkSettingsDataObject network = null;
		AbstractDiagnosticsDataObject diagnostics = null;
		ProjectorAlignmentDataObject alignment = null;
		WarpingDataObject warping = null;

		// The instanceof chain is ordered, so an object that matches several of these types is
		// treated as the first one matched.
		if (getDataObject() instanceof AbstractProjectorDataObject) {
			projector = (AbstractProjectorDataObject) getDataObject();
		}
		else if (getDataObject() instanceof ProjectorInputDataObject) {
			input = (ProjectorInputDataObject) getDataObject();
		}
		else if (getDataObject() instanceof ProjectorLensDataObject) {
			lens = (ProjectorLensDataObject) getDataObject();
		}
		else if (getDataObject() instanceof LampConfigurationDataObject) {
			lampConfig = (LampConfigurationDataObject) getDataObject();
		}
		else if (getDataObject() instanceof LampDataObject) {
			lamp = (LampDataObject) getDataObject();
		}
		else if (getDataObject() instanceof ProjectorDirectoryProfileDataObject) {
			profile = (ProjectorDirectoryProfileDataObject) getDataObject();
		}
		else if (getDataObject() instanceof NetworkSettingsDataObject) {
			network = (NetworkSettingsDataObject) getDataObject();
		}
		else if (getDataObject() instanceof ProjectorAlignmentDataObject) {
			alignment = (ProjectorAlignmentDataObject) getDataObject();
		}
		else if (getDataObject() instanceof AbstractDiagnosticsDataObject) {
			diagnostics = (AbstractDiagnosticsDataObject) getDataObject();
		}
		else if (getDataObject() instanceof WarpingDataObject) {
			warping = (WarpingDataObject) getDataObject();
		}
		
		// This test must come before the generic refresh test, because "dao.refresh.decorator"
		// also contains "dao.refresh"; for a non-projector object it returns null without reading
		// anything.
		if (level.equals("dao.refresh.decorator")) {
			//update decorator data and return
			if (projector != null) {
				try {
					refreshDecoratorData(projector);
				} catch (ConnectionException e) {
					getLogger().error("Failed to refresh decorator data: " + e.getMessage());
					throw new ApplyException(e.getMessage(),e);
				}
			}
			return projector;
		}
		// Partial refresh levels such as "dao.refresh.xyz" also land here; for a projector they
		// read only the projector settings, and the exact level "dao.refresh" adds inputs, lens,
		// network, alignment, lamps and warping.
		if (level.contains("dao.refresh")) {
			try {
				if (projector != null) {
					readProjectorSettings(projector, level);
					if (level.equals("dao.refresh")) {
						readInputData(projector);
						readLensSettings(projector.getLensDAO(), level);
						readNetworkSettings(projector.getNetworkDAO(), level);
						readAlignmentSettings(projector.getAlignmentDAO(), level);
						
						// Lamp reading happens inside its own try, so any failure there is logged
						// at debug level and the rest of the refresh still completes.
						if (projector.getLampConfigurationDAO() != null) {
							try {
								readLampConfigurationSettings(projector.getLampConfigurationDAO(), level);
								for (LampDataObject thisLamp : projector.getLampConfigurationDAO().getLamps()) {
									readLampSettings(thisLamp, level);
								}
							} catch(Exception e) {
								//errors while reading the lamp settings are not propagated
								getLogger().debug("Ignored message: (Error not propagated) " + e.getMessage());
							}
						} else {
							getLogger().warning("Projector dao '" + projector.getName() + "' has no lamp configuration dataobject!");
						}
						// Warping is not held on the projector directly; it is taken from the
						// alignment object, so without an alignment object warping is not
						// refreshed.
						if (projector.getAlignmentDAO() != null) {
							WarpingDataObject warpingDAO = ((ProjectorAlignmentDataObject)projector.getAlignmentDAO()).getWarpingDataObject();
							readWarpingSettings(warpingDAO,level);
						}
					}
					return projector;
				}
				else if (lampConfig != null) {
					readLampConfigurationSettings(lampConfig, level);
					return lampConfig;
				}
				else if (lamp != null) {
					readLampSettings(lamp, level);
					return lamp;
				}
				else if (input != null) {
					readInputSettings(input, level);
					return input;
				}
				else if (lens != null) {
					readLensSettings(lens, level);
					return lens;
				}
				else if (profile != null) {
					readProfile(profile);
					return profile;
				}
				else if (network != null) {
					readNetworkSettings(network,level);
					return network;
				}
				else if (diagnostics != null) {
					readDiagnostics(diagnostics, level);
					readErrorMessages(diagnostics);
					return diagnostics;
				}
				else if (alignment != null) {
					readAlignmentSettings(alignment,level);
					return alignment;
				}
				else if (warping != null) {
					readWarpingSettings(warping,level);
					return warping;
				}
			} catch (ConnectionException e) {
				getLogger().debug("Propagating Error: " + e.getMessage());
				throw new ApplyException("Connection error: " + e.getMessage(), e);
			}

		}

		
		// Every level without "dao.refresh" is a write; the branch order here differs from the
		// read chain, but only one local is non-null, so the result is the same.
		try {

			
			if (projector != null) {
				applyProjectorSettings(projector, level);
				return projector;
			}
			else if (input != null) {
				applyInputSettings(input, level);
				return input;
			}
			else if (lens != null) {
				applyLensSettings(lens, level);
				return lens;
			}
			else if (lampConfig != null) {
				applyLampConfigurationSettings(lampConfig, level);
				return lampConfig;
			}
			else if (lamp != null) {
				applyLampSettings(lamp, level);
				return lamp;
			} else if (network != null) {
				applyNetworkSettings(network,level);
				return network;
			}
			else if (alignment != null) {
				applyAlignmentSettings(alignment,level);
				return alignment;
			}
			else if (profile != null) {
				applyProfile(profile);
				return profile;
			} else if (warping != null) {
				applyWarpingSettings(warping,level);
				return warping;
			}
			// diagnostics are not applied
		} catch (ConnectionException e) {
			throw new ApplyException("Connection error: " + e.getMessage(), e);
		}

		// Reached for diagnostics objects on a write level and for objects of no handled type.
		return null;
	}

	/**
	 * Hook for subclasses to assign values to the specialized dao's; does nothing here.
	 */
	protected void assignValues(String level) {
	}
	/**
	 * Reports whether doApply should be asked for this level; for any data object type not tested
	 * below, for example lens or warping objects, the result is false.
	 */
	public boolean isLevelSupported(String level) {

		boolean isSupported = false;
		// Inputs are tested before projectors; besides refresh and "all", the input read/writer
		// decides whether other levels are supported.
		if (getDataObject() instanceof ProjectorInputDataObject) {
			isSupported = (level.contains("dao.refresh")
				|| level.equals("all")
				|| getInputReadWriter().isLevelSupported(level));
		}
		else if(getDataObject() instanceof AbstractProjectorDataObject) {
			isSupported = (level.contains("dao.refresh")
					|| level.equals("all")
					|| level.equals("dao.refresh.decorator")
					|| getProjectorReadWriter().isLevelSupported(level));
		}
		else if (getDataObject() instanceof ProjectorDirectoryProfileDataObject) {
			// Profiles accept only the exact full-refresh level, not partial refresh levels.
			isSupported = level.equals("dao.refresh");
		}
		else if (getDataObject() instanceof NetworkSettingsDataObject) {
			isSupported = (level.contains("dao.refresh") || level.equals("all"));
		}
		else if (getDataObject() instanceof LampConfigurationDataObject) {
			isSupported = (level.contains("dao.refresh") 
					|| level.equals("all")
					|| getLampReadWriter().isLevelSupported(level));
		}
		else if (getDataObject() instanceof LampDataObject) {
			isSupported = (level.contains("dao.refresh") 
					|| level.equals("all")
					|| getLampReadWriter().isLevelSupported(level));
		}
		else if (getDataObject() instanceof ProjectorAlignmentDataObject) {
			isSupported = (level.contains("dao.refresh") || level.equals("all")
					|| getAlignmentReadWriter().isLevelSupported(level));
		}
		else if (getDataObject() instanceof AbstractDiagnosticsDataObject) {
			// Diagnostics can only be read, which matches doApply writing nothing for them.
			isSupported = (level.contains("dao.refresh") );
		}
		
		return isSupported;
	}

	
	public void readProjectorSettings(AbstractProjectorDataObject projector, String level)
	throws ConnectionException, ApplyException {
		getProjectorReadWriter().readSettings(projector, level);
	}
	
	public void readAlignmentSettings(ProjectorAlignmentDataObject dao, String level)
	throws ConnectionException, ApplyException {
		getAlignmentReadWriter().readSettings(dao, level);
	}
	
	public void readLampConfigurationSettings(LampConfigurationDataObject dao, String level)
	throws ConnectionException, ApplyException {
		getLampReadWriter().readLampConfigSettings(dao, level);
	}
	
	public void readLampSettings(LampDataObject dao, String level)
	throws ConnectionException, ApplyException {
		getLampReadWriter().readLampSettings(dao, level);
	}	 
	
	public void readWarpingSettings(WarpingDataObject dao,String level)
	throws ConnectionException, ApplyException {
		getWarpingReadWriter().readWarpingSettings(dao,level);
	}
	
	/**
	 * A null network object is skipped silently; an object of another network type is logged as an
	 * error and not read, with no exception thrown.
	 */
	public void readNetworkSettings(NetworkSettingsDataObject network, String level)
	throws ConnectionException, ApplyException {
		if (network instanceof ProjectorNetworkSettingsDataObject) {
			getNetworkReadWriter().readSettings((ProjectorNetworkSettingsDataObject) network);
		} else if (network != null) {
			getLogger().error("The networkDAO is not of type ProjectorNetworkSettingsDataObject, but: '" + network.getClass() + "'");
		}
	}
	
	/**
	 * The projector-wide active files and slot data are read before the per-input loop, so each
	 * input already has its slot data when its availability and settings are read.
	 */
	public void readInputData(AbstractProjectorDataObject projector) throws ConnectionException, ApplyException {
		getInputReadWriter().readActiveFiles(projector);
		getInputReadWriter().readInputSlotData(projector, createInputIdentifierMap());

		for (ProjectorInputDataObject in : projector.getAllInputs()) {
			getInputReadWriter().readInputSettingsAvailability(in);
			getInputReadWriter().readInputSettings(in, true);
		}
	}
	
	/**
	 * Branches are tested in order with contains, so the first level fragment that matches wins;
	 * an empty level is treated the same as a full refresh.
	 */
	public void readInputSettings(ProjectorInputDataObject input, String level)
	throws ConnectionException, ApplyException {
		if (level.equals("dao.refresh") || level.length() == 0) {
			// The slot data is read before the active file and the settings, matching the order
			// readInputData uses for a whole projector.
			getInputReadWriter().readInputSlotData(input, createInputIdentifierMap());
			getInputReadWriter().readActiveFile(input);
			getInputReadWriter().readInputSettingsAvailability(input);
			getInputReadWriter().readInputSettings(input, true);
		}
		else if (level.contains("input.general.data")) {
			getInputReadWriter().readInputSlotData(input, createInputIdentifierMap());
			getInputReadWriter().readActiveFile(input);
		} 
		else if (level.contains("input.active.file")) {
			getInputReadWriter().readActiveFile(input);
		} 
		else if (level.contains("input.mode")) {
			getInputReadWriter().readInputMode(input, createInputIdentifierMap());
		}
		else if (level.contains("input.type")) {
			getInputReadWriter().readInputSlotData(input, createInputIdentifierMap());
		}
		else if (level.contains("color.temp.general") 
					|| level.contains("color.temp.mode")
					|| level.contains("color.temp.value.blue")
					|| level.contains("color.temp.value.red")) {
			getInputReadWriter().readColorTempData(input,level);
		}
		else if (level.contains("input.balance.black.blue") 
				|| level.contains("input.balance.black.green") 
				|| level.contains("input.balance.black.red") 
				|| level.contains("input.balance.white.blue") 
				|| level.contains("input.balance.white.green") 
				|| level.contains("input.balance.white.red")) {
			getInputReadWriter().readInputBalanceData(input, level);
		} else if (level.contains("input.aspectratio.name") 
				|| level.contains("input.aspectratio.x")
				|| level.contains("input.aspectratio.y")) {
			getInputReadWriter().readInputAspectRatio(input, level);
		}
	}
		
	
	/**
	 * Fetches the status block from index 0 up to the object's maximum in one read and stores it
	 * only when the reply holds at least that many values; a shorter or null reply leaves the
	 * stored data unchanged.
	 */
	public void readDiagnostics(AbstractDiagnosticsDataObject diagDao, String level)
	throws ConnectionException, ApplyException {
		AbstractProjectorDataObject projector = diagDao.getProjector();
		// Fails at once when the diagnostics object has no owning projector, since both the
		// connector and the device address come from it.
		Assert.assertTrue(projector != null, "projector dao is null");
		Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
		int projAddress = projector.getAddress();
		try {
			int start = 0;
			int end = diagDao.getMaxDiagnosticsData();

			int[] commandBytes = Barco_LCDDLP_Constants.CMD_DIAGNOSTICS_READ_STATUS;
			// The start and end indices are sent as the request data; for a maximum of 40 the
			// payload is {0, 40}, and the reply must then hold at least 40 values.
			int[] dataBytes = { (byte)start, (byte)end };
			int[] statusData = connector.readData(projAddress, commandBytes, dataBytes);
			if ((statusData != null) && (statusData.length >= (end - start))) {
				diagDao.setDiagnosticsData(statusData, start, end);
			}
		} catch(ConnectionException e) {
			getLogger().error("Error reading diagnostics data: " + e.getMessage(), e);
			throw e;
		}
	}


	/**
	 * Decodes the device reply as zero-terminated character strings and refills the error list of
	 * the diagnostics object with them.
	 */
	public void readErrorMessages(AbstractDiagnosticsDataObject diagDao)
	throws ConnectionException, ApplyException {
		AbstractProjectorDataObject projector = diagDao.getProjector();
		Assert.assertTrue(projector != null, "projector dao is null");
		DiagnosticsErrorMessagesDataObject errDao = diagDao.getErrorMessagesDAO();
		// A diagnostics object without an error-messages object is left alone, and the device is
		// not queried.
		if (errDao == null) {
			return;
		}
		Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
		int projAddress = projector.getAddress();
		try {
			int[] commandBytes = Barco_LCDDLP_Constants.CMD_DIAGNOSTICS_READ_ERRORS;
			int[] statusData = connector.readData(projAddress, commandBytes);
			// The old list is cleared only when the reply is non-empty, so a null or empty reply
			// keeps the messages from the last read.
			if ((statusData != null) && (statusData.length > 0)) {
				errDao.clearList();
				StringBuilder sb = new StringBuilder();
				// Example: the reply {'A','B',0,'-',0,0,'C'} adds only "AB"; "-" and the empty
				// string are skipped, and "C" has no terminating zero after it, so it is never
				// added.
				for(int i=0; i < statusData.length; i++) {
					if (statusData[i] == 0) {
						// end of message;
						String msg = sb.toString();
						// don't register '-' as an error
						if ((msg.length() > 0) && (!msg.equals("-"))) {
							errDao.addListItem(msg);
						}
						// start a new message
						sb = new StringBuilder();
					} else {
						// add character to message
						sb.append((char)statusData[i]);
					}
				}
			}
		} catch(ConnectionException e) {
			getLogger().error("Error reading error messages: " + e.getMessage(), e);
			throw e;
		}
	}
	
	public void readHistory(AbstractDiagnosticsDataObject dao)
	throws ConnectionException, ApplyException {
		getLogger().error("BaseProjectorApplicator.readHistory() called but not implemented!", new Exception("DEBUG STACKTRACE"));
	}

	public void readProfile(ProjectorDirectoryProfileDataObject profile)
	throws ConnectionException, ApplyException {
		List<String> lst = getProjectorProfileReadWriter().getProfile(profile);
		profile.setProfileList(lst);
	}
	
	protected void applyProjectorSettings(AbstractProjectorDataObject projector, String level)
	throws ConnectionException, ApplyException {
		getProjectorReadWriter().writeSettings(projector, level);
	}
	
	protected void applyInputSettings(ProjectorInputDataObject inputDAO, String level)
	throws ConnectionException, ApplyException {
		// The connector comes from the input's projector, so the input must be attached to a
		// projector before any write.
		Abstract_Barco_LCDDLP_Connector connector = inputDAO.getProjector().getLCDDLPConnector();
		// Matches any level that contains "all", but input.mode only as an exact match; input
		// types for which the map reports no modes cause no write.
		if (level.contains("all") || level.equals("input.mode")) {
			InputIdentifierMap map = createInputIdentifierMap();
			int nrModes = map.getNrModesForInput(inputDAO.getType());
			if (nrModes > 0) {
				try {
					// set input mode
					int projAddress = inputDAO.getProjector().getAddress();
					// first get relevant window id
					int windowNumber = 0;
					boolean windowfound = false;
					// The mode command is addressed to a layout window, so the first layout item
					// whose slot number equals the input's slot supplies the window ID; if none
					// matches, nothing is written and no error is raised.
					for (LayoutItem window : inputDAO.getProjector().getLayoutDataObject().getItems()){
						if ( window.getSlotNumber() == inputDAO.getSlotNumber() ) {
							windowNumber = window.getID();
							windowfound = true;
							break;
						}
					}
	
					if ( windowfound ) {
						// The payload is the slot number followed by the numeric mode ID that the
						// identifier map gives for the input's type and mode text.
						int[] data = new int[2];
						data[0] = inputDAO.getSlotNumber();
						data[1] = map.getModeIDFromString(inputDAO.getType(), inputDAO.getMode());
	
						connector.writeData(projAddress, ReadWriterUtils.prependLayoutWindowPrefix(windowNumber, Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_INPUT), data);
					}

				} catch(ConnectionException e) {
					getLogger().error("Failed to write projector input slot mode data: " + e.getMessage(), e);
					throw e;
				}
			} 
		} 
		else if (level.contains("color.temp.general") 
				|| level.contains("color.temp.mode")
				|| level.contains("color.temp.value.blue")
				|| level.contains("color.temp.value.red")) {
			getInputReadWriter().writeColorTempData(inputDAO, level);		
		}
		else if (level.contains("input.balance.black.blue") 
				|| level.contains("input.balance.black.green") 
				|| level.contains("input.balance.black.red") 
				|| level.contains("input.balance.white.blue") 
				|| level.contains("input.balance.white.green") 
				|| level.contains("input.balance.white.red")) {
			getInputReadWriter().writeInputBalanceData(inputDAO, level);
		} else if (level.contains("input.aspectratio.name") 
				|| level.contains("input.aspectratio.x")
				|| level.contains("input.aspectratio.y")) {
			getInputReadWriter().writeInputAspectRatio(inputDAO, level);
		} else {
			// Any level not matched above is passed on to the general input setting write, with
			// the identifier map.
			getInputReadWriter().writeInputSetting(inputDAO, level, createInputIdentifierMap(), false);
		}
	}
	
	protected void applyLampConfigurationSettings(LampConfigurationDataObject dao, String level)
	throws ConnectionException, ApplyException {
		getLampReadWriter().writeLampConfigSettings(dao, level);
	}
	
	protected void applyLampSettings(LampDataObject dao, String level)
	throws ConnectionException, ApplyException {
		getLampReadWriter().writeLampSettings(dao, level);
	}
	
	protected void applyNetworkSettings(NetworkSettingsDataObject network, String level)
	throws ConnectionException, ApplyException {
		getNetworkReadWriter().writeSettings((ProjectorNetworkSettingsDataObject) network);
	}
	
	protected void applyAlignmentSettings(ProjectorAlignmentDataObject dao, String level)
	throws ConnectionException, ApplyException {
		getAlignmentReadWriter().writeSettings(dao, level);
	}
	
	protected void applyProfile(ProjectorDirectoryProfileDataObject profile) 
	throws ConnectionException, ApplyException {
		List<String> lst = getProjectorProfileReadWriter().getProfile(profile);
		profile.setProfileList(lst);
	}

	protected void applyWarpingSettings(WarpingDataObject dao,String level) 
	throws ConnectionException, ApplyException{
		getWarpingReadWriter().writeSettings(dao, level);
	}
	
	protected void readLensSettings(ProjectorLensDataObject dao, String level) 
	throws ConnectionException, ApplyException {
		//do nothing.
	}
	
	protected void applyLensSettings(ProjectorLensDataObject dao, String level) 
	throws ConnectionException, ApplyException {
		getLensReadWriter().writeSettings(dao, level);
	}
	
	/**
	 * Combines the first four values as one big-endian 32-bit number, keeping only the low 8 bits
	 * of each; {0x00,0x01,0x02,0x03} gives 0x00010203 = 66051, and a first value of 0x80 or higher
	 * gives a negative result; the array needs at least four elements.
	 */
	protected int getDataAsInt(int[] data) {
		int result = ((data[0] & 0x0FF) << 24) +
				((data[1] & 0x0FF) << 16) +
				((data[2] & 0x0FF) << 8) +
				(data[3] & 0x0FF);
		
		return result;
	}

	/**
	 * reads the decorator data (active file, shutter state, lamp power)
	 */
	protected void refreshDecoratorData(AbstractProjectorDataObject projector) throws ConnectionException, ApplyException {
		// With no device connection nothing is read and no exception is raised, so the decorator
		// keeps its last values.
		if (projector.isDeviceConnectionOK()) {
			getLogger().debug("Refresh decorator for " + projector);
			DisplayOptionDataObject options = projector.getDisplayOptions();

			// The standby check is done before the shutter and lamp-power reads, and those reads
			// use narrow levels so that only the fields the decorator shows are fetched.
			if (options.getDisplayLampPower()) {
				projector.checkDeviceInStandby(); 
				readProjectorSettings(projector, "shutter");
				readLampConfigurationSettings(projector.getLampConfigurationDAO(), "lamp.power.on");

			}
			
			if (options.getDisplayActiveFiles()) {
				// Each input gets its slot data before its active file, the same order the full
				// input refresh uses.
				for (ProjectorInputDataObject input : projector.getAllInputs()) {
					getInputReadWriter().readInputSlotData(input, createInputIdentifierMap());
					getInputReadWriter().readActiveFile(input);
				}
			}
		}
		else {
			getLogger().debug("Refresh decorator, no connection, not refreshing for " + projector);
		}
	}

	/**
	 * Each getter creates its read/writer on first use and returns the same instance on later
	 * calls; the creation is not synchronized.
	 */
	protected ProjectorReadWriter getProjectorReadWriter() {
		if (projectorReadWriter == null) {
			projectorReadWriter = new ProjectorReadWriter();
		}
		return projectorReadWriter;
	}
	protected LampReadWriter getLampReadWriter() {
		if (lampReadWriter == null) {
			lampReadWriter = new LampReadWriter();
		}
		return lampReadWriter;
	}

	protected WarpingReadWriter getWarpingReadWriter() {
		if (warpingReadWriter == null) {
			warpingReadWriter = new WarpingReadWriter();
		}
		return warpingReadWriter;
	}

	protected LensReadWriter getLensReadWriter() {
		if (lensReadWriter == null) {
			lensReadWriter = new LensReadWriter();
		}
		return lensReadWriter;
	}
	
	protected InputReadWriter getInputReadWriter() {
		if (inputReadWriter == null) {
			inputReadWriter = new InputReadWriter();
		}
		return inputReadWriter;
	}
	
	protected ProjectorNetworkReadWriter getNetworkReadWriter() {
		if (networkReadWriter == null) {
			networkReadWriter = new ProjectorNetworkReadWriter();
		}
		return networkReadWriter;
	}	
	
	protected AlignmentReadWriter getAlignmentReadWriter() {
		if (alignmentReadWriter == null) {
			alignmentReadWriter = new AlignmentReadWriter();
		}
		return alignmentReadWriter;
	}

	protected ProjectorProfileReadWriter getProjectorProfileReadWriter() {
		if (projectorProfileReadWriter == null) {
			projectorProfileReadWriter = new ProjectorProfileReadWriter();
		}
		return projectorProfileReadWriter;
	}
	
	/**
	 * Replaces the warping read/writer used by later reads and writes; passing null makes the next
	 * getter call create a new default one.
	 */
	protected void setWarpingReadWriter(WarpingReadWriter warpingReadWriter) {
		this.warpingReadWriter = warpingReadWriter;
	}
}
