/*
 * Horizontal ruler painted above the windowing area. It picks a label step from the total real
 * width and divides that step by the windowing panel's width ratio to get pixels per step. It then
 * draws numbered major ticks, shifted by an offset, with smaller subdivisions between them. Zoom
 * callbacks re-read the real width from the windowing panel and repaint.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.ptoolset.core.ui.layout.MainPanel;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class HorRulerPanel extends JPanel implements ZoomChangeListener,
        CleanablePanel {

    /**
     * Size of the painted area; the background fill uses this size rather than the component's
     * bounds.
     */
    private Dimension dim = new Dimension(640, 16);
    private int realWidth = 0;

    private Color bkgColor = new Color(200, 200, 200);
    private Color penColor = Color.black;

    /**
     * Shift of the tick positions in real units; it is divided by the ratio before drawing.
     */
    private int realOffset = 0;

    private MainPanel mainPanel = null;

    public HorRulerPanel(MainPanel mainPanel) {
        super();
        this.mainPanel = mainPanel;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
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

    public double getRatio() {
        return mainPanel.getWindowingPanel().getWidthRatio();
    }

    public void setOffset(int val) {
        realOffset = val;
    }

    /**
     * Determines the real width of a unit depending on an overall value
     * @param value overall value (total magnitude)
     * @return magnitude per numbered unit
     */
    private int getRealUnit(int value) {
        // Zero, negative values and values above 5000 all fall through to the last branch and get
        // 2000.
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
        int height = dim.height;
        // Number of values to be written out
        int numValues = 10;

        // For a realWidth of 1920 the unit is 500, xNum is 3.84 and numValues is 4, so ticks
        // labelled 0 to 2000 are drawn; a realWidth of 0 gives a single tick labelled 0.
        float realUnit = getRealUnit(realWidth);

        // Total (scaled) number of values
        float xNum = realWidth / realUnit;
        numValues = (int) Math.ceil(xNum);

        // Offset correction
        double ratio = getRatio();
        // The ratio is real units per pixel: with a unit of 500 and a ratio of 4, one step is 125
        // pixels wide.
        double mappedUnit = realUnit / ratio;

        int xp[] = new int[3];
        int yp[] = new int[3];
        double mappedOffset = realOffset / ratio;

        for (int i = 0; i <= numValues; i++) {
            // Longer line column
            xp[0] = (int) Math.round(i * mappedUnit + mappedOffset);
            yp[0] = 0;
            xp[1] = xp[0];
            yp[1] = height;
            xp[2] = (int) Math.round((i + 1) * mappedUnit + mappedOffset);
            yp[2] = yp[1];
            // Each major tick is a full-height vertical line at the step position, joined to a
            // bottom line that runs to the next step.
            g.drawPolyline(xp, yp, 3);

            // Numbers
            Font f = new Font("Arial", Font.BOLD, 9);
            g.setFont(f);
            
            int val = Math.round(i * realUnit);
                        
            int offsetX = 2;
            int offsetY = 8;
            g.drawString("" + val, xp[0] + offsetX, yp[0] + offsetY);

            drawSubdivision(g, xp[0], mappedUnit, height);
        }
    }

    /**
     * Splits one step into tenths. Five quarter-height ticks rise from the bottom at the odd
     * tenths, and four third-height ticks sit at the even tenths between them; the last tenth is
     * left to the next major tick. With a 125 pixel step, the first two short ticks fall 13 and 38
     * pixels right of the major tick.
     */
    private void drawSubdivision(Graphics g, int x, double unitWidth, int height){
        int numValues = 5; // number of divisions
        int xp[] = new int[2];
        int yp[] = new int[2];
        double unit = unitWidth / 10.;

        for (int i = 0; i < numValues; i++) {
            xp[0] = (int) Math.round(unit + 2 * i * unit) + x;
            yp[0] = height;
            xp[1] = xp[0];
            yp[1] = (int) Math.round(height / 4. * 3.);
            g.drawPolyline(xp, yp, 2);
            if (i != numValues - 1) {
                xp[0] = xp[1] + (int) Math.round(unit);
                yp[0] = height;
                xp[1] = xp[0];
                yp[1] = (int) Math.round(height / 3. * 2.);
                g.drawPolyline(xp, yp, 2);
            }
        }
    }

    /**
     * All three zoom callbacks ignore their arguments and re-read the total width from the
     * windowing panel.
     */
    @Override
    public void doZoomIn(int stepH, int stepV) {
        realWidth = mainPanel.getWindowingPanel().getTotalDim().width;
        repaint();
    }

    @Override
    public void doZoomOut(int stepH, int stepV) {
        realWidth = mainPanel.getWindowingPanel().getTotalDim().width;
        repaint();
    }

    @Override
    public void doZoomTo(int realWidth, int realHeight) {
        this.realWidth = mainPanel.getWindowingPanel().getTotalDim().width;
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
