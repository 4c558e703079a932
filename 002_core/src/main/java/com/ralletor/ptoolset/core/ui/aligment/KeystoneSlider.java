package com.ralletor.ptoolset.core.ui.aligment;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject.KeystoneCorrection;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.JValueSlider;

import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * 
 * Slider used to set the keystone settings.
 * 
 */
public class KeystoneSlider extends JValueSlider
{
  /** The serial version UID. */
  private static final long serialVersionUID = -3948865174193092301L;

  /**
   * The {@link ProjectorAlignmentDataObject} instance containing the data for the keystone settings.
   */
  private ProjectorAlignmentDataObject dao;

  /**
   * The {@link KeystoneCorrection} instance for which this slider is being used.
   */
  private KeystoneCorrection correction;

  /** The initial label attached to the slider, allowing for its visibility to be changed. */
  private JLabel label;

  /** Flag indicating if the labels on the slider are visible. */
  private boolean sliderLabelsVisible;

  /**
   * Construct a new instance. The keystone slider is created with a dao instance and an
   * {@link KeystoneCorrection} and initializes with the appropriate values for that dao and
   * keystone correction type.
   * 
   * @param dao keystone data object
   * @param correction specific keystone correction
   */
  public KeystoneSlider(ProjectorAlignmentDataObject dao, KeystoneCorrection correction)
  {
    this(JSlider.HORIZONTAL, dao, correction);
  }
  
  /**
   * Construct a new instance. The keystone slider is created with a {@link JSlider} orientation,
   * a dao instance and an {@link KeystoneCorrection} and initializes with the appropriate values for
   * that dao and keystone correction type.
   * 
   * @param orientation orientation of the slider
   * @param dao keystone data object
   * @param correction specific keystone correction
   */
  public KeystoneSlider(int orientation, ProjectorAlignmentDataObject dao, KeystoneCorrection correction)
  {
    // The DAO range and center are passed to the superclass here and set again on the slider in
    // initUI after redoUI.
    super(orientation, dao.getKeystoneMinValue(correction), dao.getKeystoneMaxValue(correction), dao.getKeystoneCenterValue(correction));

    this.correction = correction;
    this.dao = dao;
    this.sliderLabelsVisible = true;

    // A double-click resets to 0, not to the DAO's center value.
    setResetOnDoubleClickEnabled(true, 0);
    initUI();

  }

  /**
   * Initialize the components.
   */
  private void initUI()
  {
    // redo the UI with the default label
    redoUI();

    slider.setOpaque(false);
    // Set again after redoUI so the rebuilt slider uses the DAO limits for this correction type.
    slider.setMinimum(dao.getKeystoneMinValue(correction));
    slider.setMaximum(dao.getKeystoneMaxValue(correction));
    slider.setValue(dao.getKeystoneCenterValue(correction));
    slider.setPaintTicks(true);
    // The tick spacing is fixed and does not scale with the DAO range.
    slider.setMajorTickSpacing(64);
    slider.setMinorTickSpacing(16);
    slider.setPaintTrack(false);

    slider.addChangeListener(this);
    slider.addMouseListener(this);

    field.addTextChangeListener(this);
    field.addFocusListener(this);
    field.addActionListener(this);
    field.setHorizontalAlignment(JTextField.CENTER);

  }

  /**
   * Should be called to repaint the labels.
   */
  private void repaintLabels()
  {
    Hashtable<Integer, JComponent> labels = null;

    if (sliderLabelsVisible)
    {
      labels = new Hashtable<Integer, JComponent>();
      // The labels are keyed by slider value; if the center equals the min or the max, the later
      // put replaces "Center".
      labels.put(dao.getKeystoneCenterValue(correction), new JLabel(Translator.tr_nc("Center")));
      if (KeystoneCorrection.Horizontal.equals(correction))
      {
        // Horizontal correction labels its ends Bottom/Top; every other type uses Left/Right.
        labels.put(dao.getKeystoneMinValue(correction), new JLabel(Translator.tr_nc("Bottom")));
        labels.put(dao.getKeystoneMaxValue(correction), new JLabel(Translator.tr_nc("Top")));
      }
      else
      {
        labels.put(dao.getKeystoneMinValue(correction), new JLabel(Translator.tr_nc("Left")));
        labels.put(dao.getKeystoneMaxValue(correction), new JLabel(Translator.tr_nc("Right")));
      }
    }

    // When labels are hidden the table is cleared to null as well as painting being turned off.
    slider.setLabelTable(labels);
    slider.setPaintLabels(sliderLabelsVisible);
  }

  /**
   * Set the visibility of the slider labels.
   * 
   * @param b true if the slider labels should be visible
   */
  public void setSliderLabelsVisible(boolean b)
  {
    this.sliderLabelsVisible = b;
    repaintLabels();
  }

  /**
   * Set the visibility of the main label.
   * 
   * @param b true if the label should be visible
   */
  public void setLabelVisible(boolean b)
  {
    // label is only assigned by createLabel, so it is null if that has not run, or if it ran
    // before this constructor assigned correction.
    if (label != null)
    {
      label.setVisible(b);
    }
    // Revalidates the slider's UI so the changed label visibility is reflected.
    updateUI();
  }

  /**
   * Get the visibility of the main label.
   * 
   * @return true if the label is visible
   */
  public boolean isLabelVisible()
  {
    boolean labelIsVisible = false;

    if (label != null)
    {
      labelIsVisible = label.isVisible();
    }

    return labelIsVisible;
  }

  /**
   * Refreshes the UI using the values from the DAO.
   */
  public void refreshUI()
  {
    // The inherited flag is held around setValue so the slider's own change handling can tell a
    // refresh from a user change.
    updatingUI = true;
    slider.setValue(dao.getKeystone(correction));
    updatingUI = false;
  }

  /**
   * Creates the icon label for the correction type of this slider.
   * 
   * @return the label, or null if no correction type is set
   */
  protected JLabel createLabel()
  {
    // correction is still null if this is called before this class's constructor body has assigned
    // it, for example during superclass construction.
    if (correction == null)
    {
      return null;
    }

    // Cleared first so a correction type other than Horizontal or Vertical leaves no stale label
    // behind.
    label = null;

    if (correction.equals(KeystoneCorrection.Horizontal))
    {
      label = new JLabel(ImageLoader.getImageIcon("/images/projection/alignment/keystone_horizontal.gif"));
      label.setToolTipText(Translator.tr_nc("Horizontal keystone correction"));
    }
    else if (correction.equals(KeystoneCorrection.Vertical))
    {
      label = new JLabel(ImageLoader.getImageIcon("/images/projection/alignment/keystone_vertical.gif"));
      label.setToolTipText(Translator.tr_nc("Vertical keystone correction"));
    }

    return label;
  }

}
