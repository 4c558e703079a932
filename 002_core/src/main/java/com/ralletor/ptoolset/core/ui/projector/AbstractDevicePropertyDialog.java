package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.data.dao.DisplayOptionDataObject;
import com.ralletor.toolset.core.data.dao.GroupDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.PropertyPanel;
import com.ralletor.util.ui.ToolsetEntryPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * This class is a specialized version of a property dialog.
 */
public abstract class AbstractDevicePropertyDialog extends CustomizableButtonDialog
{
    protected DevicePropertyGeneralPanel devicePropertyGeneralPanel;

    private DevicePropertyConnectionPanel devicePropertyConnectionPanel;

    private DevicePropertyGroupsPanel devicePropertyGroupsPanel;

    /** translation core. */
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    /** panel with decorator settings */
    private JPanel decoratorPanel;

    /** Custom proeprty panel */
    protected PropertyPanel propertyPanel;

    /** is dilog cancelled ? */
    protected boolean cancelled;

    /** are we in edit mode. */
    protected boolean editMode;

    /** label for an error message */
    protected JLabel lblErrorMessage;

    protected AbstractDeviceDataObject deviceDao;

    protected JRadioButton decoratorPositionNorthInput;

    protected JRadioButton decoratorPositionSouthInput;

    protected JRadioButton decoratorPositionEastInput;

    protected JRadioButton decoratorPositionWestInput;

    protected JCheckBox decoratorContentLampStatusInput;

    protected JCheckBox decoratorContentActiveFilesInput;

    protected JCheckBox decoratorContentDeviceTypeInput;

    protected JCheckBox decoratorContentDeviceNameInput;

    protected JCheckBox decoratorContentConnectionInput;

    /**
     * batchProjectors to add or change
     */
    private List<AbstractDeviceDataObject> batchProjectors;

    /**
     * Processes the OK action for a single device.
     */
    protected abstract void doOK();

    /**
     * Constructor.
     */
    public AbstractDevicePropertyDialog(AbstractDeviceDataObject dao, boolean editMode)
    {
        super(Framework.getParentFrame(), "", true);

        this.deviceDao = dao;
        this.editMode = editMode;

        setButtons(9);
        // These IDs must match the ones handled in onButtonPressed: 1 runs the OK path and 8
        // cancels.
        setDefaultButtonID(1);
        setEscapeButtonID(8);

        // initUI must run after deviceDao is assigned, because the connection panel is built from
        // this.deviceDao on its first request. Overrides of getGroupsComponent,
        // buildDecoratorPanel and getConnectionComponent are called from here, during this
        // constructor, so they run before any field initializers of a subclass.
        initUI();

        getConnectionComponent().checkEnableStatus();

        pack();
        setResizable(false);

        if (editMode)
        {
            // center the dialog on the screen
            updateGUI(dao);
            setTitle(translationCore.translate("edit device props dialog title"), dao.getName());
        }
        else
        {
            // update the device name field
            getGeneralComponent().setDeviceNameText(deviceDao.getName());

            // update the title
            setTitle(translationCore.translate("create device dialog title"));

        }
        // register a window listener to detect user closes the dialog.
        this.addWindowListener(new WindowAdapter()
        {
            // Closing from the window frame counts as a cancel, so isCancelled is true afterwards,
            // just as with the cancel button.
            @Override
            public void windowClosing(WindowEvent e)
            {
                super.windowClosing(e);
                doCancel();
            }
        });
    }

    /**
     * turn the filedisplay off.
     * 
     * @param show
     *            show or not
     */
    protected void showActiveFileSelection(boolean show)
    {
        // The box is cleared before it is hidden, so a hidden box never passes true into saved
        // display options.
        decoratorContentActiveFilesInput.setSelected(false);
        decoratorContentActiveFilesInput.setVisible(show);
    }

