/*
 * Panel that shows a projector input's active aspect ratio name in a read-only field, with X and Y
 * spinners for a custom ratio. refreshFromHardware asks ApplyFactory to fetch the name, X and Y
 * into the input data object. refreshUI then copies them into the widgets, with refreshingUI set
 * so that the spinner updates are not sent back to the hardware. When the active ratio contains
 * "custom", a user edit to either spinner is applied at once through applyAspectRatio and marks
 * the panel as changed. The change button's real handling comes from listeners that the owner adds
 * with addChangeActionListener.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class InputAspectRatioPanel extends JPanel implements RefreshablePanel, ActionListener {

  private static final long serialVersionUID = 3027417815284860980L;

  private static final Logger logger = Logger.getInstanceFor(InputAspectRatioPanel.class);

  private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  /**
   * The extended DataObject encapsulating projector
   * and its functionality.
   */
  private ProjectorInputDataObject inputDao = null;

/** Text field showing the active aspect ratio */
  private JTextField txtActive;

  /** Button to change aspect ratio  */
  private JButton btChange;

  /**
   * Shown only in custom mode; refreshUI hides them otherwise and shows customMessage in their
   * place.
   */
  private JLabel labelX, labelY, customMessage;

  private JSpinner widthInput;
  private JSpinner heightInput;

  /**
   * Flag used when we are refreshing the UI
   * in order not to trigger applications when
   * we set the spinners
   */
  private boolean refreshingUI = false;
  
  /** Flag for the parent dialog to know if changes have been made */
  private boolean changed;

  

  public InputAspectRatioPanel(ProjectorInputDataObject dao) {
    this.inputDao = dao;
    initUI();
  }





  /**
   * Each ++row moves to the next grid row, so with row starting at 0 the active-ratio line is at
   * gridy 1 and the editing panel at gridy 2.
   */
  protected void initUI() {

    // Creates widgets for Active Input Aspect Ratio
    txtActive = new JTextField("");
    txtActive.setHorizontalAlignment(JTextField.CENTER);
    txtActive.setEditable(false);
    txtActive.setMinimumSize(new Dimension(60, 25));
    txtActive.setPreferredSize(new Dimension(60, 25));
    btChange = new JButton(translationCore.translate("button change"));
    btChange.setPreferredSize(new Dimension(80, 25));
    btChange.addActionListener(this);

    // Create active aspect ratio panel
    this.setLayout(new GridBagLayout());

    int row = 0;

    JLabel label = new JLabel(translationCore.translate("active aspect ratio: "));
    // Label, text field and button take columns 0, 1 and 2; the panel added below spans all three
    // columns and, with weights of 1.0, takes all the extra space.
    this.add(label, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(15, 10,  0,  0), 0, 0));
    this.add(txtActive,    new GridBagConstraints(1, row  , 1, 1, 0, 0, GridBagConstraints.CENTER,  GridBagConstraints.NONE, new Insets(15, 5,  0,  0), 0, 0));
    this.add(btChange,     new GridBagConstraints(2, row  , 1, 1, 0, 0, GridBagConstraints.CENTER,  GridBagConstraints.NONE, new Insets(15, 5,  0, 10), 0, 0));

    JPanel panel = createAspectRatioPanel();
    this.add(
            panel,
            new GridBagConstraints(
                    0, ++row,
                    3, 1,
                    1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0,  0,  0),
                    0,0
            )
    );

  }



  /**
   * Rows come out as gridy 1 for X, 2 for Y and 3 for the message, which spans both columns; the
   * spinners are created here through their lazy getters.
   */
  private JPanel createAspectRatioPanel() {

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.setBorder(new TitledBorder(translationCore.translate("aspect ratio title border")));

    labelX = new JLabel("X");
    labelY = new JLabel("Y");
    customMessage = new JLabel("Only possible in CUSTOM mode");

    int row = 0;

    panel.add(labelX, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,  0,  0,  0), 0, 0));
    panel.add(getWidthInput(), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    panel.add(labelY, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0,  0,  0), 0, 0));
    panel.add(getHeightInput(), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

    panel.add(customMessage, new GridBagConstraints(0, ++row, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0,  20,  0),0,0));

    return panel;

  }




  private JSpinner getWidthInput() {

    if (widthInput == null) {

      // The int arguments make the model hold Integer values (start 1, range 1 to 5000, step 1),
      // which is what the Integer casts in onAspectAdjusted rely on.
      SpinnerNumberModel spinWidthModel = new SpinnerNumberModel(1, 1, 5000, 1);
      widthInput = new JSpinner(spinWidthModel);
      widthInput.setPreferredSize(new Dimension(60, 25));
      // Every value change fires this listener, including setValue calls from refreshUI, which is
      // why onAspectAdjusted checks refreshingUI first.
      widthInput.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          onAspectAdjusted();
        }
      });

    }

    return widthInput;

  }




  private JSpinner getHeightInput() {

    if (heightInput == null) {

      SpinnerNumberModel spinHeightModel = new SpinnerNumberModel(1, 1, 5000, 1);
      heightInput = new JSpinner(spinHeightModel);
      heightInput.setPreferredSize(new Dimension(60, 25));
      heightInput.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          onAspectAdjusted();
        }
      });

    }

    return heightInput;

  }




  /**
   * The flag is raised before the spinners are set, so the change events those calls fire return
   * early in onAspectAdjusted instead of writing the values back to the hardware.
   */
  public void refreshUI() {

    refreshingUI = true;

    // wypisz aktualny aspekt w czesci z jego opisem
    setAspect(inputDao.getAspectRatio());

    // wypisz czesc edytowalna
    getWidthInput().setValue(inputDao.getAspectRatioX());
    getHeightInput().setValue(inputDao.getAspectRatioY());

    // An exact, case-insensitive match on "custom" decides whether the spinners or the explanatory
    // message are visible.
    if (inputDao.getAspectRatio().equalsIgnoreCase("custom")) {
      customMessage.setVisible(false);
      labelX.setVisible(true);
      labelY.setVisible(true);
      widthInput.setVisible(true);
      heightInput.setVisible(true);
    }
    else {
      customMessage.setVisible(true);
      labelX.setVisible(false);
      labelY.setVisible(false);
      widthInput.setVisible(false);
      heightInput.setVisible(false);
    }

    // Cleared only after all programmatic updates, so edits made by the user afterwards reach
    // onAspectAdjusted.
    refreshingUI = false;

  }




  /**
   * Makes blocking hardware queries, which the dialog runs on a worker thread. The three retrieves
   * run in order, so an exception in one skips the rest. Exceptions are logged, not rethrown, so
   * the caller cannot tell that the read failed.
   */
  public void refreshFromHardware() {

    try {
      // odpytuje aktualnie ustawiony aspekt oraz jego wartosci x i y
      ApplyFactory.getInstance().retrieve(inputDao, "input.aspectratio.name");
      ApplyFactory.getInstance().retrieve(inputDao, "input.aspectratio.x");
      ApplyFactory.getInstance().retrieve(inputDao, "input.aspectratio.y");
    } catch (Exception e) {
      logger.error("Failed to retrieve aspect ratio", e);
    }

  }




  @Override
  public void actionPerformed(ActionEvent event) {

    // The panel does nothing of its own for the change button; the work is done by listeners added
    // through addChangeActionListener.
    if (event.getSource() == btChange) {
    }

  }

  
  
  
  /**
   * Registers action listeners for the change button.
   * @param l action listener to be called when the change button is pressed
   */
  public void addChangeActionListener(ActionListener l) {
    // btChange is created in the constructor, so listeners can be added any time after
    // construction, and they run alongside this panel's own listener.
    btChange.addActionListener(l);
  }

  
  
  
  /**
   * A null aspect disables both spinners. Otherwise a case-insensitive substring test enables
   * them; for example, "Custom" or "CUSTOM 16:9" both enable editing.
   */
  public void setAspect(String aspect) {

    if (aspect != null && aspect.toLowerCase().contains("custom")) {
      getWidthInput().setEnabled(true);
      getHeightInput().setEnabled(true);
    } else {
      getWidthInput().setEnabled(false);
      getHeightInput().setEnabled(false);
    }

    txtActive.setText(aspect);

  }




  /**
   * Applies only in custom mode and only when the spinners differ from the stored ratio. For
   * example, with a stored 16:9, raising X to 21 calls applyAspectRatio(21, 9) and sets changed.
   * If the apply fails, the error is logged, changed keeps its value, and the spinner keeps the
   * new number.
   */
  private void onAspectAdjusted() {

    if (refreshingUI)
      return;

    String aspect = inputDao.getAspectRatio();

    // only a custom aspect ratio can be set from the spinners
    if (aspect != null && aspect.toLowerCase().contains("custom")) {

      int x = (Integer) getWidthInput().getValue();
      int y = (Integer) getHeightInput().getValue();

      // Skips the hardware call when both spinners already equal the stored X and Y, as happens
      // when an edit is undone back to the same value.
      if (x != inputDao.getAspectRatioX() || y != inputDao.getAspectRatioY()) {
        try {
          logger.debug("Setting custom aspect ratio to " + x + ":" + y + " ...");
          inputDao.applyAspectRatio(x, y);
          logger.debug("Setting custom aspect ratio to " + x + ":" + y + " ... OK");
          changed = true; 
        } catch (ApplyException e) {
          logger.error("Setting custom aspect ratio to " + x + ":" + y + " ... FAILED. Error: " + e.getMainMessage());
        }
      }

      return;

    }

  }
  
  
  /** @return true if changes have been made to the aspect ratio of the input through this panel
   * 
   */
  public boolean hasChanged() {
    // Returns true once any apply has succeeded, even if the ratio was later set back to its
    // earlier value.
    return changed;
  }

}
