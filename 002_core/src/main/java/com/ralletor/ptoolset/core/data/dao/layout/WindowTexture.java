/*
 * Holds the background look of one window: a color with a fill flag, an optional image file with
 * scale and repeat flags, and a mode that picks between color and image. createStateFromXML reads
 * the mode attribute and the first color and img descendants into the fields, and createStateToXML
 * writes them back in the same shape under the element the superclass creates. The id given at
 * construction picks the starting color from a fixed palette.
 */
package com.ralletor.ptoolset.core.data.dao.layout;

import com.ralletor.toolset.core.data.AttributeParsingDataObject;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class representating the texture for a given window
 *
 */
public class WindowTexture extends AttributeParsingDataObject implements Cloneable 
{
   private static final long serialVersionUID = 7542769769539314872L;

public static final String TAGNAME = "windowtexture";
   private static final String TAGIMAGE = "img";
   private static final String TAGCOLOR = "color";
   private static final String TEXTURE_MODE = "mode";
   private static final String IMAGE_SCALE = "scale";
   private static final String IMAGE_REPEAT = "repeat";
   private static final String IMAGE_FILE = "file";
   private static final String COLOR_VALUE = "value";
   private static final String COLOR_FILL = "fill";   
      
   /**
    * Index into WINDOW_COLORS for the default color; stays 0 when the no-argument constructor is
    * used.
    */
   private int id = 0;
   /**
    * Red is only the default for the no-argument constructor; the id constructor replaces it
    * through setDefaultColor.
    */
   private Color color = new Color(0xFF, 0x00, 0x00);
   private boolean colorFill = true;   
   private String imageFile = "";
   private boolean scaleImg = true;
   private boolean repeatImg = true;
   /**
    * Index into MODES, so 0 matches TEXTURE_COLOR and 1 matches TEXTURE_IMAGE.
    */
   private int textureMode = 0;

   
   /**
    * The order must match TEXTURE_COLOR and TEXTURE_IMAGE, because the matching index is stored as
    * textureMode and read back by index when writing XML.
    */
   private static final String[] MODES = { "color", "img" };
   public static final int TEXTURE_COLOR = 0;
   public static final int TEXTURE_IMAGE = 1;
   
   /**
    * Palette of 0xRRGGBB values that ids cycle through.
    */
   private static final int[] WINDOW_COLORS = 
   {
      0xC39263,
      0x8794C6,
      0x90A08F,
      0x8B6060,
      0x98AB59, 
      0x565A75,
      0xB4B4B4,
      0xBA141A
   };
      
   
   /**
    * Leaves id at 0 and the color at the red default, since setDefaultColor is not called here.
    */
   public WindowTexture()
   {
      super(TAGNAME, (byte) 1);
   }


   public WindowTexture(int id)
   {
      super(TAGNAME, (byte) 1);
      this.id = id;
      
      setDefaultColor();
   }

   
   public void setDefaultColor()
   {
      // The id wraps around the palette, e.g. id 10 with 8 entries gives index 2, which is
      // 0x90A08F.
      color = new Color(WINDOW_COLORS[ id % WINDOW_COLORS.length ]);      
   }

   
   public void createStateFromXML(Element el)
   {
      NodeList list = null;
      // A mode that matches no entry in MODES leaves textureMode as it was.
      String mode = el.getAttribute(TEXTURE_MODE);
      if (mode != null) 
      {
         for (int i = 0; i < MODES.length; ++i) 
         {
            if (mode.equals(MODES[i])) 
            {
               textureMode = i;
               break;
            }
         }
      }
      
      // getElementsByTagName searches all descendants, and only the first match is used for the
      // color and for the image.
      list = el.getElementsByTagName(TAGCOLOR);
      if (list != null && list.getLength() > 0)
      {
         parseColor((Element)list.item(0));
      }
        
      list = el.getElementsByTagName(TAGIMAGE);
      if (list != null && list.getLength() > 0)
      {
         parseImage((Element)list.item(0));
      }
   }
   
   
   public Element createStateToXML(Document doc)
   {
      Element baseEl = super.createStateToXML(doc);
      
      // The modulo keeps a larger value set through setTextureMode inside the array, e.g. 3 % 2 =
      // 1 writes "img".
      String mode = MODES[textureMode % MODES.length];
      baseEl.setAttribute(TEXTURE_MODE, mode);
      
      if(color != null)
      {
         // Written as "r,g,b", e.g. "195,146,99", which is the format parseColor splits.
         String colorVal = color.getRed() + "," +color.getGreen() + "," +color.getBlue();
         Element colorEl = doc.createElement(TAGCOLOR);
         colorEl.setAttribute(COLOR_VALUE, colorVal);
         colorEl.setAttribute(COLOR_FILL, Boolean.valueOf(colorFill).toString());
         baseEl.appendChild(colorEl);
      }
      
      // The img element is written only for a non-empty file name, so a texture without an image
      // writes no img child and a reload keeps imageFile at "".
      if (imageFile != null && imageFile.length() != 0) 
      {
         Element imageEl = doc.createElement(TAGIMAGE);
         imageEl.setAttribute(IMAGE_FILE, imageFile);
         imageEl.setAttribute(IMAGE_SCALE, Boolean.valueOf(scaleImg).toString());
         imageEl.setAttribute(IMAGE_REPEAT, Boolean.valueOf(repeatImg).toString());
         baseEl.appendChild(imageEl);
      }   
      
      return baseEl;
   }