    /**
     * Initializes the user interface.
     */
    private void initUI()
    {
        setTitle(getTitle());

        propertyPanel = new PropertyPanel();
        propertyPanel.setChooserTitle(translationCore.translate("properties chooser title"));

        // add general panel...
        addOptionPanel(translationCore.translate("general tab"),
                ImageLoader.getImageIcon("/images/general/general_prefs.gif"), getGeneralComponent());

        // add connection panel...
        addOptionPanel(translationCore.translate("connection tab"),
                ImageLoader.getImageIcon("/images/general/connection_prefs.gif"), getConnectionComponent());

        // add groups panel...
        if (getGroupsComponent() != null)
        {
            // The icon is drawn rather than loaded: the same image is painted twice, offset by 16
            // pixels, inside a rounded frame with a 2 pixel margin in the 48 by 48 area.
            addOptionPanel(translationCore.translate("grouping tab"), new Icon()
            {
                @Override
                public int getIconHeight()
                {
                    return 48;
                }

                @Override
                public int getIconWidth()
                {
                    return 48;
                }

                @Override
                public void paintIcon(Component c, Graphics g, int x, int y)
                {
                    Icon dmlIcon = ImageLoader.getImageIcon("/icons/DML_icon.png");
                    dmlIcon.paintIcon(null, g, 6, 6);
                    dmlIcon.paintIcon(null, g, 22, 22);
                    g.drawRoundRect(2, 2, 44, 44, 4, 4);
                }
            }, getGroupsComponent());
        }

        // add decorator panel
        this.decoratorPanel = buildDecoratorPanel();
        // A subclass may return null from buildDecoratorPanel to leave out the decorator tab. The
        // decorator methods below then do nothing.
        if (decoratorPanel != null)
        {
            addOptionPanel(translationCore.translate("decorator tab"),
                    ImageLoader.getImageIcon("/images/general/decorator_pref.gif"), this.decoratorPanel);

            setPreviousDecoratorSettings();
        }

        propertyPanel.selectItem(translationCore.translate("general tab"));

        JPanel centerPanel = new JPanel();
        // add some vertical distance
        centerPanel.add(Box.createVerticalStrut(10));
        lblErrorMessage = new JLabel();
        lblErrorMessage.setForeground(Color.RED);
        // create label with spaces; required, because we want to reserve enough space for one
        // line of error text in the dialog. otherwise every error message would pop up the layout
        // of the dialog and thus insert or remove a line.
        lblErrorMessage.setText(" ");
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(lblErrorMessage);

        // add the error message panel
        centerPanel.add(p);
        // add some vertical distance
        centerPanel.add(Box.createVerticalStrut(10));

        JPanel wrappingPanel = new JPanel(new BorderLayout());
        wrappingPanel.add(propertyPanel, BorderLayout.CENTER);
        wrappingPanel.add(centerPanel, BorderLayout.SOUTH);

        add(wrappingPanel, BorderLayout.CENTER);

        // assure the connection panel is initialized to correct defaults.
        getConnectionComponent().checkEnableStatus();
    }

    /**
     * This will set the default deorator settings from the core.
     */
    private void setPreviousDecoratorSettings()
    {

        if (this.editMode)
        {
            getLogger().debug("Editmode - not setting saved display options");
            // ok. edit dialog. not much to do here...
        }
        else
        {
            // create dialog

            getLogger().debug("Editmode - setting saved display options");
            // This runs only in create mode. The stored defaults overwrite the new device's
            // display options, and updateDecoratorSettings then shows them. In edit mode the
            // controls are filled later by updateGUI in the constructor.
            DisplayOptionDataObject display = deviceDao.getDisplayOptions();

            // just copy display settings to the device's display options
            // these have been saved by the user in previous device dialogs
            display.setDisplayPosition(Settings.getInstance().getSetting("decorator.position"));
            display.setDisplayActiveFiles(Settings.getInstance().getSettingAsBoolean("decorator.show.active.files"));
            display.setDisplayConnection(Settings.getInstance().getSettingAsBoolean(
                    "decorator.show.connection.settings"));
            display.setDisplayName(Settings.getInstance().getSettingAsBoolean("decorator.show.device.name"));
            display.setDisplayType(Settings.getInstance().getSettingAsBoolean("decorator.show.device.type"));
            display.setDisplayLampPower(Settings.getInstance().getSettingAsBoolean("decorator.show.lamp.status"));

            // show the copied settings in the decorator controls
            updateDecoratorSettings(deviceDao);
        }
    }

    /**
     * Adds a component to the settings panel
     * 
     * @param title
     *            Title of settings panel
     * @param icon
     *            Image displayed in the list of settings panels
     * @param panel
     *            Component to add to the settings panel
     */
    protected void addOptionPanel(String title, Icon icon, JPanel panel)
    {
        propertyPanel.addItem(title, icon, panel);
    }

