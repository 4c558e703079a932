package com.ralletor.ptoolset.core.data.dao.layout;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.applicator.LayoutApplicator;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.toolset.core.configmngt.DataObjectStorage;
import com.ralletor.toolset.core.data.AttributeParsingDataObject;
import com.ralletor.toolset.core.data.DataObjectUtil;
import com.ralletor.toolset.core.data.ValidationException;

import java.awt.Rectangle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The purpose of the LayoutItem class is to represent one
 * item of layout structure. (a window)
 * One possible contents of a layout item is a window texture.
 * See class {@link LayoutDataObject} for a broader perspective.
 */
public class LayoutItem extends AttributeParsingDataObject implements Comparable<LayoutItem> {

	private static final long serialVersionUID = 1L;
	/**
	 * Constant to use for apply/retrieve of all values at once.
	 */
	public final static int APPLY_ALL = 6;
	/**
	 * Attribute specifying using native resolution, type boolean.
	 */
	public final static String USE_NATIVE_RESOLUTION = "use.native.resolution";
	/**
	 * Attribute to read the input-window of a layout from the device (if supported).
	 * Not a DAO attribute, to be applied write "" (empty string).
	 */
	public final static String READ_INPUTWINDOW = "read.inputwindow";
	/**
	 * Attribute to read the output-window border of a layout from the device (if supported).
	 * Not a DAO attribute, to be applied write "" (empty string).
	 */
	public final static String OUTPUTWINDOW_BORDER_VISIBLE = "outputwindow.border.visible";

	/**
	 * Tag name in XML
	 */
	public final static String TAGNAME = "item";

	/**
	 * Window tag name in XML
	 */
	public final static String TAGWINDOW = "win";

	/**
	 * Viewport tag name in XML
	 */
	public final static String TAGVIEWPORT = "viewport";

	/**
	 * Subviewport tag name in XML
	 */
	public final static String TAGSUBVIEWPORT = "subviewport";

	public final static String CHANNELID = "channelid";

	public final static String STATUS = "status";

	public final static String MODE = "mode";

	public final static String ASPECT_NAME = "aspect.name";

	public final static String ASPECT_ID = "aspect.id";

	public final static String ASPECT_X = "aspect.x";

	public final static String ASPECT_Y = "aspect.y";

	public final static String LOCKED = "locked";

	public final static String NAME = "name";

	public final static String SLOT_NUMBER = "slot.number";

	public final static String SELECTED = "selected";

	public final static String X = "x";

	public final static String Y = "y";

	public final static String Z = "z";

	public final static String W = "w";

	public final static String H = "h";

	public final static String REAL_X = "real.x";

	public final static String REAL_Y = "real.y";

	public final static String REAL_W = "real.w";

	public final static String REAL_H = "real.h";

	public final static String REAL_ENABLED = "real.enabled";

	private static String STATUS_ON = "ON";

	private static String STATUS_OFF = "OFF";

	private static String STATUS_ALWAYS_ON = "ALWAYS_ON";

    static {
        // Runs once when the class is first initialised, so any LayoutItem handed to ApplyFactory
        // is routed to LayoutApplicator without further setup.
        ApplyFactory.getInstance().registerApplicator (LayoutItem.class, LayoutApplicator.class);
    }

	protected int ID = 0;
	protected String status = STATUS_ON;
	protected String mode = "normal";
	protected String lock = "none";
	protected String name = "default";
	protected String slotNumber = "0";
	protected String selected = "0";
	protected boolean isUsingNativeResolution = false;
	protected boolean outputWindowVisible = false;
	
	protected WindowEntity window = null;
    protected WindowEntity viewport = null;
    protected WindowTexture winTexture = null;

    /**
     * Construct an empty layoutitem.
     */
    public LayoutItem () {
        // Leaves window, viewport and winTexture null until fromXML builds them. createStateToXML
        // reads the window, so this object must be filled from XML before it is written out.
        super (TAGNAME, (byte) 1);
    }

    /**
     * Construct a layoutitem with specific ID.
     * @param ID The ID to assign to the item
     */
    public LayoutItem (int ID) {
        super (TAGNAME, (byte) 1);
        this.ID = ID;
        window = createWindowEntityFor(ID);
        viewport = new WindowEntity (ID);
        winTexture = new WindowTexture (ID);
        // Only this constructor sets the texture's parent. Items built from XML get a fresh
        // texture in createStateFromXML.
        winTexture.setParent (this);
    }

