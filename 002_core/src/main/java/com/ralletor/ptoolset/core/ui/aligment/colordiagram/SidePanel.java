/*
 * Builds the right-hand control panel of a color alignment dialog: spinners for the red, green,
 * blue and white target coordinates, read-only labels for the measured values, a color temperature
 * slider with a preset list, view toggles for the scatter graph, and file load and save buttons.
 * Graph data points are held in integer data units, and the panel shows them divided by weight
 * (10000 by default), so a stored 3127 reads as 0.3127. Spinner edits are multiplied back, rounded
 * and written into the "edit" points, while the "measure" points feed the native labels and the
 * reset action. The panel listens to its own widgets and to the GraphDataObject, so data changes
 * come back through refreshValues; the refreshing flag is raised around code-driven widget changes
 * so those listeners skip them. Saving, resetting and the full-screen option all go through the
 * alignment DAO, and cleanUp detaches the widget listeners when the dialog is discarded.
 */
package com.ralletor.ptoolset.core.ui.aligment.colordiagram;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.desktop.CoreDesktopRefreshThread;
import com.ralletor.toolset.core.ui.FileButtonBox;
import com.ralletor.toolset.core.ui.colordiagram.DataPoint;
import com.ralletor.toolset.core.ui.colordiagram.DataRegion;
import com.ralletor.toolset.core.ui.colordiagram.GraphDataChangeListener;
import com.ralletor.toolset.core.ui.colordiagram.GraphDataObject;
import com.ralletor.toolset.core.ui.colordiagram.ScatterGraph;
import com.ralletor.toolset.core.ui.colordiagram.WhitePointCalculator;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the base class for the right-side panel on a Color Alignment graph
 * dialog.
 * It uses the right dao to get/store target values, and makes sure all
 * spinners, graphs and labels stay up2date.
 */
public class SidePanel extends JPanel implements ChangeListener, GraphDataChangeListener, ActionListener {

    private static final long serialVersionUID = 2525397348225674902L;

    /** needed to retrieve alignmentdata */
    protected GraphDataObject graphData;
    /** DAO to get/store all changed measures */
    protected ProjectorAlignmentDataObject alignmentDAO;

    /** weight conversion factor so that spinners can display values between 0 and 1 */
    protected float weight = 10000f;
    /** Set while values are altered by code, so that listeners ignore the changes. */
    protected boolean refreshing;

    /** the scatter graph, to set properties on it */
    protected ScatterGraph graph;
    /** UI-panel containing the file alignment (active standard) */
    protected JPanel filePanel;
    /** UI-panel containing many JTabs */
    protected JTabbedPane tabbedPane;

    /**
     * Logger bound to this instance; subclasses reach it through getLogger.
     */
    private Logger logger = Logger.getInstanceFor(this);
    /**
     * Translator for every user-visible label, border title and error message built in this panel.
     */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /** UI-radiobutton to choose if color temperature is done in input or in full screen mode */
    private JRadioButton colorTemperatureInput = new JRadioButton(translationCore
        .translate("Color temperature in input"));
    /** UI-radiobutton to choose if color temperature is done in input or in full screen mode */
    private JRadioButton colorTemperatureFullScreen = new JRadioButton(translationCore
        .translate("Color temperature full screen"));

    /** UI-field containing name of alignment file (active standard) */
    private JTextField lblFile;
    /** UI-panel containing clicking buttons (save, load) */
    protected FileButtonBox filebox;

    /** UI-spinner containing the red target x value */
    protected JSpinner xRedInput;
    /** UI-spinner containing the red target y value */
    protected JSpinner yRedInput;
    /** UI-spinner containing the green target x value */
    protected JSpinner xGreenInput;
    /** UI-spinner containing the green target y value */
    protected JSpinner yGreenInput;
    /** UI-spinner containing the blue target x value */
    protected JSpinner xBlueInput;
    /** UI-spinner containing the blue target y value */
    protected JSpinner yBlueInput;
    /** UI-spinner containing the white target x value */
    protected JSpinner xWhiteInput;
    /** UI-spinner containing the white target y value */
    protected JSpinner yWhiteInput;

    /** UI-combobox with range of standard temperature values */
    private JComboBox comboColorTemp;
    /** UI-slider to select color temperature manually */
    private JSlider colorTempSlider;
    /** UI-border (around slider) displaying chosen temperature */
    private TitledBorder tbColorTemp;
    /** UI-panel containing color temperature slider and standard values */
    protected JPanel colorTempPanel;

    /** standard color temperature, which is chosen when alignment is opened */
    private int DEFAULT_TEMP = 6500;
    /** minimum temperature value (slider can never choose an value less than this) */
    private int MIN_TEMP = 3200;
    /** maximum temperature value (slider can never choose an value higher than this) */
    private int MAX_TEMP = 9300;

    /** boolean to check if update was triggered by slider or by code */
    protected boolean sliderUpdate = false;

    /** UI-checkbox: Make sure white-value gets updated at changes on color temperature */
    protected JCheckBox useWhiteOnTrack;

    /** UI-label which will display current x red coordinate */
    private JLabel xNativeRedLabel;
    /** UI-label which will display current y red coordinate */
    private JLabel yNativeRedLabel;
    /** UI-label which will display current x green coordinate */
    private JLabel xNativeGreenLabel;
    /** UI-label which will display current y green coordinate */
    private JLabel yNativeGreenLabel;
    /** UI-label which will display current x blue coordinate */
    private JLabel xNativeBlueLabel;
    /** UI-label which will display current y blue coordinate */
    private JLabel yNativeBlueLabel;
    /** UI-label which will display current x white coordinate */
    private JLabel xNativeWhiteLabel;
    /** UI-label which will display current y white coordinate */
    private JLabel yNativeWhiteLabel;

    /** UI-checkbox: gridlines for the graph */
    private JCheckBox showGridLines;
    /** UI-checkbox: outline for the graph (CIE diagram) */
    private JCheckBox showCIEDiagram;
    /** UI-checkbox: wavelengths to be shown on graph (in CIE diagram) */
    private JCheckBox showWaveLengths;
    /** UI-checkbox: Draw the maximum zone the projector can reach */
    private JCheckBox showGlobalRegion;
    /** UI-checkbox: Draw the chosen target for the alignment */
    private JCheckBox showTargetRegion;

    /** Picture used as background to show CIE1931 diagram */
    private Image IMG_CIE = null;
    /** Picture used as background to show CIE1931 diagram, with wavelengths */
    private Image IMG_CIE_WAVE = null;

    /**
     * Owning dialog; supplies the GraphDataObject and the scatter graph, and is told when a save
     * clears the changed state. cleanUp sets it to null, after which doSave and
     * setColorAlignmentEnabled cannot reach it.
     */
    protected AbstractColorGraphPanel dlgOwner = null;

    /** listeners notified when the color space option changes */
    private List<ActionListener> colorSpaceOptionListeners = new ArrayList<ActionListener>();
    /**
     * Step used for the color spinners when a caller does not pass one; 0.0001 matches the four
     * fraction digits the spinner editors show.
     */
    private static double defaultIncrement = 0.0001;
    /**
     * Step for the six red, green and blue spinners only; the white spinners always step by
     * 0.0001.
     */
    private double incrementStep = defaultIncrement;

    /** UI-panel containing red x and y spinners */
    private JPanel redTargetPanel;
    /** UI-panel containing green x and y spinners */
    private JPanel greenTargetPanel;
    /** UI-panel containing blue x and y spinners */
    private JPanel blueTargetPanel;
    /** UI-panel containing white x and y spinners */
    private JPanel whiteTargetPanel;

