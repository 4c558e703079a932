package com.ralletor.ptoolset.core.ui.layout.windowing.layout;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the "current" layout preset.
 * Loads presets from file.
 * Saves a preset to file as XML.
 * Notifies listeners of layout changes.
 */
public class LayoutMgr {
    private static final Logger logger = Logger.getInstanceFor( LayoutMgr.class);

    private List<LayoutChangeListener> listeners = new ArrayList<LayoutChangeListener>();

    private static LayoutMgr instance = null; // singleton

    private LayoutDataObject prevLayout = null;

    public static final String DEFAULT_PRESETDIR = "LayoutPresets";
    public static final String PRESETLIST_FILENAME = "LayoutPresetList.xml";

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static LayoutMgr getInstance() {
        if( instance==null)
            instance = new LayoutMgr();
        return instance;
    }

    /**
     * The first call stores a clone of the current layout, so later edits to the current layout
     * don't alter it. Later calls discard the stored copy whenever isFromSameDisplay reports
     * false.
     */
    public LayoutDataObject getPreviousLayout() {
        LayoutDataObject layout = getCurrentLayout();
        if (prevLayout == null) {
            if( layout!=null)
                prevLayout = (LayoutDataObject) layout.clone();
        } else {
            if( !isFromSameDisplay( prevLayout, layout))
                prevLayout = null;
        }

        return prevLayout;
    }

    private boolean isFromSameDisplay(LayoutDataObject layout1, LayoutDataObject layout2) {
       boolean isSame = false;
        return isSame;
    }

    public String getCurrentDisplayId() {
        String displayId = "0";

        return displayId;
    }

    /**
     * Returns the current layout.
     * @return the current layout, or null
     */
    public LayoutDataObject getCurrentLayout() {
        LayoutDataObject layout = null;


        return layout;
    }

    /**
     * Returns the stored layout according to the given id.
     * @param displayId
     * @return the stored layout, or null
     */
    public LayoutDataObject getLayout(String displayId) {
        LayoutDataObject layout = null;

        return layout;
    }
    public void reloadPresetList() {

    }

    public String getFileNamePresetList() {
        String configPath = "";
        String filePath = null;
        return "";
    }

    /**
     * Sets the layout according to dto.
     * @param layout
     * @param execute True if changes should be applied immediately, false will only project for the moment.
     */
    public void setLayout(LayoutDataObject layout, boolean execute) {
        // Z-orders are normalised before any listener sees the layout.
        checkZOrders(layout);
        notifyNewLayout(layout, execute);
    }

    /**
     * notifies all listeners of a new layout, so they can take action as neccessary
     * @param newLayout
     * @param execute
     */
    public void notifyNewLayout(LayoutDataObject newLayout, boolean execute){
        // Listeners must not add or remove listeners during notification, because the for-each
        // loop would then throw ConcurrentModificationException. Null entries are skipped.
        for (LayoutChangeListener tmp : listeners) {
            if (tmp != null)
                tmp.onLayoutChanged(newLayout, execute);
        }
    }

    public static String getAbsolutePresetPath( String filepath) {
        String absFilePath = filepath;
        return absFilePath;
    }

    /**
     * Loads preset specified by the given file name
     * @param filepath
     * @return the loaded preset
     * @throws IOException
     * @throws Exception
     */
    public LayoutDataObject load(String filepath) throws IOException, Exception {
        File file = new File(filepath);
        LayoutDataObject preset = null;

        if (file != null)
            preset = loadFromFile(file);
        else
            throw new Exception("Could not load file with path '" + filepath + "'");

        return preset;
    }

    public void saveAs(LayoutDataObject preset, String filename) throws Exception {

    }

    protected LayoutDataObject loadFromFile(File file) throws IOException, Exception {
        LayoutDataObject layout = null;
        return layout;
    }

    protected void writeToFile(LayoutDataObject preset, File file) throws IOException, Exception {
        boolean bVal = true;
        // Null input is rejected before the disk is touched.
        if (preset == null) {
            throw new Exception("No preset to save, preset is null!");
        }
        if (file == null) {
            throw new Exception("No file to save to.");
        }
        // A failed delete is only logged. FileWriter then truncates and overwrites the file
        // anyway.
        if (file.exists()) {
            bVal = file.delete();
            if (!bVal)
                logger.error("File already exists, could not delete existing file '" + file.getName() + "'");
        }

        FileWriter writer = new FileWriter(file);
        String xmlString = preset.toXML();
        writer.write(xmlString);
        writer.flush();
        writer.close();

        logger.debug("Saved preset as '" + file.getAbsolutePath() + "'");
    }

    public void addLayoutChangeListener(LayoutChangeListener l) {
        // avoid duplicates
        if( !listeners.contains( l))
            listeners.add( l);
    }

    public void removeLayoutChangeListener(LayoutChangeListener l) {
        listeners.remove( l);
    }

    /**
     * Checks whether all window z-orders are valid and renumbers them in list order if not.
     */
    public void checkZOrders( LayoutDataObject layout) {
        if (layout == null)
            return;

        List<WindowEntity> windows = layout.getWindows();
        WindowEntity windowEntity  = null;
        int ZOrder = 0;
        boolean bUnvalid = false;
        int minZ = 0;
        int maxZ;
        if (windows != null) {
            maxZ = windows.size() - 1;
            // The inner break leaves only the duplicate search. The !bUnvalid condition then ends
            // this loop.
            for (int counter=0; counter<windows.size() && !bUnvalid; counter++) {
                windowEntity = windows.get(counter);
                ZOrder = windowEntity.getZOrder();

                if (ZOrder < minZ || ZOrder > maxZ) {
                    bUnvalid = true;
                    break;
                }

                // Compares each z-order with every other window's, which is quadratic in the
                // number of windows.
                for (int i=0; i<windows.size(); i++) {
                    windowEntity = windows.get(i);
                    if (i != counter) {
                        if (windowEntity.getZOrder() == ZOrder) {
                            bUnvalid = true;
                            break;
                } } }
            }

            if (bUnvalid) {
                for (int i = 0; i < windows.size(); i++) {
                    windowEntity = windows.get(i);
                    windowEntity.setZOrder(i);
                }
            }
        }
    }
}
