package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.Framework;
import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.ProgressPopupDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorDirectoryProfileDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.toolset.core.comm.CommandNACKException;
import com.ralletor.toolset.core.comm.ReadTimeoutException;
import com.ralletor.toolset.core.ui.ToolsetValidatingTextField;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * This can be used to represent a synthesis of all the projector file dialog. This dialog
 * displays the files stored on the projector in specific directories ({@link ProjectorDirectoryDataObject}).
 */
public abstract class AbstractProjectorFileDialog extends CustomizableButtonDialog implements TableModelListener {
    /**
     * The logger.
     */
    private Logger logger = Logger.getInstanceFor( this );

    /**
     * Constant used in serialization.
     */
    private static final long                 serialVersionUID = 8427093054295314416L;

    /**
     * The translation.
     */
    private Translator        translationCore  = Translator.getInstanceFor(ProjectionCoreModule.class);
    /**
     * The projector whose files are to be retrieved
     */
    protected AbstractProjectorDataObject projector;

    /**
     * The files table.
     */
    protected FileDialogTableModel tableModel            = null;

    /**
         * The swing table.
         */
    private JTable            table                      = null;

    /**
     * The box contains the filename label and text field. Set visible depending on save or open mode.
     */
    protected Box             filenameEntryBox           = null;

    /**
     * The filename Input.
     */
    protected ToolsetValidatingTextField             filenameInput              = null;

    /**
     * The filename Label
     */
    protected JLabel          lblFilename                = null;

    /**
     * Indicates if the user cancelled the operation.
     */
    protected boolean         cancelled                  = false;

    /**
     * The command level to be used in querying for projection directory profiles.
     */
    protected String          commandLevel               = null;

    /**
     * Title of the progress dialog.
     */
    protected String          progressDialogTitle        = translationCore.translate( "Retrieving data" );

    /**
     * Message appearing when the progress dialog is displayed.
     */
    protected String          progressDialogMsg          = translationCore.translate( "Reading data from device ..." );

    /**
     * Popup dialog to provide status that some activity is currently taking
     * place.
     */
    private ProgressPopupDialog progressDlg              = null;

    private List<ActionListener> listeners                  = new ArrayList<ActionListener>();

    /**
     * Whether progress indicator should be shown or not. In some cases it is not
     * necessary to display the progress (specially if the information has been
     * queried prior to displaying this dialog).
     */
    private boolean           showProgress               = true;

    /**
     * Whether to call closeDlg() when action is performed. True by default.
     */
    protected boolean         callCloseMethod            = true;

    /**
     * Abstract method that needs to be implemented by concrete classes. It needs to implement the action to perform when the
     * user selects the action button. In most cases it should do nothing and perform the job the user has selected in the
     * file dialog.
     */
    public abstract void performAction();

    /**
     * Creates an instance of the projector file dialog.
     *
     * @param parent The parent dialog.
     * @param projector The projector that will be used to retrieve the files list.
     */
    protected AbstractProjectorFileDialog( Dialog parent, AbstractProjectorDataObject projector ) {
        // Modal with an empty title; initUI runs last, once projector has been set.
        super( parent, "", true );
        this.projector = projector;
        initUI();
    }

    /**
     * Creates an instance of the projector file dialog.
     *
     * @param parent The parent frame.
     * @param projector The projector that will be used to retrieve the files list.
     */
    protected AbstractProjectorFileDialog( Frame parent, AbstractProjectorDataObject projector ) {
        super( parent, "", true );
        this.projector = projector;
        initUI();
    }

    /**
     * Set the table multi-select policy.
     *
     * @param isMultiSelect <code>true</code> to enable multi-select on this table;
     * otherwise, <code>false</code>.
     */
    public void setMultiSelect( boolean isMultiSelect ) {
        if ( isMultiSelect ) {
            getTable().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        }
        else {
            getTable().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        }
    }

