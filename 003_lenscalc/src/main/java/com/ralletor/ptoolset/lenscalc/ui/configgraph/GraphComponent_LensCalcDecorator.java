/*
 * Draws a small icon over the currently selected graph component. Before painting, it suggests a
 * centered region as large as the image area, but only for components whose data object is an
 * AbstractProjectorDataObject; any other component gets null. The drawing itself happens only in
 * the after-paint step, which leaves the before-paint step empty.
 */
package com.ralletor.ptoolset.lenscalc.ui.configgraph;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configgraph.DecoratorRegionSuggestion;
import com.ralletor.toolset.core.configgraph.GraphComponentDecorator;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * A decorator for all graph components having an
 * AbstractProjectorDataObject as their dataobject. This Decorator is used
 * to draw a lenscalc icon on top of the selected graph component
 * of the type projector.
 */
public class GraphComponent_LensCalcDecorator implements GraphComponentDecorator
{

  /** {@inheritDoc} */
  public DecoratorRegionSuggestion getSuggestionBeforePaint(final AbstractGraphComponent gc, final Graphics2D g2, final Rectangle imageRegion)
  {
    if (gc.getDataObject() instanceof AbstractProjectorDataObject)
    {
      final DecoratorRegionSuggestion suggestion = new DecoratorRegionSuggestion();
      // The suggested size is exactly the image region's width and height.
      suggestion.setDimension(new Dimension(imageRegion.width, imageRegion.height));
      suggestion.setPosition(DecoratorRegionSuggestion.Position.CENTER);
      suggestion.setDecorator(GraphComponent_LensCalcDecorator.this);
      return suggestion;
    }
    else
    {
      return null;
    }
  }

  /** {@inheritDoc} */
  public void decorateBeforePaint(final AbstractGraphComponent gc, final Graphics2D g2, final Rectangle imageRegion, final int x_offset, final int y_offset)
  {
  }

  /** {@inheritDoc} */
  public void decorateAfterPaint(final AbstractGraphComponent gc, final Graphics2D g2, final Rectangle imageRegion, final int x_offset, final int y_offset, final Rectangle region)
  {
    // Reference comparison: only the very instance the desktop reports as selected gets the icon.
    if (gc == CoreDesktop.getInstance().getSelectedGraphComponent())
    {
      // Top-left corner of the icon sits 27 px right and 10 px below the image center, plus the
      // offsets; for example, center (100,50) with zero offsets draws at (127,60).
      final int x = (int) imageRegion.getCenterX() + x_offset + 27;
      final int y = (int) imageRegion.getCenterY() + y_offset + 10;
      // The icon is loaded at 30 by 30 pixels on every paint.
      final ImageIcon img = ImageLoader.getImageIcon("/images/lenscalc_icon.png", 30, 30);
      g2.drawImage(img.getImage(),x,y,null);
    }
  }

}
