/*
 * Builds a Swing panel that shows one projector input's viewport geometry and image settings, and
 * writes the user's edits back to a ProjectorInputDataObject. initUI places a header at the top,
 * the viewport controls on the left and the image controls on the right, then calls refreshUI to
 * copy the DAO's values into the widgets. The refreshingUI flag mutes the listeners while that
 * copy runs. Widget events go to viewPortChanged or sliderAdjusted, which call the DAO's apply
 * methods and mark the data as changed; a changed state shows as an asterisk after the active file
 * name. Subclasses supply the image settings and their boxes, how those boxes are refreshed and
 * applied, which optional controls appear, and the button handlers.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.util.ui.BaseValueSlider;
import com.ralletor.util.ui.JValueSpinnerSlider;
import com.ralletor.util.ui.SliderAdjustmentListener;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base panel for editing the viewport and image settings of a projector input.
 * <p>
 */
public abstract class AbstractInputSettingsPanel extends JPanel implements SliderAdjustmentListener
{
    /**
     * Logger bound to this instance. Subclasses get it through getLogger, and both edit handlers
     * use it to report apply failures.
     */
    private Logger logger = Logger.getInstanceFor(this);

    /**
     * Translator scoped to the core module. Every caption and label built in this class goes
     * through it; setViewportTooltip uses MultiLingualManager instead.
     */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /**
     * The input being edited. It must be non-null from construction on, because the constructor
     * already reads its active file through setDataChanged.
     */
    protected ProjectorInputDataObject inputDAO;

    protected JLabel lblActiveFile = new JLabel();

    protected JLabel lblInputInfo = new JLabel();

    protected JLabel lblWindowInfo = new JLabel();

    /**
     * Image-setting boxes keyed by setting name, filled only by buildSettingsAdjustmentPanel.
     * refreshUI and sliderAdjusted iterate over it, so a setting whose box was null never takes
     * part in refresh or apply.
     */
    protected Map<String, InputSettingPropertyBox> settingsBoxes = new HashMap<String, InputSettingPropertyBox>();

    protected ToolsetSpinner spTotalX;
    protected ToolsetSpinner spTotalY;
    protected ToolsetSpinner spActiveX;
    protected ToolsetSpinner spActiveY;
    protected ToolsetSpinner spStartX;
    protected ToolsetSpinner spStartY;
    protected JButton btAutoAlign;
    protected JCheckBox cbInterlaced;
    protected JRadioButton rbSinglePath;
    protected JRadioButton rbDualPath;
    protected JLabel lblHorPeriod;
    protected ToolsetSpinner horizontalPeriodInput;
    protected JButton btAspectRatio;

    protected JButton btInputBalance;
    protected JButton btColorTemp;

    /**
     * True for the length of refreshUI. Both edit handlers return early while it is set, so values
     * pushed from the DAO into the widgets are not applied back to the DAO or counted as user
     * edits.
     */
    protected boolean refreshingUI = false;
    /**
     * Whether an edit was applied since the last reset. setDataChanged turns it into the asterisk
     * after the active file name.
     */
    protected boolean dataChanged = false;

    /**
     * Constructor.
     * 
     * @param input The DAO that is being modified by this panel.
     */
    public AbstractInputSettingsPanel(ProjectorInputDataObject input)
    {
        inputDAO = input;
        // The label fields are initialised before this body runs, so the header can already show
        // the file name. Widgets are not built here: initUI must run before refreshUI or any
        // setter that touches spinners or buttons, because those fields stay null until then.
        setDataChanged(false);
    }

    /** 
     * Returns the logger object for this panel. 
     * Used in sub classes of this abstract class. 
     * 
     * @return a {@link Logger} object for this panel.
     */
    protected Logger getLogger()
    {
        return logger;
    }

    /**
     * Initializes the User Interface 
     */
    protected void initUI()
    {
        // The build calls below create the spinners, buttons and settingsBoxes entries that
        // refreshUI reads. refreshUI must therefore come after them.
        setLayout(new BorderLayout());

        // add overview header
        add(buildOverviewPanel(), BorderLayout.NORTH);

        // add viewport properties
        add(getViewportPanel(), BorderLayout.WEST);

        // add image properties
        add(getImagePropertiesPanel(), BorderLayout.EAST);

        refreshUI();

    }

