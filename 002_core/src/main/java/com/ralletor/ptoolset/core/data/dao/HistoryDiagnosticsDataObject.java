package com.ralletor.ptoolset.core.data.dao;

import com.ralletor.toolset.core.data.AbstractSettingsDataObject;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <p>Representation of the history and data diagnostics feature of a device.</p>
 *
 */
public class HistoryDiagnosticsDataObject extends AbstractSettingsDataObject {

    /**
     * Serializable class variable
     */
    private static final long serialVersionUID = 8964340287254867153L;

    /**
     * XML elements for the different settings
     */
    public static final String LOG_FILE                         = "logfilename";

    /**
     * XML element to get the setting for the filter levels when reading the history/data information 
     */
    public static final String SETTING_HISTORY_VIEW_LEVEL_FILTER = "hisview.level.filter";

    /**
     * XML element to get the setting for the line limit enabled flag when reading the history/data information 
     */
    public static final String SETTING_HISTORY_VIEW_LINE_LIMIT_ENABLED = "hisview.line.limit.enabled";

    /**
     * XML element to get the setting for the line limit value when reading the history/data information 
     */
    public static final String SETTING_HISTORY_VIEW_LINE_LIMIT_VALUE = "hisview.line.limit.value";

    /**
     * XML element to get the setting for the reverse display order when reading the history/data information 
     */
    public static final String SETTING_HISTORY_VIEW_REVERSE_ORDER = "hisview.reverse.order";

    /** 
     * Filter level values: "Normal", "All" and "Errors only".
     */
    public static final String FILTER_LEVEL_NORMAL = "level.normal";
    public static final String FILTER_LEVEL_ALL = "level.all";
    public static final String FILTER_LEVEL_ERRORS = "level.errors.only";


    /**
     * Default Constructor
     */
    public HistoryDiagnosticsDataObject() {
        // Instances built without a tag use the element name "diagnostics".
        this("diagnostics");
    }

    /**
     * Constructor with the tag name.
     */
    public HistoryDiagnosticsDataObject(String tag) {
        super(tag);
    }

    
    /**
     * Get the current device.
     * @return -
     */
    public AbstractDeviceDataObject getDevice() {
        AbstractDeviceDataObject device = null;
        if (getParent() instanceof AbstractDeviceDataObject) {
            device = (AbstractDeviceDataObject) getParent();
        }
        return device;
    }
 /**
     * Get the local log file name.
     * @return -
    */
    public String getLocalLogFilename () {
        return getSetting(LOG_FILE);
    }

    /**
     * Set the local log file name.
     * @param filename -
    */
    public void setLocalLogFilename (String filename) {
        setSetting(LOG_FILE, filename);
    }

    /**
     * Return the filter level.
     * @return -
     */
    public String getLevelFilter() {
        return getSetting(SETTING_HISTORY_VIEW_LEVEL_FILTER);
    }

    /**
     * Set the filter level.
     * @param filter -
     */
    public void setLevelFilter(String filter) {
        setSetting(SETTING_HISTORY_VIEW_LEVEL_FILTER, filter);
    }

    /**
     * If true, it indicates that only a set of HW lines are read, as defined by the line limit.
     * @return -
     */
    public boolean isLineLimitEnabled() {
        return getSettingAsBoolean(SETTING_HISTORY_VIEW_LINE_LIMIT_ENABLED);
    }

    /**
     * Set the line limit enabled flag. If true, it indicates that only a set of HW lines are read, as defined by the line limit.
     * @param enabled -
     */
    public void setLineLimitEnabled(boolean enabled) {
        setSetting(SETTING_HISTORY_VIEW_LINE_LIMIT_ENABLED, enabled);
    }

    /**
     * Indicates the maximum number of HW lines to be read.
     * @return -
     */
    public int getLineLimit() {
        return getSettingAsInt(SETTING_HISTORY_VIEW_LINE_LIMIT_VALUE);
    }

