/*
 * Shows a dialog for a projector's advanced settings: minimum frame delay, no-signal colour and
 * auto-shutdown, source-switch effect and time, image load mode, optional contrast enhancement,
 * input locking and a subclass-supplied device panel. User edits reach actionPerformed,
 * stateChanged or the combo's own listener, which call the matching apply method on the shared
 * projector object and only log failures. When the dialog is shown, a background thread calls
 * refreshFromHardware to request every setting through ApplyFactory, then refreshUI runs on the
 * event thread and copies the projector's getters into the widgets. The refreshingUI flag is
 * shared by both directions and stops programmatic widget updates from being applied back to the
 * projector.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.ProgressDialog;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p/>
 * Advanced Projector Control dialog
 */
public abstract class AbstractAdvancedControlDialog extends CustomizableButtonDialog implements ActionListener, RefreshablePanel, ChangeListener {
  private static final long   serialVersionUID     = 1075262254758057495L;
  /**
   * One translator shared by all instances, looked up by the module class; every visible string
   * and every image-load combo item comes from it.
   */
  private static Translator   translationCore      = Translator.getInstanceFor(ProjectionCoreModule.class);
  // NOTE THAT EVENT THOUGH dataObject is instance of some class extending AbstractProjectorDataObject it has taken as AbstractProjectorDataObject
  protected AbstractProjectorDataObject projector;
  /**
   * Starts true, so listener callbacks fired before the first refreshUI completes do nothing;
   * refreshUI sets it true while it updates widgets and false afterwards.
   */
  protected boolean refreshingUI = true;
  /**
   * Created on first call to getInputLockingPanel and reused after that.
   */
  private InputLockingPanel inputLockingPanel;

  /**
   * Widget fields are created lazily by their panel getters during getContentPanel, and the
   * refresh and apply methods dereference them, so those methods must run after initUI. The
   * contrast widgets stay null when contrast enhancement is unsupported.
   */
  protected JPanel                      minDelayPanel;
  protected JLabel                      lblMinDelay;
  protected JRadioButton                radioMinDelayOn;
  protected JRadioButton                radioMinDelayOff;
  protected JPanel                      sourceSwitchPanel;
  protected JLabel                      lblSourceSwitchEffect;
  protected JTextField                  sourceSwitchEffectStatusOutput;
  protected JButton                     btChangeSourceSwitchEffect;
  protected ToolsetSpinner              sourceSwitchTimeInput;
  protected JLabel                      lblSourceSwitchTime;
  protected JPanel                      noSignalPanel;
  protected JLabel                      lblNoSignalColor;
  protected JRadioButton                noSignalColorBlackInput;
  protected JRadioButton                noSignalColorBlueInput;
  protected JCheckBox                   noSignalColorAutoShutdownInput;
  protected ToolsetSpinner              noSignalShutdownTimerInput;
  protected JPanel                      imageLoadSettingsPanel;
  protected JComboBox                   comboImageLoadSettings;
  protected JLabel                      lblImageLoadSettings;
  protected JPanel                      contrastEnhPanel;
  protected JLabel                      lblContrast;
  protected JRadioButton                radioContrastLow;
  protected JRadioButton                radioContrastHigh;

  /**
   * Replaced on each contrast apply and read later by the event-thread runnable that hides it.
   */
  ProgressDialog progressDlg = null;

  /**
   * Shared preferred size for the right-aligned labels in the source switch panel, so their column
   * lines up.
   */
  private Dimension leftColDim = new Dimension(170, 25);

  /**
   * Determine if this projector supports contrast enhancement
   * @return contrast enhancement is supported or not
   */
  public abstract boolean isContrastEnhancementSupported();
  /**
   * Called once from getContentPanel, and so from the constructor; an override runs before the
   * subclass's own field initializers, so it cannot rely on them. The panel fills the last grid
   * row across both columns.
   */
  public abstract JPanel getDeviceSpecificPanel();

  /**
   * Constructor
   *
   * @param dataObject
   */
  public AbstractAdvancedControlDialog(AbstractProjectorDataObject dataObject) {
    // The title passed here is replaced by the setTitle call in initUI.
    super(Framework.getParentFrame(), translationCore.translate("advanced projector control title"), true);

    // Rejected before anything is built, because the input locking panel and every apply and
    // refresh call use the projector.
    if (dataObject == null)
      throw new IllegalArgumentException("dataobject is null");

    this.projector = dataObject;

    // Runs inside the constructor, so isContrastEnhancementSupported and getDeviceSpecificPanel
    // are called on a subclass that is not fully initialised yet.
    initUI();
  }

