/*
 * Lets a user view and change a projector's DMX address, optional DMX priority, DMX mode and
 * Art-Net universe, and pushes them to the hardware. Subclasses choose which rows exist by
 * overriding supportsDMXPriority, supportsDMXMode and supportsArtnet. The same hooks decide what
 * doApply writes and what refreshFromHardware reads. Every value passes through the shared
 * projector data object: doApply copies the inputs into it and asks the apply layer to send each
 * named setting, refreshFromHardware asks that layer to read the settings back into it, and
 * refreshUI copies the object into the inputs. Apply and Cancel both end by re-reading the
 * hardware, and Apply then notifies an optional DMXApplyListener.
 */
package com.ralletor.ptoolset.core.ui.communication;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.CommandNACKException;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.ToolsetSpinner;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * DMX configuration panel
 *
 */
public class DMXSettingsPanel extends AbstractToolsetPanel
{
  private static final long serialVersionUID = -8508994477961069875L;

  private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  /**
   * Shared with the Art-Net sub-panel through setProjector. refreshUI skips everything while it is
   * null.
   */
  protected AbstractProjectorDataObject projector;
  private ToolsetSpinner dmxAddressInput = null;
  protected JComboBox dmxModeInput = null;
  /**
   * Only created when supportsDMXPriority is true, so code that reads it directly must check for
   * null.
   */
  protected JComboBox dmxPriorityInput = null;

  private JButton applyButton;
  private JButton cancelButton;

  /**
   * Cleared after the first failed mode read, so the mode is never queried again for this panel,
   * even after setProjector.
   */
  private boolean shouldCheckDMXMode = true;
  
  private ArtnetUniversePanel artnetUniversePanel = null;
  private JPanel buttonPanel;
  private DMXApplyListener dmxApplyListener;

  public DMXSettingsPanel(AbstractProjectorDataObject projector)
  {
    this.projector = projector;

    initUI();
  }
  
  /**
   * Forwards the object to the Art-Net sub-panel so both edit the same data. No refresh happens
   * here.
   */
  public void setProjector(AbstractProjectorDataObject dao)
  {
    projector = dao;
    if (artnetUniversePanel != null)
    {
      artnetUniversePanel.setProjector(dao);
    }
  }
  
  public void setDMXApplyListener(DMXApplyListener dmxApplyListener)
  {
    this.dmxApplyListener = dmxApplyListener;
  }

  /**
   * The settings rows and the button panel are built here, so the inputs and buttons that
   * setEnabled uses exist once the constructor returns.
   */
  protected void initUI()
  {
    setBorder(new TitledBorder(translationCore.translate("DMX settings")));
    setLayout(new BorderLayout());
    Box dmxItemsPanel = Box.createVerticalBox();
    dmxItemsPanel.setOpaque(false);

    dmxItemsPanel.add(createDMXSettingsPanel());
    dmxItemsPanel.add(getButtonPanel(), BorderLayout.SOUTH);
    add(dmxItemsPanel, BorderLayout.NORTH);
  }

  /**
   * Hook for subclasses. The defaults give address, mode and Art-Net rows but no priority row.
   */
  protected boolean supportsDMXMode()
  {
    return true;
  }

  protected boolean supportsDMXPriority()
  {
    return false;
  }

