package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.data.dao.snapshot.WarpingDAOSnapShooter;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Data object for warping data.
 */
public class WarpingDataObject extends AbstractSettingsDataObject implements Snapshooter {

    /**
     * Passed to the superclass constructor as the tag name of this data object.
     */
    public static final String TAGNAME = "warping";
    
    /** Value (warping.board.off) which indicates that the warping board is present but turned off. */
    public static final String        WARPING_STATUS_OFF                          = "warping.board.off"; //$NON-NLS-1$
    /** Value (warping.board.on) which indicates that the warping board is present and turned on. */
    public static final String        WARPING_STATUS_ON                           = "warping.board.on"; //$NON-NLS-1$
    /** Value (warping.board.not.installed) which indicates that the warping board is not present. */
    public static final String        WARPING_STATUS_NOT_PRESENT                  = "warping.board.not.installed"; //$NON-NLS-1$
    /** 
      * Value (warping.board.warping.via.files) which indicates that the warping board 
      * is controlled by means of a file.
      */
    public static final String        WARPING_STATUS_WARPING_VIA_FILES            = "warping.board.warping.via.files"; //$NON-NLS-1$
    /**
     * Key (warping.status) to retrieve the status of the warping board.<br/>
     * The status is one of WARPING_STATUS_ON, WARPING_STATUS_OFF,
     * WARPING_STATUS_NOT_PRESENT or WARPING_STATUS_WARPING_VIA_FILES.
     */
    public static final String        SETTING_WARPING_STATUS                      = "warping.status"; //$NON-NLS-1$
    /** Key (warping.rotation) to retrieve the current rotation. Floating point value. */
    public static final String        SETTING_WARPING_ROTATION                    = "warping.rotation"; //$NON-NLS-1$
    /** Key (warping.barrel) to retrieve the current barrel. Floating point value. */
    public static final String        SETTING_WARPING_BARREL                      = "warping.barrel"; //$NON-NLS-1$
    /** Key (warping.keystone.horizontal) to retrieve the current keystone in horizontal direction. Floating point value. */
    public static final String        SETTING_WARPING_KEYSTONE_HORIZONTAL         = "warping.keystone.horizontal"; //$NON-NLS-1$
    /** Key (warping.keystone.vertical) to retrieve the current keystone in vertical direction. Floating point value. */
    public static final String        SETTING_WARPING_KEYSTONE_VERTICAL           = "warping.keystone.vertical"; //$NON-NLS-1$
    /** Key (warping.corner01.x) to retrieve the X-position of the first corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_01_X                 = "warping.corner01.x"; //$NON-NLS-1$
    /** Key (warping.corner01.y) to retrieve the Y-position of the first corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_01_Y                 = "warping.corner01.y"; //$NON-NLS-1$
    /** Key (warping.corner02.x) to retrieve the X-position of the second corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_02_X                 = "warping.corner02.x"; //$NON-NLS-1$
    /** Key (warping.corner02.y) to retrieve the Y-position of the second corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_02_Y                 = "warping.corner02.y"; //$NON-NLS-1$
    /** Key (warping.corner03.x) to retrieve the X-position of the third corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_03_X                 = "warping.corner03.x"; //$NON-NLS-1$
    /** Key (warping.corner03.y) to retrieve the Y-position of the third corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_03_Y                 = "warping.corner03.y"; //$NON-NLS-1$
    /** Key (warping.corner04.x) to retrieve the X-position of the fourth corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_04_X                 = "warping.corner04.x"; //$NON-NLS-1$
    /** Key (warping.corner04.y) to retrieve the Y-position of the fourth corner. Floating point value. */
    public static final String        SETTING_WARPING_CORNER_04_Y                 = "warping.corner04.y"; //$NON-NLS-1$
    /** Used to specify the first corner. */
    public static final int           WARPING_CORNER_01                           = 1;
    /** Used to specify the second corner. */
    public static final int           WARPING_CORNER_02                           = 2;
    /** Used to specify the third corner. */
    public static final int           WARPING_CORNER_03                           = 3;
    /** Used to specify the fourth corner. */
    public static final int           WARPING_CORNER_04                           = 4;
    /** Key (warping.rotation.min.value) to retrieve the minimum rotation value. Integer value. */
    public static final String        SETTING_WARPING_ROTATION_MIN_VALUE          = "warping.rotation.min.value"; //$NON-NLS-1$
    /** Key (warping.rotation.max.value) to retrieve the maximum rotation value. Integer value. */
    public static final String        SETTING_WARPING_ROTATION_MAX_VALUE          = "warping.rotation.max.value"; //$NON-NLS-1$
    /** Key (warping.barrel.min.value) to retrieve the minimum barrel value. Integer value. */
    public static final String        SETTING_WARPING_BARREL_MIN_VALUE            = "warping.barrel.min.value"; //$NON-NLS-1$
    /** Key (warping.barrel.max.value) to retrieve the maximum barrel value. Integer value. */
    public static final String        SETTING_WARPING_BARREL_MAX_VALUE            = "warping.barrel.max.value"; //$NON-NLS-1$
    /** Key (warping.keystone.horizontal.min.value) to retrieve the minimum horizontal keystone value. Integer value. */
    public static final String        SETTING_WARPING_KEYSTONE_HORIZONTAL_MIN_VALUE = "warping.keystone.horizontal.min.value"; //$NON-NLS-1$
    /** Key (warping.keystone.horizontal.max.value) to retrieve the maximum horizontal keystone value. Integer value. */
    public static final String        SETTING_WARPING_KEYSTONE_HORIZONTAL_MAX_VALUE = "warping.keystone.horizontal.max.value"; //$NON-NLS-1$
    /** Key (warping.keystone.vertical.min.value) to retrieve the minimum vertical keystone value. Integer value. */
    public static final String        SETTING_WARPING_KEYSTONE_VERTICAL_MIN_VALUE = "warping.keystone.vertical.min.value"; //$NON-NLS-1$
    /** Key (warping.keystone.vertical.max.value) to retrieve the maximum vertical keystone value. Integer value. */
    public static final String        SETTING_WARPING_KEYSTONE_VERTICAL_MAX_VALUE = "warping.keystone.vertical.max.value"; //$NON-NLS-1$
    /** Key (warping.corner.x.min.value) to retrieve the minimum X corner position. Integer value. */
    public static final String        SETTING_WARPING_CORNER_X_MIN_VALUE          = "warping.corner.x.min.value"; //$NON-NLS-1$
    /** Key (warping.corner.x.max.value) to retrieve the maximum X corner position. Integer value. */
    public static final String        SETTING_WARPING_CORNER_X_MAX_VALUE          = "warping.corner.x.max.value"; //$NON-NLS-1$
    /** Key (warping.corner.y.min.value) to retrieve the minimum Y corner position. Integer value. */
    public static final String        SETTING_WARPING_CORNER_Y_MIN_VALUE          = "warping.corner.y.min.value"; //$NON-NLS-1$
    /** Key (warping.corner.y.max.value) to retrieve the maximum Y corner position. Integer value. */
    public static final String        SETTING_WARPING_CORNER_Y_MAX_VALUE          = "warping.corner.y.max.value"; //$NON-NLS-1$
    /** Key (warping.active.warp.file) to set/retrieve the name of the active warp file. String value. */
    public static final String        SETTING_WARPING_ACTIVE_WARP_FILE            = "warping.active.warp.file"; //$NON-NLS-1$
    /** Key (warping.selected.warp.file) to set/retrieve the name of the selected warp file. String value. */
    public static final String        SETTING_WARPING_SELECTED_WARP_FILE          = "warping.selected.warp.file"; //$NON-NLS-1$
    /** Key (warping.implementation.version) to retrieve the implementation version of warping. String value. */
    public static final String        SETTING_WARPING_IMPLEMENTATION_VERSION      = "warping.implementation.version"; //$NON-NLS-1$
    
