package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.ProjectorNetworkSettingsDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.comm.CommandNACKException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

/**
 * The read/write class for the projector's network configuration.
 *
 */
public class ProjectorNetworkReadWriter extends AbstractProjectorBasedReadWriter {

	
	/**
	 * Default constructor.
	 */
	public ProjectorNetworkReadWriter() {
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
		// Every level is accepted. Both read and write ignore the level and dispatch on the data
		// object's type alone.
		return true;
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
		// Only ProjectorNetworkSettingsDataObject is handled. Any other type raises
		// ExtensionInvokeException naming the class.
		if (dao instanceof ProjectorNetworkSettingsDataObject){
			readSettings((ProjectorNetworkSettingsDataObject) dao);
		} else {
			throw new ExtensionInvokeException("Unsupported dao ("+dao.getClass().getName()+")");
		}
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
		if (dao instanceof ProjectorNetworkSettingsDataObject) {
			writeSettings((ProjectorNetworkSettingsDataObject) dao);
		} else {
			throw new ExtensionInvokeException("Unsupported dao ("+dao.getClass().getName()+")");
		}
	}
	
	/**
	 * Is called to write the current network settings of the data object to the
	 * projector.
	 * 
	 * @param networkDAO
	 * 			  The network settings to write to the projector. 
	 * @throws ApplyException
	 * 			  Thrown if a problem occurs.
	 * @throws ConnectionException
	 * 			  Thrown if a problem with the communication occurs.
	 */
	public void writeSettings(ProjectorNetworkSettingsDataObject networkDAO)
		throws ApplyException, ConnectionException {
		
		// A null data object is ignored without contacting the projector.
		if(networkDAO==null)
			return;
		
		// Called outside the try block, so a ConnectionException from here reaches the caller as
		// is instead of being wrapped.
		Abstract_Barco_LCDDLP_Connector connector = getConnector(networkDAO.getProjector());
		Barco_LCDDLP_Command cmd = null;
		
		try {

			// The first value selects the mode: 1 for DHCP, 2 for ArtNet, 0 for fixed addressing.
			// DHCP wins when both flags are set, and only fixed mode sends addresses.
			int[] data = null;
			
			// network settings
			if (networkDAO.isDHCPEnabled()) {
				// DHCP 
				data = new int[1];
				data[0]=1;
			} else if (networkDAO.isArtNetEnabled()) {
				// ArtNet 
				data = new int[1];
				data[0]=2;
			} else {
				// fixed
				int offset = 1;
				// The fixed payload is 13 values: the mode, then IP address, subnet mask and
				// gateway, four values each, at offsets 1, 5 and 9. The offset ends at 13.
				data = new int[13];
				data[0]=0;
				
				ReadWriterUtils.copy(data, offset, ReadWriterUtils.convertIPtoData(networkDAO.getIPAddress()), 0); 
				offset+=4;
				ReadWriterUtils.copy(data, offset, ReadWriterUtils.convertIPtoData(networkDAO.getSubnetmask()), 0);
				offset+=4;
				ReadWriterUtils.copy(data, offset, ReadWriterUtils.convertIPtoData(networkDAO.getDefaultGateway()), 0);
				offset+=4;				
			}
			
			cmd = new Barco_LCDDLP_Command(networkDAO.getProjector().getAddress(), 
											getWriteCommand(),
											data);
			
			// The first byte of the reply must match the first ACK byte. No reply, or any other
			// header, raises ApplyException, which the general catch below rewraps with its
			// message.
			Barco_LCDDLP_Command answer = connector.sendAndReadCmd(cmd, false);
			if(answer==null || answer.getCommand()==null || answer.getCommand()[0]!=Barco_LCDDLP_Constants.CMD_ACK[0]) {
				throw new ApplyException("Write "+networkDAO.getDevice().getType()+" network settings return message header incorrect");
			}
			
			getLogger().info("Network settings applied: DHCP="+networkDAO.isDHCPEnabled()+ ", Artnet="+networkDAO.isArtNetEnabled()+", fixed="+networkDAO.getIPAddress());
		} 
		catch(CommandNACKException e) {
			logSettingWriteError(networkDAO.getDevice().getType() + " network settings" + ". Command not acknowledged!" , e);
			getLogger().error("Command that was sent: " + cmd.toString());
			throw new ApplyException("Failed to write "+networkDAO.getDevice().getType() + " network settings (command not acknowledged).");
		}
		catch (Exception e) {
			logSettingWriteError(networkDAO.getDevice().getType() + " network settings" , e);
			throw new ApplyException("Failed to write "+networkDAO.getDevice().getType() + " network settings (" +e.getMessage()+").");
		}
		
	}

