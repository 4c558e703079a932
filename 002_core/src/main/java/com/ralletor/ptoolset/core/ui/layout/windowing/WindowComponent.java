package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Class representing a Window
 */
public abstract class WindowComponent extends JComponent
{

    /**
     * Solid one-pixel stroke for the outer border. It is set again on every paint because the
     * dotted stroke may still be active.
     */
    private static final BasicStroke STRAIGHT_LINE = new BasicStroke();

    /**
     * One-pixel round-capped stroke with a 2-px on/off dash, used for the input-window outline.
     */
    private static final BasicStroke DOTTED_LINE = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
            1.0f, new float[] { 2.0f }, 0f);

    protected int id;

    protected Rectangle outputWindow = new Rectangle();

    protected Rectangle inputWindow = new Rectangle();

    protected boolean selected;

    protected WindowingPanel parent = null;

    protected Font windowFont;

    protected Color bkgNormalColor = null;

    protected Color bkgInvisibleColor = new Color(80, 80, 80);

    protected Color textNormalColor = Color.white;

    protected Color textBkgNormalColor = null;

    protected Color textSelectedColor = Color.white;

    protected Color textBkgSelectedColor = null;

    protected Color borderNormalColor = new Color(100, 100, 100);

    protected Color borderSelectedColor = Color.white;

    /**
     * WindowEntity object used to store/get the values of this window
     */
    protected WindowEntity windowSettings;

    /**
     * Starting ratio for both axes. For example, a real width of 100 becomes round(100 / 1.25) =
     * 80 on screen.
     */
    protected ResConvertor resConvertor = new ResConvertor(1.25, 1.25);

    /**
     * Opacity in the 0..255 range, where 255 is fully opaque. setAlphaValue stores its argument
     * inverted.
     */
    protected int alpha = 255;

    protected Image textureImage = null;

    protected boolean scaleImg = true;

    protected boolean repeatImg = false;

    protected boolean colorFill = true;

    protected boolean updatingHardware = false;

    protected String winType = "static";

    protected String tagName = "";

    public static final int TAG_CENTER = 0;
    public static final int TAG_UPPER_LEFT = 1;
    public static final int TAG_UPPER_RIGHT = 2;
    public static final int TAG_LOWER_LEFT = 3;
    public static final int TAG_LOWER_RIGHT = 4;
    protected int tagPosition = TAG_CENTER;

    /**
     * Real-resolution offsets. They are added before mapping to screen and subtracted again when
     * converting back.
     */
    protected int realLeftMargin = 10;
    protected int realTopMargin = 10;
    protected LayoutItem item = null;

    public WindowComponent(WindowEntity windowInfoData)
    {
        // Not opaque, so areas left unpainted (zero-alpha fills, gaps in the texture) show the
        // panel behind.
        setOpaque(false);

        // Null layout: any children keep the bounds they are given.
        setLayout(null);

        id = windowInfoData.getID();

        // Until setTagName is called, the tag shows the numeric id.
        tagName = id + ""; // by default, set the tagname to the window id. can be
        // overridden later

        windowSettings = windowInfoData;
        // now calculate all the drawing values using given values and scale
        // ratios
        calcValues();
    }

    public void setRealLeftMargin(int val)
    {
        realLeftMargin = val;
    }

    public void setRealTopMargin(int val)
    {
        realTopMargin = val;
    }

    public int getRealLeftMargin()
    {
        return realLeftMargin;
    }

    public int getRealTopMargin()
    {
        return realTopMargin;
    }

    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    public String getWinType()
    {
        return winType;
    }

    public WindowEntity getWindowSettings()
    {
        return windowSettings;
    }

    /**
     * Drops the references held by this window. After this call, anything that reads
     * windowSettings (getZOrder, toString, paint) throws NullPointerException. The font and parent
     * panel are fetched again on the next use.
     */
    public void cleanUp()
    {
        parent = null;
        windowFont = null;
        windowSettings = null;

        textureImage = null;
    }

    public void rescaleWindow(double hRatio, double vRatio)
    {
        resConvertor.setRatios(hRatio, vRatio);
        // now calculate all the drawing values using given values and scale
        // ratios
        calcValues();
        // Bounds are applied only after calcValues, so the component takes the new, clamped
        // outputWindow.
        setBounds(outputWindow);
    }

    public void setBkgColor(Color color)
    {
        bkgNormalColor = color;
    }

    public void setBorderNormalColor(Color color)
    {
        borderNormalColor = color;
    }

    public void setTextNormalColor(Color color)
    {
        textNormalColor = color;
    }

    public void setTextBkgNormalColor(Color color)
    {
        textBkgNormalColor = color;
    }

    public void setTextBkgSelectedColor(Color color)
    {
        textBkgSelectedColor = color;
    }

    public void setAlphaValue(int alpha)
    {
        // Clamps the argument to 0..255 and inverts it, so the argument is a transparency. For
        // example, 55 stores 200, and paintImage uses 200 / 255 ≈ 0.78.
        alpha = Math.max(0, Math.min(255, alpha));
        this.alpha = 255 - alpha;
    }

    public void setImage(Image image)
    {
        textureImage = image;
    }

    public boolean getScaleImageOption()
    {
        return scaleImg;
    }

    public void setScaleImageOption(boolean scale)
    {
        scaleImg = scale;
    }

    public boolean getRepeatImageOption()
    {
        return repeatImg;
    }

    public void setRepeatImageOption(boolean repeat)
    {
        repeatImg = repeat;
    }

    public boolean getColorFillOption()
    {
        return colorFill;
    }

    public void setColorFillOption(boolean fill)
    {
        colorFill = fill;
    }

    /**
     * To get the unique id of the window
     *
     * @return unique id of the window
     */
    public int getId()
    {
        return id;
    }

    /**
     * to get the Z order of this window
     *
     * @return the Z order of this rectangle
     */
    public int getZOrder()
    {
        return windowSettings.getZOrder();
    }

    /**
     * to set the Z order of this window
     */
    public void setZOrder(int order)
    {
        windowSettings.setZOrder(order);
    }

    /**
     * to get a copy of the bounds of this window as a Rectangle
     *
     * @return a copy of the bounds of this window as Rectangle
     */
    public Rectangle getBoundsRectangle()
    {
        // Returns a copy, so callers cannot move the window by editing the rectangle.
        return new Rectangle(outputWindow);
    }

    /**
     * to calculate the drawing values using windowInfo values
     */
    protected void calcValues()
    {
        // output window
        resConvertor.convertToMappedRes();

        // Enforces a minimum of 10 px on screen. For example, a real width of 8 maps to round(6.4)
        // = 6 and is raised to 10. A later convertToRealRes writes the raised size (12.5 → 13)
        // back to the entity.
        outputWindow.width = (outputWindow.width > 10) ? outputWindow.width : 10; // limit size
        outputWindow.height = (outputWindow.height > 10) ? outputWindow.height : 10; // limit size
    }

    /**
     * to get the String representation of this window
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("WindowComponent '");
        sb.append(this.id);
        sb.append(", id: ");
        sb.append(getId());
        sb.append(". Settings (x/y/w/h/Z) = ");
        sb.append(windowSettings.getX());
        sb.append("/");
        sb.append(windowSettings.getY());
        sb.append("/");
        sb.append(windowSettings.getWidth());
        sb.append("/");
        sb.append(windowSettings.getHeight());
        sb.append("/");
        sb.append(getZOrder());
        sb.append(". Component bounds = ");

        Rectangle r = getBounds();
        sb.append(r.getX());
        sb.append("/");
        sb.append(r.getY());
        sb.append("/");
        sb.append(r.getWidth());
        sb.append("/");
        sb.append(r.getHeight());

        return sb.toString();
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(outputWindow.width, outputWindow.height);
    }

    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        boolean visible = windowSettings.isVisible();

        // Only the texture is drawn when one is set, and the colour fill is skipped. Scaling takes
        // precedence over repeating.
        if (textureImage != null) // use the selected texture only if visible
        {
            if (visible)
            {
                int x = 0;
                int y = 0;
                int w = this.getWidth();
                int h = this.getHeight();

                int imgW = textureImage.getWidth(this);
                int imgH = textureImage.getHeight(this);

                if (this.getScaleImageOption())
                {
                    paintImage(g2d, textureImage, x, y, w, h);
                }
                else if (this.getRepeatImageOption() && imgW > 0 && imgH > 0)
                {
                    // draw the texture many times, everywhere.

                    for (x = 0; x < w; x += imgW)
                    {
                        // Tiling needs imgW and imgH > 0, which is checked above.
                        // Image.getWidth/getHeight return -1 while the size is unknown, and a zero
                        // or negative step would never end the loop.
                        for (y = 0; y < h; y += imgH)
                        {
                            paintImage(g, textureImage, x, y, imgW, imgH);
                        }
                    }
                }
                else
                {
                    paintImage(g2d, textureImage, x, y, imgW, imgH);
                }
            }
            else // if invisible, show just a see-through color
            {
                // Alpha 0 makes this fill fully transparent, so a hidden textured window shows
                // only its border.
                Color c = new Color(bkgInvisibleColor.getRed(), bkgInvisibleColor.getGreen(), bkgInvisibleColor.getBlue(), 0);
                g2d.setColor(c);
                g2d.fillRect(0, 0, outputWindow.width, outputWindow.height);

            }
        }
        else
        // fill the background with its color - if visible, use alpha value
        {
            if (colorFill)
            {
                Color filledColor = visible ? bkgNormalColor : bkgInvisibleColor;
                if (filledColor != null)
                {
                    // Uses the stored alpha only when the window is visible. The invisible colour
                    // is filled at alpha 0.
                    Color color = new Color(filledColor.getRed(), filledColor.getGreen(), filledColor.getBlue(), (visible ? alpha : 0));
                    g2d.setColor(color);
                    g2d.fillRect(0, 0, outputWindow.width, outputWindow.height);
                }
            }
        }

        // now draw the inputwindow
        if (selected) // do this only if the component is selected
        {
            if (inputWindow != null) // draw the input window
            {
                g2d.setColor(borderSelectedColor);
                g2d.setStroke(DOTTED_LINE);

                // use the coordinates relative to the outputwindow, so we need to subtract outputwindow.x and outputwindow.y from it
                int inX = inputWindow.x - outputWindow.x;
                int inY = inputWindow.y - outputWindow.y;
                int inWidth = inputWindow.width;
                int inHeight = inputWindow.height;

                // just to make sure we won't exactly draw on the background square box - we give a 1-px offset min.
                inX = inX == 0 ? 1 : inX;
                inY = inY == 0 ? 1 : inY;

                // do the same at the far end
                inWidth = (inWidth == outputWindow.width) ? inWidth -= 3 : inWidth;
                inHeight = (inHeight == outputWindow.height) ? inHeight -= 3 : inHeight;

                g2d.drawRect(inX, inY, inWidth, inHeight);
            }
        }

        // now draw the border
        g2d.setStroke(STRAIGHT_LINE);
        g2d.setColor(selected ? borderSelectedColor : borderNormalColor);
        // drawRect covers width + 1 pixels, so the -1 keeps the right and bottom edges inside the
        // component.
        g2d.drawRect(0, 0, outputWindow.width - 1, outputWindow.height - 1);

        // Subclass drawing comes after the background and border. super.paint then draws the Swing
        // border and children on top.
        drawWindow(g);
        super.paint(g);
    }

    void paintImage(Graphics g, Image image, int x, int y, int w, int h)
    {
        Graphics2D g2d = (Graphics2D) g;

        // The old composite is restored afterwards, so the alpha does not carry over to later
        // fills, borders or text.
        Composite oldComp = g2d.getComposite();
        float a = (float) ((float) alpha / 255);

        Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a);

        g2d.setComposite(alphaComp);
        g2d.drawImage(image, x, y, w, h, this);
        g2d.setComposite(oldComp);
    }

    /**
     * to draw the window(implemented by derived classes).
     *
     * @param g
     *            the graphics object to use in drawing
     */
    protected abstract void drawWindow(Graphics g);

    /**
     * to draw the tag name of the window at the configured tag position
     */
    protected void drawTag(Graphics g)
    {
        // draw the tagname - required for static windows
        // select a font derived from the current font
        Font font = getWindowFont(g);
        // Also sets it as the component font.
        g.setFont(font);
        setFont(font);
        FontMetrics fm = g.getFontMetrics();

        int stringWidth = fm.stringWidth(tagName);
        int stringHeight = fm.getHeight();

        int xTag = 0, yTag = 0; // the position of the tag to show

        switch (tagPosition)
        {
            case TAG_UPPER_LEFT :
                xTag = 1;
                yTag = 1;
                break;
            case TAG_UPPER_RIGHT :
                // drawString takes a baseline y. Here the text right-aligns flush to the edge, one
                // line height down.
                xTag = outputWindow.width - stringWidth;
                yTag = stringHeight;
                break;
            case TAG_LOWER_LEFT :
                xTag = 1;
                yTag = outputWindow.height - stringHeight;
                break;
            case TAG_LOWER_RIGHT :
                xTag = outputWindow.width - stringWidth - 4; // little bit leeway
                yTag = outputWindow.height - 4; // little bit leeway
                break;
            case TAG_CENTER :
            default :

                // Centres by width. For example, a width of 100 and a string of 30 give x = 35.
                xTag = (outputWindow.width - stringWidth) / 2;
                yTag = (outputWindow.height - stringHeight) / 2;
                break;
        }

        if (textBkgNormalColor != null) // draw a background, only if desired
        {
            g.setColor(textBkgNormalColor);
            g.fillRect(xTag, yTag - 8, stringWidth + 2, stringHeight);
        }

        Color color = selected ? textSelectedColor : textNormalColor;
        g.setColor(color);

        // draw the tagname
        g.drawString(tagName, xTag, yTag);
    }

    /**
     * to set the window to be unselected
     */
    public void unselect()
    {
        selected = false;
    }

    /**
     * to set the window to be selected
     */
    public void select()
    {
        selected = true;
    }

    /**
     * returns the parent of this rectangle as WindowingPanel
     */
    protected WindowingPanel getParentPanel()
    {
        // Resolved once and kept until cleanUp. It is not re-checked if the component is moved to
        // another parent.
        if ((parent == null) && (getParent() instanceof WindowingPanel))
        {
            parent = (WindowingPanel) getParent();
        }
        return parent;

    }

    /**
     * to get the Font to use for the window: a bold, 10 pt version of the current font.
     *
     * @param g
     *            the Graphics object to use in drawing
     * @return the Font object to use for the window
     */
    protected Font getWindowFont(Graphics g)
    {
        if (windowFont == null)
        {
            Font fnt = g.getFont();
            String fontName = fnt.getFontName();
            // Cached after the first call. Only the family name is taken from the first Graphics
            // it sees, and it is always bold 10 pt.
            windowFont = new Font(fontName, Font.BOLD, 10);
        }
        return windowFont;
    }

    public class ResConvertor
    {
        private double hRatio = 1.0;
        private double vRatio = 1.0;

        public ResConvertor(double hRatio, double vRatio)
        {
            this.hRatio = hRatio;
            this.vRatio = vRatio;
        }

        public void setRatios(double hRatio, double vRatio)
        {
            this.hRatio = hRatio;
            this.vRatio = vRatio;
        }

        public double getHRatio()
        {
            return hRatio;
        }

        public double getVRatio()
        {
            return vRatio;
        }

        /**
         * Screen to real: round(val × ratio). Any type other than "h" uses the vertical ratio.
         */
        public int convertValToRealRes(int val, String type)
        {
            int retVal = 0;
            double ratio = type.equals("h") ? hRatio : vRatio;
            retVal = (int) Math.round(val * ratio);

            return retVal;
        }

        /**
         * Real to screen: round(val / ratio). For example, X 90 with margin 10 at ratio 1.25 gives
         * round(100 / 1.25) = 80.
         */
        public int convertValToMappedRes(int val, String type)
        {
            int retVal = 0;
            double ratio = type.equals("h") ? hRatio : vRatio;
            retVal = (int) Math.round(val / ratio);
            return retVal;
        }

        /**
         * Writes only the position back and leaves width and height unchanged.
         */
        public void convertStartToRealRes()
        {
            // Inverse of the mapping: 80 × 1.25 = 100, minus margin 10 = 90. Rounding on each side
            // can shift a value by one real pixel.
            int xPos = this.convertValToRealRes(outputWindow.x, "h") - realLeftMargin;
            int yPos = this.convertValToRealRes(outputWindow.y, "v") - realTopMargin;

            windowSettings.setX(xPos);
            windowSettings.setY(yPos);
        }

        public void convertToRealRes()
        {
            int xPos = this.convertValToRealRes(outputWindow.x, "h") - realLeftMargin;
            int yPos = this.convertValToRealRes(outputWindow.y, "v") - realTopMargin;
            int width = this.convertValToRealRes(outputWindow.width, "h");
            int height = this.convertValToRealRes(outputWindow.height, "v");

            windowSettings.setX(xPos);
            windowSettings.setY(yPos);
            windowSettings.setWidth(width);
            windowSettings.setHeight(height);
        }

        public void convertToMappedRes()
        {
            // output window
            convertOutputWindowToMappedRes();
            // input window
            convertInputWindowToMappedRes();
        }

        public void convertOutputWindowToMappedRes()
        {
            outputWindow.x = this.convertValToMappedRes((windowSettings.getX() + realLeftMargin), "h");
            outputWindow.y = this.convertValToMappedRes((windowSettings.getY() + realTopMargin), "v");
            outputWindow.width = this.convertValToMappedRes(windowSettings.getWidth(), "h");
            outputWindow.height = this.convertValToMappedRes(windowSettings.getHeight(), "v");
        }

        public void convertInputWindowToMappedRes()
        {
            // When the entity has no input window, inputWindow keeps its previous values, which
            // start as an empty rectangle at 0,0.
            if ((inputWindow != null) && (windowSettings.getInputWindow() != null))
            {
                Rectangle iw = windowSettings.getInputWindow();
                inputWindow.x = this.convertValToMappedRes((iw.x + realLeftMargin), "h");
                inputWindow.y = this.convertValToMappedRes((iw.y + realTopMargin), "v");
                inputWindow.width = this.convertValToMappedRes(iw.width, "h");
                inputWindow.height = this.convertValToMappedRes(iw.height, "v");
            }
        }
    }

    /**
     * @return the item
     */
    public LayoutItem getLayoutItem()
    {
        return item;
    }

    /**
     * @param item
     *            the item to set
     */
    public void setLayoutItem(LayoutItem item)
    {
        this.item = item;
    }
}
