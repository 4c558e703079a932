package com.ralletor.ptoolset.core.scan;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.ui.projector.AbstractProjectorFileDialog;
import com.ralletor.ptoolset.core.ui.projector.FileDialogTableModel;
import com.ralletor.toolset.core.comm.SocketConnectorErrorTranslator;
import com.ralletor.toolset.core.scan.DeviceScanItem;
import com.ralletor.toolset.core.scan.DeviceScanListener;
import com.ralletor.toolset.core.scan.DeviceScanner;
import com.ralletor.toolset.core.scan.EthernetDeviceScanItem;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Dialog to discover monitors or projectors.
 * 
 */
public abstract class AbstractProjectorScannerDialog extends AbstractProjectorFileDialog implements DeviceScanListener {

    protected DeviceScanner projectorScanner = null;

    private List<ActionListener> listeners = new ArrayList<ActionListener>();
    
    protected String[] propsToShow;

    /**
     * Index of the ip-address cell in each row; -1 when propsToShow has no "ip-address" entry.
     */
    protected int columnWithIP = -1;
    
	/**
	 * Delegates to the subclass filter.
	 */
	public List<EthernetDeviceScanItem> filterList(List<EthernetDeviceScanItem> originalList) {
		return filterProjectorList(originalList);
	}

	/**
	 * Return {@code true} if the discovered device is supported.
	 * @param device discovered device
	 * @return {@code true} if supported
	 */
	public abstract boolean supportsDevice(DeviceScanItem device);
	
	/**
	 * Filters out supported projectors from list.
	 * @param originalList discovered devices
	 * @return list of supported projectors
	 */
    protected abstract List<EthernetDeviceScanItem> filterProjectorList(List<EthernetDeviceScanItem> originalList);
    
	/**
	 * Includes "ip-address", so with the defaults columnWithIP is 0.
	 */
	protected static final String[] DEFAULT_PROPS_LIST = new String[] {"ip-address","mac-address"};
	
	private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	/**
	 * Constructor.
	 * @param dialog parent dialog
	 */
	protected AbstractProjectorScannerDialog(Dialog dialog) {
		this(dialog, DEFAULT_PROPS_LIST);
	}
	
	/**
	 * Constructor for all sub classes of this class..
	 * @param dlg parent dialog
	 * @param propsToShow Array with properties to be shown in the dialog table
	 */
	protected AbstractProjectorScannerDialog(Dialog dlg, String[] propsToShow) {
		super(dlg,null);
		this.propsToShow = propsToShow;
		// init reads propsToShow, so it must run after the assignment above.
		init();
	}
	
	/**
	 * Constructor for frame element if this is used in an item selection dialog.
	 * @param frame parent frame
	 */
	protected AbstractProjectorScannerDialog(Frame frame) {
		this(frame,DEFAULT_PROPS_LIST);
	}
	
	/**
	 * Constructor for frame element if this is used in an item selection dialog.
	 * @param frame parent frame
	 * @param propsToShow Array with properties to be shown in the dialog table
	 */
	protected AbstractProjectorScannerDialog(Frame frame, String[] propsToShow) {
		super(frame,null);
		this.propsToShow = propsToShow;
		init();
	}

	
	/**
	 * Initialization.
	 */
	private void init() {
        // Registers this dialog, so onScanFinished receives the results of this scanner.
        projectorScanner = new DeviceScanner();
        projectorScanner.addScanListener(this);

        // use the select label for the action button
        setActionButtonLabel(translationCore.translate("filedlg action select"));
        
        setTitle(translationCore.translate("Discover projectors"));
        
		FileDialogTableModel model = new FileDialogTableModel();
		List<String> columnNames = new ArrayList<String>();
		List<Class> columnClasses = new ArrayList<Class>();
		// Reset before the search; if "ip-address" appears twice, the last index wins.
		columnWithIP = -1;
		for (int i = 0 ; i<propsToShow.length;i++) {
			String p = propsToShow[i];
			columnNames.add(getColumnNameForProp(p));
			columnClasses.add(String.class);
			if ("ip-address".equals(p)) {
				columnWithIP = i;
			}
		}
		model.setColumns(columnNames, columnClasses);
		// Only logged; construction continues with columnWithIP at -1.
		if (columnWithIP == -1) {
			getLogger().error("Error in ProjectorScannerDialog -> props list does not contain the mandatory IP property!",new Exception("DEBUG STACKTRACE"));
		}
		setTableModel(model);
	}
	
