/*
 * Writes projector warping settings and reads them back, with each setting identified by a level
 * string such as "warping.rotation" or "warping.corner02.y". On the write side, writeSettings
 * picks a helper from the level. The helper turns the value in the WarpingDataObject into bytes:
 * floats become four bytes through convertFromfloat, 16-bit words become two bytes through
 * convertFromWord, and flags become a single 0 or 1. It then sends the command array and those
 * bytes to the connector for the projector's address. On the read side, readWarpingSettings runs
 * every read whose level matches and stores the decoded results back into the same data object.
 * readSettings does nothing, so callers must use readWarpingSettings for reads. Write and generic
 * read failures are logged and swallowed, while the status and version reads log the error and
 * then rethrow it.
 */
package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.WarpingDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Command arrays are register bytes stored as signed Java ints. According to the register
 * comments, a first byte of 32 (0x20) writes and 33 (0x21) reads, and -95 is the signed form of
 * 0xA1. The connector lookup and the error logging used below come from the base class.
 */
public class WarpingReadWriter extends AbstractProjectorBasedReadWriter {
	/////////////////////////
	// Method: WriteByte
	// Register (hex): 20 A1 00
	// Data type: Byte
	// Value (hex): 00 [warping board off]
	// 01 [warping board on]
	// 02 [warping board on and working via files]
	// FF [warping board not present]
	public static final int[] CMD_WARPING_STATUS_WRITE = {32, -95, 0};
	/**
	 * These single-byte payloads are sent with CMD_WARPING_STATUS_WRITE. writeWarpingStatus
	 * chooses one of them by matching the status string held in the data object.
	 */
	public static final int[] WARPING_STATUS_OFF = {0};
	public static final int[] WARPING_STATUS_ON = {1};
	public static final int[] WARPING_STATUS_VIA_FILES = {2};
	/**
	 * readWarpingStatus compares the reply's first value against this same -1 to report the board
	 * as not installed.
	 */
	public static final int[] WARPING_STATUS_NOT_PRESENT = {-1}; // FF
	
	//////////////////////////
	//  Method: ReadByte
	// Register (hex): 21 A1 00
	// Data type: Byte
	// Value (hex): 00 [warping board off]
	// 01 [warping board on]
	// 02 [warping board on and working via files]
	// FF [warping board not present]
	public static final int[] CMD_WARPING_STATUS_READ = {33, -95, 0};
	
	
	/////////////////////////
	// WriteFloat
	// Register (hex): 20 A1 01 [vertical keystone]
	// 20 A1 02 [horizontal keystone]
	// Data type: Float
	public static final int[] CMD_WARPING_KEYSTONE_VERTICAL_WRITE = {32, -95, 1};
	/**
	 * Each read command repeats its write command except for the first byte, 33 instead of 32.
	 * readWarpingSettings sends these and decodes the four-byte reply with convertFromArray.
	 */
	public static final int[] CMD_WARPING_KEYSTONE_VERTICAL_READ = {33, -95, 1};
	/**
	 * Horizontal keystone uses the sub-register 2, and vertical keystone uses 1.
	 */
	public static final int[] CMD_WARPING_KEYSTONE_HORIZONTAL_WRITE = {32, -95, 2};
	public static final int[] CMD_WARPING_KEYSTONE_HORIZONTAL_READ = {33, -95, 2};
	
	/////////////////////////
	// Method: WriteFloat
	// Register (hex): 20 A1 03
	// Data type: Float
	public static final int[] CMD_WARPING_ROTATION_WRITE = {32, -95, 3};
	/**
	 * Rotation read. The reply is decoded as a four-byte float, just like the value written with
	 * CMD_WARPING_ROTATION_WRITE.
	 */
	public static final int[] CMD_WARPING_ROTATION_READ = {33, -95, 3};
	
	/////////////////////////
	// Method: WriteFloat
	// Register (hex): 20 A1 04
	// Data type: Float
	public static final int[] CMD_WARPING_BARREL_WRITE = {32, -95, 4};
	/**
	 * Barrel read. It shares the float encoding and the 0-on-failure behaviour of
	 * readWarpingGeneric.
	 */
	public static final int[] CMD_WARPING_BARREL_READ = {33, -95, 4};
	
	
	
	///////////////////
	// write functions
	// Register (hex): 20 A1 05 Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_01_X_WRITE = {32, -95, 5};
	// Register (hex): 20 A1 06 Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_01_Y_WRITE = {32, -95, 6};
	// Register (hex): 20 A1 07 Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_02_X_WRITE = {32, -95, 7};
	// Register (hex): 20 A1 08 Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_02_Y_WRITE = {32, -95, 8};
	// Register (hex): 20 A1 09 Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_03_X_WRITE = {32, -95, 9};
	// Register (hex): 20 A1 0A Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_03_Y_WRITE = {32, -95, 10};
	// Register (hex): 20 A1 0B Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_04_X_WRITE = {32, -95, 11};
	// Register (hex): 20 A1 0C Method: WriteFloat
	public static final int[] CMD_WARPING_CORNER_04_Y_WRITE = {32, -95, 12};
	//
	// ///////////////
	// read functions
	// Register (hex): 21 A1 05 Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_01_X_READ = {33, -95, 5};
	// Register (hex): 21 A1 06 Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_01_Y_READ = {33, -95, 6};
	// Register (hex): 21 A1 07 Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_02_X_READ = {33, -95, 7};
	// Register (hex): 21 A1 08 Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_02_Y_READ = {33, -95, 8};
	// Register (hex): 21 A1 09 Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_03_X_READ = {33, -95, 9};
	// Register (hex): 21 A1 0A Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_03_Y_READ = {33, -95, 10};
	// Register (hex): 21 A1 0B Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_04_X_READ = {33, -95, 11};
	// Register (hex): 21 A1 0C Method: ReadFloat
	public static final int[] CMD_WARPING_CORNER_04_Y_READ = {33, -95, 12};

