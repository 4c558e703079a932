/*
 * Modal editor for a WindowTexture that puts a color-fill tab and a picture tab side by side and
 * writes the user's choices back into the same object. The constructor builds both panels from the
 * texture, selects the tab that matches the stored texture mode, then packs, centres and shows the
 * dialog. The base dialog reports button presses to onButtonPressed: OK runs ok, which derives the
 * mode from the selected tab, falls back to color fill when no usable image file exists, and
 * copies every panel value into the texture; cancel leaves the texture unchanged. Callers check
 * getResult to see which path was taken.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing.texture;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.layout.WindowTexture;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class WindowTextureDialog extends CustomizableButtonDialog {
  private static final long serialVersionUID = 591160714667592281L;

  /**
   * Translation datasource specific to this module
   */
  private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
  
  // =====[ Attributes ]========================================

  private WindowTexture winTexture = null;

  // Modes
  public static final int SHOW_COLOR = 0;

  /**
   * Any stored mode other than SHOW_COLOR opens the picture tab in refreshUI.
   */
  public static final int SHOW_IMAGE = 1;

  // =====[ Member Data ]======================================
  private JTabbedPane tabbedPane = new JTabbedPane();

  /**
   * Tab titles are translated once per class load, and ok maps the selected tab back to a mode by
   * comparing its title with COLORFILL_TAB.
   */
  private static final String COLORFILL_TAB = translationCore.translate("color fill tab tl");

  private static final String PICTURE_TAB = translationCore.translate("picture tab tl");

  private ColorTexturePanel colorTexturePanel = null;

  private PictureTexturePanel pictureTexturePanel = null;

  // dialog result
  private boolean resultOk = false;

  // ========[ Constructors ]=================================================================

  public WindowTextureDialog(WindowTexture winTexture) {
    // The final argument asks the base dialog to be modal, which the setVisible call at the end of
    // the constructor relies on.
    super(Framework.getParentFrame(), translationCore.translate("edit window texture dlg tl"), true);

    this.winTexture = winTexture;

    // Init UI
    initUI();

    // update ui
    refreshUI();
    
    pack();
    Framework.getMainWindow().center(this);
    // Showing the dialog is the last step, so the texture and getResult already hold the outcome
    // when the constructor returns.
    this.setVisible(true); // modal

  }

  // ▓▓▓▓▓▓▓▓▓▓[ UI Layout ]▓▓▓▓▓▓▓▓▓▓

  private void initUI() {
    Box baseBox = new Box(BoxLayout.Y_AXIS);
    getContentPane().add(baseBox);
    // This dialog is passed as the picture panel's parent so that choosing a new file can repack
    // it.
    pictureTexturePanel = new PictureTexturePanel(winTexture, this);
    colorTexturePanel = new ColorTexturePanel(winTexture);

    // Color fill is tab index 0 and picture is index 1; ok identifies the tab by its title, not by
    // this index.
    tabbedPane.add(COLORFILL_TAB, colorTexturePanel);
    tabbedPane.add(PICTURE_TAB, pictureTexturePanel);

    baseBox.add(tabbedPane);
    baseBox.add(Box.createVerticalStrut(10));
    baseBox.add(new JSeparator(SwingConstants.HORIZONTAL));
    baseBox.add(Box.createVerticalStrut(10));

    getContentPane().add(baseBox, BorderLayout.CENTER);

    // <init> dialog
    setButtons(9);
    // The IDs registered here as default and escape are the ones onButtonPressed maps to ok and
    // cancel.
    setDefaultButtonID(1);
    setEscapeButtonID(8);
  }

  // =======[ PRIVATE METHODS ]======================================================================

  private void refreshUI() {
    // switch to active tab
    if (winTexture.getTextureMode() == SHOW_COLOR) {
      tabbedPane.setSelectedComponent(colorTexturePanel);
    } else {
      tabbedPane.setSelectedComponent(pictureTexturePanel);
    }
  }

  public boolean getResult() {
    // False until ok runs; cancel or any unhandled button leaves it false.
    return resultOk;
  }

  private void ok() {
    resultOk = true;

    // get mode
    int index = tabbedPane.getSelectedIndex();
    String tabName = tabbedPane.getTitleAt(index);
    // Any selected tab other than the color tab yields SHOW_IMAGE, independent of the fill
    // checkbox.
    int mode = (tabName.equals(COLORFILL_TAB)) ? SHOW_COLOR : SHOW_IMAGE;

    boolean bColorFill = colorTexturePanel.getColorFillOption();
    String imgURL = pictureTexturePanel.getImageFileName();

    // The image path is only checked when color fill is off; with fill on, even a missing file is
    // stored unchecked.
    if (!bColorFill) {
      // pictures tab
      boolean imgModeValid = true;

      // An empty path or one that does not exist on disk invalidates image mode: fill off plus a
      // missing file is saved with colorFillOption true.
      if ((imgURL == null) || (imgURL.length() == 0)) {
        imgModeValid = false; // no file
      } else {
        File file = new File(imgURL);
        imgModeValid = file.exists(); // bad file
      }

      if (!imgModeValid) {
        bColorFill = true;
      }
    }

    // set outbound data
    winTexture.setTextureMode(mode);
    // Stores the panel's color even when it is null, which happens when no color was stored or
    // chosen.
    winTexture.setColor(colorTexturePanel.getFilledColor());
    winTexture.setColorFillOption(bColorFill); // might of changed
    // The path is stored as entered, including an empty or nonexistent one that triggered the
    // color-fill fallback above.
    winTexture.setImageFile(imgURL);
    winTexture.setRepeatImageOption(pictureTexturePanel.getRepeatImageOption());
    winTexture.setScaleImageOption(pictureTexturePanel.getScaleImageOption());

    closeDlg();
  }

  // ==================================================
  private void cancel() {
    // The texture is not modified on this path, so it keeps its pre-dialog values.
    resultOk = false;
    closeDlg();
  }

  // ==================================================

  // ========================================
  // Dialog Implementation
  // ========================================
  protected void onKeyPressed(int key) {
    // no mnemonics . . .
  }

  protected void onButtonPressed(int button) {
    switch (button) {
      // Only IDs 1 and 8 close the dialog; every other button press is ignored.
      case 1:
        ok();
        break;

      case 8:
        cancel();
        break;

      default:
        break;
    }
  }

}