   public void parseColor(Element el)  
   {
      String v = el.getAttribute(COLOR_VALUE);
      if (v != null) 
      {
         // Splits on the first and last comma: for "195,146,99" ind1 is 3 and ind2 is 7, giving
         // "195", "146" and "99".
         int ind1 = v.indexOf(",");
         int ind2 = v.lastIndexOf(",");
         try
         {
            int red = Integer.parseInt(v.substring(0, ind1));
            int green = Integer.parseInt(v.substring(ind1 + 1, ind2));
            int blue = Integer.parseInt(v.substring(ind2 + 1));
            color = new Color(red, green, blue);
         }
         catch(IndexOutOfBoundsException ex)
         {
            getLogger().error("Failed to get colorvalue for texture! " + ex.toString()); 
         }  
      }  
      
      
      // Read even when the color value failed to parse; any value other than "true", in any letter
      // case, clears the flag.
      v = el.getAttribute(COLOR_FILL);
      if (v != null)
      {
         colorFill = v.equalsIgnoreCase("true");
      }
   }
   
   
   public void parseImage(Element el) 
   {
      String v = null;
      v = el.getAttribute(IMAGE_FILE);
      if (v != null)
         imageFile = v;
      else
         getLogger().error("No image file present!");
      // Scale and repeat follow the same rule as fill: only "true", in any letter case, sets them.
      v = el.getAttribute(IMAGE_SCALE);
      if (v != null)
         scaleImg = v.equalsIgnoreCase("true");
      v = el.getAttribute(IMAGE_REPEAT);
      if (v != null)
         repeatImg = v.equalsIgnoreCase("true");

   }


   /**
    * Returns the id
    *
    * @return
    */
   public int getID()
   {
      return id;
   }


   public Color getColor()
   {
      return color;
   }
   
   
   public void setColor(Color color)
   {
      this.color = color;
   }
   

   public void setImageFile(String imgFile) 
   {
      this.imageFile = imgFile;
   }
  
   
   public String getImageFile() 
   {
      return imageFile;
   }
   
   
   /**
    * Returns the image mode
    * @return
    */
   public int getTextureMode() 
   {
      return this.textureMode;
   }
   
   
   public void setTextureMode(int mode) 
   {
      this.textureMode = mode;
   }

   
   public boolean getScaleImageOption() 
   {
      return this.scaleImg;
   }
   
   
   public void setScaleImageOption(boolean scale) 
   {
      this.scaleImg = scale;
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
   
   
   public void setColorFillOption(boolean nofill)
   {
      colorFill = nofill;
   }

   
   /**
    * Any exception from the superclass clone gives null instead of being thrown.
    */
   public Object clone()
   {
      try
      {
         return super.clone();
      }
      catch(Exception e)
      {
         return null;
      }
   }   
}
