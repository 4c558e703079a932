package com.ralletor.ptoolset.core.ui;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualCheckBox;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.BaseValueSlider;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.JValueSpinnerSlider;
import com.ralletor.util.ui.SliderAdjustmentListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class ColorLinkedSpinnerSlider extends AbstractToolsetPanel implements SliderAdjustmentListener {

    private static final long serialVersionUID = -3417697701779955376L;
    private int minimumValue = 0;
    private int maximumValue = 255;
    private JValueSpinnerSlider sliderRed = null;
    private JValueSpinnerSlider sliderGreen = null;
    private JValueSpinnerSlider sliderBlue = null;
    protected JLabel lblRed = null;
    protected JLabel lblGreen = null;
    protected JLabel lblBlue = null;
    protected JButton reset;
    protected MultiLingualCheckBox checkLink;
    private int previousRed = 0;
    private int previousGreen = 0;
    private int previousBlue = 0;
    /**
     * Re-entry guard, true while no linked change is in progress. The do*Changed methods clear it
     * before moving the other sliders and set it again afterwards. If a nested sliderAdjusted
     * arrives during that time, it does nothing, so one drag never cascades into a second round of
     * linked shifts.
     */
    private boolean isApplyingData = true;
    /**
     * Set only inside setValues, so that programmatic value changes reach no listener.
     */
    private boolean isRefreshing = false;
    private List<ColorChangeListener> listeners = new ArrayList<ColorChangeListener>();
    private List<ColorIndividualChangeListener> individualListeners = new ArrayList<ColorIndividualChangeListener>();
    private boolean showLinkDialog = true;
    private boolean showRed = true;
    private boolean showGreen = true;
    private boolean showBlue = true;
    private int orientation = 0;

    /**
     * Instantiates a new color spinner slider. The link dialog is visible and the orientation is 0.
     */
    public ColorLinkedSpinnerSlider() {
        super();
        initUI();
    }

    /**
     * Instantiates a new color spinner slider.
     * @param showLinkDialog Decides to visualize the dialog for linking up the color spinner sliders.
     * @param orientation The orientation, 0 or 1.
     */
    public ColorLinkedSpinnerSlider(boolean showLinkDialog, int orientation) {
        super();
        if (orientation != 0 && orientation != 1)
            throw new IllegalArgumentException("The orientation '" + orientation + "' is not supported.");

        this.showLinkDialog = showLinkDialog;
        this.orientation = orientation;
        initUI();
    }


    /**
     * Instantiates a new color spinner slider.
     * @param showLinkDialog Decides to visualize the dialog for linking up the color spinner sliders.
     * @param orientation The orientation, 0 or 1.
     * @param showRed true, red is seen.
     * @param showGreen true, green is seen.
     * @param showBlue true, blue is seen.
     */
    public ColorLinkedSpinnerSlider(boolean showLinkDialog, int orientation, boolean showRed, boolean showGreen, boolean showBlue) {
        super();
        if (orientation != 0 && orientation != 1)
            throw new IllegalArgumentException("The orientation '" + orientation + "' is not supported.");

        this.showLinkDialog = showLinkDialog;
        this.orientation = orientation;
        this.showRed = showRed;
        this.showGreen = showGreen;
        this.showBlue = showBlue;
        initUI();
    }

    /**
     * Sets the "change" behavior of the internal sliders.
     * @param adjustmentPolicy The adjustment policy, 0 or 1.
     */
    public void setAdjustPolicy(int adjustmentPolicy) {
        if (adjustmentPolicy != 0 && adjustmentPolicy != 1)
            throw new IllegalArgumentException("Given policy '" + adjustmentPolicy + "' is not supported.");

        // The fields are non-null here, even for hidden channels, because initUI ends with
        // setPaintTics, which creates all three sliders.
        this.sliderRed.setAdjustPolicy(adjustmentPolicy);
        this.sliderGreen.setAdjustPolicy(adjustmentPolicy);
        this.sliderBlue.setAdjustPolicy(adjustmentPolicy);
    }

    /**
     * Instantiates a new color spinner slider. The link dialog is visible.
     * @param orientation The orientation, 0 or 1.
     */
    public ColorLinkedSpinnerSlider(int orientation) {
        super();
        this.orientation = orientation;
        initUI();
    }

    /**
     * Instantiates a new color spinner slider.
     * @param showLinkDialog Decides to visualize the dialog for linking up the color spinner sliders.
     */
    public ColorLinkedSpinnerSlider(boolean showLinkDialog) {
        super();
        this.showLinkDialog = showLinkDialog;
        initUI();
    }

    /**
     * Gets the red slider.
     * @return The red slider
     */
    private JValueSpinnerSlider getRedSlider() {
        if (sliderRed == null) {
            sliderRed = createSlider();
        }

        return sliderRed;
    }

    /**
     * Gets the green slider.
     * @return The green slider
     */
    private JValueSpinnerSlider getGreenSlider() {
        if (sliderGreen == null) {
            sliderGreen = createSlider();
        }

        return sliderGreen;
    }

    /**
     * Gets the blue slider.
     * @return The blue slider
     */
    private JValueSpinnerSlider getBlueSlider() {
        if (sliderBlue == null) {
            sliderBlue = createSlider();
        }

        return sliderBlue;
    }

    /**
     * Each slider takes the range and orientation that are current when it is first requested. A
     * later setMinMax changes only the shown channels.
     */
    private JValueSpinnerSlider createSlider() {
        JValueSpinnerSlider tmpSlider = new JValueSpinnerSlider(this.orientation, this.minimumValue, this.maximumValue, 0);
        tmpSlider.setSpinnerPreferredSize(new Dimension(60, 25));
        tmpSlider.addAdjustmentListener(this);
        // Make the inner slider transparent so the panel background shows through
        tmpSlider.getSlider().setOpaque(false);
        return tmpSlider;
    }

    /**
     * Gets or creates, when necessary, the link check box.
     * @return The instance of the link check box.
     */
    private MultiLingualCheckBox getCheckLink() {
        if (checkLink == null) {
            checkLink = new MultiLingualCheckBox("link");
            checkLink.setOpaque(false);
        }
        return checkLink;
    }


    /**
     * Initializes the UI.
     */
    protected void initUI() {
        // The reset zeroes the sliders one at a time through setValue and then re-selects the link
        // box when it is shown, returning to the state initUI leaves.
        reset = new JButton("Reset RGB");
        reset.setPreferredSize(new Dimension(120, 25));
        reset.setToolTipText("Resets the RGB values.");
        reset.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                getLogger().debug("Reset RGB");
                getRedSlider().setValue(0);
                getGreenSlider().setValue(0);
                getBlueSlider().setValue(0);

                if (showLinkDialog) {
                    getCheckLink().setSelected(true);
                }
            }
        });

        // Orientation 0 lays the channels out top to bottom, with the link box, labels, sliders
        // and reset button side by side. Any other value stacks those four parts vertically and
        // puts the channels next to each other.
        Box box;
        if (orientation == 0) {
            Box sliderBox = Box.createVerticalBox();

            sliderBox.add(Box.createVerticalStrut(5));
            if (showRed) {
                sliderBox.add(getRedSlider());
                sliderBox.add(Box.createVerticalStrut(5));
            }
            if (showGreen) {
                sliderBox.add(getGreenSlider());
                sliderBox.add(Box.createVerticalStrut(5));
            }
            if (showBlue) {
                sliderBox.add(getBlueSlider());
                sliderBox.add(Box.createVerticalStrut(5));
            }

            Box labelBox = Box.createVerticalBox();
            labelBox.add(Box.createVerticalStrut(5));
            if (showRed) {
                lblRed = new JLabel(Translator.tr_nc("Red"));
                lblRed.setIcon(ImageLoader.getImageIcon("/images/projection/patterns/pattern_red.gif"));
                labelBox.add(lblRed);
                labelBox.add(Box.createVerticalStrut(15));
            }
            if (showGreen) {
                lblGreen = new JLabel(Translator.tr_nc("Green"));
                lblGreen.setIcon(ImageLoader.getImageIcon("/images/projection/patterns/pattern_green.gif"));
                labelBox.add(lblGreen);
                labelBox.add(Box.createVerticalStrut(15));
            }
            if (showBlue) {
                lblBlue = new JLabel(Translator.tr_nc("Blue"));
                lblBlue.setIcon(ImageLoader.getImageIcon("/images/projection/patterns/pattern_blue.gif"));
                labelBox.add(lblBlue);
                labelBox.add(Box.createVerticalStrut(5));
            }


            box = Box.createHorizontalBox();

            box.add(Box.createHorizontalStrut(5));
            box.add(getCheckLink());
            box.add(Box.createHorizontalStrut(5));
            box.add(labelBox);
            box.add(Box.createHorizontalStrut(5));
            box.add(sliderBox);
            box.add(Box.createHorizontalStrut(15));
            box.add(reset);
        } else {
            Box sliderBox = Box.createHorizontalBox();

            sliderBox.add(Box.createHorizontalStrut(5));
            if (showRed) {
                sliderBox.add(getRedSlider());
                sliderBox.add(Box.createHorizontalStrut(5));
            }
            if (showGreen) {
                sliderBox.add(getGreenSlider());
                sliderBox.add(Box.createHorizontalStrut(5));
            }
            if (showBlue) {
                sliderBox.add(getBlueSlider());
                sliderBox.add(Box.createHorizontalStrut(5));
            }

            Box labelBox = Box.createHorizontalBox();
            labelBox.add(Box.createHorizontalStrut(5));
            if (showRed) {
                lblRed = new JLabel(Translator.tr_nc("Red"));
                lblRed.setIcon(ImageLoader.getImageIcon("/images/projection/patterns/pattern_red.gif"));
                labelBox.add(lblRed);
                labelBox.add(Box.createHorizontalStrut(15));
            }
            if (showGreen) {
                lblGreen = new JLabel(Translator.tr_nc("Green"));
                lblGreen.setIcon(ImageLoader.getImageIcon("/images/projection/patterns/pattern_green.gif"));
                labelBox.add(lblGreen);
                labelBox.add(Box.createHorizontalStrut(15));
            }
            if (showBlue) {
                lblBlue = new JLabel(Translator.tr_nc("Blue"));
                lblBlue.setIcon(ImageLoader.getImageIcon("/images/projection/patterns/pattern_blue.gif"));
                labelBox.add(lblBlue);
                labelBox.add(Box.createHorizontalStrut(5));
            }

            box = Box.createVerticalBox();
            box.add(Box.createVerticalStrut(5));
            box.add(getCheckLink());
            box.add(Box.createVerticalStrut(5));
            box.add(labelBox);
            box.add(Box.createVerticalStrut(5));
            box.add(sliderBox);
            box.add(Box.createVerticalStrut(5));
            box.add(reset);
        }

        // With no link dialog the box stays deselected as well as hidden, so the do*Changed
        // methods never shift the other channels.
        if (showLinkDialog) {
            getCheckLink().setSelected(true);
            getCheckLink().setVisible(true);
        } else {
            getCheckLink().setSelected(false);
            getCheckLink().setVisible(false);
        }


        setLayout(new BorderLayout());
        add(box, BorderLayout.NORTH);
        // This call also creates the sliders of hidden channels, so every getter returns a
        // component from here on.
        setPaintTics(true, 2, 1);
    }

    /**
     * Position the ticks of the slider.
     * @param paintTicks Set if tics shall be painted.
     * @param majorTicks The major ticks
     * @param minorTicks The minor ticks
     */
    public void setPaintTics(boolean paintTicks, int majorTicks, int minorTicks) {
        getRedSlider().setPaintTicks(paintTicks, majorTicks, minorTicks);
        getGreenSlider().setPaintTicks(paintTicks, majorTicks, minorTicks);
        getBlueSlider().setPaintTicks(paintTicks, majorTicks, minorTicks);
    }

    /**
     * Sets the min max of the internal sliders.
     * @param min The minimum value
     * @param max The maximum value
     */
    public void setMinMax(int min, int max) {
        // checkInterval clamps linked shifts to these bounds for every channel, including hidden
        // ones whose sliders keep their old range.
        this.minimumValue = min;
        this.maximumValue = max;
        if (showRed) {
            getRedSlider().setMinimum(min);
            getRedSlider().setMaximum(max);
            getRedSlider().setToolTipText(Translator.tr_nc("Red") + ", min:" + min + " max:" + max);
        }
        if (showGreen) {
            getGreenSlider().setMinimum(min);
            getGreenSlider().setMaximum(max);
            getGreenSlider().setToolTipText(Translator.tr_nc("Green") + ", min:" + min + " max:" + max);
        }
        if (showBlue) {
            getBlueSlider().setMinimum(min);
            getBlueSlider().setMaximum(max);
            getBlueSlider().setToolTipText(Translator.tr_nc("Blue") + ", min:" + min + " max:" + max);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void sliderAdjusted(BaseValueSlider sliderAdjusting, int valueToSet) {
        // Values pushed by setValues are not reported to any listener.
        if (isRefreshing) {
            return;
        }

        // Sliders are matched by identity. An adjustment from any other slider is ignored.
        if (sliderAdjusting == getRedSlider()) {
            doRedChanged(valueToSet);
        } else if (sliderAdjusting == getGreenSlider()) {
            doGreenChanged(valueToSet);
        } else if (sliderAdjusting == getBlueSlider()) {
            doBlueChanged(valueToSet);
        }
    }

    /**
     * Perform red changed.
     * @param redValue The red value
     */
    private void doRedChanged(int redValue) {
        // Notification order is: the individual listener for the moved channel, the individual
        // listeners of the shifted channels, then the combined listener with all three current
        // values.
        if (isApplyingData) {
            isApplyingData = false;
            notifyRedListeners(redValue);
            if (getCheckLink().isSelected()) {
                // The linked channels move by the same amount, not to the same value. Example:
                // previousRed 100, red dragged to 130, so the delta is 30; green 240 becomes 270
                // and is clamped to 255, and blue 10 becomes 40.
                int delta = redValue - previousRed;
                setGreenDelta(delta);
                setBlueDelta(delta);
                notifyGreenListeners(getGreenSlider().getValue());
                notifyBlueListeners(getBlueSlider().getValue());
            }
            notifyListeners(getRedSlider().getValue(), getGreenSlider().getValue(), getBlueSlider().getValue());
            isApplyingData = true;
            // Recorded only after the guard is released, so the next delta for this channel is
            // measured from the value just handled.
            previousRed = redValue;
        }
    }

    /**
     * Perform green changed.
     * @param greenValue The green value
     */
    private void doGreenChanged(int greenValue) {
        if (isApplyingData) {
            isApplyingData = false;
            notifyGreenListeners(greenValue);
            if (getCheckLink().isSelected()) {
                int delta = greenValue - previousGreen;
                setRedDelta(delta);
                setBlueDelta(delta);
                notifyRedListeners(getRedSlider().getValue());
                notifyBlueListeners(getBlueSlider().getValue());
            }
            notifyListeners(getRedSlider().getValue(), getGreenSlider().getValue(), getBlueSlider().getValue());
            isApplyingData = true;
            previousGreen = greenValue;
        }
    }

    /**
     * Perform blue changed.
     * @param blueValue The blue value
     */
    private void doBlueChanged(int blueValue) {
        if (isApplyingData) {
            isApplyingData = false;
            notifyBlueListeners(blueValue);
            if (getCheckLink().isSelected()) {
                int delta = blueValue - previousBlue;
                setRedDelta(delta);
                setGreenDelta(delta);
                notifyRedListeners(getRedSlider().getValue());
                notifyGreenListeners(getGreenSlider().getValue());
            }
            notifyListeners(getRedSlider().getValue(), getGreenSlider().getValue(), getBlueSlider().getValue());
            isApplyingData = true;
            previousBlue = blueValue;
        }
    }

    /**
     * Updating previousRed here keeps the next delta of a dragged red slider relative to the
     * clamped value it was shifted to, not to its older position.
     */
    private void setRedDelta(int delta) {
        int newRed = getRedSlider().getValue() + delta;
        newRed = checkInterval(newRed);
        getRedSlider().setValue(newRed);
        // Clamping loses the offset between channels. In the earlier example, dragging red back
        // down by 30 gives green 225, not 240.
        previousRed = newRed;
    }

    private void setGreenDelta(int delta) {
        int newGreen = getGreenSlider().getValue() + delta;
        newGreen = checkInterval(newGreen);
        getGreenSlider().setValue(newGreen);
        previousGreen = newGreen;
    }

    private void setBlueDelta(int delta) {
        int newBlue = getBlueSlider().getValue() + delta;
        newBlue = checkInterval(newBlue);
        getBlueSlider().setValue(newBlue);
        previousBlue = newBlue;
    }

    /**
     * Limits to the closed range [minimumValue, maximumValue]. A value that is already inside is
     * returned as it is.
     */
    private int checkInterval(int valueToCheck) {
        if (valueToCheck > maximumValue) {
            valueToCheck = maximumValue;
        } else if (valueToCheck < minimumValue) {
            valueToCheck = minimumValue;
        }
        return valueToCheck;
    }


    /**
     * Sets the current values on the appropriate sliders.
     * @param red The red value
     * @param green The green value
     * @param blue The blue value
     */
    public void setValues(int red, int green, int blue) {
        // Programmatic update. The guard makes sliderAdjusted return early, so no listener is
        // notified and no linked shift happens.
        isRefreshing = true;
        getRedSlider().setValue(red);
        getBlueSlider().setValue(blue);
        getGreenSlider().setValue(green);
        // Synchronised so that the first linked drag after an external update measures its delta
        // from these values.
        previousRed = red;
        previousGreen = green;
        previousBlue = blue;
        isRefreshing = false;
    }


    /**
     * Adds the listener for the color change chain.
     * @param listener The listener
     */
    public void addListener(ColorChangeListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice.
        listeners.add(listener);
    }

    /**
     * Adds the listener for the color change chain.
     * @param listener The listener
     */
    public void addListener(ColorIndividualChangeListener listener) {
        individualListeners.add(listener);
    }

    /**
     * Notifies the listeners about the color change of this sliders.
     * @param red The red value of the color change
     * @param green The green value of the color change
     * @param blue The blue value of the color change
     */
    protected void notifyListeners(int red, int green, int blue) {
        for (ColorChangeListener l : listeners) {
            l.onColorChange(red, green, blue);
        }
    }

    /**
     * Notifies the listeners about the red color change of this slider.
     * @param red The red value of the color change
     */
    protected void notifyRedListeners(int red) {
        for (ColorIndividualChangeListener l : individualListeners) {
            l.onRedChange(red);
        }
    }

    /**
     * Notifies the listeners about the green color change of this slider.
     * @param green The green value of the color change
     */
    protected void notifyGreenListeners(int green) {
        for (ColorIndividualChangeListener l : individualListeners) {
            l.onGreenChange(green);
        }
    }

    /**
     * Notifies the listeners about the blue color change of this slider.
     * @param blue The blue value of the color change
     */
    protected void notifyBlueListeners(int blue) {
        for (ColorIndividualChangeListener l : individualListeners) {
            l.onBlueChange(blue);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Labels exist only for shown channels, while the sliders and the link box always exist
        // after initUI.
        if (lblRed != null) {
            lblRed.setEnabled(enabled);
        }

        if (lblGreen != null) {
            lblGreen.setEnabled(enabled);
        }

        if (lblBlue != null) {
            lblBlue.setEnabled(enabled);
        }

        getRedSlider().setEnabled(enabled);
        getGreenSlider().setEnabled(enabled);
        getBlueSlider().setEnabled(enabled);
        getCheckLink().setEnabled(enabled);
        reset.setEnabled(enabled);
    }

    /**
     * Does nothing; this component does not access the device. {@inheritDoc}
     */
    public void refreshFromHardware() {
        // Nothing to refresh here.
    }

    /*
     * (non-Javadoc)
     * @see com.ralletor.toolset.core.ui.AbstractToolsetPanel#refreshUI()
     */
    public void refreshUI() {
        // Intentionally empty.
    }

    /*
     * (non-Javadoc)
     * @see com.ralletor.toolset.core.ui.AbstractToolsetPanel#cleanUp()
     */
    public void cleanUp() {
        // Sliders of hidden channels are cleaned up too, because they were created all the same.
        getRedSlider().cleanUp();
        getGreenSlider().cleanUp();
        getBlueSlider().cleanUp();

        // After this no listener receives further color changes.
        listeners.clear();
        individualListeners.clear();
    }
}