    /**
     * Set the maximum number of HW lines to be read.
     * @param limit -
     */
    public void setLineLimit(int limit) {
        setSetting(SETTING_HISTORY_VIEW_LINE_LIMIT_VALUE, limit);
    }

    /**
     * Return true if the display order is reverted. Most recent lines last.
     * @return -
     */
    public boolean isReverseDisplayOrderEnabled() {
        return getSettingAsBoolean(SETTING_HISTORY_VIEW_REVERSE_ORDER);
    }

    /**
     * Set whether or not the display order is reverted. Most recent line last.
     * @param enabled -
     */
    public void setReverseDisplayOrderEnabled(boolean enabled) {
        setSetting(SETTING_HISTORY_VIEW_REVERSE_ORDER, enabled);
    }

    /**
     * Offline defaults. The log file name is empty, so storeHistoryInfo throws until a real name
     * is set. The line limit starts enabled at 5000 lines, and display order starts not reversed.
     */
    @Override
    public void doSetOfflineValues() throws Exception {
        setLocalLogFilename("");
        setLevelFilter(FILTER_LEVEL_NORMAL);
        setLineLimitEnabled(true);
        setLineLimit(5000);
        setReverseDisplayOrderEnabled(false);
    }

/**
     * Store the history/data diagnostic information to a file and exclude all lines that contain one of the specified strings.
     * @param diagnosticsInfo -
     * @param excludeList -
     * @throws Exception -

     */
    public void storeHistoryInfo(String diagnosticsInfo, List<String> excludeList) throws Exception {

        // A null or empty file name throws. Null or empty diagnostics text writes nothing and only
        // logs, so any existing file is left as it was.
        if ((getLocalLogFilename() != null) && (getLocalLogFilename().length() != 0)) {
            if ((diagnosticsInfo != null) && (diagnosticsInfo.length() != 0)) { 
                //append a line separator at the end
                diagnosticsInfo = diagnosticsInfo + "\n";

                // An existing target is deleted first. If the delete fails, it is only logged, and
                // FileWriter then opens the same file for writing and truncates it.
                File trgFile = new File(getLocalLogFilename());
                if (trgFile.exists()) {
                    if (!trgFile.delete()) {
                        getLogger().error("File already exists, could not delete existing file '" + trgFile.getName() + "'");
                    }
                }
                BufferedWriter out = new BufferedWriter(new FileWriter(trgFile));
                String line = null;
                int pos = 0;
                int start = 0;
                // The appended "\n" ends the last line, so every line is found. For example,
                // "a\nb" becomes "a\nb\n": the loop writes "a", then "b", then indexOf returns -1
                // at start 4 and the loop stops. Input already ending in "\n" yields one extra
                // empty line.
                while ((pos > -1) && (pos < diagnosticsInfo.length())) {
                    pos = diagnosticsInfo.indexOf("\n", start);
                    if (pos > -1) {
                        line = diagnosticsInfo.substring(start, pos);
                        start = pos+1;
                        boolean excluded = false;
                        if (excludeList != null) {
                            for (String exclude : excludeList) {
                                // Matching is by substring, and any one match drops the line. An
                                // empty string in the list matches every line, so the file ends up
                                // empty.
                                if (line.contains(exclude)) {
                                    excluded = true;
                                }
                            }
                        }
                        if (!excluded) {
                            // Lines are always terminated with "\n", whatever the platform line
                            // separator is.
                            out.write(line + "\n");
                        }
                    }
                }
                out.close();
            } else {
                getLogger().debug("The history to parse is null or empty.");
            }
        }
        else {
            throw new Exception("No filename set");
        }
    }

    /**
     * Every setting name is accepted for this object.
     */
    public boolean isSettingAllowed(String setting) {
        return true;
    }

    protected void parseSetting(String name, Element el) {
        // no specific children to be parsed here.        
    }

    protected String setSettingParameters(String name, Element el) {
        return null;
    }


}
