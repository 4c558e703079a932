package com.ralletor.ptoolset.core.scan;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.baseapp.util.LogPane;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.util.ui.NumericValidatingTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that takes a start address and a range, shows scan progress and a log, and passes
 * the address the user picks to its action listeners. The scan itself runs in
 * ProjectorSerialScanner, which registers here as a start-detection listener.
 */
public abstract class AbstractProjectorSerialScannerDialog extends DefaultKeyTrappingDialog {

	private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	// Detection option panel widgets
	protected NumericValidatingTextField detectionStart;

	protected NumericValidatingTextField detectionRange;

	// Detection progress widgets
	private JLabel detectionLabel;

	private JProgressBar detectionProgress;

	private JButton detectButton;

	private JButton cancelButton;

	private LogPane detectionLog;

	/**
	 * Indicates if the detection process was cancelled by the user
	 */
	private boolean cancelPressed;

	/**
	 * False when a detection process is running. True otherwise. When set to true
	 * the 'Cancel' button labels as 'Close' to close the detection dialog.
	 */
	private boolean detectionDone = true;

	/**
	 * Serial settings that the scanner reads when Detect is pressed. They are set through refresh
	 * or the setters.
	 */
	protected String commPort = null;

	protected int baudrate = 0;

	/**
	 * Add action listeners that will be notified when user selects a projector
	 */
	private List<ActionListener> listeners = new ArrayList<ActionListener>();

	/**
	 * Add ActionListeners which will be notified start the detection. This is used
	 * by the scanner to start the detection progress.
	 */
	private List<ActionListener> startDetectionListeners = new ArrayList<ActionListener>();

	private AbstractDeviceScanItemUtil deviceScanUtil = null;

	/**
	 * Create the modal dialog; detected devices are filtered through the given
	 * util.
	 * 
	 * @param owner
	 * @param currentUtil
	 */
	public AbstractProjectorSerialScannerDialog(Dialog owner, AbstractDeviceScanItemUtil currentUtil) {
		// The dialog is modal, so setVisible(true) in ProjectorSerialScanner.detect blocks until
		// the dialog is hidden.
		super(owner, translationCore.translate("Detect projectors"), true);
		deviceScanUtil = currentUtil;
		initDialog();
	}

	public AbstractProjectorSerialScannerDialog(Frame owner, AbstractDeviceScanItemUtil currentUtil) {
		super(owner, translationCore.translate("Detect projectors"), true);
		deviceScanUtil = currentUtil;
		initDialog();
	}

	/**
	 * The components must exist before pack() so the dialog is sized to them. Centering comes
	 * after pack so it uses the final size.
	 */
	private void initDialog() {
		initUI();
		pack();
		Framework.getMainWindow().center(this);
		setResizable(false);
	}

	protected void initUI() {
		add(createMainPanel(), BorderLayout.NORTH);
		add(createDetectionProgressPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createMainPanel() {

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(new TitledBorder(translationCore.translate("Detection settings")));

		JLabel start = new JLabel(translationCore.translate("Start address"));
		JLabel range = new JLabel(translationCore.translate("Range"));

		// Start and range are each limited to 1..254, but not their sum. The scanner's stop
		// address is start + range - 1, so start 250 with range 10 gives 259.
		detectionStart = new NumericValidatingTextField();
		detectionStart.setMinValue(1);
		detectionStart.setMaxValue(254);
		detectionStart.setValue(1);

		detectionRange = new NumericValidatingTextField();
		detectionRange.setMinValue(1);
		detectionRange.setMaxValue(254);
		// With the defaults, a scan covers addresses 1 to 5.
		detectionRange.setValue(5);

		int row = 0;
		row++;
		mainPanel.add(start, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		mainPanel.add(detectionStart, new GridBagConstraints(1, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		row++;
		mainPanel.add(range, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		mainPanel.add(detectionRange, new GridBagConstraints(1, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		return mainPanel;
	}

	protected JPanel createDetectionProgressPanel() {

		JPanel detectionProgressPanel = new JPanel(new BorderLayout());
		detectionProgressPanel.setBorder(new TitledBorder(translationCore.translate("Detection progress title border")));

		Box b = new Box(BoxLayout.Y_AXIS);
		b.add(Box.createVerticalStrut(10));
		b.add(detectionLabel = new JLabel());
		b.add(Box.createVerticalStrut(10));
		b.add(detectionProgress = new JProgressBar());
		b.add(Box.createVerticalStrut(15));

		detectionLog = new LogPane();
		detectionLog.setPreferredSize(new Dimension(490, 175));

		detectionProgressPanel.add(b, BorderLayout.NORTH);
		detectionProgressPanel.add(new JScrollPane(detectionLog), BorderLayout.CENTER);

		return detectionProgressPanel;
	}

	protected JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(getDetectButton());
		buttonPanel.add(getCancelButton());
		return buttonPanel;
	}

	private JButton getDetectButton() {
		if (detectButton == null) {
			detectButton = new JButton(translationCore.translate("Start detection"));
			detectButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doDetect();
				}
			});
		}
		return detectButton;
	}

	/**
	 * Both flags must be reset before the listeners are notified. The scan starts inside that
	 * notification, and its loop stops at once if cancelPressed is still true from an earlier run.
	 */
	protected void doDetect() {
		getLogger().debug("Starting detection");
		detectionDone = false;
		cancelPressed = false;
		notifyStartDetectionListeners();
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = MultiLingualButton.createCancelButton();
			cancelButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doCancelDetection();
				}
			});
		}
		return cancelButton;
	}

