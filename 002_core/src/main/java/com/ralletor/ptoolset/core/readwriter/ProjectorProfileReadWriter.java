package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.util.ArrayList;
import java.util.List;

/**
 * The read/write class for the projector's profile.
 *
 */
public class ProjectorProfileReadWriter extends AbstractProjectorBasedReadWriter {

	/**
	 * Default constructor.
	 */
	public ProjectorProfileReadWriter() {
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
		// Every level is accepted, yet the generic read and write always throw. Profile access
		// goes only through getProfile, writeProfile and readProfile.
		return true;
	}

	/**
	 * Is called by the plug-in manager to read the current configuration values
	 * for this data object. Not supported by this implementation.
	 * 
	 * @param dao
	 * 			  The data object (DAO) to read settings from.
	 * @param level
	 *            The level passed from the dispatcher into the plugin.
	 * @throws ExtensionInvokeException
	 * 			  Always thrown, as reading settings is not supported.
	 * @throws ApplyException
	 * 			  Thrown if a problem with the processing. (IO, saving, reading, writing, etc.)
	 */
	@Override
	public void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ApplyException {
		throw new ExtensionInvokeException("readSettings() not supported.");
	}

	/**
	 * Is called by the plug-in manager to write the current configuration values
	 * of this data object. Not supported by this implementation.
	 * 
	 * @param dao
	 * 			  The data object (DAO) to write settings from.
	 * @param level
	 *            The level passed from the dispatcher into the plugin.
	 * @throws ExtensionInvokeException
	 * 			  Always thrown, as writing settings is not supported.
	 * @throws ApplyException
	 * 			  Thrown if a problem with the processing. (IO, saving, reading, writing, etc.)
	 */
	@Override
	public void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ApplyException {
		throw new ExtensionInvokeException("writeSettings() not supported.");
	}
	
	/**
	 * Is called to request the profile from the projector and read its content.
	 * 
	 * @param directoryProfileDAO
	 * 			  The data object to read/write onto the projector. Is passed as parameter to easily identify the projector via getProjector().
	 * @return the retrieved profile, or null if no data object is given.
	 * @throws ApplyException
	 * 			  Thrown if a problem with the processing. (IO, saving, reading, writing, etc.)
	 */
	public List<String> getProfile(final ProjectorDirectoryProfileDataObject directoryProfileDAO)
		throws ApplyException{
		
		// A null data object returns null without contacting the projector. The request must be
		// acknowledged before anything is read; an unacknowledged request becomes an
		// ApplyException. Connection problems are wrapped with their cause, and an ApplyException
		// passes through unchanged.
		List<String> retrievedProfile = null;
		
		if(directoryProfileDAO!=null){
			try{
				if(!writeProfile(directoryProfileDAO)){
					throw new ApplyException("Failed to request profile data.");
				}
				
				retrievedProfile = readProfile(directoryProfileDAO);
			}
			catch (ApplyException e) {
				//Just re-throw.
				throw e;
			} 
			catch (ConnectionException e) {
				throw new ApplyException("Problems with connection: " + e.getMessage(), e);
			}
		}
		return retrievedProfile;
	}
	
	/**
	 * Sends the profile request to the projector.
	 * @param directoryProfileDAO
	 * 			  The data object to read/write onto the projector. Is passed as parameter to easily identify the projector via getProjector(). May not be null when used.
	 * @return True if the projector acknowledged the request.
	 * @throws ConnectionException
	 * 			  Can be thrown if the connection has issues.
	 * @throws ApplyException
	 * 			  Thrown if no data object is given.
	 */
	public boolean writeProfile(final ProjectorDirectoryProfileDataObject directoryProfileDAO) throws ConnectionException, ApplyException {
		// A null data object is an error here, whereas getProfile and readProfile return null for
		// it.
		if(directoryProfileDAO==null){
			throw new ApplyException("No profile to write.");
		}
		
		boolean profileWasWritten = false;
		
		Abstract_Barco_LCDDLP_Connector connector = getConnector(directoryProfileDAO.getProjector());
		
		// The six settings are sent in this fixed order, which is the payload order: directory
		// path, filter, profile path, section name, permissions, extra.
		final List<String> arr = new ArrayList<String>();
		// directory path like "/d/power-on/"
		arr.add(directoryProfileDAO.getSetting("projector.directory.path"));
		//Filter like "*.plic".
		arr.add(directoryProfileDAO.getSetting("projector.directory.filter"));
		//Path to the profile like "power-on/example.lic".
		arr.add(directoryProfileDAO.getSetting("projector.profile.path"));
		//Section name in the profile.
		arr.add(directoryProfileDAO.getSetting("projector.profile.section.name"));
		//File permissions.
		arr.add(directoryProfileDAO.getSetting("projector.file.permissions"));
		//The extra.
		arr.add(directoryProfileDAO.getSetting("projector.profile.extra"));
		
		final int[] data = ReadWriterUtils.stringArrayToByte(arr);
		
		Barco_LCDDLP_Command cmd = new Barco_LCDDLP_Command(directoryProfileDAO.getProjector().getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_PROFILE, data);
		
		// 60 * 1000L = 60000, the 60 seconds given to the projector to answer the request.
		long waitTime = 60 * 1000L;//60 seconds.
		
		Barco_LCDDLP_Command answer = connector.sendAndReadCmd(cmd, false, waitTime);
		
		// A missing reply or a header other than ACK yields false rather than an exception.
		if(answer!=null && answer.getCommand()!=null && answer.getCommand()[0]==Barco_LCDDLP_Constants.CMD_ACK[0]){
			profileWasWritten = true;
		}
		
		return profileWasWritten;
	}
	
