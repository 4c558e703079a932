/*
 * Shows a projector's serial network address in a spinner limited to 0 through 255, with apply and
 * cancel buttons, and sends a chosen value to the device under the setting key
 * "projector.lcddlp.protocol.address". initUI builds the layout once and creates the spinner and
 * buttons lazily through their getters, so the button fields exist only after it has run. Apply
 * writes the spinner value into the device data object and hands that key to ApplyFactory. Cancel,
 * and every path through apply, ends with refreshFromHardware and then refreshUI, so the spinner
 * falls back to the value read from the device. The device reference is state that setProjector
 * can swap without any refresh.
 */
package com.ralletor.ptoolset.core.ui.communication;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * A UI component to control the serial network settings of a projector, like
 * which address it has within a network of multiple projectors.
 * </p>
 */

public class SerialNetworkSettingsPanel extends AbstractToolsetPanel
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The translation facility.
     */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /**
     * Spinner to input a new serial network address.
     */
    private ToolsetSpinner addressInput;

    /**
     * Apply button.
     */
    private JButton applyButton;

    /**
     * Cancel button.
     */
    private JButton cancelButton;

    /**
     * Projector data object.
     */
    private AbstractDeviceDataObject device;

    /**
     * The button panel.
     */
    private JPanel buttonPanel;

    /**
     * Indicates if the UI is currently refreshing.
     */
    private boolean refreshingUI = false;

    /**
     * Class constructor.
     * @param projector the host projector of this panel
     */
    public SerialNetworkSettingsPanel(AbstractDeviceDataObject projector) {
        device = projector;
        // initUI only builds widgets; the spinner is not filled from the device until refreshUI is
        // called.
        initUI();
    }

    /**
     * Only swaps the reference; the spinner keeps the old value until refreshFromHardware and
     * refreshUI run for the new device.
     */
    public void setProjector(AbstractDeviceDataObject dao) {
        device = dao;
    }

    /**
     * The icon is pinned to the top of the west side, the label and spinner sit left-aligned in
     * the centre with 10-pixel struts, and the buttons run along the south; the whole panel goes
     * into NORTH so it keeps its preferred height instead of stretching.
     */
    protected void initUI() {
        setBorder(new TitledBorder(translationCore.translate("serial settings title border")));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);

        JLabel label = new JLabel(ImageLoader.getImageIcon("/images/general/serial.gif"), SwingConstants.LEADING);
        JPanel iconPanel = new JPanel(new BorderLayout());
        iconPanel.setOpaque(false);
        iconPanel.add(label, BorderLayout.NORTH);
        panel.add(iconPanel, BorderLayout.WEST);

        // The label variable is reused for the caption; the icon label is already held by
        // iconPanel.
        label = new JLabel(translationCore.translate("serial network address"), SwingConstants.LEADING);

        Box entry = Box.createHorizontalBox();
        entry.setOpaque(false);
        entry.add(Box.createHorizontalStrut(10));
        entry.add(label);
        entry.add(Box.createHorizontalStrut(10));
        entry.add(getAddressInput());
        entry.add(Box.createHorizontalStrut(10));

        JPanel upperPanel = new JPanel();
        upperPanel.setOpaque(false);
        upperPanel.setLayout(new BorderLayout());
        upperPanel.add(entry, BorderLayout.WEST);
        panel.add(upperPanel, BorderLayout.CENTER);

        panel.add(getButtonPanel(), BorderLayout.SOUTH);

        setLayout(new BorderLayout());

        add(panel, BorderLayout.NORTH);
    }

    /**
     * Creates the panel with apply and cancel buttons and adds the proper translations.
     * @return the panel with apply and cancel buttons
     */
    private JPanel getButtonPanel() {
        // The buttons, their listeners and the panel are built only on the first call; later calls
        // return the same panel, so the listeners are never added twice.
        if (buttonPanel == null) {
            applyButton = MultiLingualButton.createApplyButton();
            cancelButton = MultiLingualButton.createCancelButton();

            applyButton.setToolTipText(translationCore.translate("Apply"));
            cancelButton.setToolTipText(translationCore.translate("Cancel"));

            applyButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event) {
                    actionApply();
                }
            });

            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event) {
                    actionCancel();
                }
            });

            buttonPanel = new JPanel();
            buttonPanel.setOpaque(false);
            buttonPanel.setLayout(new GridBagLayout());
            // Only the apply column has horizontal weight, so it takes all spare width and,
            // anchored EAST, pushes apply against cancel; the pair ends up at the right with 10
            // pixels between them.
            buttonPanel.add(
                applyButton,
                new GridBagConstraints(0, 0, 1, 1, 0.5, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 10), 0, 0));
            buttonPanel.add(
                cancelButton,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5), 0, 0));
        }

        return buttonPanel;
    }

    private ToolsetSpinner getAddressInput() {
        if (addressInput == null) {
            // The centred text field and the fixed 60 by 25 preferred size keep the spinner
            // compact inside the horizontal box.
            addressInput = new ToolsetSpinner(0, 255);
            JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)addressInput.getEditor();
            editor.getTextField().setHorizontalAlignment(SwingConstants.CENTER);
            addressInput.setPreferredSize(new Dimension(60, 25));
        }

        return addressInput;
    }

    /**
     * Discards an edit by reading the address back from the device and then copying it into the
     * spinner; the order matters because refreshUI only reads the data object.
     */
    void actionCancel() {
        refreshFromHardware();
        refreshUI();
    }

    void actionApply() {
        boolean apply = true;
        // Without a communication DAO there is no connection, so nothing is written and the panel
        // only reloads.
        if (device.getCommunicationDAO() == null) {
            // we're offline:
            apply = false;
        } else if (device.getCommunicationDAO().isSerialComm()) {
            // When the link in use is serial, changing its address can cut the connection, so the
            // user must confirm; a refusal leaves apply false. Any other kind of link applies
            // without asking.
            apply =
                MessageDialog
                    .showConfirmDialog(translationCore
                            .translate("You are changing the serial network address of the device you are connected to. You might loose a the connection. Do you wish to continue ?"));
        }

        if (apply) {
            try {
                // The value is set on the data object first and ApplyFactory then sends that key;
                // an exception from either step shows a warning instead of propagating.
                device.setSetting("projector.lcddlp.protocol.address", getAddressInput().getValueAsInt());
                ApplyFactory.getInstance().apply(device, "projector.lcddlp.protocol.address");
            } catch (Exception e) {
                MessageDialog.showWarningDialog(translationCore.translate("Failed to set serial network address"));
            } finally {
                // Runs whether or not the send succeeded, so after a failure the spinner shows the
                // device's actual address rather than the rejected input.
                refreshFromHardware();
                refreshUI();
            }
        } else {
            refreshFromHardware();
            refreshUI();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Relies on initUI having created the buttons, which the constructor ensures.
        super.setEnabled(enabled);

        getAddressInput().setEnabled(enabled);
        applyButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    public void refreshUI() {
        this.refreshingUI = true;

        if (this.device != null) {
            // With a null device the spinner keeps its current value.
            this.getAddressInput().setValue(this.device.getSettingAsInt("projector.lcddlp.protocol.address"));
        }

        refreshingUI = false;
    }

    public void refreshFromHardware() {
        try {
            // Reads the address from the device into the data object; a failure is only logged, so
            // the following refreshUI shows whatever value the data object already held.
            ApplyFactory.getInstance().retrieve(device, "projector.lcddlp.protocol.address");
        } catch (Exception e) {
            getLogger().error("Failed to get address.", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void cleanUp() {
        // noop
    }
}