    /**
     * Construct a layoutitem based on an XML element
     * @param el the element to create the layoutitem from
     */
    public LayoutItem (Element el) {
        super (TAGNAME, (byte) 1);
        this.fromXML (el);
    }

    /**
     * Return the layout associated with this LayoutItem
     * @return The layout associated, null if no DAO object assigned.
     */
    public LayoutDataObject getLayoutDAO () {
        if (getParent() instanceof LayoutDataObject) {
            return (LayoutDataObject)getParent();
        }
        return null;
    }

    /**
     * Return the projector associated with this LayoutItem
     * @return The projector associated, null if no DAO object assigned.
     */
    public AbstractProjectorDataObject getProjector () {
        if (getLayoutDAO() != null) {
            return getLayoutDAO().getProjector();
        }
        return null;
    }

    /**
     * Return the DataStorage for the projector associated with this LayoutItem
     * @return The dataStorage typically of the associated projector
     */
    @Override
    public DataObjectStorage getDataStorage () {
		// Needs a LayoutDataObject parent that has a projector. Unlike getProjector, this does not
		// check for null, so an unattached item throws NullPointerException here.
		return getLayoutDAO().getProjector().getDataStorage();
	}

    /**
     * Return the layout item ID
     * @return the layout item ID
     */
    public int getID() {
    	return ID;
    }

    /**
     * Set the layout item ID
     * @param i the layout item ID
     */
    public void setID (final int i) {
    	ID = i;
	}

    /**
     * Return the layout item's slot number used by the projector
     * @return the layout item's slot number
     */
    public int getSlotNumber() {
		// A null result from the conversion is reported as slot 0.
		Integer i = DataObjectUtil.convertStringToInt(slotNumber);
		if (i == null) {
			return 0;
		}
		return i;
	}

    /**
     * Set the layout item's slot number used by the projector.
     * Performs a check if the number exceeds the maximum supported by the projector.
     * @param n the layout item's slot number to set
     * @throws ValidationException
     */
    public void setSlotNumber(int n) throws ValidationException {
		AbstractProjectorDataObject projector = getProjector();
		if (projector != null) {
			// Only an upper bound is checked: n equal to the maximum slot count passes. Without a
			// projector, any value, including a negative one, is stored.
			if (n > projector.getMaxSlotCount()) {
				throw new ValidationException(
						String.format("Invalid slot number %d: max slot count is %d.", n, projector.getMaxSlotCount()));
			}
		}
		this.slotNumber = String.valueOf(n);
	}

    /**
     * Set the layout item selected state
     * @param select boolean to set selected state
     */
    public void setSelected (final boolean select) {
    	// Kept as "1"/"0" text so it can be written unchanged as an XML attribute.
    	selected = select?"1":"0";
    }

    /**
     * Return the layout item selected state
     * @return boolean layout item selected state
     */
    public boolean getSelected () {
        // Any stored text other than "0" counts as selected, including whatever value was read
        // from XML.
        return !selected.equals("0");
    }

    /**
     * Returns the graphical window object of this LayoutItem. Changes to the window's data
     * does not immediately reflect on the apply/retrieve data, unless
     * {@link #applyWindow()} is called to set the new window data to the projector.
     * @return the window
     */
    public WindowEntity getWindow () {
    	return window;
    }

    public WindowEntity getViewport () {
    	return viewport;
    }

    /**
     * Return the windows texture object
     * @return window texture
     */
    public WindowTexture getWindowTexture () {
        return winTexture;
    }

