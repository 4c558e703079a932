package com.ralletor.ptoolset.core.ui.aligment;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject.KeystoneCorrection;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.BaseValueSlider;
import com.ralletor.util.ui.SliderAdjustmentListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 
 * Panel used to display the keystone sliders.
 */
public class KeystonePanel extends AbstractToolsetPanel
{
  /** The serial version UID. */
  private static final long serialVersionUID = -3203352373772056297L;

  /** Slider used for horizontal keystone correction. */
  private KeystoneSlider horizontalKeystoneSlider;

  /** Slider used for vertical keystone correction. */
  private KeystoneSlider verticalKeystoneSlider;

  /**
   * Panel showing the DMD for horizontal keystone correction.
   */
  private KeystoneDMDPanel keystoneDMDPanelHorizontal;

  /**
   * Panel showing the DMD for vertical keystone correction.
   */
  private KeystoneDMDPanel keystoneDMDPanelVertical;

  /** Panel containing the horizontal keystone settings. */
  private JPanel keystonePanelHorizontal;

  /** Panel containing the vertical keystone settings. */
  private JPanel keystonePanelVertical;

  /**
   * {@link ProjectorAlignmentDataObject} instance containing the data for the keystone settings.
   */
  private ProjectorAlignmentDataObject dao;

  /**
   * Flag to check if UI is being refreshed.
   */
  private boolean refreshingUI;

  /**
   * Construct a new instance.
   * 
   * @param dao keystone data object
   */
  public KeystonePanel(ProjectorAlignmentDataObject dao)
  {
    this.dao = dao;

    initUI();
    refreshUI();
  }

  /**
   * Initialize the components.
   */
  protected void initUI()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    // checking if horizontal keystone is supported
    if (dao.supportsKeystoneCorrection(KeystoneCorrection.Horizontal))
    {
      add(createHorizontalKeystonePanel());
      add(Box.createVerticalStrut(10));
    }