    /**
     * Stacks the geometry grid above the interlaced, path, period and aspect-ratio controls. A
     * rule with 10-pixel gaps separates the two parts, and trailing glue keeps both at the top.
     */
    private JPanel getViewportPanel()
    {
        Container viewportAdjustmentPanel = buildViewportAdjustmentPanel();
        Container viewportAdvancedPanel = buildViewportAdvancedPanel();
        JPanel viewportPanel = new JPanel();
        viewportPanel.setBorder(new TitledBorder(translationCore.translate("Viewport properties")));
        viewportPanel.setLayout(new BoxLayout(viewportPanel, BoxLayout.Y_AXIS));
        viewportPanel.add(viewportAdjustmentPanel);
        viewportPanel.add(Box.createVerticalStrut(10));
        viewportPanel.add(new JSeparator());
        viewportPanel.add(Box.createVerticalStrut(10));
        viewportPanel.add(viewportAdvancedPanel);
        viewportPanel.add(Box.createVerticalStrut(10));
        viewportPanel.add(Box.createVerticalGlue());
        return viewportPanel;
    }

    private Box getImagePropertiesPanel()
    {
        Box inputSettingPanel = Box.createVerticalBox();
        inputSettingPanel.setBorder(new TitledBorder(translationCore.translate("Image properties")));
        inputSettingPanel.add(buildSettingsAdjustmentPanel());
        inputSettingPanel.add(Box.createVerticalStrut(10));
        // The separator is added only when at least one of the two buttons in the advanced row
        // below is shown; otherwise that row holds only struts and glue.
        if (checkShowInputBalanceControl() || checkShowColorTemperatureControl())
        {
            inputSettingPanel.add(new JSeparator());
        }
        inputSettingPanel.add(Box.createVerticalStrut(10));
        inputSettingPanel.add(buildSettingsAdvancedPanel());
        return inputSettingPanel;
    }

    /**
     * Refresh UI
     */
    public synchronized void refreshUI()
    {
        // Raised first so that the setValue and setSelected calls below fire listeners that return
        // at once instead of writing back to the DAO.
        refreshingUI = true;
        // Example: active file "show.cfg" with dataChanged true gives "show.cfg  *"; with false
        // the label reads just "show.cfg".
        lblActiveFile.setText(inputDAO.getActiveFile() + (isDataChanged() ? "  *" : ""));
        // Example: slot 3 with type T is shown as "3 : T".
        lblInputInfo.setText(String.valueOf(inputDAO.getSlotNumber()) + " : " + inputDAO.getType());
        StringBuilder sb = new StringBuilder("");
        // Each window name is followed by three spaces, so windows A and B give "A   B   ". An
        // input shown in no window leaves the label empty.
        for (LayoutItem item : inputDAO.getWindowsWhereDisplayed())
        {
            sb.append(item.getName());
            sb.append("   ");
        }
        lblWindowInfo.setText(sb.toString());

        // update input settings
        for (String setting : settingsBoxes.keySet())
        {
            InputSettingPropertyBox box = settingsBoxes.get(setting);
            // Each box is filled from the DAO by the subclass, keyed by the same setting name used
            // when the box was created.
            refreshPropertyBox(setting, box);
        }

        // update view ports
        spActiveX.setValue(inputDAO.getViewPortActiveHor());
        spActiveY.setValue(inputDAO.getViewPortActiveVer());
        spTotalX.setValue(inputDAO.getViewPortTotalHor());
        spTotalY.setValue(inputDAO.getViewPortTotalVer());
        spStartX.setValue(inputDAO.getViewPortStartHor());
        spStartY.setValue(inputDAO.getViewPortStartVer());

        // Horizontal period 
        horizontalPeriodInput.setValue(inputDAO.getHorizontalPeriod());

        // The path buttons are loaded only when they are shown. The DAO's input path reads true
        // for dual and false for single, so exactly one of the two buttons ends up selected.
        if (checkShowDataPathControl())
        {
            // single input path (dual false)  or Dual input path ?
            rbDualPath.setSelected(inputDAO.getInputPath());
            rbSinglePath.setSelected(!inputDAO.getInputPath());
        }

        // interlaced image?
        if (checkShowInterlacedControl())
        {
            cbInterlaced.setSelected(inputDAO.getInterlaced());
        }

        // JComponent.updateUI reapplies the current look-and-feel delegate to this panel after its
        // contents changed.
        updateUI();

        refreshingUI = false;
    }