    /**
     * Scan the <code>Element</code> for a window and create either a window or viewport.
     * @param el the <code>Element</code> to read from
     */
    @Override
    public void createStateFromXML (Element el) {
        // Elements with another tag name are ignored and leave the current state untouched.
        if (TAGNAME.equals(el.getTagName())) {
        	try {
        		// If the channel ID fails to parse, control jumps to the outer catch. The
        		// remaining attributes are skipped and window, viewport and texture keep their
        		// previous objects, which are null after the default constructor.
        		ID = this.getIntAttributeFromElement (el, CHANNELID);
	            status = el.getAttribute(STATUS);
	            mode = el.getAttribute(MODE);
	            name = el.getAttribute(NAME);
	            slotNumber = el.getAttribute(SLOT_NUMBER);
	            selected = el.getAttribute(SELECTED);
				// Each parse replaces the window, viewport and texture with new objects,
				// discarding any geometry or settings from an earlier parse.
				window = createWindowEntityFor(ID);
	            viewport = new WindowEntity (ID);
	            winTexture = new WindowTexture (ID);
	            String aspectID = el.getAttribute(ASPECT_ID);
	            if (aspectID != null) {
	            	// Load saved aspect ratio data back to its window
	            	int arX = 0;
	            	int arY = 0;
	            	String s = null;
	            	try {
	            		// If ASPECT_X fails to parse, ASPECT_Y is not read and stays 0. The log
	            		// shows the text that failed.
	            		s = el.getAttribute(ASPECT_X);
	            		if (s != null) {
	            			arX = Integer.parseInt(s);
	            		}
	            		s = el.getAttribute(ASPECT_Y);
	            		if (s != null) {
	            			arY = Integer.parseInt(s);
	            		}
					} catch (NumberFormatException e) {
						getLogger().error("Invalid aspect ratio value: '" + s + "'");
					}
					// Reached even after a parse error, so the ID is stored with whatever values
					// were read, possibly 0.
					window.setAspectRatio(aspectID, arX, arY);
	            }

	            // Define the visible and alwaysVisible windows flag
	            window.setVisibility(status.equals(STATUS_ON));
	            window.setAlwaysVisible(status.equals(STATUS_ALWAYS_ON));
			} catch (Exception e) {
				getLogger().error("XML contains invalid values: " + e.getMessage());
			}
            // getElementsByTagName searches all descendants, not just direct children. The first
            // match in document order is used.
            NodeList list = el.getElementsByTagName(TAGWINDOW);
            if (list != null && list.getLength()>0) {
                parseWindow ((Element)list.item(0));
            }
            list = el.getElementsByTagName(TAGVIEWPORT);
            if (list != null && list.getLength()>0) {
                parseViewport ((Element)list.item(0));
            }
            list = el.getElementsByTagName("windowtexture");
            // winTexture is null here when the ID failed to parse on an item built by the default
            // constructor.
            if (list != null && list.getLength()>0 && winTexture != null) {
            	winTexture.fromXML ((Element)list.item(0));
            }
        }
    }

    /**
     * Creates a XML representation of this object in an Element
     * @param doc the <code>Document</code> which will support this Element
     * @return the Element this object was put in
     */
    @Override
    public Element createStateToXML (Document doc) {
        Element returnVal, baseEl, subEl;
        baseEl = super.createStateToXML  (doc);
        returnVal = baseEl;
        WindowEntity win = getWindow();
        // Status is recomputed from the window and written back to the field, so writing XML also
        // updates it. ALWAYS_ON wins over plain visibility.
        if (win.isAlwaysVisible()) {
        	status = STATUS_ALWAYS_ON;
        } else {
        	status = win.isVisible()?STATUS_ON:STATUS_OFF;
        }
        baseEl.setAttribute(CHANNELID, ""+ID);
        baseEl.setAttribute(STATUS, status);
        baseEl.setAttribute(ASPECT_ID, win.getAspectRatioID());
        baseEl.setAttribute(ASPECT_X, ""+win.getAspectRatioX());
        baseEl.setAttribute(ASPECT_Y, ""+win.getAspectRatioY());
        baseEl.setAttribute(MODE, mode);
        baseEl.setAttribute(SLOT_NUMBER, slotNumber);
        baseEl.setAttribute(SELECTED, selected);

        baseEl.setAttribute(NAME,name);

        // Add window subentity to layoutitem
        Rectangle output, real;
        boolean locked=false;

        // Both getters return copies, so reading them here cannot change the window.
        output = win.getOutputWindow();
        real = win.getInputWindow();
        locked = win.isLocked();
        Element winEl;
        winEl = doc.createElement(TAGWINDOW);
        winEl.setAttribute (X, ""+(int)output.x);
        winEl.setAttribute (Y, ""+(int)output.y);
        winEl.setAttribute (W, ""+(int)output.width);
        winEl.setAttribute (H, ""+(int)output.height);
        winEl.setAttribute (Z, ""+win.getZOrder());
        winEl.setAttribute (LOCKED, Boolean.valueOf(locked).toString() );
        winEl.setAttribute (REAL_X, ""+(int)real.x);
        winEl.setAttribute (REAL_Y, ""+(int)real.y);
        winEl.setAttribute (REAL_W, ""+(int)real.width);
        winEl.setAttribute (REAL_H, ""+(int)real.height);
        baseEl.appendChild(winEl);

        // Append elements of every child DAO object we own (for example WindowTexture)
        if (winTexture != null) {
        	subEl = winTexture.toXMLElement (doc);
        	baseEl.appendChild(subEl);
        }
        return returnVal;
    }

