/*
 * A Swing panel that shows and edits how a projector locks to its input. A combo box picks free
 * run, automatic, or one numbered input. Two sub-panels edit the manual lock (on/off and vertical
 * frequency) and the genlock (on/off, pixel clock and vertical frequency). refreshFromHardware
 * pulls settings from the projector: the lock mode through ApplyFactory, and the lock records
 * through the LCD/DLP connector straight into the controls. refreshUI rebuilds the combo from the
 * DAO. Every control listener writes back to the projector unless the shared refreshingUI flag is
 * set, and that flag is raised whenever the code itself is filling controls. Frequencies travel as
 * unsigned integers scaled by FREQ_MAGNITUDE (Hz) and PIXELCLOCK_MAGNITUDE (MHz).
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.readwriter.ReadWriterUtils;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class InputLockingPanel.
 */
public class InputLockingPanel extends AbstractToolsetPanel {

	/** the frequency value magnitude... f*100000. */
	private static final long FREQ_MAGNITUDE = 100000;
	/** the pixelclock value magnitude... f*1000000. */
	private static final long PIXELCLOCK_MAGNITUDE = 1000000;

	/** The translator. */
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	/** The locking options. */
	private JComboBox comboLockingOptions;

	/** The projector DAO. */
	protected AbstractProjectorDataObject projector;

	/** Set while the UI is being refreshed, to suppress writes to the projector. */
	protected boolean refreshingUI = false;

	/** The LockTypePanel. */
	private JPanel lockTypePanel;
	
	/** The ManualInputPanel. */
	private JPanel manualInputPanel;
	/** The GenLockInputPanel. */
	private JPanel genLockInputPanel;

	/** The default dimension for left labels. */
	private Dimension layoutDims = new Dimension(130, 25);
	/** The default dimension for unit labels. */
	private Dimension layoutDims02 = new Dimension(30, 25);
	/** The default dimension for input controls. */
	private Dimension inputDims = new Dimension(120, 25);

	/** the manual locking on/off input. */
	private JCheckBox manualLockingOnOffInput;
	/** the genlock on/off input. */
	private JCheckBox genLockingOnOffInput;
	/** the manual locking VertFreq input. */
	private JSpinner manualLockingVertFreqInput;
	/** The genLocking ClockFreq input. */
	private JSpinner genLockingClockFreqInput;
	/** The genLocking Vert Freq input. */
	private JSpinner genLockingVertFreqInput;

