/*
 * Shows a color alignment editor: a scatter graph of color points above a side panel, both built
 * lazily from one shared GraphDataObject and backed by a ProjectorAlignmentDataObject. refreshUI
 * copies native and target coordinates from the alignment object onto the graph points. Dragging a
 * target point goes the other way, through onPositionChanged into the alignment object's apply
 * methods, and then saves through the side panel. The refreshingUI flag separates these two
 * directions. Load and color-space actions in the side panel start a background hardware read,
 * then call refreshUI on the event dispatch thread; subclasses supply loadPresetAction.
 */
package com.ralletor.ptoolset.core.ui.aligment.colordiagram;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.toolset.core.ui.colordiagram.DataPoint;
import com.ralletor.toolset.core.ui.colordiagram.GraphDataChangeListener;
import com.ralletor.toolset.core.ui.colordiagram.GraphDataObject;
import com.ralletor.toolset.core.ui.colordiagram.ScatterGraph;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class displays the color alignment graph and the side panel with the color alignment
 * settings.
 */
public abstract class AbstractColorGraphPanel extends JPanel implements RefreshablePanel, GraphDataChangeListener,
        CleanablePanel {

    /**
     * color descriptions
     */
    protected static String RED_DESCRIPTION   = "red";
    /**
     * The same strings tag the points in initUI and pick the channel in onPositionChanged, so a
     * value must not change between those two calls.
     */
    protected static String GREEN_DESCRIPTION = "green";
    protected static String BLUE_DESCRIPTION  = "blue";
    protected static String WHITE_DESCRIPTION = "white";

    /**
     * Used only to translate the save confirmation shown in onHide.
     */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /**
     * The main data access object for the graph.
     */
    protected GraphDataObject graphDAO = null;

    /**
     * The main data access object for the alignment.
     */
    protected ProjectorAlignmentDataObject alignmentDAO = null;

    /**
     * The side panel.
     */
    protected SidePanel sidePanel = null;

    /**
     * The scatter graph for the color settings.
     */
    protected ScatterGraph scatterGraph = null;

    /**
     * Is the UI currently refreshing the data.
     */
    private boolean refreshingUI = false;

    /**
     * Did displayed setting changed and not saved.
     */
    private boolean hasChanged = false;

    /**
     * logging system
     */
    private Logger logger = Logger.getInstanceFor(this);

    /**
     * The size-based weight passed to the graph and side panel.
     */
    protected float weight;

    public AbstractColorGraphPanel(ProjectorAlignmentDataObject dao, float weight) {
        alignmentDAO = dao;
        // Weight must be set before initUI, because the lazy getters pass it to the ScatterGraph
        // and SidePanel when they are created; changing it later does not affect them.
        this.weight = weight;
        // Guards construction so that any point notifications raised while the graph is being
        // filled are not written to the alignment object.
        refreshingUI = true;
        initUI();
        refreshingUI = false;
        setOpaque(false);
    }

    protected void initUI() {
        setLayout(new BorderLayout());
        setOpaque(false);
        try {
            // Only the red, green and blue edit points are created here; later lookups for other
            // color and group pairs get null and are skipped.
            getGraphDataObject()
                    .addDataPoint(new DataPoint("edit", 5880, 1680, RED_DESCRIPTION, Color.RED));
            getGraphDataObject().addDataPoint(new DataPoint("edit", 1680, 5670, GREEN_DESCRIPTION, Color.GREEN));
            getGraphDataObject().addDataPoint(new DataPoint("edit", 1540, 1070, BLUE_DESCRIPTION, Color.BLUE));
            // add the scatter and side panel
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            mainPanel.setOpaque(false);
            mainPanel.add(Box.createVerticalStrut(10));
            mainPanel.add(getScatterGraph());
            mainPanel.add(Box.createVerticalStrut(10));
            mainPanel.add(getSidePanel());
            mainPanel.add(Box.createVerticalStrut(10));
            add(mainPanel, BorderLayout.CENTER);

            // disable alignment; refreshUI enables it again when P7 is enabled
            getSidePanel().setColorAlignmentEnabled(false);
        } catch (Throwable t) {
            // Any failure, including Errors, is only logged, so the panel may stay partly built.
            logger.error("Failed to initialize color graph panel: " + t.getMessage(), t);
        }
    }

    public GraphDataObject getGraphDataObject() {
        // Created once, so this panel is registered as change listener exactly once.
        if (graphDAO == null) {
            graphDAO = new GraphDataObject(null);
            graphDAO.addChangeListener(this); // we will get informed if the target moved
        }
        return graphDAO;
    }

    protected SidePanel getSidePanel() {
        if (sidePanel == null) {
            // create the side panel
            sidePanel = new SidePanel(this, getScatterGraph(), alignmentDAO, weight);
            sidePanel.addLoadActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    onColorSpaceFileLoaded();
                }
            });
            sidePanel.addColorSpaceActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    onColorSpaceOptionChanged();
                }
            });
            try {
                // Gives the new panel an initial temperature of 3500 and checks the white point
                // against it; a NumberFormatException from either call is logged and the panel is
                // still returned.
                sidePanel.setColorTemperature(3500);
                sidePanel.checkWhitePointOnTrack();
            } catch (NumberFormatException nfe) {
                logger.error("Failed to set color temp: " + nfe.getMessage(), nfe);
            }
        }
        return sidePanel;
    }

    public ScatterGraph getScatterGraph() {
        if (scatterGraph == null) {
            scatterGraph = new ScatterGraph(getGraphDataObject(), weight);
        }
        return scatterGraph;
    }

    protected void setTargetColors(int redX, int redY, int greenX, int greenY, int blueX, int blueY, int whiteX,
            int whiteY) {
        // While the flag is set, onPositionChanged ignores moves, so copying values from the
        // alignment object is not written straight back to it.
        refreshingUI = true;
        DataPoint point = null;
        // Points are looked up by group and color; a missing point leaves that pair of coordinates
        // unused.
        point = getGraphDataObject().getDataPoint("edit", Color.RED);
        if (point != null) {
            point.setX(redX);
            point.setY(redY);
        }
        point = getGraphDataObject().getDataPoint("edit", Color.GREEN);
        if (point != null) {
            point.setX(greenX);
            point.setY(greenY);
        }
        point = getGraphDataObject().getDataPoint("edit", Color.BLUE);
        if (point != null) {
            point.setX(blueX);
            point.setY(blueY);
        }
        point = getGraphDataObject().getDataPoint("edit", Color.WHITE);
        if (point != null) {
            point.setX(whiteX);
            point.setY(whiteY);
        }
        refreshingUI = false;
    }

    protected void setNativeColors(int redX, int redY, int greenX, int greenY, int blueX, int blueY, int whiteX,
            int whiteY) {

        DataPoint point = null;
        refreshingUI = true;
        // Same pattern as setTargetColors, but for the "measure" group holding the native values.
        point = getGraphDataObject().getDataPoint("measure", Color.RED);
        if (point != null) {
            point.setX(redX);
            point.setY(redY);
        }
        point = getGraphDataObject().getDataPoint("measure", Color.GREEN);
        if (point != null) {
            point.setX(greenX);
            point.setY(greenY);
        }
        point = getGraphDataObject().getDataPoint("measure", Color.BLUE);
        if (point != null) {
            point.setX(blueX);
            point.setY(blueY);
        }
        point = getGraphDataObject().getDataPoint("measure", Color.WHITE);
        if (point != null) {
            point.setX(whiteX);
            point.setY(whiteY);
        }
        refreshingUI = false;
    }

    public void setFileName(String fileName) {
        refreshingUI = true;
        getSidePanel().setFileName(fileName);
        // Targets can be moved only when the file name contains "custom" in any case:
        // "MyCustom.xml" enables editing, while null or "rec709.xml" disables it.
        setTargetsEditable(fileName != null && fileName.toLowerCase().contains("custom"));
        refreshingUI = false;
    }

    public void refreshUI() {
        // Order matters: enable state, native points, target points, then file name, which also
        // sets editability, and finally the side panel's own values.
        getSidePanel().setColorAlignmentEnabled(alignmentDAO.isP7Enabled());
        setNativeColors(alignmentDAO.getNativeRedX(), alignmentDAO.getNativeRedY(), alignmentDAO.getNativeGreenX(),
                alignmentDAO.getNativeGreenY(), alignmentDAO.getNativeBlueX(), alignmentDAO.getNativeBlueY(),
                alignmentDAO.getNativeWhiteX(), alignmentDAO.getNativeWhiteY());

        setTargetColors(alignmentDAO.getTargetRedX(), alignmentDAO.getTargetRedY(), alignmentDAO.getTargetGreenX(),
                alignmentDAO.getTargetGreenY(), alignmentDAO.getTargetBlueX(), alignmentDAO.getTargetBlueY(),
                alignmentDAO.getTargetWhiteX(), alignmentDAO.getTargetWhiteY());

        setFileName(alignmentDAO.getP7TargetFilename());
        getSidePanel().refreshValues();
    }

    public void refreshFromHardware() {
        try {
            // Fills the alignment object from the device for the "p7.all" key; failures are logged
            // and the caller still refreshes the UI with whatever values it holds.
            ApplyFactory.getInstance().retrieve(alignmentDAO, "p7.all");
        } catch (Exception e) {
            logger.error("Refreshing P7 data from HW failed: " + e.getMessage(), e);
        }
    }

    public void setProjectorAlignmentDataObject(ProjectorAlignmentDataObject dao) {
        alignmentDAO = dao;
        // Only the side panel is told about the new object; the graph points keep their values
        // until the next refreshUI.
        getSidePanel().setDataObject(dao);
    }

    /**
     * Set whether the target color points can be moved.
     * 
     * @param editable
     *            true if the targets can be edited.
     */
    public void setTargetsEditable(boolean editable) {
        // In standby the side panel's controls keep their current state, but the graph points
        // below are still updated.
        if (!alignmentDAO.getProjector().isDeviceInStandby())
            getSidePanel().setTargetsEditable(editable);
        DataPoint point = getGraphDataObject().getDataPoint("edit", Color.GREEN);
        if (point != null) {
            point.setMovable(editable);
        }
        point = getGraphDataObject().getDataPoint("edit", Color.RED);
        if (point != null) {
            point.setMovable(editable);
        }
        point = getGraphDataObject().getDataPoint("edit", Color.BLUE);
        if (point != null) {
            point.setMovable(editable);
        }
        point = getGraphDataObject().getDataPoint("edit", Color.WHITE);
        if (point != null) {
            point.setMovable(editable);
        }
    }

    /**
     * Callback handling of a change in the color space option.
     */
    protected void onColorSpaceOptionChanged() {
        launchRefreshThread();
    }

    /**
     * Callback handling of a loaded color space file.
     */
    protected void onColorSpaceFileLoaded() {
        // The subclass preset action runs on the calling thread before the hardware read is
        // started.
        loadPresetAction();
        launchRefreshThread();
    }

    /**
     * Callback if one of the color points was moved in the color alignment panel.
     * 
     * @param p
     *            the point that was moved.
     */
    public void onPositionChanged(DataPoint p) {

        // update value in data access object!
        if (!refreshingUI) {
            try {
                // The point's description decides the channel. X and Y are cast to int and applied
                // one after the other, so a failure on Y can leave X already applied. Any
                // exception is logged at debug level and skips setChanged, and an unknown
                // description does nothing.
                if (p.getDescription().equals(RED_DESCRIPTION)) {
                    alignmentDAO.applyTargetRedX((int) p.getX());
                    alignmentDAO.applyTargetRedY((int) p.getY());
                    setChanged(true);
                } else if (p.getDescription().equals(GREEN_DESCRIPTION)) {
                    alignmentDAO.applyTargetGreenX((int) p.getX());
                    alignmentDAO.applyTargetGreenY((int) p.getY());
                    setChanged(true);
                } else if (p.getDescription().equals(BLUE_DESCRIPTION)) {
                    alignmentDAO.applyTargetBlueX((int) p.getX());
                    alignmentDAO.applyTargetBlueY((int) p.getY());
                    setChanged(true);
                } else if (p.getDescription().equals(WHITE_DESCRIPTION)) {
                    alignmentDAO.applyTargetWhiteX((int) p.getX());
                    alignmentDAO.applyTargetWhiteY((int) p.getY());
                    setChanged(true);
                }
            } catch (Exception e) {
                logger.debug("Failed applying target values.");
            }
        }

    }

    public void graphDataChanged(GraphDataObject data) {
        // unused
    }

    public void setChanged(boolean changed) {
        // A true value saves at once through the side panel, so every accepted drag is saved;
        // false only clears the flag.
        if (changed) {
            // save the settings
            getSidePanel().doSave();
        }
        // Re-read on every call, since a save may change the active target file name.
        getSidePanel().setFileName(alignmentDAO.getP7TargetFilename());
        this.hasChanged = changed;
    }

    public boolean hasChanged() {
        return hasChanged;
    }

    public void onHide() {
        // If the user agrees, the current settings are saved to the device; if not, the target
        // file is applied again, which the log calls loading. In both cases the flag is cleared in
        // finally, even if the apply fails.
        if (hasChanged()) {
            // a confirmation message
            if (MessageDialog.showConfirmDialog(translationCore
                    .translate("Do you want to save the changes to the color alignment ?"))) {
                try {
                    ApplyFactory.getInstance().apply(alignmentDAO, "p7.save.actual.settings.to");
                } catch (Exception e) {
                    logger.error("Failed to save P7 settings", e);
                } finally {
                    setChanged(false);
                }
            } else {
                try {
                    ApplyFactory.getInstance().apply(alignmentDAO, "p7.target.filename");
                } catch (Exception e) {
                    logger.error("Failed to load P7 settings", e);
                } finally {
                    setChanged(false);
                }
            }
        }
    }

    /**
     * Refreshes the P7 data from the HW in a separate thread, then refreshes the UI on the event
     * dispatch thread.
     */
    protected void launchRefreshThread() {
        // Each call starts its own thread, so quick repeated actions can run several hardware
        // reads at the same time.
        Thread t = new Thread("Refersh_ColorGraphPanel_Thread") {

            @Override
            public void run() {
                try {
                    // do this first and asynchronously
                    AbstractColorGraphPanel.this.refreshFromHardware();
                } finally {
                    // after the async action, refresh the UI
                    Runnable r = new Runnable() {

                        public void run() {
                            AbstractColorGraphPanel.this.refreshUI();
                        }
                    };
                    // Posted from finally, so the UI refresh is queued even when the hardware read
                    // throws.
                    SwingUtilities.invokeLater(r);
                }
            }
        };
        t.start();
    }

    public void cleanUp() {
        // The getters create the components if they do not exist yet, so cleanup always has both
        // to act on.
        getSidePanel().cleanUp();
        getScatterGraph().cleanUp();
    }

    public abstract void loadPresetAction();

    /**
     * Enable/disable the graph and the side panel.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Both components follow the request first; the checks below can then narrow it.
        getScatterGraph().setEnabled(enabled);
        getSidePanel().setEnabled(enabled);
        // When enabling and a target file is set whose name lacks "custom", the side panel's
        // targets stay locked, matching the rule in setFileName.
        if (enabled && alignmentDAO.getP7TargetFilename() != null
                && !alignmentDAO.getP7TargetFilename().toLowerCase().contains("custom")) {
            getSidePanel().setTargetsEditable(false);
        }
        // the graph stays disabled while P7 is not enabled
        if (!alignmentDAO.isP7Enabled()) {
            // Overrides an enable request, so the graph is usable only while the alignment object
            // reports P7 enabled.
            getScatterGraph().setEnabled(false);
        }
    }

    protected Logger getLogger() {
        return logger;
    }
}