	/**
	 * Is called to read the current network settings of the projector and
	 * to store them into the current data object. This method will use the
	 * {@link #getConnector(AbstractProjectorDataObject) } method to create
	 * a connection with the projector. If a problem occurs, this method throws
	 * an exception.
	 * 
	 * @param networkDAO
	 * 			  The network settings to read into.
	 * @throws ApplyException
	 * 			  Thrown if reading the network settings from the projector fails. Use getCause() for further information why this happened.
	 * @throws ConnectionException
	 * 			  Thrown if the communication has problems.
	 */
	public void readSettings(ProjectorNetworkSettingsDataObject networkDAO)
		throws ApplyException, ConnectionException {
	
		// A null data object is ignored without contacting the projector.
		if(networkDAO==null)
			return;
		
		Abstract_Barco_LCDDLP_Connector connector = getConnector(networkDAO.getProjector());
		
		try {
			// The reply must hold at least 13 values: the mode, then three 4-value addresses at
			// offsets 1, 5 and 9. Any mode other than 1 or 2 clears both flags, which means fixed
			// addressing.
			int[] returnData = connector.readData(networkDAO.getProjector().getAddress(), 
													getReadCommand());
		
			// check data
			if (returnData==null || returnData.length < 13) {
				throw new ApplyException("Read "+networkDAO.getDevice().getType() + " network settings answered with no or invalid data");
			}
			
			// network settings
			// DHCP used?
			networkDAO.setDHCPEnabled(returnData[0] == 1);
			// ArtNet used?
			networkDAO.setArtNetEnabled(returnData[0] == 2);
			// IP
			int offset = 1;
			networkDAO.setIPAddress(ReadWriterUtils.convertDatatoIP(returnData,offset));
			offset += 4;
			// subnet mask
			networkDAO.setSubnetmask(ReadWriterUtils.convertDatatoIP(returnData,offset));
			offset += 4;
			// default gateway
			networkDAO.setDefaultGateway(ReadWriterUtils.convertDatatoIP(returnData,offset));
			offset += 4;
			
			// check if MAC information in data
			if (returnData.length >= 19) {
				// MAC Address
				// just copy data
				int[] macAddress = new int[6];
				// The MAC address is optional: its six values are copied from offset 13 only when
				// the reply holds at least 19 values. Otherwise the data object's MAC is left
				// unchanged.
				ReadWriterUtils.copy(macAddress, 0, returnData, offset, 6);
				networkDAO.setMACAddress(macAddress);
			}
		} catch (ConnectionException e) {
			// Connection errors are logged and rethrown unchanged. Everything else, including the
			// short-reply ApplyException above, is logged and rewrapped with its message and
			// cause.
			logSettingReadError(networkDAO.getDevice().getType() + " network settings", e);
			throw e;
		} catch (Exception e) {
			logSettingReadError(networkDAO.getDevice().getType() + " network settings", e);
			throw new ApplyException(e.getMessage(), e);
		} 
	}
	
	/**
	 * Protected, so a subclass can supply other command codes while keeping the same payload
	 * layout.
	 */
	protected int[] getReadCommand() {
		return Barco_LCDDLP_Constants.CMD_READ_NETWORK_CONFIGURATION;
	}
	
	protected int[] getWriteCommand() {
		return Barco_LCDDLP_Constants.CMD_WRITE_NETWORK_CONFIGURATION;
	}
	
}