    /**
     * Names of the image settings this input offers. buildSettingsAdjustmentPanel asks for one box
     * per name, in array order.
     */
    protected abstract String[] getSupportedInputSettings();

    /**
     * May return null to leave a setting out. A null box is neither added to the panel nor
     * registered in settingsBoxes.
     */
    protected abstract InputSettingPropertyBox createPropertyBox(String inputsetting);

    /**
     * Copies the DAO's current value for setting into the box. It is called from refreshUI while
     * refreshingUI is set.
     */
    protected abstract void refreshPropertyBox(String setting, InputSettingPropertyBox propertySlider);

    /**
     * Writes the box's value for setting to the DAO. sliderAdjusted catches the ApplyException and
     * logs it.
     */
    protected abstract void applyInputSetting(String setting, InputSettingPropertyBox propertySlider)
            throws ApplyException;

    /**
     * Shared handler for every viewport widget. It finds the widget that fired by comparing
     * references with the fields, passes that widget's current value to the matching DAO apply
     * method, then marks the data changed. During refreshUI it returns without doing anything.
     */
    protected void viewPortChanged(final Object source)
    {
        if (refreshingUI)
            return;

        try
        {
            if (source == spTotalX)
            {
                inputDAO.applyViewPortTotalHor(spTotalX.getValueAsInt());
            }
            else if (source == spTotalY)
            {
                inputDAO.applyViewPortTotalVer(spTotalY.getValueAsInt());
            }
            else if (source == spActiveX)
            {
                inputDAO.applyViewPortActiveHor(spActiveX.getValueAsInt());
            }
            else if (source == spActiveY)
            {
                inputDAO.applyViewPortActiveVer(spActiveY.getValueAsInt());
            }
            else if (source == spStartX)
            {
                inputDAO.applyViewPortStartHor(spStartX.getValueAsInt());
            }
            else if (source == spStartY)
            {
                inputDAO.applyViewPortStartVer(spStartY.getValueAsInt());
            }
            else if (source == cbInterlaced)
            {
                inputDAO.applyInterlaced(cbInterlaced.isSelected());
            }
            else if (source == rbSinglePath)
            {
                // Selecting single path sends false and selecting dual path sends true, matching
                // the DAO flag where true means dual. Example: clicking single path calls
                // applyInputPath(false).
                inputDAO.applyInputPath(!rbSinglePath.isSelected());
            }
            else if (source == rbDualPath)
            {
                inputDAO.applyInputPath(rbDualPath.isSelected());
            }
            else if (source == horizontalPeriodInput)
            {
                inputDAO.applyHorizotalPeriod(horizontalPeriodInput.getValueAsInt());
            }
            // Reached only when no apply call threw. On an ApplyException this step is skipped, so
            // the flag and the asterisk keep their previous state, and the error is logged with
            // its stack trace.
            setDataChanged(true);
        }
        catch (ApplyException e)
        {

            logger.error("Failed to apply setting: " + e.getMessage(), e);
        }
    }

    /**
     * Clears the flag and rewrites the header so the asterisk disappears. setDataChanged(false)
     * alone does the same.
     */
    protected void resetDataChanged()
    {
        dataChanged = false;
        setDataChanged(false);
    }

    /**
     * Builds the header row: the active file in bold red, the input slot, and the windows showing
     * this input, spread apart by glue. It fills in none of the text; refreshUI and setDataChanged
     * write the three label fields it places.
     */
    protected Container buildOverviewPanel()
    {

        Box panel = Box.createVerticalBox();
        Box activeBox = Box.createHorizontalBox();
        activeBox.add(Box.createHorizontalStrut(10));
        activeBox.add(new JLabel(translationCore.translate("Active file:")));
        activeBox.add(Box.createHorizontalStrut(10));
        activeBox.add(lblActiveFile);
        // The bold font is derived from the label's current font, so the look-and-feel family and
        // size are kept.
        Font font = lblActiveFile.getFont();
        font = font.deriveFont(Font.BOLD);
        lblActiveFile.setForeground(Color.RED);
        lblActiveFile.setFont(font);
        activeBox.add(Box.createHorizontalStrut(10));
        Box inputBox = Box.createHorizontalBox();
        inputBox.add(new JLabel(translationCore.translate("Input slot:")));
        inputBox.add(Box.createHorizontalStrut(10));
        inputBox.add(lblInputInfo);
        Box windowBox = Box.createHorizontalBox();
        windowBox.add(lblWindowInfo);

        Box mainPanel = Box.createHorizontalBox();
        mainPanel.add(activeBox);
        mainPanel.add(Box.createHorizontalGlue());
        mainPanel.add(inputBox);
        mainPanel.add(Box.createHorizontalGlue());
        mainPanel.add(windowBox);

        panel.add(Box.createVerticalStrut(10));
        panel.add(mainPanel);
        panel.add(Box.createVerticalStrut(10));

        return panel;
    }

