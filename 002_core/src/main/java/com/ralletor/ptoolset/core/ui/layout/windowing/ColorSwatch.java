/*
 * An Icon that paints a black square with an inset colour fill and crosses the fill out with two
 * black diagonals when inactive. The no-argument form gives an 11x11 inactive black swatch.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorSwatch implements Icon {

	private Color colorValue = new Color(0,0,0);
   private boolean active = false;
  
   int iconWidth = 11;
   int iconHeight = 11;

   public ColorSwatch() {}

   public ColorSwatch( Color color, boolean active) {
      colorValue = color;
      this.active 		= active;
   }

   public ColorSwatch( Color color, boolean active, int width, int height) {
	    colorValue = color;
	    this.active 		= active;
	    iconWidth 			= width;
	    iconHeight			= height;
	  }

   
   public int getIconWidth() {
      return iconWidth;
   }

   public int getIconHeight() {
      return iconHeight;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
   
      g.setColor(Color.black);
      int w = getIconWidth();
      int h = getIconHeight();
      g.fillRect(x, y, w, h);
      
      g.setColor(colorValue);
      // The fill is inset 2 pixels on every side, so an 11x11 icon at (x, y) gets a 7x7 fill at
      // (x+2, y+2), leaving a black frame.
      x = x +2;
      y = y +2;
      w = getIconWidth() -4;
      h = getIconHeight()-4;
      g.fillRect(x, y, w, h);

      int[] xp = new int[2];
      int[] yp = new int[2];
      
      // an inactive swatch is crossed out
      if(!active){
      	g.setColor(Color.black);
      	// The diagonals use the shifted origin and the inner size, so they run corner to corner
      	// across the fill and not across the frame.
      	xp[0] = x;
         yp[0] = y;
         xp[1] = xp[0] + w;
         yp[1] = yp[0] + h;
         g.drawPolyline(xp, yp, 2);
    
         xp[0] = x + w;
         yp[0] = y;
         xp[1] = x;
         yp[1] = yp[0] + h;
         g.drawPolyline(xp, yp, 2);
      }
   }
}
