package com.ralletor.ptoolset.core.data.dao.layout;

import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * The purpose of the WindowEntity class is to hold the properties
 * of a window of a LayoutItem. In most cases we are dealing with
 * an output window, which is an area of the entire surface that
 * the projector represents, together with the input window it shows.
 */
public class WindowEntity implements Cloneable {

	// required fields for all windows
	private int winID;
	/**
	 * Always non-null. The constructors create it and clone replaces it with a copy.
	 */
	private Rectangle outputWindow;
	private int winZ;
	
    /**
     * Constant indicating a custom AR is used.
     */
    public final static String ASPECT_CUSTOM="Custom";
    
    /**
     * Constant indicating no AR is present.
     */
    public final static String ASPECT_NONE="none";
    
	/**
	 * Constant for the normal mode compression
	 */
	public final static String MODE_NORMAL = "normal";
	
	/**
	 * Constant for the compression independent from background
	 */
	public final static String MODE_BKG_INDEPENDENT = "bkg-independent";
	
	/**
	 * Constant for the compression overlapped with background
	 */
	public final static String MODE_BKG_OVERLAPPED = "bkg-overlapped";
	
	/**
	 * Can be set in the projector
	 */
	private boolean visible = true;

    /**
     * Holds the visibility of this window's border.
     */
	private boolean outputWindowBorderVisible;
	
	// optional fields
	private Rectangle inputWindow;
	private String aspectRatioID;
	private int aspectRatioX = 0;
	private int aspectRatioY = 0;
    private List<String> aspectRatios;
	private String mode = MODE_NORMAL;
	private boolean locked = false;
	
	// Linked window (optional)
	private int linkedWinID = -1;
	
	// Add property to handle a permanently visible window
	private boolean alwaysVisible = false;
	
    /**
     * Default value for whether aspect ratio is supported and can be edited
     * and changed.
     */
    protected static final boolean DEFAULT_ASPECTRATIO_ENABLED = true;
    
    /**
     * Default value for whether custom aspect ratio is supported and can be edited
     * and changed.
     */
    protected static final boolean DEFAULT_ASPECTRATIO_CUSTOM_ENABLED = true;
    
    /**
     * Default value for whether no (none) aspect ratio is supported and can be edited
     * and changed.
     */
    protected static final boolean DEFAULT_ASPECTRATIO_NONE_ENABLED = true;
	
	
	/**
	 * Construct WindowEntity based on a ID, 
	 * @param winID	The window ID.
	 */
	public WindowEntity(int winID) {
		this.winID = winID;
		// Default output window is 100x100 at the origin. The input window starts as an empty
		// rectangle at (0,0).
		outputWindow = new Rectangle(0,0,100,100);
		inputWindow = new Rectangle();
		winZ = 0;
		outputWindowBorderVisible = false;
	}
	
	/**
	 * 
	 * @param winID		The window ID.
	 * @param xPos		Output window X coordinate.
	 * @param yPos		Output window Y coordinate.
	 * @param width		Output window width.
	 * @param height	Output window height.
	 * @param winZ		Output window Z coordinate.
	 */
	public WindowEntity(int winID, int xPos, int yPos, int width, int height, int winZ) {
		this.winID = winID;
		outputWindow = new Rectangle(xPos, yPos, width, height);
		this.winZ = winZ;
		// This constructor starts the input window equal to the output window.
		inputWindow = new Rectangle(xPos, yPos, width, height);
		outputWindowBorderVisible = false;
	}

	@Override
	public Object clone() {
		try {	
	        // The aspect ratio list is shared with the copy, while both rectangles are copied.
	        // Since the class is Cloneable, super.clone does not throw CloneNotSupportedException.
	        WindowEntity copy = (WindowEntity) super.clone();
	        copy.outputWindow = new Rectangle(outputWindow);
	        copy.inputWindow = new Rectangle(inputWindow);
	        return copy;
        } catch (Exception e) {
        }
		return null;
	
	}
	
	/**
	 * Set the window ID.
	 * @param val	The window ID. 
	 */
	public void setID(int val) {
		this.winID = val;
	}		
	
	/**
	 * Set the output window X coordinate.
	 * @param val	The output window X coordinate.
	 */
	public void setX(int val) {
		// The geometry setters change the internal rectangle. The rectangle getters return copies,
		// so changing a returned Rectangle has no effect here.
		outputWindow.x = val;
	}
	
