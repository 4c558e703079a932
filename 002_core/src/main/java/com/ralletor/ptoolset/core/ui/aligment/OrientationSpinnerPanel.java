package com.ralletor.ptoolset.core.ui.aligment;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Four spinners in a cross around the image, one per edge. Every change to any spinner is passed
 * on to SpinnerChangeListeners with all four values at once.
 */
public class OrientationSpinnerPanel extends AbstractToolsetPanel implements ChangeListener
{

    private static final long          serialVersionUID        = -5539625312590510336L;
    /**
     * Spinner identifiers used by createDefaultSpinner and setMinMaxValues; any other value is
     * rejected there with an exception.
     */
    public static final int TOP_SPINNER    = 0;
    public static final int BOTTOM_SPINNER = 1;
    public static final int LEFT_SPINNER   = 2;
    public static final int RIGHT_SPINNER  = 3;

    private Dimension                  dimension;
    private boolean                    showResetButton;

    private ToolsetSpinner topSpinner               = null;
    private ToolsetSpinner bottomSpinner            = null;
    private ToolsetSpinner leftSpinner              = null;
    private ToolsetSpinner rightSpinner             = null;
    private JLabel     labelTop, labelBottom, labelLeft, labelRight;
    private JButton      resetButton;

    /**
     * While true, stateChanged and resetSpinner notify no listeners. Code that changes spinners
     * without user input sets it around the change.
     */
    private boolean                    refreshingUI            = false;
    private List<SpinnerChangeListener> spinnerChangeListeners = new ArrayList<SpinnerChangeListener>();

    /**
     * Creates a new {@code OrientationSpinnerPanel}.
     *
     * @param dimension
     *            The dimension defines the physical orientation of the image. If the dimension is width x height = 500 x
     *            600, the maximum of the top and bottom spinners will be 599 and the maximum of the left and right spinners will be 499.
     */
    public OrientationSpinnerPanel(Dimension dimension)
    {
        // The dimension must be set and non-null before initUI, because createDefaultSpinner reads
        // it to find each spinner's maximum. This constructor leaves showResetButton false, so
        // there is no reset button.
        this.dimension = dimension;
        initUI();
    }
    
    /**
     * Creates a new <code>OrientationSpinnerPanel</code>.
     * 
     * @param dimension
     *          The dimension defines the physical orientation of the image. If the dimension is width x height = 500 x 600, the maximum of the top and bottom 
     *          spinners will be 599 and the maximum of the left and right spinners will be 499.
     * @param reset
     *          If true the reset button will be displayed.
     * 
     */
    public OrientationSpinnerPanel(Dimension dimension, boolean reset)
    {
        // Both fields must be set before initUI, which reads showResetButton to decide whether to
        // add the button.
        this.dimension = dimension;
        this.showResetButton = reset;
        initUI();
    }