    protected Container buildViewportAdjustmentPanel()
    {

        JPanel viewportPanel = new JPanel();
        viewportPanel.setLayout(new BoxLayout(viewportPanel, BoxLayout.Y_AXIS));

        // Every geometry spinner accepts values from 0 to 4096.
        spTotalX = new ToolsetSpinner(0, 4096);
        spTotalY = new ToolsetSpinner(0, 4096);
        spActiveX = new ToolsetSpinner(0, 4096);
        spActiveY = new ToolsetSpinner(0, 4096);
        spStartX = new ToolsetSpinner(0, 4096);
        spStartY = new ToolsetSpinner(0, 4096);

        spTotalX.setHorizontalAlignment(SwingConstants.CENTER);
        spTotalY.setHorizontalAlignment(SwingConstants.CENTER);
        spActiveX.setHorizontalAlignment(SwingConstants.CENTER);
        spActiveY.setHorizontalAlignment(SwingConstants.CENTER);
        spStartX.setHorizontalAlignment(SwingConstants.CENTER);
        spStartY.setHorizontalAlignment(SwingConstants.CENTER);

        Box totalXPanel = new Box(BoxLayout.X_AXIS);
        totalXPanel.add(spTotalX);
        totalXPanel.add(Box.createGlue());
        Box totalYPanel = new Box(BoxLayout.X_AXIS);
        totalYPanel.add(spTotalY);
        totalYPanel.add(Box.createGlue());
        Box activeXPanel = new Box(BoxLayout.X_AXIS);
        activeXPanel.add(spActiveX);
        activeXPanel.add(Box.createGlue());
        Box activeYPanel = new Box(BoxLayout.X_AXIS);
        activeYPanel.add(spActiveY);
        activeYPanel.add(Box.createGlue());
        Box startXPanel = new Box(BoxLayout.X_AXIS);
        startXPanel.add(spStartX);
        startXPanel.add(Box.createGlue());
        Box startYPanel = new Box(BoxLayout.X_AXIS);
        startYPanel.add(spStartY);
        startYPanel.add(Box.createGlue());

        JPanel viewportSettingsPanel = new JPanel();
        // Four rows by three columns with 5-pixel gaps. Cells fill row by row, so a blank cell
        // starts the column-title row, and each later row is a label, the horizontal spinner and
        // the vertical spinner.
        viewportSettingsPanel.setLayout(new GridLayout(4, 3, 5, 5));

        viewportSettingsPanel.add(new JPanel());
        viewportSettingsPanel.add(new JLabel(translationCore.translate("horizontal")));
        viewportSettingsPanel.add(new JLabel(translationCore.translate("vertical")));

        viewportSettingsPanel.add(new JLabel(translationCore.translate("total pixels")));
        viewportSettingsPanel.add(totalXPanel);
        viewportSettingsPanel.add(totalYPanel);

        viewportSettingsPanel.add(new JLabel(translationCore.translate("active pixels")));
        viewportSettingsPanel.add(activeXPanel);
        viewportSettingsPanel.add(activeYPanel);

        viewportSettingsPanel.add(new JLabel(translationCore.translate("start pixels")));
        viewportSettingsPanel.add(startXPanel);
        viewportSettingsPanel.add(startYPanel);

        viewportPanel.add(viewportSettingsPanel);

        // auto align button 
        Container autoAlignContainer = buildAutoAlignPanel();
        if (checkShowAutoAlignControl())
        {
            viewportPanel.add(autoAlignContainer);
        }

        // Each geometry spinner forwards its change event to viewPortChanged, which identifies the
        // spinner by identity.
        spTotalX.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                viewPortChanged(event.getSource());
            }
        });

        spTotalY.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                viewPortChanged(event.getSource());
            }
        });

        spActiveX.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                viewPortChanged(event.getSource());
            }
        });

        spActiveY.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                viewPortChanged(event.getSource());
            }
        });

        spStartX.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                viewPortChanged(event.getSource());
            }
        });

        spStartY.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                viewPortChanged(event.getSource());
            }
        });

        //not possible to edit totalY only X.
        spTotalY.setEnabled(false);

        return viewportPanel;
    }

    protected Container buildAutoAlignPanel()
    {
        btAutoAlign = new JButton(translationCore.translate("auto align"));
        btAutoAlign.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                onAutoAlignControl();
            }
        });

        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(10));
        box.add(Box.createHorizontalGlue());
        box.add(btAutoAlign);
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(10));
        return box;
    }

    protected Container buildViewportAdvancedPanel()
    {
        JPanel advancedViewportingPanel = new JPanel();
        advancedViewportingPanel.setLayout(new BoxLayout(advancedViewportingPanel, BoxLayout.Y_AXIS));

        // The checkbox exists even when it is hidden, so the enable and tooltip setters can
        // address it. Only a visible checkbox gets a listener.
        cbInterlaced = new JCheckBox(translationCore.translate("interlaced"));

        if (checkShowInterlacedControl())
        {
            Box interlacedBox = new Box(BoxLayout.X_AXIS);
            interlacedBox.add(cbInterlaced);
            interlacedBox.add(Box.createGlue());

            advancedViewportingPanel.add(interlacedBox);
            advancedViewportingPanel.add(Box.createVerticalStrut(10));

            cbInterlaced.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    viewPortChanged(event.getSource());
                }
            });
        }

        // Both radio buttons are created whether or not the path controls are shown, for the same
        // reason as the checkbox; refreshUI selects them only when they are shown.
        rbSinglePath = new JRadioButton(translationCore.translate("single path"));
        rbDualPath = new JRadioButton(translationCore.translate("dual path"));

        if (checkShowDataPathControl())
        {
            Box parent = new Box(BoxLayout.X_AXIS);
            parent.setBorder(new TitledBorder(""));
            parent.add(Box.createHorizontalStrut(10));
            parent.add(rbSinglePath);
            parent.add(Box.createHorizontalStrut(10));
            parent.add(rbDualPath);
            parent.add(Box.createGlue());

            advancedViewportingPanel.add(parent);
            advancedViewportingPanel.add(Box.createVerticalStrut(10));

            // The group makes the two buttons mutually exclusive. It is created only when the
            // controls are shown.
            ButtonGroup pathButtonGroup = new ButtonGroup();
            pathButtonGroup.add(rbDualPath);
            pathButtonGroup.add(rbSinglePath);

            rbSinglePath.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    viewPortChanged(event.getSource());
                }
            });

            rbDualPath.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    viewPortChanged(event.getSource());
                }
            });

        }

        // Range 0 to 65536. The spinner displays the DAO's horizontal period and is kept disabled
        // here and in setEnableViewportProperties.
        horizontalPeriodInput = new ToolsetSpinner(0, 65536);

        horizontalPeriodInput.setPreferredSize(new Dimension(75, horizontalPeriodInput.getSize().height));

        horizontalPeriodInput.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent event)
            {
                viewPortChanged(event.getSource());
            }
        });

        // not possible to edit horizontal period input.
        horizontalPeriodInput.setEnabled(false);

        horizontalPeriodInput.setHorizontalAlignment(SwingConstants.CENTER);
        horizontalPeriodInput.setPreferredSize(new Dimension(100, 25));
        Box periodBox = Box.createHorizontalBox();
        lblHorPeriod = new JLabel(translationCore.translate("horizontal period :"));
        periodBox.add(lblHorPeriod);
        periodBox.add(Box.createHorizontalStrut(5));
        periodBox.add(horizontalPeriodInput);
        periodBox.add(Box.createHorizontalStrut(5));
        periodBox.add(new JLabel(translationCore.translate("period unity")));
        periodBox.add(Box.createHorizontalGlue());
        advancedViewportingPanel.add(periodBox);

        // Built unconditionally because addShowAspectRatioListener and the enable and tooltip
        // setters need it even when it is not placed in the panel.
        btAspectRatio = new JButton(translationCore.translate("button aspect ratio"));

        if (checkShowAspectRatioControl())
        {

            Box b = Box.createHorizontalBox();
            b.add(Box.createHorizontalStrut(10));
            b.add(Box.createHorizontalGlue());
            b.add(btAspectRatio);
            btAspectRatio.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    onAspectRatioControl();
                }
            });
            b.add(Box.createHorizontalGlue());
            b.add(Box.createHorizontalStrut(10));
            advancedViewportingPanel.add(b);
        }

        advancedViewportingPanel.add(Box.createVerticalGlue());

        return advancedViewportingPanel;
    }

    /**
     * Asks the subclass for the supported settings and creates one box for each, laid out left to
     * right in array order with 2-pixel gaps. A duplicate name adds a second box to the panel, but
     * the map keeps only the last one.
     */
    protected Container buildSettingsAdjustmentPanel()
    {
        JPanel inputSettingsAdjPanel = new JPanel();
        inputSettingsAdjPanel.setLayout(new BoxLayout(inputSettingsAdjPanel, BoxLayout.X_AXIS));

        String[] suppSettings = getSupportedInputSettings();
        for (int i = 0; i < suppSettings.length; i++)
        {
            InputSettingPropertyBox propBox = createPropertyBox(suppSettings[i]);
            if (propBox != null)
            {
                inputSettingsAdjPanel.add(propBox);
                inputSettingsAdjPanel.add(Box.createHorizontalStrut(2));
                settingsBoxes.put(suppSettings[i], propBox);
            }
        }

        // add listeners to property sliders
        for (String setting : settingsBoxes.keySet())
        {
            // Listeners are registered from the map, so only the boxes kept there report slider
            // changes to sliderAdjusted. An earlier box with a duplicate name stays on screen
            // without a listener.
            InputSettingPropertyBox box = settingsBoxes.get(setting);
            box.getSpinnerSlider().addAdjustmentListener(this);
        }

        return inputSettingsAdjPanel;
    }

    /**
     * Builds the row with the input balance and color balance buttons. Each button is shown and
     * wired only when its check passes, but both are created, so addShowColorActionListener still
     * works when the color button is hidden.
     */
    protected Container buildSettingsAdvancedPanel()
    {
        JPanel inputSettingsAdvPanel = new JPanel();
        inputSettingsAdvPanel.setLayout(new BoxLayout(inputSettingsAdvPanel, BoxLayout.X_AXIS));
        inputSettingsAdvPanel.add(Box.createHorizontalStrut(10));

        btInputBalance = new JButton(translationCore.translate("button input balance"));
        if (checkShowInputBalanceControl())
        {
            btInputBalance.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    onInputBalanceControl();
                }
            });
            inputSettingsAdvPanel.add(Box.createHorizontalGlue());
            inputSettingsAdvPanel.add(btInputBalance);
            inputSettingsAdvPanel.add(Box.createHorizontalStrut(5));
        }

        btColorTemp = new JButton(translationCore.translate("button color balance"));
        if (checkShowColorTemperatureControl())
        {
            inputSettingsAdvPanel.add(btColorTemp);
            btColorTemp.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    onColorTemperatureControl();
                }
            });
        }
        inputSettingsAdvPanel.add(Box.createHorizontalGlue());

        inputSettingsAdvPanel.add(Box.createHorizontalStrut(10));
        return inputSettingsAdvPanel;
    }

    /**
     * Synchronized on the panel, as refreshUI is. It rewrites the header so the asterisk follows
     * the flag; for example, setDataChanged(true) on "show.cfg" gives "show.cfg  *".
     */
    public synchronized void setDataChanged(boolean changed)
    {
        this.dataChanged = changed;
        lblActiveFile.setText(inputDAO.getActiveFile() + (isDataChanged() ? "  *" : ""));
    }

    public boolean isDataChanged()
    {
        return dataChanged;
    }

    public void addShowColorActionListener(ActionListener l)
    {
        // Adds a listener alongside the one that calls onColorTemperatureControl, which is
        // attached only when the button is shown. It needs initUI to have run, because the button
        // is created there.
        btColorTemp.addActionListener(l);
    }

    public void addShowAspectRatioListener(ActionListener l)
    {
        // The button exists after initUI whether or not it is shown, so callers can attach
        // listeners in either case.
        btAspectRatio.addActionListener(l);
    }

    /**
     * Enables or disables the viewport controls together. It then forces the period spinner and
     * total vertical spinner back to disabled, so they stay read-only whatever value enable has.
     */
    public void setEnableViewportProperties(boolean enable)
    {
        spTotalX.setEnabled(enable);
        spTotalY.setEnabled(enable);
        spActiveX.setEnabled(enable);
        spActiveY.setEnabled(enable);
        spStartX.setEnabled(enable);
        spStartY.setEnabled(enable);
        btAutoAlign.setEnabled(enable);
        cbInterlaced.setEnabled(enable);
        rbSinglePath.setEnabled(enable);
        rbDualPath.setEnabled(enable);
        lblHorPeriod.setEnabled(enable);
        btAspectRatio.setEnabled(enable);
        horizontalPeriodInput.setEnabled(false);//not possible to edit horizontal period input.
        spTotalY.setEnabled(false);//not possible to edit totalY only X.
    }

    public void setViewportTooltip(String text)
    {
        // The text is translated once and the same tooltip is set on each listed viewport control.
        // This needs initUI to have created them.
        String tr = MultiLingualManager.translate(text);
        spTotalX.setToolTipText(tr);
        spTotalY.setToolTipText(tr);
        spActiveX.setToolTipText(tr);
        spActiveY.setToolTipText(tr);
        btAutoAlign.setToolTipText(tr);
        cbInterlaced.setToolTipText(tr);
        rbSinglePath.setToolTipText(tr);
        rbDualPath.setToolTipText(tr);
        lblHorPeriod.setToolTipText(tr);
        horizontalPeriodInput.setToolTipText(tr);
        btAspectRatio.setToolTipText(tr);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralletor.util.ui.SliderAdjustmentListener#sliderAdjusted(com.ralletor.
     * util.ui.BaseValueSlider, int)
     */
    @Override
    public void sliderAdjusted(BaseValueSlider slider, int value)
    {
        if (refreshingUI)
            return;

        try
        {
            // inputProperty slider adjusted
            for (String setting : settingsBoxes.keySet())
            {
                InputSettingPropertyBox box = settingsBoxes.get(setting);
                if (box.getSpinnerSlider() == slider)
                {
                    applyInputSetting(setting, box);
                }
            }
            // Runs after the loop whether or not a box matched, as long as no apply call threw.
            setDataChanged(true);
        }
        catch (ApplyException e)
        {
            logger.error("Failed to apply input setting: " + e.getMessage());
        }
    }

    /**
     * Visibility checks consulted while the panel is built. refreshUI consults the data-path and
     * interlaced checks again, and getImagePropertiesPanel consults the input balance and color
     * checks to decide on its separator.
     */
    protected abstract boolean checkShowDataPathControl();

    protected abstract boolean checkShowInterlacedControl();

    protected abstract boolean checkShowInputBalanceControl();

    protected abstract boolean checkShowColorTemperatureControl();

    protected abstract boolean checkShowAspectRatioControl();

    protected abstract boolean checkShowAutoAlignControl();

    /**
     * Handlers for the optional buttons. Each is wired only when its matching check returned true
     * at build time.
     */
    protected abstract void onInputBalanceControl();

    protected abstract void onColorTemperatureControl();

    protected abstract void onAspectRatioControl();

    protected abstract void onAutoAlignControl();

    /**
     * Number model seeded from a JValueSpinnerSlider with its current value, minimum and maximum,
     * and a step of 1. Example: a slider at 40 within 0 to 100 gives a model at 40, ranging 0 to
     * 100, step 1. SpinnerNumberModel throws IllegalArgumentException if the value lies outside
     * that range.
     */
    class SpinnerSliderModel extends SpinnerNumberModel
    {
        private static final long serialVersionUID = 485006365119230115L;

        /**
         * Constructor.
         * 
         * @param slider the JValueSpinnerSlider to create a model for
         */
        public SpinnerSliderModel(JValueSpinnerSlider slider)
        {
            super(slider.getValue(), slider.getMinimum(), slider.getMaximum(), 1);
        }
    }
}