    //////////////////////////////////////////////////////////////////////////////////
    /// PRIVATE HELPER METHODS
    //////////////////////////////////////////////////////////////////////////////////

    private void parseWindow (Element el) {
        try {
			if (window == null) {
				throw new Exception("Error window object not created yet!");
			}
			boolean locked;

			// The first attribute that fails aborts the rest. Fields already set stay changed. A
			// bad Z, for example, leaves the lock flag and input window as they were.
			window.setX(getIntAttributeFromElement(el, X));
			window.setY(getIntAttributeFromElement(el, Y));
			window.setWidth(getIntAttributeFromElement(el, W));
			window.setHeight(getIntAttributeFromElement(el, H));
			window.setZOrder(getIntAttributeFromElement(el, Z));

			String v = el.getAttribute(LOCKED);
			// Only "true", in any letter case, locks the window. Any other text unlocks it.
			locked = (v != null && v.equalsIgnoreCase("true"));
			window.setLocked(locked);

			// Load persisted real size of window
			window.setInputWinX(getIntAttributeFromElement(el, REAL_X));
			window.setInputWinY(getIntAttributeFromElement(el, REAL_Y));
			window.setInputWinWidth(getIntAttributeFromElement(el, REAL_W));
			window.setInputWinHeight(getIntAttributeFromElement(el, REAL_H));
		} catch (Exception e) {
        	getLogger().error("XML contains invalid values: " + e.getMessage());
        }
	}

    private void parseViewport (Element el) {
        int x, y, w, h;
        boolean locked = false;

        try {
	        // All values are parsed before the viewport is touched, so any bad value leaves the
	        // viewport completely unchanged.
	        x = getIntAttributeFromElement (el, X);
	        y = getIntAttributeFromElement (el, Y);
	        w = getIntAttributeFromElement (el, W);
	        h = getIntAttributeFromElement (el, H);

	        String v = el.getAttribute(LOCKED);
	        if (v != null) {
	        	locked = v.equalsIgnoreCase("true");
	        }
			if (viewport == null) {
				throw new Exception("Error viewport object not created yet!");
			}
			viewport.setX(x);
			viewport.setY(y);
			viewport.setWidth(w);
			viewport.setHeight(h);
			viewport.setLocked(locked);

        } catch (Exception e) {
        	getLogger().error("XML contains invalid values: " + e.getMessage());
        }
	}

    private int getIntAttributeFromElement (Element el, String attribute) throws Exception {
        int value = 0;
        // DOM getAttribute returns an empty string for an absent attribute. That text then fails
        // parseInt and is reported as an invalid numeric value.
        String v = el.getAttribute(attribute);
        if (v != null) {
            try {
                value = Integer.parseInt(v);
            } catch (Exception e) {
                throw new Exception ("Invalid numeric value for '" + attribute + "' : " + v);
            }
        }
        else {
            throw new Exception ("Attribute '" + attribute + "' not found.");
        }
        return value;
    }

    ////////////////////////////////////////
    // CLONE and COMPARE
    ///////////////////////////////////////

    @Override
    public Object clone () {
        try {
            // super.clone copies fields shallowly. The three owned objects are cloned below so the
            // copy does not share geometry with this item.
            LayoutItem newObject = (LayoutItem)super.clone();
            // Do a deep copy on the basic objects
            if (window != null) newObject.window = (WindowEntity)window.clone();
            if (viewport != null) newObject.viewport = (WindowEntity)viewport.clone();
            if (winTexture != null) newObject.winTexture = (WindowTexture)winTexture.clone();
            return newObject;
        } catch (Exception e){
        	// Any failure during cloning yields null rather than an exception.
        	return null;
        }
    }

	///// APPLY METHODS

