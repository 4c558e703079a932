/*
 * Lets the user pick a picture file for a window texture, choose between scaling and repeating it,
 * and see a live preview. Browse runs openImageChooser, which writes the chosen path into a
 * read-only text field and hands it to showPreviewImage; that defers loading to the event thread,
 * where PreviewPanel loads it through a PictureBox and repaints. Remove clears the path the same
 * way. The radio buttons push their state into PreviewPanel through itemStateChanged. One
 * JFileChooser is shared by all instances, created asynchronously by the static initializer, and
 * openImageChooser waits for it. The owner reads the results through the three public getters, as
 * WindowTextureDialog.ok does.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing.texture;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.layout.WindowTexture;
import com.ralletor.util.ui.filechooser.GenericFileExtensionFilter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class PictureTexturePanel extends JPanel implements ItemListener, ActionListener {
  private static final long serialVersionUID = -1541492300611365914L;

  private static final Logger logger = Logger.getInstanceFor(PictureTexturePanel.class);
  
  /**
   * Translation datasource specific to this module
   */
  private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  // =====[ Attributes ]========================================

  private WindowTexture texture;

  /**
   * Repacked after a new file is chosen; null skips that step.
   */
  private JDialog parentDialog = null; // only if known

  private PreviewPanel previewPanel = new PreviewPanel();

  /**
   * Shared by every instance and created on the event thread by the static initializer, so it can
   * still be null when the first browse click arrives.
   */
  private static JFileChooser chooser = null;

  private JTextField imageFilePath = new JTextField();

  private JButton browseButton = new JButton(translationCore.translate("button select picture"));

  private JButton removeButton = new JButton(translationCore.translate("button remove picture"));

  private JRadioButton scaleImgCheck = new JRadioButton(translationCore.translate("button scale"));

  private JRadioButton repeatImgCheck = new JRadioButton(translationCore.translate("button repeat"));

  private static String[] extArray = { "bmp", "jpg", "jpeg", "gif", "png" };

  /**
   * Creates the shared file chooser on the event dispatch thread.
   */
  static {

    // Creation is queued rather than run inline, which is why openImageChooser must wait for
    // chooser to become non-null.
    SwingUtilities.invokeLater(new Runnable() {
      
      @Override
      public void run() {
        chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new GenericFileExtensionFilter(extArray, "Image files"));
      }
    });

  }

  // ========[ Constructors ]=================================================================

  public PictureTexturePanel(WindowTexture texture, JDialog parent)
  {
    // Both fields must be set before initUI, which reads the texture to restore the saved state.
    this.parentDialog = parent;
    this.texture = texture;

    initUI();
  }

  // ====================================[ Interface UI ]====================================

  private void initUI() {
    Box baseBox = new Box(BoxLayout.Y_AXIS);
    add(baseBox);

    // filename entry
    Box section = new Box(BoxLayout.X_AXIS);
    section = new Box(BoxLayout.Y_AXIS); // vertical
    section.setBorder(new TitledBorder(translationCore.translate("picture title border")));
    section.add(Box.createVerticalStrut(10));

    Box entry = new Box(BoxLayout.X_AXIS); // horizontal
    entry.add(Box.createHorizontalStrut(10));
    entry.add(imageFilePath);
    entry.add(Box.createHorizontalStrut(10));
    entry.add(Box.createHorizontalGlue());
    section.add(entry);
    section.add(Box.createVerticalStrut(10));

    entry = new Box(BoxLayout.X_AXIS);
    entry.add(Box.createHorizontalStrut(10));
    entry.add(browseButton);
    
    // One listener serves both buttons; actionPerformed tells them apart by event source.
    browseButton.addActionListener(this);
    entry.add(Box.createHorizontalStrut(40));

    entry.add(removeButton);
    
    removeButton.addActionListener(this);
    entry.add(Box.createHorizontalStrut(10));
    entry.add(Box.createHorizontalGlue());
    section.add(entry);

    baseBox.add(section);

    // options section
    section = new Box(BoxLayout.Y_AXIS); // vertical
    section.setBorder(new TitledBorder(translationCore.translate("options title border")));
    section.add(Box.createVerticalStrut(10));

    entry = new Box(BoxLayout.X_AXIS); // horizontal
    entry.add(Box.createHorizontalStrut(10));

    Box optionsBox = new Box(BoxLayout.Y_AXIS);
    ButtonGroup buttonGroup = new ButtonGroup();

    optionsBox.add(scaleImgCheck);
    // The group makes scale and repeat mutually exclusive; neither is selected when the texture is
    // null or both saved options are false.
    buttonGroup.add(scaleImgCheck);

    optionsBox.add(repeatImgCheck);
    buttonGroup.add(repeatImgCheck);

    entry.add(optionsBox);
    entry.add(Box.createHorizontalStrut(10));
    entry.add(Box.createHorizontalGlue());
    section.add(entry);
    baseBox.add(section);

    // preview section
    section = new Box(BoxLayout.X_AXIS); // horizontal
    section.setBorder(new TitledBorder(translationCore.translate("preview title border")));
    section.add(Box.createHorizontalStrut(10));
    section.add(previewPanel);
    section.add(Box.createHorizontalStrut(10));
    // The path cannot be typed; it changes only through the chooser or the remove button.
    imageFilePath.setEditable(false);
    baseBox.add(section);

    if (texture != null) {
      String imgFile = texture.getImageFile();
      if (imgFile != null) {
        imageFilePath.setText(imgFile);
        // The preview loads later on the event thread, so a bad saved path shows an error dialog
        // after the panel is built.
        showPreviewImage(imgFile);
      }

      // Repeat is restored first and scale second, so if both saved options are true the group
      // keeps scale selected and clears repeat.
      repeatImgCheck.setSelected(texture.getRepeatImageOption());
      scaleImgCheck.setSelected(texture.getScaleImageOption());
    }

    // Listeners are added after the saved options are restored, so that restoration fires no
    // itemStateChanged, and PreviewPanel keeps its own defaults (scale on, repeat off) until a
    // radio changes.
    scaleImgCheck.addItemListener(this);
    repeatImgCheck.addItemListener(this);
  }

  // ===============================[ Public Methods ]====================================

  public String getImageFileName() {
    // Returns whatever the field holds, an empty string after remove and never validated here;
    // WindowTextureDialog.ok checks it against the file system.
    return imageFilePath.getText();
  }

  public boolean getScaleImageOption() {
    return scaleImgCheck.isSelected();
  }

  public boolean getRepeatImageOption() {
    return repeatImgCheck.isSelected();
  }

  // =======[ PRIVATE METHODS ]======================================================================

  /**
   * Enables the image options only when an image file is set.
   */
  private void refreshUI() {
    String imgFile = imageFilePath.getText();
    boolean hasFile = (imgFile != null) && (imgFile.trim().length() > 0);
    scaleImgCheck.setEnabled(hasFile);
    repeatImgCheck.setEnabled(hasFile);
  }

  private void openImageChooser() {
    long begin = System.currentTimeMillis();
    // Polls every 500 ms for up to 10 seconds; an interrupt is swallowed and the loop keeps going
    // until the deadline.
    while (chooser == null && System.currentTimeMillis() < begin + 10000)
    {
      try {
        Thread.sleep(500);
      } catch (Exception ex) {
        // ignore and again loop till timeout
      }
    }

    if (chooser == null)
    {
      JOptionPane.showMessageDialog(this, "Could not get a file chooser dialog from system, in time.");
      return;
    }

    // Cancelling the chooser leaves the current path and preview untouched.
    if (chooser.showOpenDialog(Framework.getParentFrame()) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      if (file != null) {
        String path = file.getAbsolutePath();
        imageFilePath.setText(path);
        showPreviewImage(path);

        // redraw parent dialog (for resize when image dimensions exceeds current canvas)
        if (parentDialog != null) {
          // The dialog is sized again so the layout can take in the new path text.
          parentDialog.pack();
        }
      }
    }
  }

  private void showPreviewImage(final String path) {
    // The preview is always loaded on a later event-thread turn, even when this is already called
    // from the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          // try load and show
          previewPanel.loadImageTexture(path);
          previewPanel.showPreview();
          logger.debug("Preview panel set to: '" + path + "'");
        } catch (Exception ex) {
          // A load failure is logged and shown to the user but not rethrown, so the path field
          // keeps the rejected path.
          logger.error("Failed to preview image: "+ex.getMessage(), ex);
          MessageDialog.showErrorDialog("Failed to display image!", Framework.getActiveModalDialog(), ex);
        }
      }
    });
  }

  private void removeImage() {
    // reset image
    String path = "";
    imageFilePath.setText(path);
    // Loading a dotless path makes PictureBox store no image, so the preview paints empty.
    showPreviewImage(path);

  }

  // ========[ Nested Classes ]===============================================================

  public class PreviewPanel extends JPanel {
    // PictureBox Component
    private PictureBox picBox = new PictureBox(this);

    // Attributes
    // by default we scale the image to fit into the PreviewPanel
    private boolean scaleImg = true;

    /**
     * Scale and repeat here mirror the radio buttons only after itemStateChanged has run.
     */
    private boolean repeatImg = false;

    /**
     * Sets the preferred size to 200x150; paint uses the component's actual size, which can
     * differ.
     */
    public PreviewPanel() {
      setPreferredSize(new Dimension(200, 150));
    }

    public void showPreview() {
      repaint();
    }

    // getter & setter methods

    public boolean getScaleImageOption() {
      return scaleImg;
    }

    public void setScaleImageOption(boolean scale) {
      scaleImg = scale;
    }

    public boolean getRepeatImageOption() {
      return repeatImg;
    }

    public void setRepeatImageOption(boolean repeat) {
      repeatImg = repeat;
    }

    /**
     * Exceptions from PictureBox propagate to showPreviewImage, which reports them.
     */
    public void loadImageTexture(String fileName) throws Exception {
      picBox.loadImage(fileName);
    }

    @Override
    public void paint(Graphics g) {
      super.paint(g);

      // Nothing is painted beyond the background when no image is loaded.
      Image textureImage = picBox.getImage();
      if (textureImage != null) {
        int x = 0;
        int y = 0;
        int w = getWidth();
        int h = getHeight();
        int imgW = textureImage.getWidth(this);
        int imgH = textureImage.getHeight(this);

        // Scaling wins over repeating and stretches the image to the full panel size, ignoring its
        // aspect ratio.
        if (getScaleImageOption()) {
          g.drawImage(textureImage, x, y, w, h, this);
        } else if (getRepeatImageOption() && imgW > 0 && imgH > 0) {
          // Tiles from the top-left corner column by column: a 64x64 image on a 200x150 panel
          // draws at x 0, 64, 128, 192 and y 0, 64, 128, twelve tiles, with the last row and
          // column cut off at the edge.
          for (x = 0; x < w; x += imgW) {
            for (y = 0; y < h; y += imgH) {
              g.drawImage(textureImage, x, y, imgW, imgH, this);
            }
          }
        } else {// image size
          // With neither option selected, the image is drawn once at its own size in the top-left
          // corner.
          g.drawImage(textureImage, x, y, imgW, imgH, this);
        }
      } // texture
    } // paint
  }

  // ===========[ ActionListener Implementation ]=================================================

  public void actionPerformed(ActionEvent e) {
    // open file dialog
    if (e.getSource() == browseButton) {
      openImageChooser();
    } else if (e.getSource() == removeButton) {
      removeImage();
    }
  }

  // ===========[ ItemListener Implementation ]====================================================

  public void itemStateChanged(ItemEvent e) {
    // A change between the two radios fires for both the deselected and the selected button; each
    // event copies both states, so the preview ends up consistent either way.
    if ((e.getSource() == scaleImgCheck) || (e.getSource() == repeatImgCheck)) {
      previewPanel.setScaleImageOption(scaleImgCheck.isSelected());
      previewPanel.setRepeatImageOption(repeatImgCheck.isSelected());
      previewPanel.repaint();
    }
  }

}