    /** UI-Button To Reset custom values to native values */
    private JButton resetCustomValues;

    /**
     * Combo entry meaning "no preset matches"; it must stay the last element, because
     * checkOnColorTempPreset falls back to the last index and getColorTemperaturesInput preselects
     * it.
     */
    private static final String COLORTEMP_CUSTOM = "Custom";
    /**
     * Preset temperatures as strings, so they can be shown in the combo and compared with the
     * slider value as text; every entry except the last must parse as an integer for
     * doChangedColorTemp.
     */
    private static final String[] COLORTEMP_VALUES =
            new String[] {"3200", "4900", "5400", "6500", "7500", "9300", COLORTEMP_CUSTOM};

    /**
     * Uses the default spinner step of 0.0001.
     */
    public SidePanel(AbstractColorGraphPanel dlg, ScatterGraph graph, ProjectorAlignmentDataObject dao, float weight) {
        this(dlg, graph, dao, weight, defaultIncrement);
    }

    /**
     * The DAO must be non-null here, because initUI asks it whether the color temperature control
     * is available.
     */
    public SidePanel(AbstractColorGraphPanel dlg, ScatterGraph graph, ProjectorAlignmentDataObject dao, float weight,
            double incrementValueSpinners) {
        this.dlgOwner = dlg;
        this.graph = graph;
        this.alignmentDAO = dao;
        setWeight(weight);

        // Has to be set before initSpinners, which reads it while building the color spinners.
        incrementStep = incrementValueSpinners;

        // The data object has to be known before initUI, since initUI ends by calling
        // refreshValues, which reads it. Registering as its listener keeps the spinners and labels
        // in step with later changes.
        graphData = dlg.getGraphDataObject();
        if (graphData != null) {
            graphData.addChangeListener(this);
        }

        // The order matters: the spinners must exist before initUI places them in the target
        // panels, and setBackgroundGraph reads view checkboxes that only exist once initUI has
        // built the view tab. loadImages runs first so a background image is ready. Because initUI
        // is protected and called from here, a subclass override runs before that subclass's own
        // field initializers.
        initSpinners();
        initUI();
        loadImages();
        setBackgroundGraph();
        setOpaque(false);
    }

    /**
     * The color spinners range from 0.0 to 0.8 with the configurable step. The white spinners
     * range from 0.0 to 0.9999 with a fixed 0.0001 step.
     */
    private void initSpinners() {
        xRedInput = createUpDownControl(0.0, 0.8, incrementStep);
        yRedInput = createUpDownControl(0.0, 0.8, incrementStep);
        xGreenInput = createUpDownControl(0.0, 0.8, incrementStep);
        yGreenInput = createUpDownControl(0.0, 0.8, incrementStep);
        xBlueInput = createUpDownControl(0.0, 0.8, incrementStep);
        yBlueInput = createUpDownControl(0.0, 0.8, incrementStep);
        xWhiteInput = createUpDownControl(0.0, 0.9999, 0.0001);
        yWhiteInput = createUpDownControl(0.0, 0.9999, 0.0001);
    }

    /**
     * Each spinner starts at its minimum value and registers this panel as its change listener, so
     * stateChanged receives every value change, including those made by code unless refreshing is
     * set.
     */
    private JSpinner createUpDownControl(Double minVal, Double maxVal, Double incrementStep) {
        Dimension dim = new Dimension(60, 25);

        SpinnerNumberModel model = new SpinnerNumberModel(minVal, minVal, maxVal, incrementStep);

        JSpinner spinner = new JSpinner(model);
        spinner.setBackground(new Color(128, 144, 177));
        spinner.setPreferredSize(dim);
        spinner.setMaximumSize(dim);
        spinner.setMinimumSize(dim);
        spinner.addChangeListener(this);
        spinner.setAlignmentX(Component.LEFT_ALIGNMENT);

        JSpinner.NumberEditor ftf = (JSpinner.NumberEditor) spinner.getEditor();
        DecimalFormat f = ftf.getFormat();
        // Both minimum and maximum are set to four fraction digits, so 0.5 displays as "0.5000"
        // and typing more digits is rounded away on display.
        f.setMaximumFractionDigits(4);
        f.setMinimumFractionDigits(4);
        ftf.setBackground(new Color(128, 144, 177));
        ftf.setForeground(Color.white);
        ftf.setAlignmentX(Component.LEFT_ALIGNMENT);
        ftf.getTextField().setHorizontalAlignment(SwingConstants.CENTER);

        return spinner;
    }

    /**
     * Stacks the sections vertically. The optional input or full-screen radio pair comes first,
     * then the active-standard file row, then three tabs. refreshValues runs last so the widgets
     * built here show the current data.
     */
    protected void initUI() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The radio pair and its separator are added only when the DAO reports the control as
        // available; the buttons themselves always exist, so the setters for enabling and tooltips
        // remain usable either way.
        if (alignmentDAO.getColorTemperatureControlAvailability()) {
            JPanel panelEnabled = new JPanel();
            panelEnabled.setBorder(new TitledBorder(translationCore.translate("color temperature title border")));
            panelEnabled.setOpaque(false);

            colorTemperatureInput.setOpaque(false);
            colorTemperatureFullScreen.setOpaque(false);
            panelEnabled.add(colorTemperatureInput);
            panelEnabled.add(colorTemperatureFullScreen);
            colorTemperatureFullScreen.addActionListener(this);
            colorTemperatureInput.addActionListener(this);

            // A ButtonGroup makes the two choices exclusive, which lets actionPerformed judge the
            // mode from the full-screen button alone.
            ButtonGroup group = new ButtonGroup();
            group.add(colorTemperatureFullScreen);
            group.add(colorTemperatureInput);

            add(panelEnabled);
            add(Box.createVerticalStrut(10));
            add(new JSeparator(JSeparator.HORIZONTAL));
            add(Box.createVerticalStrut(10));
        }
        add(getFilePanel());

        add(Box.createVerticalStrut(10));

        add(getTabbedPane());
        getTabbedPane().addTab(translationCore.translate("targets tab tl"), createTargetsPanel());
        getTabbedPane().addTab(translationCore.translate("natives tab tl"), createNativePanel());
        getTabbedPane().addTab(translationCore.translate("view tab tl"), createViewOptionsPanel());

