/*
 * Scans a range of serial bus addresses on one port for projectors and hands the devices found to
 * registered listeners. A caller either passes a scanner dialog, whose start-detection event
 * supplies port, baud rate and address range, or calls the direct detect with those values; both
 * paths reach startDetected, which opens the connector and launches a DetectionThread. The thread
 * queries each address in turn, fills detectedDevices, updates the dialog through the Swing event
 * queue, disconnects and calls onDetectionDone, which notifies listeners unless the scan was
 * cancelled. The shared instance keeps the connector, the device list and the running thread
 * between calls.
 */
package com.ralletor.ptoolset.core.scan;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.comm.ConnectionHandler;
import com.ralletor.afw.comm.Connector;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Serial_Connector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class ProjectorSerialScanner {

	private static final Logger logger = Logger.getInstanceFor(ProjectorSerialScanner.class);

	public static final String HOOK_ID = "pconfig.compose.device.autodetect";

	public static final String ENVAR_CONFIGURATION = "configuration";

	public static final String ENVAR_PROJECTORDAO = "projectordao";

	public static final String ENVAR_CONNECTOR = "connector";

	private static ProjectorSerialScanner instance;
	
	private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	private AbstractProjectorSerialScannerDialog detectionDialog;

	private Barco_LCDDLP_Serial_Connector connector;

	private DetectionThread detectionThread;

	private List<SerialDeviceScanItem> detectedDevices;

	private boolean connectSuccessfull;

	private List<ProjectorSerialScanListener> listeners = new ArrayList<ProjectorSerialScanListener>();

	/**
	 * Both values are overwritten by startDetected and copied into every SerialDeviceScanItem
	 * found in that scan.
	 */
	private String commPort = "?";
	private int baudRate = 115200;

	/**
	 * Consulted only when no dialog is set; isCancelled otherwise uses the dialog's cancel state.
	 */
	private boolean cancel = false;

	protected ProjectorSerialScanner() {
	}

	public static ProjectorSerialScanner getInstance() {
		if (instance == null) {
			instance = new ProjectorSerialScanner();
		}
		return instance;
	}

	public void addListener(ProjectorSerialScanListener l) {
		listeners.add(l);
	}

	public void clearListeners() {
		listeners.clear();
	}

	private void notifyListeners(Exception error) {
		for (ProjectorSerialScanListener l : listeners) {
			l.onScanFinished(error);
		}
	}

	public List<SerialDeviceScanItem> getDetectedDevices() {
		return detectedDevices;
	}

	public void detect(AbstractProjectorSerialScannerDialog dialog) throws Exception {

		// A scan still running turns this call into a no-op; onDetectionDone clears
		// detectionThread, so a new scan can start once the previous one has ended.
		if (detectionThread != null && !detectionThread.isDetectionDone()) {
			return;
		}

		detectionDialog = dialog;
		if (detectionDialog == null) {
			return;
		}

		// The listener reads the dialog's values when the user starts detection; for example,
		// start 3 and range 5 give stopAddress 3 + 5 - 1 = 7, so addresses 3 to 7 inclusive are
		// scanned.
		detectionDialog.addStartDetectionActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				String comPort = detectionDialog.getSerialPort();
				int baudrate = detectionDialog.getSerialBaudrate();

				int startAddress = detectionDialog.getDetectionStart();
				int stopAddress = startAddress + detectionDialog.getDetectionRange() - 1;

				String serialConnId = detectionDialog.getSerialConnId();
				startDetected(comPort, baudrate, startAddress, stopAddress, serialConnId);
			}

		});

		// The scanner dialogs are built modal, so this call blocks while the background thread
		// runs and returns once the dialog is hidden.
		detectionDialog.setVisible(true);

		if (detectionDialog.isCancelPressed()) {
			return;
		}
	}

	public void detect(String comPort, int baudrate, int startAddress, int stopAddress, String serialConnId)
			throws Exception {

		if (detectionThread != null && !detectionThread.isDetectionDone()) {
			return;
		}

		startDetected(comPort, baudrate, startAddress, stopAddress, serialConnId);
	}

	private void startDetected(String comPort, int baudrate, int startAddress, int stopAddress, String serialConnId) {
		this.commPort = comPort;
		this.baudRate = baudrate;

		// Starts true and is cleared by any failure below; it decides whether the thread runs or
		// the warning is shown.
		connectSuccessfull = true;
		// An existing connector is reused; the thread sets it to null only after disconnecting a
		// connected one.
		if (connector == null) {
			try {
				Connector conn = ConnectionHandler.getInstance().createConnector(serialConnId);
				if (conn instanceof Barco_LCDDLP_Serial_Connector) {
					connector = (Barco_LCDDLP_Serial_Connector) conn;
				} else {
					logger.error("Unexpected connector ID '" + conn.getID()
							+ "'! Expected 'Barco_LCDDLP_Serial_Connector'.");
					connectSuccessfull = false;
				}
			} catch (Exception e) {
				connectSuccessfull = false;
			}
		}

		// Closes any open link first, so the connect below starts from a closed port.
		if (connector != null && connector.isConnected()) {
			try {
				connector.disconnect();
			} catch (ConnectionException e) {
				logger.error("Failed to disconnect");
			}
		}

		// For example, port COM3 at 9600 gives the connection string "COM3,9600,8,1,None".
		StringBuilder sb = new StringBuilder();
		sb.append(comPort);
		sb.append(",");
		sb.append(baudrate);
		sb.append(",8,1,None");

		Exception detectionError = null;
		try {
			connector.connect(sb.toString());
		} catch (Exception e) {
			logger.error("Failed to connect to serial port '" + sb.toString() + "'", e);
			// The connect failure is kept and later passed to the listeners.
			detectionError = e;
			connectSuccessfull = false;
		}

		// A fresh list per scan, so getDetectedDevices returns only the results of the latest
		// scan.
		detectedDevices = new ArrayList<SerialDeviceScanItem>();
		cancel = false;

		detectionThread = new DetectionThread(startAddress, stopAddress);
		if (detectionDialog != null)
			detectionDialog.setDetectionStarted();
		// On failure no thread runs: the warning is shown modally, the dialog's buttons are reset
		// and listeners get the connect error directly.
		if (connectSuccessfull) {
			detectionThread.start();
		} else {
			MessageDialog d = MessageDialog.createWarningDialog(
					translationCore.translate("Failed to scan for projectors on this port"));
			d.setModal(true);
			d.setVisible(true);

			if (detectionDialog != null)
				detectionDialog.setDetectionStopped();
			onDetectionDone(detectionError);

		}
	}

	/**
	 * Clearing the thread reference lets the next detect call start a scan; a cancelled scan
	 * notifies no listener.
	 */
	private void onDetectionDone(Exception error) {
		detectionThread = null;
		boolean cancelled = isCancelled();

		if (!cancelled) {
			notifyListeners(error);
		}
	}

	public void setCancelled(boolean b) {
		cancel = b;
	}

	private boolean isCancelled() {
		// With a dialog, the user's cancel button decides; without one, the value set through
		// setCancelled does.
		return detectionDialog != null ? detectionDialog.isCancelPressed() : cancel;
	}

	/**
	 * Runs off the Swing thread, so every widget change is posted with invokeLater.
	 */
	class DetectionThread extends Thread {

		private boolean detectionDone;

		private Exception detectionError;

		int startAddress = 1;
		int stopAddress = 1;

		public DetectionThread(int startAddr, int stopAddr) {
			super("ProjectorSerialScanner$DetectionThread");
			startAddress = startAddr;
			stopAddress = stopAddr;
		}

		@Override
		public void run() {

			final long timeout = 500;

			if (detectionDialog != null) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						detectionDialog.getDetectionProgress().setMinimum(startAddress);
						detectionDialog.getDetectionProgress().setMaximum(stopAddress);
						detectionDialog.getDetectionProgress().setValue(startAddress);
						detectionDialog.getDetectionLog()
								.appendNormalMessage("Scanning for projectors in address range " + startAddress + " to "
										+ stopAddress + " ...");
					}
				});
			}

			// Cancellation is checked before each address, so a cancel takes effect once the
			// current address is done; for range 1 to 5 there are five queries, each followed by a
			// 200 ms pause.
			for (int i = startAddress; !isCancelled() && i <= stopAddress; i++) {
				final int _i = i;

				if (detectionDialog != null) {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							detectionDialog.getDetectionLabel().setText("Looking for projector on address " + _i + " ...");
							detectionDialog.getDetectionLog().appendNormalMessage("\t* Looking for device on address " + _i);
						}
					});
				}
				// try to read projector type
				try {
					connector.setTimeOut(timeout);
					// A null type means no projector answered at this address, and only then is
					// the serial number read.
					final String type = connector.readProjectorType(i);
					if (type != null) {
						if (detectionDialog != null) {
							SwingUtilities.invokeLater(new Runnable() {

								public void run() {
									detectionDialog.getDetectionLog().appendNormalMessage("\t -> Found projector [" + type
											+ "] at address " + _i);
								}
							});
						}

						String serialNumber = connector.readProjectorSerialNumber(i, timeout);
						detectedDevices
								.add(new SerialDeviceScanItem(i, type, serialNumber, ProjectorSerialScanner.this.commPort,
										ProjectorSerialScanner.this.baudRate));
					}
				} catch (ConnectionException e) {
					// remember the error and continue with the next address
					this.detectionError = e;
				} finally {
					// Runs even when the read threw, so each address ends with the timeout reset
					// to 0.
					connector.setTimeOut(0);
					if (detectionDialog != null) {
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								detectionDialog.getDetectionProgress().setValue(_i);
							}
						});
					}
				}

				// Pause 200 ms before querying the next address
				try {
					sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (detectionDialog != null) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						detectionDialog.getDetectionLog().appendNormalMessage("Scanning completed.");
						// After the scan the progress bar is rescaled to the number of devices
						// found and emptied.
						detectionDialog.getDetectionProgress().setMinimum(0);
						detectionDialog.getDetectionProgress().setMaximum(detectedDevices.size());
						detectionDialog.getDetectionProgress().setValue(0);
						detectionDialog.getDetectionLabel().setText("Detection and download finished.");
					}
				});
			}

			// The connector is dropped only when it is still connected, so the next startDetected
			// creates a new one.
			if (connector.isConnected()) {
				try {
					connector.disconnect();

				} catch (Exception e) {
					// do nothing
				}
				connector = null;
			}

			if (detectionDialog != null) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						detectionDialog.setDetectionStopped();
					}
				});
			}

			// Marks the thread finished, which lets a detect guard pass while the reference is
			// still set.
			detectionDone = true;

			// Listeners receive the last ConnectionException, or null, and run on this worker
			// thread, not on the Swing thread.
			onDetectionDone(detectionError);
		}

		public boolean isDetectionDone() {
			return detectionDone;
		}

		public Exception getDetectionError() {
			return detectionError;
		}
	}

}