	// //////////
	// active warp file.
	// read or write what is active in the warping engine.
	public static final int[] CMD_WARPING_ACTIVE_WARP_FILE_READ = {33, -95, -128};
	/**
	 * Unlike its public read counterpart, this field is package-private. Only writeActiveWarpFile
	 * uses it, and it sends a C string through writeCString instead of a byte payload.
	 */
	final int[] CMD_WARPING_ACTIVE_WARP_FILE_WRITE = {32, -95, -128};
	
	// /////////////////// reset subfunctions
	// reset the board
	final int[] CMD_WARPING_RESET_BOARD = {32, -95, 0, -2};  
	// reset the warp values
	final int[] CMD_WARPING_RESET_VALUES = {32, -95, 0, -3}; 
    /**
     * readWarpingImplementationVersion sends this command and stores the reply only when it holds
     * exactly six values.
     */
    public static final int[] CMD_WARPING_IMPLEMENTATION_VERSION_READ = { 33, -95, -16 }; // implementation version
    
	
	/**
	 * The background-grid commands share the three register bytes 32, -95, -112 and differ only in
	 * a fourth sub-function byte from 0 to 7. The matching helper below appends the payload for
	 * each one.
	 */
	final int[] CMD_WARPING_BACKGROUND_GRID_SHOW = {32, -95, -112, 0};
	
	/**
	 * The payload is a single byte, 1 or 0, built by writeWarpingBackgroundGridEnableGrid.
	 */
	final int[] CMD_WARPING_BACKGROUND_GRID_ENABLE_GRID = {32, -95, -112, 1};
	
	/**
	 * The payload is five bytes: an enable flag followed by two two-byte words.
	 * writeWarpingBackgroundGridEnablePoints assembles it.
	 */
	final int[] CMD_WARPING_BACKGROUND_ENABLE_GRID_POINTS = {32, -95, -112, 2};
	
	/**
	 * The payload is the column index as a two-byte word, high byte first.
	 */
	final int[] CMD_WARPING_BACKGROUND_SELECT_COLUMN = {32, -95, -112, 3};
	
	/**
	 * The payload is the row index as a two-byte word, high byte first.
	 */
	final int[] CMD_WARPING_BACKGROUND_SELECT_ROW = {32, -95, -112, 4};
	
	/**
	 * The payload is four bytes, with the x word followed by the y word.
	 */
	final int[] CMD_WARPING_BACKGROUND_SELECT_POINT = {32, -95, -112, 5};
	
	/**
	 * The payload uses the same four-byte x-then-y layout as CMD_WARPING_BACKGROUND_SELECT_POINT.
	 */
	final int[] CMD_WARPING_BACKGROUND_SELECT_AXIS_POINT = {32, -95, -112, 6};
	
	/**
	 * This command is sent with no payload, by writeWarpingBackgroundGridSelectionNone.
	 */
	final int[] CMD_WARPING_BACKGROUND_SELECTION_CLEAR = {32, -95, -112, 7};
	
	/**
	 * Only the eight corner branches of writeSettings pass this value, to the timed
	 * writeWarpingGeneric overload. Every other write goes through the connector call that takes
	 * no timeout argument.
	 */
	private long timeOut = 15000; // timeout in ms used for the corner writes
	
	/**
	 * The constructor adds nothing to the base class's set-up.
	 */
	public WarpingReadWriter() {
		super();
	}

	@Override
	public boolean isLevelSupported(String level) {
		// Each level is matched by exact, case-sensitive string equality, and a null level throws
		// NullPointerException. Being supported here does not make a level writable. The version
		// levels and the select column, row, point and axis-point levels have no branch in
		// writeSettings, so writing them throws IllegalArgumentException.
		boolean isSupported = level.equals("warping.barrel") ||
					   level.equals("warping.rotation") ||
					   level.equals("warping.keystone.horizontal") ||
					   level.equals("warping.keystone.vertical") ||
					   level.equals("warping.status") ||
					   level.equals("warping.corner01.x") ||
					   level.equals("warping.corner01.y") ||
					   level.equals("warping.corner02.x") ||
					   level.equals("warping.corner02.y") ||
					   level.equals("warping.corner03.x") ||
					   level.equals("warping.corner03.y") ||
					   level.equals("warping.corner04.x") ||
					   level.equals("warping.corner04.y") ||
					   level.equals("warping.active.warp.file") ||
					   level.equals("warping.implementation.version") ||
					   level.equals("warping.implementation.version.major") ||
					   level.equals("warping.implementation.version.minor") ||
					   level.equals("warping.implementation.version.build") ||
					   level.equals("warping.implementation.version.mgr.major") ||
					   level.equals("warping.implementation.version.mgr.minor") ||
					   level.equals("warping.implementation.version.mgr.build") ||
					   level.equals("warping.background.grid.show") ||
					   level.equals("warping.background.grid.enable.grid") ||
                       level.equals("warping.background.grid.enable.points") ||
                       level.equals("warping.background.grid.enable.points.enable") ||
                       level.equals("warping.background.grid.select.type") ||
                       level.equals("warping.background.grid.select.column") ||
                       level.equals("warping.background.grid.select.row") ||
                       level.equals("warping.background.grid.select.point") ||
                       level.equals("warping.background.grid.select.point.x") ||
                       level.equals("warping.background.grid.select.point.y") ||
                       level.equals("warping.background.grid.select.axis.point") ||
                       level.equals("warping.background.grid.select.axis.point.x") ||
                       level.equals("warping.background.grid.select.axis.point.y") ||
                       level.equals("warping.background.grid.clear.selection");
		// Each query is logged together with its answer.
		getLogger().debug("Warping, isLevelSupported(" + level +") " + isSupported);
		return isSupported;		
	}