	/**
	 * Method to manually refresh the list (start a scan)
	 */
	public void refresh() {
        // do the actual scan in a thread, to not lock the whole UI & program
        Thread t = new Thread() {
            public void run() {
                projectorScanner.startScan();
            }
        };
        // The dialog is hidden before the scan starts; the scan runs on its own thread, off the
        // event thread.
        setVisible(false);
        t.start();
        setProgressTitle(translationCore.translate("Projector scan progress tl") );
        setProgressMessage(translationCore.translate("Scanning projectors ..."));
        startRefresh();	    
	}
	
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}
	
	private void notifyListeners() {
		// Notifies only for the single selected row; nothing is sent when no row is selected. The
		// event command is the IP string.
		List<Object> selRow = getSelectedRow();
		if (selRow != null) {
			String ip = (String) selRow.get(columnWithIP);
			for (ActionListener l : listeners) {
				l.actionPerformed(new ActionEvent(this, 1,ip));
			}
		}
	}
	
	public List<String> getIPsForSelection() {
		List<List<Object>> selection = getSelectedRows();
		// One IP per selected row, in selection order.
		List<String> ips = new ArrayList<String>(selection.size());
		for (List<Object> tmp : selection) {
			String ip = (String)tmp.get(columnWithIP); 
			ips.add(ip);
		}
		return ips;
	}
	
	/**
	 * Returns user friendly name for given property
	 * @param prop
	 * @return translated column name, or the property itself if unknown
	 */
	private String getColumnNameForProp(String prop) {
		if ("ip-address".equals(prop)) {
			return translationCore.translate("IP address column");
		}
		if ("mac-address".equals(prop)) {
			return translationCore.translate("MAC address column");
		}
		if ("type".equals(prop)) {
			return translationCore.translate("Projector type column");
		}
		// Unknown properties are shown under their raw key.
		return prop;
	}
	
	/**
	 *@see com.ralletor.ptoolset.core.ui.projector.AbstractProjectorFileDialog#performAction()
	 */
	@Override
	public void performAction() {
		notifyListeners();
	}
	
	/**
	 * The default implementation uses the list of properties to display the correct props
	 * 
	 * @see com.ralletor.ptoolset.core.ui.projector.AbstractProjectorFileDialog#createTableModel()
	 */
	@Override
	protected FileDialogTableModel createTableModel() {
		FileDialogTableModel model = new FileDialogTableModel();
		
		// propsToShow is assigned only after the super constructor returns, so this falls back to
		// the defaults while it is still null.
		String[] props = DEFAULT_PROPS_LIST;
		if (propsToShow != null) {
			props = propsToShow;
		}
		List<String> columnNames = new ArrayList<String>();
		List<Class> columnClasses = new ArrayList<Class>();
		columnWithIP = -1;
		for (int i = 0 ; i<props.length;i++) {
			String p = props[i];
			columnNames.add(getColumnNameForProp(p));
			columnClasses.add(String.class);
			if ("ip-address".equals(p)) {
				columnWithIP = i;
			}
		}
		model.setColumns(columnNames, columnClasses);
		if (columnWithIP == -1) {
			getLogger().error("Error in ProjectorScannerDialog -> props list does not contain the mandatory IP property!",new Exception("DEBUG STACKTRACE"));
		}
		return model;
	}
	
	/**
	 * Callback method of scanner
	 */
	public void onScanFinished(DeviceScanner scanner, Exception error) {
		// Callbacks from any other scanner are ignored.
		if (scanner == projectorScanner) {
			// make sure to update UI from UI thread
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// error is captured by the anonymous class, so the parameter must stay
					// effectively final.
					if (error != null) {
						// handle error
						SocketConnectorErrorTranslator.showConnectError( null, error,AbstractProjectorScannerDialog.this);
						AbstractProjectorScannerDialog.this.stopRefresh();
						return;
					}

					List<EthernetDeviceScanItem> list = filterProjectorList(projectorScanner.getList());
					// Cleared first so rows from an earlier scan do not remain.
					AbstractProjectorScannerDialog.this.getTableModel().clear();
					if (list.isEmpty()) {						
						List<Object> stringlist = new ArrayList<Object>();
						stringlist.add(translationCore.translate("No other projectors discovered"));
						// Padded with blanks so the placeholder row has one cell per column.
						for (int i =0; i < propsToShow.length -1; i++) {
							stringlist.add(" ");  // so the string will be located in the middle of the table
						}
						AbstractProjectorScannerDialog.this.getTableModel().addRow(stringlist);
						// disable OK button again
						AbstractProjectorScannerDialog.this.setButtonEnabled(1, false);						
					}
					else {
						for (EthernetDeviceScanItem item : list) {
							List<Object> row = new ArrayList<Object>();
							for (int i = 0 ; i<propsToShow.length;i++) {
								// Cells follow propsToShow order, matching the columns built in
								// init.
								row.add(item.getPropertyAsString(propsToShow[i]));
							}
							AbstractProjectorScannerDialog.this.getTableModel().addRow(row);
						}											
					}
					// The size is set after the rows are added, then pack lays the dialog out
					// again.
					AbstractProjectorScannerDialog.this.setPreferredSize(new Dimension(600, 300));
					AbstractProjectorScannerDialog.this.pack();
					// stopRefresh runs on both the error path and the success path.
					AbstractProjectorScannerDialog.this.stopRefresh();					
				}
			});
			
		}
		
	}


    // not used
    public void onScanIntermediate(DeviceScanner scanner, Exception error){}
    /**
     * Progress callbacks are ignored; only the finished scan is shown.
     */
    public void onScanEstimatedEffort(int totalEffort) {}
    public void onScanEstimatedDone(int done) {}
}
