/*
 * A modal-style dialog that asks for the layout workspace size in pixels, each side bounded to
 * 64..64000, with an option to keep the width-to-height ratio locked. The constructor clamps the
 * incoming size, derives the ratio, builds the spinners, checkbox and buttons, and ends by showing
 * the dialog. The caller then reads getResult() and getWorkspaceDimension(). While the dialog is
 * open, spinner change events reach stateChanged, which recomputes the other side from
 * aspectRatio. The isUpdating flag stops the dialog's own setValue calls from feeding back into
 * that handler, and both the checkbox and the best-fit action re-capture the ratio.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing.workspacedim;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;
import com.ralletor.ptoolset.core.ui.layout.MainPanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class that implements a dialog to define size of the Layout Workspace.
 */
public class WorkSpaceDlg extends DefaultKeyTrappingDialog implements ChangeListener, ActionListener {

    private static final long serialVersionUID = -1836291962486067238L;

    private ToolsetSpinner widthInput;
    private ToolsetSpinner heightInput;
    private JCheckBox keepAspectRatioInput;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Becomes true only through ok(). Cancelling, or closing the dialog any other way, leaves it
     * false.
     */
    private boolean resultOk = false;
    private MainPanel mainPanel;
    /**
     * Width divided by height. It is replaced in the constructor, when the checkbox is ticked
     * again, and after a best fit.
     */
    private double aspectRatio = 1.0; // default value
    /**
     * Set while this class itself writes spinner values, so the change events those writes fire
     * are ignored by stateChanged.
     */
    private boolean isUpdating = false;

    /**
     * These bounds serve both as the spinner range and as the clamp applied to the constructor
     * arguments.
     */
    private static final int MIN_VALUE = 64;
    private static final int MAX_VALUE = 64000;



    public WorkSpaceDlg(MainPanel mainPanel, int realW, int realH) {
        super(Framework.getParentFrame(), Translator.tr_nc("Workspace dimensions"), true);
        this.mainPanel = mainPanel;

        // ensure realW & realH fit within min & max values
        int min = MIN_VALUE, max = MAX_VALUE;
        // Clamping comes before the ratio is taken, so the ratio matches the values shown. For
        // example, realW 10 and realH 500 become 64 and 500, giving a ratio of 0.128.
        realW = Math.min(max, Math.max(min, realW));
        realH = Math.min(max, Math.max(min, realH));
        aspectRatio = realW/(double)realH;
        // The ratio must already be set at this point. Setting the width fires stateChanged, and
        // with the checkbox ticked by default that derives the height from aspectRatio; here it
        // gives back the same realH.
        getWidthInput().setValue(realW);
        getHeightInput().setValue(realH);

        initUI();
        // pack() runs before centering so that the dialog's final size is known when it is
        // positioned.
        pack();
        Framework.getMainWindow().center(this);
        setResizable(false);
        // Showing the dialog is the last step, because every field and component must be ready
        // before the user can act on it.
        setVisible(true);
    }



    /**
     * The spinner is created lazily on first access, and the dialog registers as its change
     * listener exactly once.
     */
    private ToolsetSpinner getWidthInput() {
        if (widthInput == null) {
            widthInput = createSpinner();
            widthInput.addChangeListener(this);
        }
        return widthInput;
    }



    private ToolsetSpinner getHeightInput() {
        if (heightInput == null) {
            heightInput = createSpinner();
            heightInput.addChangeListener(this);
        }
        return heightInput;
    }