	/**
	 * Both arguments are ignored here. Warping values are only filled in by readWarpingSettings,
	 * which takes a WarpingDataObject directly.
	 */
	@Override
	public void readSettings(AbstractDataObject dao, String level)
		throws ExtensionInvokeException, ConnectionException, ApplyException {
		// doesn't do anything: warping settings are read via readWarpingSettings
		getLogger().debug("Reading settings(" + level + ") - DOES NOTHING");
	}

	@Override
	public void writeSettings(AbstractDataObject dao, String level)
		throws ConnectionException, ApplyException {
		// There are two kinds of failure here. A wrong data object type or an unknown level throws
		// IllegalArgumentException. A connection error inside any helper is logged there and never
		// reaches the caller, even though the signature declares ConnectionException.
		getLogger().debug("Writing Warping settings for level '" + level + "'.");
		
		// Make sure we have the correct data object
        if (dao instanceof WarpingDataObject) {
            WarpingDataObject warpingDAO = (WarpingDataObject) dao;

            // Figure out what to do
            if (level.equals("warping.status")) {
                // The status is sent as one byte chosen from the four WARPING_STATUS constants.
                writeWarpingStatus(warpingDAO);
            } else if (level.equals("warping.rotation")) {
                // Rotation, barrel and both keystones use the four-argument overload, so no
                // explicit timeout is passed.
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_ROTATION_WRITE, warpingDAO.getRotation());
            } else if (level.equals("warping.barrel")) {
            	writeWarpingGeneric(warpingDAO, level, CMD_WARPING_BARREL_WRITE, warpingDAO.getBarrel());
            } else if (level.equals("warping.keystone.horizontal")) {
            	writeWarpingGeneric(warpingDAO, level, CMD_WARPING_KEYSTONE_HORIZONTAL_WRITE, warpingDAO.getKeystoneHorizontal());
            } else if (level.equals("warping.keystone.vertical")) {
               	writeWarpingGeneric(warpingDAO, level, CMD_WARPING_KEYSTONE_VERTICAL_WRITE, warpingDAO.getKeystoneVertical());                
            } else if (level.equals("warping.corner01.x")) {
            	// Corner writes pass timeOut (15000 ms) to the timed overload. getCornerX and
            	// getCornerY take the corner number 1 to 4, which matches the register order 05 to
            	// 0C.
            	writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_01_X_WRITE, warpingDAO.getCornerX(1), timeOut);                
            } else if (level.equals("warping.corner02.x")) {
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_02_X_WRITE, warpingDAO.getCornerX(2), timeOut);                
            } else if (level.equals("warping.corner03.x")) {
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_03_X_WRITE, warpingDAO.getCornerX(3), timeOut);
            } else if (level.equals("warping.corner04.x")) {
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_04_X_WRITE, warpingDAO.getCornerX(4), timeOut);                
            } else if (level.equals("warping.corner01.y")) {
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_01_Y_WRITE, warpingDAO.getCornerY(1), timeOut);                
            } else if (level.equals("warping.corner02.y")) {
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_02_Y_WRITE, warpingDAO.getCornerY(2), timeOut);                
            } else if (level.equals("warping.corner03.y")) {
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_03_Y_WRITE, warpingDAO.getCornerY(3), timeOut);
            } else if (level.equals("warping.corner04.y")) {
                writeWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_04_Y_WRITE, warpingDAO.getCornerY(4), timeOut);  
            } else if (level.equals("warping.active.warp.file")) {
                writeActiveWarpFile(warpingDAO);
            } else if (level.equals("warping.background.grid.show")) {
                writeWarpingBackgroundShowGrid(warpingDAO);
            } else if (level.equals("warping.background.grid.enable.grid")) {
                writeWarpingBackgroundGridEnableGrid(warpingDAO);
            } else if (level.equals("warping.background.grid.enable.points")) {
                // Two level names lead to the same helper, and each call sends the enable flag and
                // both point coordinates together.
                writeWarpingBackgroundGridEnablePoints(warpingDAO); 
            } else if (level.equals("warping.background.grid.enable.points.enable")) {
                writeWarpingBackgroundGridEnablePoints(warpingDAO);   
            } else if (level.equals("warping.background.grid.select.type")) {
                // The actual command depends on the selection type stored in the object, not on
                // the level string.
                writeWarpingBackgroundGridSelection(warpingDAO);
            } else {
                // An example is "warping.background.grid.select.column": isLevelSupported accepts
                // it, but it ends up here.
                throw new IllegalArgumentException("Unknown level '" + level + "'");
            }
        } else {
            throw new IllegalArgumentException("The DAO is not a WarpingDataObject.");
        }
    }
	
	/**
	 * Strips everything from the last dot onward and sends the rest as a C string. For example,
	 * "grid.v2.wrp" becomes "grid.v2", "grid" is sent unchanged, and ".wrp" becomes an empty
	 * string. A null file name throws at lastIndexOf. A connection failure is logged and the
	 * method returns normally.
	 */
	private void writeActiveWarpFile(WarpingDataObject warpingDAO) {
		getLogger().debug("Writing active warp file '" + warpingDAO.getActiveWarpFile() + "'");
		String warpFileToActivate = warpingDAO.getActiveWarpFile();
		try {
			// Warping wants the file name without the extension. 
			int index = warpFileToActivate.lastIndexOf(".");
			// Found it
			if (index > -1) {
				warpFileToActivate = warpFileToActivate.substring(0, index);
			}
			getLogger().debug("stripped extension, is now '" + warpFileToActivate + "'");
			// The connector is looked up again for the projector on each write, and the same is
			// true of every helper below.
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			int projAddr =  warpingDAO.getProjector().getAddress();
			connector.writeCString(projAddr, CMD_WARPING_ACTIVE_WARP_FILE_WRITE, warpFileToActivate);
		} catch (ConnectionException e) {
			logErrorMsg("Failed to activate warp file '" + warpFileToActivate + "'", e);
		}
	}

	/**
	 * Status strings are matched exactly against the four keys that readWarpingStatus also
	 * produces. A failed write is logged and not rethrown, so the caller can't tell a failed write
	 * from a successful one.
	 */
	protected void writeWarpingStatus(WarpingDataObject warpingDAO) {
		getLogger().debug("Writing Warping status '" + warpingDAO.getWarpingStatus() + "'.");
		int[] values = null;
		// Compute the target address
        int projAddr =  warpingDAO.getProjector().getAddress();
        try {        	
        	if (warpingDAO.getWarpingStatus().equals("warping.board.off")) {
        		values = WARPING_STATUS_OFF;
        	} else if (warpingDAO.getWarpingStatus().equals("warping.board.on")) {
        		values = WARPING_STATUS_ON;
        	} else if (warpingDAO.getWarpingStatus().equals("warping.board.warping.via.files")) {
        		values = WARPING_STATUS_VIA_FILES;
        	} else if (warpingDAO.getWarpingStatus().equals("warping.board.not.installed")) {
        		values = WARPING_STATUS_NOT_PRESENT;
        	}
        	
        	Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
        	connector.writeData(projAddr, CMD_WARPING_STATUS_WRITE, values);
        	
        } catch (ConnectionException e) {
            // Log the error and continue
            logSettingWriteError(
                "Error while trying to write warping status for '"
                    + warpingDAO.getWarpingStatus()
                    + "'.",
                e);
        }
	}
	
	 /**
	  * Sends the boolean grid-show flag as the single byte 1 for true and 0 for false.
	  */
	 private void writeWarpingBackgroundShowGrid(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Show Grid '" + warpingDAO.getWarpingBackgroundGridShow() + "'.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            int[] values = new int[1];
	            if(warpingDAO.getWarpingBackgroundGridShow()) {
	                values[0] = 1;
	            } else {
	                values[0] = 0;
	            }
	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_GRID_SHOW, values);

	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Show Grid for '"
	                    + warpingDAO.getWarpingBackgroundGridShow()
	                    + "'.",
	                e);
	        }
	    }
	 
	 /**
	  * Sends the grid-enable flag as one byte, 1 or 0, under the ENABLE_GRID sub-function.
	  */
	 private void writeWarpingBackgroundGridEnableGrid(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Enable Grid'" + warpingDAO.getWarpingBackgroundGridEnableGrid() + "'.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            int[] values = new int[1];
	            if(warpingDAO.getWarpingBackgroundGridEnableGrid()) {
	                values[0] = 1;
	            } else {
	                values[0] = 0;
	            }
	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_GRID_ENABLE_GRID, values);
	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Grid Enable Grid for '"
	                    + warpingDAO.getWarpingBackgroundGridEnableGrid()
	                    + "'.",
	                e);
	        }
	    }
	 
	 /**
	  * Builds a five-byte payload [enable, xHigh, xLow, yHigh, yLow]. For example, enable true
	  * with x = 300 and y = 5 gives [1, 1, 44, 0, 5], because 300 is 0x012C.
	  */
	 private void writeWarpingBackgroundGridEnablePoints(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Enable Points'" + warpingDAO.getWarpingBackgroundGridEnablePoints() + "'.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            
	            int[] enableValues = new int[1];
	            if(warpingDAO.getWarpingBackgroundGridEnablePoints()) {
	                enableValues[0] = 1;
	            } else {
	                enableValues[0] = 0;
	            }
	            
	            // Each coordinate keeps only its low 16 bits, as convertFromWord does.
	            int[] xValues = convertFromWord(warpingDAO.getWarpingBackgroundGridActivePointsX());
	            
	            int[] yValues = convertFromWord(warpingDAO.getWarpingBackgroundGridActivePointsY());
	            
	            // The total length is always 1 + 2 + 2 = 5, because convertFromWord always returns
	            // two entries. The three loops that follow copy the parts in that order.
	            int[] values = new int[enableValues.length + xValues.length + yValues.length];
	            int position = 0;
	            for(int i=0; i<enableValues.length; i++) {
	                values[position] = enableValues[i];
	                position++;
	            }
	            
	            for(int j=0; j<xValues.length; j++) {
	                values[position] = xValues[j];
	                position++;
	            }
	            
	            for(int k=0; k<yValues.length; k++) {
	                values[position] = yValues[k];
	                position++;
	            }

	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_ENABLE_GRID_POINTS, values);

	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Grid Enable Points for '"
	                    + warpingDAO.getWarpingBackgroundGridEnablePoints()
	                    + "'.",
	                e);
	        }
	    }
	 
	 /**
	  * The selection type is compared case-sensitively against "None", "Column", "Row", "Point"
	  * and "AxisPoint". Any other value is logged as an error, nothing is sent and no exception is
	  * thrown. A null type throws NullPointerException.
	  */
	 private void writeWarpingBackgroundGridSelection(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Selection'" + warpingDAO.getWarpingBackgroundGridSelectionType() + "'.");
	       
	        String type = warpingDAO.getWarpingBackgroundGridSelectionType();
	        
	        if(type.equals("None")) {
	            writeWarpingBackgroundGridSelectionNone(warpingDAO);
	        } else if(type.equals("Column")) {
	            writeWarpingBackgroundGridSelectionColumn(warpingDAO);
	        } else if(type.equals("Row")) {
	            writeWarpingBackgroundGridSelectionRow(warpingDAO);
	        } else if(type.equals("Point")) {
	            writeWarpingBackgroundGridSelectionPoint(warpingDAO);
	        } else if(type.equals("AxisPoint")) {
	            writeWarpingBackgroundGridSelectionAxisPoint(warpingDAO);
	        } else {
	            getLogger()
                .error(
                    "Error while trying to write Warping Background Grid Selection for '"
                        + warpingDAO.getWarpingBackgroundGridSelectionType());
	        }
	    }
	 
	 /**
	  * Clears the selection by sending the command with no payload bytes.
	  */
	 private void writeWarpingBackgroundGridSelectionNone(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Clear Selection.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            
	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_SELECTION_CLEAR);
	            
	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Grid Clear Selection.",
	                e);
	        }
	    }
	 
	 /**
	  * Sends the selected column as a two-byte word. For example, column 258 (0x0102) is sent as
	  * [1, 2].
	  */
	 private void writeWarpingBackgroundGridSelectionColumn(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Select Column'" + warpingDAO.getWarpingBackgroundGridSelectColumn() + "'.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            
	            int[] values = convertFromWord(warpingDAO.getWarpingBackgroundGridSelectColumn());
	            
	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_SELECT_COLUMN, values);
	            
	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Grid Select Column for '"
	                    + warpingDAO.getWarpingBackgroundGridSelectColumn()
	                    + "'.",
	                e);
	        }
	    }
	 
	 /**
	  * Sends the selected row as a two-byte word, high byte first, in the same way as the column
	  * helper.
	  */
	 private void writeWarpingBackgroundGridSelectionRow(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Select Row'" + warpingDAO.getWarpingBackgroundGridSelectRow() + "'.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            
	            int[] values = convertFromWord(warpingDAO.getWarpingBackgroundGridSelectRow());
	            
	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_SELECT_ROW, values);
	            
	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Grid Select Row for '"
	                    + warpingDAO.getWarpingBackgroundGridSelectRow()
	                    + "'.",
	                e);
	        }
	    }
	 
	 /**
	  * Sends x and then y, each as a two-byte word. For example, the point (3, 7) becomes [0, 3,
	  * 0, 7].
	  */
	 private void writeWarpingBackgroundGridSelectionPoint(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Select Point'" + warpingDAO.getWarpingBackgroundGridSelectPointX() + "', '" + warpingDAO.getWarpingBackgroundGridSelectPointY() + "'.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            
	            int[] xValues = convertFromWord(warpingDAO.getWarpingBackgroundGridSelectPointX()); 
	            int[] yValues = convertFromWord(warpingDAO.getWarpingBackgroundGridSelectPointY()); 
	            
	            // The length always works out to four, because each coordinate contributes two
	            // entries.
	            int[] values = new int[xValues.length + yValues.length];
	            int position = 0;
	            for(int i=0; i<xValues.length; i++) {
	                values[position] = xValues[i];
	                position++;
	            }
	            
	            for(int j=0; j<yValues.length; j++) {
	                values[position] = yValues[j];
	                position++;
	            }
	            
	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_SELECT_POINT, values);
	            
	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Grid Select Point for '"
	                    + warpingDAO.getWarpingBackgroundGridSelectPointX()
	                    + "', '"
	                    + warpingDAO.getWarpingBackgroundGridSelectPointY()
	                    + "'.",
	                e);
	        }
	    }
	 
	 /**
	  * Uses the same x-then-y four-byte layout as the point helper but sends the axis-point
	  * sub-function. For example, the axis point (256, 1) becomes [1, 0, 0, 1].
	  */
	 private void writeWarpingBackgroundGridSelectionAxisPoint(WarpingDataObject warpingDAO) {
	        getLogger().debug("Warping Background Grid Select Axis Point'" + warpingDAO.getWarpingBackgroundGridSelectAxisPointX() + "', '" + warpingDAO.getWarpingBackgroundGridSelectAxisPointY() + "'.");
	        int projAddr =  warpingDAO.getProjector().getAddress();
	        try {
	            
	            int[] xValues = convertFromWord(warpingDAO.getWarpingBackgroundGridSelectAxisPointX()); 
	            int[] yValues = convertFromWord(warpingDAO.getWarpingBackgroundGridSelectAxisPointY()); 
	            
	            int[] values = new int[xValues.length + yValues.length];
	            int position = 0;
	            for(int i=0; i<xValues.length; i++) {
	                values[position] = xValues[i];
	                position++;
	            }
	            
	            for(int j=0; j<yValues.length; j++) {
	                values[position] = yValues[j];
	                position++;
	            }

	            Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
	            connector.writeData(projAddr, CMD_WARPING_BACKGROUND_SELECT_AXIS_POINT, values);

	        } catch (ConnectionException e) {
	            // Log the error and continue
	            logSettingWriteError(
	                "Error while trying to write Warping Background Grid Select Axis Point for '"
	                    + warpingDAO.getWarpingBackgroundGridSelectAxisPointX()
	                    + "', '"
	                    + warpingDAO.getWarpingBackgroundGridSelectAxisPointY()
	                    + "'.",
	                e);
	        }
	    }

	/**
	 * Writes a float value.
	 */	
	protected void writeWarpingGeneric(WarpingDataObject warpingDAO, String level, int[] writeCommand, float valueToWrite) {	
		// Sends the float as four big-endian IEEE 754 bytes. For example, 1.5f has the bits
		// 0x3FC00000 and is sent as [63, 192, 0, 0]. Connection errors are logged and swallowed,
		// so the caller sees no failure.
		getLogger().debug("Writing Warping settings for level '" + level + "' via generic method, value to write: '" + valueToWrite + "'.");
		int[] values;

		// Compute the target address
		int projAddr = warpingDAO.getProjector().getAddress();
		try {
			float valueToConvert = valueToWrite;
			values = convertFromfloat(valueToConvert);
			
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			connector.writeData(projAddr, writeCommand, values);
			
		} catch (ConnectionException e) {
			// Log the error and continue
			logSettingWriteError("Error while trying to write value for '" + level + "'.", e);
		}
	}
	
	/**
	 * Writes a float value.
	 */	
	private void writeWarpingGeneric(WarpingDataObject warpingDAO, String level, int[] writeCommand, float valueToWrite, long timeOut) {	
		// This overload differs from the one above only in passing a timeout to the connector. The
		// timeOut parameter hides the field of the same name.
		getLogger().debug("Writing Warping settings (with timeout '" + timeOut + "') for level '" + level + "' via generic method, value to write: '" + valueToWrite + "'.");
		int[] values;

		// Compute the target address
		int projAddr = warpingDAO.getProjector().getAddress();
		try {
			float valueToConvert = valueToWrite;
			values = convertFromfloat(valueToConvert);
			
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			// Uses the connector overload that takes a timeout in milliseconds, which
			// writeSettings sets to 15000 for corner values.
			connector.writeData(projAddr, writeCommand, values, timeOut);
			
		} catch (ConnectionException e) {
			// Log the error and continue
			logSettingWriteError("Error while trying to write value for '" + level + "'.", e);
		}
	}	
	
	/**
	 * Reads the warping settings for the given level.
	 */	
    public void readWarpingSettings(WarpingDataObject warpingDAO, String level) throws ConnectionException {
    	// A null data object makes the call do nothing. The checks that follow are separate ifs,
    	// not else-ifs, so every setting for which isReadLevelForSetting returns true is read in
    	// this one call, in the order listed.
    	getLogger().debug("Reading Warping Settings for level '" + level + "'.");
    	float retrievedfloatValue;
    	
    	if (warpingDAO != null) {
    		if (isReadLevelForSetting(level, "warping.status")) {
    			readWarpingStatus(warpingDAO);
    		}
    		if (isReadLevelForSetting(level, "warping.barrel")) {
    			// readWarpingGeneric returns 0 when the read fails or the reply is null, so a
    			// failed read stores 0 in the data object instead of raising an error.
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_BARREL_READ);
                warpingDAO.setBarrel(retrievedfloatValue);
    		}
    		if (isReadLevelForSetting(level, "warping.rotation")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_ROTATION_READ);
                warpingDAO.setRotation(retrievedfloatValue);
    		}
    		if (isReadLevelForSetting(level, "warping.keystone.horizontal")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_KEYSTONE_HORIZONTAL_READ);
                warpingDAO.setKeystoneHorizontal(retrievedfloatValue);
    		}
    		if (isReadLevelForSetting(level, "warping.keystone.vertical")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_KEYSTONE_VERTICAL_READ);
                warpingDAO.setKeystoneVertical(retrievedfloatValue);
    		}
    		// Corner numbers 1 to 4 passed to setCornerX and setCornerY line up with the corner
    		// read registers 05 to 0C.
    		if (isReadLevelForSetting(level, "warping.corner01.x")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_01_X_READ);
                warpingDAO.setCornerX(1, retrievedfloatValue);
    		}
    		if (isReadLevelForSetting(level, "warping.corner02.x")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_02_X_READ);
                warpingDAO.setCornerX(2, retrievedfloatValue);    			
    		}
    		if (isReadLevelForSetting(level, "warping.corner03.x")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_03_X_READ);
                warpingDAO.setCornerX(3, retrievedfloatValue);    			
    		}
    		if (isReadLevelForSetting(level, "warping.corner04.x")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_04_X_READ);
                warpingDAO.setCornerX(4, retrievedfloatValue);    			
    		}
    		if (isReadLevelForSetting(level, "warping.corner01.y")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_01_Y_READ);
                warpingDAO.setCornerY(1, retrievedfloatValue);    			
    		}
    		if (isReadLevelForSetting(level, "warping.corner02.y")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_02_Y_READ);
                warpingDAO.setCornerY(2, retrievedfloatValue);    			
    		}
    		if (isReadLevelForSetting(level, "warping.corner03.y")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_03_Y_READ);
                warpingDAO.setCornerY(3, retrievedfloatValue);    			
    		}
    		if (isReadLevelForSetting(level, "warping.corner04.y")) {
    			retrievedfloatValue = readWarpingGeneric(warpingDAO, level, CMD_WARPING_CORNER_04_Y_READ);
                warpingDAO.setCornerY(4, retrievedfloatValue);    			
    		}
    		if (isReadLevelForSetting(level, "warping.active.warp.file")) {
                readActiveWarpFile(warpingDAO);
            }
    		// Any of the seven version levels starts the same single read, which fills all six
    		// version fields at once.
    		if (isReadLevelForSetting(level, "warping.implementation.version") ||
    			isReadLevelForSetting(level, "warping.implementation.version.major") ||
    			isReadLevelForSetting(level, "warping.implementation.version.minor") ||
    			isReadLevelForSetting(level, "warping.implementation.version.build") ||
    			isReadLevelForSetting(level, "warping.implementation.version.mgr.major") ||
    			isReadLevelForSetting(level, "warping.implementation.version.mgr.minor") ||
    			isReadLevelForSetting(level, "warping.implementation.version.mgr.build")) {
    			readWarpingImplementationVersion(warpingDAO);
            }
    	}
    }

	/**
	 * Reads a list of strings. The first becomes the active warp file. The second becomes the
	 * selected file if it exists; otherwise the active file is used for both. An empty list sets
	 * both to "". A ConnectionException is not caught here and passes straight to
	 * readWarpingSettings' caller.
	 */
	private void readActiveWarpFile(WarpingDataObject warpingDAO) throws ConnectionException {
		Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
		List<String> retrievedFiles = connector.readCStrings(warpingDAO.getProjector().getAddress(), CMD_WARPING_ACTIVE_WARP_FILE_READ, 
				null, CMD_WARPING_ACTIVE_WARP_FILE_READ.length);
		if (retrievedFiles.size() > 0) {
			warpingDAO.setActiveWarpFile(retrievedFiles.get(0));
			// The first file is the active one; a second one, if present, is taken as the selected file
			if (retrievedFiles.size() > 1) {
				warpingDAO.setSelectedWarpFile(retrievedFiles.get(1));				
			} else {
				warpingDAO.setSelectedWarpFile(retrievedFiles.get(0));				
			}
		} else {
			warpingDAO.setActiveWarpFile("");
			warpingDAO.setSelectedWarpFile("");
		}
	}	
	
    /**
     * Maps the first reply value as follows: 0 means off, 1 means on, -1 (FF) means not installed,
     * and any other value, including 2, means via files. An empty reply keeps the default
     * "warping.board.not.installed". A connection error is logged and then rethrown.
     */
    protected void readWarpingStatus(WarpingDataObject warpingDAO) throws ConnectionException {
    	getLogger().debug("Reading Warping Status.");
    	// Compute the target address
		int projAddr = warpingDAO.getProjector().getAddress();
		try {
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			int[] retrievedValues = connector.readData(projAddr, CMD_WARPING_STATUS_READ);
			
			String retrievedStatus = "warping.board.not.installed";
			if (retrievedValues.length > 0) {
				if (retrievedValues[0] == 0) {
					retrievedStatus = "warping.board.off";					
				} else if (retrievedValues[0] == 1) {
					retrievedStatus = "warping.board.on";
				} else if (retrievedValues[0] == -1) { // FF
					retrievedStatus = "warping.board.not.installed";
				} else { // any other value
					retrievedStatus = "warping.board.warping.via.files";
				}				
			}
			warpingDAO.setWarpingStatus(retrievedStatus);
			
		} catch (ConnectionException e) {
			// Log the error and rethrow
			logSettingWriteError("Reading warping status.", e);
			throw e;
		}
    }	
    
	/**
	 * Starts from 0 and replaces it only when the connector returns a non-null reply, decoded as a
	 * float from its first four entries. A connection error is logged and the 0 is returned, so
	 * callers can't tell a real 0 from a failure.
	 */
	protected float readWarpingGeneric(WarpingDataObject warpingDAO, String level, int[] readCommand) {
		getLogger().debug("Reading Warping Settings for level '" + level + "' via generic method.");
		float retrievedValue = 0;
		// Compute the target address
		int projAddr = warpingDAO.getProjector().getAddress();
		try {
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			int[] retrievedValues = connector.readData(projAddr, readCommand);
			
			if (retrievedValues != null) {
				retrievedValue = convertFromArray(retrievedValues);
			}			
			
		} catch (ConnectionException e) {
			// Log the error and continue
			logSettingWriteError("Error while trying to read value for WARPING '" + level + "'.", e);
		}
		return retrievedValue;
	}
    
	
	/**
	 * Utility to convert to word (2 bytes).
	 */
	public int[] convertFromWord(int valueToConvert) {
        // Keeps the low 16 bits and returns them high byte first, each in the range 0 to 255. For
        // example, 300 gives [1, 44], -1 gives [255, 255], and 65536 gives [0, 0], because
        // everything above bit 15 is dropped.
        int[] valueToSend = new int[2];
        int highByte = valueToConvert >>> 8;
        highByte &= 0xff;
        int lowByte = valueToConvert >>> 0;
        lowByte &= 0xff;

        valueToSend[0] = highByte;
        valueToSend[1] = lowByte;
        return valueToSend;
    }
    
    /**
     * Utility to convert a float to 4 bytes.
     */
    public int[] convertFromfloat(float valueToConvert) {
    	// floatToIntBits returns the IEEE 754 bit pattern, with every NaN collapsed to one
    	// canonical form. That pattern is then split most significant byte first into four values
    	// from 0 to 255, the reverse of convertFromArray.
    	int[] valueToSend = new int[4];
    	
    	int iValue = Float.floatToIntBits(valueToConvert);
    	
    	int byte1 = iValue >>> 24; // *    Shift right zero fill (>>> )
    	byte1 &= 0xff;
    	
    	int byte2 = iValue >>> 16;
    	byte2 &= 0xff;
    	
    	int byte3 = iValue >>> 8;
    	byte3 &= 0xff;
    	
    	int byte4 = iValue >>> 0;
    	byte4 &= 0xff;
    	
    	valueToSend[0] = byte1;
    	valueToSend[1] = byte2;
    	valueToSend[2] = byte3;
    	valueToSend[3] = byte4;
    	
    	return valueToSend;
    }
    
    /**
     * Utility to convert to float.
     */
    public float convertFromArray(int[] toConvert) {
    	// Reassembles the four entries big-endian. Each entry is cast to byte and then masked, so
    	// both 192 and -64 produce the byte 0xC0. Sign extension of the first entry is pushed out
    	// by the 24-bit shift. For example, [63, -64, 0, 0] decodes to 1.5f. Entries after index 3
    	// are ignored.
    	int myBits = (((byte)toConvert[0]) << 24 | ((byte)toConvert[1] & 0xff) << 16 | ((byte)toConvert[2] & 0xff) << 8 | (byte)toConvert[3]&0xff);  
    	float fValue = Float.intBitsToFloat(myBits);
    	return fValue;

    }      

	/**
	 * Reset the warping board.
	 */	
	public void resetWarpBoard(WarpingDataObject warpingDAO) {
				
		// Compute the target address
		int projAddr = warpingDAO.getProjector().getAddress();
		// Sends the reset sub-function with no payload and then blocks the calling thread for 10
		// seconds. An interruption ends that wait early and the method returns normally. If the
		// write throws, the error is logged and the wait is skipped.
		try {
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			connector.writeData(projAddr, CMD_WARPING_RESET_BOARD);		
			// wait 10 seconds for the board to reset
			try {
				   TimeUnit.SECONDS.sleep(10);
				} catch (InterruptedException ex)
				{
				}
		} catch (ConnectionException e) {
			getLogger().error("Error while trying to reset warp board.", e);
		}
	}
	
	/**
	 * Reset the warping values.
	 */	
	public void resetWarpValues(WarpingDataObject warpingDAO) {
				
		// Compute the target address
		int projAddr = warpingDAO.getProjector().getAddress();
		// Sends the value-reset sub-function with no payload and, unlike resetWarpBoard, returns
		// without waiting. A connection error is logged and not rethrown.
		try {
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			connector.writeData(projAddr, CMD_WARPING_RESET_VALUES);
		} catch (ConnectionException e) {
            getLogger().error("Error while trying to reset warp values.", e);
		}
	}
	/**
	 * Reads the warping mgr and HDX versions.
	 */
    protected void readWarpingImplementationVersion(WarpingDataObject warpingDAO) throws ConnectionException {
    	// Stores the reply only when it holds exactly six values, in this order: major, minor,
    	// build, then the three mgr fields. A reply of any other length leaves the data object
    	// unchanged. A connection error is logged and then rethrown to readWarpingSettings.
    	getLogger().debug("Reading Warping Implementation Version.");
    	// Compute the target address
		int projAddr = warpingDAO.getProjector().getAddress();
		try {
			Abstract_Barco_LCDDLP_Connector connector = getConnector(warpingDAO.getProjector());
			int[] retrievedValues = connector.readData(projAddr, CMD_WARPING_IMPLEMENTATION_VERSION_READ);
			
			if (retrievedValues.length == 6) {
				warpingDAO.setWarpingImplementationVersionMajor(retrievedValues[0]);
				warpingDAO.setWarpingImplementationVersionMinor(retrievedValues[1]);
				warpingDAO.setWarpingImplementationVersionBuild(retrievedValues[2]);
				warpingDAO.setWarpingImplementationVersionHdxHbMgrMajor(retrievedValues[3]);
				warpingDAO.setWarpingImplementationVersionHdxHbMgrMinor(retrievedValues[4]);
				warpingDAO.setWarpingImplementationVersionHdxHbMgrBuild(retrievedValues[5]);								
			}
			
		} catch (ConnectionException e) {
			// Log the error and rethrow
			logSettingWriteError("Reading Warping Implementation Version.", e);
			throw e;
		}
    }
}