    /**
     * Method to get the general tab.
     * 
     * @return the panel showing general details
     */
    protected DevicePropertyGeneralPanel getGeneralComponent()
    {
        // The panel is created on first request. The connection panel is built with this instance,
        // so the getter must keep handing out the same object.
        if (devicePropertyGeneralPanel == null)
        {
            devicePropertyGeneralPanel = new DevicePropertyGeneralPanel();
        }

        return devicePropertyGeneralPanel;
    }

    /**
     * Method to get the connection tab.
     * 
     * @return the panel showing the connection parameters
     */
    protected DevicePropertyConnectionPanel getConnectionComponent()
    {
        if (devicePropertyConnectionPanel == null)
        {
            // The panel is built once, with the deviceDao and general panel present at the first
            // call.
            devicePropertyConnectionPanel = new DevicePropertyConnectionPanel(this.deviceDao, getGeneralComponent());
        }
        return devicePropertyConnectionPanel;
    }

    /**
     * Method to get the group panel. By default this is null. You need to override this method, if you want a special
     * device to be grouped.
     * 
     * @return the panel showing the grouping parameters.
     */
    protected DevicePropertyGroupsPanel getGroupsComponent()
    {
        // Returning null removes the groups tab, and getGroup then returns null.
        return null;
    }

    /**
     * Builds the decorator panel with the decorator position and content settings.
     * 
     * @return the panel showing the decorator parameters.
     */
    protected JPanel buildDecoratorPanel()
    {
        JPanel decoratorPanel = new JPanel();

        decoratorPanel.setLayout(new GridBagLayout());

        // set prop title
        setTitle(translationCore.translate("decorator title"));

        // build radio buttons
        this.decoratorPositionNorthInput = new JRadioButton(translationCore.translate("north"));
        this.decoratorPositionSouthInput = new JRadioButton(translationCore.translate("south"));
        this.decoratorPositionEastInput = new JRadioButton(translationCore.translate("east"));
        this.decoratorPositionWestInput = new JRadioButton(translationCore.translate("west"));

        // add the radio button to a buttonGroup
        ButtonGroup buttonGroup = new ButtonGroup();

        buttonGroup.add(this.decoratorPositionNorthInput);
        buttonGroup.add(this.decoratorPositionSouthInput);
        buttonGroup.add(this.decoratorPositionEastInput);
        buttonGroup.add(this.decoratorPositionWestInput);

        AbstractAction saveSettings = new AbstractAction("Save settings", ImageLoader.getImageIcon(
                "/images/general/save.png", 12, 12))
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // save the positions and decorator content that is selectet
                doSaveSettings();
            }

        };
        JButton button = new JButton(saveSettings);
        button.setToolTipText("Saves the decorator settings");

        // panel for selecting the decorator position
        JPanel positionPanel = new JPanel(new GridBagLayout());
        positionPanel.setBorder(new TitledBorder(translationCore.translate("decorator position title border")));

        // Rows start at 1 because row is incremented before use. North and south share column 1,
        // while west and east share the middle row in columns 0 and 2, which gives a cross layout.
        int row = 0;
        positionPanel.add(this.decoratorPositionNorthInput, new GridBagConstraints(1, ++row, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        positionPanel.add(this.decoratorPositionWestInput, new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        positionPanel.add(decoratorPositionEastInput, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        positionPanel.add(this.decoratorPositionSouthInput, new GridBagConstraints(1, ++row, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // add panel for configuring the decorator content
        ToolsetEntryPanel contentPanel = new ToolsetEntryPanel();
        contentPanel.setBorder(new TitledBorder(translationCore.translate("Decorator content")));

        this.decoratorContentDeviceNameInput = new JCheckBox(translationCore.translate("device name"));
        this.decoratorContentConnectionInput = new JCheckBox(translationCore.translate("Connection settings"));
        this.decoratorContentLampStatusInput = new JCheckBox(translationCore.translate("Lamp status"));
        this.decoratorContentActiveFilesInput = new JCheckBox(translationCore.translate("Active files"));
        this.decoratorContentDeviceTypeInput = new JCheckBox(translationCore.translate("device type"));

        contentPanel.add(decoratorContentDeviceNameInput);
        contentPanel.add(decoratorContentConnectionInput);
        contentPanel.add(decoratorContentLampStatusInput);
        contentPanel.add(decoratorContentActiveFilesInput);
        contentPanel.add(decoratorContentDeviceTypeInput);

        // build the decoratorPanel
        row = 0;
        decoratorPanel.add(positionPanel, new GridBagConstraints(0, ++row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        decoratorPanel.add(contentPanel, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Only the button cell has vertical weight, so extra height goes to that cell and the
        // position and content panels stay at the top.
        decoratorPanel.add(button, new GridBagConstraints(0, ++row, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // return the built decorator panel
        return decoratorPanel;
    }

    /**
     * will save the settings for later use (we store this in the settings)
     */
    private void doSaveSettings()
    {
        // get the selected position for later use
        String position = "";
        // If no position is selected, the stored position is the empty string. Create dialogs
        // opened later copy that empty value into the new device.
        if (this.decoratorPositionNorthInput.isSelected())
        {
            position = "north";
        }
        else if (this.decoratorPositionEastInput.isSelected())
        {
            position = "east";
        }
        else if (this.decoratorPositionWestInput.isSelected())
        {
            position = "west";
        }
        else if (this.decoratorPositionSouthInput.isSelected())
        {
            position = "south";
        }

        // save the postions and decorator content that is selectet
        Settings.getInstance().setSetting("decorator.position", position);

        Settings.getInstance().setSettingAsOnOff("decorator.show.active.files",
                this.decoratorContentActiveFilesInput.isSelected());

        Settings.getInstance().setSettingAsOnOff("decorator.show.connection.settings",
                this.decoratorContentConnectionInput.isSelected());

        Settings.getInstance().setSettingAsOnOff("decorator.show.device.name",
                this.decoratorContentDeviceNameInput.isSelected());

        Settings.getInstance().setSettingAsOnOff("decorator.show.device.type",
                this.decoratorContentDeviceTypeInput.isSelected());

        Settings.getInstance().setSettingAsOnOff("decorator.show.lamp.status",
                this.decoratorContentLampStatusInput.isSelected());

        // apply the modifications to the device
        this.saveGeneralSettings(deviceDao);
        this.saveDecoratorSettings(deviceDao.getDisplayOptions());
    }

    /**
     * 
     * @return enetered device name from GUI.
     */
    protected String getDeviceName()
    {
        return getGeneralComponent().getDeviceNameText();
    }

    /**
     * 
     * @return the modified group
     */
    public GroupDataObject getGroup()
    {
        if (getGroupsComponent() != null)
        {
            return getGroupsComponent().getGroup();
        }
        else
        {
            return null;
        }
    }

    /**
     * cancel the dialog.
     */
    protected void doCancel()
    {
        // set cancel status.
        this.cancelled = true;
        closeDialog();
    }

    /**
     * 
     * @return dialog has been cancelled.
     */
    public boolean isCancelled()
    {
        return this.cancelled;
    }

    /**
     * Updates the entire GUI and packs the dialog.
     * 
     * @param device
     *            - The dao give the GUI information to display.
     */
    protected void updateGUI(AbstractDeviceDataObject device)
    {
        updateGUI(device, null);
    }

    /**
     * Updates the entire GUI and packs the dialog.
     * 
     * @param device
     *            - The dao give the GUI information to display.
     * @param packDim
     *            - The size to pack the dialog to, or null to pack to the preferred size.
     */
    protected void updateGUI(AbstractDeviceDataObject device, Dimension packDim)
    {
        getGeneralComponent().updateGUI(device, packDim);
        getConnectionComponent().updateGUI(device, packDim);

        if (getGroupsComponent() != null)
        {
            getGroupsComponent().updateGUI(device, packDim);
        }
        // just assure all sensible settings are in the
        // input fields.
        getConnectionComponent().checkEnableStatus();
        updateDecoratorSettings(device);

        // A given size takes precedence over the preferred size. Either way, the dialog is
        // centered on the main window afterwards.
        if (packDim != null)
        {
            packTo(packDim);
        }
        else
        {
            pack();
        }
        Framework.getMainWindow().center(this);
    }

    /**
     * Saves the general settings.
     * 
     * @param device
     */
    protected void saveGeneralSettings(AbstractDeviceDataObject device)
    {
        GroupDataObject selectedGroup = null;
        if (devicePropertyGroupsPanel != null)
        {
            selectedGroup = devicePropertyGroupsPanel.getGroup();
        }

        // Name and enabled state are written only for a non-null device.
        if (device != null)
        {
            // A device past its error limit is always stored disabled, whatever the enabled box on
            // the general tab says.
            if (device.isErrorCountExceeded())
            {
                device.setEnabled(false, false);
            }
            else
            {
                device.setEnabled(getGeneralComponent().isDeviceIsEnabled(), true);
            }
            device.setName(getDeviceName());
        }

        if (devicePropertyGroupsPanel != null)
        {
            if (selectedGroup == null)// first time
            {
                devicePropertyGroupsPanel.selectGroup(device.getGroup().getFullName());
            }
            else
            {
                devicePropertyGroupsPanel.selectGroup(selectedGroup.getFullName());
            }
        }
    }

    /**
     * Saves the decorator settings from the tab to the given
     * {@link com.ralletor.toolset.core.data.dao.DisplayOptionDataObject}
     * 
     * @param dao
     *            the given dao.
     */
    protected void saveDecoratorSettings(DisplayOptionDataObject dao)
    {
        // Nothing is written when dao is null or the decorator tab is absent, so the display
        // options keep their previous values. If no position button is selected, the stored
        // position is left as it was.
        if (dao != null && this.decoratorPanel != null)
        {
            dao.setDisplayActiveFiles(this.decoratorContentActiveFilesInput.isSelected());
            dao.setDisplayConnection(this.decoratorContentConnectionInput.isSelected());
            dao.setDisplayLampPower(this.decoratorContentLampStatusInput.isSelected());
            dao.setDisplayName(this.decoratorContentDeviceNameInput.isSelected());
            dao.setDisplayType(this.decoratorContentDeviceTypeInput.isSelected());

            if (this.decoratorPositionNorthInput.isSelected())
            {
                dao.setDisplayPosition("north");
            }
            else if (this.decoratorPositionEastInput.isSelected())
            {
                dao.setDisplayPosition("east");
            }
            else if (this.decoratorPositionSouthInput.isSelected())
            {
                dao.setDisplayPosition("south");
            }
            else if (this.decoratorPositionWestInput.isSelected())
            {
                dao.setDisplayPosition("west");
            }
        }
    }

    /**
     * Shows the decorator settings of the given device in the decorator tab.
     * 
     * @param device
     */
    protected void updateDecoratorSettings(AbstractDeviceDataObject device)
    {
        // The guard keeps subclasses whose buildDecoratorPanel returns null from touching
        // decorator controls.
        if (this.decoratorPanel != null)
        {
            DisplayOptionDataObject display = device.getDisplayOptions();
            if (display != null)
            {
                this.decoratorContentDeviceNameInput.setSelected(display.getDisplayName());
                this.decoratorContentConnectionInput.setSelected(display.getDisplayConnection());
                this.decoratorContentLampStatusInput.setSelected(display.getDisplayLampPower());
                this.decoratorContentActiveFilesInput.setSelected(display.getDisplayActiveFiles());
                this.decoratorContentDeviceTypeInput.setSelected(display.getDisplayType());
                this.decoratorPositionNorthInput.setSelected(false);
                this.decoratorPositionSouthInput.setSelected(false);
                this.decoratorPositionEastInput.setSelected(false);
                this.decoratorPositionWestInput.setSelected(false);

                // The comparison is case sensitive. Any position other than the four lowercase
                // names selects none of the buttons here.
                if (display.getDisplayPosition().equals("north"))
                {
                    this.decoratorPositionNorthInput.setSelected(true);
                }
                else if (display.getDisplayPosition().equals("east"))
                {
                    this.decoratorPositionEastInput.setSelected(true);
                }
                else if (display.getDisplayPosition().equals("south"))
                {
                    this.decoratorPositionSouthInput.setSelected(true);
                }
                else if (display.getDisplayPosition().equals("west"))
                {
                    this.decoratorPositionWestInput.setSelected(true);
                }

            }
        }
    }

    /**
     * Method to create the correct CommunicationDAO based on the input dialog settings.
     * 
     * @param portNumber
     *            the port number handed to the connection panel when setting up the CommunicationDAO.
     * @param device
     *            the device data object we are about to update. This will be checked. Depending on the result we might
     *            update an existent CommunicationDAO instead of creating a new one.
     * @return a new CommunicationDAO or null, if dialog was cancelled earlier.
     * @throws Exception
     *             upon error in underlying checks
     */
    protected CommunicationDataObject createCommDAO(int portNumber, AbstractDeviceDataObject device)
        throws Exception
    {
        // After a cancel no communication object is created or changed, and callers get null.
        if (this.cancelled)
        {
            // just don`t work...
            return null;
        }

        CommunicationDataObject communicationDAO = null;
        // An existing communication object is reused and set up in place, so the device's current
        // settings change directly. A newly created one is returned but not attached to the device
        // here.
        if (device.getCommunicationDAO() == null)
        {
            communicationDAO = new CommunicationDataObject();
        }
        else
        {
            communicationDAO = device.getCommunicationDAO();
        }

        // Exceptions from this setup step reach the caller unchanged.
        getConnectionComponent().setupCommunicationDAO(communicationDAO, portNumber, device);

        return communicationDAO;
    }

    /**
     * Sets the device's icon to display in the General tab.
     * 
     * @param iconPath
     *            Path to icon image
     */
    protected void setDeviceIcon(String iconPath)
    {
        getGeneralComponent().setDeviceIcon(iconPath);
    }

    /**
     * Sets the device's type to display in the General tab.
     * 
     * @param deviceType
     */
    protected void setDeviceType(String deviceType)
    {
        getGeneralComponent().setDeviceType(deviceType);
    }

    /**
     * Checks whether the ok button is pressed and a batch processing has to be done.
     * {@inheritDoc}
     * 
     * @see com.ralletor.baseapp.util.CustomizableButtonDialog#onButtonPressed(int)
     */
    @Override
    protected void onButtonPressed(int button)
    {
        // 1 is the OK button and 8 the cancel button, matching the IDs given to setDefaultButtonID
        // and setEscapeButtonID in the constructor. Other button IDs are ignored.
        if (button == 1)
        {
            // before invoking the doOK method, we need to redraw
            CoreDesktop.getInstance().repaint();

            // The batch path replaces doOK entirely; doOK is not called for the template device.
            if (isBatchSelected())
            {
                // If preProcessingOK returns false, nothing is saved, postProcessingOK is skipped
                // and the dialog stays open.
                if (preProcessingOK())
                {
                    doBatchProcessing();
                    postProcessingOK();
                }
            }
            else
            {
                if (preProcessingOK())
                {
                    doOK();
                    postProcessingOK();
                }
            }
        }
        else if (button == 8)
        {
            doCancel();
        }
    }

    /**
     * Do some custom processing before ok processing.
     * 
     * @return true to process further, false to abort the process
     */
    protected boolean preProcessingOK()
    {
        return true;
    }

    /**
     * Do some custom processing after ok processing.
     */
    protected void postProcessingOK()
    {
    }

    protected boolean isBatchSelected()
    {
        return this.getConnectionComponent().isBatchSelected();
    }

    /**
     * Run the batchprocessing
     */
    protected void doBatchProcessing()
    {
        List<String> ipsToProcessInBatch = this.getConnectionComponent().getSelectedIPs();

        if (ipsToProcessInBatch != null && !ipsToProcessInBatch.isEmpty())
        {
            getLogger().debug(
                    "Processing '" + ipsToProcessInBatch.size() + "' projectors in batch for '" + getDeviceName() + "'");

            // do batch processing of device to create
            for (String tmpIPAddress : ipsToProcessInBatch)
            {
                getLogger().debug("Create projector for ip '" + tmpIPAddress + "'");

                try
                {
                    // Each IP gets its own communication object, so no two batch devices share
                    // connection settings.
                    CommunicationDataObject communicationDAO = new CommunicationDataObject();
                    communicationDAO.setType("ethernet");
                    communicationDAO.setEthernetSettings(tmpIPAddress, 43680);
                    communicationDAO.setAddress(0);
                    communicationDAO.setMaximumErrorCount(3);

                    // An IP already used by a device is skipped without a log entry. The batch can
                    // therefore end with fewer devices than selected IPs, or with none.
                    boolean alreadyAdded = ConnectionCheckUtil.checkAlreadyAddedViaEthernet(this.deviceDao, tmpIPAddress);

                    if (!alreadyAdded)
                    {
                        // getDeviceDataObject is called once per IP, and each result is stored as
                        // its own batch entry. A null return skips that IP.
                        AbstractDeviceDataObject batchProjector = this.getDeviceDataObject();
                        if (batchProjector != null)
                        {
                            // update settings
                            batchProjector.setName(createBatchProjectorName(this.deviceDao));
                            batchProjector.setOfflineValues();

                            // update communicationDAO
                            batchProjector.setCommunicationDAO(communicationDAO);
                            // save deco settings
                            saveDecoratorSettings(batchProjector.getDisplayOptions());
                            // The template device's display options are written as well, once for
                            // every device created.
                            saveDecoratorSettings(deviceDao.getDisplayOptions());

                            addProjectorForBatchProcessing(batchProjector);
                        }
                    }
                }
                catch (ValidationException e)
                {
                    getLogger().error("Error while creating projector for ip '" + tmpIPAddress + "'");
                }
            }

            // The dialog closes only when at least one IP was selected. With a null or empty list
            // nothing is added and the dialog stays open.
            this.closeDialog();
        }

    }

    private int counter = 0;

    /**
     * This creates a unique name based on the given deviceDataObject
     * 
     * @param device
     *            the device type
     * @return a unique name for the device
     */
    protected String createBatchProjectorName(AbstractDeviceDataObject device)
    {
        ToolsetConfigurationDataBean bean = WorkspaceManager.getInstance().getActiveConfiguration().getBean();
        // The counter belongs to the dialog and is never reset, so numbering keeps rising across
        // batches run from the same dialog. With a device named "Hall" the first try is "Hall
        // (1)". If that name already exists in the active configuration, "Hall (2)" is tried, and
        // so on. The base name always comes from this.deviceDao, and the parameter is not read.
        String name = String.format("%s (%s)", this.deviceDao.getName(), "" + ++counter);

        getLogger().debug("Creating name '" + name + "'");
        while (bean.getDeviceWithName(name) != null)
        {
            getLogger().debug("The name '" + name + "' is already taken.");
            name = String.format("%s (%s)", this.deviceDao.getName(), "" + ++counter);
        }
        return name;
    }

    /**
     * @return the devices collected during batch processing, or null if none were added
     */
    public List<AbstractDeviceDataObject> getBatchProjectors()
    {
        return this.batchProjectors;
    }

    public AbstractDeviceDataObject getFirstDeviceOfBatch()
    {
        // Returns null when no batch has run or when every IP was skipped.
        return (this.batchProjectors != null && this.batchProjectors.size() > 0) ? this.batchProjectors.get(0) : null;
    }

    protected void addProjectorForBatchProcessing(AbstractDeviceDataObject deviceToAdd)
    {
        if (this.batchProjectors == null)
        {
            this.batchProjectors = new ArrayList<AbstractDeviceDataObject>();
        }

        this.batchProjectors.add(deviceToAdd);
        getLogger().debug("Added to batch : '" + deviceToAdd + "'");
    }

    protected void onKeyPressed(int key)
    {
    }

    /**
     * @see com.ralletor.ptoolset.core.ui.projector.DevicePropertyConnectionPanel#isNetworkSelected()
     */
    public boolean isNetworkSelected()
    {
        return this.getConnectionComponent().isNetworkSelected();
    }

    /**
     * @see com.ralletor.ptoolset.core.ui.projector.DevicePropertyConnectionPanel#isSerialSelected()
     */
    public boolean isSerialSelected()
    {
        return this.getConnectionComponent().isSerialSelected();
    }

    /**
     * @return returns the addres that is set in the serial communication panel.
     */
    public int getSerialAddress()
    {
        return this.getConnectionComponent().getSerialAddress();
    }

    /**
     * @return the user selected serial port on the serial property page
     */
    public String getSerialPort()
    {
        return this.getConnectionComponent().getSerialPort();
    }

    /**
     * be able to set the dataObject as dialog is generic.
     */
    protected abstract AbstractDeviceDataObject getDeviceDataObject();
}
