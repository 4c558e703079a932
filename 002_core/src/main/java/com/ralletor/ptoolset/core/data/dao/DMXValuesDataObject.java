/*
 * Holds a channel range (first and last channel, stored as attributes) and an ordered list of DMX
 * values, and may sit under a digital gobo parent. Values enter either from a comma separated
 * string, as when state is read from XML, or from a list with a start channel. They leave as a
 * zero-padded comma separated string written to the values attribute. Loading the class registers
 * DMXValuesApplicator with ApplyFactory, and every snapshot call is passed on to a
 * DMXValuesDAOSnapShooter built in each constructor.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.applicator.DMXValuesApplicator;
import com.ralletor.ptoolset.core.data.dao.snapshot.DMXValuesDAOSnapShooter;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.dmx.DMXValue;
import com.ralletor.toolset.core.configmngt.Snapshooter;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.SnapshotSetting;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AttributeParsingDataObject;
import com.ralletor.toolset.core.data.ValidationException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DataObject representing a DMX value container.
 * 
 * 
 */
public class DMXValuesDataObject extends AttributeParsingDataObject implements Snapshooter {

    private static final long serialVersionUID = -3964076139418152704L;

    public static final String TAGNAME = "dmxvalues";

    public static final String ATTRIB_VALUES = "values";

    public static final String ATTRIB_FIRST_CHANNEL = "first.channel";

    public static final String ATTRIB_LAST_CHANNEL = "last.channel";

    /**
     * Created lazily; it is null until values are first set, and the count, list and string
     * getters treat null as empty.
     */
    private List<DMXValue> dmxValues;

    private DMXValuesDAOSnapShooter snapShooter;

    static {
        ApplyFactory.getInstance().registerApplicator(DMXValuesDataObject.class, DMXValuesApplicator.class);
    }

    /**
     * 
     * Constructor used during parsing from xml
     * 
     */
    public DMXValuesDataObject() {
        super(TAGNAME);
        snapShooter = new DMXValuesDAOSnapShooter(this);
    }

    /**
     * The constructor. Initiate the DMX values object.
     * 
     * @param firstChannel
     *            The first DMX channel.
     * @param lastChannel
     *            The last DMX channel.
     */
    public DMXValuesDataObject(int firstChannel, int lastChannel) {
        super(TAGNAME);
        snapShooter = new DMXValuesDAOSnapShooter(this);
        // A ValidationException from either attribute is ignored, so a rejected first channel also
        // leaves the last channel unset.
        try {
            setAttributeValue(ATTRIB_FIRST_CHANNEL, firstChannel);
            setAttributeValue(ATTRIB_LAST_CHANNEL, lastChannel);
        }
        catch (ValidationException e) {
            // ignore
        }
    }

    public int getFirstChannel() {
        return getAttributeValueAsInt(ATTRIB_FIRST_CHANNEL);
    }

    public int getLastChannel() {
        return getAttributeValueAsInt(ATTRIB_LAST_CHANNEL);
    }

    public int getValuesCount() {
        int count = 0;
        if (dmxValues != null) {
            count = dmxValues.size();
        }
        return count;
    }

    /**
     * Get the DMX values as a list.
     * 
     */
    public List<DMXValue> getValues() {
        if (dmxValues != null) {
            // A copy is returned, so callers cannot change the stored values through it.
            return new ArrayList<DMXValue>(dmxValues);
        }
        return new ArrayList<DMXValue>(0);
    }