	/**
	 * When no scan is running, the button acts as Close. Otherwise it only raises the flag, which
	 * the detection thread checks before each address. The button stays disabled until
	 * setDetectionStopped enables it again.
	 */
	private void doCancelDetection() {
		if (this.detectionDone) {
			// Then the 'Cancel' button had been modified to a 'Close' button
			closeDlg();
		} else {
			cancelPressed = true;
			getDetectionLabel().setText(translationCore.translate("Cancelling detection. Standby ..."));
			cancelButton.setEnabled(false);
		}
	}

	public int getDetectionStart() {
		return detectionStart.getValueAsInt();
	}

	public int getDetectionRange() {
		return detectionRange.getValueAsInt();
	}

	public LogPane getDetectionLog() {
		return detectionLog;
	}

	public JLabel getDetectionLabel() {
		return detectionLabel;
	}

	public JProgressBar getDetectionProgress() {
		return detectionProgress;
	}

	public boolean isCancelPressed() {
		return cancelPressed;
	}

	/**
	 * This does not touch detectionDone, because doDetect has already cleared it.
	 */
	public void setDetectionStarted() {
		getDetectButton().setEnabled(false);
		getCancelButton().setText(translationCore.translate("button cancel"));
	}

	/**
	 * After this, the next click on the cancel button closes the dialog.
	 */
	public void setDetectionStopped() {
		getDetectButton().setEnabled(true);
		getCancelButton().setText(translationCore.translate("button close"));
		getCancelButton().setEnabled(true);
		detectionDone = true;
	}

	public String getSerialPort() {
		return commPort;
	}

	public int getSerialBaudrate() {
		return baudrate;
	}

	public void setSerialPort(String commPort) {
		this.commPort = commPort;
	}

	public void setSerialBaudrate(int baudrate) {
		this.baudrate = baudrate;
	}

	/**
	 * This stores the port settings and replaces every listener on the shared scanner with one
	 * that opens the result dialog. It then shows this dialog modally through detect, so the call
	 * blocks until the dialog is hidden. Any exception from detect is shown as a warning.
	 */
	public void refresh(String comport, int baudrate) {

		this.commPort = comport;
		this.baudrate = baudrate;

		try {
			ProjectorSerialScanner.getInstance().clearListeners();
			ProjectorSerialScanner.getInstance().addListener(new ProjectorSerialScanListener() {
				public void onScanFinished(Exception error) {
					actionScanRetrieved();
				}
			});

			ProjectorSerialScanner.getInstance().detect(this);

		} catch (Exception e) {
			MessageDialog d = MessageDialog.createWarningDialog(
					translationCore.translate("Failed to scan for projectors on this port"));
			d.setModal(true);
			d.setVisible(true);
		}
	}

	/**
	 * Add ActionListeners which will be notified when user selects a projector in
	 * the list.
	 * 
	 * @param listener the listener object that needs to be notified when a device
	 *                 was selected
	 */
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	/**
	 * @param address the address of the projector selected by the user
	 */
	protected void notifyListeners(String address) {
		// The selected address is passed as the action command.
		for (ActionListener listener : listeners) {
			listener.actionPerformed(new ActionEvent(this, 0, address));
		}
	}

	/**
	 * Add ActionListeners which will be notified start the detection. This is used
	 * by the scanner to start the detection progress.
	 * 
	 * @param startDetectionListener the listener object that needs to be notified
	 *                               when the detection process should started
	 */
	public void addStartDetectionActionListener(ActionListener startDetectionListener) {
		this.startDetectionListeners.add(startDetectionListener);
	}

	/**
	 * The command is empty. Listeners read the port, baud rate and address range back from this
	 * dialog.
	 */
	private void notifyStartDetectionListeners() {
		for (ActionListener startDetectionListener : startDetectionListeners) {
			startDetectionListener.actionPerformed(new ActionEvent(this, 0, ""));
		}
	}

	/**
	 * This is reached through onDetectionDone, and never after a cancel. The dialog is hidden only
	 * once the result dialog's setVisible returns, and hiding it ends the modal wait in detect.
	 */
	public void actionScanRetrieved() {
		List<SerialDeviceScanItem> itemLst = filterProjectorList(
				ProjectorSerialScanner.getInstance().getDetectedDevices());
		ProjectorSerialScanResultDialog dlg = new ProjectorSerialScanResultDialog(this, itemLst);
		dlg.addSelectionListerner(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				notifyListeners(e.getActionCommand());
			}
		});
		dlg.setVisible(true);

		setVisible(false);

	}

	/**
	 * @param listToFilter list scan item to filter
	 * @return the filtered list, or null when no util is set
	 */
	public List<SerialDeviceScanItem> filterProjectorList(List<SerialDeviceScanItem> listToFilter) {
		if (deviceScanUtil != null) {
			return deviceScanUtil.filterProjectorListSerial(listToFilter);
		}
		return null;
	}

	/**
	 * @param item the scanned device to check
	 * @return true if the util supports the device
	 */
	public boolean supportsDevice(DeviceScanItem item) {
		if (deviceScanUtil != null) {
			return deviceScanUtil.isSupported(item);
		}
		return false;
	}

	/**
	 * Method used for identifying the Connector
	 */
	public String getSerialConnId() {
		// The scanner passes this ID to ConnectionHandler.createConnector and expects a serial
		// connector of the imported type. Any other result leaves no connector, and the scan is
		// reported as failed.
		return "Barco_LCDDLP_Serial_Connector";
	}
}
