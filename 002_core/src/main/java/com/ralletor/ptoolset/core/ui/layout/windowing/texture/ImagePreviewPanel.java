package com.ralletor.ptoolset.core.ui.layout.windowing.texture;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Paints a BufferedImage inside a view area of viewDimension, with viewBorderMargin on each side,
 * centered in the component. Nothing is painted behind it.
 */
public class ImagePreviewPanel extends JComponent {
  private static final long serialVersionUID = 1189435979372400562L;

  private static final int DEFAULT_BORDER_MARGIN = 4;

  private boolean scaleImg = false;

  private boolean tilingEnabled = false;

  protected boolean keepAspectRatio = false;

  protected BufferedImage image; // image displayed

  protected Dimension viewDimension; // size of preview

  protected int viewBorderMargin = DEFAULT_BORDER_MARGIN; // render border surrounding preview

  /**
   * Added once to each axis of the minimum size, e.g. a 200x150 view gives 224x174.
   */
  protected int compMargin = 24; // remaining panel buffer (corner margin)

  // =======[ CONSTRUCTORS
  // ]=================================================================================
  public ImagePreviewPanel() {
    // default image display canvas
    setViewDimension(new Dimension(200, 150));
  }

  public ImagePreviewPanel(Dimension viewDim) {
    setViewDimension(viewDim);
  }

  public void refreshUI() {
    repaint();
  }

  public void resetImage() {
    setImage(null, false);
  }

  public void setBorderMargin(int borderMargin) {
    viewBorderMargin = borderMargin;
  }

  public int getBorderMargin() {
    return viewBorderMargin;
  }

  public boolean isScalingEnabled() {
    return scaleImg;
  }

  public void setScalingEnabled(boolean enabled) {
    scaleImg = enabled;
    repaint();
  }

  public boolean isTilingEnabled() {
    return tilingEnabled;
  }

  public void setTilingEnabled(boolean enabled) {
    tilingEnabled = enabled;
    repaint();
  }

  public boolean isKeepAspectEnabled() {
    return keepAspectRatio;
  }

  // scaling should be enabled to keep aspect
  public void setKeepAspectEnabled(boolean enabled) {
    keepAspectRatio = enabled;
    repaint();
  }

  /**
   * Also overwrites the scaling flag, so resetImage turns scaling off too.
   */
  public void setImage(BufferedImage img, boolean scale) {
    image = img;
    scaleImg = scale;
    repaint();
  }

  public void loadImage(String filename) throws Exception {
    loadImage(new File(filename));
  }

  /**
   * ImageIO.read returns null when no reader fits the file; the image is then cleared and nothing
   * is drawn. The current scaling flag is kept.
   */
  public void loadImage(File file) throws IOException {
    BufferedImage img = ImageIO.read(file);
    setImage(img, scaleImg);
  }

  /**
   * d must not be null. The preferred size follows the minimum set here, and invalidate lets the
   * layout pick up the new size.
   */
  public void setViewDimension(Dimension d) {
    viewDimension = d;

    // resize min dimension to at-least the given size, plus margin for preview canvas
    Dimension minDimension = new Dimension(d);
    minDimension.width += compMargin;
    minDimension.height += compMargin;
    setMinimumSize(minDimension);
    repaint();
    invalidate();
  }

  public Dimension getImageSize() {
    if (image != null)
      return new Dimension(image.getWidth(), image.getHeight());
    return null;
  }

  @Override
  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  @Override
  public void paint(Graphics g) {
    super.paint(g);

    // backdrop is clear (no fill)
    Graphics2D g2 = (Graphics2D) g;

    // ideal size and starting position the image view canvas
    int vw = viewDimension.width + 2 * viewBorderMargin;
    // The canvas is the view plus the margin on both sides, e.g. 200x150 with margin 4 gives
    // 208x158.
    int vh = viewDimension.height + 2 * viewBorderMargin;
    // Clamped at 0 so a component smaller than the canvas draws from its top-left instead of at a
    // negative offset.
    int vx = (getWidth() / 2) - (vw / 2);
    if (vx < 0) {
      vx = 0;
    }

    int vy = (getHeight() / 2) - (vh / 2);
    if (vy < 0) {
      vy = 0;
    }

    if (image != null) {
      int imgW = image.getWidth(this);
      int imgH = image.getHeight(this);

      // image view . . .
      int vwStartX = vx + viewBorderMargin;
      int vwStartY = vy + viewBorderMargin;

      // rectangle defines actual view (location and span size)
      Rectangle viewBounds = new Rectangle(vwStartX, vwStartY, viewDimension.width, viewDimension.height);

      // rectangle defines actual image (location within image and span size)
      Rectangle imageBounds = new Rectangle(imgW, imgH);

      // if image is smaller than just draw it in center of canvas
      if ((imgW > viewBounds.width) || (imgH > viewBounds.height)) {

        // Reached when either side of the image exceeds the view.
        if (isScalingEnabled()) // scale option on
        {
          float aspect = ((float) imgW / imgH);
          if (isKeepAspectEnabled()) // resize to fit within view bounds
          {
            // An image relatively wider than the view fills the width and is centered vertically.
            // E.g. 400x100 into 200x150: aspect 4.0 is at least 1.33, so it is drawn 200x50 and
            // shifted down by 50.
            if (aspect >= ((float) viewBounds.width / viewBounds.height)) {
              imageBounds.width = viewBounds.width;
              imageBounds.height = (int) (viewBounds.width / aspect);
              int diff = viewBounds.height - imageBounds.height;
              viewBounds.y += (diff / 2);
            } else {
              imageBounds.height = viewBounds.height;
              imageBounds.width = (int) (viewBounds.height * aspect);
              int diff = viewBounds.width - imageBounds.width;
              viewBounds.x += (diff / 2);
            }
          } else // fit to view bounds
          {
            // Without aspect keeping, the image is stretched to the view on both axes.
            imageBounds.width = viewBounds.width;
            imageBounds.height = viewBounds.height;
          }
          // scale image using display rect (set above)
          g2.drawImage(image, viewBounds.x, viewBounds.y, imageBounds.width, imageBounds.height, null);
        } else { // truncate to fit sub-image into view . .
          // Unscaled, only the top-left, view-sized part of the image is drawn, one source pixel
          // per destination pixel.
          imageBounds.width = viewBounds.width;
          imageBounds.height = viewBounds.height;
          // easier draw: keep (dx1, dy1) source coordinate (startPt) same as (sx1, sy1)
          // dest coordinates from view rect (start pt and size) while only "clipping" with the
          // source rect size
          g2.drawImage(image, viewBounds.x, viewBounds.y, (viewBounds.x + viewBounds.width), (viewBounds.y + viewBounds.height), imageBounds.x, imageBounds.y,
              (imageBounds.x + imageBounds.width), (imageBounds.y + imageBounds.height), null);
        }
      } else { // image smaller than display box
        // An image that fits on both sides is drawn at natural size and centered, e.g. 100x50 in
        // 200x150 is offset by 50,50.
        int mid = (int) (viewBounds.width / 2) - (int) (imgW / 2);
        if (mid > 0) {
          viewBounds.x += mid;
        }
        mid = (int) (viewBounds.height / 2) - (int) (imgH / 2);
        if (mid > 0) {
          viewBounds.y += mid;
        }

        g2.drawImage(image, viewBounds.x, viewBounds.y, imgW, imgH, null);
      } // else image smaller than display box
    } // if image avail
  }
}