    @Override
    protected void initUI()
    {
        setLayout(new GridBagLayout());

        // Pre-incremented before each use, so the first row is 1. Top sits in columns 2-3, left in
        // 0-1, right in 4-5 and bottom in 2-3 of the next row.
        int row = 0;

        labelTop = new JLabel(Translator.tr_nc("Top"));
        labelBottom = new JLabel(Translator.tr_nc("Bottom"));
        labelLeft = new JLabel(Translator.tr_nc("Left"));
        labelLeft.setHorizontalAlignment(JLabel.LEFT);
        labelRight = new JLabel(Translator.tr_nc("Right"));
        labelRight.setHorizontalAlignment(JLabel.RIGHT);

        // Same size as the spinners' preferred size in createDefaultSpinner.
        Dimension boxMax = new Dimension(60, 25);
        labelTop.setMaximumSize(boxMax);
        labelBottom.setMaximumSize(boxMax);
        labelLeft.setMaximumSize(boxMax);
        labelRight.setMaximumSize(boxMax);

        add(labelTop, new GridBagConstraints(2, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        add(getTopSpinner(), new GridBagConstraints(3, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        add(labelLeft, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        add(getLeftSpinner(), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        add(labelRight, new GridBagConstraints(4, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        add(getRightSpinner(), new GridBagConstraints(5, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        add(labelBottom, new GridBagConstraints(2, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        add(getBottomSpinner(), new GridBagConstraints(3, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        // The button is created only here, so getResetButton is called only when showResetButton
        // is true.
        if (showResetButton)
            add(getResetButton(), new GridBagConstraints(5, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

    }

    private JButton getResetButton()
    {
        if (resetButton == null)
        {
            resetButton = new JButton(Translator.tr_nc("Reset"));
            resetButton.setToolTipText(Translator.tr_nc("Resets the values"));
            resetButton.setPreferredSize(new Dimension(80, 25));
            resetButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // refreshingUI is not set, so change events from these setValue calls reach
                    // listeners through stateChanged before onSpinnerReset is sent.
                    getTopSpinner().setValue(0);
                    getBottomSpinner().setValue(0);
                    getLeftSpinner().setValue(0);
                    getRightSpinner().setValue(0);
                    resetSpinner();
                }
            });
        }
        return resetButton;
    }

    /**
     * Spinners are created lazily, but initUI calls all four getters, so after construction they
     * are never null.
     */
    private ToolsetSpinner getTopSpinner()
    {
        if (topSpinner == null)
        {
            topSpinner = createDefaultSpinner(TOP_SPINNER);
        }
        return topSpinner;
    }

    private ToolsetSpinner getBottomSpinner()
    {
        if (bottomSpinner == null)
        {
            bottomSpinner = createDefaultSpinner(BOTTOM_SPINNER);
        }

        return bottomSpinner;
    }

    private ToolsetSpinner getLeftSpinner()
    {
        if (leftSpinner == null)
        {
            leftSpinner = createDefaultSpinner(LEFT_SPINNER);
        }
        return leftSpinner;
    }

    private ToolsetSpinner getRightSpinner()
    {
        if (rightSpinner == null)
        {
            rightSpinner = createDefaultSpinner(RIGHT_SPINNER);
        }
        return rightSpinner;
    }

    /**
     * The maximum is the size along the spinner's axis minus one. For 500 x 600 (width x height),
     * top and bottom get 599 and left and right get 499. The minimum is always 0.
     */
    private ToolsetSpinner createDefaultSpinner(int typeOfSpinner)
    {
        int maxValue = 0;
        switch (typeOfSpinner)
        {
        case TOP_SPINNER:
        case BOTTOM_SPINNER:
            maxValue = (int) dimension.getHeight() - 1;
            break;
            
        case LEFT_SPINNER:
        case RIGHT_SPINNER:
            maxValue = (int) dimension.getWidth() - 1;
            break;

        default:
            throw new IllegalStateException("Unknown type of spinner.");
        }

        ToolsetSpinner defaultSpinner = new ToolsetSpinner(0, maxValue);

        defaultSpinner.setHorizontalAlignment(SwingConstants.CENTER);
        // The panel itself listens, so every spinner change goes through stateChanged.
        defaultSpinner.addChangeListener(this);
        defaultSpinner.setPreferredSize(new Dimension(60, 25));

        return defaultSpinner;
    }

    /**
     * Adds the <code>SpinnerChangeListener</code>.
     * 
     * @param listener
     *            The listener to be added.
     */
    public void addListener(SpinnerChangeListener listener)
    {
        // Duplicates are not checked, so a listener added twice is notified twice per change.
        spinnerChangeListeners.add(listener);
    }

    /**
     * Removes the <code>SpinnerChangeListener</code> from the list, has no impact if the list does not contain the listener.
     * 
     * @param listener
     *            The listener to be removed.
     */
    public void removeListener(SpinnerChangeListener listener)
    {
        // Removes only one occurrence of a listener that was added more than once.
        spinnerChangeListeners.remove(listener);
    }

    /**
     * Sets the values for orientation spinners.
     * 
     * @param top
     *            Top value.
     * @param bottom
     *            Bottom value.
     * @param left
     *            Left value.
     * @param right
     *            Right value.
     */
    public void setValues(int top, int bottom, int left, int right)
    {

        // Suppresses listener notifications so values set by code are not reported back as user
        // changes.
        refreshingUI = true;
        getTopSpinner().setValue(top);
        getBottomSpinner().setValue(bottom);
        getLeftSpinner().setValue(left);
        getRightSpinner().setValue(right);
        refreshingUI = false;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        if (!refreshingUI)
        {
            // Each listener receives all four current values, not only the one that changed.
            for (SpinnerChangeListener listener : spinnerChangeListeners)
            {
                listener.onSpinnerChange(getTopSpinner().getValueAsInt(), getBottomSpinner().getValueAsInt(), getLeftSpinner().getValueAsInt(),
                        getRightSpinner().getValueAsInt());
            }
        }
    }

    private void resetSpinner()
    {
        if (!refreshingUI)
        {
            for (SpinnerChangeListener listener : spinnerChangeListeners)
            {
                listener.onSpinnerReset();
            }
        }
    }

    @Override
    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isEnabled);
        setEnabledTop(isEnabled);
        setEnabledBottom(isEnabled);
        setEnabledLeft(isEnabled);
        setEnabledRight(isEnabled);
        // The reset button is only touched if it is shown, so no hidden button gets created here.
        setEnabledReset(isEnabled);
    }
    /**
     * Sets if the reset button is enabled or disabled.
     * 
     * @param isEnabled
     *          If true the reset button is enabled.
     */
    public void setEnabledReset(boolean isEnabled)
    {
        if (showResetButton)
            getResetButton().setEnabled(isEnabled);
    }

    /**
     * Sets if the top spinner and the top label is enabled or disabled.
     * 
     * @param isEnabled
     *          If true the top spinner and the top label is enabled.
     */
    public void setEnabledTop(boolean isEnabled)
    {
        getTopSpinner().setEnabled(isEnabled);
        // The labels are created in initUI, which both constructors call, so they are not null
        // here.
        labelTop.setEnabled(isEnabled);
    }

    /**
     * Sets if the bottom spinner and the bottom label is enabled or disabled.
     * 
     * @param isEnabled
     *          If true the bottom spinner and the bottom label is enabled.
     */
    public void setEnabledBottom(boolean isEnabled)
    {
        getBottomSpinner().setEnabled(isEnabled);
        labelBottom.setEnabled(isEnabled);
    }

    /**
     * Sets if the left spinner and the left label is enabled or disabled.
     * 
     * @param isEnabled
     *          If true the left spinner and the left label is enabled.
     */
    public void setEnabledLeft(boolean isEnabled)
    {
        getLeftSpinner().setEnabled(isEnabled);
        labelLeft.setEnabled(isEnabled);
    }

    /**
     * Sets if the right spinner and the right label is enabled or disabled.
     * 
     * @param isEnabled
     *          If true the right spinner and the right label is enabled.
     */
    public void setEnabledRight(boolean isEnabled)
    {
        getRightSpinner().setEnabled(isEnabled);
        labelRight.setEnabled(isEnabled);
    }

    /**
     * Sets a specific minimum value for all spinner.
     * 
     * @param minimumValue
     *            The value to be set as the minimum.
     */
    public void setMinimumValuesForSliders(int minimumValue)
    {
        // Changing bounds can change a spinner's value. The flag keeps such changes from reaching
        // listeners.
        refreshingUI = true;
        getTopSpinner().setMinimum(minimumValue);
        getBottomSpinner().setMinimum(minimumValue);
        getLeftSpinner().setMinimum(minimumValue);
        getRightSpinner().setMinimum(minimumValue);
        refreshingUI = false;
    }

    /**
     * Sets a specific maximum value for all spinner.
     * 
     * @param maximumValue
     *            The value to be set as the maximum.
     */
    public void setMaximumValuesForSliders(int maximumValue)
    {
        refreshingUI = true;
        getTopSpinner().setMaximum(maximumValue);
        getBottomSpinner().setMaximum(maximumValue);
        getLeftSpinner().setMaximum(maximumValue);
        getRightSpinner().setMaximum(maximumValue);
        refreshingUI = false;
    }

    /**
     * Sets the boundaries in which the value of the given spinner can be.
     * 
     * @param spinner
     *            The spinner to be bounded, one of the <code>*_SPINNER</code> constants.
     * @param minimumValue
     *            The lowest value possible.
     * @param maximumValue
     *            The highest value possible.
     */
    public void setMinMaxValues(int spinner, int minimumValue, int maximumValue)
    {
        // Listeners are suppressed only while the bounds change.
        this.refreshingUI = true;
        if (spinner == TOP_SPINNER)
        {
            getTopSpinner().setMinimum(minimumValue);
            getTopSpinner().setMaximum(maximumValue);
        }
        else if (spinner == BOTTOM_SPINNER)
        {
            getBottomSpinner().setMinimum(minimumValue);
            getBottomSpinner().setMaximum(maximumValue);
        }
        else if (spinner == LEFT_SPINNER)
        {
            getLeftSpinner().setMinimum(minimumValue);
            getLeftSpinner().setMaximum(maximumValue);
        }
        else if (spinner == RIGHT_SPINNER)
        {
            getRightSpinner().setMinimum(minimumValue);
            getRightSpinner().setMaximum(maximumValue);
        }
        else
        {
            throw new IllegalArgumentException("The given spinner is unknown.");
        }
        this.refreshingUI = false;
    }

    @Override
    public void refreshFromHardware()
    {
        /* Not needed */
    }

    @Override
    public void refreshUI()
    {
        /* Not needed */
    }

    /* (non-Javadoc)
     * @see com.ralletor.toolset.core.ui.AbstractToolsetPanel#cleanUp()
     */
    @Override
    public void cleanUp()
    {
        // Clearing the list first means no listener is notified during teardown. The spinner
        // fields are non-null because initUI always created them.
        this.spinnerChangeListeners.clear();
        this.topSpinner.removeChangeListener(this);
        this.bottomSpinner.removeChangeListener(this);
        this.leftSpinner.removeChangeListener(this);
        this.rightSpinner.removeChangeListener(this);
        this.spinnerChangeListeners.clear();
    }
    
}
