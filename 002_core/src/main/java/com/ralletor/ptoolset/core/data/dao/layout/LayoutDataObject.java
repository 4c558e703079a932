/*
 * Holds a projector layout as LayoutItem children, each giving a window and a viewport, plus name
 * and filename attributes. State is built from XML by clearing the children, reading the
 * attributes and adding one item per "item" element, or from a list whose items are cloned. As a
 * Snapshooter it adds the active layout filename to "config.layout" and "config.all" snapshots and
 * applies it back through ApplyFactory. The snapshot methods need the parent to be an
 * AbstractProjectorDataObject.
 */
package com.ralletor.ptoolset.core.data.dao.layout;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.applicator.LayoutApplicator;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.data.ValidationException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LayoutDataObject extends AbstractSettingsDataObject implements Cloneable, Snapshooter {

	private static final long serialVersionUID = 7434998313775258452L;
	/** XML Tagname */
	public final static String TAGNAME = "layout";

	/** Constant for APPLY of Layout */
	public final static int APPLY_LAYOUT = 0;
	/** Constant for APPLY of ZOrders */
	public final static int APPLY_ZORDERS = 1;

	/** String constant that represents a CRLF */
	public static final String CRLF_DELIMITER = "%crlf%";

	private static final String ATTR_NAME = "name";
	private static final String ATTR_FILENAME = "filename";

	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	private ProjectorDirectoryProfileDataObject projectorDirectoryProfileDataObject;

	// static init block, is executed no matter which constructor is called

	static {
		// Runs once when the class loads, so LayoutApplicator is registered with ApplyFactory
		// before any instance retrieves or applies settings.
		ApplyFactory.getInstance().registerApplicator(LayoutDataObject.class, LayoutApplicator.class);
	}

    /**
     * Same text as ATTR_FILENAME, so the snapshot setting id matches the attribute that
     * setFilename writes.
     */
    public static final String SETTING_FILENAME = "filename";
    
	public LayoutDataObject() {
		super(TAGNAME);
		reset();
	}

	protected LayoutDataObject(String tagName) {
		super(tagName);
		reset();
	}

	/**
	 * Items are cloned, so later changes to the given list or its items do not reach this layout;
	 * a null list throws IllegalArgumentException.
	 */
	public LayoutDataObject(List<LayoutItem> layoutItems) {
		super(TAGNAME);
		copyItems(layoutItems);
	}

	private void copyItems(List<LayoutItem> layoutItems) {
		if (layoutItems == null) {
			throw new IllegalArgumentException("the given list of layoutItems is null");
		}

		reset();

		for (LayoutItem layoutItem : layoutItems) {
			LayoutItem newItem = (LayoutItem) layoutItem.clone();
			add(newItem);
		}
	}

	public List<WindowEntity> getWindows() {
		List<WindowEntity> winArray = new ArrayList<WindowEntity>();
		for (LayoutItem item : getItems()) {
			WindowEntity winObj = item.getWindow();
			winArray.add(winObj);
		}

		return winArray;
	}

	public WindowEntity getWindow(int id) {
		WindowEntity winEnt = null;

		LayoutItem item = getItem(id);
		if (item != null) {
			winEnt = item.getWindow();
		}

		return winEnt;
	}

	public WindowEntity getViewport(int id) {
		WindowEntity viewEnt = null;

		LayoutItem item = getItem(id);
		if (item != null) {
			viewEnt = item.getViewport();
		}

		return viewEnt;
	}

	@Override
	public Object clone() {
		// Goes through the list constructor, so every item is cloned, while the new layout gets
		// the same parent reference.
		LayoutDataObject newLayout = new LayoutDataObject(getItems());
		newLayout.setParent(getParent());
		return newLayout;
	}

	@Override
	public void createStateFromXML(Element element) {
		// Clearing first keeps a repeated load from adding to the items of an earlier one.
		reset();

		parseAttributes(element);

		// set the data objects
		NodeList list = element.getElementsByTagName("item");
		// getElementsByTagName matches "item" elements at any depth below element, not only its
		// direct children.
		for (int i = 0; list != null && i < list.getLength(); i++) {
			parseItem((Element) list.item(i));
		}

	}

	public void reset() {
		removeAllChilds();
	}

	public void setName(String name) {
		// A ValidationException is caught and ignored, so the caller gets no signal that the name
		// was rejected.
		try {
			this.setAttributeValue(ATTR_NAME, name);
		} catch (ValidationException e) {
		}
	}

	public String getName() {
		return getAttributeValue(ATTR_NAME);
	}

	public void setFilename(String fileName) {
		try {
			this.setAttributeValue(ATTR_FILENAME, fileName);
		} catch (ValidationException e) {
		}
	}

	public String getFileName() {
		return getAttributeValue(ATTR_FILENAME);
	}

	public String getDisplayId() {
		// Returns the constant "0" whatever the state of the layout.
		String displayId = "0";

		return displayId;
	}

	protected void parseItem(Element element) {
		LayoutItem item = new LayoutItem(element);
		add(item);
	}

	/**
	 * Linear search in child order; with duplicate IDs the first match wins, and no match gives
	 * null.
	 */
	public LayoutItem getItem(int id) {
		for (LayoutItem item : getItems()) {
			if (item.getID() == id)
				return item;
		}
		return null;
	}

	/**
	 * Get a LayoutItem by it's name
	 * 
	 * @param name
	 *            uniform name of the layoutItem
	 * @return LayoutItem when found
	 */
	public LayoutItem getItemByName(String name) {
		for (LayoutItem item : getItems()) {
			// Items without a name are skipped, so a null name argument never matches.
			if (item.getName() != null && item.getName().equals(name))
				return item;
		}
		return null;
	}

	public List<LayoutItem> getItems() {
		// Builds a new list on each call, so callers may change it without touching the children.
		return new ArrayList<LayoutItem>(getChildsOfClass(LayoutItem.class));
	}

	public AbstractProjectorDataObject getProjector() {
		AbstractProjectorDataObject projectorDAO = null;
		if (this.getParent() instanceof AbstractProjectorDataObject) {
			projectorDAO = (AbstractProjectorDataObject) this.getParent();
		}
		return projectorDAO;
	}

	public String getSelectionLabel(SnapshotLevel level) {
	    
	    // A projector in standby offers no layout selection; getProjector must not be null here.
	    if (this.getProjector().isDeviceInStandby())
	    {
	        return null;
	    }
		// Only these two level values give a label.
		if (level.getAttributeValue().equals("config.layout")
		        || level.getAttributeValue().equals("config.all")) {
			return translationCore.translate("Layout");
		} else {
			return null; // not supported for other levels
		}
	}

	public boolean isSelectedForLevel(SnapshotLevel level) {
        
        if (this.getProjector().isDeviceInStandby())
        {
            return false;
        }
	    if (level.getAttributeValue().equals("config.layout")
                || level.getAttributeValue().equals("config.all")) 
        {
            return true;
        } else 
        {
            return false; // not supported for other levels
	    }
	}

	public String getShooterID() {
		return this.getUID();
	}

	public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
	    
		List<SnapshotSetting> settingsToSnap = new ArrayList<SnapshotSetting>();
		
		if (this.getProjector().isDeviceInStandby())
		{
		    return settingsToSnap;
		}
		       
		if (level.getAttributeValue().equals("config.layout")
		        || level.getAttributeValue().equals("config.all")) {
			try {
				// Reads the filename from the device first so the snapshot stores its current
				// value; if that fails, the error is logged and the list stays empty.
				ApplyFactory.getInstance().retrieve(this, SETTING_FILENAME);
				settingsToSnap.add(new SnapshotSetting(SETTING_FILENAME, getFileName(), translationCore.translate("snapshot input active file")));
			} catch (Exception e) {
				getLogger().error("Failed to retrieve 'filename' while taking snapshot.");
			}

		}
		return settingsToSnap;
	}

	public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
		for (SnapshotSetting setting : settings) {
			// Force apply is switched on only while each setting is handled.
			this.setForceApply(true);
			// Settings with other IDs are ignored; the filename is stored as an attribute before
			// it is applied.
			if (setting.getID().equals(SETTING_FILENAME)) {
				this.setFilename(setting.getValue());
				applySetting(setting.getID(), setting.getValue());
			}
			this.setForceApply(false);
		}

	}

	public String getParentShooterID() {
		// Needs a projector parent, because getProjector returns null otherwise.
		return this.getProjector().getUID();
	}

	@Override
	protected void parseSetting(String name, Element element) {
		// nothing
	}

	@Override
	protected String setSettingParameters(String name, Element element) {
		return null;
	}

	@Override
	public boolean isSettingAllowed(String name) {
		return true;
	}

	public void setProjectorDirectoryProfileDataObject(ProjectorDirectoryProfileDataObject projectorDirectoryProfileDataObject) {
		this.projectorDirectoryProfileDataObject = projectorDirectoryProfileDataObject;
	}

	public ProjectorDirectoryProfileDataObject getProjectorDirectoryProfileDataObject() {
		return projectorDirectoryProfileDataObject;
	}

}
