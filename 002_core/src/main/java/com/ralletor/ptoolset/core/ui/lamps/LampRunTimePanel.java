/*
 * Shows one lamp's runtime as actual and remaining hours next to a colored fill bar, and
 * optionally its strike count, each group inside its own titled, transparent sub-panel. The
 * constructor fixes showStrikes and then builds the layout once, and the lazy getters create every
 * sub-panel, label and the bar on first use. Callers then push values through setLampRuntime and
 * setLampStrikes. Value labels read "-" and the bar stays hidden until the first value arrives.
 */
package com.ralletor.ptoolset.core.ui.lamps;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LampRunTimePanel extends JPanel implements CleanablePanel {

    private static final long serialVersionUID = -6607204530195685505L;

    /** The TranslationCore */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /** JPanel for the lamp progress bar */
    private JPanel lampRuntimePanel;

    /** JPanel for the lamp stikes */
    private JPanel lampStrikesPanel;

    /** JLabel for the hours */
    private JLabel actualHoursOutput = null;

    /** JLabel for the remaining hours */
    private JLabel remainingHoursOutput = null;

    /** JLabel for the lamp strikes */
    private JLabel lampStrikesOutput = null;

    /** Progress bar for the lamp runtime */
    private LampRuntimeProgressBar runtimeProgressBar = null;

    /** Used to define inset. */
    private int leftInset = 40;

    /** Used for inset */
    private int leftInset2 = 55;

    /** Used for inset */
    private int topInset = 4;

    /** true if lamp strikes are shown */
    private boolean showStrikes = true;

    /**
     * Defaults to showing the strikes group.
     */
    public LampRunTimePanel() {
        this(true);
    }

    public LampRunTimePanel(boolean showStrikes) {
        // Must be assigned before initUI, which reads it to decide whether the strikes group is
        // added at all.
        this.showStrikes = showStrikes;
        this.setOpaque(false);
        initUI();
    }

    protected void initUI() {
        this.setLayout(new GridBagLayout());
        // Row is incremented before each add, so the first component lands in grid row 1; an empty
        // row 0 takes no height in GridBagLayout.
        int row = 0;
        // The local variable shadows the field; the getter is what stores the panel in the field.
        JPanel lampRuntimePanel = this.getLampRuntimePanel();
        row++;
        this.add(lampRuntimePanel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));


        if (showStrikes) {
            JPanel lampStrikesPanel = this.getLampStrikesPanel();
            row++;
            this.add(lampStrikesPanel, new GridBagConstraints(0, row, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        // This empty label takes weight 1 in both directions with fill BOTH and soaks up all spare
        // space, which keeps the groups above it pinned to the top instead of centered.
        JLabel label = new JLabel();
        row++;
        this.add(label, new GridBagConstraints(0, row, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));

    }

    private JPanel getLampRuntimePanel() {

        if (lampRuntimePanel == null) {
            lampRuntimePanel = new JPanel(new GridBagLayout());
            lampRuntimePanel.setOpaque(false);
            TitledBorder runtimeBorder = new TitledBorder(translationCore.translate("lamp runtime title border"));

            lampRuntimePanel.setBorder(runtimeBorder);

            JLabel actual = new JLabel(translationCore.translate("actual"));
            JLabel remaining = new JLabel(translationCore.translate("remaining"));

            // Grid: column 0 holds the caption, column 1 the hours value, column 2 the bar
            // spanning both rows so it sits beside the two lines.
            int row = 0;
            row++;
            lampRuntimePanel.add(actual, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(topInset, leftInset, 0, 0), 0, 0));
            lampRuntimePanel.add(getActualHoursOutput(), new GridBagConstraints(1, row, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(topInset, leftInset2, 0, 0), 0, 0));
            // weightx 1 hands the spare width to the bar's column, while fill NONE and anchor WEST
            // keep the bar at its preferred size on the left.
            lampRuntimePanel.add(getRuntimeProgressBar(), new GridBagConstraints(2, row, 1, 2, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            row++;
            lampRuntimePanel.add(remaining, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(topInset, leftInset, topInset, 0), 0, 0));
            lampRuntimePanel.add(getRemainingHoursOutput(), new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(topInset, leftInset2, topInset, 0), 0,
                0));
        }
        return lampRuntimePanel;
    }

    private JPanel getLampStrikesPanel() {

        if (lampStrikesPanel == null) {
            lampStrikesPanel = new JPanel(new GridBagLayout());
            lampStrikesPanel.setOpaque(false);
            TitledBorder strikesBorder = new TitledBorder(translationCore.translate("lamp strikes title border"));
            lampStrikesPanel.setBorder(strikesBorder);

            JLabel lampStrikes = new JLabel(translationCore.translate("lamp strikes"));
            int row = 0;
            row++;
            lampStrikesPanel.add(lampStrikes, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(topInset, leftInset, topInset, 0), 0, 0));
            // The value sits 55 + 20 = 75 pixels from its caption, wider than the runtime group's
            // 55.
            lampStrikesPanel.add(getLampStrikesOutput(), new GridBagConstraints(1, row, 1, 1, 0.5, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(topInset, leftInset2 + 20, topInset, 0), 0, 0));
        }
        return lampStrikesPanel;
    }

    public void setLampRuntime(int actual, int remaining) {
        getActualHoursOutput().setText(
            translationCore.translate("%runtime% hours", new String[] { String.valueOf(actual) }));
        getRemainingHoursOutput().setText(
            translationCore.translate("%runtime% hours", new String[] { String.valueOf(remaining) }));
        // Example: actual 300, remaining 700 gives total 1000 and 300 * 100 / 1000 = 30 percent,
        // truncated by integer division. A negative remaining can push it past 100, which the bar
        // clamps while showing its warning icon. actual * 100 exceeds int range once actual passes
        // 21,474,836.
        int total = actual + remaining;

        // A total of zero or less would divide by zero or give a meaningless ratio, so the bar is
        // set to 0.
        if (total > 0) {
            getRuntimeProgressBar().setPercentage(((actual * 100) / total));
        } else {
            getRuntimeProgressBar().setPercentage(0);
        }

        // The bar is created hidden, so the first runtime update is what reveals it.
        if (!getRuntimeProgressBar().isVisible()) {
            getRuntimeProgressBar().setVisible(true);
        }
    }

    /**
     * Lazy so the runtime group and setEnabled share one instance; "-" marks "no value yet".
     */
    private JLabel getActualHoursOutput() {
        if (actualHoursOutput == null) {
            actualHoursOutput = new JLabel("-");
        }
        return actualHoursOutput;
    }

    private JLabel getRemainingHoursOutput() {
        if (remainingHoursOutput == null) {
            remainingHoursOutput = new JLabel("-");
        }
        return remainingHoursOutput;
    }

    private JLabel getLampStrikesOutput() {
        if (lampStrikesOutput == null) {
            lampStrikesOutput = new JLabel("-");
        }
        return lampStrikesOutput;
    }

    private LampRuntimeProgressBar getRuntimeProgressBar() {
        if (runtimeProgressBar == null) {
            runtimeProgressBar = new LampRuntimeProgressBar();
            runtimeProgressBar.setPercentage(0);
            // Hidden until setLampRuntime supplies real numbers.
            runtimeProgressBar.setVisible(false);
        }
        return runtimeProgressBar;
    }

    public void setLampStrikes(int strikes) {

        // When strikes are not shown the label is never placed in the panel, so its text is left
        // alone.
        if (showStrikes) {
            getLampStrikesOutput().setText(
                translationCore.translate("%cnt% strikes", new String[] { String.valueOf(strikes) }));
        }
    }

    /**
     * Only the three value labels are greyed out; captions and bar are unchanged, and
     * super.setEnabled is not called, so the panel's own enabled flag stays as it was.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        getActualHoursOutput().setEnabled(isEnabled);
        getRemainingHoursOutput().setEnabled(isEnabled);
        getLampStrikesOutput().setEnabled(isEnabled);
    }

    /**
     * Cleans up all reference.
     */
    public void cleanUp() {
        // The sub-panels still hold the components; only these fields are cleared.
        actualHoursOutput = null;
        remainingHoursOutput = null;
        lampStrikesOutput = null;
        runtimeProgressBar = null;
    }

}