	/**
	 * Loading the content of the profile from the projector.
	 * @param directoryProfileDAO
	 * 			  The data object to read/write onto the projector. Is passed as parameter to easily identify the projector via getProjector().
	 * @return The found content, or null if nothing was found.
	 * @throws ConnectionException
	 * 			  Can be thrown if the connection has issues.
	 * @throws ApplyException
	 * 			  Can be thrown if there is a parameter missing (e.g. no profile path is set).
	 */
	public List<String> readProfile(final ProjectorDirectoryProfileDataObject directoryProfileDAO) throws ConnectionException, ApplyException {

		// A null data object and a profile count of 0 both return null, not an empty list. A null
		// count reply counts as zero.
		List<String> list = null;

		if (directoryProfileDAO != null) {

			Abstract_Barco_LCDDLP_Connector connector = getConnector(directoryProfileDAO.getProjector());

			int[] data;
			int entries = 0;
			// Request the number of entries in the profile section.
			
			List<String> arr = new ArrayList<String>();
			//Path to the profile like "power-on/example.lic".
			arr.add(directoryProfileDAO.getSetting("projector.profile.path"));
			//Section name in the profile.
			arr.add(directoryProfileDAO.getSetting("projector.profile.section.name"));

			// The count request carries only the profile path and section name; only the first
			// value of its reply is used as the entry count.
			data = ReadWriterUtils.stringArrayToByte(Barco_LCDDLP_Constants.CMD_READ_PROFILE_COUNT, arr);
			
			int[] countdata = connector.readData(directoryProfileDAO.getProjector().getAddress(), data, Barco_LCDDLP_Constants.CMD_READ_PROFILE_COUNT.length);

			if(countdata!=null){
				entries = countdata[0];
			}

			if(entries!=0){//Otherwise nothing is there.
			
				arr = new ArrayList<String>();
				//Path to the profile like "power-on/example.lic".
				arr.add(directoryProfileDAO.getSetting("projector.profile.path"));
				//Section name in the profile.
				arr.add(directoryProfileDAO.getSetting("projector.profile.section.name"));
				
				int[] arrData = ReadWriterUtils.stringArrayToByte(Barco_LCDDLP_Constants.CMD_READ_PROFILE_ENTRY, arr);
				
				// The entry request is built from the same two strings plus one trailing value,
				// the zero-based line index. That value is rewritten in place on each pass, so for
				// 3 entries the indices sent are 0, 1 and 2.
				data = new int[arrData.length + 1];//Plus one for the line index
				
				System.arraycopy(arrData, 0, data, 0, arrData.length);
				
				//Position of the line index.
				int indexPos = arrData.length;
				
				list = new ArrayList<String>();
				String string = null;
				
				for(int i=0; i<entries; i++){
					
					data[indexPos] = i;
					
					string = connector.readCString(directoryProfileDAO.getProjector().getAddress(), data, Barco_LCDDLP_Constants.CMD_READ_PROFILE_ENTRY.length);
					// Null entries are skipped, so the list can be shorter than the count, and
					// list positions then no longer match line indices.
					if(string!=null){
						list.add(string);
					}
				}
			}
		}
		return list;
	}
}