    private JButton getOKButton() {
        if (okButton == null) {
            okButton = new JButton(Translator.tr_nc("OK"));
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ok();
                }
            });
        }
        return okButton;
    }



    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton(Translator.tr_nc("Cancel"));
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancel();
                }
            });
        }
        return cancelButton;
    }



    private JCheckBox getKeepAspectRatioInput() {
        if (keepAspectRatioInput == null) {
            keepAspectRatioInput = new JCheckBox();
            // Only the action listener is registered, so user clicks re-capture the ratio, while
            // this initial setSelected(true) locks the ratio from the start.
            keepAspectRatioInput.addActionListener(this);
            keepAspectRatioInput.setSelected(true);
        }
        return keepAspectRatioInput;
    }



    private void initUI() {
        JPanel basePanel = new JPanel();
        basePanel.setLayout(new GridBagLayout());
        basePanel.setBorder(BorderFactory.createTitledBorder(Translator.tr_nc("Dimensions")));

        // labels
        JLabel label01 = new JLabel(Translator.tr_nc("Keep current aspect ratio"));
        JLabel label02 = new JLabel(Translator.tr_nc("Width (px)"));
        JLabel label03 = new JLabel(Translator.tr_nc("Height (px)"));
        JLabel label04 = new JLabel(Translator.tr_nc("Best fit"));

        // best fit button
        JButton bestFit = new JButton(new BestFitAction());

        // dialog buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(getOKButton());
        buttonPanel.add(Box.createHorizontalStrut(10));
        buttonPanel.add(getCancelButton());

        int top = 5;
        // Rows are pre-incremented, so the grid starts at row 1. Each label sits in column 0 and
        // its control sits in column 1.
        int row = 0;
        basePanel.add(label01, new GridBagConstraints(0, ++row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        basePanel.add(getKeepAspectRatioInput(), new GridBagConstraints(1, row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
        basePanel.add(label02, new GridBagConstraints(0, ++row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(top, 0, 0, 0), 0, 0));
        basePanel.add(getWidthInput(), new GridBagConstraints(1, row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(top, 10, 0, 0), 0, 0));
        basePanel.add(label03, new GridBagConstraints(0, ++row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(top, 0, 0, 0), 0, 0));
        basePanel.add(getHeightInput(), new GridBagConstraints(1, row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(top, 10, 0, 0), 0, 0));

        basePanel.add(label04, new GridBagConstraints(0, ++row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(top, 0, 0, 0), 0, 0));
        basePanel.add(bestFit, new GridBagConstraints(1, row, 1, 1, 0., 0., GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(top, 10, 0, 0), 0, 0));

        // The OK/Cancel panel spans both columns below all the inputs.
        basePanel.add(buttonPanel, new GridBagConstraints(0, ++row, 2, 1, 0., 0., GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));

        setDefaultButton(getOKButton());

        getContentPane().add(basePanel);
    }



    /**
     * Returns the dialog result.
     *
     * @return true if all is ok, false otherwise.
     */
    public boolean getResult() {
        return resultOk;
    }



    private void ok() {
        // The flag is set before closing, so getResult() already reports true when control returns
        // to the caller.
        resultOk = true;
        closeDlg();
    }



    private void cancel() {
        resultOk = false;
        closeDlg();
    }



    public Dimension getWorkspaceDimension() {
        // Reads the current spinner values. This is meaningful after the dialog has closed, and it
        // is read whatever getResult() says.
        return new Dimension(getWidthInput().getValueAsInt(), getHeightInput().getValueAsInt());
    }



    @Override
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        // avoid to trigger twice this method (e.g. calling setValue())
        if(isUpdating) {
            return;
        }
        if(source == getWidthInput()) {
            // check aspect ratio
            if(getKeepAspectRatioInput().isSelected()) {
                int w = getWidthInput().getValueAsInt();
                // Example: with ratio 1.5 and width 90, h = round(60) = 60, which is below 64. The
                // else branch then fixes h at 64 and raises w to round(96) = 96.
                int h = (int) Math.round(w/aspectRatio);
                isUpdating = true;
                // Only the lower bound is handled here. When the derived side would fall under
                // MIN_VALUE, that side is pinned at MIN_VALUE and the edited side is pushed back
                // up to keep the ratio.
                if(h >= MIN_VALUE) {
                    getHeightInput().setValue(h);
                }
                else {
                    h = MIN_VALUE;
                    w = (int) Math.round(h*aspectRatio);
                    getWidthInput().setValue(w);
                    getHeightInput().setValue(h);
                }
                isUpdating = false;
            }
        }
        else if(source == getHeightInput()) {
            // check aspect ratio
            if(getKeepAspectRatioInput().isSelected()) {
                int h = getHeightInput().getValueAsInt();
                // Example: with ratio 0.5 and height 50, w = round(25) = 25, which is below 64.
                // The else branch sets w to 64 and recomputes h as round(128) = 128.
                int w = (int) Math.round(h*aspectRatio);
                isUpdating = true;
                if(w >= MIN_VALUE) {
                    getWidthInput().setValue(w);
                }
                else {
                    w = MIN_VALUE;
                    h = (int) Math.round(w/aspectRatio);
                    getWidthInput().setValue(w);
                    getHeightInput().setValue(h);
                }
                isUpdating = false;
            }
        }
    }



    private ToolsetSpinner createSpinner() {

        int minVal = MIN_VALUE;
        int maxVal = MAX_VALUE;

        // Every spinner gets the same fixed 70x25 size: preferred, minimum and maximum are all set
        // to it.
        Dimension dim = new Dimension(70, 25);

        // The range passed here is 64..64000, the same bounds used by the constructor clamp.
        ToolsetSpinner spinner = new ToolsetSpinner(this, minVal, maxVal, 0);
        spinner.setPreferredSize(dim);
        spinner.setMaximumSize(dim);
        spinner.setMinimumSize(dim);
        spinner.setHorizontalAlignment(SwingConstants.CENTER);
        return spinner;
    }



    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // The checkbox is the only source this listener is attached to. Unticking it keeps the old
        // ratio but stops stateChanged from applying it, so the two spinners then change
        // independently.
        if(source == getKeepAspectRatioInput()) {
            if(getKeepAspectRatioInput().isSelected()) {
                // Re-ticking the checkbox locks the ratio of the values currently shown, not the
                // one the dialog opened with.
                aspectRatio = getWidthInput().getValueAsInt()/(double)getHeightInput().getValueAsInt();
            }
        }
    }


    /**
     *
     * Perform 'BestFit' action to determine new workspace dimensions. Must be embedded in WorkSpaceDlg.
     *
     */
    class BestFitAction extends AbstractAction {

        /**
         * Create a new instance
         */
        public BestFitAction() {
            super("", ImageLoader.getImageIcon("/images/layout/icon_bestfit.gif"));
        }



        @Override
        public void actionPerformed(ActionEvent e) {
            // The fitted size comes from the main panel's zoom control. isUpdating is raised so
            // that the two setValue calls do not rescale each other.
            Dimension dim = mainPanel.getZoomControl().doBestFit(false);
            isUpdating = true;
            getWidthInput().setValue(dim.width);
            getHeightInput().setValue(dim.height);
            if(getKeepAspectRatioInput().isSelected()) {
                // The ratio is read back from the spinners after both values are written, so a new
                // ratio is locked in when the checkbox is ticked.
                aspectRatio = getWidthInput().getValueAsInt()/(double)getHeightInput().getValueAsInt();
            }
            isUpdating = false;
        }
    }
}