    // checking if vertical keystone is supported
    if (dao.supportsKeystoneCorrection(KeystoneCorrection.Vertical))
    {
      add(createVerticalKeystonePanel());
      add(Box.createVerticalStrut(10));
    }
  }

  /**
   * Creates the subpanel for horizontal keystone correction.
   * 
   * @return panel containing the horizontal keystone settings
   */
  private JPanel createHorizontalKeystonePanel()
  {
    // the overall horizontal layout
    keystonePanelHorizontal = new JPanel();
    keystonePanelHorizontal.setOpaque(false);
    keystonePanelHorizontal.setLayout(new GridBagLayout());
    keystonePanelHorizontal.setBorder(new TitledBorder(Translator.tr_nc("Horizontal keystone correction")));

    // Panel containing the keystone DMD
    keystoneDMDPanelHorizontal = new KeystoneDMDPanel(dao, 0.04F, KeystoneCorrection.Horizontal);

    int row = 0;
    // adding the keystone slider to the panel
    keystonePanelHorizontal.add(getHorizontalKeystoneSlider(), new GridBagConstraints(0, ++row, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // adding keystone DMD panel to overall panel
    keystonePanelHorizontal.add(keystoneDMDPanelHorizontal, new GridBagConstraints(1, row, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

    return keystonePanelHorizontal;
  }

  /**
   * Creates the subpanel for vertical keystone correction.
   * 
   * @return panel containing the vertical keystone settings
   */
  private JPanel createVerticalKeystonePanel()
  {
    // the overall vertical layout
    keystonePanelVertical = new JPanel();
    keystonePanelVertical.setOpaque(false);
    keystonePanelVertical.setLayout(new GridBagLayout());
    keystonePanelVertical.setBorder(new TitledBorder(Translator.tr_nc("Vertical keystone correction")));

    // Panel containing the keystone DMD
    keystoneDMDPanelVertical = new KeystoneDMDPanel(dao, 0.04F, KeystoneCorrection.Vertical);

    int row = 0;
    // adding the keystone slider to the panel
    keystonePanelVertical.add(getVerticalKeystoneSlider(), new GridBagConstraints(0, ++row, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // adding keystone DMD panel to overall panel
    keystonePanelVertical.add(keystoneDMDPanelVertical, new GridBagConstraints(1, row, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

    return keystonePanelVertical;
  }

  /**
   * Sets the projector whose alignment data is used by this panel, and builds the sliders and DMD panels anew for it.
   * 
   * @param dao projector data object
   */
  public void setProjector(AbstractProjectorDataObject dao)
  {
    this.dao = dao.getAlignmentDAO();
    removeAll();
    horizontalKeystoneSlider = null;
    verticalKeystoneSlider = null;
    keystoneDMDPanelHorizontal = null;
    keystoneDMDPanelVertical = null;
    initUI();
    refreshUI();
    revalidate();
  }

  /**
   * Returns the horizontal keystone slider (constructed if needed).
   * 
   * @return the slider used for horizontal keystone correction.
   */
  private KeystoneSlider getHorizontalKeystoneSlider()
  {
    if (horizontalKeystoneSlider == null)
    {
      horizontalKeystoneSlider = new KeystoneSlider(dao, KeystoneCorrection.Horizontal);
      horizontalKeystoneSlider.setSliderLabelsVisible(true);
      // no label needed
      horizontalKeystoneSlider.setLabelVisible(false);
      horizontalKeystoneSlider.setResetOnDoubleClickEnabled(true, 0);
      horizontalKeystoneSlider.addAdjustmentListener(new SliderAdjustmentListener()
      {
        public void sliderAdjusted(BaseValueSlider slider, int value)
        {
          if (!refreshingUI)
          {
            try
            {
              int minVal = dao.getKeystoneMinValue(KeystoneCorrection.Horizontal);
              int maxVal = dao.getKeystoneMaxValue(KeystoneCorrection.Horizontal);
              int val = checkLimits(value, minVal, maxVal);

              dao.applyKeyStone(KeystoneCorrection.Horizontal, val);
            }
            catch (ApplyException e)
            {
              getLogger().error("Failed to apply keystone correction: " + e.getMessage());
            }
            refreshUI();
          }
        }
      });
    }
    return horizontalKeystoneSlider;
  }

  /**
   * Verify if the specified keystone value is within the supported ranges.
   * 
   * @param value the value to check
   * @param minVal the minimum value
   * @param maxVal the maximum value
   * @return the supplied value if within supported range, else limit values
   */
  private int checkLimits(int value, int minVal, int maxVal)
  {
    int result = value;
    if (value < minVal)
    {
      result = minVal;
    }
    else if (value > maxVal)
    {
      result = maxVal;
    }

    return result;
  }

  /**
   * Returns the vertical keystone slider (constructed if needed).
   * 
   * @return the slider used for vertical keystone correction.
   */
  private KeystoneSlider getVerticalKeystoneSlider()
  {
    if (verticalKeystoneSlider == null)
    {
      verticalKeystoneSlider = new KeystoneSlider(dao, KeystoneCorrection.Vertical);
      verticalKeystoneSlider.setSliderLabelsVisible(true);
      // no label needed
      verticalKeystoneSlider.setLabelVisible(false);
      verticalKeystoneSlider.addAdjustmentListener(new SliderAdjustmentListener()
      {
        public void sliderAdjusted(BaseValueSlider slider, int value)
        {
          if (!refreshingUI)
          {
            try
            {
              int minVal = dao.getKeystoneMinValue(KeystoneCorrection.Vertical);
              int maxVal = dao.getKeystoneMaxValue(KeystoneCorrection.Vertical);
              int val = checkLimits(value, minVal, maxVal);

              dao.applyKeyStone(KeystoneCorrection.Vertical, val);
            }
            catch (ApplyException e)
            {
              getLogger().error("Failed to apply keystone correction: " + e.getMessage());
            }
            refreshUI();
          }
        }
      });
    }
    return verticalKeystoneSlider;
  }

  /**
   * Enables or disables the panel together with its sliders and DMD panels.
   * 
   * @param enabled true to enable
   */
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if (verticalKeystoneSlider != null)
    {
      getVerticalKeystoneSlider().setEnabled(enabled);
    }
    if (horizontalKeystoneSlider != null)
    {
      getHorizontalKeystoneSlider().setEnabled(enabled);
    }
    if (keystoneDMDPanelVertical != null)
    {
      keystoneDMDPanelVertical.setEnabled(enabled);
    }
    if (keystoneDMDPanelHorizontal != null)
    {
      keystoneDMDPanelHorizontal.setEnabled(enabled);
    }
  }

  /**
   * Refreshes the UI using the values from the DAO.
   */
  public void refreshUI()
  {
    refreshingUI = true;

    int val = 0;

    // checking for horizontal panel
    if (horizontalKeystoneSlider != null && dao.supportsKeystoneCorrection(KeystoneCorrection.Horizontal))
    {
      val = dao.getKeystone(KeystoneCorrection.Horizontal);
      getHorizontalKeystoneSlider().setValue(val);
      keystoneDMDPanelHorizontal.refreshUI();
    }

    // checking for vertical panel
    if (verticalKeystoneSlider != null && dao.supportsKeystoneCorrection(KeystoneCorrection.Vertical))
    {
      val = dao.getKeystone(KeystoneCorrection.Vertical);
      getVerticalKeystoneSlider().setValue(val);
      keystoneDMDPanelVertical.refreshUI();
    }

    refreshingUI = false;
  }

  /**
   * Retrieves the current values from the hardware.
   */
  public void refreshFromHardware()
  {
    try
    {
      if (dao.supportsKeystoneCorrection(KeystoneCorrection.Horizontal))
      {
        ApplyFactory.getInstance().retrieve(dao, "keystone.hor");
      }
      if (dao.supportsKeystoneCorrection(KeystoneCorrection.Vertical))
      {
        ApplyFactory.getInstance().retrieve(dao, "keystone.ver");
      }
    }
    catch (Exception e)
    {
      getLogger().debug("Failed to retrieve keystone values: " + e.getMessage());
    }
  }

  /**
   * Clean up the instance.
   */
  public void cleanUp()
  {
    if (keystonePanelHorizontal != null)
    {
      keystoneDMDPanelHorizontal.cleanUp();
      horizontalKeystoneSlider.cleanUp();
    }
    if (keystonePanelVertical != null)
    {
      keystoneDMDPanelVertical.cleanUp();
      verticalKeystoneSlider.cleanUp();
    }
  }

  @Override
  public void setToolTipText(String text)
  {
    super.setToolTipText(text);

    if (keystonePanelHorizontal != null)
    {
      keystoneDMDPanelHorizontal.setToolTipText(text);
      horizontalKeystoneSlider.setToolTipText(text);
    }
    if (keystonePanelVertical != null)
    {
      keystoneDMDPanelVertical.setToolTipText(text);
      verticalKeystoneSlider.setToolTipText(text);
    }

  }

}
