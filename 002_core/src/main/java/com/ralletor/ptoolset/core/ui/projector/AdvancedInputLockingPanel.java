/*
 * A Swing panel for choosing how a projector locks its input: free run, optionally with a manual
 * vertical frequency; automatic, optionally genlocked to a vertical frequency and a pixel clock;
 * or locked to one input slot. refreshFromHardware loads the current lock code into the projector
 * object, plus the extra frequency data for the two special codes, and refreshUI maps that code
 * onto the radio buttons, check boxes and slot combo. Every listener callback ends in
 * refreshEnabled, which greys out fields that do not apply and enables Apply only when the chosen
 * mode's fields are valid. Apply sends the lock code through the projector, and for free run and
 * automatic also a byte packet through the connector; Cancel re-reads the hardware and redraws.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputSlotDataObject;
import com.ralletor.ptoolset.core.readwriter.ReadWriterUtils;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.NumericValidatingTextField;
import com.ralletor.util.ui.TextChangeListener;
import com.ralletor.util.ui.ValidatingTextField;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class AdvancedInputLockingPanel extends AbstractToolsetPanel implements ActionListener, TextChangeListener,
ItemListener, CaretListener {
    private static final long serialVersionUID = -6053848968004936712L;

    /**
     * Lock code for plain free run; refreshUI reads 0xfd as free run with manual lock, so slot
     * numbers 0 and 0xfd cannot be told apart from these modes.
     */
    private static final int FREE_RUN_LOCK_VALUE = 0;
    /**
     * Lock code for plain automatic locking; 0xfe means automatic with genlock. applySettings
     * refuses a slot whose number equals 0 or 0xff.
     */
    private static final int AUTOMATIC_LOCK_VALUE = 0xff;
    // magnitude of various frequencies...
    private static final long FREQ_MAGNITUDE = 100000;
    /**
     * The pixel clock is entered in MHz and scaled by this, e.g. 100 MHz becomes 100000000, which
     * still fits the four bytes written at offset 6.
     */
    private static final long PIXELCLOCK_MAGNITUDE = 1000000;

    /**
     * Shared by all panels, since it depends only on the module class.
     */
    private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

    private AbstractProjectorDataObject projector;
    private Dialog dialog;
    // free run components
    private JRadioButton radioFreerun;
    private JRadioButton radioGenLock;
    private JRadioButton radioToInput;
    private ButtonGroup buttonGroup;
    private JCheckBox cbManualLock;
    private JLabel lblManualLockVertFreq;
    private JLabel lblManualLockVertFreq2;
    private NumericValidatingTextField tfManualVerticalFreq;
    // Gen lock
    private JCheckBox cbGenlock;
    private JLabel lblGenLockVertFreq;
    private JLabel lblGenLockVertFreq2;
    private NumericValidatingTextField tfGenlockFreq;
    private JLabel lblPixelClock;
    private JLabel lblPixelClock2;
    private NumericValidatingTextField tfGenlockPixelClk;
    // lock to slot
    private JComboBox comboInputs;
    // actions...
    private JButton btApply;
    private JButton btCancel;

    /**
     * Set only while refreshUI rewrites selections; actionPerformed returns early while it is
     * true.
     */
    private boolean refreshingUI;

    /**
     * The dialog is kept only as the parent of error dialogs shown when Apply fails; the UI is
     * built at once, but values appear only after refreshFromHardware and refreshUI run.
     */
    public AdvancedInputLockingPanel(final AbstractProjectorDataObject projector, final Dialog dialog) {
        this.projector = projector;
        this.dialog = dialog;

        initUI();
    }

    @Override
    protected void initUI() {
        setLayout(new BorderLayout());

        final JPanel mainPanel = new JPanel();
        {
            mainPanel.setLayout(new GridBagLayout());
            mainPanel.setBorder(new TitledBorder(translationCore.translate("Input locking")));

            // Must exist before the three create methods run, because each adds its radio button
            // to this group, which makes the three modes exclusive.
            buttonGroup = new ButtonGroup();

            mainPanel.add(createFreeRunComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

            mainPanel.add(createGenlockComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

            // Fill NONE keeps the radio button and combo at their preferred width rather than
            // stretching the row.
            mainPanel.add(createSpecifyInputComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

            // separator and action buttons
            mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 5, 10, 5), 0, 0));
            JPanel p = new JPanel();
            {
                p.setLayout(new FlowLayout());
                btApply = MultiLingualButton.createApplyButton();
                p.add(btApply);
                p.add(Box.createHorizontalStrut(5));
                btCancel = MultiLingualButton.createCancelButton();
                p.add(btCancel);
            }
            mainPanel.add(p, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 5), 0, 0));
        }
        add(mainPanel, BorderLayout.NORTH);

        // Runs after every component exists, because it reads all of them; with no radio selected
        // yet, every dependent field and Apply start disabled.
        refreshEnabled();
        btApply.addActionListener(this);
        btCancel.addActionListener(this);
    }

    protected Component createFreeRunComponent() {
        Box box = Box.createVerticalBox(); {
            Box line = Box.createHorizontalBox();
            radioFreerun = new JRadioButton(translationCore.translate("Freerun"));
            radioFreerun.addActionListener(this);
            buttonGroup.add(radioFreerun);
            line.add(radioFreerun); {
                line.add(Box.createGlue());
            }
            box.add(line);

            line = Box.createHorizontalBox();
            cbManualLock = new JCheckBox(translationCore.translate("Manual lock"));
            cbManualLock.addActionListener(this);
            line.add(Box.createHorizontalStrut(30));
            line.add(cbManualLock); {
                line.add(Box.createGlue());
            }
            box.add(line);

            line = Box.createHorizontalBox();
            lblManualLockVertFreq = new JLabel(translationCore.translate("Vertical refreshrate"));

            tfManualVerticalFreq = new NumericValidatingTextField(new Float(47.5f), new Float(60.5f), new Float(50.0f));
            tfManualVerticalFreq.setPreferredSize(new Dimension(80, 20));
            // Both caret and text-change events lead to refreshEnabled, so Apply follows each edit
            // as soon as the value turns valid or invalid.
            tfManualVerticalFreq.addCaretListener(this);
            tfManualVerticalFreq.addTextChangeListener(this);

            lblManualLockVertFreq2 = new JLabel(translationCore.translate("Hz"));
            lblManualLockVertFreq2.setPreferredSize(new Dimension(60, 20));

            line.add(Box.createHorizontalStrut(60));
            line.add(lblManualLockVertFreq); {
                line.add(Box.createGlue());
            }
            line.add(tfManualVerticalFreq);
            line.add(lblManualLockVertFreq2);
            box.add(line);
        }
        box.setAlignmentX(LEFT_ALIGNMENT);

        return box;
    }

    protected Component createGenlockComponent() {
        Box box = Box.createVerticalBox(); {
            Box line = Box.createHorizontalBox();
            radioGenLock = new JRadioButton(translationCore.translate("Automatic"));
            radioGenLock.addActionListener(this);
            buttonGroup.add(radioGenLock);
            line.add(radioGenLock); {
                line.add(Box.createGlue());
            }
            box.add(line);

            line = Box.createHorizontalBox();
            cbGenlock = new JCheckBox(translationCore.translate("Genlock"));
            cbGenlock.addActionListener(this);
            line.add(Box.createHorizontalStrut(30));
            line.add(cbGenlock); {
                line.add(Box.createGlue());
            }
            box.add(line);

            line = Box.createHorizontalBox();
            lblGenLockVertFreq = new JLabel(translationCore.translate("Vertical refreshrate"));

            tfGenlockFreq = new NumericValidatingTextField(new Float(47.5f), new Float(60.5f), new Float(50.0f));
            tfGenlockFreq.setPreferredSize(new Dimension(80, 20));
            tfGenlockFreq.addCaretListener(this);
            tfGenlockFreq.addTextChangeListener(this);

            lblGenLockVertFreq2 = new JLabel(translationCore.translate("Hz"));
            lblGenLockVertFreq2.setPreferredSize(new Dimension(60, 20));

            line.add(Box.createHorizontalStrut(60));
            line.add(lblGenLockVertFreq);
            line.add(Box.createGlue());
            line.add(tfGenlockFreq);
            line.add(lblGenLockVertFreq2);
            box.add(line);

            line = Box.createHorizontalBox();
            lblPixelClock = new JLabel(translationCore.translate("Pixel clock"));

            // Built with Integer bounds, but applySettings reads it through getValueAsFloat and
            // the genlock read-back stores a Float.
            tfGenlockPixelClk = new NumericValidatingTextField(Integer.valueOf(10), Integer.valueOf(180), Integer.valueOf(100));
            tfGenlockPixelClk.setPreferredSize(new Dimension(80, 20));
            tfGenlockPixelClk.addCaretListener(this);
            tfGenlockPixelClk.addTextChangeListener(this);

            lblPixelClock2 = new JLabel(translationCore.translate("MHz"));
            lblPixelClock2.setPreferredSize(new Dimension(60, 20));

            line.add(Box.createHorizontalStrut(60));
            line.add(lblPixelClock);
            line.add(Box.createGlue());
            line.add(tfGenlockPixelClk);
            line.add(lblPixelClock2);
            box.add(line);
        }
        box.setAlignmentX(LEFT_ALIGNMENT);

        return box;
    }

    protected Component createSpecifyInputComponent() {
        Box box = Box.createHorizontalBox();
        radioToInput = new JRadioButton(translationCore.translate("Lock to input"));
        radioToInput.addActionListener(this);
        buttonGroup.add(radioToInput);
        box.add(radioToInput);

        comboInputs = new JComboBox();
        comboInputs.addItemListener(this);
        comboInputs.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
                // The super call supplies selection colours and focus border; only the text is
                // replaced. A null slot, as in an empty combo, shows "x", and a slot with an input
                // shows e.g. "Input 3 - " followed by the input type.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                ProjectorInputSlotDataObject slot = (ProjectorInputSlotDataObject) value;
                if (slot == null) {
                    setText("x");
                } else {
                    ProjectorInputDataObject input = slot.getInputDAO();
                    String additionalString = "";
                    if (input != null) {
                        additionalString = " - " + input.getType();
                    }
                    setText(translationCore.translate("Input") + " " + slot.getSlotNumber() + additionalString);
                }
                return this;
            }
        });
        box.add(comboInputs);
        box.setAlignmentX(LEFT_ALIGNMENT);

        return box;
    }

    /**
     * Free run and automatic each first send their lock code through the projector and then write
     * a packet with CMD_WRITE_LOCK_TO_INPUT: mode byte, flag, and for the detailed variant
     * four-byte unsigned values. The lock-to-input branch sends only the slot number and writes no
     * packet.
     */
    protected void applySettings() throws Exception {
        int[] data = null;
        Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();

        if (radioFreerun.isSelected()) {
            projector.applyInputLocking(FREE_RUN_LOCK_VALUE);
            if (cbManualLock.isSelected()) {
                data = new int[6];
                // -3 has the low byte 0xfd, the same code refreshUI reads as free run with manual
                // lock.
                data[0] = -3; // free run lock with manual setting
                data[1] = 01; // manual lock enabled

                float f = tfManualVerticalFreq.getValueAsFloat();
                // The cast truncates toward zero; a 50.0 Hz entry gives 5000000, stored in
                // data[2..5].
                long l = (long) (f * FREQ_MAGNITUDE);
                ReadWriterUtils.unsignedIntToBytes(l, data, 2);
                getLogger().debug("Enabling freerun with manual lock at " + l + " e-5 Hz");
            } else {
                data = new int[2];
                data[0] = -3; // free run lock with manual setting
                data[1] = 00; // no manual lock
                getLogger().debug("Enabling freerun without manual lock");
            }
            connector = projector.getLCDDLPConnector();
            connector.writeData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_LOCK_TO_INPUT, data);
        } else if (radioGenLock.isSelected()) {
            projector.applyInputLocking(AUTOMATIC_LOCK_VALUE);
            if (cbGenlock.isSelected()) {
                // Ten entries: mode and flag, the vertical frequency in data[2..5] and the pixel
                // clock in data[6..9].
                data = new int[10];
                // -2 has the low byte 0xfe, the code refreshUI reads as automatic with genlock.
                data[0] = -2; // automatic lock
                data[1] = 01; // setting custom timing

                float f = tfGenlockFreq.getValueAsFloat();
                long l = (long) (f * FREQ_MAGNITUDE);
                ReadWriterUtils.unsignedIntToBytes(l, data, 2);
                getLogger().debug("Enabling automatic with genlock at " + l + " e-5 Hz");

                f = tfGenlockPixelClk.getValueAsFloat();
                // A 100 MHz entry becomes 100000000 in data[6..9].
                l = (long) (f * PIXELCLOCK_MAGNITUDE);
                ReadWriterUtils.unsignedIntToBytes(l, data, 6);
                getLogger().debug("          and pixelclock at " + l + " e-5 Hz");

            } else {
                data = new int[2];
                data[0] = -2; // automatic lock
                data[1] = 00; // no custom timing
            }
            connector.writeData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_LOCK_TO_INPUT, data);
        } else {
            // refreshEnabled enables Apply in this mode only when an item is selected, so the cast
            // sees a slot here. A colliding slot number is only logged: nothing is applied and no
            // error dialog appears.
            int lockingToInputValue = ((ProjectorInputSlotDataObject) comboInputs.getSelectedItem()).getSlotNumber();
            if (lockingToInputValue == FREE_RUN_LOCK_VALUE) {
                getLogger().error(
                    "Cannot specify a lock to input " + lockingToInputValue
                        + " as its slot number collides with the code for free run");
            } else if (lockingToInputValue == AUTOMATIC_LOCK_VALUE) {
                getLogger().error(
                    "Cannot specify a lock to input " + lockingToInputValue
                        + " as its slot number collides with the code for automatic lock");
            } else {
                projector.applyInputLocking(lockingToInputValue);
            }
        }
    }

    /**
     * Enables/disables the components depending on the current selection.
     */
    private void refreshEnabled() {
        // At most one of these three is true because the radios share a button group, and all
        // three can be false before refreshUI selects one.
        final boolean freeRun = radioFreerun.isSelected();
        final boolean automatic = radioGenLock.isSelected();
        final boolean specifyInput = radioToInput.isSelected();

        // A sub-option counts only while its mode is selected, so a ticked but disabled check box
        // never enables its fields.
        final boolean manualLock = freeRun && cbManualLock.isSelected();
        final boolean genLock = automatic && cbGenlock.isSelected();

        cbManualLock.setEnabled(freeRun);
        lblManualLockVertFreq.setEnabled(manualLock);
        tfManualVerticalFreq.setEnabled(manualLock);

        cbGenlock.setEnabled(automatic);
        lblGenLockVertFreq.setEnabled(genLock);
        tfGenlockFreq.setEnabled(genLock);
        lblPixelClock.setEnabled(genLock);
        tfGenlockPixelClk.setEnabled(genLock);

        comboInputs.setEnabled(specifyInput);

        // For example, free run with manual lock unticked is applicable whatever the frequency
        // field holds; ticked, it needs a valid frequency. Automatic with genlock needs both of
        // its fields valid.
        final boolean applicable = (freeRun && (!manualLock || tfManualVerticalFreq.isValueValid()))
            || (automatic && (!genLock || (tfGenlockFreq.isValueValid() && tfGenlockPixelClk.isValueValid())))
            || (specifyInput && comboInputs.getSelectedItem() != null);
        btApply.setEnabled(applicable);
    }

    /**
     * The reply holds the enable flag in data[0] and the frequency as a four-byte unsigned value
     * from data[1]. When updateSelection is false, as after the user ticks the box, the box keeps
     * the user's choice and only the frequency is filled in.
     */
    private void readManualLockSettings(final boolean updateSelection) throws ConnectionException {
        Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
        int[] data = connector.readData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_READ_MANUAL_LOCK);

        if (updateSelection) {
            cbManualLock.setSelected(data[0] == 1);
        }
        // E.g. 5000000 read here shows as 50.0 Hz.
        long l = ReadWriterUtils.bytesToUnsignedInt(data, 1);
        float f = l / (float) FREQ_MAGNITUDE;
        tfManualVerticalFreq.setValue(Float.valueOf(f));

        getLogger().info("  -> retrieved extra info about manual lock: VFreq = " + f + " (" + l + ")");
    }

    /**
     * Same layout as the manual-lock reply, with the pixel clock as a second four-byte value from
     * data[5]; it is divided by 1000000 to get MHz.
     */
    private void readGenLockSettings(final boolean updateSelection) throws ConnectionException {
        Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
        int[] data = connector.readData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_READ_GEN_LOCK);

        if (updateSelection) {
            cbGenlock.setSelected(data[0] == 1);
        }
        long lVFreq = ReadWriterUtils.bytesToUnsignedInt(data, 1);
        float fVFreq = lVFreq / (float) FREQ_MAGNITUDE;

        long lPixelClock = ReadWriterUtils.bytesToUnsignedInt(data, 5);
        float fPixelClock = lPixelClock / (float) PIXELCLOCK_MAGNITUDE;

        tfGenlockFreq.setValue(Float.valueOf(fVFreq));
        tfGenlockPixelClk.setValue(Float.valueOf(fPixelClock));

        getLogger().info(
            "  -> retrieved extra info about genlock: VFreq = " + fVFreq + " (" + lVFreq + "), pixelclock=" + fPixelClock
            + " (" + lPixelClock + ")");
    }

    @Override
    public void refreshFromHardware() {
        // read the input locking from hardware and store it.
        try {
            // A failed retrieve is logged at debug level only, and the method goes on with
            // whatever lock code the projector object already holds.
            ApplyFactory.getInstance().retrieve(projector, "input.locking");
        } catch (Exception e) {
            getLogger().debug("Failed to retrieve input locking setting");
        }

        int locking = projector.getInputLocking();
        getLogger().info(String.format("Read input locking settings: locking set to 0x%02x", Integer.valueOf(locking)));

        // Only the two detailed codes need a second read; connection errors go to the log panel if
        // it exists, and the fields keep their previous values.
        if (locking == 0xfd) {
            try {
                readManualLockSettings(true);
            } catch (ConnectionException e) {
                if (CoreDesktop.getInstance().getLogPanel() != null) {
                    CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Error while reading manual locking settings:" + e);
                }
            }
        }
        if (locking == 0xfe) {
            try {
                readGenLockSettings(true);
            } catch (ConnectionException e) {
                if (CoreDesktop.getInstance().getLogPanel() != null) {
                    CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Error while reading gen locking settings:" + e);
                }
            }
        }
    }

    @Override
    public void refreshUI() {
        refreshingUI = true;
        comboInputs.removeAllItems();
        // Rebuilding the combo changes its selection and fires item events, which call
        // refreshEnabled directly; refreshingUI does not gate those.
        for (ProjectorInputSlotDataObject slot : projector.getAllSlots()) {
            comboInputs.addItem(slot);
        }

        int lockedTo = projector.getInputLocking();
        if (lockedTo == FREE_RUN_LOCK_VALUE) {
            radioFreerun.setSelected(true);
            cbManualLock.setSelected(false);
        } else if (lockedTo == 0xfd) {
            radioFreerun.setSelected(true);
            cbManualLock.setSelected(true);
        } else if (lockedTo == AUTOMATIC_LOCK_VALUE) {
            radioGenLock.setSelected(true);
            cbGenlock.setSelected(false);
        } else if (lockedTo == 0xfe) {
            radioGenLock.setSelected(true);
            cbGenlock.setSelected(true);
        } else {
            radioToInput.setSelected(true);
            for (ProjectorInputSlotDataObject slot : projector.getAllSlots()) {
                if (lockedTo == slot.getSlotNumber()) {
                    comboInputs.setSelectedItem(slot);
                    break;
                }
            }
        }
        // Called last, after the selections are set, so the enabled states and Apply match the
        // newly loaded mode.
        refreshEnabled();
        refreshingUI = false;
    }

    @Override
    public void cleanUp() {
        // Removes this panel from every component it listened to, so the discarded panel no longer
        // receives events.
        Cleaner.removeButtonActionListeners(radioFreerun);
        Cleaner.removeButtonActionListeners(radioGenLock);
        Cleaner.removeButtonActionListeners(radioToInput);

        Cleaner.removeButtonActionListeners(cbManualLock);

        Cleaner.removeButtonActionListeners(cbGenlock);

        // action comps
        Cleaner.removeButtonActionListeners(btApply);
        Cleaner.removeButtonActionListeners(btCancel);

        // freerun
        tfManualVerticalFreq.removeCaretListener(this);
        tfManualVerticalFreq.removeTextChangeListener(this);
        // gen lock
        tfGenlockFreq.removeCaretListener(this);
        tfGenlockFreq.removeTextChangeListener(this);
        tfGenlockPixelClk.removeCaretListener(this);
        tfGenlockPixelClk.removeTextChangeListener(this);
        // lock to combo
        comboInputs.removeItemListener(this);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (refreshingUI) {
            return;
        }

        // On failure the message goes to the log panel and into an error dialog owned by the
        // hosting dialog; the UI is not reloaded, so the user's entries stay.
        if (e.getSource() == btApply) {
            try {
                applySettings();
            } catch (Exception ex) {
                CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Failed to apply input locking: " + ex.getMessage());
                MessageDialog.showErrorDialog(translationCore.translate("Failed to apply input locking settings."), dialog, ex);
            }
        } else if (e.getSource() == btCancel) {
            // reset to selected lock
            refreshFromHardware();
            refreshUI();
        } else if (e.getSource() == cbManualLock) {
            // Ticking the box fills the frequency from the hardware but leaves the tick unchanged;
            // if the read fails, it is logged and the field keeps its value. Unticking only
            // disables the fields.
            if (cbManualLock.isSelected()) {
                try {
                    readManualLockSettings(false);
                } catch (ConnectionException ex) {
                    getLogger().error("Could not read manual lock settings", ex);
                }
            }
            refreshEnabled();
        } else if (e.getSource() == cbGenlock) {
            if (cbGenlock.isSelected()) {
                try {
                    readGenLockSettings(false);
                } catch (ConnectionException ex) {
                    getLogger().error("Could not read gen lock settings", ex);
                }
            }
            refreshEnabled();
        } else if (e.getSource() == radioFreerun || e.getSource() == radioGenLock || e.getSource() == radioToInput) {
            refreshEnabled();
        }
    }

    /**
     * These three callbacks only recompute enabled states and never read or write hardware.
     */
    @Override
    public void onTextChanged(final ValidatingTextField source, final String newValue) {
        refreshEnabled();
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        refreshEnabled();
    }

    @Override
    public void caretUpdate(final CaretEvent e) {
        refreshEnabled();
    }
}