    /**
     * Return the values as comma seperated string.
     * 
     * @return The values as comma seperated string.
     */
    public String getValuesAsString() {
        StringBuffer sb = new StringBuffer();

        if (dmxValues != null) {
            for (DMXValue v : dmxValues) {
                if (v != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    // Each value is padded to three digits; values 5 and 120 give "005, 120", and
                    // null entries are skipped without adding a separator.
                    sb.append(String.format("%03d", v.getIntValue()));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Set the DMX values from a comma seperated string.
     * 
     * @param values
     *            The DMX values in a comma seperated string.
     */
    public void setDMXValues(String values) throws Exception {

        // The list is created on first use and then reused, so it is cleared in place rather than
        // replaced.
        if (dmxValues == null) {
            dmxValues = new LinkedList<DMXValue>();
        }

        synchronized (dmxValues) {
            dmxValues.clear();

            // parse the string to a list
            StringTokenizer st = new StringTokenizer(values, ",");
            while (st.hasMoreTokens()) {
                String s = st.nextToken();

                try {
                    Integer i = Integer.parseInt(s.trim());
                    dmxValues.add(new DMXValue(i));
                }
                catch (NumberFormatException e) {
                    // The list was cleared before parsing, so the values parsed before the bad
                    // token stay in it when this is thrown.
                    throw new Exception("Invalid DMX value '" + s + "'");
                }
            }
        }
    }

    /**
     * Set the DMX values starting at the given channel.
     * 
     * @param firstChannel
     *            The first channel.
     * @param values
     *            The list with values.
     */
    public void setDMXValues(int firstChannel, List<DMXValue> values) {
        try {
            // The last channel is not changed here, and if the first channel is rejected the
            // values are not replaced either.
            setAttributeValue(ATTRIB_FIRST_CHANNEL, firstChannel);
            // The given list is copied into a new LinkedList.
            this.dmxValues = new LinkedList<DMXValue>(values);
        }
        catch (ValidationException e) {
            // ignore
        }
    }

    public AbstractDigitalGoboDataObject getDigitalGobo() {
        AbstractDataObject parent = getParent();
        if (parent instanceof AbstractDigitalGoboDataObject) {
            return (AbstractDigitalGoboDataObject) parent;
        }
        return null;
    }

    public void reset() {
        try {
            setAttributeValue(ATTRIB_FIRST_CHANNEL, 1);
            // The last channel is only updated when the parent is a digital gobo with a DMX chart;
            // otherwise it keeps its earlier value. A DefaultDigitalGoboDataObject has no chart,
            // so under one only the first channel changes.
            if (getDigitalGobo() != null && getDigitalGobo().getDMXChart() != null) {
                setAttributeValue(ATTRIB_LAST_CHANNEL, getDigitalGobo().getDMXChart().getChannelCount());
            }
            if (dmxValues != null) {
                dmxValues.clear();
            }
        }
        catch (ValidationException e) {
            // ignore
        }
    }

    /**
     * Initialize the DMXValues data object.
     * 
     * @param first
     *            The first channel.
     * @param last
     *            The last channel.
     */
    public void reset(int first, int last) {
        try {
            setAttributeValue(ATTRIB_FIRST_CHANNEL, first);
            setAttributeValue(ATTRIB_LAST_CHANNEL, last);
            if (dmxValues != null) {
                dmxValues.clear();
            }
        }
        catch (ValidationException e) {
            // ignore
        }
    }

    @Override
    public Element createStateToXML(Document doc) {
        Element el = super.createStateToXML(doc);
        String values = getValuesAsString();
        el.setAttribute(ATTRIB_VALUES, values);
        return el;
    }

    @Override
    public void createStateFromXML(Element el) {
        String values = el.getAttribute(ATTRIB_VALUES);

        // An empty values attribute leaves any current values untouched instead of clearing them.
        if (values != null && values.length() > 0) {
            try {
                setDMXValues(values);
            }
            catch (Exception e) {
                // Parse errors are logged, not thrown, so reading continues with whatever values
                // were parsed.
                getLogger().error("Could not parse DMX values: " + e.getMessage(), e);
            }
        }

        // Values are parsed before the parent class handles the rest of the element.
        super.createStateFromXML(el);
    }

    @Override
    public String getShooterID() {
        // Snapshot identity, selection and settings are all delegated to snapShooter.
        return snapShooter.getShooterID();
    }

    @Override
    public String getParentShooterID() {
        return snapShooter.getParentShooterID();
    }

    @Override
    public boolean isSelectedForLevel(SnapshotLevel level) {
        return snapShooter.isSelectedForLevel(level);
    }

    @Override
    public String getSelectionLabel(SnapshotLevel level) {
        return snapShooter.getSelectionLabel(level);
    }

    @Override
    public List<SnapshotSetting> getSnapshotSettings(SnapshotLevel level) {
        return snapShooter.getSnapshotSettings(level);
    }

    @Override
    public void applySnapshotSettings(List<SnapshotSetting> settings, SnapshotLevel level) throws Exception {
        snapShooter.applySnapshotSettings(settings, level);
    }

}
