/*
 * Loads an image file into memory for a given component, accepting only jpg, jpeg, gif and png
 * names, and keeps the last loaded image for getImage.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing.texture;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Loads a picture from file.
 */
public class PictureBox {

  // Attributes
  // =======[ PRIVATE MEMBERS ]======================================================================

  private JComponent comp = null;

  /**
   * Cleared at the start of every load, so after a failed load getImage returns null.
   */
  private Image imageObj = null;

  // =======[ CONSTRUCTORS ]=========================================================================

  public PictureBox(JComponent comp) {
    this.comp = comp;
  }

  public Image getImage() {
    return imageObj;
  }

  public Image loadImage(String fileName) throws Exception {
    imageObj = null;

    // The component is only checked for null and is not otherwise used.
    if (comp == null) {
      throw new Exception("comp is not valid");
    }
    if (fileName == null) {
      throw new Exception("Filename of picture is invalid!");
    }
    Image image = null;

    // try to obtain filetype based on file extension
    int ind = fileName.lastIndexOf(".");

    // filetype OK?
    if (ind > -1) {
      // The extension is everything after the last dot, compared case-insensitively: "photo.PNG"
      // passes, while "a.tar.gz" yields "gz" and throws.
      String ext = fileName.substring(ind + 1);
      if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")) {
        image = new ImageIcon(fileName).getImage();

        if (image == null) {
          throw new Exception("Could not open image file!");
        }
      }

      else {
        throw new Exception("File type (" + ext + ") not supported");
      }
    }

    // success
    imageObj = image;
    // A name with no dot skips both checks and returns null without throwing, which leaves
    // getImage null.
    return image;
  }

}