  /**
   * Initialize GUI
   */
  public void initUI() {
    setTitle(translationCore.translate("dialog title"));
    setLayout(new BorderLayout());
    // Wrapping the grid in a scroll pane lets the content scroll when the dialog is smaller than
    // its preferred size.
    JScrollPane scroll = new JScrollPane(getContentPanel());
    scroll.setMinimumSize(new Dimension(350, 300));
    setMinimumSize(new Dimension(500, 400));

    add(scroll, BorderLayout.CENTER);
    add(getButtonsPanel(), BorderLayout.SOUTH);
    // Button code 16 here is the same code onButtonPressed treats as the close button.
    setButtons(16);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Sizes the dialog to its preferred size, limited by the 500 by 400 minimum set above.
    pack();
  }

  /**
   * Retrieves content panel
   *
   * @return
   */
  protected JPanel getContentPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    InputLockingPanel inputlockingPl;
    // Row is incremented before each use, so the first row is 1. With contrast supported the rows
    // are: 1 input locking and no signal, 2 source switch (spanning rows 2 and 3) and image load,
    // 3 minimum delay in column 1, 4 contrast, 5 device panel; without it the device panel is on
    // row 4.
    int row = 0;

    inputlockingPl = getInputLockingPanel();
    ++row;
    // Only the first-row panels and the device panel get weights, so extra width goes to them
    // while the middle rows keep their preferred size.
    panel.add(inputlockingPl, new GridBagConstraints(0, row, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(getNoSignalPanel(), new GridBagConstraints(1, row, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    JPanel sourceSwitchPanel = getSourceSwitchPanel();
    ++row;
    // A height of 2 lets source switching sit beside both the image load and minimum delay panels.
    panel.add(sourceSwitchPanel, new GridBagConstraints(0, row, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(getImageLoadSettingsPanel(), new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    JPanel minimumDelayPanel = getMinimumDelayPanel();
    ++row;
    panel.add(minimumDelayPanel, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    if (isContrastEnhancementSupported()) {
      JPanel contrastEnhPanel = getContrastEnhPanel();
      ++row;
      panel.add(contrastEnhPanel, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
    JPanel deviceSpecificPanel = getDeviceSpecificPanel();
    ++row;
    panel.add(deviceSpecificPanel, new GridBagConstraints(0, row, 2, 1, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    return panel;
  }


  protected InputLockingPanel getInputLockingPanel() {
    if (inputLockingPanel == null) {
      inputLockingPanel = new InputLockingPanel(projector);
    }

    return inputLockingPanel;
  }

  /**
   * Retrieves minimum delay panel
   *
   * @return
   */
  protected JPanel getMinimumDelayPanel() {
    // Built once; later calls return the same panel, so the widget fields are never replaced.
    if (minDelayPanel == null) {
      minDelayPanel = new JPanel();
      minDelayPanel.setBorder(BorderFactory.createTitledBorder(translationCore.translate("minimum delay border title")));

      radioMinDelayOn = new JRadioButton(translationCore.translate("button minimum delay on"));
      radioMinDelayOff = new JRadioButton(translationCore.translate("button minimum delay off"));
      // The button group makes the on and off radios mutually exclusive; actionPerformed reads the
      // selection rather than the event.
      ButtonGroup group = new ButtonGroup();
      group.add(radioMinDelayOn);
      group.add(radioMinDelayOff);

      radioMinDelayOff.addActionListener(this);
      radioMinDelayOn.addActionListener(this);

      // Icon-only label with no text.
      lblMinDelay = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/framedelay16.gif"));

      // Struts give fixed horizontal gaps between the icon and the radios in the panel's default
      // flow layout.
      minDelayPanel.add(Box.createHorizontalStrut(10));
      minDelayPanel.add(lblMinDelay);
      minDelayPanel.add(Box.createHorizontalStrut(10));
      minDelayPanel.add(radioMinDelayOn);
      minDelayPanel.add(Box.createHorizontalStrut(30));
      minDelayPanel.add(radioMinDelayOff);
      minDelayPanel.add(Box.createHorizontalStrut(10));
    }

    return minDelayPanel;
  }

  /**
   * Retrieves source switch panel
   *
   * @return
   */
  protected JPanel getSourceSwitchPanel() {
    if (sourceSwitchPanel == null) {
      sourceSwitchPanel = new JPanel();
      sourceSwitchPanel.setLayout(new GridBagLayout());
      sourceSwitchPanel.setBorder(BorderFactory.createTitledBorder(translationCore.translate("source switching border title")));

      lblSourceSwitchEffect = new JLabel(translationCore.translate("source switching effect:"));
      lblSourceSwitchEffect.setIcon(ImageLoader.getImageIcon("/images/projection/patterns/transition16.gif"));
      lblSourceSwitchEffect.setPreferredSize(leftColDim);
      lblSourceSwitchEffect.setHorizontalAlignment(SwingConstants.RIGHT);

      sourceSwitchEffectStatusOutput = new JTextField(translationCore.translate("unknown effect"));
      // Read-only; only refreshSourceSwitchingSettings writes the current effect name into it.
      sourceSwitchEffectStatusOutput.setEditable(false);
      sourceSwitchEffectStatusOutput.setPreferredSize(new Dimension(120, 25));
      sourceSwitchEffectStatusOutput.setMaximumSize(new Dimension(120, 25));
      sourceSwitchEffectStatusOutput.setMinimumSize(new Dimension(120, 25));

      btChangeSourceSwitchEffect = new JButton(translationCore.translate("button change source switch effect"));
      // The button is routed to switchEffectActionPerformed, which does nothing in this class.
      btChangeSourceSwitchEffect.addActionListener(this);

      lblSourceSwitchTime = new JLabel(translationCore.translate("source switch transition time"));
      lblSourceSwitchTime.setPreferredSize(leftColDim);
      lblSourceSwitchTime.setHorizontalAlignment(SwingConstants.RIGHT);

      // Accepts 0 to 5000; the value is passed unchanged to applySwitchingEffectTime.
      sourceSwitchTimeInput = new ToolsetSpinner(0, 5000);
      sourceSwitchTimeInput.setHorizontalAlignment(JLabel.CENTER);
      sourceSwitchTimeInput.addChangeListener(this);

      int row = 0;

      // The pre-increment inside the constraint puts this label on row 1; the next two components
      // reuse that row.
      sourceSwitchPanel.add(lblSourceSwitchEffect, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      sourceSwitchPanel.add(sourceSwitchEffectStatusOutput, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      sourceSwitchPanel.add(btChangeSourceSwitchEffect, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      sourceSwitchPanel.add(lblSourceSwitchTime, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
      // The time spinner spans the text field and button columns below them.
      sourceSwitchPanel.add(sourceSwitchTimeInput, new GridBagConstraints(1, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }
    return sourceSwitchPanel;
  }

  /**
   * Retrieves no signal panel
   *
   * @return
   */
  protected JPanel getNoSignalPanel() {
    if (noSignalPanel == null) {
      noSignalPanel = new JPanel();
      noSignalPanel.setLayout(new GridBagLayout());
      noSignalPanel.setBorder(BorderFactory.createTitledBorder(translationCore.translate("no signal border title")));
      lblNoSignalColor = new JLabel(translationCore.translate("no signal color"));
      // The colour swatches are plain icon labels kept as locals, since nothing refers to them
      // after layout.
      JLabel blackLabel = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_black.gif"));
      JLabel blueLabel = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_blue.gif"));

      noSignalColorBlackInput = new JRadioButton(translationCore.translate("color black"));
      noSignalColorBlueInput = new JRadioButton(translationCore.translate("color blue"));
      // The black and blue radios are exclusive; refreshNoSignalSettings may still clear both when
      // the projector reports another colour.
      ButtonGroup group2 = new ButtonGroup();
      group2.add(noSignalColorBlackInput);
      group2.add(noSignalColorBlueInput);

      noSignalColorAutoShutdownInput = new JCheckBox((translationCore.translate("no signal shutdown check")));
      noSignalColorAutoShutdownInput.addActionListener(this);

      JLabel shutdownTime = new JLabel(translationCore.translate("no signal shutdown time"));

      noSignalColorBlackInput.addActionListener(this);
      noSignalColorBlueInput.addActionListener(this);

      int row = 0;

      noSignalPanel.add(lblNoSignalColor, new GridBagConstraints(0, ++row, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 4), 0, 0));
      noSignalPanel.add(blackLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
      noSignalPanel.add(noSignalColorBlackInput, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

      noSignalPanel.add(blueLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 5, 0), 0, 0));
      noSignalPanel.add(noSignalColorBlueInput, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      noSignalPanel.add(noSignalColorAutoShutdownInput, new GridBagConstraints(0, ++row, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 4), 0, 0));
      noSignalPanel.add(shutdownTime, new GridBagConstraints(0, ++row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), 0, 0));
      // The shutdown timer is alone in column 3, and its 2.5 weights push leftover space to it so
      // the other cells keep their preferred sizes.
      noSignalPanel.add(getNoSignalShutdownTimerInput(), new GridBagConstraints(3, row, 1, 1, 2.5, 2.5, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    }
    return noSignalPanel;
  }

  protected ToolsetSpinner getNoSignalShutdownTimerInput() {
    if (noSignalShutdownTimerInput == null) {
      // The value is in minutes, 0 to 60: applying multiplies it by 60 (5 becomes 300 seconds) and
      // refreshing divides seconds by 60 and rounds.
      noSignalShutdownTimerInput = new ToolsetSpinner(0, 60);
      noSignalShutdownTimerInput.setHorizontalAlignment(JLabel.CENTER);
      // The initial value is set before the change listener is added, so it triggers no apply.
      noSignalShutdownTimerInput.setValue(1);
      noSignalShutdownTimerInput.addChangeListener(this);
      noSignalShutdownTimerInput.setPreferredSize(new Dimension(60, 25));
    }
    return noSignalShutdownTimerInput;
  }

  /**
   * Retrieves image loading settings panel
   *
   * @return
   */
  protected JPanel getImageLoadSettingsPanel() {
    if (imageLoadSettingsPanel == null) {
      imageLoadSettingsPanel = new JPanel(new GridBagLayout());
      imageLoadSettingsPanel.setBorder(BorderFactory.createTitledBorder(translationCore.translate("load image border title")));

      lblImageLoadSettings = new JLabel(translationCore.translate("image load"));
      lblImageLoadSettings.setIcon(ImageLoader.getImageIcon("/images/general/open.png"));
      lblImageLoadSettings.setPreferredSize(new Dimension(140, 25));
      lblImageLoadSettings.setHorizontalAlignment(SwingConstants.RIGHT);

      comboImageLoadSettings = new JComboBox();
      comboImageLoadSettings.setPreferredSize(new Dimension(150, 25));
      // The combo uses its own listener rather than this; actionPerformed ignores JComboBox
      // sources, so combo changes are handled only in imageLoadActionPerformed.
      comboImageLoadSettings.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          imageLoadActionPerformed();
        }
      });

      int row = 0;

      imageLoadSettingsPanel.add(lblImageLoadSettings, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 20, 0, 4), 0, 0));
      // The combo starts empty and is filled by refreshImageLoadSettings on every refresh.
      imageLoadSettingsPanel.add(comboImageLoadSettings, new GridBagConstraints(1, row, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    }

    return imageLoadSettingsPanel;
  }

  /**
   * Retrieves the contrast enhancement panel;
   *
   * @return
   */
  protected JPanel getContrastEnhPanel() {
    if (contrastEnhPanel == null) {
      contrastEnhPanel = new JPanel();
      contrastEnhPanel.setLayout(new GridBagLayout());
      contrastEnhPanel.setBorder(BorderFactory.createTitledBorder(translationCore.translate("contrast enhancement border title")));

      lblContrast = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_contrast.gif"));
      radioContrastLow = new JRadioButton(translationCore.translate("contrast ennhancement low"));
      radioContrastHigh = new JRadioButton(translationCore.translate("contrast enhancement high"));
      ButtonGroup contrastButtonGroup = new ButtonGroup();
      contrastButtonGroup.add(radioContrastLow);
      contrastButtonGroup.add(radioContrastHigh);

      radioContrastLow.addActionListener(this);
      radioContrastHigh.addActionListener(this);

      contrastEnhPanel.add(lblContrast, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      contrastEnhPanel.add(radioContrastLow, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      // Only the last radio has weight, so it absorbs spare width and the icon and radios stay
      // packed on the left.
      contrastEnhPanel.add(radioContrastHigh, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    return contrastEnhPanel;
  }

  /**
   * Button pressed handler
   */
  @Override
  protected void onButtonPressed(int button) {
    // Only button code 16 is acted on, and it closes the dialog; other codes are ignored.
    if (button == 16) {
      closeDialog();
    }
  }

  /**
   * Key Pressed Handler
   *
   * @param key
   */
  @Override
  protected void onKeyPressed(int key) {
  }

  /**
   * Action listener
   */
  public void actionPerformed(ActionEvent event) {
    // Events are ignored while the UI is being refreshed, and combo events are left to the combo's
    // own listener.
    if (refreshingUI == true || event.getSource() instanceof JComboBox)
      return;

    // Sources are compared by identity with the widget fields; both radios of a pair go to one
    // handler that reads the current selection.
    if (event.getSource() == radioMinDelayOn || event.getSource() == radioMinDelayOff) {
      minimumDelayActionPerformed();
    } else if (event.getSource() == noSignalColorBlackInput || event.getSource() == noSignalColorBlueInput) {
      noSignalColorActionPerformed();
    } else if (event.getSource() == radioContrastHigh || event.getSource() == radioContrastLow) {
      contrastActionPerformed();
    } else if (event.getSource() == btChangeSourceSwitchEffect) {
      switchEffectActionPerformed();
    } else if (event.getSource() == noSignalColorAutoShutdownInput) {
      noSignalShutdownPerformed();
    }
  }

  /**
   * Switch Effect button pressed handler.
   */
  protected void switchEffectActionPerformed() {
  }


  /**
   * Minimum delay on and off handler
   */
  protected void minimumDelayActionPerformed() {
    try {
      // On failure the exception is only logged at debug level and the radio keeps the user's
      // choice.
      projector.applyMinimumFrameDelay(radioMinDelayOn.isSelected());
    } catch (ApplyException e) {
      getLogger().debug("Failed to apply minimum frame delay");
    }
  }

  /**
   * Color button pressed handler
   */
  protected void noSignalColorActionPerformed() {
    try {
      // Any state other than black selected, including neither, is applied as blue.
      projector.applyNoSignalColor(noSignalColorBlackInput.isSelected() ? Color.BLACK : Color.BLUE);
    } catch (ApplyException e) {
      getLogger().debug("Failed to apply no signal Color");
    }
  }

  /**
   * On and off of automatic shutdown after "noSignalTime" seconds
   */
  protected void noSignalShutdownPerformed() {

    try {
      // Force-apply is switched on only for this one apply call and switched off when it returns.
      projector.setForceApply(true);
      projector.applyNoSignal(noSignalColorAutoShutdownInput.isSelected());
      projector.setForceApply(false);
    } catch (ApplyException e) {
      getLogger().debug("Failed to apply no signal shutdown");
    }
  }

  protected void noSignalShutdownTimePerformed() {
    try {
      // Minutes from the spinner are sent as seconds, for example 3 becomes 180.
      projector.applyNoSignalTime(getNoSignalShutdownTimerInput().getValueAsInt() * 60);
    } catch (ApplyException e) {
      getLogger().debug("Failed to apply no signal time");
    }
  }

  /**
   * Apply Contrast Enhancement
   */
  protected void contrastActionPerformed() {
    // Guards against the contrast radios being null on projectors without contrast enhancement.
    if (!isContrastEnhancementSupported())
      return;

    // show the progress dialog
    progressDlg = new ProgressDialog(Framework.getParentFrame(), translationCore.translate("contrast enhancement in progress"), true, false);
    // This Thread object is used only as a Runnable: invokeLater runs its run method on the event
    // thread and the thread is never started.
    Thread t = new Thread() {
      @Override
      public void run() {
        progressDlg.setModal(true);
        progressDlg.setProgressIndeterminate(true);
        progressDlg.setVisible(true);
      }
    };
    // Posting the show lets this method return and start t2 first, because setVisible(true) on a
    // modal dialog does not return until the dialog is hidden.
    SwingUtilities.invokeLater(t);

    // launch the communication
    Thread t2 = new Thread() {
      @Override
      public void run() {
        try {
          // Waiting 100 ms lets the queued show usually run before the apply starts; an interrupt
          // only ends the wait early and is ignored.
          Thread.sleep(100);
        } catch (InterruptedException e1) {
        }
        try {
          // High is sent as 1; low, or no selection, is sent as 0.
          projector.applyContrastEnhancement(radioContrastHigh.isSelected() ? 1 : 0);
        } catch (ApplyException e) {
          getLogger().debug("Failed to apply contrast enhancement");
        } finally {
          // Hiding is queued on the event thread in finally, so the progress dialog closes whether
          // the apply succeeds or throws.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              progressDlg.setVisible(false);
            }

          });
        }
      }
    };
    t2.start();
  }

  /**
   * Automatic image loading setting applied
   */
  protected void imageLoadActionPerformed() {
    // This listener does not go through actionPerformed, so it needs its own guard;
    // removeAllItems, addItem and setSelectedItem in refreshImageLoadSettings fire combo actions
    // while the flag is true.
    if (refreshingUI == true)
      return;

    try {
      // Matching is by translated text, so these keys must stay the same as in
      // refreshImageLoadSettings: manual is 0, automatic 1, semi-automatic 2, and any other text
      // stays 1.
      String item = (String) comboImageLoadSettings.getSelectedItem();
      int id = 1;
      if (item.equals(translationCore.translate("Manual image load"))) {
        id = 0;
      } else if (item.equals(translationCore.translate("Automatic image load"))) {
        id = 1;
      } else if (item.equals(translationCore.translate("Semi-automatic image load"))) {
        id = 2;
      }

      // An empty combo gives a null item, and the exception from equals is caught and logged below
      // like an apply failure.
      projector.applyImageLoadSetting(id);
    } catch (Exception e) {
      getLogger().debug("Failed to apply image load setting");
    }
  }

  public void stateChanged(ChangeEvent arg0) {
    // Spinner values set by refreshUI are ignored here, so they are not sent back to the
    // projector.
    if (refreshingUI)
      return;

    if (arg0.getSource() == sourceSwitchTimeInput) {
      swithingEffectTimeActionPerformed();
    } else if(arg0.getSource() == getNoSignalShutdownTimerInput()) {
      noSignalShutdownTimePerformed();
    }
  }

  /**
   * Switch effect time change
   */
  protected void swithingEffectTimeActionPerformed() {
    int time = sourceSwitchTimeInput.getValueAsInt();
    try {
      projector.applySwitchingEffectTime(time);
    } catch (ApplyException e) {
      getLogger().debug("Failed to apply swithcing effect");
    }
  }

  /**
   * Refresh settings from projector.
   */
  public void refreshFromHardware() {
    // The input locking panel refreshes its own state first; each key below is requested
    // separately, so a failure on one is logged and the rest are still tried.
    getInputLockingPanel().refreshFromHardware();
    try {
      ApplyFactory.getInstance().retrieve(this.projector, "input.locking");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve input locking setting");
    }
    try {
      ApplyFactory.getInstance().retrieve(this.projector, "no.signal.color");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve no signal color");
    }
    try {
      ApplyFactory.getInstance().retrieve(this.projector, "no.signal.shutdown.enabled");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve no signal shutdown");
    }

    try {
      ApplyFactory.getInstance().retrieve(this.projector, "no.signal.shutdown.time");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve no signal shutdown time");
    }
    try {
      ApplyFactory.getInstance().retrieve(this.projector, "input.switching.effect");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve source swithing effect");
    }
    try {
      ApplyFactory.getInstance().retrieve(this.projector, "frame.minimum.delay");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve frame minimum delay");
    }
    try {
      ApplyFactory.getInstance().retrieve(this.projector, "image.load.setting");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve image load setting");
    }
    // The contrast key is requested only for projectors that support it, matching
    // refreshContrastEnhancementSettings.
    if (isContrastEnhancementSupported()) {
      try {
        ApplyFactory.getInstance().retrieve(this.projector, "image.contrast.enhancement");
      } catch (Exception e) {
        getLogger().debug("Failed to retrieve contrast enhancement");
      }
    }
    try {
      ApplyFactory.getInstance().retrieve(this.projector, "image.load.setting");
    } catch (Exception e) {
      getLogger().debug("Failed to retrieve image load setting");
    }
  }

  /**
   * Refresh UI based on latest settings.
   */
  public void refreshUI() {
    // Kept true while widgets are set, so the selection and value changes they fire are not
    // applied back to the projector.
    refreshingUI = true;

    getInputLockingPanel().refreshUI();

    refreshNoSignalSettings();
    refreshMinimumDelaySettings();
    refreshSourceSwitchingSettings();
    refreshImageLoadSettings();
    refreshContrastEnhancementSettings();

    refreshingUI = false;

    // Packs again because refreshed texts and combo items can change the preferred size.
    pack();
  }

  /**
   * Refresh no signal settings.
   */
  protected void refreshNoSignalSettings() {
    Color color = projector.getNoSignalColor();
    // Any colour other than black or blue leaves both radios unselected.
    if (color.equals(Color.BLACK)) {
      noSignalColorBlackInput.setSelected(true);
      noSignalColorBlueInput.setSelected(false);
    } else if (color.equals(Color.BLUE)) {
      noSignalColorBlueInput.setSelected(true);
      noSignalColorBlackInput.setSelected(false);
    } else {
      noSignalColorBlueInput.setSelected(false);
      noSignalColorBlackInput.setSelected(false);
    }
    this.noSignalColorAutoShutdownInput.setSelected(projector.getNoSignalShutdown());
    int timeInSeconds = projector.getNoSignalTime();
    // Rounds to the nearest minute: 90 seconds gives 2, 29 seconds gives 0.
    int timeInMinutes = (int)Math.round(timeInSeconds/60.0);
    // A negative result becomes 1, for example -120 seconds gives -2 and then 1; zero stays 0.
    timeInMinutes = timeInMinutes < 0?1:timeInMinutes;
    getNoSignalShutdownTimerInput().setValue(timeInMinutes);
  }

  /**
   * Refresh source switching settings
   */
  protected void refreshSourceSwitchingSettings() {
    sourceSwitchEffectStatusOutput.setText(projector.getSwitchingEffect());
    sourceSwitchTimeInput.setValue(projector.getSwitchingEffectTime());
  }

  /**
   * Refresh minimum frame delay settings
   */
  protected void refreshMinimumDelaySettings() {
    boolean minimumFrameDelayOn = projector.getMinimumFrameDelay();
    radioMinDelayOn.setSelected(minimumFrameDelayOn);
    // Both radios are set explicitly from the one boolean, so exactly one is selected.
    radioMinDelayOff.setSelected(!minimumFrameDelayOn);
  }

  /**
   * Refresh image loading settings
   */
  protected void refreshImageLoadSettings() {
    // The combo is cleared and refilled on each refresh, so the order of items (automatic, manual,
    // semi-automatic) does not match the ids and selection is done by text.
    comboImageLoadSettings.removeAllItems();

    comboImageLoadSettings.addItem(translationCore.translate("Automatic image load"));
    comboImageLoadSettings.addItem(translationCore.translate("Manual image load"));
    comboImageLoadSettings.addItem(translationCore.translate("Semi-automatic image load"));

    // For a value other than 0, 1 or 2 no setSelectedItem runs, and the default combo model keeps
    // the first item added, automatic, selected.
    int imageLoadSetting = projector.getImageLoadSetting();
    if (imageLoadSetting == 0)
      comboImageLoadSettings.setSelectedItem(translationCore.translate("Manual image load"));
    else if (imageLoadSetting == 1)
      comboImageLoadSettings.setSelectedItem(translationCore.translate("Automatic image load"));
    else if (imageLoadSetting == 2)
      comboImageLoadSettings.setSelectedItem(translationCore.translate("Semi-automatic image load"));
  }

  /**
   * Refresh contrast enhancement settings
   */
  protected void refreshContrastEnhancementSettings() {
    if (!isContrastEnhancementSupported())
      return;

    int contrastEnhancementSetting = projector.getContrastEnhancement();
    // Zero selects low and any other value selects high.
    if (contrastEnhancementSetting == 0) {
      radioContrastHigh.setSelected(false);
      radioContrastLow.setSelected(true);
    } else {
      radioContrastHigh.setSelected(true);
      radioContrastLow.setSelected(false);
    }
  }

  @Override
  public void setVisible(boolean visible) {
    // Refreshing starts only when the dialog is shown; hiding just calls the superclass.
    if (visible) {
      // Hardware retrieval runs on a background thread, then refreshUI is queued on the event
      // thread, because Swing widgets are updated there.
      Thread t = new Thread() {
        @Override
        public void run() {
          refreshFromHardware();

          Runnable r = new Runnable() {
            public void run() {
              refreshUI();
            }
          };
          SwingUtilities.invokeLater(r);
        }
      };
      t.start();
    }
    // The refresh thread is started before this call, because for a modal dialog it does not
    // return until the dialog is closed.
    super.setVisible(visible);
  }
}
