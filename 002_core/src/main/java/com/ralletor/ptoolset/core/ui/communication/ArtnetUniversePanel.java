/*
 * Two spinners, each from 0 to 15, pick an Art-Net subnet and id, and two read-only fields show
 * their combined value in hexadecimal and decimal. The panel listens to both spinners, so every
 * change rewrites the two fields through stateChanged. refreshUI splits the projector's stored
 * universe across the two spinners, and getArtnetUniverse joins them back for a caller to store
 * and apply. refreshFromHardware only asks the apply layer to read the value, and it disables the
 * controls when that read throws.
 */
package com.ralletor.ptoolset.core.ui.communication;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Artnet universe configuration panel.
 * 
 */
public class ArtnetUniversePanel extends AbstractToolsetPanel
  implements ChangeListener
{
  /** Universal serializable version identifier. */
  private static final long serialVersionUID = 2528906186237866784L;

  /**
   * Shared by all instances and used for the labels and tooltips.
   */
  private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  /**
   * May be null, in which case refreshUI leaves the spinners untouched.
   */
  private AbstractProjectorDataObject projector;

  private ToolsetSpinner universeSubnetSpinner = null;
  private ToolsetSpinner universeIdSpinner = null;
  private JTextField universeLabelHex = null;
  private JTextField universeLabelDec = null;
  
  public ArtnetUniversePanel(AbstractProjectorDataObject projector)
  {
    this.projector = projector;
    
    initUI();
  }
  
  /**
   * Only swaps the data object, so call refreshUI afterwards to show its universe.
   */
  public void setProjector(AbstractProjectorDataObject projector)
  {
    this.projector = projector;
  }
  
  /**
   * The spinners are created lazily by their getters during this build, so they exist before
   * setEnabled reads the fields directly.
   */
  protected void initUI()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    universeLabelDec = new JTextField();
    universeLabelDec.setEditable(false);
    universeLabelDec.setHorizontalAlignment(SwingConstants.CENTER);
    Dimension dim = new Dimension(30, 20);
    universeLabelDec.setPreferredSize(dim);
    universeLabelDec.setMaximumSize(dim);
    universeLabelDec.setMinimumSize(dim);

    universeLabelHex = new JTextField();
    universeLabelHex.setEditable(false);
    universeLabelHex.setHorizontalAlignment(SwingConstants.CENTER);
    universeLabelHex.setPreferredSize(dim);
    universeLabelHex.setMaximumSize(dim);
    universeLabelHex.setMinimumSize(dim);
    
    JPanel universeLabelPanel = new JPanel();
    universeLabelPanel.setOpaque(false);
    universeLabelPanel.setLayout(new BoxLayout(universeLabelPanel, BoxLayout.Y_AXIS));
    universeLabelPanel.add(universeLabelDec);
    universeLabelPanel.add(universeLabelHex);

    JPanel spinnerPanel = new JPanel();
    spinnerPanel.setOpaque(false);
    spinnerPanel.setLayout(new BoxLayout(spinnerPanel, BoxLayout.X_AXIS));
    JLabel universeSubnetLabel = new JLabel(translationCore.translate("Subnet"));
    universeSubnetLabel.setForeground(Color.BLUE);
    spinnerPanel.add(universeSubnetLabel);
    spinnerPanel.add(Box.createHorizontalStrut(10));
    spinnerPanel.add(getUniverseSubnetSpinner());
    spinnerPanel.add(Box.createHorizontalStrut(10));
    spinnerPanel.add(universeLabelPanel);
    spinnerPanel.add(Box.createHorizontalStrut(10));
    spinnerPanel.add(getUniverseIdSpinner());
    spinnerPanel.add(Box.createHorizontalStrut(10));
    JLabel universeIdLabel = new JLabel(translationCore.translate("Id"));
    universeIdLabel.setForeground(Color.BLUE);
    spinnerPanel.add(universeIdLabel);

    // Each nibble becomes one hex digit, so subnet 0 and id 0 give "00".
    universeLabelHex.setText((Integer.toHexString(getUniverseSubnetSpinner().getValueAsInt()) + Integer.toHexString(getUniverseIdSpinner().getValueAsInt())).toUpperCase());
    universeLabelDec.setText(new Integer(universeLabelHex.getText()).toString());

    add(spinnerPanel);
  }
  
  private ToolsetSpinner getUniverseSubnetSpinner()
  {
    if (universeSubnetSpinner == null)
    {
      universeSubnetSpinner = new com.ralletor.util.ui.ToolsetSpinner(0, 15);
      universeSubnetSpinner.setHorizontalAlignment(SwingConstants.CENTER);
      universeSubnetSpinner.addChangeListener(this);
    }

    return universeSubnetSpinner;
  }
  
  private ToolsetSpinner getUniverseIdSpinner()
  {
    if (universeIdSpinner == null)
    {
      universeIdSpinner = new com.ralletor.util.ui.ToolsetSpinner(0, 15);
      universeIdSpinner.setHorizontalAlignment(SwingConstants.CENTER);
      universeIdSpinner.addChangeListener(this);
    }

    return universeIdSpinner;
  }
  
  /** Subnet is the high nibble, id the low nibble of the universe. */
  public int getArtnetUniverse()
  {
    // For example, subnet 2 and id 11 give 2 * 16 + 11 = 43, which is 0x2B.
    return (getUniverseSubnetSpinner().getValueAsInt() * 16) + getUniverseIdSpinner().getValueAsInt();
  }

  public void refreshFromHardware()
  {
    try 
    {
      ApplyFactory.getInstance().retrieve(projector, "artnetuniverse");
    }
    catch (Exception e)
    {
      // Any failure, not only a NACK, is taken as missing Art-Net support and disables both
      // spinners and the hex field. The decimal field keeps its state.
      getLogger().debug("Getting Artnet universe was NACK-ed by the projector");
      getUniverseSubnetSpinner().setEnabled(false);
      getUniverseSubnetSpinner().setToolTipText(translationCore.translate("This projector does not support Arnet DMX communication."));
      universeLabelHex.setEnabled(false);
      getUniverseIdSpinner().setEnabled(false);
      getUniverseIdSpinner().setToolTipText(translationCore.translate("This projector does not support Arnet DMX communication."));
    }
  }
  
  public void refreshUI()
  {
    if (projector != null)
    {
      // For example, universe 0x2B puts 11 in the id spinner and 2 in the subnet spinner. Bits
      // above the low byte are dropped by the masks.
      int universe = projector.getArtnetUniverse();
      getUniverseIdSpinner().setValue(universe & 0x0F);
      getUniverseSubnetSpinner().setValue((universe & 0xF0) >> 4);
    }
  }
  
  /**
   * Hands cleanup to each spinner's own cleanUp.
   */
  public void cleanUp()
  {
    getUniverseIdSpinner().cleanUp();
    getUniverseSubnetSpinner().cleanUp();
  }
  
  @Override
  public void stateChanged(ChangeEvent event)
  {
    universeLabelHex.setText((Integer.toHexString(getUniverseSubnetSpinner().getValueAsInt()) + Integer.toHexString(getUniverseIdSpinner().getValueAsInt())).toUpperCase());
    // The hex text is parsed back in base 16, so subnet 2 and id 11 give "2B" and then 43,
    // matching getArtnetUniverse.
    universeLabelDec.setText(Integer.toString(Integer.parseInt(universeLabelHex.getText(), 16)));    
  }

  @Override
  public void setEnabled(boolean isEnabled)
  {
    // Reads the fields directly, relying on the constructor having already built both spinners. It
    // does not call super.setEnabled, so the panel's own enabled flag stays unchanged.
    universeSubnetSpinner.setEnabled(isEnabled);
    universeIdSpinner.setEnabled(isEnabled);
  }
}