    /** Key to store the major version of the warping implementation. Integer value. */
    public static final String        SETTING_WARPING_IMPLEMENTATION_VERSION_MAJOR = "warping.implementation.version.major"; //$NON-NLS-1$
    
    /** Key to store the minor version of the warping implementation. Integer value. */
    public static final String        SETTING_WARPING_IMPLEMENTATION_VERSION_MINOR = "warping.implementation.version.minor"; //$NON-NLS-1$
    
    /** Key to store the build number of the warping implementation. Integer value. */
    public static final String        SETTING_WARPING_IMPLEMENTATION_VERSION_BUILD = "warping.implementation.version.build"; //$NON-NLS-1$
    
    /** Key to store the major version of the warping manager implementation. Integer value. */
    public static final String        SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_MAJOR = "warping.implementation.version.mgr.major"; //$NON-NLS-1$
    
    /** Key to store the minor version of the warping manager implementation. Integer value. */
    public static final String        SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_MINOR = "warping.implementation.version.mgr.minor"; //$NON-NLS-1$
    
    /** Key to store the build number of the warping manager implementation. Integer value. */
	public static final String        SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_BUILD = "warping.implementation.version.mgr.build"; //$NON-NLS-1$

	/** Key to show or hide the background grid. */
	public static final String 		  SETTING_WARPING_BACKGROUND_GRID_SHOW			= "warping.background.grid.show"; //$NON-NLS-1$
	
	/** Set or not the Grid enabled. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_ENABLE_GRID = "warping.background.grid.enable.grid"; //$NON-NLS-1$

	/** Key for the active points of the background grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS = "warping.background.grid.enable.points"; //$NON-NLS-1$

    /** Key to set/retrieve a setting for activate a block of points. */
    public static final String        SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_ENABLE      = "warping.background.grid.enable.points.enable"; //$NON-NLS-1$

    /** Key to set/retrieve the X value of the number of points of the grid to activate. */
    public static final String        SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_X             = "warping.background.grid.enable.points.x"; //$NON-NLS-1$

    /** Key to set/retrieve the Y value of the number of points of the grid to activate. */
    public static final String        SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_Y             = "warping.background.grid.enable.points.y"; //$NON-NLS-1$

	/** Key to store the type of selection in the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE		  = "warping.background.grid.select.type"; //$NON-NLS-1$

	/** Key to store the selected column of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_COLUMN		  = "warping.background.grid.select.column"; //$NON-NLS-1$

	/** Key to store the selected row of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_ROW			  = "warping.background.grid.select.row"; //$NON-NLS-1$

	/**  Key to store the selected point of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT		  = "warping.background.grid.select.point"; //$NON-NLS-1$

	/**  Key to store the X position of the selected point of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_X		  = "warping.background.grid.select.point.x"; //$NON-NLS-1$

	/**  Key to store the Y position of the selected point of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_Y		  = "warping.background.grid.select.point.y"; //$NON-NLS-1$

	/**  Key to store the selected axis point of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT		  = "warping.background.grid.select.axis.point"; //$NON-NLS-1$
	
	/**  Key to store the X position of the selected axis point of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_X		  = "warping.background.grid.select.axis.point.x"; //$NON-NLS-1$

	/**  Key to store the Y position of the selected axis point of the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_Y		  = "warping.background.grid.select.axis.point.y"; //$NON-NLS-1$

	/**  Key to clear the selection in the grid. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_CLEAR_SELECTION		  = "warping.background.grid.clear.selection"; //$NON-NLS-1$

	/**  Value for the SELECT_TYPE selection. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_NONE		  = "None"; //$NON-NLS-1$

	/**  Value for the SELECT_TYPE selection. */ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_COLUMN       = "Column"; //$NON-NLS-1$

	/**  Value for the SELECT_TYPE selection.*/ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_ROW		  = "Row"; //$NON-NLS-1$

	/**  Value for the SELECT_TYPE selection.*/ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_POINT         = "Point"; //$NON-NLS-1$

	/**  Value for the SELECT_TYPE selection.*/ 
	public static final String        SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_AXIS_POINT    = "AxisPoint"; //$NON-NLS-1$

	/** 
	 * The snapshot implementation.
	 */
	private WarpingDAOSnapShooter snapShooter;
	