    /**
	 * Method sends and applies the window data to the projector. Normally the
	 * setter methods of the window member do NOT send data directly to the
	 * AFW. Use this method to immediately send the window data to the
	 * projector.
	 */
    public boolean applyWindow() throws ConnectionException {
        try {
			// A ConnectionException propagates to the caller. Apply and status failures are logged
			// and reported as false.
			ApplyFactory.getInstance().apply(this, TAGWINDOW);
			return true;
		} catch (ApplyException e) {
			getLogger().error("Error applying window data: apply failed", e);
		} catch (ApplyStatusException e) {
			getLogger().error("Invalid apply status", e);
		}
		return false;
    }

	/**
	 * Applies to the device the "selected" property of this LayoutItem.
	 * 
	 * @param on False to release a possible earlier apply state
	 */
	public void applySelected(boolean on) {
		// The value is stored before applying so the applicator sends the new state. It stays
		// stored even if the apply fails.
		setSelected(on);
		try {
			ApplyFactory.getInstance().apply(this, SELECTED);
		} catch (Exception e) {
			getLogger().error("Failed to apply the selected layout item", e);
		}
	}

    /**
	 * Applies to the device the "slotNumber" property of this LayoutItem.
	 * 
	 * @see #getSlotNumber()
	 */
	public void applySlotNumber(final int slotNumber)
			throws ValidationException {
		// A ValidationException is thrown before anything is stored or sent. Apply failures after
		// that are only logged.
		setSlotNumber(slotNumber);
		try {
			ApplyFactory.getInstance().apply(this, SLOT_NUMBER);
		} catch (Exception e) {
			getLogger().error("Failed to apply the selected slot number", e);
		}
	}

    /**
	 * Set the layout item's native resolution properties.
	 * 
	 * @see #applyNativeResolution(boolean)
	 */
	public void setUseNativeResolution(boolean useNativeResolution) {
		this.isUsingNativeResolution = useNativeResolution;
	}

	/**
	 * Return the layout item's native resolution state
	 * 
	 * @return boolean layout item native resolution property
	 */
	public boolean isUsingNativeResolution() {
		return isUsingNativeResolution;
	}

	/**
	 * Applies to the device the "useNativeResolution" property of this
	 * LayoutItem.
	 * 
	 * @see #setUseNativeResolution(boolean)
	 */
	public void applyNativeResolution(final boolean useNativeResolution) {
		setUseNativeResolution(useNativeResolution);
		try {
			ApplyFactory.getInstance().apply(this, USE_NATIVE_RESOLUTION);
		} catch (Exception e) {
			getLogger().error(
					"Failed to apply the selected native resolution", e);
		}
	}

    /**
	 * Set the layout output-window border's visibility for next apply.
	 * 
	 * @param b
	 * @see #applyOutputWindowBorderVisible(boolean)
	 */
	public void setOutputWindowBorderVisible(boolean b) {
		this.outputWindowVisible = b;
	}

	/**
	 * Return the stored state of the layout output-window border's visibility.
	 * @return boolean The layout output-window border's visibility.
	 * @see #OUTPUTWINDOW_BORDER_VISIBLE
	 */
	public boolean isOutputWindowBorderVisible() {
		return this.outputWindowVisible;
	}

	/**
	 * Applies to the device the "outputWindowVisible" property of this
	 * LayoutItem.
	 * @see #setOutputWindowBorderVisible(boolean)
	 */
	public void applyOutputWindowBorderVisible(boolean b) {
		setOutputWindowBorderVisible (b);
		try {
			ApplyFactory.getInstance().apply(this, OUTPUTWINDOW_BORDER_VISIBLE);
		} catch (Exception e) {
			getLogger().error("Failed to apply the output window border's visibility", e);
		}
	}

	/**
	 * Creates a window entity specifying the channel's ID. A subsclass may override the method
	 * to specify a specific implementation of WindowEntity.
	 * @param channelId The channel ID.
	 * @return A WindowEntity.
	 */
	protected WindowEntity createWindowEntityFor (int channelId) {
		// Called from the ID constructor, before a subclass's own fields are initialised, and
		// again on every XML parse.
		return new WindowEntity (channelId);
	}

	@Override
	public int compareTo(LayoutItem target) {
		// The order holds while the difference fits in an int. For example, IDs 2 and 5 give -3,
		// so 2 sorts first.
		return this.getID() - target.getID();
	}

}