	/**
	 * Set the output window Y coordinate.
	 * @param val	The output window Y coordinate.
	 */
	public void setY(int val) {
		outputWindow.y = val;
	}	
	
	/**
	 * Set the output window width coordinate.
	 * @param val	The output window width coordinate.
	 */
	public void setWidth(int val) {
		outputWindow.width = val;
	}
	
	/**
	 * Set the output window height coordinate.
	 * @param val	The output window height coordinate.
	 */
	public void setHeight(int val) {
		outputWindow.height = val;
	}
	
	/**
	 * Set the output window Z coordinate.
	 * @param val	The output window Z coordinate.
	 */
	public void setZOrder(int val) {
		winZ = val;
	}
	
	/*
	 * Set the visibility of the window.
     */
	public void setVisibility(boolean state) {
		visible = state;
	}
	
	/**
	 * Set the compression algorithm used by the window.
	 * @param mode	The compression algorithm.
	 */
	public void setMode(String mode) {
		this.mode =  mode;
	}	
	
	/**
	 * Set the ID of the window this window is linked with.
	 * @param linkedID linked window ID.
	 */
	public void setLinkedWinID(int linkedID) {
		linkedWinID = linkedID;
	} 
	
	/**
	 * Set the "locked" property of the window.
	 * @param locked	The "locked" property value.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	/**
	 * Set the "alwaysVisible" property of the window (visible no matter the layout visibility).
	 * @param vis	The "alwaysVisible" property value.
	 */
	public void setAlwaysVisible(boolean vis) {
		alwaysVisible = vis;
	}
	
	/**
	 * Set the input window X coordinate.
	 * @param x	The input window X coordinate.
	 */
	public void setInputWinX(int x) {
		inputWindow.x = x;
	}

	/**
	 * Set the input window Y coordinate.
	 * @param y	The input window Y coordinate.
	 */
	public void setInputWinY(int y) {
		inputWindow.y = y;
	}
	/**
	 * Set the input window width coordinate.
	 * @param w	The input window width coordinate.
	 */
	public void setInputWinWidth(int w) {
		inputWindow.width = w;
	}
	/**
	 * Set the input window height coordinate.
	 * @param h	The input window height coordinate.
	 */
	public void setInputWinHeight(int h) {
		inputWindow.height = h;
	}

    /**
     * Set the visibility of the border around this output window.
     * @param b to set visible, otherwise false
     */
    public void setOutputWindowBorderVisible (boolean b) {
        this.outputWindowBorderVisible = b;
    }

	/**
	 * Aspect ratio support is fixed for this window; the value is ignored.
	 * @param b ignored
	 */
	public void setAspectRatioEnabled(boolean b) {
	}
	
	/**
	 * Is aspect ratio supported by the output window?
	 * @return True if aspect ration is supported and can be edited and changed;
	 * otherwise false.
	 */
	public boolean isAspectRatioEnabled() {
		return DEFAULT_ASPECTRATIO_ENABLED;
	}

    /**
     * Is this a valid available aspect ratios?
     * @return true if a valid list
     */
    public boolean isAspectRatiosValid() {
    	// Both a null list and an empty list count as invalid.
    	int numAspects = (aspectRatios!=null?aspectRatios.size():0);
    	boolean valid = numAspects>0;
    	return valid;
    }

    /**
     * Is the specified aspect ratio available for the
     * device (only applicable if devices supports this)?
     * @param r the aspect ratio to check
     * @return true if it can be applied
     */
    public boolean isAvailableAspectRatio (final String r) {
    	// The match is exact and case-sensitive, unlike the case-insensitive checks for none and
    	// Custom.
    	return ((aspectRatios!=null)&&(aspectRatios.contains(r)));
    }

    
    /**
     * Return the current aspect ratio ID.
     * @return
     */
    public String getAspectRatioID() {
    	return aspectRatioID;
    }
    
    /**
     * Set the aspect ratio ID and value, without checking the available list.
     * @param id The aspect ratio ID.
     * @param x The aspect ratio x-value.
     * @param y The aspect ratio y-value.
     */
    public void setAspectRatio (String id, int x, int y) {
    	aspectRatioID = id;
    	aspectRatioX = x;
    	aspectRatioY = y;
    }
    