    /**
     * Constructor.
     */
    public WarpingDataObject() {
        // The tag name must reach the superclass before anything else runs, since super must be
        // the first statement.
        super(TAGNAME);
        // The snapshot helper receives this object. All Snapshooter methods below delegate to it,
        // so it has to exist before any of them is called.
        snapShooter = new WarpingDAOSnapShooter(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void parseSetting(String key, Element element) {
        
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public boolean isSettingAllowed(String settingKey) {
    	// accept all supplied keys
    	return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String setSettingParameters(String key, Element e) {
        // Returns null for every key. No extra parameters are taken from the element.
        return null;
    }

    /**
     * {@inheritDoc}
     */
	@Override
    public void doSetOfflineValues(){
		// The status goes through setWarpingStatus and its validation. The offline state is
		// "warping.board.not.installed", with rotation, barrel, both keystones and all eight
		// corner coordinates stored as "0.0". Version numbers, min/max limits, warp file names and
		// grid settings are not touched here.
		setWarpingStatus(WARPING_STATUS_NOT_PRESENT);
		setRotation(0.0f);
		setBarrel(0.0f);
		setKeystoneHorizontal(0.0f);
		setKeystoneVertical(0.0f);
		// All four X coordinates are set before any Y coordinate. Each call uses a valid corner
		// ID, 1 to 4, so none of them can throw.
		setCornerX(WARPING_CORNER_01, 0.0f);
        setCornerX(WARPING_CORNER_02, 0.0f);
        setCornerX(WARPING_CORNER_03, 0.0f);
        setCornerX(WARPING_CORNER_04, 0.0f);
        setCornerY(WARPING_CORNER_01, 0.0f);
        setCornerY(WARPING_CORNER_02, 0.0f);
        setCornerY(WARPING_CORNER_03, 0.0f);
        setCornerY(WARPING_CORNER_04, 0.0f);
	}
	
	/**
	 * Quick access to the projector the warping data object is connected to.
	 * @return Projector attached to the warping data object.
	 */
	public AbstractProjectorDataObject getProjector() {
	    // A null parent fails the instanceof test, so a detached object returns null as well.
	    if(this.getParent() instanceof ProjectorAlignmentDataObject) {
	        final ProjectorAlignmentDataObject alignment = (ProjectorAlignmentDataObject)this.getParent();
	        return alignment.getProjector();
	    }
	    
	    // Callers get null whenever the parent is not a ProjectorAlignmentDataObject and must
	    // check for it.
	    return null;
	}

	/**
	 * Retrieve the current warping status.
	 * @return Status of the warping as String.
	 */
	public String getWarpingStatus() {
	    return getSetting(SETTING_WARPING_STATUS);
	}

	/**
	 * Set the warping status.
	 * @param warpingStatus Value indicating the status of the warping board.
     *         - "warping.board.on"
     *         - "warping.board.off"
     *         - "warping.board.not.installed"
     *         - "warping.board.warping.via.files"
	 */
	public void setWarpingStatus(final String warpingStatus) {
	    // The match is exact and case-sensitive against the four status constants.
	    // "warping.board.on" is accepted, while "Warping.Board.On" or "on" throws
	    // IllegalArgumentException and nothing is stored. A null status throws
	    // NullPointerException, because equals is called on the argument.
	    if(!warpingStatus.equals(WARPING_STATUS_ON) 
            && !warpingStatus.equals(WARPING_STATUS_OFF) 
            && !warpingStatus.equals(WARPING_STATUS_NOT_PRESENT)
            && !warpingStatus.equals(WARPING_STATUS_WARPING_VIA_FILES)) { 
	        throw new IllegalArgumentException("Warping status '" + warpingStatus + "' is unknown."); //$NON-NLS-1$ //$NON-NLS-2$
	    } 
	    
	    // This is reached only with one of the four known status strings, so the stored status is
	    // always one of them when set through this method.
	    setSetting(SETTING_WARPING_STATUS, warpingStatus);
    }

    /**
     * Retrieve the current rotation of the image.
     * @return Current rotation factor.
     */
    public float getRotation() {
        // The value is stored as text. Float.parseFloat throws NumberFormatException for text that
        // is not a number and NullPointerException for null. The round trip keeps the value: 1.5f
        // is stored as "1.5" and read back as 1.5f.
        return Float.parseFloat(getSetting(SETTING_WARPING_ROTATION));
    }

    /**
     * Set the rotation of the image.
     * @param rotation Rotation of the image.
     */
    public void setRotation(final float rotation) {
        // Float.toString writes the shortest decimal form that reads back as the same float, for
        // example 0.0f becomes "0.0" and -2.25f becomes "-2.25".
        setSetting(SETTING_WARPING_ROTATION, Float.toString(rotation));
    }

    /**
     * Retrieve the current barrel of the image.
     * @return Current barrel factor.
     */
    public float getBarrel() {
        return Float.parseFloat(getSetting(SETTING_WARPING_BARREL));
    }

    /**
     * Set the barrel of the image.
     * @param barrel Barrel of the image.
     */
    public void setBarrel(final float barrel) {
        setSetting(SETTING_WARPING_BARREL, Float.toString(barrel));
    }

    /**
     * Retrieve the current keystone in horizontal direction of the image.
     * @return Current keystone (horizontal) factor.
     */
    public float getKeystoneHorizontal() {
        return Float.parseFloat(getSetting(SETTING_WARPING_KEYSTONE_HORIZONTAL));
    }

    /**
     * Set the keystone (horizontal) of the image.
     * @param keystoneHorizontal Keystone (horizontal) of the image.
     */
    public void setKeystoneHorizontal(final float keystoneHorizontal) {
        setSetting(SETTING_WARPING_KEYSTONE_HORIZONTAL, Float.toString(keystoneHorizontal));
    }

    /**
     * Retrieve the current keystone in vertical direction of the image.
     * @return Current keystone (vertical) factor.
     */
    public float getKeystoneVertical() {
        return Float.parseFloat(getSetting(SETTING_WARPING_KEYSTONE_VERTICAL));
    }

    /**
     * Set the keystone (vertical) of the image.
     * @param keystoneVertical Keystone (vertical) of the image.
     */
    public void setKeystoneVertical(final float keystoneVertical) {
        setSetting(SETTING_WARPING_KEYSTONE_VERTICAL, Float.toString(keystoneVertical));
    }

    /**
      * Retrieve the X coordinate of the specified corner.
      * @param cornerID The ID of the corner
      *         - WarpingDataObject.WARPING_CORNER_01
      *         - WarpingDataObject.WARPING_CORNER_02
      *         - WarpingDataObject.WARPING_CORNER_03
      *         - WarpingDataObject.WARPING_CORNER_04
      * @throws IllegalArgumentException If cornerID is unknown.
      * @return Position in X-direction of specified corner.
      */
    public float getCornerX(final int cornerID) {
        // Valid IDs are 1 to 4, the WARPING_CORNER constants. Any other ID, such as 0 or 5, throws
        // IllegalArgumentException before any setting is read.
        float cornerValue = 0.0f;
        if(cornerID == WARPING_CORNER_01) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_01_X));
        } else if(cornerID == WARPING_CORNER_02) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_02_X));
        } else if(cornerID == WARPING_CORNER_03) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_03_X));
        } else if(cornerID == WARPING_CORNER_04) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_04_X));
        } else {
            throw new IllegalArgumentException("Given corner ID is unknown.");
        }
        return cornerValue; 
    }

    /**
     * Set the X coordinate for a specified corner.
     * @param cornerID The ID of the corner
     *         - WarpingDataObject.WARPING_CORNER_01
     *         - WarpingDataObject.WARPING_CORNER_02
     *         - WarpingDataObject.WARPING_CORNER_03
     *         - WarpingDataObject.WARPING_CORNER_04
     * @param cornerXValue Position in X-direction of specified corner.
     * @throws IllegalArgumentException If cornerID is unknown.
     */
    public void setCornerX(final int cornerID, final float cornerXValue) {
        // An unknown corner ID throws IllegalArgumentException and leaves every corner setting
        // unchanged. Corner 1 maps to "warping.corner01.x", corner 4 to "warping.corner04.x".
        if(cornerID == WARPING_CORNER_01) {
            setSetting(SETTING_WARPING_CORNER_01_X, Float.toString(cornerXValue));
        } else if(cornerID == WARPING_CORNER_02) {
            setSetting(SETTING_WARPING_CORNER_02_X, Float.toString(cornerXValue));
        } else if(cornerID == WARPING_CORNER_03) {
            setSetting(SETTING_WARPING_CORNER_03_X, Float.toString(cornerXValue));
        } else if(cornerID == WARPING_CORNER_04) {
            setSetting(SETTING_WARPING_CORNER_04_X, Float.toString(cornerXValue));
        } else {
            throw new IllegalArgumentException("Given corner ID is unknown.");
        } 
    }

    /**
     * Retrieve the Y coordinate of the specified corner.
     * @param cornerID The ID of the corner
     *         - WarpingDataObject.WARPING_CORNER_01
     *         - WarpingDataObject.WARPING_CORNER_02
     *         - WarpingDataObject.WARPING_CORNER_03
     *         - WarpingDataObject.WARPING_CORNER_04
     * @throws IllegalArgumentException If cornerID is unknown.
     * @return Position in Y-direction of specified corner.
     */
    public float getCornerY(final int cornerID) {
        // Valid IDs are 1 to 4. Any other ID throws IllegalArgumentException before any setting is
        // read.
        float cornerValue = 0.0f;
        if(cornerID == WARPING_CORNER_01) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_01_Y));
        } else if(cornerID == WARPING_CORNER_02) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_02_Y));
        } else if(cornerID == WARPING_CORNER_03) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_03_Y));
        } else if(cornerID == WARPING_CORNER_04) {
            cornerValue = Float.parseFloat(getSetting(SETTING_WARPING_CORNER_04_Y));
        } else {
            throw new IllegalArgumentException("Given corner ID is unknown.");
        }
        return cornerValue;
    }

    /**
     * Set the Y coordinate for a specified corner.
     * @param cornerID The ID of the corner
     *         - WarpingDataObject.WARPING_CORNER_01
     *         - WarpingDataObject.WARPING_CORNER_02
     *         - WarpingDataObject.WARPING_CORNER_03
     *         - WarpingDataObject.WARPING_CORNER_04
     * @param cornerYValue Position in Y-direction of specified corner.
     * @throws IllegalArgumentException If cornerID is unknown.
     */
    public void setCornerY(final int cornerID, final float cornerYValue) {
        // An unknown corner ID throws IllegalArgumentException and no Y coordinate is changed.
        if(cornerID == WARPING_CORNER_01) {
            setSetting(SETTING_WARPING_CORNER_01_Y, Float.toString(cornerYValue));
        } else if(cornerID == WARPING_CORNER_02) {
            setSetting(SETTING_WARPING_CORNER_02_Y, Float.toString(cornerYValue));
        } else if(cornerID == WARPING_CORNER_03) {
            setSetting(SETTING_WARPING_CORNER_03_Y, Float.toString(cornerYValue));
        } else if(cornerID == WARPING_CORNER_04) {
            setSetting(SETTING_WARPING_CORNER_04_Y, Float.toString(cornerYValue));
        } else {
            throw new IllegalArgumentException("Given corner ID is unknown.");
        } 
    }

    /**
     * Get an integer value indicating 
     * the minimum value of the given key.<br/>
     * One of:
     * - WarpingDataObject.SETTING_WARPING_BARREL_MIN_VALUE
     * - WarpingDataObject.SETTING_WARPING_CORNER_X_MIN_VALUE
     * - WarpingDataObject.SETTING_WARPING_CORNER_Y_MIN_VALUE
     * - WarpingDataObject.SETTING_WARPING_KEYSTONE_HORIZONTAL_MIN_VALUE
     * - WarpingDataObject.SETTING_WARPING_KEYSTONE_VERTICAL_MIN_VALUE
     * - WarpingDataObject.SETTING_WARPING_ROTATION_MIN_VALUE
     * @param key Key of integer value.
     * @throws IllegalArgumentException If key is not supported.
     * @return Minimum value as integer.
     */
    public int getMinimumValue(final String key) {
        // Only the six MIN_VALUE keys are accepted. Passing the matching MAX_VALUE key, for
        // example SETTING_WARPING_BARREL_MAX_VALUE, throws IllegalArgumentException, and so does
        // any value key such as SETTING_WARPING_BARREL. A null key throws NullPointerException.
        if(key.equals(SETTING_WARPING_BARREL_MIN_VALUE)
            || key.equals(SETTING_WARPING_ROTATION_MIN_VALUE)
            || key.equals(SETTING_WARPING_KEYSTONE_HORIZONTAL_MIN_VALUE)
            || key.equals(SETTING_WARPING_KEYSTONE_VERTICAL_MIN_VALUE)
            || key.equals(SETTING_WARPING_CORNER_X_MIN_VALUE)
            || key.equals(SETTING_WARPING_CORNER_Y_MIN_VALUE)) {
            // Limits are read as integers, while the values they bound are stored as floats.
            return getSettingAsInt(key);
        } else {
            throw new IllegalArgumentException("Key '" + key + "' is not supported.");
        }
    }

    /**
     * Get an integer value indicating 
     * the maximum value of the given key.<br/>
     * One of:
     * - WarpingDataObject.SETTING_WARPING_BARREL_MAX_VALUE
     * - WarpingDataObject.SETTING_WARPING_CORNER_X_MAX_VALUE
     * - WarpingDataObject.SETTING_WARPING_CORNER_Y_MAX_VALUE
     * - WarpingDataObject.SETTING_WARPING_KEYSTONE_HORIZONTAL_MAX_VALUE
     * - WarpingDataObject.SETTING_WARPING_KEYSTONE_VERTICAL_MAX_VALUE
     * - WarpingDataObject.SETTING_WARPING_ROTATION_MAX_VALUE
     * @param key Key of integer value.
     * @throws IllegalArgumentException If key is not supported.
     * @return Maximum value as integer.
     */
    public int getMaximumValue(final String key) {
        // Only the six MAX_VALUE keys are accepted. A MIN_VALUE key, for example
        // SETTING_WARPING_ROTATION_MIN_VALUE, throws IllegalArgumentException, and a null key
        // throws NullPointerException.
        if(key.equals(SETTING_WARPING_BARREL_MAX_VALUE)
           || key.equals(SETTING_WARPING_ROTATION_MAX_VALUE)
           || key.equals(SETTING_WARPING_KEYSTONE_HORIZONTAL_MAX_VALUE)
           || key.equals(SETTING_WARPING_KEYSTONE_VERTICAL_MAX_VALUE)
           || key.equals(SETTING_WARPING_CORNER_X_MAX_VALUE)
           || key.equals(SETTING_WARPING_CORNER_Y_MAX_VALUE)) {
            return getSettingAsInt(key);
        } else {
            throw new IllegalArgumentException("Key '" + key + "' is not supported.");
        }
    }

	/**
	 * Send the given warping status 
	 * to the server to adjust the system behavior accordingly.
     * @param warpingStatus Value indicating the status of the warping board.
     *         - "warping.board.on"
     *         - "warping.board.off"
     *         - "warping.board.not.installed"
     *         - "warping.board.warping.via.files"
     * @throws ApplyException Exception is thrown when the apply
	 * process failed. 
	 */
	public void applyWarpingStatus(final String warpingStatus) throws ApplyException {
	    // The validation matches setWarpingStatus, so an unknown status is rejected before
	    // anything is applied. A null argument throws NullPointerException here as well.
	    if(!warpingStatus.equals(WARPING_STATUS_ON) 
	            && !warpingStatus.equals(WARPING_STATUS_OFF)
                && !warpingStatus.equals(WARPING_STATUS_NOT_PRESENT)
                && !warpingStatus.equals(WARPING_STATUS_WARPING_VIA_FILES)) { 
	        throw new IllegalArgumentException("Warping status '" + warpingStatus + "' is unknown."); //$NON-NLS-1$ //$NON-NLS-2$
	    }
		// The status is applied without force apply, unlike the warp file and grid methods.
		applySetting(SETTING_WARPING_STATUS, warpingStatus);
	}

	/**
     * Send the rotation value as defined by the given rotation 
     * to the server.
     * @param rotation Rotation of the image.
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
     */
	public void applyRotation(final float rotation) throws ApplyException {
		// The value is converted with Float.toString, the same text form setRotation stores, so
		// applied and locally set values use one format.
		applySetting(SETTING_WARPING_ROTATION, Float.toString(rotation));
	}

	/**
     * Send the barrel value as defined by the given barrel 
     * value to the server.
     * @param barrel Barrel of the image.
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
     */
	public void applyBarrel(final float barrel) throws ApplyException {
		applySetting(SETTING_WARPING_BARREL, Float.toString(barrel));
	}

	/**
     * Send the keystone (horizontal) value as defined by the given 
     * value to the server.
     * @param keystoneHorizontal Keystone (horizontal) of the image.
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
     */
	public void applyKeystoneHorizontal(final float keystoneHorizontal) throws ApplyException {
		applySetting(SETTING_WARPING_KEYSTONE_HORIZONTAL, Float.toString(keystoneHorizontal));
	}

	/**
	 * Send the keystone (vertical) value as defined by the given value
	 * to the server.
     * @param keystoneVertical Keystone (vertical) of the image.
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
	 */
	public void applyKeystoneVertical(final float keystoneVertical) throws ApplyException {
		applySetting(SETTING_WARPING_KEYSTONE_VERTICAL, Float.toString(keystoneVertical));
	}
	
	/**
     * Send the X coordinate for a specified corner.
     * @param cornerID The ID of the corner
     *         - WarpingDataObject.WARPING_CORNER_01
     *         - WarpingDataObject.WARPING_CORNER_02
     *         - WarpingDataObject.WARPING_CORNER_03
     *         - WarpingDataObject.WARPING_CORNER_04
     * @param cornerXValue Position in X-direction of specified corner.
     * @throws IllegalArgumentException If cornerID is unknown.
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
	 */
	public void applyCornerX(final int cornerID, final float cornerXValue) throws ApplyException {
		// Corner IDs are checked the same way as in setCornerX. An unknown ID throws
		// IllegalArgumentException before anything is applied.
		if(cornerID == WARPING_CORNER_01) {
            applySetting(SETTING_WARPING_CORNER_01_X, Float.toString(cornerXValue));
        } else if(cornerID == WARPING_CORNER_02) {
            applySetting(SETTING_WARPING_CORNER_02_X, Float.toString(cornerXValue));
        } else if(cornerID == WARPING_CORNER_03) {
            applySetting(SETTING_WARPING_CORNER_03_X, Float.toString(cornerXValue));
        } else if(cornerID == WARPING_CORNER_04) {
            applySetting(SETTING_WARPING_CORNER_04_X, Float.toString(cornerXValue));
        } else {
            throw new IllegalArgumentException("Given corner ID is unknown.");
        } 		
	}

	/**
     * Send the Y coordinate for a specified corner.
     * @param cornerID The ID of the corner
     *         - WarpingDataObject.WARPING_CORNER_01
     *         - WarpingDataObject.WARPING_CORNER_02
     *         - WarpingDataObject.WARPING_CORNER_03
     *         - WarpingDataObject.WARPING_CORNER_04
     * @param cornerYValue Position in Y-direction of specified corner.
     * @throws IllegalArgumentException If cornerID is unknown.
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
	 */
	public void applyCornerY(final int cornerID, final float cornerYValue) throws ApplyException {
		// Corner IDs are checked the same way as in setCornerY. An unknown ID throws
		// IllegalArgumentException before anything is applied.
		if(cornerID == WARPING_CORNER_01) {
            applySetting(SETTING_WARPING_CORNER_01_Y, Float.toString(cornerYValue));
        } else if(cornerID == WARPING_CORNER_02) {
            applySetting(SETTING_WARPING_CORNER_02_Y, Float.toString(cornerYValue));
        } else if(cornerID == WARPING_CORNER_03) {
            applySetting(SETTING_WARPING_CORNER_03_Y, Float.toString(cornerYValue));
        } else if(cornerID == WARPING_CORNER_04) {
            applySetting(SETTING_WARPING_CORNER_04_Y, Float.toString(cornerYValue));
        } else {
            throw new IllegalArgumentException("Given corner ID is unknown.");
        } 
	}

	/**
     * Set the name of the warp file which is
     * selected to be the active warp file. 
     * @param warpFileName Name of the selected warp file.
     */
	public void setSelectedWarpFile (final String warpFileName) {
		// Stored locally only. Making a file active goes through applyActiveWarpFile, which uses a
		// separate key.
		setSetting(SETTING_WARPING_SELECTED_WARP_FILE, warpFileName);
	}
	
	/**
     * Returns the name of the warp file which is 
     * selected to be the active warp file.
     * @return Name of the selected warp file
     */
	public String getSelectedWarpFile() {
		return getSetting(SETTING_WARPING_SELECTED_WARP_FILE);
	}

	/**
     * Updates the name of the warp file which is active.
     * Note: This only stores the name locally and does not
     * send it anywhere.
     * @param warpFileName Name of the warp file which is 
     * actually active.
     */
    public void setActiveWarpFile(final String warpFileName) {
        setSetting(SETTING_WARPING_ACTIVE_WARP_FILE, warpFileName);
    }

    /**
     * Returns the currently active warp file.
     * @return Name of the active warp file.
     */
    public String getActiveWarpFile() {
        return getSetting(SETTING_WARPING_ACTIVE_WARP_FILE);
    }

    /**
     * Send the name of the warp file which should
     * be active. 
     * @param warpFileName Name of the warp file
     * to be activated.
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
     */
    public void applyActiveWarpFile(final String warpFileName) throws ApplyException {
        // Force apply is switched on only around this one call and switched off right after it, so
        // other apply calls on this object keep the normal behaviour. Choosing the same file again
        // gives a value equal to the stored one, and this method still applies it with force apply
        // on. setActiveWarpFile only records the name locally.
        setForceApply(true);
        applySetting(SETTING_WARPING_ACTIVE_WARP_FILE, warpFileName);
        setForceApply(false);
    }
	
	/**
     * Returns the major version of the warping implementation. 
     * @return the major version of the warping implementation
     */
	public int getWarpingImplementationVersionMajor() {
        return getSettingAsInt(SETTING_WARPING_IMPLEMENTATION_VERSION_MAJOR);
    }
	
	/**
     * Sets the major version of the warping implementation. 
     * @param version the major version of the warping implementation
     */
	public void setWarpingImplementationVersionMajor(final int version) {
        // The version number is stored through the int overload of setSetting and read back with
        // getSettingAsInt.
        setSetting(SETTING_WARPING_IMPLEMENTATION_VERSION_MAJOR, version);
    }
	
	/**
     * Returns the minor version of the warping implementation. 
     * @return the minor version of the warping implementation
     */
	public int getWarpingImplementationVersionMinor() {
        return getSettingAsInt(SETTING_WARPING_IMPLEMENTATION_VERSION_MINOR);
    }
	
	/**
     * Sets the minor version of the warping implementation. 
     * @param version the minor version of the warping implementation
     */
	public void setWarpingImplementationVersionMinor(final int version) {
        setSetting(SETTING_WARPING_IMPLEMENTATION_VERSION_MINOR, version);
    }
	
	/**
     * Returns the build version of the warping implementation. 
     * @return the build version of the warping implementation
     */
	public int getWarpingImplementationVersionBuild() {
        return getSettingAsInt(SETTING_WARPING_IMPLEMENTATION_VERSION_BUILD);
    }
	
	/**
     * Sets the build version of the warping implementation. 
     * @param version the build version of the warping implementation
     */
	public void setWarpingImplementationVersionBuild(final int version) {
        setSetting(SETTING_WARPING_IMPLEMENTATION_VERSION_BUILD, version);
    }
	
	/**
     * Returns the major version of the warping manager implementation. 
     * @return the major version of the warping manager implementation
     */
	public int getWarpingImplementationVersionHdxHbMgrMajor() {
        // Reads the same manager key as the plain MGR constant, despite the longer method name.
        return getSettingAsInt(SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_MAJOR);
    }
	
	/**
     * Sets the major version of the warping manager implementation. 
     * @param version the major version of the warping manager implementation
     */
	public void setWarpingImplementationVersionHdxHbMgrMajor(final int version) {
        setSetting(SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_MAJOR, version);
    }
	
	/**
     * Returns the minor version of the warping manager implementation. 
     * @return the minor version of the warping manager implementation
     */
	public int getWarpingImplementationVersionHdxHbMgrMinor() {
        return getSettingAsInt(SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_MINOR);
    }
	
	/**
     * Sets the minor version of the warping manager implementation. 
     * @param version the minor version of the warping manager implementation
     */
	public void setWarpingImplementationVersionHdxHbMgrMinor(final int version) {
        setSetting(SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_MINOR, version);
    }
	
	/**
     * Returns the build version of the warping manager implementation. 
     * @return the build version of the warping manager implementation
     */
	public int getWarpingImplementationVersionHdxHbMgrBuild() {
        return getSettingAsInt(SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_BUILD);
    }
	
	/**
     * Sets the build version of the warping manager implementation. 
     * @param version the build version of the warping manager implementation
     */
	public void setWarpingImplementationVersionHdxHbMgrBuild(final int version) {
        setSetting(SETTING_WARPING_IMPLEMENTATION_VERSION_MGR_BUILD, version);
    }
	
	/**
     * Set to show or hide the grid in the client.
     * @param show Show or Hide 
     */
	public void setWarpingBackgroundGridShow(final boolean show) {
		// Stored through the boolean overload of setSetting and read back with
		// getSettingAsBoolean.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SHOW, show);
	}
	
	/**
     * Check if the grid is visible or not.
     * @return True if the grid is shown.
     */
	public boolean getWarpingBackgroundGridShow() {
		return getSettingAsBoolean(SETTING_WARPING_BACKGROUND_GRID_SHOW);
	}
	
	/**
     * Apply to show or hide the grid in the client.
     * @param show Show or Hide 
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
     */
	public void applyWarpingBackgroundGridShow (final boolean show) throws ApplyException {
		// Showing an already shown grid applies an unchanged value. Force apply is limited to this
		// single applySetting call.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_SHOW, show);
		setForceApply(false);
	}
	
	/**
     * Set to enable the background grid.
     * @param enabled Enable or Disable Grid
     */
	public void setWarpingBackgroundGridEnableGrid(final boolean enabled) {
		setSetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_GRID, enabled);
	}
	
	/**
     * Check if the background grid is enabled.
     * @return True or False if Grid is enabled.
     */
	public boolean getWarpingBackgroundGridEnableGrid() {
		return getSettingAsBoolean(SETTING_WARPING_BACKGROUND_GRID_ENABLE_GRID);
	}
	
	/**
     * Apply to enable the background grid.
     * @param enable Enable or Disable Grid
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
     */
	public void applyWarpingBackgroundGridEnableGrid (final boolean enable) throws ApplyException {
		// Enabling an already enabled grid applies an unchanged value. Force apply is on only for
		// this call.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_GRID, enable);
		setForceApply(false);
	}
	
	/**
     * Set to enable the grid points in the Background Grid.
     * @param enable Enable or Disable the grid points
     */
	public void setWarpingBackgroundGridEnablePoints(final boolean enable) {
		// Stores the enable flag under the ENABLE_POINTS_ENABLE key, not under
		// SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_ENABLE, enable);
	}
	
	/**
     * Set the number of grid points to activate in X direction.
     * @param activeCols number of points in X direction to activate
     */
	public void setWarpingBackgroundGridActivePointsX(final int activeCols) {
		// Stores the count locally only. It is applied only as part of
		// applyWarpingBackgroundGridEnablePoints.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_X, activeCols);
	}
	
	/**
     * Set the number of grid points to activate in Y direction.
     * @param activeRows number of points in Y direction to activate
     */
	public void setWarpingBackgroundGridActivePointsY(final int activeRows) {
		setSetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_Y, activeRows);
	}
	
	/**
     * Check if the grid points, in the Background Grid, are enabled.
     * @return True or False if grid points is enabled.
     */
	public boolean getWarpingBackgroundGridEnablePoints() {
		return getSettingAsBoolean(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_ENABLE);
	}
	
	/**
     * Retrieve the number of active grid points in X direction.
     * @return Number of active points in X direction.
     */
	public int getWarpingBackgroundGridActivePointsX() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_X);
	}
	
	/**
     * Retrieve the number of active grid points in Y direction.
     * @return Number of active points in Y direction.
     */
	public int getWarpingBackgroundGridActivePointsY() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_Y);
	}
	
	/**
     * Apply to enable the grid points in the Background Grid.
     * @param enable Enable or Disable the grid points
     * @param activeCols number of points in X direction to activate
     * @param activeRows number of points in Y direction to activate
     * @throws ApplyException Exception is thrown when the apply
     * process failed. 
     */
	public void applyWarpingBackgroundGridEnablePoints (final boolean enable, final int activeCols, final int activeRows) throws ApplyException {
		// The column and row counts are stored locally first. Only the enable flag is sent through
		// applySetting, so the counts must already be set when the flag is applied.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_X, activeCols);
		setSetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_Y, activeRows);
		// The flag can be applied with the same boolean as before, for example to send new counts.
		// Force apply is on only for this call.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_ENABLE_POINTS_ENABLE, enable);
		setForceApply(false);
	}
	
	/**
     * Set the selected column of the grid.
     * @param Column Selected Column
     */
	public void setWarpingBackgroundGridSelectColumn(final int Column) {
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_COLUMN, Column);
	}
	
	/**
	 * Retrieve the selected column of the grid.
	 * 
	 * @return Selected Column
	 */
	public int getWarpingBackgroundGridSelectColumn() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_SELECT_COLUMN);
	}
	
	/**
	 * Select a Column in the grid and apply the SELECTED_TYPE to be a COLUMN
	 * 
	 * @param Column Selected Column
	 * @throws ApplyException Exception is thrown when the apply
     * process failed.
	 */
	public void applyWarpingBackgroundGridSelectColumn (final int Column) throws ApplyException {
		// The column number is stored locally with setSetting and is not applied. Only the select
		// type goes through applySetting, and the column is stored before that call so it is
		// already in place when the type is applied.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_COLUMN, Column);

		// Selecting one column after another keeps the select type at "Column", so the applied
		// value often equals the stored one. Force apply is on for that single applySetting call
		// only.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE, SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_COLUMN);
		setForceApply(false);
	}
	
	/**
	 * Set the selected row of the grid.
	 * 
	 * @param Row Selected Row
	 */
	public void setWarpingBackgroundGridSelectRow(final int Row) {
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_ROW, Row);
	}
	
	/**
     * Retrieve the selected row of the grid.
     * 
     * @return Selected Row
     */
	public int getWarpingBackgroundGridSelectRow() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_SELECT_ROW);
	}
	
	/**
     * Select a Row in the grid and apply the SELECTED_TYPE to be a ROW
     * @param Row Selected Row
     * @throws ApplyException Exception is thrown when the apply
     * process failed.
     */
	public void applyWarpingBackgroundGridSelectRow (final int Row) throws ApplyException {
		// As with column selection, the row is only stored locally and is set before the select
		// type is applied.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_ROW, Row);

		// Choosing a second row still applies "Row", a value equal to the stored one. Force apply
		// is limited to the single applySetting call.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE, SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_ROW);
		setForceApply(false);
	}
	
	/**
     * Set the selected Point in the grid.
     * 
     * @param x Selected Point along the X axis
     * @param y Selected Point along the Y axis
     */
	public void setWarpingBackgroundGridSelectPoint(final int x, final int y) {
		// Both coordinates are stored locally only. The select type is not changed here.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_X, x);
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_Y, y);
	}
	
	/**
     * Retrieve the X position of the selected Point in the grid.
     * 
     * @return Selected Point along the X axis
     */
	public int getWarpingBackgroundGridSelectPointX() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_X);
	}
	
	/**
     * Retrieve the Y position of the selected Point in the grid.
     * 
     * @return Selected Point along the Y axis
     */
	public int getWarpingBackgroundGridSelectPointY() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_Y);
	}

	/**
     * Apply Point in the grid and set the SELECTED_TYPE to be a POINT
     * @param x Selected Point along the X axis
     * @param y Selected Point along the Y axis
     * @throws ApplyException Exception is thrown when the apply
     * process failed.
     */
	public void applyWarpingBackgroundGridSelectPoint (final int x, final int y) throws ApplyException {
		// Both coordinates are stored locally, X before Y, and both are in place before the select
		// type is applied. Neither coordinate goes through applySetting itself.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_X, x);
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_POINT_Y, y);

		// Moving from one point to another still applies "Point", so the applied value repeats the
		// stored one. Force apply is on only for that call.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE, SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_POINT);
		setForceApply(false);
	}
	
	/**
	 * Set the selected Axis Point in the grid.
	 * 
	 * @param x define the X axis of the point to be selected
	 * @param y define the Y axis of the point to be selected
	 */
	public void setWarpingBackgroundGridSelectAxisPoint(final int x, final int y) {
		// The axis point coordinates are stored locally only. The select type is not changed here.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_X, x);
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_Y, y);
	}

	/**
     * Retrieve the X position of the selected Axis Point in the grid.
     * 
     * @return Selected Axis Point along the X axis
     */
	public int getWarpingBackgroundGridSelectAxisPointX() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_X);
	}

	/**
     * Retrieve the Y position of the selected Axis Point in the grid.
     * 
     * @return Selected Axis Point along the Y axis
     */
	public int getWarpingBackgroundGridSelectAxisPointY() {
		return getSettingAsInt(SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_Y);
	}
	
	/**
     * Apply Point Axis in the grid and generate the SELECTED_TYPE to be a AXIS_POINT
     * @param x define the X axis of the point to be selected
     * @param y define the Y axis of the point to be selected
     * @throws ApplyException Exception is thrown when the apply
     * process failed.
     */
	public void applyWarpingBackgroundGridSelectAxisPoint (final int x, final int y) throws ApplyException {
		// The axis point uses its own X/Y keys, separate from the plain point keys, so selecting
		// an axis point leaves the stored plain point untouched, and the reverse also holds.
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_X, x);
		setSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_AXIS_POINT_Y, y);

		// Repeated axis point selections all apply "AxisPoint". Force apply is on only for this
		// call.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE, SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_AXIS_POINT);
		setForceApply(false);
	}
	
	/**
     * Apply to clear the selection of any elements in the grid
     * Sets the SELECTED_TYPE to NONE.
     * @throws ApplyException Exception is thrown when the apply
     * process failed.
     */
	public void applyWarpingBackgroundGridClearSelection () throws ApplyException {
		// Only the select type is applied, as "None". The stored column, row, point and axis point
		// values are left as they are and are not cleared here.
		setForceApply(true);
		applySetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE, SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE_NONE);
		setForceApply(false);
	}

	/**
     * Retrieve the current type of selection in the grid.
     * 
     * @return Value of SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE 
     */
	public  String getWarpingBackgroundGridSelectionType() {
		// After one of the select or clear methods has been applied, this holds "None", "Column",
		// "Row", "Point" or "AxisPoint".
		return getSetting(SETTING_WARPING_BACKGROUND_GRID_SELECT_TYPE);
	}

	/**
	 * Delegates to the snapshot helper created in the constructor.
	 */
	public String getShooterID() {
		return snapShooter.getShooterID();
	}

	public String getParentShooterID() {
		return snapShooter.getParentShooterID();
	}

	/**
	 * Which snapshot levels include this object is decided by the snapshot helper, not here.
	 */
	public boolean isSelectedForLevel(final SnapshotLevel level) {
		return snapShooter.isSelectedForLevel(level);
	}

	public String getSelectionLabel(final SnapshotLevel level) {
		return snapShooter.getSelectionLabel(level);
	}

	/**
	 * Exceptions from the snapshot helper propagate unchanged to the caller.
	 */
	public void applySnapshotSettings(
			final List<SnapshotSetting> snapshotSettings,
			final SnapshotLevel level) throws Exception {
		snapShooter.applySnapshotSettings(snapshotSettings, level);
	}

	/**
	 * The returned list comes straight from the snapshot helper for the given level.
	 */
	public List<SnapshotSetting> getSnapshotSettings(final SnapshotLevel level) {
		return snapShooter.getSnapshotSettings(level);
	}
}
