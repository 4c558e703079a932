/*
 * Modal dialog that wraps an InputAspectRatioPanel for one projector input. Calling
 * setVisible(true) centres the dialog and shows an indeterminate progress dialog. It then reads
 * the aspect ratio from hardware on a new thread and, back on the Swing event thread, closes the
 * progress dialog, refreshes the panel and finally shows itself through showDialog. Subclasses
 * supply onChangeButtonPressed, which runs when the panel's change button is pressed. hasChanged
 * reports whether the panel applied a custom ratio.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.GPProgressDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.util.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public abstract class InputAspectRatioDialog extends CustomizableButtonDialog {

  private static final long serialVersionUID = -1023667616589498276L;

  private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  /** Pannel zawierajacy wybor parametrow aspect ratio */
  protected InputAspectRatioPanel aspectRatioPanel;

  /** Dialog ProgressDialog */
  protected GPProgressDialog progressDialog;

  /** Referencja do inputa dla ktorego zmieniamy aspect ratio */
  protected ProjectorInputDataObject inputDao;



  /**
   * inputDao is assigned before initUI because createAspectRatioPanel passes it to the new panel;
   * with the order reversed, the panel would get null.
   */
  public InputAspectRatioDialog(ProjectorInputDataObject dao) {
    super(Framework.getParentFrame(),
            translationCore.translate("select an aspect ratio"),
            true);
    inputDao = dao;
    initUI();
    pack();
  }



  public InputAspectRatioDialog(Dialog parent, ProjectorInputDataObject dao) {
    super(parent,
            translationCore.translate("select an aspect ratio"),
            true);
    inputDao = dao;
    initUI();
    pack();
  }



  protected void initUI() {

    this.aspectRatioPanel = createAspectRatioPanel();
    // Forwards the panel's change button to the abstract onChangeButtonPressed, in addition to any
    // listener the panel has itself.
    aspectRatioPanel.addChangeActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onChangeButtonPressed();
      }
    });

    // The same button code 16 is checked in onButtonPressed, where it closes the dialog.
    setButtons(16);
    
    Container pane = getContentPane();
    pane.add(aspectRatioPanel, BorderLayout.CENTER);
    
  }


  /**
   * This overridable factory is called from initUI during the superclass constructor, so an
   * override runs before any field of the subclass has been initialized.
   */
  protected InputAspectRatioPanel createAspectRatioPanel() {
    return new InputAspectRatioPanel(inputDao);
  }

  /**
   * Shows the dialog directly, without reading the parameters
   * from the hardware first
   */
  public void showDialog() {
    // Calls super.setVisible directly so it does not re-enter the overridden setVisible and start
    // another hardware read.
    super.setVisible(true);
  }

  /**
   * Status for detecting change
   * @return true if a change to the aspect ratio has been made in the panel
   */
  public boolean hasChanged() {
    return aspectRatioPanel.hasChanged();
  }

  /**
   * Only button code 16 is handled; any other code is ignored.
   */
  protected void onButtonPressed(int button) {
    if (button == 16) {
      closeDialog();

    }
  }

  protected void onKeyPressed(int key) {
  }

  protected abstract void onChangeButtonPressed();

  @Override
  public void setVisible(boolean visible) {

    // Centring happens both when the dialog is shown and when it is hidden.
    UIUtils.center(this);

    if (!visible) {
      super.setVisible(visible);
    }
    else {

      // The progress dialog takes this dialog's parent as its owner when the parent is a Frame or
      // a Dialog, and otherwise takes the framework's parent frame.
      if (getParent() instanceof Frame) {
        progressDialog = new GPProgressDialog(
                (Frame) getParent(),
                translationCore.translate("read input settings progress"),
                true, false
        );
      }
      else if (getParent() instanceof Dialog) {
        progressDialog = new GPProgressDialog(
                (Dialog) getParent(),
                translationCore.translate("read input settings progress"),
                true, false
        );
      }
      else {
        progressDialog = new GPProgressDialog(
                Framework.getParentFrame(),
                translationCore.translate("read input settings progress"),
                true, false
        );
      }

      progressDialog.setProgressIndeterminate(true);

      progressDialog.setVisible(true);


      // Reads the settings in the background, then shows the dialog on the EDT
      Thread t = new Thread() {
        public void run() {
          try {
            // The hardware read runs off the event thread; a failure is only logged, and the
            // finally block still refreshes the panel from whatever the data object holds and
            // shows the dialog.
            aspectRatioPanel.refreshFromHardware();
          } catch (Exception e) {
            getLogger().error("Failed to retieve input color data: " + e.getMessage(), e);
          } finally {
            // Closing the progress dialog, refreshing widgets and showing the dialog all touch
            // Swing components, so they are queued to the event thread instead of running on the
            // worker thread.
            Runnable runnable = new Runnable() {
              public void run() {
                progressDialog.progressFinished();
                aspectRatioPanel.refreshUI();
                showDialog();
              }
            };
            try {
              SwingUtilities.invokeLater(runnable);
            } catch (Exception e) {
              getLogger().error("Failed to invoke progress dialog thread", e);
            }
          }
        }
      };

      // The dialog itself becomes visible only from the queued runnable, not directly from this
      // call.
      t.start();

    }

  }


}