    /**
     * Returns the table showing the list of files in the selected directory.
     */
    protected JTable getTable() {
        if ( table == null ) {
            table = new JTable();
            table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            table.addMouseListener( new MouseAdapter() {

                @Override
                public void mouseClicked( MouseEvent evt ) {
                    // A double click also delivers a first event with a click count of 1, so the
                    // button state is refreshed before the action is applied.
                    if ( evt.getClickCount() == 1 ) {
                        // Properly handle the disabling of OK button when multi-row selection established.
                        doToggleSelectButton();
                    }
                    else if ( evt.getClickCount() > 1 ) {
                        // A double click applies the action only when at least one row is
                        // selected.
                        if ( table.getSelectedRowCount() > 0 ) {
                            actionApply();
                        }
                    }
                }

                @Override
                public void mouseReleased( MouseEvent e ) {
                    doToggleSelectButton();
                }

            } );
            table.addKeyListener( new KeyAdapter() {

                @Override
                public void keyReleased( KeyEvent e ) {
                    doToggleSelectButton();
                }

            } );
            // Called from the constructor through initUI, so an override of createTableModel runs
            // before the subclass's own fields are initialised.
            FileDialogTableModel model = createTableModel();
            // A subclass may return null. In that case setTableModel must be called before
            // setFiles, updateColumnWidths or any row selection, because those use tableModel
            // directly.
            if ( model != null ) {
                setTableModel( model );
            }
            ListSelectionModel rowSM = table.getSelectionModel();
            rowSM.addListSelectionListener( new ListSelectionListener() {

                public void valueChanged( ListSelectionEvent e ) {
                    // Ignore extra messages.
                    if ( e.getValueIsAdjusting() ) return;

                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if ( !lsm.isSelectionEmpty() ) {
                        int selectedRow = lsm.getMinSelectionIndex();
                        // Column 0 holds the file name as a String. With multi-select only the
                        // lowest selected row is copied into the filename field.
                        String filename = (String)tableModel.getValueAt( selectedRow, 0 );
                        if ( filename != null ) {
                            getFilenameInput().setText( filename );
                        }
                    }

                }
            } );
        }
        return table;
    }

    protected void doToggleSelectButton() {
        // Button 1 is the action button and is enabled only while at least one row is selected.
        // The filename field's key listener also sets this button from the text length, so
        // whichever handler runs last decides its state.
        setButtonEnabled( 1, getTable().getSelectedRowCount() > 0 );
    }

    /**
     * Returns the text field.
     */
    protected ToolsetValidatingTextField getFilenameInput() {
        if ( filenameInput == null ) {
            filenameInput = new ToolsetValidatingTextField();
            filenameInput.setMaximumSize( new Dimension( 150, 24 ) );
            filenameInput.setMinimumSize( new Dimension( 150, 24 ) );
            filenameInput.setPreferredSize( new Dimension( 150, 24 ) );

            this.filenameInput.addKeyListener( new KeyAdapter() {

                @Override
                public void keyReleased( KeyEvent e ) {
                    super.keyReleased( e );
                    // When something is typed insure the button is enabled.
                    if ( filenameInput.getText().length() > 0 ) {
                        setButtonEnabled( 1, true );
                    }
                    else {
                        setButtonEnabled( 1, false );
                    }

                }

            } );
        }
        return filenameInput;
    }