    /**
     * Sets the current aspect ratio to a new value.
     * The aspect ration must be available on the device.
     * @param aspect The new aspect ration name.
     * @return True if successfully changed; otherwise false. 
     */
    public boolean setAspectRatioTo(String aspect) {
		boolean okToSet = false;
		boolean doParse = false;
		// None and Custom are accepted whatever the list holds, in any letter case, and stored as
		// passed in. Their X/Y values are left as they were.
		if (ASPECT_NONE.equalsIgnoreCase(aspect) || ASPECT_CUSTOM.equalsIgnoreCase(aspect)) {
			okToSet = true;
		} else {
			// With no list set, any other ID is rejected and the current ID is kept.
			if (aspectRatios != null) {
				okToSet = isAvailableAspectRatio(aspect);
				// Only values from the list are parsed as "x:y".
				if (okToSet) {
					doParse = true;
				}
			}
		}
		if (okToSet) {
			aspectRatioID = aspect;
		}
		// A listed entry "16:9" gives x=16, y=9. An entry without exactly one colon only sets the
		// ID. An entry with non-integer parts throws NumberFormatException after the ID has been
		// set.
		if (doParse) {
			String[] values = null;
			values = aspect.split(":");
			if (values != null && values.length == 2) {
				int x = Integer.parseInt(values[0]);
				int y = Integer.parseInt(values[1]);
				setAspectRatioValue(x, y);
			}
		}
		return okToSet;
	}
	
	/**
	 * Sets the aspect ratio values to new values.
	 * Note that the separate setting of values is because
	 * a aspect ratio from restored settings may still be "custom".
	 * @param x The new X-value.
	 * @param y The new Y-value.
	 */
	public void setAspectRatioValue (int x, int y) {
		aspectRatioX = x;
		aspectRatioY = y;
	}

    /**
     * Sets the current aspect ratio to "Custom"
     * and sets the specified values to the ID and values.
     * @param x The new X-value.
     * @param y The new Y-value.
     * @return True if successfully changed; otherwise false. 
     */
    public boolean setAspectRatioToCustom (int x, int y) {
        // Always true with the shipped default. The ID is set first, then the values.
        if (isAspectRatioCustomEnabled()) {
            setAspectRatioTo(ASPECT_CUSTOM);
            setAspectRatioValue(x, y);
            return true;
        }
        return false;
    }
    
    /**
     * Set the aspect ratio to custom, using the signal
     * present at the specified input
     * @param inputDao input to read signal from
     * @return true if successful
     */
    public boolean setAspectRatioToInput (ProjectorInputDataObject inputDao) {
        if (isAspectRatioCustomEnabled()) {
        	try {
	            // Refreshes the input from the device before its active size is read. Any failure
	            // returns false and leaves the aspect ratio unchanged.
	            ApplyFactory.getInstance().retrieve(inputDao);
	            int actWidth = inputDao.getViewPortActiveHor();
	            int actHeight = inputDao.getViewPortActiveVer();
	            setAspectRatioToCustom(actWidth, actHeight);
	            return true;
        	} catch (Exception e) {
        	}
        }
        return false;
    }

    /**
     * Sets the current aspect ratio to "none"
     * and sets the window's output windows 
     * size (width/height) as value
     * @return True if successfully changed; otherwise false. 
     */
    public boolean setAspectRatioToNone () {
        if (isAspectRatioNoneEnabled()) {
            setAspectRatioTo(ASPECT_NONE);
            // The current output size becomes the ratio. A 1920x1080 output stores 1920:1080.
            setAspectRatioValue(outputWindow.width, outputWindow.height);
            return true;
        }
        return false;
    }

    /**
     * Return the aspect ration as a double-float value
     * otherwise -0.0 if ratio invalid or unknown.
     * @return The current aspect ration, as double or
     * -0.0 if not applicable.
     */
    public double getAspectRatioValue() {
        // Returned when either value is 0 or negative. In Java, -0.0 == 0.0 is true, so test for a
        // value above 0. A ratio of 16:9 gives about 1.778.
        double aspectValue = -0.0;
        if ((aspectRatioX > 0) && (aspectRatioY > 0)) {
            aspectValue = (double)aspectRatioX / (double)aspectRatioY;
        }
        return aspectValue;
    }

    /**
     * Return the current aspect ratio's X value.
     * @return The current aspect ratio's X value.
     */
    public int getAspectRatioX() {
        return aspectRatioX;
    }

    /**
     * Return the current aspect ratio's Y value.
     * @return The current aspect ratio's Y value.
     */
    public int getAspectRatioY() {
        return aspectRatioY;
    }
    
