/*
 * Shows a modal dialog that moves devices' network settings onto the Art-Net address range and
 * then reconnects to them. When the user presses OK and confirms, ok() collects
 * NetworkSettingsDataObjects from either the current selection or the whole active configuration
 * tree. It applies Art-Net settings to each one via move(), and can switch this computer's IP
 * configuration to automatic mode. It then walks the same list backwards with reAcquire(), which
 * rebuilds Ethernet communication objects and reconnects. The dialog is a lazily created
 * singleton, so its widgets and radio-button choice carry over from one showing to the next.
 */
package com.ralletor.ptoolset.core.ui.communication;

import com.ralletor.afw.Framework;
import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualMultiLineLabel;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.action.configmngt.ToggleProjectorConnectionAction;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.toolset.core.comm.CommandNACKException;
import com.ralletor.toolset.core.comm.ReadTimeoutException;
import com.ralletor.toolset.core.configmngt.Configuration;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.data.dao.ConnectionAccountDataObject;
import com.ralletor.toolset.core.data.dao.NetworkSettingsDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.net.IPConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MoveToArtNetRangeDialog extends CustomizableButtonDialog {

    /**
     * Class A mask applied in move() together with the computed address, for devices that cannot
     * assign an Art-Net address themselves.
     */
    public static final String ARTNET_SUBMASK = "255.0.0.0";
    private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static MoveToArtNetRangeDialog instance;
    private MultiLingualMultiLineLabel label;

    private JRadioButton selectedDevicesRadioButton;
    private JRadioButton wholeConfigurationRadioButton;
    private ButtonGroup buttonGroup;

    private JCheckBox movePToolsetHostCheckBox;

    /**
     * Protected, so callers outside the package and subclasses get the dialog through
     * getInstance(); the true argument makes it modal.
     */
    protected MoveToArtNetRangeDialog() {
        super(Framework.getParentFrame(), translationCore.translate("Move to Art-Net network address range"), true);
        initUI();
    }

    public static MoveToArtNetRangeDialog getInstance() {
        if (instance == null) {
            instance = new MoveToArtNetRangeDialog();
        }
        return instance;
    }

    public void initUI() {

        movePToolsetHostCheckBox = new JCheckBox(translationCore.translate("also move Projector Toolset host (this computer)"), true);
        String osName = System.getProperty("os.name");
        // Only OS names starting with "Windows" leave the checkbox enabled; elsewhere it is greyed
        // out and given an untranslated tooltip, but it keeps its checked state.
        if (!osName.startsWith("Windows")) {
            movePToolsetHostCheckBox.setEnabled(false);
            movePToolsetHostCheckBox.setToolTipText("Moving the Projector Toolset host currently only supported on Windows");
        }

        selectedDevicesRadioButton = new JRadioButton(translationCore.translate("move selected devices"), true);
        wholeConfigurationRadioButton = new JRadioButton(translationCore.translate("move whole configuration"));
        // The group keeps the two radio buttons mutually exclusive, with "selected devices" as the
        // default; the choice is read only when ok() collects data objects.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(selectedDevicesRadioButton);
        buttonGroup.add(wholeConfigurationRadioButton);

        // Three rows by forty columns, with word wrapping, so the long translated text breaks
        // between words.
        label = new MultiLingualMultiLineLabel(3, 40);
        label.setWrapStyleWord(true);
        label.setLineWrap(true);
        label.setBorder(null);
        updateLabel();
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Single column laid out top to bottom: label, the two radio buttons, then the host
        // checkbox, all anchored left.
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weighty = 0.0;
        panel.add(label, c);

        c.weighty = 0.0;
        c.gridy = 1;
        panel.add(selectedDevicesRadioButton, c);

        c.gridy = 2;
        panel.add(wholeConfigurationRadioButton, c);

        c.gridy = 3;
        panel.add(movePToolsetHostCheckBox, c);

        getContentPane().add(panel, BorderLayout.NORTH);

        // OK (1) and Cancel (8) buttons
        setButtons(9);
        // The value 9 passed above is the sum of the two button IDs 1 and 8; Escape is mapped to
        // the Cancel ID.
        setEscapeButtonID(8);
        setResizable(false);
        packTo(new Dimension(200, 80));
        Framework.getMainWindow().center(this);
    }

    @Override
    public void setVisible(boolean visible) {
        // Each time the dialog opens, the host checkbox is ticked again, so an earlier unticked
        // choice on the shared instance is not reused; the radio buttons are not reset.
        if (visible) {
            movePToolsetHostCheckBox.setSelected(true);
        }
        super.setVisible(visible);
    }

    protected void onButtonPressed(int button) {
        // For OK, the confirmation text depends on the host checkbox. ok() runs before the dialog
        // is hidden, and declining leaves the dialog open.
        if (button == 1) {
            String warn = translationCore.translate("You are about to change the IP Settings of devices you are connected to, without adapting your own computer's IP Settings. You might loose connections. Do you wish to continue ?");
            if (movePToolsetHostCheckBox.isSelected()) {
                warn = translationCore.translate("You are about to change the IP Settings of devices you are connected to and of your own computer. Do you wish to continue ?");
            }
            if (MessageDialog.showConfirmDialog(warn)) {
                ok();
                setVisible(false);
            }
        } else if (button == 8) {
            setVisible(false);
        }
    }

    /**
     * Key presses are ignored; only button IDs drive the dialog.
     */
    protected void onKeyPressed(int key) {
    }

    /**
     * 1) first we'll change the device ip settings (see #move)
     * 2) then we'll re-acquire the network dao
     */
    private void ok() {

        List<NetworkSettingsDataObject> networkSettingsDAOs = getNetworkSettingsDataObjects();
        getLogger().debug(getNetworkSettingsDataObjects().size() + " NetworkSettingsDataObjects to be adapted to Art-Net IP address range.");

        // One ListIterator serves both loops: the forward loop leaves it at the end, so the
        // hasPrevious()/previous() loop below visits the objects in reverse. For example, a list
        // A, B, C is moved as A, B, C and reacquired as C, B, A.
        ListIterator<NetworkSettingsDataObject> networkSettingsDAOsIt = networkSettingsDAOs.listIterator();
        getLogger().debug("changing the devices' network addresses");
        while (networkSettingsDAOsIt.hasNext()) {
            move(networkSettingsDAOsIt.next());
        }

        // The host is changed between the two loops, after every device has been moved and before
        // any reconnection is attempted.
        if (movePToolsetHostCheckBox.isSelected()) {
            getLogger().debug("changing the Projector Toolset host's network address");
            IPConfig.setIpAddress(IPConfig.IPAddressMode.eAUTOMATIC, null, null, null);
        }

        getLogger().debug("reconnecting with the devices");
        while (networkSettingsDAOsIt.hasPrevious()) {
            reAcquire(networkSettingsDAOsIt.previous());
        }
    }

    private void move(NetworkSettingsDataObject networkSettings) {
        // Devices that support Art-Net assign their own address, so only the DHCP and Art-Net
        // flags are set. Applying is switched off while the values are set and switched back on
        // before one apply(networkSettings, "all"). Any exception shows a warning and the loop
        // goes on with the next object.
        if (networkSettings.isArtNetSupported()) {
            try {
                ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettings, false);
                networkSettings.applyDHCPEnabled(false);
                networkSettings.applyArtNetEnabled(true);
                ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettings, true);
                ApplyFactory.getInstance().apply(networkSettings, "all");
            } catch (Exception e) {
                MessageDialog.showWarningDialog(translationCore.translate("failed to set network settings to Art-Net address"));
            }

        } else {

            // Expects six colon-separated hex octets. For example, "00:1A:2B:3C:4D:FF" gives bytes
            // 0x00, 0x1A, 0x2B, 0x3C, 0x4D and -1, because 255 cast to a byte wraps to -1. Fewer
            // than six parts or non-hex text throws an exception that is not caught here.
            if (networkSettings.getMACAddress() != null) {
                byte[] macAddress = new byte[6];

                String[] macAddressStringParts = networkSettings.getMACAddress().split(":");
                for (int i = 0; i < 6; i++) {
                    macAddress[i] = (byte) (Integer.parseInt(macAddressStringParts[i], 16) & 0xFF);
                }

                // The address is computed by the IPConfig helper from the constant 2080 and the
                // six MAC bytes.
                String artNetIP = IPConfig.calculateArtnetIpAddress(2080, macAddress);
                try {
                    ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettings, false);
                    networkSettings.applyDHCPEnabled(false);
                    // Device-side Art-Net assignment is turned off, and the computed address is
                    // written as both IP address and default gateway, with ARTNET_SUBMASK as mask.
                    // As in the branch above, everything is pushed in one apply after re-enabling.
                    networkSettings.applyArtNetEnabled(false);
                    networkSettings.applyIPAddress(artNetIP);
                    networkSettings.applyDefaultGateway(artNetIP);
                    networkSettings.applySubnetMask(ARTNET_SUBMASK);
                    ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettings, true);
                    ApplyFactory.getInstance().apply(networkSettings, "all");
                } catch (Exception e) {
                    MessageDialog.showWarningDialog(translationCore.translate("failed to set network settings to calculated Art-Net address"));
                }
            } else {
                // Without a MAC address nothing is changed and no dialog is shown; only the log
                // records it, though reAcquire still runs for this object later.
                getLogger().error("Unable to set device to Art-Net range (the device itself does not support Art-Net address assignation and the MAC address is not available to determine and set the Art-Net address ourselves");
            }
        }
    }

    /**
     * Only a device that has an Ethernet communication object and whose rebuilt connection string
     * differs gets a new connection. Its accounts are moved to the new object, the device is
     * disconnected, the new object is set and a reconnect is attempted. On failure, all of these
     * steps are reversed. Every object, however, ends with a retrieve.
     */
    private void reAcquire(NetworkSettingsDataObject networkSettings) {
        AbstractDeviceDataObject device = networkSettings.getDevice();
        if (device != null) {
            CommunicationDataObject oldCommDAO = device.getCommunicationDAO();
            if (oldCommDAO != null) {
                if (oldCommDAO.isEthernetComm()) {
                    CommunicationDataObject newCommDAO = createCommunicationDataObject(oldCommDAO, networkSettings);
                    // If the connection string is unchanged, no new connection is set up, but the
                    // retrieve below still runs.
                    if (!newCommDAO.getConnectionString().equals(oldCommDAO.getConnectionString())) {
                        for (ConnectionAccountDataObject connectionAccount : oldCommDAO.getAccounts()) {
                            oldCommDAO.remove(connectionAccount);
                            newCommDAO.add(connectionAccount);
                        }

                        // A failed disconnect is only printed; the switch to the new communication
                        // object goes ahead.
                        try {
                            device.disconnectDevice();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        device.setCommunicationDAO(newCommDAO);
                        // The reconnect is triggered by running the toggle action directly with a
                        // null event.
                        ToggleProjectorConnectionAction toggleAction = new ToggleProjectorConnectionAction(device, true);
                        try {
                            toggleAction.actionPerformed(null);
                        } catch (Exception e) {
                            getLogger().error("reconnect failed after move to Art-Net address range", e);
                            getLogger().info("we will try to reconnect with the old comm dao");
                            for (ConnectionAccountDataObject connectionAccount : newCommDAO.getAccounts()) {
                                newCommDAO.remove(connectionAccount);
                                oldCommDAO.add(connectionAccount);
                            }

                            try {
                                device.disconnectDevice();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            device.setCommunicationDAO(oldCommDAO);
                            ToggleProjectorConnectionAction returnToggleAction = new ToggleProjectorConnectionAction(device, true);
                            try {
                                returnToggleAction.actionPerformed(null);
                            } catch (Exception ex) {
                                getLogger().error("reconnecting with the old comm dao failed", ex);
                            }
                        }

                    }
                }
            }
        }
        // The settings are re-read from the device for every object, including those without a
        // device or Ethernet link. Each listed exception is only printed.
        try {
            ApplyFactory.getInstance().retrieve(networkSettings);
        } catch (ApplyException e) {
            e.printStackTrace();
        } catch (ReadTimeoutException e) {
            e.printStackTrace();
        } catch (CommandNACKException e) {
            e.printStackTrace();
        } catch (ApplyStatusException e) {
            e.printStackTrace();
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh Ethernet communication object from the IP address currently held in
     * networkSettings and the old object's port. Address 0 and a maximum error count of 3 are
     * fixed. A ValidationException is printed, and the possibly incomplete object is still
     * returned.
     */
    private CommunicationDataObject createCommunicationDataObject(CommunicationDataObject oldCommDAO, NetworkSettingsDataObject networkSettings) {
        String address = networkSettings.getIPAddress();
        int port = oldCommDAO.getEthernetPort();

        CommunicationDataObject communicationDAO = new CommunicationDataObject();
        try {
            communicationDAO.setAddress(0);
            communicationDAO.setType("ethernet");
            communicationDAO.setEthernetSettings(address, port);
            communicationDAO.setMaximumErrorCount(3);

        } catch (ValidationException e) {
            e.printStackTrace();
        }

        return communicationDAO;
    }

    private void updateLabel() {
        label.setText(translationCore.translate("You may want to move the IP settings for all of the devices (and their networked components) and for your own computer, so as to be able to restore the connections after the move."));
    }

    /**
     * With "whole configuration", the entire tree under the active configuration's root is
     * searched. With "selected devices", the secondary selection plus any primary selection is
     * searched subtree by subtree. Nothing removes duplicates, so a settings object reached from
     * two selected objects is listed, moved and reacquired twice.
     */
    private List<NetworkSettingsDataObject> getNetworkSettingsDataObjects() {
        LinkedList<NetworkSettingsDataObject> networkSettingsObjects = new LinkedList<NetworkSettingsDataObject>();
        Configuration configuration = WorkspaceManager.getInstance().getActiveConfiguration();
        AbstractDataObject dao = configuration.getRootDataObject();
        if (wholeConfigurationRadioButton.isSelected()) {
            findNetworkSettingsDataObjects(dao, networkSettingsObjects);
        } else if (selectedDevicesRadioButton.isSelected()) {
            List<AbstractDataObject> selectedDevices = CoreDesktop.getInstance().getSecondarySelectedDataObjects();
            AbstractDataObject primarySelectedDevice = CoreDesktop.getInstance().getSelectedDataObject();
            if (primarySelectedDevice != null) {
                selectedDevices.add(primarySelectedDevice);
            }
            for (AbstractDataObject selectedDevice : selectedDevices) {
                LinkedList<NetworkSettingsDataObject> newNetworkSettingsObjects = new LinkedList<NetworkSettingsDataObject>();
                findNetworkSettingsDataObjects(selectedDevice, newNetworkSettingsObjects);
                networkSettingsObjects.addAll(newNetworkSettingsObjects);
            }
        }
        return networkSettingsObjects;
    }

    /**
     * Recursion is depth-first and post-order: children are added before the node itself. If both
     * a node and its child are NetworkSettingsDataObjects, the child comes first in the list.
     */
    private void findNetworkSettingsDataObjects(AbstractDataObject dataObject, List<NetworkSettingsDataObject> alreadyFoundNetworkDataObjects) {

        for (AbstractDataObject child : dataObject.getChilds()) {
            findNetworkSettingsDataObjects(child, alreadyFoundNetworkDataObjects);
        }
        if (dataObject instanceof NetworkSettingsDataObject) {
            alreadyFoundNetworkDataObjects.add((NetworkSettingsDataObject) dataObject);
        }
    }
}