  protected JPanel createDMXSettingsPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    // row advances only for features that are present, so optional rows pack without gaps under
    // the address row in grid columns 1 and 2.
    int row = 0;
    JLabel lbl = new JLabel(ImageLoader.getImageIcon("/images/general/serial.gif"), SwingConstants.LEADING);
    JLabel dmxAddress = new JLabel(translationCore.translate("DMX Address"));
    panel.add(lbl, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
    panel.add(dmxAddress, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 0, 0, 10), 0, 0));
    panel.add(getDMXAddressInput(), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    if (supportsDMXPriority())
    {
      JLabel dmxPriority = new JLabel(translationCore.translate("DMX priority"));
      row++;
      panel.add(dmxPriority, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, new Insets(1, 0, 0, 10), 0, 0));
      panel.add(getDMXPrioritySelectionComponent(), new GridBagConstraints(2, row, 1, 1, 1.0, 1.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    }

    if (supportsDMXMode())
    {
      JLabel dmxMode = new JLabel(translationCore.translate("DMX mode"));
      row++;
      panel.add(dmxMode, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
      panel.add(getDMXModeSelectionComponent(), new GridBagConstraints(2, row, 1, 1, 1.0, 1.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    }

    if (supportsArtnet())
    {
      lbl = new JLabel(translationCore.translate("Art-net universe"));
      row++;
      panel.add(lbl, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
      panel.add(createArtnetPanel(), new GridBagConstraints(2, row, 1, 1, 1.0, 1.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    }

    return panel;
  }

  /**
   * Addresses run from 1 to 512, the slots of one DMX universe.
   */
  private ToolsetSpinner getDMXAddressInput()
  {
    if (dmxAddressInput == null)
    {
      dmxAddressInput = new ToolsetSpinner(1, 512);
      Dimension dim = new Dimension(60, 25);
      JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) dmxAddressInput.getEditor();
      editor.getTextField().setHorizontalAlignment(SwingConstants.CENTER);
      dmxAddressInput.setPreferredSize(dim);
    }
    return dmxAddressInput;
  }

  protected boolean supportsArtnet()
  {
    return true;
  }

  /**
   * Created at most once, with whatever projector this panel holds at that moment. Later changes
   * reach it through setProjector.
   */
  protected JPanel createArtnetPanel()
  {
    if (artnetUniversePanel == null && supportsArtnet())
    {
      artnetUniversePanel = new ArtnetUniversePanel(projector);
    }
    
    return artnetUniversePanel;
  }
  
  /**
   * Index 0 is full mode and index 1 is basic mode. doApply stores the index itself as the
   * projector's DMX mode, and refreshUI selects it back, so stored modes must be 0 or 1.
   */
  protected JComboBox getDMXModeSelectionComponent()
  {
    if (dmxModeInput == null)
    {
      dmxModeInput = new JComboBox<String>();
      dmxModeInput.addItem(translationCore.translate("Full DMX mode"));
      dmxModeInput.addItem(translationCore.translate("Basic DMX mode"));
    }
    
    return dmxModeInput;
  }

  /**
   * Index 0 means enabled, which doApply stores as true and refreshUI maps back from true.
   */
  protected JComboBox getDMXPrioritySelectionComponent()
  {
    if (dmxPriorityInput == null)
    {
      dmxPriorityInput = new JComboBox<String>();
      dmxPriorityInput.addItem(translationCore.translate("enabled"));
      dmxPriorityInput.addItem(translationCore.translate("disabled"));
    }

    return dmxPriorityInput;
  }
  
  protected JPanel getButtonPanel()
  {
    if (buttonPanel == null)
    {
      buttonPanel = new JPanel();
      buttonPanel.setOpaque(false);
      buttonPanel.setLayout(new GridBagLayout());

      applyButton = new JButton(translationCore.translate("Apply"));
      cancelButton = new JButton(translationCore.translate("Cancel"));

      applyButton.setToolTipText(translationCore.translate("Apply"));
      cancelButton.setToolTipText(translationCore.translate("Cancel"));
      applyButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          doApply();
        }
      });
      cancelButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          doCancel();
        }
      });

      buttonPanel.add(applyButton, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
      buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    }

    return buttonPanel;
  }
  
  /**
   * Discards the user's edits by reading the hardware again and showing those values.
   */
  private void doCancel()
  {
    refreshFromHardware();
    refreshUI();
  }
  
  protected void doApply()
  {
    try
    {
      // Settings are sent one by one in the order address, priority, mode, Art-Net. The first
      // exception skips the rest, and settings sent before the failure are not rolled back here.
      projector.setDMXAddress(getDMXAddressInput().getValueAsInt());
      ApplyFactory.getInstance().apply(projector, "dmxaddress");
      
      if (supportsDMXPriority())
      {
        projector.setDMXPriority(getDMXPrioritySelectionComponent().getSelectedIndex() == 0);
        ApplyFactory.getInstance().apply(projector, "dmx.priority");
      }
      
      if (supportsDMXMode())
      {
        projector.setDMXMode(getDMXModeSelectionComponent().getSelectedIndex());    
        ApplyFactory.getInstance().apply(projector, "dmx.mode");
      }
      
      if (supportsArtnet())
      {
        // The universe comes from the sub-panel's spinners, so subnet 2 and id 11 send 43.
        projector.setArtnetUniverse(artnetUniversePanel.getArtnetUniverse());
        ApplyFactory.getInstance().apply(projector, "artnetuniverse");
      }
    }
    catch (Exception e)
    {
      getLogger().error("Failed to set DMX address", e);
      // The log panel message puts the exception text in place of %P%, and the user also gets a
      // warning dialog.
      CoreDesktop.getInstance().getLogPanel().appendErrorMessage(
              translationCore.translate("Failed to set DMX address. Error: %P%.", new String[]{ e.getMessage() }));
      MessageDialog.showWarningDialog(translationCore.translate("Failed to set DMX address."));
    }
    finally
    {      
      // Runs even after a failure, so the inputs show what the projector reports, and the listener
      // is told in both cases.
      refreshFromHardware();
      refreshUI();
      if (dmxApplyListener != null)
        dmxApplyListener.appliedDMX();
    }
  }

  /**
   * Selects the first entry, full mode, greys the box out and gives the reason in its tooltip.
   */
  private void disableDMXModeInput()
  {
    getDMXModeSelectionComponent().setSelectedIndex(0);
    getDMXModeSelectionComponent().setEnabled(false);
    getDMXModeSelectionComponent().setToolTipText("This projector does not support DMX mode.");
  }

  public void cleanUp()
  {
    getDMXAddressInput().cleanUp();
    dmxModeInput.removeAllItems();

    Cleaner.removeButtonActionListeners(applyButton);
    Cleaner.removeButtonActionListeners(cancelButton);
  }

  public void refreshUI() 
  {    
    if (projector != null)
    {
      getDMXAddressInput().setValue(projector.getDMXAddress());

      // Guarded because the priority box exists only when the priority row was built.
      if (dmxPriorityInput != null)
        dmxPriorityInput.setSelectedIndex(projector.getDMXPriority() ? 0 : 1);
      
      int mode = projector.getDMXMode();
      // The box holds two entries, so JComboBox rejects any index outside -1 to 1 here with
      // IllegalArgumentException.
      getDMXModeSelectionComponent().setSelectedIndex(mode);
      
      if (artnetUniversePanel != null)
        artnetUniversePanel.refreshUI();
    }
  }
  
  public void refreshFromHardware()
  {
    try
    {
      // A NACK is taken as missing DMX support and disables the address input. Other errors are
      // only logged and leave the input enabled.
      ApplyFactory.getInstance().retrieve(projector, "dmxaddress");
    }
    catch (CommandNACKException e)
    {
      getLogger().debug("Getting DMX address was NACK-ed by the projector");
      getDMXAddressInput().setEnabled(false);
      getDMXAddressInput().setToolTipText("This projector does not support DMX communication.");
    }
    catch (Exception e)
    {
      getLogger().debug("Error while getting DMX address.");
    }

    if (supportsDMXPriority())
    {
      try
      {
        ApplyFactory.getInstance().retrieve(projector, "dmx.priority");
      }
      catch (CommandNACKException e)
      {
        getLogger().debug("Getting DMX priority was NACK-ed by the projector");
      }
      catch (Exception e)
      {
        getLogger().debug("Error while getting DMX priority.");
      }
    }
      
    // Any failure reading the mode disables the mode box and stops later checks through
    // shouldCheckDMXMode.
    if (supportsDMXMode() && shouldCheckDMXMode)
    {
      try
      {
        ApplyFactory.getInstance().retrieve(projector, "dmx.mode");
      }
      catch (CommandNACKException e)
      {
        getLogger().debug("Getting DMX mode was NACK-ed by the projector");
        disableDMXModeInput();
        shouldCheckDMXMode = false;
      }
      catch (Exception e)
      {
        getLogger().debug("Error while getting DMX mode.");
        disableDMXModeInput();
        shouldCheckDMXMode = false;
      }
    }
    
    if (supportsArtnet())
    {
      try
      {
        // Unlike ArtnetUniversePanel.refreshFromHardware, a failure here is only logged and leaves
        // the Art-Net spinners enabled.
        ApplyFactory.getInstance().retrieve(projector, "artnetuniverse");
      }
      catch (Exception e)
      {
        getLogger().debug("Error while getting DMX address.");
      }
    }
    
    // Shows whatever values the reads above left in the projector object.
    refreshUI();
  }
  
  @Override
  public void setEnabled(boolean isEnabled)
  {
    // Toggles each input and both buttons one by one, including the Art-Net sub-panel when that
    // row exists.
    super.setEnabled(isEnabled);
    getDMXAddressInput().setEnabled(isEnabled);
    applyButton.setEnabled(isEnabled);
    cancelButton.setEnabled(isEnabled);
    getDMXModeSelectionComponent().setEnabled(isEnabled);
    
    if (supportsArtnet())
      artnetUniversePanel.setEnabled(isEnabled);
  }
}