        refreshValues();
    }

    /**
     * Created lazily, so subclasses and setColorAlignmentEnabled can reach the same tab pane
     * before or after initUI.
     */
    protected JTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
        }
        return tabbedPane;
    }

    /**
     * Detaches the listeners this panel placed on its widgets and tells the graph to clean up, so
     * the dialog can be released. The panel must not be used for saving afterwards, since the
     * owner reference is cleared.
     */
    public void cleanUp() {
        graph.cleanUp();
        Cleaner.removeButtonActionListeners(colorTemperatureInput);
        Cleaner.removeButtonActionListeners(colorTemperatureFullScreen);
        Cleaner.removeSpinnerChangeListeners(xRedInput);
        Cleaner.removeSpinnerChangeListeners(yRedInput);

        Cleaner.removeSpinnerChangeListeners(xGreenInput);
        Cleaner.removeSpinnerChangeListeners(yGreenInput);

        Cleaner.removeSpinnerChangeListeners(xBlueInput);
        Cleaner.removeSpinnerChangeListeners(yBlueInput);

        Cleaner.removeSpinnerChangeListeners(xWhiteInput);
        Cleaner.removeSpinnerChangeListeners(yWhiteInput);

        // The combo and slider are fetched through their lazy getters, so this still works if they
        // were never shown, though the getters would then create them.
        getColorTemperaturesInput().removeActionListener(this);
        getColorTemperatureSlider().removeChangeListener(this);

        Cleaner.removeButtonActionListeners(getUseWhiteOnTrack());
        Cleaner.removeButtonActionListeners(showGridLines);
        Cleaner.removeButtonActionListeners(showCIEDiagram);
        Cleaner.removeButtonActionListeners(showWaveLengths);
        Cleaner.removeButtonActionListeners(showGlobalRegion);
        Cleaner.removeButtonActionListeners(showTargetRegion);

        dlgOwner = null;
        colorSpaceOptionListeners.clear();
    }

    /**
     * The checkbox uses its own listener that goes straight to doWhiteOnTrackSelectionChanged,
     * rather than this panel's actionPerformed. It starts unselected, so the color temperature
     * panel begins hidden once the mode is applied.
     */
    protected JCheckBox getUseWhiteOnTrack() {
        if (useWhiteOnTrack == null) {
            useWhiteOnTrack = new JCheckBox(translationCore.translate("use colortemperature traject"));
            useWhiteOnTrack.setSelected(false);
            useWhiteOnTrack.setOpaque(false);
            useWhiteOnTrack.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doWhiteOnTrackSelectionChanged();
                }
            });
        }
        return useWhiteOnTrack;
    }

    /**
     * Spinners display the data values divided by this weight.
     */
    public void setWeight(float f) {
        // Only stores the factor; spinners and labels are converted with it on the next
        // refreshValues, and the constructor sets it before the first one.
        weight = f;
    }

    /**
     * @return Returns the weight.
     */
    public float getWeight() {
        return weight;
    }

    /**
     * Returns null after cleanUp.
     */
    public AbstractColorGraphPanel getGraphDialog() {
        return dlgOwner;
    }

    /**
     * Each image is loaded independently. If a resource cannot be found, its field stays null and
     * setBackgroundGraph passes null to the graph, which shows no background for that choice.
     */
    protected void loadImages() {
        ImageIcon pic = null;
        pic = ImageLoader.getImageIcon("/images/alignment/colordiagram/CIE1931.jpg");
        if (pic != null) {
            IMG_CIE = pic.getImage();
        }

        pic = ImageLoader.getImageIcon("/images/alignment/colordiagram/CIE1931_wav.jpg");
        if (pic != null) {
            IMG_CIE_WAVE = pic.getImage();
        }
    }

    /**
     * Re-applies the look and feel to this panel, which also refreshes its layout.
     */
    public void updatePanel() {
        updateUI();
    }

    // //////////////////////////// ACTIVE STANDARD
    // ////////////////////////////////

    protected JPanel getFilePanel() {
        // Built once and reused, so setFileName and addLoadActionListener only work after this has
        // run, which the constructor guarantees through initUI.
        if (filePanel == null) {
            filePanel = new JPanel();
            filePanel.setLayout(new GridBagLayout());
            filePanel.setBorder(new TitledBorder(translationCore.translate("color alignment title border")));
            filePanel.setOpaque(false);

            Dimension textEditDimension = new Dimension(150, 20);
            Dimension labelDimension = new Dimension(100, 20);

            JLabel label = new JLabel(translationCore.translate("active standard:"));
            label.setPreferredSize(labelDimension);

            lblFile = new JTextField();
            lblFile.setEditable(false);
            lblFile.setPreferredSize(textEditDimension);
            lblFile.setMaximumSize(textEditDimension);
            // Derives a bold font from this panel's current font rather than from the text field's
            // own.
            lblFile.setFont(getFont().deriveFont(Font.BOLD));

            // The file box is created with the load flag; its save button is wired here to doSave,
            // and load listeners are attached later through addLoadActionListener.
            filebox = new FileButtonBox(FileButtonBox.LOAD_FLAG);
            filebox.addSaveActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    doSave();
                }

            });

            // The counter is pre-incremented, so the single row lands at gridy 1; GridBagLayout
            // only uses the relative order of rows.
            int row = 0;
            filePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            filePanel.add(lblFile, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            filePanel.add(filebox, new GridBagConstraints(2, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        }

        return filePanel;
    }

    /**
     * Writes the current settings through ApplyFactory with the given key and then marks the
     * owning dialog as unchanged. Any failure is logged and reported in the desktop log panel, and
     * the dialog keeps its changed flag.
     */
    public void doSave() {

        try {
            ApplyFactory.getInstance().apply(alignmentDAO, "p7.save.actual.settings.to");
            dlgOwner.setChanged(false);
        } catch (Exception e) {
            logger.error("Failed to save file", e);
            CoreDesktop
                .getInstance()
                .getLogPanel()
                .appendErrorMessage(translationCore.translate("Failed to save file."));
        }
    }

    // //////////////////////////// TARGET PANELS
    // //////////////////////////////

    protected JPanel getRedTargetPanel() {
        // Lazily builds the red target box with the x spinner on the first row and the y spinner
        // on the second; the spinners come from initSpinners, so that must have run first.
        if (redTargetPanel == null) {
            redTargetPanel = new JPanel();
            redTargetPanel.setLayout(new GridBagLayout());
            redTargetPanel.setBorder(new TitledBorder(translationCore.translate("color red")));
            redTargetPanel.setOpaque(false);

            int row = 0;
            redTargetPanel.add(new JLabel("x"), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            redTargetPanel.add(xRedInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            redTargetPanel.add(new JLabel("y"), new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            redTargetPanel.add(yRedInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        return redTargetPanel;
    }

    protected JPanel getGreenTargetPanel() {
        // Same layout as the red target box, for the green spinners.
        if (greenTargetPanel == null) {
            greenTargetPanel = new JPanel();
            greenTargetPanel.setLayout(new GridBagLayout());
            greenTargetPanel.setBorder(new TitledBorder(translationCore.translate("color green")));
            greenTargetPanel.setOpaque(false);

            int row = 0;
            greenTargetPanel.add(new JLabel("x"), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            greenTargetPanel.add(xGreenInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            greenTargetPanel.add(new JLabel("y"), new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            greenTargetPanel.add(yGreenInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        return greenTargetPanel;
    }

    protected JPanel getBlueTargetPanel() {
        // Same layout as the red target box, for the blue spinners.
        if (blueTargetPanel == null) {
            blueTargetPanel = new JPanel();
            blueTargetPanel.setLayout(new GridBagLayout());
            blueTargetPanel.setBorder(new TitledBorder(translationCore.translate("color blue")));
            blueTargetPanel.setOpaque(false);

            int row = 0;
            blueTargetPanel.add(new JLabel("x"), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            blueTargetPanel.add(xBlueInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            blueTargetPanel.add(new JLabel("y"), new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            blueTargetPanel.add(yBlueInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        return blueTargetPanel;
    }

    protected JPanel getWhiteTargetPanel() {
        // Same layout as the red target box, for the white spinners; these are the spinners that
        // updateWhiteValue and setWhitePointValue drive.
        if (whiteTargetPanel == null) {
            whiteTargetPanel = new JPanel();
            whiteTargetPanel.setLayout(new GridBagLayout());
            whiteTargetPanel.setBorder(new TitledBorder(translationCore.translate("color white")));
            whiteTargetPanel.setOpaque(false);

            int row = 0;
            whiteTargetPanel.add(new JLabel("x"), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            whiteTargetPanel.add(xWhiteInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            whiteTargetPanel.add(new JLabel("y"), new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            whiteTargetPanel.add(yWhiteInput, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        return whiteTargetPanel;
    }

    /**
     * Lays out a three-column grid: red, green and blue in row 1; white, the keep-on-track
     * checkbox and the reset button in row 2; and the color temperature panel across all three
     * columns in row 3. Building this also creates the reset button, which setTargetsEditable
     * later relies on.
     */
    protected JPanel createTargetsPanel() {
        JPanel targetsPanel = new JPanel();
        targetsPanel.setLayout(new GridBagLayout());
        targetsPanel.setOpaque(false);

        int row = 0;
        targetsPanel.add(getRedTargetPanel(), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        targetsPanel.add(getGreenTargetPanel(), new GridBagConstraints(1, row, 1, 1, 0.5, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        targetsPanel.add(getBlueTargetPanel(), new GridBagConstraints(2, row, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        targetsPanel.add(getWhiteTargetPanel(), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        targetsPanel.add(getUseWhiteOnTrack(), new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        targetsPanel.add(getResetCustom(),
            new GridBagConstraints(2, row, 1, 1, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));
        targetsPanel.add(getColorTemperaturePanel(), new GridBagConstraints(0, ++row, 3, 1, 0.5, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        return targetsPanel;
    }

    /**
     * The caption and tooltip are fixed strings, not passed through the translator.
     */
    private JButton getResetCustom() {
        if (resetCustomValues == null) {
            resetCustomValues = new JButton("Reset");
            resetCustomValues.setPreferredSize(new Dimension(100, 25));
            resetCustomValues.setToolTipText("Resets the custom values");
            resetCustomValues.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    doResetCustom();
                }
            });
        }

        return resetCustomValues;
    }

    /**
     * Copies each measured point (red, green, blue, white) into the DAO's targets, then saves and
     * starts a desktop refresh thread. The double coordinates are cast to int, which drops any
     * fraction, so 6400.7 becomes 6400. A missing measured point makes getX fail with a
     * NullPointerException, which is not caught here. An ApplyException stops the remaining copies
     * and skips the save; the wait cursor is always restored in the finally block.
     */
    private void doResetCustom() {
        try {
            Framework.getParentFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            DataPoint tmpPoint = graphData.getDataPoint("measure", Color.RED);
            alignmentDAO.applyTargetRedX((int) tmpPoint.getX());
            alignmentDAO.applyTargetRedY((int) tmpPoint.getY());

            tmpPoint = graphData.getDataPoint("measure", Color.GREEN);
            alignmentDAO.applyTargetGreenX((int) tmpPoint.getX());
            alignmentDAO.applyTargetGreenY((int) tmpPoint.getY());

            tmpPoint = graphData.getDataPoint("measure", Color.BLUE);
            alignmentDAO.applyTargetBlueX((int) tmpPoint.getX());
            alignmentDAO.applyTargetBlueY((int) tmpPoint.getY());

            tmpPoint = graphData.getDataPoint("measure", Color.WHITE);
            alignmentDAO.applyTargetWhiteX((int) tmpPoint.getX());
            alignmentDAO.applyTargetWhiteY((int) tmpPoint.getY());

            // doSave handles its own errors, so a failed save still lets the refresh thread start.
            doSave();
            CoreDesktopRefreshThread tt = new CoreDesktopRefreshThread(null);
            tt.start();
        } catch (ApplyException e) {
            getLogger().error("Could not reset P7 values to native values.", e);
        } finally {
            Framework.getParentFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    // //////////////////////////// NATIVE PANELS
    // //////////////////////////////

    private JPanel createRedNativePanel() {
        // Each call creates new label fields, so rebuilding the natives tab replaces the labels
        // that refreshValues writes to.
        xNativeRedLabel = new JLabel();
        yNativeRedLabel = new JLabel();

        JPanel redNativePanel = new JPanel();
        redNativePanel.setLayout(new GridBagLayout());
        redNativePanel.setBorder(new TitledBorder(translationCore.translate("color red")));
        redNativePanel.setOpaque(false);

        int row = 0;
        JLabel label = new JLabel("x");
        redNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        redNativePanel.add(xNativeRedLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        label = new JLabel("y");
        redNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        redNativePanel.add(yNativeRedLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return redNativePanel;
    }

    private JPanel createGreenNativePanel() {
        // Same layout as the red native box, for the measured green values.
        xNativeGreenLabel = new JLabel();
        yNativeGreenLabel = new JLabel();

        JPanel greenNativePanel = new JPanel();
        greenNativePanel.setLayout(new GridBagLayout());
        greenNativePanel.setBorder(new TitledBorder(translationCore.translate("color green")));
        greenNativePanel.setOpaque(false);

        int row = 0;
        JLabel label = new JLabel("x");
        greenNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        greenNativePanel.add(xNativeGreenLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        label = new JLabel("y");
        greenNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        greenNativePanel.add(yNativeGreenLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return greenNativePanel;
    }

    private JPanel createBlueNativePanel() {
        // Same layout as the red native box, for the measured blue values.
        xNativeBlueLabel = new JLabel();
        yNativeBlueLabel = new JLabel();

        JPanel blueNativePanel = new JPanel();
        blueNativePanel.setLayout(new GridBagLayout());
        blueNativePanel.setBorder(new TitledBorder(translationCore.translate("color blue")));
        blueNativePanel.setOpaque(false);

        int row = 0;
        JLabel label = new JLabel("x");
        blueNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        blueNativePanel.add(xNativeBlueLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        label = new JLabel("y");
        blueNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        blueNativePanel.add(yNativeBlueLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return blueNativePanel;
    }

    private JPanel createWhiteNativePanel() {
        // Same layout as the red native box, for the measured white values.
        xNativeWhiteLabel = new JLabel();
        yNativeWhiteLabel = new JLabel();

        JPanel whiteNativePanel = new JPanel();
        whiteNativePanel.setLayout(new GridBagLayout());
        whiteNativePanel.setBorder(new TitledBorder(translationCore.translate("color white")));
        whiteNativePanel.setOpaque(false);

        int row = 0;
        JLabel label = new JLabel("x");
        whiteNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        whiteNativePanel.add(xNativeWhiteLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        label = new JLabel("y");
        whiteNativePanel.add(label, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        whiteNativePanel.add(yNativeWhiteLabel, new GridBagConstraints(1, row, 1, 1, 0.5, 0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return whiteNativePanel;
    }

    /**
     * Places red, green and blue in the first row and white below. White gets a vertical weight of
     * 0.5 and northwest anchoring, so spare height stays below the boxes.
     */
    public JPanel createNativePanel() {
        JPanel nativePanel = new JPanel();
        nativePanel.setLayout(new GridBagLayout());
        nativePanel.setOpaque(false);

        int row = 0;
        nativePanel.add(createRedNativePanel(), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        nativePanel.add(createGreenNativePanel(), new GridBagConstraints(1, row, 1, 1, 0.5, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        nativePanel.add(createBlueNativePanel(), new GridBagConstraints(2, row, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        nativePanel.add(createWhiteNativePanel(), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0.5,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        return nativePanel;
    }

    // //////////////////////////// COLOR TEMPERATURE
    // ///////////////////////////////

    protected TitledBorder getColorTemperatureBorder() {
        // Starts with DEFAULT_TEMP in the title, matching the slider's initial position;
        // showTemperatureValue rewrites the title later.
        if (tbColorTemp == null) {
            tbColorTemp = new TitledBorder(new EtchedBorder());
            tbColorTemp.setTitle(translationCore.translate("Temperature = %temp%K", new String[] {"" + DEFAULT_TEMP}));
        }
        return tbColorTemp;
    }

    /**
     * Created once and shown or hidden by keepWhiteOnTrackChanged and setTargetsEditable,
     * depending on whether the white point follows the temperature track.
     */
    protected JPanel getColorTemperaturePanel() {
        if (colorTempPanel == null) {
            colorTempPanel = new JPanel();
            colorTempPanel.setBorder(getColorTemperatureBorder());
            colorTempPanel.setMaximumSize(new Dimension(200, 300));
            colorTempPanel.setLayout(new GridBagLayout());
            colorTempPanel.setOpaque(false);

            int row = 0;
            colorTempPanel.add(getColorTemperaturesInput(), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            colorTempPanel.add(getColorTemperatureSlider(), new GridBagConstraints(0, ++row, 1, 1, 0.5, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        }
        return colorTempPanel;
    }

    protected JSlider getColorTemperatureSlider() {
        if (colorTempSlider == null) {
            // The slider's range MIN_TEMP to MAX_TEMP (3200 to 9300) matches the first and last
            // numeric presets, so every preset value can be set on the slider.
            colorTempSlider = new JSlider(MIN_TEMP, MAX_TEMP, DEFAULT_TEMP);
            colorTempSlider.addChangeListener(this);
        }
        return colorTempSlider;
    }

    /**
     * The combo uses its own listener, which calls doChangedColorTemp; that method checks
     * refreshing itself, since this listener does not pass through actionPerformed.
     */
    protected JComboBox getColorTemperaturesInput() {
        if (comboColorTemp == null) {
            comboColorTemp = new JComboBox(getColorTemperaturesPossibleValues());
            // Starts on the last entry, "Custom", even though the slider starts at 6500; the first
            // refreshValues in track mode or the first slider move brings them into agreement.
            comboColorTemp.setSelectedIndex(getColorTemperaturesPossibleValues().length - 1);
            comboColorTemp.setMaximumSize(new Dimension(90, 20));
            comboColorTemp.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doChangedColorTemp();
                }
            });
        }
        return comboColorTemp;
    }

    /**
     * Subclasses may return another list, but it must end with the fallback entry and hold integer
     * strings elsewhere.
     */
    protected String[] getColorTemperaturesPossibleValues() {
        return COLORTEMP_VALUES;
    }

    // //////////////////////////// VIEW OPTIONS
    // //////////////////////////////

    protected JPanel createViewOptionsPanel() {
        // Builds the view toggles. Grid lines, CIE outline, global region and target region start
        // selected; wavelengths starts unselected. Calling setSelected does not fire action
        // events, so these defaults reach the graph only through setBackgroundGraph in the
        // constructor and the graph's own settings.
        JPanel viewOptionsPanel = new JPanel();
        viewOptionsPanel.setOpaque(false);

        showGridLines = new JCheckBox(translationCore.translate("show gridlines"));
        showGridLines.addActionListener(this);
        showGridLines.setSelected(true);
        showCIEDiagram = new JCheckBox(translationCore.translate("show CIE diagram"));
        showCIEDiagram.addActionListener(this);
        showCIEDiagram.setSelected(true);
        showWaveLengths = new JCheckBox(translationCore.translate("show wavelengths"));
        showWaveLengths.addActionListener(this);
        showGlobalRegion = new JCheckBox(translationCore.translate("global region"));
        showGlobalRegion.addActionListener(this);
        showGlobalRegion.setSelected(true);
        showTargetRegion = new JCheckBox(translationCore.translate("target region"));
        showTargetRegion.addActionListener(this);
        showTargetRegion.setSelected(true);

        showGridLines.setOpaque(false);
        showCIEDiagram.setOpaque(false);
        showWaveLengths.setOpaque(false);
        showGlobalRegion.setOpaque(false);
        showTargetRegion.setOpaque(false);

        viewOptionsPanel.setLayout(new GridBagLayout());
        int row = 0;
        viewOptionsPanel.add(showGridLines, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        viewOptionsPanel.add(showCIEDiagram, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        viewOptionsPanel.add(showWaveLengths, new GridBagConstraints(0, ++row, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        viewOptionsPanel.add(showGlobalRegion, new GridBagConstraints(0, ++row, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // Giving the last checkbox both weights of 1 takes up the spare space, which keeps the
        // whole column pinned to the top left.
        viewOptionsPanel.add(showTargetRegion, new GridBagConstraints(0, ++row, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        return viewOptionsPanel;
    }

    /**
     * Moves one coordinate of a color's "edit" point only if the graph's region check accepts the
     * candidate position relative to the measured point of the same color; otherwise the current
     * coordinate is applied again. Nothing happens if either point is missing.
     */
    protected void updateColorValue(Color color, boolean isXValue, int newValue) {
        DataPoint point = graphData.getDataPoint("edit", color);
        DataPoint measpoint = graphData.getDataPoint("measure", color);
        if (point == null || measpoint == null) {
            return;
        }

        if (isXValue) {
            // The check uses the candidate x with the point's current y, so only the edited axis
            // changes.
            if (graph.isWithinConnectionsRegion(measpoint, newValue, point.getY())) {
                point.setX(newValue);
            } else {
                point.setX(point.getX());
            }
        } else {
            if (graph.isWithinConnectionsRegion(measpoint, point.getX(), newValue)) {
                point.setY(newValue);
            } else {
                point.setY(point.getY());
            }
        }
    }

    /**
     * Handles a white spinner edit in one of two modes. In track mode the white point follows the
     * temperature curve: an x edit is clamped to the calculator's bounds and y is derived from it,
     * while a y edit derives x. Otherwise the edited coordinate is accepted only if it lies inside
     * the white data region, when such a region exists.
     */
    protected void updateWhiteValue(boolean isXValue, int newValue) {
        if (getUseWhiteOnTrack().isSelected()) {
            DataPoint point = graphData.getDataPoint("edit", "white");
            if (point == null) {
                return;
            }

            double[] maxCoords = WhitePointCalculator.getMaxWhitePointCoordinates();
            double[] minCoords = WhitePointCalculator.getMinWhitePointCoordinates();

            if (isXValue) {
                // The limits are converted to data units and clamped before use. For example, with
                // weight 10000 and a maximum x of 0.35, an input of 3600 becomes 3500.
                int maxVal = (int) Math.round(maxCoords[0] * getWeight());
                int minVal = (int) Math.round(minCoords[0] * getWeight());
                newValue = Math.max(minVal, Math.min(newValue, maxVal));
                double relX = newValue / getWeight();
                // Clamped again in chromaticity units, because rounding the limits to data units
                // can leave relX just outside the calculator's range.
                relX = Math.max(minCoords[0], Math.min(relX, maxCoords[0]));
                double relY = WhitePointCalculator.calcValueFrom(relX, true);
                // The derived y is clamped to the calculator's y limits before it is scaled and
                // rounded, so the stored point never leaves the bounding box.
                relY = Math.max(minCoords[1], Math.min(relY, maxCoords[1]));

                point.setX(newValue);
                point.setY(Math.round(relY * getWeight()));
            } else {
                // A y edit is not clamped; the matching x comes from calculateXforY, which
                // receives the raw data value and the weight.
                double relX = WhitePointCalculator.calculateXforY(newValue, getWeight());
                point.setX(Math.round(relX * getWeight()));
                point.setY(newValue);
            }
        } else {
            // The white point's region gates free edits; with no region, any value is accepted.
            DataRegion region = graphData.getDataRegionForColor(Color.white);
            DataPoint point = graphData.getDataPoint("edit", Color.white);
            Point newPoint = new Point();
            if (isXValue) {
                newPoint.x = (newValue);
                // The other coordinate is rounded to an int because the region test takes an AWT
                // Point.
                newPoint.y = (int) Math.round(point.getY());

                if (region != null && !region.containsPoint(newPoint)) {
                    point.setX(point.getX());
                } else {
                    point.setX(newValue);
                }
            } else {
                newPoint.x = (int) Math.round(point.getX());
                newPoint.y = (newValue);

                if (region != null && !region.containsPoint(newPoint)) {
                    point.setY(point.getY());
                } else {
                    point.setY(newValue);
                }
            }
        }
    }

    /**
     * Updates the spinners and labels from the graph data.
     * When the white point is kept on track, the matching color temperature
     * is looked up as well.
     */
    public void refreshValues() {
        // Pushes the data into the widgets. The refreshing flag is raised for the whole method so
        // that stateChanged ignores the spinner changes made here.
        refreshing = true;

        DataPoint p = graphData.getDataPoint("edit", Color.RED);
        if (p != null) {
            // Dividing by the weight turns data units into spinner units: 2800 with weight 10000
            // becomes 0.28. A value above a spinner's maximum would be rejected by its model.
            xRedInput.setValue(Double.valueOf(p.getX()) / getWeight());
            yRedInput.setValue(Double.valueOf(p.getY()) / getWeight());
        }
        p = graphData.getDataPoint("edit", Color.GREEN);
        if (p != null) {
            xGreenInput.setValue(Double.valueOf(p.getX()) / getWeight());
            yGreenInput.setValue(Double.valueOf(p.getY()) / getWeight());
        }
        p = graphData.getDataPoint("edit", Color.BLUE);
        if (p != null) {
            xBlueInput.setValue(Double.valueOf(p.getX()) / getWeight());
            yBlueInput.setValue(Double.valueOf(p.getY()) / getWeight());
        }

        // native values
        p = graphData.getDataPoint("measure", Color.RED);
        // The native labels are created with the natives tab, so they are null-checked in case
        // refreshValues runs before that tab exists. The "%1.04f" format prints four decimals, so
        // 6400 becomes "0.6400".
        if (p != null && xNativeRedLabel != null && yNativeRedLabel != null) {
            xNativeRedLabel.setText(String.format("%1.04f", (float) p.getX() / getWeight()));
            yNativeRedLabel.setText(String.format("%1.04f", (float) p.getY() / getWeight()));
        }
        p = graphData.getDataPoint("measure", Color.GREEN);
        if (p != null && xNativeGreenLabel != null && yNativeGreenLabel != null) {
            xNativeGreenLabel.setText(String.format("%1.04f", (float) p.getX() / getWeight()));
            yNativeGreenLabel.setText(String.format("%1.04f", (float) p.getY() / getWeight()));
        }
        p = graphData.getDataPoint("measure", Color.BLUE);
        if (p != null && xNativeBlueLabel != null && yNativeBlueLabel != null) {
            xNativeBlueLabel.setText(String.format("%1.04f", (float) p.getX() / getWeight()));
            yNativeBlueLabel.setText(String.format("%1.04f", (float) p.getY() / getWeight()));
        }
        p = graphData.getDataPoint("measure", Color.WHITE);
        if (p != null && xNativeWhiteLabel != null && yNativeWhiteLabel != null) {
            xNativeWhiteLabel.setText(String.format("%1.04f", (float) p.getX() / getWeight()));
            yNativeWhiteLabel.setText(String.format("%1.04f", (float) p.getY() / getWeight()));
        }

        // white + color temperature
        p = graphData.getDataPoint("edit", "white");
        // When the white point is free, the spinners simply mirror it. In track mode they are
        // updated only if the values differ and the change did not come from the slider, because a
        // slider-driven update has already set both spinners and the temperature.
        if (!getUseWhiteOnTrack().isSelected()) {
            if (p != null) {
                xWhiteInput.setValue(Double.valueOf(p.getX()) / getWeight());
                yWhiteInput.setValue(Double.valueOf(p.getY()) / getWeight());
            }
        } else if (p != null && !sliderUpdate && isWhitePointValueChanged(p)) {
            xWhiteInput.setValue(new Double(p.getX()) / getWeight());
            yWhiteInput.setValue(new Double(p.getY()) / getWeight());
            int colorTemp = MIN_TEMP;
            boolean tempFound = false;

            // A preset is considered matched when the point lies within 5 data units on each axis
            // (0.0005 at weight 10000). The interval is open below and closed above, and the first
            // matching temperature in the calculator's list wins.
            double deltax = 5;
            double deltay = 5;
            for (int i = 0; i < WhitePointCalculator.COLORTEMP_VALUES.length; i++) {
                int temp = WhitePointCalculator.COLORTEMP_VALUES[i];
                double[] whitePoint = WhitePointCalculator.getWhitePointCoordinates(temp);
                double x = whitePoint[0] * getWeight();
                double y = whitePoint[1] * getWeight();

                // For example, if a preset's white point scales to (3127, 3290), a point at (3130,
                // 3288) matches, while x = 3122 does not, since 3122 is not greater than 3127 − 5.
                if (x - deltax < p.getX() && p.getX() <= x + deltax && y - deltay < p.getY() && p.getY() <= y + deltay) {
                    // Within margins
                    colorTemp = temp;
                    tempFound = true;
                    break;
                }
            }
            // A match moves the slider and the title and syncs the combo; with no match, the combo
            // switches to "Custom" and the slider stays where it was.
            if (tempFound) {
                setColorTemperature(colorTemp);
                checkOnColorTempPreset(colorTemp);
            } else {
                // Selecting "Custom" triggers doChangedColorTemp, which ignores that entry.
                comboColorTemp.setSelectedItem(COLORTEMP_CUSTOM);
            }
        }
        refreshing = false;
    }

    /**
     * Checks if the values of the White Point spinners are different from the
     * values of the white point datapoint
     *
     * @param p
     * @return true if at least one of the two values of the white point is
     *         different, false otherwise
     */
    public boolean isWhitePointValueChanged(DataPoint p) {
        // Returns false when either white spinner is missing. The spinner values are compared with
        // the point's coordinates exactly, using Double.compare.
        boolean changed = false;

        double val1 = 0;
        double val2 = 0;

        if (xWhiteInput != null && yWhiteInput != null) {
            Double dX = (Double) xWhiteInput.getValue();
            val1 = dX.doubleValue();
            val2 = p.getX();

            if (Double.compare(val1, val2) != 0) {
                changed = true;
            }

            Double dY = (Double) yWhiteInput.getValue();
            val1 = dY.doubleValue();
            val2 = p.getY();

            if (Double.compare(val1, val2) != 0) {
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Shows the requested temperature value and moves the slider to it,
     * without triggering the listeners.
     */
    public void setColorTemperature(int colorTemp) {
        // The slider change would otherwise reach stateChanged and overwrite the white point. The
        // flag is not a counter: it is cleared on exit whatever it was on entry, so callers that
        // set it must not rely on it staying set after this call.
        refreshing = true;
        showTemperatureValue(colorTemp);
        getColorTemperatureSlider().setValue(colorTemp);
        refreshing = false;
    }

    /**
     * Check if the white point selected by the user is actually on the track corresponding to its color temperature.
     * If that is the case, update the selection status of the "KeepOnTraject" checkbox, accordingly.
     */
    public void checkWhitePointOnTrack() {
        // Compares the edit white point with the slider temperature's curve point, both in rounded
        // data units. Only an exact match counts as on track.
        int colortemp = getColorTemperatureSlider().getValue();
        boolean onTrack = false;
        double[] coords = WhitePointCalculator.getWhitePointCoordinates(colortemp);
        int x = (int) Math.round(coords[0] * getWeight());
        int y = (int) Math.round(coords[1] * getWeight());

        DataPoint point = graphData.getDataPoint("edit", Color.white);

        if (point.getX() == x && point.getY() == y) {
            onTrack = true;
        }
        // Calling setSelected does not fire the checkbox's action listener, so the mode change is
        // applied explicitly on the next line.
        getUseWhiteOnTrack().setSelected(onTrack);
        keepWhiteOnTrackChanged(onTrack);
    }

    public String getColorTemperature() {
        // The initial "3200" is always replaced by the slider value.
        String temp = "3200";
        int value = getColorTemperatureSlider().getValue();
        temp = String.valueOf(value);

        return temp;
    }

    protected void setBackgroundGraph() {
        Image img = null;

        // With the CIE outline off there is no background at all, and the wavelength box is
        // cleared so the two toggles stay consistent. Calling setSelected does not fire an action
        // event, so this does not loop back through actionPerformed.
        if (showCIEDiagram.isSelected()) {
            if (showWaveLengths.isSelected()) {
                img = IMG_CIE_WAVE;
            } else {
                img = IMG_CIE;
            }
        } else {
            showWaveLengths.setSelected(false);
        }

        if (graph != null) {
            graph.setBackgroundImage(img);
            // The region toggles are read on every call, which is why all four view checkboxes
            // route here from actionPerformed.
            graph.showGlobalRegion(showGlobalRegion.isSelected());
            graph.showTargetRegion(showTargetRegion.isSelected());
        }
    }

    protected void setWhitePointValue() {
        // Puts the white point on the curve for the current slider temperature. The spinners take
        // the raw coordinates, which are already in the 0–1 range, while the edit point takes them
        // scaled by the weight and rounded, so 0.3127 becomes 3127 at weight 10000.
        int colorTemp = Integer.parseInt(getColorTemperature());
        double[] whitePoint = WhitePointCalculator.getWhitePointCoordinates(colorTemp);
        int xVal = (int) Math.round(whitePoint[0] * getWeight());
        int yVal = (int) Math.round(whitePoint[1] * getWeight());

        refreshing = true;
        // Raising refreshing keeps stateChanged from sending these spinner changes through
        // updateWhiteValue.
        xWhiteInput.setValue(new Double(whitePoint[0]));
        yWhiteInput.setValue(new Double(whitePoint[1]));

        DataPoint p = graphData.getDataPoint("edit", "white");
        if (p != null) {
            p.setX(xVal);
            p.setY(yVal);
        }
        refreshing = false;
    }

    protected void checkOnColorTempPreset(int value) {
        // Finds the combo entry equal to the temperature as text and falls back to the last entry
        // ("Custom"). For example, 6500 selects index 3, and 6000 selects index 6.
        String strVal = "" + value;
        int curInd = getColorTemperaturesInput().getSelectedIndex();
        int selInd = getColorTemperaturesPossibleValues().length - 1;
        for (int i = 0; i < getColorTemperaturesPossibleValues().length; i++) {
            if (strVal.equalsIgnoreCase(getColorTemperaturesPossibleValues()[i])) {
                selInd = i;
                break;
            }
        }

        // The selection is changed only when it differs, and refreshing is raised so
        // doChangedColorTemp does not react.
        if (curInd != selInd) {
            refreshing = true;
            getColorTemperaturesInput().setSelectedIndex(selInd);
            refreshing = false;
        }
    }

    protected void showTemperatureValue(int value) {
        // The translated title fills its %temp% placeholder with the value, for example
        // "Temperature = 5400K" for 5400. The panel is then refreshed so the new border title is
        // painted.
        getColorTemperatureBorder().setTitle(translationCore.translate("Temperature = %temp%K", new String[] {"" + value}));
        getColorTemperaturePanel().updateUI();
    }

    /**
     * Checks on actions when a change of selection status occurs on the "KeepOnTraject" checkbox.
     */
    protected void keepWhiteOnTrackChanged(boolean keeptrack) {
        // The color temperature controls are shown only while the white point follows the track.
        getColorTemperaturePanel().setVisible(keeptrack);

        // Re-apply the X-value so the white point is updated for the new mode.
        Double d = ((Double) xWhiteInput.getValue()) * getWeight();
        // The spinner value is rounded back to data units, so 0.3127 gives 3127, the same
        // conversion used in stateChanged.
        d = new Double(Math.round(d.doubleValue()));
        int i = d.intValue();

        updateWhiteValue(true, i);
        if (graph != null) {
            graph.keepWhiteOnTrack(keeptrack);
        }
    }

    @Override
    public void graphDataChanged(GraphDataObject data) {
        // Any change in the shared data object redraws every spinner and label.
        refreshValues();
    }

    @Override
    public void onPositionChanged(DataPoint p) {
        // Moving a single point also triggers a full refresh, which keeps the spinners, the native
        // labels and the temperature in step.
        refreshValues();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Events raised while code is changing widgets are ignored, so setColorAlignmentEnabled
        // can set the radio buttons without applying the mode to the DAO.
        if (refreshing) {
            return;
        }

        // One checkbox controls both the horizontal and vertical grid.
        if (source == showGridLines) {
            boolean show = showGridLines.isSelected();
            if (graph != null) {
                graph.showHGrid(show);
                graph.showVGrid(show);
            }
        } else if (source == showCIEDiagram) {
            setBackgroundGraph();
        } else if (source == showWaveLengths) {
            setBackgroundGraph();
        } else if (source == showGlobalRegion) {
            setBackgroundGraph();
        } else if (source == showTargetRegion) {
            setBackgroundGraph();
        } else if (source == getUseWhiteOnTrack()) {
            doWhiteOnTrackSelectionChanged();
        } else if (source == colorTemperatureFullScreen || source == colorTemperatureInput) {

            // both radio buttons share a group, so the full screen state decides
            if (colorTemperatureFullScreen.isSelected()) {
                try {
                    // Failures are logged and reported but the radio selection is left as the user
                    // set it.
                    alignmentDAO.applyP7Enabled(true);
                } catch (ApplyException ex) {
                    logger.error("Error enabling P7 (full screen): " + ex.getMessage(), ex);
                    CoreDesktop
                        .getInstance()
                        .getLogPanel()
                        .appendErrorMessage(translationCore.translate("Failed to enable full screen color temperature."));
                }
            } else {
                try {
                    alignmentDAO.applyP7Enabled(false);
                } catch (ApplyException ex) {
                    logger.error("Error disabling P7 (full screen): " + ex.getMessage(), ex);
                    CoreDesktop
                        .getInstance()
                        .getLogPanel()
                        .appendErrorMessage(translationCore.translate("Failed to disable full screen color temperature."));
                }
            }
            // For each ColorSpaceActionListener, notify that state has changed.
            for (ActionListener l : colorSpaceOptionListeners) {
                // Listeners are notified after the apply attempt, even if it failed, with this
                // panel as the source, id 0 and no command string.
                l.actionPerformed(new ActionEvent(this, 0, null));
            }
        }
    }

    /**
     * Shared by the checkbox's own listener so both routes apply the same mode change.
     */
    private void doWhiteOnTrackSelectionChanged() {
        keepWhiteOnTrackChanged(getUseWhiteOnTrack().isSelected());
    }

    /**
     * Apply a different of color temperature to the graph. Set the right
     * wheitpoint accordingly.
     */
    protected void doChangedColorTemp() {
        // Ignores the "Custom" entry, which has no temperature, and any selection made by code
        // while refreshing. A preset moves the slider and resets the white point to that
        // temperature's curve position.
        String selectedValue = (String) getColorTemperaturesInput().getSelectedItem();

        if (!selectedValue.equalsIgnoreCase(COLORTEMP_CUSTOM) && !refreshing) {
            int temp = Integer.parseInt(selectedValue);
            // sliderUpdate tells refreshValues to leave the white spinners alone while
            // setWhitePointValue moves them. It is set before the slider moves, although
            // setColorTemperature's own flag already stops stateChanged from handling the slider
            // change.
            sliderUpdate = true;
            refreshing = true;
            setColorTemperature(temp);
            setWhitePointValue();
            refreshing = false;
            sliderUpdate = false;
        }
    }

    /**
     * Reflects the full-screen state without applying it, since refreshing suppresses
     * actionPerformed. When disabled, the file row, the tabs and the owner's scatter graph are
     * hidden or disabled.
     */
    public void setColorAlignmentEnabled(boolean enabled) {
        refreshing = true;
        colorTemperatureFullScreen.setSelected(enabled);
        colorTemperatureInput.setSelected(!enabled);
        getFilePanel().setVisible(enabled);
        getTabbedPane().setVisible(enabled);
        if (dlgOwner != null) {
            dlgOwner.getScatterGraph().setEnabled(enabled);
        }
        refreshing = false;
    }

    /**
     * Enables or disables only the two radio buttons, not their titled container.
     */
    public void setColorTempOptionsEnabled(boolean b) {
        colorTemperatureInput.setEnabled(b);
        colorTemperatureFullScreen.setEnabled(b);
    }

    /**
     * Sets the same tooltip on both radio buttons; setColorTempFullScreenOptionTooltip can then
     * override the full-screen one.
     */
    public void setColorTempInputOptionTooltip(String tooltip) {
        colorTemperatureInput.setToolTipText(tooltip);
        colorTemperatureFullScreen.setToolTipText(tooltip);
    }

    /**
     * Only the full-screen button changes, so call this after setColorTempInputOptionTooltip when
     * both are used.
     */
    public void setColorTempFullScreenOptionTooltip(String s) {
        colorTemperatureFullScreen.setToolTipText(s);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Spinner and slider changes made by code are ignored here, which keeps refreshValues and
        // setWhitePointValue from feeding values back into the data.
        if (refreshing) {
            return;
        }

        Object source = e.getSource();
        if (source instanceof JSpinner) {
            JSpinner sp = (JSpinner) source;

            // spinner values are scaled back to data units
            Double d = ((Double) sp.getValue()) * getWeight();
            // Rounding absorbs floating error: 0.31269999 × 10000 gives 3126.9999, which rounds to
            // 3127 instead of being truncated to 3126.
            d = new Double(Math.round(d.doubleValue()));
            int i = d.intValue();

            if (source == xRedInput) {
                updateColorValue(Color.RED, true, i);
            } else if (source == yRedInput) {
                updateColorValue(Color.RED, false, i);
            }

            else if (source == xGreenInput) {
                updateColorValue(Color.GREEN, true, i);
            } else if (source == yGreenInput) {
                updateColorValue(Color.GREEN, false, i);
            }

            else if (source == xBlueInput) {
                updateColorValue(Color.BLUE, true, i);
            } else if (source == yBlueInput) {
                updateColorValue(Color.BLUE, false, i);
            }

            else if (source == xWhiteInput) {
                updateWhiteValue(true, i);
            } else if (source == yWhiteInput) {
                updateWhiteValue(false, i);
            }
        } else if (e.getSource() == getColorTemperatureSlider()) {
            // The slider drives the title, the matching combo entry and the white point.
            // sliderUpdate keeps any refreshValues triggered by the point change from rewriting
            // the spinners or the slider.
            sliderUpdate = true;
            int value = getColorTemperatureSlider().getValue();
            showTemperatureValue(value);
            checkOnColorTempPreset(value);
            setWhitePointValue();
            sliderUpdate = false;
        }
    }

    /**
     * Has no effect if the file panel has not been built, which in practice only happens during
     * construction before initUI.
     */
    public void addLoadActionListener(ActionListener l) {
        if (filebox != null) {
            filebox.addLoadActionListener(l);
        }
    }

    /**
     * Add listener to changes of selected colorspace.
     *
     * @param listener
     *            ActionListener to be added.
     */
    public void addColorSpaceActionListener(ActionListener listener) {
        // Listeners are kept in order and duplicates are not filtered, so a listener added twice
        // is called twice. cleanUp clears the list.
        colorSpaceOptionListeners.add(listener);
    }

    /**
     * Ignored before the file panel exists.
     */
    public void setFileName(String name) {
        if (lblFile != null) {
            lblFile.setText(name);
        }
    }

    public void setTargetsEditable(boolean editable) {
        // The reset button exists only after createTargetsPanel has run, so this must not be
        // called before initUI.
        resetCustomValues.setEnabled(editable);
        xRedInput.setEnabled(editable);
        yRedInput.setEnabled(editable);
        xGreenInput.setEnabled(editable);
        yGreenInput.setEnabled(editable);
        xBlueInput.setEnabled(editable);
        yBlueInput.setEnabled(editable);
        xWhiteInput.setEnabled(editable);
        yWhiteInput.setEnabled(editable);
        getUseWhiteOnTrack().setEnabled(editable);

        // Disabling always hides the temperature panel. Enabling shows it again only in track mode
        // and otherwise leaves its visibility unchanged.
        if (!editable) {
            getColorTemperaturePanel().setVisible(false);
        }

        else {
            if (editable && getUseWhiteOnTrack().isSelected()) {
                getColorTemperaturePanel().setVisible(true);
            }
        }

        // The save button follows the same editable state, so read-only targets cannot be saved.
        if (filebox != null && filebox.getSaveButton() != null) {
            filebox.getSaveButton().setEnabled(editable);
        }
    }

    /**
     * Only later DAO calls (save, reset, full-screen toggle) use the new object; the layout chosen
     * from the previous DAO's availability check is not rebuilt.
     */
    public void setDataObject(ProjectorAlignmentDataObject dao) {
        this.alignmentDAO = dao;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Routes the enabled state to the radio pair, the target editors and the file box in turn.
        setColorTempOptionsEnabled(enabled);
        setTargetsEditable(enabled);
        if (filebox != null) {
            filebox.setEnabled(enabled);
        }
    }

    /**
     * Lets subclasses log through the same per-instance logger.
     */
    protected Logger getLogger() {
        return logger;
    }

}