    /**
     * Initialize the dialog.
     */
    protected void initUI() {
        // Set action and cancel buttons.
        setButtons( 9 );

        // Set escape button policy.
        setEscapeButtonID( 8 );

        // Set default button.
        setDefaultButtonID( 1 );

        // Default the action button to disabled.
        setButtonEnabled( 1, false );

        // Set layout manager.
        Box mainPanel = new Box( BoxLayout.Y_AXIS );

        JPanel upperPanel = new JPanel();
        upperPanel.setLayout( new BorderLayout() );
        upperPanel.add( getTable().getTableHeader(), BorderLayout.PAGE_START );
        JScrollPane scrollPane = new JScrollPane( getTable() );
        scrollPane.setPreferredSize( new Dimension( 400, 200 ) );
        upperPanel.add( scrollPane, BorderLayout.CENTER );

        JPanel middlePanel = new JPanel();
        middlePanel.setLayout( new BorderLayout() );

        filenameEntryBox = new Box( BoxLayout.X_AXIS );
        lblFilename = new JLabel( translationCore.translate( "Filename:" ) );
        filenameEntryBox.add( Box.createHorizontalStrut( 20 ) );
        filenameEntryBox.add( lblFilename );
        filenameEntryBox.add( Box.createHorizontalStrut( 20 ) );
        filenameEntryBox.add( getFilenameInput() );
        filenameEntryBox.add( Box.createHorizontalStrut( 20 ) );
        // Hidden by default, which is open mode; setSaveMode(true) shows it.
        filenameEntryBox.setVisible( false );
        middlePanel.add( filenameEntryBox, BorderLayout.EAST );

        mainPanel.add( Box.createVerticalStrut( 10 ) );
        mainPanel.add( upperPanel );
        mainPanel.add( Box.createVerticalStrut( 10 ) );
        mainPanel.add( middlePanel );
        mainPanel.add( Box.createVerticalStrut( 10 ) );

        add( mainPanel, BorderLayout.CENTER );

        // Centred after pack so that the final size is known.
        pack();
        Framework.getMainWindow().center( this );
    }

    /**
     * Refreshes the UI.
     */
    public void refreshUI() {
        // Do nothing.
    }