    /**
     * Is custom aspect ratio supported by the output window?
     * @return True if custom aspect ration is supported and can be edited and changed;
     * otherwise false.
     */
    public boolean isAspectRatioCustomEnabled() {
        return DEFAULT_ASPECTRATIO_CUSTOM_ENABLED;
    }

    /**
     * Is the custom aspect ratio set in the device?
     * @return True if custom aspect ratio is set, else false.
     */
    public boolean isAspectRatioCustom () {
    	return ASPECT_CUSTOM.equalsIgnoreCase(aspectRatioID);
    }

    /**
     * Is no aspect ratio (none) supported by the output window?
     * @return True if "none" aspect ration is supported  and can be edited and changed;
     * otherwise false.
     */
    public boolean isAspectRatioNoneEnabled() {
        return DEFAULT_ASPECTRATIO_NONE_ENABLED;
    }
    
    /**
     * Is ASPECT_NONE set as aspect ratio in the device?
     * @return True if ASPECT_NONE is set, else false.
     */
    public boolean isAspectRatioNone () {
    	// Also true when no ID is set or either value is 0, so a Custom ratio with a 0 value
    	// counts as none.
    	return ASPECT_NONE.equalsIgnoreCase(aspectRatioID) || aspectRatioID == null || aspectRatioX == 0 || aspectRatioY == 0;
    }
    
    /**
     * Set the entire list of available aspect ratios
     * @param r the ratio list
     */
    public void setAvailableAspectRatios (final List<String> r) {
    	// Keeps a private copy of the list. Null becomes an empty list, so later checks never see
    	// null after this call.
    	if (r!=null) {
    		aspectRatios = new ArrayList<String>(r);
    	} else {
    		aspectRatios = new ArrayList<String>();
    	}
    }

    /**
     * Returns all available aspect ratios for the device
     * @return the list of available aspect ratios
     */
    public List<String> getAvailableAspectRatios () {
    	// Returns the internal list itself. Changing it changes which ratios setAspectRatioTo
    	// accepts. It is null if no list was ever set.
    	return aspectRatios;
    }

	/**
	 * Get the window ID.
	 * @return	The window ID. 
	 */
	public int getID() {
		return winID;
	}	
	
	/**
	 * Get the output window X coordinate.
	 * @return	The output window X coordinate.
	 */
	public int getX() {
		return (int)outputWindow.x;
	}
	
	/**
	 * Get the output window Y coordinate.
	 * @return	The output window Y coordinate.
	 */
	public int getY() {
		return (int)outputWindow.y;
	}	
	
	/**
	 * Get the output window width coordinate.
	 * @return	The output window width coordinate.
	 */
	public int getWidth() {
		return (int)outputWindow.width;
	}
	
	/**
	 * Get the outputwindow height coordinate.
	 * @return	The output window height coordinate.
	 */
	public int getHeight() {
		return (int)outputWindow.height;
	}
	
    /**
     * Return the output window
     * @return the output window.
     */
    public Rectangle getOutputWindow () {
        return (Rectangle) outputWindow.clone();
    }

    /**
     * Return the input window
     * @return the input window.
     */
    public Rectangle getInputWindow () {
    	return (Rectangle) inputWindow.clone();
    }

	/**
	 * Get the output window Z coordinate.
	 * @return	The output window Z coordinate.
	 */
	public int getZOrder() {
		return winZ;
	}	
	
	/**
	 * Get whether the window is visible.
	 * @return True if the window visible; otherwise false.
	 */
	public boolean isVisible() {
        // alwaysVisible overrides the plain visibility flag.
        if (isAlwaysVisible()) {
            return true;
        }
		return visible;
	}

    /**
     * Get whether the border around this output window is visible.
     * @return true for visible, otherwise false
     */
    public boolean isOutputWindowBorderVisible() {
        return outputWindowBorderVisible;
    }
	
    /**
	 * Get the compression algorithm used.
	 * @return The compression algorithm used. 
	 */
	public String getMode() {
		return mode;
	}
	
	/**
	 * Get the linked window ID.
	 * @return	The linked window ID, -1 if the window is not linked with another.
	 */
	public int getLinkedWinID() {
		return linkedWinID;
	}
	
	/**
	 * Get the "locked" property of the window.
	 * @return	The "locked" property value.
	 */
	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * Get the "alwaysVisible" property of the window.
	 * @return	The "alwaysVisible" property value.
	 */
	public boolean isAlwaysVisible() {
		return alwaysVisible;
	}

}