	/**
	 * Instantiates a new input locking panel.
	 * 
	 * @param dao
	 *            the projector
	 */
	public InputLockingPanel(AbstractProjectorDataObject dao) {
		// The DAO is stored before the controls are built, because every listener created in
		// initUI reads this field when it fires to reach the projector.
		this.projector = dao;
		initUI();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralletor.toolset.core.ui.AbstractToolsetPanel#initUI
	 * ()
	 */
	protected void initUI() {

		// Set the layout manager
		this.setLayout(new GridBagLayout());
		// The outer border holds three stacked sub-panels, each spanning all three grid columns.
		this.setBorder(new TitledBorder(translationCore.translate("Input locking")));

		// Panel is 3 cols wide
		int row = 0;
		
		// These locals shadow the fields of the same name; the getters fill the fields lazily, so
		// later calls reach the same panels. Rows start at 1 because of the pre-increment.
		JPanel lockTypePanel = getLockTypePanel();
		add(lockTypePanel, new GridBagConstraints(0, ++row, 3, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel manualInputPanel = getManualInputPanel();
		add(manualInputPanel, new GridBagConstraints(0, ++row, 3, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		JPanel genLockInputPanel = getGenLockInputPanel();
		// Only this last panel has a vertical weight of 1.0, so it takes any spare height and the
		// stack stays pinned to the top.
		add(genLockInputPanel, new GridBagConstraints(0, ++row, 3, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Gets the LockTypePanel.
	 * 
	 * @return the LockTypePanel
	 */
	private JPanel getLockTypePanel() {
		// Created once on first call; later calls return the same panel with the same combo box.
		if (lockTypePanel == null) {
			lockTypePanel = new JPanel();
			lockTypePanel.setLayout(new GridBagLayout());
			lockTypePanel.setBorder(new TitledBorder(translationCore.translate("input.locking.lock.type")));

			JLabel lockingLabel = new JLabel(translationCore.translate("Lock to"));
			lockingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			lockingLabel.setIcon(ImageLoader.getImageIcon("/images/input/input_locked.png"));
			lockingLabel.setPreferredSize(new Dimension(130, 25));

			int row = 0;
			lockTypePanel.add(lockingLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
			// The combo sits in grid column 2 while the label is in column 0, so column 1 stays
			// empty in this sub-panel. Its weights let it take the spare width.
			lockTypePanel.add(getComboLockingOptions(), new GridBagConstraints(2, row, 1, 1, 1.0D, 1.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 4, 5, 0), 0, 0));
		}
		return lockTypePanel;
	}
	
	/**
	 * Gets the ManualInputPanel.
	 * 
	 * @return the ManualInputPanel
	 */
	private JPanel getManualInputPanel() {
		if (manualInputPanel == null) {
			manualInputPanel = new JPanel();
			manualInputPanel.setLayout(new GridBagLayout());
			manualInputPanel.setBorder(new TitledBorder(translationCore.translate("ManualInput")));

			// Labels share layoutDims with the genlock panel so both sub-panels line up their left
			// column.
			final JLabel manualLocking = new JLabel(translationCore.translate("Manual Lock"));
			manualLocking.setPreferredSize(layoutDims);
			manualLocking.setHorizontalAlignment(SwingConstants.RIGHT);

			final JLabel manualLockingVertFreq = new JLabel(translationCore.translate("Manual Lock Vert Freq"));
			final JLabel labelHz = new JLabel("Hz");
			labelHz.setPreferredSize(layoutDims02);

			int row = 0;
			manualInputPanel.add(manualLocking, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
			manualInputPanel.add(getManualLockingOnOffInput(), new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			manualInputPanel.add(manualLockingVertFreq, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 4), 0, 0));
			manualInputPanel.add(getManualLockingVertFreqInput(), new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
			// The unit label is the only cell with weight here, so it absorbs extra space and
			// keeps the label and spinner columns at their preferred sizes.
			manualInputPanel.add(labelHz, new GridBagConstraints(2, row, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 4, 5, 0), 0, 0));
		}
		return manualInputPanel;
	}
	
	/**
	 * Gets the GenLockInputPanel.
	 * 
	 * @return the GenLockInputPanel
	 */
	private JPanel getGenLockInputPanel() {
		if (genLockInputPanel == null) {
			genLockInputPanel = new JPanel();
			genLockInputPanel.setLayout(new GridBagLayout());
			genLockInputPanel.setBorder(new TitledBorder(translationCore.translate("GenLockInput")));

			final JLabel genLocking = new JLabel(translationCore.translate("Gen Lock"));
			genLocking.setPreferredSize(layoutDims);
			genLocking.setHorizontalAlignment(SwingConstants.RIGHT);

			final JLabel genLockingClockFreq = new JLabel(translationCore.translate("Gen Lock Clock Freq"));
			final JLabel labelMHz = new JLabel("MHz");
			labelMHz.setPreferredSize(layoutDims02);
			final JLabel genLockingVertFreq = new JLabel(translationCore.translate("Gen Lock Vert Freq"));
			final JLabel labelHz = new JLabel("Hz");
			labelHz.setPreferredSize(layoutDims02);

			int row = 0;
			genLockInputPanel.add(genLocking, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
			// The negative left inset pulls the genlock checkbox 4 pixels left.
			genLockInputPanel.add(getGenLockingOnOffInput(), new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -4, 0, 0), 0, 0));
			
			genLockInputPanel.add(genLockingClockFreq, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 4), 0, 0));
			genLockInputPanel.add(getGenLockingClockFreqInput(), new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			genLockInputPanel.add(labelMHz, new GridBagConstraints(2, row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 4, 0, 0), 0, 0));
			
			genLockInputPanel.add(genLockingVertFreq, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 4), 0, 0));
			genLockInputPanel.add(getGenLockingVertFreqInput(), new GridBagConstraints(1, row, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
			// As in the manual panel, the trailing unit label carries the weights that soak up
			// spare space.
			genLockInputPanel.add(labelHz, new GridBagConstraints(2, row, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 4, 5, 0), 0, 0));
		}
		return genLockInputPanel;
	}
	

	/**
	 * Gets the manual locking VertFreq input.
	 *
	 * @return the manual locking VertFreq
	 */
	private JSpinner getManualLockingVertFreqInput() {
		if (manualLockingVertFreqInput == null) {
			// Range 40 to 65 Hz. The step of 0.00001 matches the five-decimal resolution of
			// FREQ_MAGNITUDE, so each step changes the transferred integer by exactly one.
			final SpinnerNumberModel model = new SpinnerNumberModel(50D,		// initial value
            														40D,		// min
																	65D,		// max
																	0.00001);	// step
			manualLockingVertFreqInput = new JSpinner(model);
			manualLockingVertFreqInput.setBackground(new Color(128, 144, 177));
			manualLockingVertFreqInput.setPreferredSize(inputDims);
			manualLockingVertFreqInput.setMaximumSize(inputDims);
			manualLockingVertFreqInput.setMinimumSize(inputDims);
			
			// A change listener fires on every value change, including setValue from
			// readManualLockSettings. That is why the handler checks refreshingUI before writing.
			manualLockingVertFreqInput.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					doManualLockingVertFreqInputChanged();
				}
				
			});
			// The cast holds because a JSpinner built on a SpinnerNumberModel installs a
			// NumberEditor. Forcing exactly five fraction digits shows the initial value as
			// 50.00000.
			final JSpinner.NumberEditor ftf = (JSpinner.NumberEditor) manualLockingVertFreqInput.getEditor();
			final DecimalFormat f = ftf.getFormat();
			f.setMaximumFractionDigits(5);
			f.setMinimumFractionDigits(5);
			ftf.setBackground(new Color(128, 144, 177));
			ftf.setForeground(Color.white);
			ftf.setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		return manualLockingVertFreqInput;
	}
	
	/**
	 * Gets the genLocking VertFreq input.
	 *
	 * @return the genLocking VertFreq
	 */
	private JSpinner getGenLockingVertFreqInput() {
		if (genLockingVertFreqInput == null) {
			final SpinnerNumberModel model = new SpinnerNumberModel(50D,		// initial value
            														40D,		// min
            														65D,		// max
            														0.00001);	// step
			// Same range, step and styling as the manual vertical-frequency spinner, because both
			// are converted with FREQ_MAGNITUDE.
			genLockingVertFreqInput = new JSpinner(model);
			genLockingVertFreqInput.setBackground(new Color(128, 144, 177));
			genLockingVertFreqInput.setPreferredSize(inputDims);
			genLockingVertFreqInput.setMaximumSize(inputDims);
			genLockingVertFreqInput.setMinimumSize(inputDims);
			
			genLockingVertFreqInput.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					doGenLockingVertFreqInputChanged();
				}
				
			});
			final JSpinner.NumberEditor ftf = (JSpinner.NumberEditor) genLockingVertFreqInput.getEditor();
			final DecimalFormat f = ftf.getFormat();
			f.setMaximumFractionDigits(5);
			f.setMinimumFractionDigits(5);
			ftf.setBackground(new Color(128, 144, 177));
			ftf.setForeground(Color.white);
			ftf.setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		return genLockingVertFreqInput;
	}
	
