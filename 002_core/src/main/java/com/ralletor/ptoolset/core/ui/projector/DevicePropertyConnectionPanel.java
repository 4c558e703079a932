/*
 * Builds a Swing panel where the user picks how a device is reached: over a serial port with a
 * device address, or over the network by IP address, hostname or a batch of scanned addresses. The
 * panel also holds a connection error counter, and it can restart a connection once that counter
 * is exceeded. The device data object passed to the constructor decides which sections are built
 * and which checks run later. updateGUI copies an existing communication object into the widgets.
 * setupCommunicationDAO validates the widgets and writes them back into a communication object.
 * The scan button hands off to a plugin-supplied scanner dialog, whose selection events fill the
 * address fields.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.comm.SerialConnector;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.extensionhooks.GetUIExtensionHook;
import com.ralletor.ptoolset.core.scan.AbstractProjectorScannerDialog;
import com.ralletor.ptoolset.core.scan.AbstractProjectorSerialScannerDialog;
import com.ralletor.toolset.core.action.configmngt.ToggleProjectorConnectionAction;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.plugin.extensionhooks.EnvVar;
import com.ralletor.toolset.plugin.Extension;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.JIPPanel;
import com.ralletor.util.ui.NumericValidatingTextField;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DevicePropertyConnectionPanel extends JPanel {

    /**
     * Used as preferred, minimum and maximum size at once, so the layout can never stretch or
     * shrink the scan button.
     */
    protected final static Dimension SCAN_BUTTON_SIZE = new Dimension(140, 30);

    protected Logger logger = Logger.getInstanceFor(this);
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /**
     * Checked again after construction, in checkEnableStatus, to tell which widgets exist; the
     * network sub-choice widgets are only created when this device supports Ethernet.
     */
    protected AbstractDeviceDataObject deviceDao;
    
    /**
     * Created in the constructor before initUI, because initUI puts both buttons into one
     * ButtonGroup before either settings panel is built.
     */
    protected JRadioButton selectSerialConnection;
    protected JRadioButton selectNetworkConnection;
    
    protected JRadioButton selectConnectViaIPAddress;
    protected JRadioButton selectConnectViaHostname;
    protected JRadioButton selectViaBatch;
    /**
     * createSerialSettingsPanel replaces this instance with a new combo box, so the port list is
     * whatever the serial connector reported when the panel was built.
     */
    protected JComboBox serialPortsInput = new JComboBox();
    protected NumericValidatingTextField serialAddressInput = new NumericValidatingTextField(1, 255, 1); // XXX Hard coded serial address minimum and maximum
    protected JIPPanel networkAddressIPInput;
    
    protected JTextField networkAddressHostnameInput;
    protected JLabel nbrOfMultiSelectedProjectors;
    protected JButton deviceScan;
    protected ToolsetSpinner retryInput;
    protected JLabel lblRetry;
    protected JButton reconnectButton;
    protected DevicePropertyGeneralPanel generalPanel;
    /**
     * Stays null until a network scan dialog fires its first selection event; getSelectedCount
     * treats null as zero.
     */
    protected List<String> selectedIPs;


    /**
     * initUI must run before the listener wiring below, because the IP, hostname and batch buttons
     * only exist once createNetworkSettingsPanel has run.
     */
    public DevicePropertyConnectionPanel(AbstractDeviceDataObject deviceDao, DevicePropertyGeneralPanel generalPanel) {
        logger.debug("DevicePropertyConnectionPanel for " + deviceDao.getClass());
        
        this.deviceDao = deviceDao;
        this.generalPanel = generalPanel;
        
        selectSerialConnection = new JRadioButton(translationCore.translate("A device connected to a serial port:"));
        selectNetworkConnection = new JRadioButton(translationCore.translate("A device connected on the network"));
        initUI();
        addActionListener(selectSerialConnection);
        addActionListener(selectNetworkConnection);
        // The network sub-choice buttons are null when Ethernet is unsupported, so listeners are
        // attached only in that case.
        if (deviceDao.supportsEthernetCommunication()) {
            addActionListener(selectConnectViaHostname);
            addActionListener(selectConnectViaIPAddress);
            addActionListener(selectViaBatch);
        }
        
        // Network is the default choice; both calls are made because setSelected on a grouped
        // button does not send an action event that would reach checkEnableStatus.
        selectNetworkConnection.setSelected(true);
        selectSerialConnection.setSelected(false);

        // retryInput is always created by initUI through createConnectionRetryPanel, so the
        // default of 3 can be set here without a check.
        retryInput.setValue(3);
    }

    /**
     * Every top-level and sub-choice radio button shares this listener, so any click recomputes
     * which input fields are enabled.
     */
    private void addActionListener(JRadioButton inputToAddListenerTo) {
        inputToAddListenerTo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                checkEnableStatus();

            }

        });
    }

    /**
     * Stacks up to five rows in one column: serial settings, network settings, scan button,
     * separator and retry panel. Each row counter is incremented before use, so the first row is
     * 1.
     */
    private void initUI() {
        setBorder(new TitledBorder(translationCore.translate("connection selection and settings")));
        // Serial settings appear only when the OS supports serial ports and the device does as
        // well.
        boolean serialSupported = SerialConnector.isSupportedByOS();
        boolean showSerial = serialSupported && deviceDao.supportsSerialCommunication();
        boolean showEthernet = deviceDao.supportsEthernetCommunication();
        ButtonGroup bg = new ButtonGroup();
        bg.add(selectNetworkConnection);
        bg.add(selectSerialConnection);
        
        setLayout(new GridBagLayout());
        int row = 0;
        // The radio buttons are shown only when both transports are available; with a single
        // transport each panel shows a plain label instead, and that panel's radio button is never
        // added to the layout.
        boolean enableRadioButtons = showSerial && showEthernet;
        if (showSerial) {
            JPanel panel = createSerialSettingsPanel(enableRadioButtons);
            row++;
            add(panel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    new Insets(0,0,0,0),0,0));
        }
        if (showEthernet) {
            JPanel panel = createNetworkSettingsPanel(enableRadioButtons);
            row++;
            add(panel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    new Insets(0,0,0,0),0,0));
        }
        JButton deviceScanButton = getDeviceScanButton();
        row++;
        // Only this row has non-zero weights, so it takes up spare space while the button stays
        // anchored to the right edge.
        add(deviceScanButton, new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, 
                new Insets(0,0,8,5),0,0));
        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        row++;
        add(separator, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0,0,0,0),0,0));

        JPanel panel = createConnectionRetryPanel();
        row++;
        add(panel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(5,0,5,0),0,0));
    }
    /**
     * Forwards cleanUp to the serial address field and the IP panel.
     */
    public void cleanUp() {
        serialAddressInput.cleanUp();
        networkAddressIPInput.cleanUp();
    }


    /**
     * Creates the button on the first call and returns the same instance on every later call.
     */
    private JButton getDeviceScanButton() {
        if (deviceScan == null) {
            deviceScan = new JButton(translationCore.translate("xyz button device scan"));
            deviceScan.setPreferredSize(SCAN_BUTTON_SIZE);
            deviceScan.setMinimumSize(SCAN_BUTTON_SIZE);
            deviceScan.setMaximumSize(SCAN_BUTTON_SIZE);
            deviceScan.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    doScanForDevices();
                }

            });
        }
        return deviceScan;
    }

    /**
     * Lays out an icon and a header (the serial radio button when selectable, otherwise a label),
     * then indented rows for the device address and the serial port.
     */
    protected JPanel createSerialSettingsPanel(boolean selectable) {
        JPanel serialSettingsPanel = new JPanel();
        serialSettingsPanel.setLayout(new GridBagLayout());
        JLabel serialIcon = new JLabel(ImageLoader.getImageIcon("/images/general/serial.gif"));
        serialPortsInput = new JComboBox();
        for (String port : SerialConnector.GetAvailablePorts(false)) {
            serialPortsInput.addItem(port);
        }
        JLabel deviceAddress = new JLabel(translationCore.translate("device address"));
        JLabel serialPort = new JLabel(translationCore.translate("serial port"));
        JComponent componentToAdd = null;
        int row = 0;
        if (selectable) {
            componentToAdd = selectSerialConnection;
        } else {
            componentToAdd = new JLabel(translationCore.translate("A device connected to a serial port:"));
        }
        row++;
        serialSettingsPanel.add(serialIcon, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0,6,0,0),0,0));
        serialSettingsPanel.add(componentToAdd, new GridBagConstraints(1, row, 3, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0,7,0,0),0,0));
        int topInset = 3;
        // Indents the label column under the header text, past the icon column.
        int leftInset = 43;

        // The device address row is added only for devices that report having a serial address;
        // serialAddressInput is still read by setupCommunicationDAO either way.
        boolean hasSerialDevAddress = deviceDao.hasSerialDeviceAddress();
        if (hasSerialDevAddress) {
            row++;
            serialSettingsPanel.add(deviceAddress, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(topInset, leftInset, 0, 0),0,0));
            serialSettingsPanel.add(serialAddressInput, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    new Insets(topInset, 5, 0, 0),0,0));
        }
        row++;
        serialSettingsPanel.add(serialPort, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(topInset, leftInset, 0, 0),0,0));
        serialSettingsPanel.add(serialPortsInput, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(topInset, 5, 0, 0),0,0));
        return serialSettingsPanel;
    }

    /**
     * Creates the IP, hostname and batch sub-choices and their inputs on every call, each paired
     * in one grid row. The code selects none of the sub-choices here.
     */
    protected JPanel createNetworkSettingsPanel(boolean selectable) {
        JPanel networkSettingsPanel = new JPanel();
        networkSettingsPanel.setLayout(new GridBagLayout());
        JLabel networkIcon = new JLabel(ImageLoader.getImageIcon("/images/general/network.png"));
        selectConnectViaIPAddress = new JRadioButton(translationCore.translate("ip address"));
        selectConnectViaHostname = new JRadioButton(translationCore.translate("hostname"));
        selectViaBatch = new JRadioButton(translationCore.translate("batch"));
        networkAddressIPInput = new JIPPanel();
        networkAddressIPInput.setAlignment(0);
        networkAddressIPInput.adjustSize(new Dimension(180, 25));
        networkAddressHostnameInput = new JTextField();
        nbrOfMultiSelectedProjectors = new JLabel();
        // Holds the batch count text later, once a multi-address scan result arrives.
        nbrOfMultiSelectedProjectors.setText(translationCore.translate("no batch selected"));
        
        /** Button group for the address choices, so only one of them can be selected. */
        ButtonGroup iphostButtonGroup = new ButtonGroup();
        iphostButtonGroup.add(selectConnectViaIPAddress);
        iphostButtonGroup.add(selectConnectViaHostname);      
        iphostButtonGroup.add(selectViaBatch);
        
        JComponent componentToAdd = null;
        int row = 0;
        // Same choice as in the serial panel: the shared radio button is shown only when both
        // transports are available.
        if (selectable) {
            componentToAdd = selectNetworkConnection;
        } else {
            componentToAdd = new JLabel(translationCore.translate("A device connected on the network:"));
        }
        row++;
        networkSettingsPanel.add(networkIcon, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0,0,0,0),0,0));
        networkSettingsPanel.add(componentToAdd, new GridBagConstraints(1, row, 3, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0,5,0,0),0,0));
        int topInset = 3;
        int leftInset = 20;
        row++;
        networkSettingsPanel.add(selectConnectViaIPAddress, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(topInset, leftInset, 0, 0),0,0));
        networkSettingsPanel.add(networkAddressIPInput, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(topInset, 0, 0, 0),0,0));
        row++;
        networkSettingsPanel.add(selectConnectViaHostname, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(topInset, leftInset, 0, 0),0,0));
        networkSettingsPanel.add(networkAddressHostnameInput, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(topInset, 0, 0, 0),0,0));
        row++;
        networkSettingsPanel.add(selectViaBatch, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(topInset, leftInset, 0, 0),0,0));
        networkSettingsPanel.add(nbrOfMultiSelectedProjectors, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(topInset, 0, 0, 0),0,0));
        return networkSettingsPanel;
    }
    /**
     * Do the device scan. Create the scan dialog and show it.
     */
    private void doScanForDevices() {
        // Routes by the top-level selection, so any state other than serial selected, including
        // neither, opens the network scan.
        if (selectSerialConnection.isSelected()) {
            doScanForDevicesViaSerial();
        } else {
            doScanForDevicesViaIP();
        }

    }
    
    /**
     * Sets the UI type, this panel and a null data object on the UI extension hook. It then asks
     * the hook for the extension registered for the general panel's device type and runs its
     * handler. It returns the created component, or null if processing fails.
     */
    private Component getComponentForDevice(String typeOfDevice) {
        // Only the two scan UI types are accepted; any other value is a programming error and
        // throws before the hook is touched.
        if (!typeOfDevice.equals("scan.device.serial") 
        		&& !typeOfDevice.equals("scan.device.ethernet")) {
            throw new IllegalStateException("The typeOfDevice '" + typeOfDevice+"' is unknown.");
        }
        
        Component component = null;
        GetUIExtensionHook hook 
        	= ProjectionCoreModule.getUI_ExtensionHook();
        // These environment values must be set before the handler runs, because the handler
        // receives only the extension, the hook and the hook id.
        EnvVar.setDataObject(hook, null);
		EnvVar.setUIType(hook, typeOfDevice);
		EnvVar.setPanel(hook, this);
		
		logger.debug("getComponentForDevice, device Type: '" + generalPanel.getDeviceType()+"'");
		logger.debug("getComponentForDevice, device Name: '" + generalPanel.getDeviceNameText()+"'");
		
		Extension ext = hook.getExtensionForDeviceID(generalPanel.getDeviceType());
		// Only the Ethernet case is reported to the user when no extension exists, and then null
		// is returned without running any handler.
		if (ext == null && typeOfDevice.equals("scan.device.ethernet")) {
			logger.error("No plugin registered for getting ethernet scan UI for devices of type " + generalPanel.getDeviceNameText());
			MessageDialog.showErrorDialog("No plugin supports ethernet scanning for devices of this type!", null);
		} else {
			try {
				// Any exception thrown while the handler runs is logged, and null is returned to
				// the caller.
				component = (Component)ext.getHandler().process(ext, hook, hook.getHookID());
			} catch(Exception e) {
				logger.error("Error processing extension hook '" + hook.getHookID() + "': " + e.getMessage(), e);
			}
		}
		return component;
    }
    
    /**
     * Open the serial scan dialog and scan the selected serial port.
     */
    private void doScanForDevicesViaSerial() {
    	logger.debug("Scanning via Serial");
    	Component component = getComponentForDevice("scan.device.serial");
    	if (component != null) {
	    	// Components that are not serial scanner dialogs are ignored, so no dialog opens for
	    	// them.
	    	if (component instanceof AbstractProjectorSerialScannerDialog) {
	    		final AbstractProjectorSerialScannerDialog dialog = (AbstractProjectorSerialScannerDialog)component;
	    		// The dialog's action command carries the chosen device address as text; it is
	    		// copied straight into the address field.
	    		dialog.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent event) {
						selectSerialConnection.setSelected(true);
						serialAddressInput.setText(event.getActionCommand());
					} 
	            });
	    		// Starts the scan on the port selected in this panel, at the device's default baud
	    		// rate.
	    		dialog.refresh((String)serialPortsInput.getSelectedItem(), deviceDao.getDefaultSerialBaudrate());
	    	}
    	}
    }

    /**
     * Open the network scan dialog and scan for devices on the network.
     */
    private void doScanForDevicesViaIP() {
    	logger.debug("Scanning via IP");
    	Component component = getComponentForDevice("scan.device.ethernet");
    	if (component != null) {
	    	// Components that are not scanner dialogs are ignored, so no dialog opens for them.
	    	if (component instanceof AbstractProjectorScannerDialog) {
	    		final AbstractProjectorScannerDialog dialog = (AbstractProjectorScannerDialog)component;
	    		dialog.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						// Replaces any earlier scan result. With an empty selection the list is
						// still stored, but neither branch below changes the widgets.
						selectedIPs = dialog.getIPsForSelection();
						logger.debug("nbr of selectedIPs: " + selectedIPs.size());
						// One address goes into the IP field through the action command. For
						// example, 4 addresses switch to batch mode, clear the IP field and show
						// "4 " followed by the translated word for selected.
						if (selectedIPs.size() == 1) {
							// If only one selected
							selectConnectViaIPAddress.setSelected(true);
							nbrOfMultiSelectedProjectors.setEnabled(false);
							networkAddressIPInput.setIP(e.getActionCommand());
						} else if (selectedIPs.size() > 1) {
							// If more than one projector is selected we show different information
							selectViaBatch.setSelected(true);
							nbrOfMultiSelectedProjectors.setEnabled(true);
							networkAddressIPInput.setIP("");
							String nbrSelected = translationCore.translate("selected");
							nbrOfMultiSelectedProjectors.setText(selectedIPs.size()+" "+nbrSelected);
							nbrOfMultiSelectedProjectors.setToolTipText(translationCore.translate("The nbr of projectors to add in batch"));
						}
					} 
	            });
	    		// Multi-selection must be switched on before refresh, so the user can choose
	    		// several addresses for a batch.
	    		dialog.setMultiSelect(true);
				dialog.setResizable(false);
				dialog.refresh();
	    		
	    	}
    	}
    }

    /**
     * Builds one horizontal row: a caption, the retry spinner limited to 0..100, and a column
     * holding the red error label above the reconnect button. Struts of 10 pixels separate the
     * parts.
     */
    protected JPanel createConnectionRetryPanel() {
        JPanel connectionRetryPanel = new JPanel();
        connectionRetryPanel.setLayout(new javax.swing.BoxLayout(connectionRetryPanel, javax.swing.BoxLayout.X_AXIS));

        retryInput = new ToolsetSpinner(0, 100);

        JPanel retrySpinnerPanel = new JPanel();
        retrySpinnerPanel.setLayout(new javax.swing.BoxLayout(retrySpinnerPanel, javax.swing.BoxLayout.Y_AXIS));
        retrySpinnerPanel.add(retryInput);

        JPanel rightRetryPanel = new JPanel();
        rightRetryPanel.setLayout(new javax.swing.BoxLayout(rightRetryPanel, javax.swing.BoxLayout.Y_AXIS));
        lblRetry = new JLabel();
        lblRetry.setForeground(Color.RED.darker());
        reconnectButton = new JButton(translationCore.translate("button connect device"));
        reconnectButton.addActionListener(new ActionListener() {
            // Clears the error text and hides the button before starting the connection toggle
            // action, which receives no event object.
            public void actionPerformed(ActionEvent event) {
                lblRetry.setText("");
                reconnectButton.setVisible(false);

                ToggleProjectorConnectionAction toggleAction = new ToggleProjectorConnectionAction();
                toggleAction.actionPerformed(null);
            }
        });

        rightRetryPanel.add(lblRetry);
        rightRetryPanel.add(Box.createVerticalStrut(10));
        rightRetryPanel.add(reconnectButton);

        connectionRetryPanel.add(Box.createHorizontalStrut(10));
        connectionRetryPanel.add(new JLabel(translationCore.translate("connection error counter")));
        connectionRetryPanel.add(Box.createHorizontalStrut(10));
        connectionRetryPanel.add(retrySpinnerPanel);
        connectionRetryPanel.add(Box.createHorizontalStrut(10));
        connectionRetryPanel.add(rightRetryPanel);
        connectionRetryPanel.add(Box.createHorizontalStrut(10));

        return connectionRetryPanel;
    }

    /**
     * The network and serial blocks are each guarded by the data object's support flags, because
     * the network widgets do not exist without Ethernet support.
     */
    public void checkEnableStatus() {
        if (deviceDao.supportsEthernetCommunication()) {
            selectConnectViaHostname.setEnabled(selectNetworkConnection.isSelected());
            selectConnectViaIPAddress.setEnabled(selectNetworkConnection.isSelected());
            selectViaBatch.setEnabled(selectNetworkConnection.isSelected());

            // An input is enabled only when its transport and its own sub-choice are both
            // selected. For example, network plus hostname enables only the hostname field.
            networkAddressIPInput.setEnabled(selectNetworkConnection.isSelected() && selectConnectViaIPAddress.isSelected());
            networkAddressHostnameInput.setEnabled(selectNetworkConnection.isSelected() && selectConnectViaHostname.isSelected());
            nbrOfMultiSelectedProjectors.setEnabled(selectNetworkConnection.isSelected() && selectViaBatch.isSelected());
        }
        if (deviceDao.supportsSerialCommunication()) {
            serialAddressInput.setEnabled(selectSerialConnection.isSelected());
            serialPortsInput.setEnabled(selectSerialConnection.isSelected());
        }
        
    }

    /**
     * Loads the widgets from the device's communication object, if it has one. It then shows or
     * hides the exceeded-error text and the reconnect button from the device's error state.
     */
    public void updateGUI(AbstractDeviceDataObject device, Dimension packDim) {
        CommunicationDataObject commDao = device.getCommunicationDAO();
        if (commDao != null) {
            if (commDao.getType().equals("ethernet")) {
                selectNetworkConnection.setSelected(true);
                selectSerialConnection.setSelected(false);

                String address = commDao.getEthernetAddress();
                // setIP returns false when the stored address is not accepted as an IP; the value
                // is then treated as a hostname, and the hostname choice is selected.
                if (!networkAddressIPInput.setIP(address)) {
                    networkAddressHostnameInput.setText(address);
                    selectConnectViaIPAddress.setSelected(false);
                    selectConnectViaHostname.setSelected(true);
                }
                else {
                    selectConnectViaIPAddress.setSelected(true);
                    selectConnectViaHostname.setSelected(false);
                }
                
            } else if (commDao.getType().equals("serial")) {
                selectNetworkConnection.setSelected(false);
                selectSerialConnection.setSelected(true);

                serialPortsInput.setSelectedItem(commDao.getSerialPort());
                serialAddressInput.setValue(commDao.getAddress());
            }
            // Copied for both transport types, but only when a communication object exists.
            retryInput.setValue(commDao.getMaximumErrorCount());
        }

        if (device.isErrorCountExceeded()) {
            lblRetry.setText(translationCore.translate("error count exceeded - DISCONNECTED"));
        } else {
            lblRetry.setText("");
        }
        // The reconnect button is visible exactly when the error text is shown.
        reconnectButton.setVisible(device.isErrorCountExceeded());
    }

    /**
     * Validates the chosen transport and throws an Exception with a translated message on the
     * first failed check. The communication object is written only after every check for that
     * transport passes.
     */
    public void setupCommunicationDAO(CommunicationDataObject communicationDAO, int portNumber, AbstractDeviceDataObject device) throws Exception {

        if (selectNetworkConnection.isSelected()) {
            // Any sub-choice other than IP, including batch, reads the address from the hostname
            // field.
            String address = selectConnectViaIPAddress.isSelected() ? networkAddressIPInput.getIP()
                    : networkAddressHostnameInput.getText();
            
            int port = portNumber;
            // A blank or whitespace-only address is rejected before the port, so an address of "
            // " with port 0 reports the missing address.
            if (address == null || address.trim().length() == 0) {
                throw new Exception(translationCore.translate("hostname or ip address is missing"));
            } else if (port == 0) {
                throw new Exception(translationCore.translate("network port is missing"));
            } else if (ConnectionCheckUtil.checkAlreadyAddedViaEthernet(device, address)) {
                throw new Exception(translationCore.translate("there is already a device in the configuration that uses the same ethernet address"));
            } else {
                communicationDAO.setType("ethernet");
                communicationDAO.setEthernetSettings(address, port);
                // Ethernet connections store device address 0; for serial, 0 is treated as
                // missing.
                communicationDAO.setAddress(0);
                communicationDAO.setMaximumErrorCount(retryInput.getValueAsInt());
            }
        } else if (selectSerialConnection.isSelected()) {
            // Zero is rejected; the field itself is built with the range 1 to 255.
            int address = serialAddressInput.getValueAsInt();
            if (address == 0) {
                throw new Exception(translationCore.translate("serial address is missing or invalid."));
            }

            String commPort = (String) serialPortsInput.getSelectedItem();
            if (commPort == null || commPort.trim().length() == 0) {
                throw new Exception(translationCore.translate("no valid serial port has been selected."));
            }

             // A serial device counts as a duplicate by the pair of port and address, as checked
             // by ConnectionCheckUtil.
             if (ConnectionCheckUtil.checkAlreadyAddedViaSerial(device, address, commPort)) {
                throw new Exception(translationCore.translate("a device with this serial port and device address is already present in this configuration"));
            } else {
                communicationDAO.setType("serial");
                // Use the device's default baud rate.
                communicationDAO.setSerialSettings(commPort, device.getDefaultSerialBaudrate());
                communicationDAO.setAddress(address);
                communicationDAO.setMaximumErrorCount(retryInput.getValueAsInt());
            }
        } else {
            // Reached when neither transport button is selected.
            throw new Exception(translationCore.translate("no connection has been selected"));
        }

    }

    protected boolean isBatchSelected() {
        return selectViaBatch.isSelected();
    }

    public List<String> getSelectedIPs() {
        return selectedIPs;
    }

    /**
     * Returns 0 before any scan result has arrived.
     */
    public int getSelectedCount() {
        return selectedIPs != null ? selectedIPs.size() : 0;
    }
    
    public boolean isNetworkSelected() {
        return selectNetworkConnection.isSelected();
    }
    
    public boolean isSerialSelected() {
        return selectSerialConnection.isSelected();
    }
    
    /**
     * Reads the raw field text instead of getValueAsInt. Text that does not parse, such as "abc"
     * or an empty field, is logged and 1 is returned.
     */
    public int getSerialAddress() {
        int address = 1;
        try {
            address = Integer.parseInt(serialAddressInput.getText());
        } catch (NumberFormatException e) {
            logger.error("Could not convert.", e);
        }
        return address;
    }
    
    /**
     * Returns null when the combo box holds no ports.
     */
    public String getSerialPort() {
        return (String) serialPortsInput.getSelectedItem();
    }
}
