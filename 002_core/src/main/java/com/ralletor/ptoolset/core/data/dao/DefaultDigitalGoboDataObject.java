/*
 * Digital gobo device with no DMX chart and no layout: it supports only the type it was built
 * with, reports a fixed resolution, and has no EMP and no input window. Every DMX call is inert,
 * with no chart, no chart version, null from readDMX and sends that do nothing.
 */
package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.toolset.core.comm.dmx.DMXChart;
import com.ralletor.toolset.core.comm.dmx.DMXValue;

import java.awt.Dimension;
import java.util.List;

/**
 * Default DigitalGobo dataobject implementation without a layout or DMX chart.
 * 
 * 
 */
public class DefaultDigitalGoboDataObject extends AbstractDigitalGoboDataObject {

    private static final long serialVersionUID = -4082581150953365447L;

    private String supportedType;

    /**
     * Default constructor.
     * 
     */
    public DefaultDigitalGoboDataObject() {
        this(null);
    }

    /**
     * Construcutor.
     * 
     * @param type
     *            The supported type.
     */
    public DefaultDigitalGoboDataObject(String type) {
        // The type is kept for isTypeSupported; any exception from setType is swallowed, so a
        // rejected type does not stop construction.
        this.supportedType = type;
        try {
            setType(type);
        }
        catch (Exception e) {

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject#isTypeSupported
     * (java.lang.String)
     */
    @Override
    public boolean isTypeSupported(String type) {
        // Only the exact type given at construction matches; the default constructor passes null,
        // so that instance supports no type.
        return supportedType != null && supportedType.equals(type);
    }

    @Override
    protected LayoutDataObject doCreateDefaultLayout() {
        return null;
    }

    @Override
    public Dimension getProjectorResolution() {
        return new Dimension(1400, 1024);
    }

    @Override
    public boolean hasEMP() {
        return false;
    }

    @Override
    public boolean supportsEMP() {
        return false;
    }

    @Override
    public boolean supportsInputWindow() {
        return false;
    }

    @Override
    public DMXChart getDMXChart() {
        return null;
    }

    @Override
    public String getDMXChartVersion() {
        return null;
    }

    @Override
    public List<DMXValue> readDMX(int startChannel, int endChannel) {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public void sendDMX(int firstChannel, List<DMXValue> dmxValues) {
        // do nothing as no chart defined
    }

    @Override
    public void sendDMX(int firstChannel, DMXValue... values) {
        // do nothing as no chart defined
    }

}
