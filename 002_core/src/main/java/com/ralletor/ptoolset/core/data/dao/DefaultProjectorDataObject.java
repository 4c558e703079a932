package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.data.AbstractDataObject;

import java.awt.Dimension;

import org.w3c.dom.Element;

/**
 * Fallback projector for one type: a single slot, no layout, a 0 by 0 resolution and no snapshot
 * support.
 */
public class DefaultProjectorDataObject extends AbstractProjectorDataObject {

    private static final long serialVersionUID = -5940460610611818305L;

    /**
     * Null when built by the default constructor; isTypeSupported is then false for every type.
     */
    private String type;

    public DefaultProjectorDataObject (String type) {
        this.type = type;
    }

    public DefaultProjectorDataObject () {
        // default constructor
    }

    @Override
    public ProjectorInputDataObject doCreateInput () {
        return new ProjectorInputDataObject();
    }

    @Override
    public int getMaxSlotCount () {
        return 1;
    }

    @Override
    public boolean isTypeSupported (String typeToCheck) {
        boolean isSupported = false;
        if (type != null) {
            isSupported = type.equals(typeToCheck);
        }
        return isSupported;
    }

    @Override
    protected LayoutDataObject doCreateDefaultLayout() {
        // no layout defined
        return null;
    }

    @Override
    public Dimension getProjectorResolution() {
        // default is 0X0
        return new Dimension(0, 0);
    }

    @Override
    public boolean supportsInputWindow () {
        // not supported
        return false;
    }

    /**
     * This method and the other snapshot methods return null or do nothing, so this object neither
     * adds to nor takes from a snapshot.
     */
    @Override
    public String getDataObjectSnapshotID () {
        // no snapshot for default data object
        return null;
    }

    @Override
    public String toSnapshot (SnapshotLevel level) {
        // not applicable for default object
        return null;
    }

    @Override
    public void applySnapshot (Element el, SnapshotLevel level) {
        // do nothing

    }

    /**
     * Get the dataobject to use for snapshooting.
     * 
     * @return Always null for the default data object.
     */
    @Override
    public AbstractDataObject getSnapShooterDataObject() {
        // not applicable
        return null;
    }

}