    /**
     * Add the action performed listener.
     *
     * @param listener
     */
    public void addActionPerformedListener( ActionListener listener ) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        listeners.add( listener );
    }

    /**
     * Set the action button label.
     *
     * @param value the new label.
     */
    public void setActionButtonLabel( String value ) {
        setButtonLabel( 1, value );
    }

    /**
     * Set whether dialog operates in save mode of open mode. In save mode,
     * a text field is shown where the user can specify a file name. In open
     * mode, the field is not visible and the user only needs to select the file.
     *
     * @param on The flag indicating whether to operate in save mode or not.
     * If set to true, a text field is shown.
     */
    public void setSaveMode( boolean on ) {
        // filenameEntryBox is created in initUI, so this relies on the constructor having
        // completed.
        filenameEntryBox.setVisible( on );
        if ( on ) {
            setActionButtonLabel( translationCore.translate( "Save" ) );
        }
        else {
            setActionButtonLabel( translationCore.translate( "Open" ) );
        }
    }

    /**
     * Returns the file name selected by the user either by typing it in the
     * text field or selecting a file from the table.
     */
    public String getFilename() {
        return getFilenameInput().getText();
    }

    public AbstractProjectorDataObject getProjector() {
        return projector;
    }

    /**
     * Methods returns whether the operation was cancelled or not.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Sets the command level to be used in all methods making calls to projectors directory profile fields.
     */
    public void setCommandLevel( String commandLevel ) {
        this.commandLevel = commandLevel;
    }

    /**
     * Gets the table model
     */
    public FileDialogTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Returns the row of (data) objects of the selected row, or null if no
     * row is selected.
     */
    protected List<Object> getSelectedRow() {
        List<Object> selectedRows = null;
        if ( getTable().getSelectedRow() != -1 ) {
            // The table's row index is used directly as the model index, which holds because no
            // sorter or filter is installed here.
            selectedRows = getTableModel().getRow( getTable().getSelectedRow() );
        }
        return selectedRows;
    }

    /**
     * Returns the row of (data) objects associated with each row
     * selected in the table or null if no rows were selected.
     */
    protected List<List<Object>> getSelectedRows() {
        // Returns null rather than an empty list when nothing is selected, so callers must check
        // for null.
        List<List<Object>> selectedRows = null;
        int[] selected = getTable().getSelectedRows();
        if ( selected.length > 0 ) {
            selectedRows = new ArrayList<List<Object>>();
            for (int i = 0; i < selected.length; i++) {
                selectedRows.add( getTableModel().getRow( selected[i] ) );
            }
        }
        return selectedRows;
    }

    /**
     * Updates the column widths to fit the values displayed. This method looks
     * in the table content and based on that it sets the appropriate columns
     * width.
     */
    protected void updateColumnWidths() {
        Graphics graph = getParent().getGraphics();
        Font font = getTable().getFont();
        int[] widths = new int[tableModel.getColumnCount()];
        int[] heights = new int[tableModel.getRowCount()];
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn column = getTable().getColumnModel().getColumn( i );
            widths[i] = 0;
            // Header values and cell values are cast to String, so every column header and cell
            // must hold a String or null.
            String text = (String)column.getHeaderValue();
            if ( text != null ) {
                widths[i] = graph.getFontMetrics( font ).stringWidth( text );
            }
            for (int j = 0; j < tableModel.getRowCount(); j++) {
                text = (String)tableModel.getValueAt( j, i );
                if ( text == null ) {
                    // A null cell is measured as a single space, so it still adds one font height
                    // to its row.
                    text = " ";
                }
                int stringWidth = graph.getFontMetrics( font ).stringWidth( text );
                // Each column width is the widest of its header and its cells, in pixels for the
                // table font.
                widths[i] = Math.max( stringWidth, widths[i] );
                int stringHeight = graph.getFontMetrics( font ).getHeight();
                heights[j] = Math.max( stringHeight, heights[j] );
            }
        }
        int totalWidth = 0;
        int totalHeight = 0;
        // Now iterate it again and set width.
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn column = getTable().getColumnModel().getColumn( i );
            column.setPreferredWidth( widths[i] );
            column.setWidth( widths[i] );
            totalWidth += widths[i];
        }
        for (int j = 0; j < tableModel.getRowCount(); j++) {
            getTable().setRowHeight( j, heights[j] );
            totalHeight += heights[j];
        }

        // Add the spacing included
        totalWidth += tableModel.getColumnCount() * 4;
        totalHeight += tableModel.getRowCount() * 4;

        Dimension dim = new Dimension( totalWidth, totalHeight );
        getTable().setPreferredSize( dim );
        pack();
        Framework.getMainWindow().center( this );
    }

    /**
     * Method to set whether to show a progress indicator or not. Turning off the progress indicator is
     * useful in the cases of a slave dialog that knows the data will be retrieved from the cache.
     *
     * @param show boolean flag to turn on/off the progress indicator.
     */
    protected void setShowProgress( boolean show ) {
        this.showProgress = show;
    }

    /**
     * Method to set the title of the progress dialog.
     *
     * @param title the title for the progress dialog
     */
    protected void setProgressTitle( String title ) {
        progressDialogTitle = title;
    }

    /**
     * Method to set the message displayed in the progress dialog.
     *
     * @param message the message to be displayed in the progress dialog
     */
    protected void setProgressMessage( String message ) {
        progressDialogMsg = message;
    }

    /**
     * Creates the table model.
     */
    protected FileDialogTableModel createTableModel() {
        return new FileDialogTableModel();
    }

    /**
     * Sets the table model.
     */
    protected void setTableModel( FileDialogTableModel model ) {
        // Remove listener from old table model
        if ( tableModel != null ) {
            // Detaches from the old model so its later changes no longer trigger column resizing
            // in this dialog.
            tableModel.removeTableModelListener( this );
        }

        // Set new table model
        tableModel = model;
        getTable().setModel( tableModel );
        tableModel.addTableModelListener( this );
    }

    /**
     * Method used to declare the list of files to be displayed.
     * If the list of files is <code>null</code> or empty then the file
     * name is <i>no files available</i>.
     * If the list has files then it fills the table and resizes the columns and
     * the table accordingly.
     */
    protected void setFiles( List<String> filesList ) {
        tableModel.clear();
        // A null or empty list shows a single placeholder row and disables the table. The table is
        // packed only when real files are listed.
        if ( (filesList == null) || (filesList.size() == 0) ) {
            List<Object> row = new ArrayList<Object>();
            row.add( translationCore.translate( "no files available" ) );
            tableModel.addRow( row );

            getTable().setEnabled( false );
        }
        else {
            getTable().setEnabled( true );
            for (String file : filesList) {
                List<Object> row = new ArrayList<Object>();
                row.add( file );
                tableModel.addRow( row );
            }
            pack();
        }
    }

    /**
     * Notifies all the action performed listeners.
     */
    protected void notifyActionPerformedListeners() {
        for (ActionListener listener : listeners) {
            // A new event is built for each listener, with ID 0 and a fixed command string.
            // Listeners are called in the order they were added.
            listener.actionPerformed( new ActionEvent( this, 0, "Action performed" ) );
        }
    }

    /**
     * Perform the action: performs the action
     * the user wanted to do on the file and closes the dialog.
     */
    protected void actionApply() {
        // Do the desired action.
        performAction();

        // If time to call closeDlg() then call it.
        if ( callCloseMethod ) {
            closeDlg();
        }
    }

    /**
     * Cancel the action: sets the value of <code>cancelled</code> flag to true
     * and closes the dialog.
     */
    protected void actionCancel() {
        // Set before closing so that callers checking isCancelled after the modal dialog returns
        // see true. Nothing in this class resets it.
        cancelled = true;

        closeDlg();
    }

    /**
     * Displays the progress dialog to indicate that retrieval activity is taking place,
     * if progress display is enabled and no progress dialog has been created yet.
     */
    protected void startRefresh() {
        Runnable runnable = new Runnable() {

            public void run() {
                // The popup is created at most once per dialog instance: stopRefresh only hides it
                // and nothing here resets progressDlg to null, so later calls do not show it
                // again.
                if ( showProgress && ( progressDlg == null ) ) {
                    Window owner = getOwner();
                    // The popup is parented to the owner only when the owner is a Dialog; a Frame
                    // owner or no owner gives an unparented popup.
                    if ( (owner == null) || !(owner instanceof Dialog) ) {
                        progressDlg = new ProgressPopupDialog( progressDialogTitle, progressDialogMsg );
                    }
                    else {
                        progressDlg = new ProgressPopupDialog( (Dialog)owner, progressDialogTitle, progressDialogMsg );
                    }
                    progressDlg.setAlwaysOnTop( true );
                    progressDlg.setVisible( true );
                }
            }
        };

        // On the event dispatch thread the popup is shown at once; from any other thread the
        // request is queued and shows up later.
        if ( SwingUtilities.isEventDispatchThread() ) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater( runnable );
        }
    }

    /**
     * Ends the display of the progress dialog. This method should be used with protection (if the current invoked method throws an exception
     * and this method is not invoked in the finally block then the user is left
     * with the modal session to end it somehow).
     */
    protected void stopRefresh() {
        Runnable runnable = new Runnable() {

            public void run() {
                if ( progressDlg != null ) {
                    progressDlg.setVisible( false );
                }
                // To display all files, we need to relayout table contents.
                invalidate();
                repaint();
                // This is the point where the modal file dialog first appears, after retrieval has
                // finished, successfully or not. On the event dispatch thread setVisible(true) on
                // a modal dialog does not return until the dialog is closed.
                setVisible( true );
            }
        };

        if ( SwingUtilities.isEventDispatchThread() ) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater( runnable );
        }
    }

    /**
     * Queries the projector and retrieves the files that reside on the
     * projector for the supplied profile. When called from the event dispatch thread the retrieval runs
     * on a separate thread; otherwise this method returns only after the data has been retrieved.
     *
     * @param profile The profile
     *
     * @throws Exception in case a problem occurs during data retrieval.
     */
    protected void retrieveProfile( final ProjectorDirectoryProfileDataObject profile ) throws Exception {
        Runnable runnable = new Runnable() {

            public void run() {
                try {
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run() {
                            Framework.getParentFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
                        }
                    } );

                    // Display the progress bar to indicate retrieval activity is on its way.
                    startRefresh();

                    // Query the projector for the files on the profile.
                    ApplyFactory.getInstance().retrieve( profile );

                    // Read only after retrieve has returned; the list is captured in a final local
                    // so the queued setFiles call sees this result.
                    final List<String> fileList = profile.getProfileList();
                    // The runnable always executes off the event dispatch thread, so every Swing
                    // step here is queued with invokeLater and runs in queue order: wait cursor,
                    // progress popup, setFiles, stopRefresh, default cursor. This is why the table
                    // is filled before stopRefresh makes the dialog visible.
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run() {
                            // Sets the files and updates columns width.
                            setFiles( fileList );
                        }
                    } );
                }
                catch ( ApplyException ex ) {
                    // Failures are only logged; nothing is reported to the user and the exception
                    // does not reach the caller of retrieveProfile. The same three log lines are
                    // repeated for each of the five caught exception types.
                    getLogger().error( "Failed to retrieve profile data" );
                    getLogger().error( " Profile path=" + profile.getDirectoryPath() + ", section:" + profile.getProfileSectionName() );
                    getLogger().error( " Error: " + ex.getMessage(), ex );
                }
                catch ( ApplyStatusException ex ) {
                    getLogger().error( "Failed to retrieve profile data" );
                    getLogger().error( " Profile path=" + profile.getDirectoryPath() + ", section:" + profile.getProfileSectionName() );
                    getLogger().error( " Error: " + ex.getMessage(), ex );
                }
                catch ( ReadTimeoutException ex ) {
                    getLogger().error( "Failed to retrieve profile data" );
                    getLogger().error( " Profile path=" + profile.getDirectoryPath() + ", section:" + profile.getProfileSectionName() );
                    getLogger().error( " Error: " + ex.getMessage(), ex );
                }
                catch ( CommandNACKException ex ) {
                    getLogger().error( "Failed to retrieve profile data" );
                    getLogger().error( " Profile path=" + profile.getDirectoryPath() + ", section:" + profile.getProfileSectionName() );
                    getLogger().error( " Error: " + ex.getMessage(), ex );
                }
                catch ( ConnectionException ex ) {
                    getLogger().error( "Failed to retrieve profile data" );
                    getLogger().error( " Profile path=" + profile.getDirectoryPath() + ", section:" + profile.getProfileSectionName() );
                    getLogger().error( " Error: " + ex.getMessage(), ex );
                }
                finally {
                    // Runs on success and on every caught failure, so the progress popup is always
                    // hidden and this dialog is always shown afterwards. On failure setFiles is
                    // never queued, so the table keeps whatever rows it had before.
                    stopRefresh();
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run() {
                            Framework.getParentFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
                        }
                    } );
                }
            }

        };
        if ( SwingUtilities.isEventDispatchThread() ) {
            // Do not block the event dispatch thread: perform the work on another thread and return.
            new Thread( runnable ).start();
        }
        else {
            // Already off the event dispatch thread, so run synchronously.
            runnable.run();
        }
    }

    @Override
    protected void onButtonPressed( int buttonID ) {
        // Button 1 applies and button 8 cancels; any other button ID is ignored.
        if ( buttonID == 1 ) { // OK
            actionApply();
        }
        else if ( buttonID == 8 ) { // Cancel
            actionCancel();
        }
    }

    @Override
    protected void onKeyPressed( int keyCode ) {
        // Enter and Escape follow the same paths as the action and cancel buttons.
        if ( keyCode == KeyEvent.VK_ENTER ) {
            actionApply();
        }
        else if ( keyCode == KeyEvent.VK_ESCAPE ) {
            actionCancel();
        }
    }

    public void tableChanged( TableModelEvent e ) {
        // Only row insertions and deletions refit the columns; cell updates keep the current
        // widths.
        if ( e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE ) {
            updateColumnWidths();
        }
    }
}
