package com.ralletor.ptoolset.core.ui.lamps;

import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A horizontal row made of a painted fill bar, a percentage label and a warning icon that appears
 * once the percentage goes above 100.
 */
public class LampRuntimeProgressBar extends JPanel {

    private static final long serialVersionUID = 5039616113713663872L;

    private LampRunTimeBar lampRuntimeBar;

    /** The percentage label */
    private JLabel lblPercentage;

    /** The over time warning */
    private JLabel overTime;

    /** true if label that indicates the percentage value should be displayed */
    private boolean pctVisible = true;

    public LampRuntimeProgressBar() {
        // Without a lamp, the bar starts at 0 with no label text, and the percentage label keeps
        // its default visibility.
        this(null);
    }

    public LampRuntimeProgressBar(LampDataObject lamp) {
        this(lamp, true);
    }

    /**
     * Constructor
     */
    public LampRuntimeProgressBar(LampDataObject lamp, boolean pctVisible) {
        setOpaque(false);
        initUI(lamp, pctVisible);
    }

    /**
     * Init the UI
     * 
     * @param lamp the lamp
     */
    private void initUI(LampDataObject lamp, boolean pctVisible) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        lampRuntimeBar = new LampRunTimeBar();
        lblPercentage = new JLabel();
        overTime = new JLabel();
        overTime.setIcon(ImageLoader.getImageIcon("/images/msgpanel/msg_warning.gif"));
        overTime.setVisible(false);

        add(lampRuntimeBar);
        add(lblPercentage);
        add(Box.createHorizontalStrut(10));
        add(overTime);

        // pctVisible is only applied when a lamp is given. The start value is runtime * 100 /
        // runtimeMax, e.g. 1500 of 2000 gives 75. A runtimeMax of zero or less gives 0.
        if (lamp != null) {
            setPercentageVisible(pctVisible);
            int pct = 0;
            if (lamp.getRuntimeMax() > 0) {
                pct = lamp.getRuntime() * 100 / lamp.getRuntimeMax();
            }
            setPercentage(pct);
        }
    }

    /**
     * Define if the percentage represented by this progress bar should be written out as a label.
     * 
     * @param b true if the percentage should be written out.
     */
    public void setPercentageVisible(boolean b) {
        pctVisible = b;
        lblPercentage.setVisible(b);
    }

    /**
     * Returns true if the percentage will be written out as a label.
     * 
     * @return true if the percentage will be written out.
     */
    public boolean isPercentageVisible() {
        return pctVisible;
    }

    /**
     * Sets the size of the bar
     * 
     * @param d the dimension of the bar
     */
    public void setBarSize(Dimension d) {
        lampRuntimeBar.setSize(d);
        this.repaint();
    }

    /**
     * Sets the percentage how much is filled
     * 
     * @param percentage the filling percentage
     */
    public void setPercentage(int percentage) {
        // Only the bar is clamped to 0..100. The label shows the raw value, so 130 gives a full
        // bar, "130%" and the warning icon.
        int actualPercentage = percentage < 0 ? 0 : Math.min(percentage, 100);

        lampRuntimeBar.setPercentage(actualPercentage);

        lblPercentage.setText(String.valueOf(percentage) + "%");
        // The warning is only ever switched on here. Once shown, it stays visible even if a later
        // percentage is 100 or less.
        if (percentage > 100) {
            overTime.setVisible(true);
        }

        this.repaint();
    }

    /**
     * Bar painting the runtime fill level
     */
    class LampRunTimeBar extends JPanel {

        private static final long serialVersionUID = -4656080214669084110L;

        private Dimension d;

        private int fillPct;

        public LampRunTimeBar() {
            this.setOpaque(false);
            fillPct = 0;
            setSize(new Dimension(200, 15));
        }

        public void setPercentage(int percentage) {
            fillPct = percentage;
            this.repaint();
        }

        public int getPercentage() {
            return fillPct;
        }

        @Override
        public void setSize(Dimension d) {
            // d is kept because paint caps the drawn bar at this size. It is also made the
            // preferred size so BoxLayout gives the bar room.
            this.d = d;
            super.setPreferredSize(d);
            super.setSize(d);
        }

        @Override
        public void paint(Graphics g) {

            super.paint(g);
            // The bar is right-aligned inside the component and vertically centered.
            int barWidth = Math.min(getSize().width, d.width);
            int barHeight = Math.min(getSize().height, d.height);
            int x = getSize().width - barWidth - 1;
            int y = getSize().height / 2 - barHeight / 2;

            // The color blends from green at 0 to red at 100, e.g. 50 gives (127, 127, 0). fillPct
            // must stay within 0..100 to keep the components within 0..255.
            g.setColor(new Color(fillPct * 255 / 100, (100 - fillPct) * 255 / 100, 0));
            g.fillRoundRect(x + 2, y, (barWidth * fillPct / 100) - 6, d.height - 1, 5, 5);

            g.setColor(Color.BLACK);
            g.drawRoundRect(x + 1, y, barWidth - 4, barHeight - 1, 5, 5);
        }
    }
}
