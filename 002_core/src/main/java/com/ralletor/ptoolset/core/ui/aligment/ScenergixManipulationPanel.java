/*
 * Shows a scenergix preview beside controls for its on/off status, alignment lines, white-level
 * margins and black-level colour, and sends each user change to a ProjectorAlignmentDataObject.
 * Sub-panels and checkboxes are created lazily by their getters, so the first call to a getter
 * builds that component. White-level edits come through a SpinnerChangeListener and are checked,
 * clamped, echoed back to the spinners and preview, then applied side by side. Checkbox clicks
 * become a single status code. refreshUI copies the data object's values back into the controls,
 * with the refreshingUI flag set while it does so. Apply failures are caught and logged at debug
 * level, not shown to the user.
 */
package com.ralletor.ptoolset.core.ui.aligment;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.ui.ColorChangeListener;
import com.ralletor.ptoolset.core.ui.ColorLinkedSpinnerSlider;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.toolset.core.ui.alignment.ScenergixPanel;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel that contains the visual scenergix 'part' with add-on functions to manipulate the scenergix values
 * 
 */
public class ScenergixManipulationPanel extends AbstractToolsetPanel
        implements ActionListener, ColorChangeListener {

    private static final long serialVersionUID = 6335928623106130004L;

    /**
     * Read by refreshUI and the white-level sanity check, and the target of every apply call;
     * setProjectorAlignmentDataObject swaps it without refreshing the controls.
     */
    protected ProjectorAlignmentDataObject alignmentDao = null;

    protected ScenergixPanel scenergixPanel = null;
    protected OrientationSpinnerPanel whiteLevelOrientationSpinnerPanel = null;
    /**
     * Replaced by the constructor argument before initUI runs; its width and height bound the
     * white-level sanity check, and their halves become the clamp maxima.
     */
    protected Dimension dimension = new Dimension();

    private JPanel statusPanel;
    protected JCheckBox enabledInput = null;
    protected JCheckBox enableAlignmentLinesInput = null;
    protected ColorLinkedSpinnerSlider blackLevelSlider = null;

    /**
     * True while refreshUI or onEnableInputChanged is changing control states; actionPerformed
     * returns at once while it is set, so no status is applied during that time.
     */
    protected boolean refreshingUI = false;
    // Maximum values of each spinner
    protected int topMaximum = 100;
    /**
     * The defaults of 100 apply only until initUI calls setMaximum; these caps are used only for
     * clamping in doScenergixWhiteLevelChanged.
     */
    protected int bottomMaximum = 100;
    protected int leftMaximum = 100;
    protected int rightMaximum = 100;

    /** Display or not enableAlignmentLinesInput **/
    private boolean showAlignmentLinesInput = true;


    protected int uiOrientation = 0;

    /**
     * 
     * @param dimension
     *            The dimension of the panel
     * @param dao
     *            The current {@link ProjectorAlignmentDataObject}
     */
    public ScenergixManipulationPanel(Dimension dimension, ProjectorAlignmentDataObject dao) {
        // Delegates with the alignment-lines checkbox shown.
        this(dimension, dao, true);
    }

    /**
     * 
     * @param dimension
     *            The dimension of the panel
     * @param dao
     *            The current {@link ProjectorAlignmentDataObject}
     * @param showAlignmentLinesInput
     *            Display or not, the parameter {@link #enableAlignmentLinesInput} field
     */
    public ScenergixManipulationPanel(Dimension dimension, ProjectorAlignmentDataObject dao,
            boolean showAlignmentLinesInput) {
        // Delegates with a uiOrientation of 0.
        this(dimension, dao, showAlignmentLinesInput, 0);
    }

    /**
     * 
     * @param dimension
     *            The dimension of the panel
     * @param dao
     *            The current {@link ProjectorAlignmentDataObject}
     * @param showAlignmentLinesInput
     *            Display or not, the parameter {@link #enableAlignmentLinesInput} field
     * @param uiOrientation
     *            Orientation of UI
     * 
     * @see OrientationSpinnerPanel
     */
    public ScenergixManipulationPanel(Dimension dimension, ProjectorAlignmentDataObject dao,
            boolean showAlignmentLinesInput, int uiOrientation) {
        this.alignmentDao = dao;
        this.dimension = dimension;
        this.showAlignmentLinesInput = showAlignmentLinesInput;
        this.uiOrientation = uiOrientation;
        // Must come after the assignments above, because the getters read dimension and
        // showAlignmentLinesInput, and setMaximum is derived from dimension.
        initUI();
    }

    /**
     * This method initializes this
     */
    protected void initUI() {
        this.setLayout(new GridBagLayout());
        this.setBorder(
                new TitledBorder(Translator.tr_nc("Scenergix", new String[0])));
        int xPos = 0;
        int yPos = 0;
        ScenergixPanel scenergixPanel = getScenergixPanel();

        // yPos is pre-incremented, so the preview sits at column 0, row 1, and spans rows 1 and 2;
        // the status panel takes column 1 of row 1.
        this.add(scenergixPanel, new GridBagConstraints(xPos, ++yPos, 1, 2, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(this.getStatusPanel(), new GridBagConstraints(xPos + 1, yPos, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));

        OrientationSpinnerPanel whiteLevelOrientationSpinnerPanel = getWhiteLevelOrientationSpinnerPanel();

        // Row 2, column 1: below the status panel and beside the lower half of the preview.
        this.add(whiteLevelOrientationSpinnerPanel,
                new GridBagConstraints(xPos + 1, ++yPos, 1, 1, 0.5, 0.5, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));

        ColorLinkedSpinnerSlider blackLevelSlider = getBlackLevelSlider();
        // Row 3 spans both columns, so the black-level slider runs under the preview and the
        // right-hand panels.
        this.add(blackLevelSlider, new GridBagConstraints(xPos, ++yPos, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The top and bottom caps come from half the height, and the left and right caps from half
        // the width; a 200x100 dimension gives top and bottom 50, left and right 100.
        setMaximum((dimension.height / 2), (dimension.height / 2), (dimension.width / 2),
                (dimension.width / 2));

    }

    /**
     * Builds the preview once and returns that same instance afterwards, so the layout,
     * setEnabled, refreshUI and cleanUp all act on one object.
     */
    protected ScenergixPanel getScenergixPanel() {
        if (this.scenergixPanel == null) {
            this.scenergixPanel = new ScenergixPanel(this.dimension, 0.2f);
            this.scenergixPanel.setBackgroundColor(new Color(0x8794C6));
        }
        return this.scenergixPanel;
    }

    /**
     * @return the white level adjustment panel
     */
    protected OrientationSpinnerPanel getWhiteLevelOrientationSpinnerPanel() {
        if (this.whiteLevelOrientationSpinnerPanel == null) {
            this.whiteLevelOrientationSpinnerPanel =
                    new OrientationSpinnerPanel(this.dimension, true);
            this.whiteLevelOrientationSpinnerPanel.setBorder(
                    new TitledBorder(
                            Translator.tr_nc("White Level Adjustment", new String[0])));

            // Routes spinner edits through doScenergixWhiteLevelChanged, and routes a reset there
            // with all four values set to zero.
            this.whiteLevelOrientationSpinnerPanel.addListener(new SpinnerChangeListener() {
                @Override
                public void onSpinnerChange(int top, int bottom, int left, int right) {
                    getLogger().debug("onSpinnerChange");
                    doScenergixWhiteLevelChanged(top, bottom, left, right);
                }

                @Override
                public void onSpinnerReset() {
                    getLogger().debug("onSpinnerReset");
                    doScenergixWhiteLevelReset();
                }
            });

        }
        return whiteLevelOrientationSpinnerPanel;
    }

    protected JPanel getStatusPanel() {
        if (statusPanel == null) {
            statusPanel = new JPanel(new BorderLayout());
            statusPanel.setOpaque(false);
            statusPanel.setBorder(
                    new TitledBorder(Translator.tr_nc("Status", new String[0])));
            statusPanel.add(this.getEnabledInput(), BorderLayout.WEST);
            // When false, the checkbox is left out of the layout, but other methods still create
            // it through its getter; actionPerformed still reads its state when building the
            // status.
            if (showAlignmentLinesInput) {
                statusPanel.add(this.getEnableAlignmentLinesInput(), BorderLayout.EAST);
            }
        }
        return statusPanel;
    }

    protected JCheckBox getEnabledInput() {
        if (enabledInput == null) {
            enabledInput = new JCheckBox(Translator.tr_nc("Enabled", new String[0]));
            enabledInput.setOpaque(false);
            // Both checkboxes share this panel as their action listener; actionPerformed tells
            // them apart by the event source.
            enabledInput.addActionListener(this);
        }
        return enabledInput;
    }

    protected JCheckBox getEnableAlignmentLinesInput() {
        if (enableAlignmentLinesInput == null) {
            enableAlignmentLinesInput = new JCheckBox(
                    Translator.tr_nc("Show alignment lines", new String[0]));
            enableAlignmentLinesInput.setOpaque(false);
            enableAlignmentLinesInput.addActionListener(this);
        }
        return enableAlignmentLinesInput;
    }

    protected ColorLinkedSpinnerSlider getBlackLevelSlider() {
        if (this.blackLevelSlider == null) {
            this.blackLevelSlider = new ColorLinkedSpinnerSlider();
            this.blackLevelSlider.setBorder(
                    new TitledBorder(
                            Translator.tr_nc("Black level adjustment", new String[0])));
            // Each colour channel is limited to the range 0 to 31.
            this.blackLevelSlider.setMinMax(0, 31);
            // Colour edits arrive in onColorChange.
            this.blackLevelSlider.addListener(this);
        }
        return this.blackLevelSlider;

    }

    public void setProjectorAlignmentDataObject(ProjectorAlignmentDataObject projectorAlignmentDataObject) {
        this.alignmentDao = projectorAlignmentDataObject;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralletor.ptoolset.core.ui.ColorChangeListener#onColorChange(int, int, int)
     */
    @Override
    public void onColorChange(int red, int green, int blue) {
        // All three channels share one try block, applied in the order blue, green, red; if blue
        // fails, green and red are not applied.
        try {
            alignmentDao.applyScenergixBlackLevelBlue(blue);
            alignmentDao.applyScenergixBlackLevelGreen(green);
            alignmentDao.applyScenergixBlackLevelRed(red);
        } catch (ApplyException e) {
            getLogger().debug("Failed to apply scenergix blanking r/g/b");
        }
    }

    /**
     * Checks that opposite margins fit inside the panel, clamps each side to its cap, writes the
     * result back to both views, and then applies each side to the data object.
     */
    protected void doScenergixWhiteLevelChanged(int top, int bottom, int left, int right) {
        // sanity check here
        if (((((left + right) > (dimension.getWidth() - 2)))))
            {
            // A pair whose sum exceeds the width minus 2 falls back to the data object's current
            // values; with width 100, left 60 and right 50 sum to 110, which is over 98, so both
            // pairs revert.
            left = alignmentDao.getScenergixLeft();
            right = alignmentDao.getScenergixRight();
        }
        if (((((top + bottom) > (dimension.getHeight() - 2)))))
            {
            top = alignmentDao.getScenergixTop();
            bottom = alignmentDao.getScenergixBottom();
        }

        // Clamp values to the maximums
        top = Math.min(top, topMaximum);
        bottom = Math.min(bottom, bottomMaximum);
        left = Math.min(left, leftMaximum);
        right = Math.min(right, rightMaximum);
        // Updating panels with checked values
        getWhiteLevelOrientationSpinnerPanel().setValues(top, bottom, left, right);
        getScenergixPanel().setScenergixWhiteValues(top, bottom, left, right);

        // Each side has its own try block, so a failure on one side does not stop the other sides
        // from being applied.
        try {
            alignmentDao.applyScenergixTop(top);
        } catch (ApplyException e) {
            getLogger().debug("Failed to apply scenergix top");
        }

        try {
            alignmentDao.applyScenergixBottom(bottom);
        } catch (ApplyException e) {
            getLogger().debug("Failed to apply scenergix bottom");
        }

        try {
            alignmentDao.applyScenergixLeft(left);
        } catch (ApplyException e) {
            getLogger().debug("Failed to apply scenergix left");
        }

        try {
            alignmentDao.applyScenergixRight(right);
        } catch (ApplyException e) {
            getLogger().debug("Failed to apply scenergix right");
        }
    }

    /**
     * Sending zeros through the normal change path updates the spinners, the preview and the data
     * object together.
     */
    private void doScenergixWhiteLevelReset() {
        doScenergixWhiteLevelChanged(0, 0, 0, 0);
    }

    /**
     * Makes every dependent control follow the Enabled checkbox; the flag keeps actionPerformed
     * inert while states change.
     */
    protected void onEnableInputChanged() {
        refreshingUI = true;
        boolean isSelected = getEnabledInput().isSelected();

        // Clearing the alignment-lines box when Enabled is unchecked makes the status computed
        // afterwards come out as 0.
        if (!isSelected) {
            getEnableAlignmentLinesInput().setSelected(isSelected);
        }

        getEnableAlignmentLinesInput().setEnabled(isSelected);
        getWhiteLevelOrientationSpinnerPanel().setEnabled(isSelected);
        getBlackLevelSlider().setEnabled(isSelected);
        getScenergixPanel().setEnabled(isSelected);
        refreshingUI = false;
    }

    /**
     * Set min and max values for all of sliders
     * 
     * @param minimumValue set the minimum for each slider
     * @param maximumValue set the maximum for each slider
     */
    public void setMinAndMaxValuesForSliders(int minimumValue, int maximumValue) {
        getWhiteLevelOrientationSpinnerPanel().setMinimumValuesForSliders(minimumValue);
        getWhiteLevelOrientationSpinnerPanel().setMaximumValuesForSliders(maximumValue);
    }

    /**
     * Set min and max values for one slider
     * 
     * @param spinner the slider to change
     * @param minimumValue the minimum for the slider
     * @param maximumValue the maximum for the slider
     */
    public void setMinAndMaxValuesForSlider(int spinner, int minimumValue, int maximumValue) {
        getWhiteLevelOrientationSpinnerPanel().setMinMaxValues(spinner, minimumValue, maximumValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Also covers any action event that fires while refreshUI is setting values.
        if (refreshingUI) {
            return; // we don't want to send any command here, the UI is building...
        }

        if (e.getSource() == this.getEnabledInput()) {
            onEnableInputChanged();
        }

        // The alignment-lines box wins: status is 3 when it is checked, 1 when only Enabled is
        // checked, and 0 when neither is.
        int status = 0;
        if (this.getEnableAlignmentLinesInput().isSelected()) {
            status = 3;
        } else if (this.getEnabledInput().isSelected()) {
            status = 1;
        }

        try {
            // Catches any Exception here, not just ApplyException, and only logs it.
            alignmentDao.applyScenergixStatus(status);
        } catch (Exception e2) {
            getLogger().debug("Failed to apply Scenergix status");
        }

    }

    /**
     * @return the maximum value of top slider
     */
    public int getTopMaximum() {
        return topMaximum;
    }

    /**
     * @return the maximum value of bottom slider
     */
    public int getBottomMaximum() {
        return bottomMaximum;
    }

    /**
     * @return the maximum value of left slider
     */
    public int getLeftMaximum() {
        return leftMaximum;
    }

    /**
     * @return the maximum value of right slider
     */
    public int getRightMaximum() {
        return rightMaximum;
    }

    /**
     * Set the maximum for the 4 spinners for white check
     * 
     * @param topMaximum maximum for top slider
     * @param bottomMaximum maximum for bottom slider
     * @param leftMaximum maximum for left slider
     * @param rightMaximum maximum for right slider
     */
    public void setMaximum(int topMaximum, int bottomMaximum, int leftMaximum, int rightMaximum) {
        // Only stores the caps; values already shown are not re-clamped until the next white-level
        // change.
        this.topMaximum = topMaximum;
        this.bottomMaximum = bottomMaximum;
        this.leftMaximum = leftMaximum;
        this.rightMaximum = rightMaximum;
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Child controls are enabled only when the panel is enabled and the Enabled box is
        // checked; in every other case they are disabled.
        if (enable && this.getEnabledInput().isSelected()) {
            // white level adjustment and black level adjustment are enabled depending on the state of the
            // chekbox enable.
            this.getEnableAlignmentLinesInput().setEnabled(enable);
            this.getScenergixPanel().setEnabled(enable);
            this.getBlackLevelSlider().setEnabled(enable);
            this.getWhiteLevelOrientationSpinnerPanel().setEnabled(enable);
        } else {
            // The checkbox enable is disabled
            this.getEnableAlignmentLinesInput().setEnabled(false);
            this.getScenergixPanel().setEnabled(false);
            this.getBlackLevelSlider().setEnabled(false);
            this.getWhiteLevelOrientationSpinnerPanel().setEnabled(false);
        }
        // The Enabled checkbox itself follows the panel's state regardless of whether it is
        // checked.
        this.getEnabledInput().setEnabled(enable);
    }

    /**
     * Set the values in panel
     */

    public void refreshUI() {
        // The values are read before the standby check but are used only in the non-standby
        // branch.
        int bottom = alignmentDao.getScenergixBottom();
        int top = alignmentDao.getScenergixTop();
        int left = alignmentDao.getScenergixLeft();
        int right = alignmentDao.getScenergixRight();
        int blRed = alignmentDao.getScenergixBlackLevelRed();
        int blGreen = alignmentDao.getScenergixBlackLevelGreen();
        int blBlue = alignmentDao.getScenergixBlackLevelBlue();

        // In standby no control is touched, so the panel keeps its previous values.
        if (alignmentDao.getProjector().isDeviceInStandby()) {
            getLogger().debug("Device is in standby, do nothing");
        } else {
            refreshingUI = true;

            // Status 0 means off, 1 means enabled, and 2, 3 or any other value means enabled with
            // alignment lines.
            int status = alignmentDao.getScenergixStatus();
            switch (status) {
                case 0:
                    this.getEnabledInput().setSelected(false);
                    this.getEnableAlignmentLinesInput().setSelected(false);
                    this.getEnableAlignmentLinesInput().setEnabled(false);
                    break;
                case 1:
                    this.getEnabledInput().setSelected(true);
                    this.getEnableAlignmentLinesInput().setSelected(false);
                    this.getEnableAlignmentLinesInput().setEnabled(true);
                    break;
                case 2:
                case 3:
                default:
                    this.getEnabledInput().setSelected(true);
                    this.getEnableAlignmentLinesInput().setSelected(true);
                    this.getEnableAlignmentLinesInput().setEnabled(true);
                    break;
            }
            this.getBlackLevelSlider().setValues(blRed, blGreen, blBlue);

            // Updating the view
            this.getScenergixPanel().setScenergixWhiteValues(top, bottom, left, right);
            this.getWhiteLevelOrientationSpinnerPanel().setValues(top, bottom, left, right);
            // The flag is cleared first; onEnableInputChanged sets and clears it again itself
            // while it aligns the other controls with the Enabled box.
            refreshingUI = false;
            onEnableInputChanged();
        }
    }

    /**
     * Retrieves the scenergix values from the hardware
     */
    public void refreshFromHardware() {

        try {
            // Only fills the data object under the key "scenergix.all"; the controls change only
            // when refreshUI is called afterwards.
            ApplyFactory.getInstance().retrieve(alignmentDao, "scenergix.all");
        } catch (Exception e2) {
            getLogger().debug("Failed to retrieve scenergix values");
        }
    }

    @Override
    public void cleanUp() {
        // These getters create any component that does not yet exist before cleaning it up.
        getWhiteLevelOrientationSpinnerPanel().cleanUp();
        getScenergixPanel().cleanUp();
        getBlackLevelSlider().cleanUp();
        
        // Removes this panel from the checkboxes' action listeners so they stop calling back into
        // it.
        Cleaner.removeButtonActionListeners(this.getEnabledInput());
        Cleaner.removeButtonActionListeners(this.getEnableAlignmentLinesInput());
    }

}
