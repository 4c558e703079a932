package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

/**
 * The read/write class for the projector's layout configuration.
 *
 */
public class LayoutReadWriter extends AbstractProjectorBasedReadWriter {

	/**
	 * Default constructor.
	 */
	public LayoutReadWriter() {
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
		// Any level containing "dao.refresh" is accepted, so compound levels such as one that also
		// carries "filename" pass this check as well as the exact strings listed.
		return level.contains("dao.refresh") || level.equals("dao.refresh") || level.equals("apply.zorders") || level.equals("all")|| level.equals("filename");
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
		getLogger().debug("A method is called that does nothing: readSettings(DataObject dao, String level)");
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
		getLogger().debug("A method is called that does nothing: writeSettings(DataObject dao, String level)");
	}
	/**
	 * Dispatches on the level string and always returns null. The exact "dao.refresh" test must
	 * stay ahead of the contains test: otherwise the plain refresh level would fall into the
	 * file-name branch and the window data would never be read. A level that contains
	 * "dao.refresh" but not "filename" does nothing.
	 */
	public Object processLayoutDataObject(LayoutDataObject dao, String level) throws ApplyException{
		
		if (level.equals("dao.refresh")){
			readLayoutData(dao);
		}
		else if (level.contains("dao.refresh")) {
			if (level.contains("filename")){
				readLayoutFile(dao);
			}		
		}
		else if (level.equals("apply.zorders")){
			// Only visibility and z-order are written per item here; window geometry is not sent
			// on this level.
			for (LayoutItem item : dao.getItems()) {
				writeLayoutItemStatus(item);
			}			
		}
		else if (level.equals("all")) {
			// "all" is not handled here.
		}
		else if (level.equals("filename")){
			// Asks the projector to load the layout named by the data object's file name, through
			// the generic command read/writer.
			CommandDataObject command = new CommandDataObject(dao.getProjector(), "file.load.layout", dao.getFileName());
			CommandReadWriter readwriter = new CommandReadWriter();
			readwriter.process(command);
		}
		return null;	

	}
	
	/**
	 * Reads every window record, then the active file name, then the selected input. A connection
	 * failure is logged and wrapped before any data is requested.
	 */
	public void readLayoutData(LayoutDataObject layoutDAO) throws ApplyException{
		Abstract_Barco_LCDDLP_Connector connector = null;
		
		try {
			connector = getConnector(layoutDAO.getProjector());
		} catch (ConnectionException e) {
			logConnectionError(e);
			throw new ApplyException("Connection problems for reading layout.", e);
		}
		
		try {
			// request parameters
			int[] data = new int[4];
			data[0] = 0;
			data[1] = 7;
			data[2] = 64;
			data[3] = 67;

			int[] returnData = connector.readData(layoutDAO.getProjector().getAddress(), 
					ReadWriterUtils.prependInputPrefix(255,Barco_LCDDLP_Constants.CMD_LAYOUT_READ_ALL_WINDOW), 
					data, Barco_LCDDLP_Constants.CMD_LAYOUT_READ_ALL_WINDOW.length+data.length);
					
			// load up the values to the model.
			int dataCounter = 0;
			short avX = 0;
			short avY = 0;
			short avW = 0;
			short avH = 0;
			boolean avEnabled = false;
			int avZ = 0;

			// Each item consumes one 12-value record of the reply, in item order. X, Y, width and
			// height are big-endian 16-bit pairs at offsets 0 to 7, the enabled flag is at 9 and
			// the z-order at 11; offsets 8 and 10 are not read. A reply shorter than 12 values per
			// item ends in an index exception, which the catch below turns into an ApplyException.
			for (LayoutItem item : layoutDAO.getItems()) {
				// High byte first: values 0x01, 0x2C give (1 << 8) + 44 = 300. The short cast
				// makes the result signed, so 0xFF, 0xFF gives 65535, stored as -1.
				avX = (short) ((returnData[dataCounter] << 8) + (short) returnData[dataCounter + 1]);
				avY = (short) ((returnData[dataCounter + 2] << 8) + (short) returnData[dataCounter + 3]);
				avW = (short) ((returnData[dataCounter + 4] << 8) + (short) returnData[dataCounter + 5]);
				avH = (short) ((returnData[dataCounter + 6] << 8) + (short) returnData[dataCounter + 7]);
			    // Any nonzero value counts as visible.
			    avEnabled = (!(returnData[dataCounter+9]==0));
			    avZ = returnData[dataCounter+11];
			    
			    item.getWindow().setX(avX);
				item.getWindow().setY(avY);
				item.getWindow().setWidth(avW);
				item.getWindow().setHeight(avH);
				item.getWindow().setVisibility(avEnabled);
				item.getWindow().setZOrder(avZ);

				dataCounter = dataCounter + 12;
			}
			
			// Read the active layout file name.
			readLayoutFile(layoutDAO);
			
			//Read out Selected Input.
			readInputSelected(layoutDAO);
			
		} catch (Exception e) {
			logErrorMsg("Failed to read layout settings", e);
			throw new ApplyException(e.getMessage(), e);
		} 
	}
	
