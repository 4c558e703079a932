/*
 * Vertical ruler beside the windowing area, built like the horizontal ruler but turned. It picks a
 * label step from the total real height and scales it into pixels with the windowing panel's width
 * ratio. It draws numbered major ticks down the panel with subdivisions, writing each label as a
 * column of digits. Zoom callbacks re-read the real height and repaint.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.ptoolset.core.ui.layout.MainPanel;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class VerRulerPanel extends JPanel implements ZoomChangeListener,
        CleanablePanel {

    /**
     * Size of the painted area; the background fill and the tick lengths use this size.
     */
    private Dimension dim = new Dimension(16, 480);
    private int realHeight = 0;

    private Color bkgColor = new Color(200, 200, 200);
    private Color penColor = Color.black;

    private int realOffset = 0;

    private MainPanel mainPanel = null;

    public VerRulerPanel(MainPanel mainPanel) {
        super();
        this.mainPanel = mainPanel;
    }

    public void setRulerDimension(Dimension dim) {
        this.dim = dim;
        setPreferredSize(dim);
        setMinimumSize(dim);
        setMaximumSize(dim);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);

        g.setColor(bkgColor);
        g.fillRect(0, 0, dim.width, dim.height);

        g.setColor(penColor);
        drawRuler(g);
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    /**
     * Vertical steps use the same width ratio as the horizontal ruler, so both rulers share one
     * scale.
     */
    public double getRatio() {
        return mainPanel.getWindowingPanel().getWidthRatio();
    }

    public void setOffset(int val) {
        realOffset = val;
    }

    /**
     * Up to 50 gives 10, up to 100 gives 20, up to 1000 gives 100, up to 2500 gives 500 and up to
     * 5000 gives 1000; zero, negative and larger values give 2000.
     */
    private int getRealUnit(int value) {
        if (0 < value && value <= 50) {
            return 10;
        } else if (50 < value && value <= 100) {
            return 20;
        } else if (100 < value && value <= 1000) {
            return 100;
        } else if (1000 < value && value <= 2500) {
            return 500;
        } else if (2500 < value && value <= 5000) {
            return 1000;
        } else return 2000;
    }


    private void drawRuler(Graphics g) {
        int width = dim.width;
        // Number of values to be written out
        int numValues = 10;

        // For a realHeight of 1080 the unit is 500, yNum is 2.16 and numValues is 3, so ticks
        // labelled 0 to 1500 are drawn.
        float realUnit = getRealUnit(realHeight);

        // Total (scaled) number of values
        float yNum = realHeight / realUnit;
        numValues = (int) Math.ceil(yNum);

        double ratio = getRatio();
        double mappedUnit = realUnit / ratio;


        int xp[] = new int[3];
        int yp[] = new int[3];
        double mappedOffset = realOffset / ratio;

        for (int i = 0; i <= numValues; i++) {
        		//Longer line row
                xp[0] = width;
                yp[0] = (int) Math.round(i * mappedUnit + mappedOffset);
                xp[1] = 0;
                yp[1] = yp[0];
                xp[2] = xp[1];
                yp[2] = (int) Math.round((i + 1) * mappedUnit + mappedOffset);
                // Each major tick runs from the right edge to the left edge at the step position,
                // then down the left edge to the next step.
                g.drawPolyline(xp, yp, 3);

                //text with numbers next to the line row
                Font f = new Font("Arial", Font.BOLD, 9);
                g.setFont(f);

                // Truncates rather than rounds; since realUnit holds a whole number, the result is
                // the same.
                int val = (int) (i * realUnit);
                char[] data = Integer.toString(val).toCharArray();
                FontMetrics fm = g.getFontMetrics();

                // Labels start one digit width in from the left edge and 9 pixels below the tick.
                int offsetX = fm.charWidth('0');
                int offsetY = 9;
                int x = xp[1] + offsetX;
                int y = yp[0] + offsetY;

                // Draws one digit per ascent step downward: the label 500 puts 5, 0 and 0 at y, at
                // y plus the ascent, and at y plus twice the ascent.
                for (int a = 0; a < data.length; a++) {
                    g.drawChars(data, a, 1, x, y + a *  fm.getAscent());
                }

                drawSubdivision(g, yp[0], mappedUnit, width);
        }
    }

    /**
     * Fills one step with tenths as the horizontal ruler does, but the ticks grow from the right
     * edge. With the default width of 16, the odd-tenth ticks span x 12 to 16 (width / 4 is 4) and
     * the ticks between them span x 11 to 16 (width / 3 is 5); both use integer division before
     * rounding.
     */
    private void drawSubdivision(Graphics g, int y, double unitHeight, int width){
        int numValues = 5; // number of divisions
        int xp[] = new int[2];
        int yp[] = new int[2];
        double unit = unitHeight / 10.;

        for (int i = 0; i < numValues; i++) {
            // Shorter line row
            xp[0] = width - Math.round(width / 4);
            yp[0] = (int) Math.round(unit + 2 * i * unit) + y;
            xp[1] = width;
            yp[1] = yp[0];
            g.drawPolyline(xp, yp, 2);
            if (i != numValues - 1) {
                //Even shorter line row
                xp[0] = width - Math.round(width / 3);
                yp[0] = yp[1] + (int) Math.round(unit);
                xp[1] = width;
                yp[1] = yp[0];
                g.drawPolyline(xp, yp, 2);
            }
        }
    }

    /**
     * As in the horizontal ruler, the arguments are ignored and the total height is re-read.
     */
    @Override
    public void doZoomIn(int stepH, int stepV) {
        realHeight = mainPanel.getWindowingPanel().getTotalDim().height;
        repaint();
    }

    @Override
    public void doZoomOut(int stepH, int stepV) {
        realHeight = mainPanel.getWindowingPanel().getTotalDim().height;
        repaint();
    }

    @Override
    public void doZoomTo(int realWidth, int realHeight) {
        this.realHeight = mainPanel.getWindowingPanel().getTotalDim().height;
        repaint();
    }

    /**
     * getRatio and the zoom callbacks read mainPanel, so they must not be called after this.
     */
    @Override
    public void cleanUp() {
        mainPanel = null;
    }
}