	/**
	 * Gets the genLocking ClockFrequency input.
	 *
	 * @return the genLocking ClockFrequency
	 */
	private JSpinner getGenLockingClockFreqInput() {
		if (genLockingClockFreqInput == null) {
			// Pixel clock in MHz, from 20 to 170. The step of 0.000001 matches
			// PIXELCLOCK_MAGNITUDE, so 160 MHz becomes 160000000 on the wire.
			final SpinnerNumberModel model = new SpinnerNumberModel(160D,	// initial value
            														20D, 	// min
            														170D,	// max
            														0.000001);	// step
			genLockingClockFreqInput = new JSpinner(model);
			genLockingClockFreqInput.setBackground(new Color(128, 144, 177));
			genLockingClockFreqInput.setPreferredSize(inputDims);
			genLockingClockFreqInput.setMaximumSize(inputDims);
			genLockingClockFreqInput.setMinimumSize(inputDims);
			
			genLockingClockFreqInput.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					doGenLockingClockFreqInputChanged();
				}
				
			});
			// Six fraction digits mirror the six-decimal scale, so the display shows every digit
			// that can be sent.
			final JSpinner.NumberEditor ftf = (JSpinner.NumberEditor) genLockingClockFreqInput.getEditor();
			final DecimalFormat f = ftf.getFormat();
			f.setMaximumFractionDigits(6);
			f.setMinimumFractionDigits(6);
			ftf.setBackground(new Color(128, 144, 177));
			ftf.setForeground(Color.white);
			ftf.setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		return genLockingClockFreqInput;
	}
	
	/**
	 * Gets the manual locking on/off input.
	 * 
	 * @return the manual locking on/off input
	 */
	private JCheckBox getManualLockingOnOffInput() {
		if (manualLockingOnOffInput == null) {
			manualLockingOnOffInput = new JCheckBox(translationCore.translate("On/Off"));
			// An ItemListener also fires when setSelected is called during a read, so the handler
			// relies on the refreshingUI guard.
			manualLockingOnOffInput.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					doManualLockingOnOffChanged();
				}
				
			});
		}
		return manualLockingOnOffInput;
	}
	
	/**
	 * Gets the genLocking on/off input.
	 * 
	 * @return the genLocking on/off input
	 */
	private JCheckBox getGenLockingOnOffInput() {
		if (genLockingOnOffInput == null) {
			genLockingOnOffInput = new JCheckBox(translationCore.translate("On/Off"));
			genLockingOnOffInput.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					doGenLockingOnOffChanged();
				}
				
			});
		}
		return genLockingOnOffInput;
	}
	
	/**
	 * Checkbox manualLocking changed.
	 */
	private void doManualLockingOnOffChanged() {
		getLogger().debug("doManualLockingOnOffChanged()");
		// Toggling the checkbox resends the whole manual-lock record, the current frequency
		// included, not just the flag.
		if (!refreshingUI) {
			writeManualLockSettings();
		}
	}

	/**
	 * Checkbox genLocking changed.
	 */
	private void doGenLockingOnOffChanged() {
		getLogger().debug("doGenLockingOnOffChanged()");
		// As with manual lock, any genlock toggle writes all three genlock values together.
		if (!refreshingUI) {
			writeGenLockSettings();
		}
	}

	/**
	 * Gets the combo locking options.
	 * 
	 * @return the combo locking options
	 */
	private JComboBox getComboLockingOptions() {
		if (comboLockingOptions == null) {
			// The field is a raw JComboBox, so its items are plain objects: translated strings and
			// the built input labels.
			comboLockingOptions = new JComboBox<>();
			comboLockingOptions.setPreferredSize(new Dimension(140, 25));
			comboLockingOptions.setMaximumSize(new Dimension(140, 25));
			// Programmatic changes to items and selection during refreshInputLockingSettings can
			// fire this listener, so the handler checks refreshingUI before applying anything to
			// the projector.
			comboLockingOptions.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doComboLockingOptionsSelectionChanged();
				}
			});
		}
		return comboLockingOptions;
	}
	
	/**
	 * Manual Locking vertFreq changed.
	 */
	private void doManualLockingVertFreqInputChanged() {
		getLogger().debug("manualLockingVertFreqInputChanged: " + getManualLockingVertFreqInput().getValue());
		if (!refreshingUI) {
			writeManualLockSettings();
		}
	}
	
	/**
	 * Gen Locking vertFreq changed.
	 */
	private void doGenLockingVertFreqInputChanged() {
		getLogger().debug("genLockingVertFreqInputChanged: " + getGenLockingVertFreqInput().getValue());
		if (!refreshingUI) {
			writeGenLockSettings();
		}
	}
	
	/**
	 * Gen Locking clockFreq changed.
	 */
	private void doGenLockingClockFreqInputChanged() {
		getLogger().debug("genLockingClockFreqInputChanged: " + getGenLockingClockFreqInput().getValue());
		if (!refreshingUI) {
			writeGenLockSettings();
		}
	}

	/**
	 * Combo locking options selection changed.
	 */
	private void doComboLockingOptionsSelectionChanged() {
		// execute only if no refresh is running
		if (!refreshingUI) {
			// Only user-driven selections reach the projector.
			inputLockingActionPerformed();
		}
	}

	/**
	 * Input Select.
	 */
	private void inputLockingActionPerformed() {

		// Combo items are laid out as index 0 Freerun, index 1 Automatic, then index n for input
		// n-1. For example, index 3 is "Input 2", so id becomes 2. refreshInputLockingSettings
		// uses the inverse mapping, lockedTo + 1.
		final int selectedItem = getComboLockingOptions().getSelectedIndex();

		int id = 0;

		// special value FreeRun
		if (selectedItem == 0) {
			getLogger().debug("Locking: FreeRun");
			// Code 0x00 is the value this panel exchanges for free run. Only that mode enables the
			// manual-lock controls.
			id = (int) 0x00;
			toggleManualInput(true);
			toggleGenLockInput(false);
		}
		// special value Auto
		else if (selectedItem == 1) {
			getLogger().debug("Locking: Auto");
			// Code 0xFF is the value for automatic locking. Only that mode enables the genlock
			// controls.
			id = (int) 0xFF;
			toggleManualInput(false);
			toggleGenLockInput(true);
		}
		// specific Input
		else {
			// Use the input numbering
			id = selectedItem - 1;
			// Locking to a specific input disables both sub-panels.
			toggleManualInput(false);
			toggleGenLockInput(false);
		}

		// Apply the selection
		try {
			// The control enable states are changed before this call and are not reverted if
			// applying throws. The failure is only logged.
			projector.applyInputLocking(id);
		} catch (ApplyException e) {
			getLogger().debug("Failed to apply input setting");
		}

	}

	/**
	 * Refresh input settings settings.
	 */
	private void refreshInputLockingSettings() {

		// Number of projector inputs
		final int numberofInputs = projector.getAllSlots().size();

		// Report to the user on the combo box
		getComboLockingOptions().removeAllItems();
		// Clearing and re-adding items fires combo events, so refreshUI sets refreshingUI around
		// this method.
		getComboLockingOptions().addItem(translationCore.translate("Freerun"));
		getComboLockingOptions().addItem(translationCore.translate("Automatic"));

		for (int i = 1; i <= numberofInputs; i++) {

			final ProjectorInputDataObject input = projector.getInput(i);
			// When the DAO has no input object for a slot, the label keeps an empty type, for
			// example "Input 3 - ".
			String additionalString = "";

			if (input != null) {
				additionalString = input.getType();
			}

			getComboLockingOptions().addItem("Input " + String.valueOf(i) + " - " + additionalString);

		}

		// Select the correct item

		// Get current locking option
		final int lockedTo = projector.getInputLocking();

		// Mapping is the inverse of inputLockingActionPerformed: 0x00 selects Freerun and 0xFF
		// selects Automatic.
		if (lockedTo == 0x00) {
			getComboLockingOptions().setSelectedIndex(0);
			toggleManualInput(true);
			toggleGenLockInput(false);
		} else if (lockedTo == 0xFF) {
			getComboLockingOptions().setSelectedIndex(1);
			toggleManualInput(false);
			toggleGenLockInput(true);
		} else if (lockedTo != 0xFD && lockedTo != 0xFE) {
			// setSelectedIndex throws IllegalArgumentException for an index outside the item list,
			// so lockedTo is expected to lie between 1 and the input count here.
			getComboLockingOptions().setSelectedIndex(lockedTo + 1);
			toggleManualInput(false);
			toggleGenLockInput(false);
		}
	}

	/**
	 * Toggle manual input.
	 * 
	 * @param isEnabled
	 *            the is enabled
	 */
	private void toggleManualInput(boolean isEnabled) {
		// Manual-lock controls are enabled only in free run; inputLockingActionPerformed and
		// refreshInputLockingSettings both call this.
		getManualLockingOnOffInput().setEnabled(isEnabled);
		getManualLockingVertFreqInput().setEnabled(isEnabled);
	}

	/**
	 * Toggle gen lock input.
	 * 
	 * @param isEnabled
	 *            the is enabled
	 */
	private void toggleGenLockInput(boolean isEnabled) {
		// Genlock controls are enabled only in automatic mode.
		getGenLockingOnOffInput().setEnabled(isEnabled);
		getGenLockingClockFreqInput().setEnabled(isEnabled);
		getGenLockingVertFreqInput().setEnabled(isEnabled);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralletor.toolset.core.ui.AbstractToolsetPanel#
	 * refreshFromHardware()
	 */
	public void refreshFromHardware() {

		// Each read sits in its own try block, so a failure in one does not stop the other two.
		// The manual-lock failure is logged at error level with its stack trace; the others only
		// at debug level.
		try {
			ApplyFactory.getInstance().retrieve(projector, "input.locking");
		} catch (Exception e) {
			getLogger().debug("Failed to retrieve input locking setting");
		}

		try {
			// The read methods set the spinners and checkboxes directly, unlike the lock mode,
			// which reaches the combo only through refreshUI.
			readManualLockSettings();
		} catch (Exception e) {
			getLogger().error("Failed to retrieve input manual locking setting.", e);
		}

		try {
			readGenLockSettings();
		} catch (Exception e) {
			getLogger().debug("Failed to retrieve input gen locking setting");
		}
	}

	/* (non-Javadoc)
	 * @see com.ralletor.toolset.core.ui.AbstractToolsetPanel#refreshUI()
	 */
	public void refreshUI() {
		// The flag stays set while the combo is rebuilt and reselected, so none of the resulting
		// events writes back to the projector.
		refreshingUI = true;
		refreshInputLockingSettings();
		refreshingUI = false;
	}

	/**
	 * Read manual lock settings.
	 *
	 * @throws ConnectionException if reading from the projector fails
	 */
	private void readManualLockSettings() throws ConnectionException  {
		Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
		// Record layout: entry 0 is the on/off flag (1 means on), and the scaled vertical
		// frequency starts at entry 1. The flag is raised only after the read succeeds, so a
		// failed read leaves it untouched.
		int[] data = connector.readData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_READ_MANUAL_LOCK);
		refreshingUI = true;
		getManualLockingOnOffInput().setSelected(data[0] == 1);
		// Example: a raw value of 5000000 divided by 100000 gives 50.0 Hz. The spinner stores it
		// as a Float; the write path parses its string form, so Float and Double both work.
		long vFreq = ReadWriterUtils.bytesToUnsignedInt(data, 1);
		float fVFreq = vFreq / (float)FREQ_MAGNITUDE;
		// A value outside 40 to 65 makes SpinnerNumberModel.setValue throw
		// IllegalArgumentException. refreshFromHardware catches and logs exceptions from this
		// read.
		getManualLockingVertFreqInput().setValue(fVFreq);
		getLogger().info("manual lock: VFreq = " + fVFreq + " (" + vFreq + ")");
		refreshingUI = false;
	}

	/**
	 * Read genlock settings.
	 *
	 * @throws ConnectionException if reading from the projector fails
	 */
	private void readGenLockSettings() throws ConnectionException  {
		Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
		// The genlock record holds the on/off flag at entry 0, the vertical frequency from entry 1
		// and the pixel clock from entry 5.
		int[] data = connector.readData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_READ_GEN_LOCK);
		refreshingUI = true;
		getGenLockingOnOffInput().setSelected(data[0] == 1);
		long vFreq = ReadWriterUtils.bytesToUnsignedInt(data, 1);
		float fVFreq = vFreq / (float)FREQ_MAGNITUDE;
		// Example: 160000000 divided by 1000000 gives 160.0 MHz.
		long pixelClock = ReadWriterUtils.bytesToUnsignedInt(data, 5);
		float fPixelClock = pixelClock / (float)PIXELCLOCK_MAGNITUDE;
		getGenLockingVertFreqInput().setValue(fVFreq);
		getGenLockingClockFreqInput().setValue(fPixelClock);
		getLogger().info("genlock: VFreq = " + fVFreq + " (" + vFreq + "), pixelclock=" + fPixelClock + " (" + pixelClock + ")");
		refreshingUI = false;
	}

	/**
	 * Write manual lock settings.
	 */
	private void writeManualLockSettings() {
		// The value goes through its string form to a Double, then is scaled and rounded. For
		// example, 59.94 becomes 5994000; rounding absorbs the binary error in 59.94 * 100000.
		String data01 = getManualLockingVertFreqInput().getValue().toString();
		getLogger().debug("writeManualLockSettings() - VertF: s: " + data01);
		Double valueA1 = new Double(data01);
		getLogger().debug("writeManualLockSettings() - VertF: F: " + valueA1);
		// The largest spinner value, 65 Hz, scales to 6500000, which fits comfortably in an int.
		int valueA2 = (int)Math.round(valueA1 * FREQ_MAGNITUDE);
		getLogger().debug("writeManualLockSettings() - VertF: i: " + valueA2);

		// Five entries: the flag, then the frequency written from entry 1 onward.
		int[] data = new int[5];
		if (getManualLockingOnOffInput().isSelected()) {
			data[0] = 1;
		} else {
			data[0] = 0;
		}

		ReadWriterUtils.unsignedIntToBytes(valueA2, data, 1);

		// try to write it to the projector
		try {
			Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
			// A write failure is only logged at debug level, and the spinner keeps the value the
			// user entered.
			connector.writeData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_MANUAL_LOCK, data);
		} catch (Exception e) {
			getLogger().debug("Failed to write manual locking settings");
		}
	}

	/**
	 * Write genlock settings.
	 */
	private void writeGenLockSettings() {
		getLogger().debug("writing GenLock Settings");
		// Every genlock write sends all three values, whichever control changed.
		String data01 = getGenLockingVertFreqInput().getValue().toString();
		String data02 = getGenLockingClockFreqInput().getValue().toString();
		Double valueA1 = new Double(data01);
		Double valueB1 = new Double(data02);
		int valueA2 = (int)Math.round(valueA1 * FREQ_MAGNITUDE);
		// The pixel-clock maximum of 170 MHz scales to 170000000, still within int range.
		int valueB2 = (int)Math.round(valueB1 * PIXELCLOCK_MAGNITUDE);
		
		// Nine entries: the flag, then four entries each for the vertical frequency (from entry 1)
		// and the pixel clock (from entry 5), matching the read layout.
		int[] data = new int[9];
		if (getGenLockingOnOffInput().isSelected()) {
			data[0] = 1;
		} else {
			data[0] = 0;
		}

		ReadWriterUtils.unsignedIntToBytes(valueA2, data, 1);
		ReadWriterUtils.unsignedIntToBytes(valueB2, data, 5);
		getLogger().debug("writeGenLockSettings() - array: " + data);
		
		// try to write it to the projector
		try {
			Abstract_Barco_LCDDLP_Connector connector = projector.getLCDDLPConnector();
			// As in the manual write, exceptions are caught and only logged.
			connector.writeData(projector.getAddress(), Barco_LCDDLP_Constants.CMD_WRITE_GEN_LOCK, data);
		} catch (Exception e) {
			getLogger().debug("Failed to write manual locking settings");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralletor.toolset.core.ui.AbstractToolsetPanel#cleanUp()
	 */
	public void cleanUp() {
	}

}