	/**
	 * Only the message of the underlying failure is kept in the thrown ApplyException.
	 */
	public void readLayoutFile(LayoutDataObject dao) throws ApplyException{
		try {
			String filename = readActiveLayoutFile(dao.getProjector());
			getLogger().debug("filename: '" + filename + "'");
			dao.setFilename(filename);
		} catch (Exception e) {
			throw new ApplyException("Cannot read active layout filename: "+e.getMessage());
		}
	}
	
	/**
	 * An absent or empty reply leaves every item's selection flag unchanged. The reply value is
	 * one-based while item IDs are zero-based: with data[0] == 1 only the item with ID 0 is
	 * selected. Every other item is deselected.
	 */
	public void readInputSelected(LayoutDataObject dao) throws ApplyException{
		
		try {	
			
			int[] data;
			Abstract_Barco_LCDDLP_Connector connector = getConnector(dao.getProjector());
			data = connector.readData(dao.getProjector().getAddress(), 
					Barco_LCDDLP_Constants.CMD_INPUT_READ_SELECT_INPUT);
			
			if(data == null || data.length<1) return;
			
			for (LayoutItem item : dao.getItems()) {
				if ((item.getID()+1) == data[0]) {
					item.setSelected(true);
				}else{
					item.setSelected(false);
				}
			}
		} catch (Exception e) {
			throw new ApplyException("Cannot read Selected Input "+e.getMessage());
		}
		
	}
	
	/**
	 * Each 16-bit value is split into high byte then low byte; a width of 1920 (0x0780) is sent as
	 * 0x07, 0x80. Bits above 16 are dropped. The first write addresses the item's window by its
	 * ID, and the geometry write follows on the same connector.
	 */
	public void writeLayoutItemWindow(LayoutItem item) throws ApplyException {
		int[] data = new int[8];
		data[0] = (short) (((item.getWindow().getX()) & 0xFF00) >> 8);
		data[1] = (short) ((item.getWindow().getX()) & 0xFF);
        data[2] = (short) (((item.getWindow().getY()) & 0xFF00) >> 8);
        data[3] = (short) ((item.getWindow().getY()) & 0xFF);
        data[4] = (short) (((item.getWindow().getWidth()) & 0xFF00) >> 8);
        data[5] = (short) ((item.getWindow().getWidth()) & 0xFF);
        data[6] = (short) (((item.getWindow().getHeight()) & 0xFF00) >> 8);
        data[7] = (short) ((item.getWindow().getHeight()) & 0xFF);

        try {
        	Abstract_Barco_LCDDLP_Connector connector = getConnector(item.getLayoutDAO().getProjector());
        	connector.writeData(item.getLayoutDAO().getProjector().getAddress(), ReadWriterUtils.prependLayoutWindowPrefix(item.getID(), null));

        	connector.writeData(item.getLayoutDAO().getProjector().getAddress(), 
        			Barco_LCDDLP_Constants.CMD_LAYOUT_WRITE_OUTPUTWINDOW, data);
		} catch (ConnectionException e) {
			throw new ApplyException("Failed to write window data "+e.getMessage());
		}
	}
	
	/**
	 * The four values follow the order of the last four values of each record that readLayoutData
	 * reads: the visibility flag second, the z-order fourth, and zeros in the other two places.
	 */
	public void writeLayoutItemStatus(LayoutItem item) throws ApplyException{
		int[] data = new int[4];
		data[0]= 0x00;
		data[1] = (short) (((item.getWindow().isVisible()) ? 1:0));
		data[2] = (short) (0x00);
		data[3] = item.getWindow().getZOrder();

		try {
        	Abstract_Barco_LCDDLP_Connector connector = getConnector(item.getLayoutDAO().getProjector());
        	connector.writeData(item.getLayoutDAO().getProjector().getAddress(), ReadWriterUtils.prependLayoutWindowPrefix(item.getID(), null));

        	connector.writeData(item.getLayoutDAO().getProjector().getAddress(), 
        			Barco_LCDDLP_Constants.CMD_LAYOUT_WRITE_OUTPUTWINDOW_STATUS, data);
		} catch (ConnectionException e) {
			throw new ApplyException("Failed to write window data");
		}
	}
	
	/**
	 * Any failure from the connector reaches the caller unwrapped, as a plain Exception.
	 */
	public String readActiveLayoutFile(AbstractProjectorDataObject projector) throws Exception {
	
		Abstract_Barco_LCDDLP_Connector connector = getConnector(projector);
		
		String data=connector.readCString(projector.getAddress(),Barco_LCDDLP_Constants.CMD_LAYOUT_ACTIVE_FILE);
		
		return data;
	}
}
