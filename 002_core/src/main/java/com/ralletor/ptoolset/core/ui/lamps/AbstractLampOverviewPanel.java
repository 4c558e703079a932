package com.ralletor.ptoolset.core.ui.lamps;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.ChoiceRememberingConfirmDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject.LampPowerMode;
import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.ValidationException;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.BaseValueSlider;
import com.ralletor.util.ui.JValueSpinnerSlider;
import com.ralletor.util.ui.SliderAdjustmentListener;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Panel showing an overview of the lamp settings.
 */
public abstract class AbstractLampOverviewPanel extends AbstractToolsetPanel implements ActionListener,
		SliderAdjustmentListener {

	private static final long serialVersionUID = 1365861842249361313L;

	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	/** The Lamp configuration. */
	protected LampConfigurationDataObject lampConfigurationDAO;
	/** Resources for power modes. */
	private String resNormalPowerMode, resEcoPowerMode, resCLOPowerMode;
	/** true if lamp module data is available, false otherwise */
	private boolean supportsLampModuleData;
	/** High altitude mode check box input. */
	protected JCheckBox highAltitudeInput;
	/** Power modes combobox. */
	protected JComboBox powerModesInput;
	/** Operation modes combobox. */
	protected JComboBox operationModesInput;
	/** Lamp settings table UI element. */
	protected JTable lampSettingsTable;
	/** Lamp settings table model. */
	protected LampSettingsTableModel lampSettingsTableModel;
	/** Lamp settings table cell renderer. */
	protected LampSettingsTableCellRenderer lampSettingsTableCellRenderer;
	/** Indicates that we are in a refresh cycle. */
	protected boolean refreshingUI = false;
	/** Dimming slider recalibration factor. */
	protected float factor = 2.0f;
	/** When dimming slider is being refreshed no events come out */
	private boolean settingSliderValue;
	/** Power dimming slider UI element. */
	private JValueSpinnerSlider powerDimmingInput = null;
	/** When combo box is being refreshed no events come out */
	private boolean isRefresingComboBox = false;

	/**
	 * Overview panel for lamp settings.
	 * 
	 * @param lampConfigurationDAO
	 *            - the lamp configuration applicable to the selected projector
	 */
	public AbstractLampOverviewPanel(LampConfigurationDataObject lampConfigurationDAO) {
		this(lampConfigurationDAO, false);
	}

	/**
	 * Overview panel for lamp settings.
	 * 
	 * @param lampConfigurationDAO
	 *            - the lamp configuration applicable to the selected projector
	 * @param supportsLampModuleData
	 *            - set to true if lamp module data is available, false otherwise
	 */
	public AbstractLampOverviewPanel(LampConfigurationDataObject lampConfigurationDAO, boolean supportsLampModuleData) {
		this.lampConfigurationDAO = lampConfigurationDAO;
		this.supportsLampModuleData = supportsLampModuleData;

		// Resolved before initUI. The combo items and all power-mode comparisons rely on these
		// exact strings.
		resNormalPowerMode = translationCore.translate("power mode normal");
		resEcoPowerMode = translationCore.translate("power mode eco");
		resCLOPowerMode = translationCore.translate("power mode clo");

		// initUI runs inside the constructor, so a subclass overriding supports* or initUI sees
		// its own instance fields still uninitialised.
		initUI();
	}

	/**
	 * Initializes the UI components of this panel.
	 */
	protected void initUI() {
		setBorder(new TitledBorder(translationCore.translate("lamp settings title border")));
		Box upperPanel = Box.createVerticalBox();

		// Upper panel - Power mode, Operation mode settings.
		if (supportsLampPowerMode()) {
			// Components are created only for non-null capability lists. refreshUI and cleanUp
			// test the fields for null because of this.
			LampPowerMode[] powerModes = lampConfigurationDAO.getSupportedLampPowerModes();
			if (powerModes != null) {
				// If a projector supports no power modes, the panel is not shown at all.
				upperPanel.add(createPowerModePanel());
				upperPanel.add(Box.createVerticalStrut(10));
			}
		}

		if (supportsOperationMode()) {
			int[] operationModes = lampConfigurationDAO.getSupportedLampOperationModes();
			if (operationModes != null) {
				// If a projector supports no operation modes, the panel is not shown at all.
				upperPanel.add(createOperationModePanel());
				upperPanel.add(Box.createVerticalStrut(10));

			}
		}

		// Setup the components
		setLayout(new BorderLayout());
		add(upperPanel, BorderLayout.NORTH);
		add(createLampTablePanel(), BorderLayout.CENTER);
	}

	/**
	 * Creates and returns a panel for "power mode" settings.
	 * 
	 * @return a panel with components that display and allow interaction with "power mode" settings.
	 */
	private Box createPowerModePanel() {
		Box powerModePanel = Box.createVerticalBox();
		// Create a titled border
		powerModePanel.setBorder(new TitledBorder(translationCore.translate("lamp power mode title border")));

		Box row = Box.createHorizontalBox();
		row.add(Box.createHorizontalStrut(10));
		row.add(new JLabel(translationCore.translate("high altitude mode")));
		row.add(Box.createHorizontalStrut(10));
		row.add(getHighAltitudeModeCheckBox());
		row.add(Box.createHorizontalGlue());
		powerModePanel.add(row);
		powerModePanel.add(Box.createVerticalStrut(10));

		row = Box.createHorizontalBox();
		row.add(Box.createHorizontalStrut(10));
		row.add(new JLabel(translationCore.translate("power mode")));
		row.add(Box.createHorizontalStrut(10));
		row.add(getLampPowerModeComboBox());
		row.add(Box.createHorizontalStrut(10));
		row.add(Box.createHorizontalGlue());
		powerModePanel.add(row);
		powerModePanel.add(Box.createVerticalStrut(10));

		if (supportsDimming()) {
			row = Box.createHorizontalBox();
			row.add(Box.createHorizontalStrut(10));
			row.add(new JLabel(translationCore.translate("dimming")));
			row.add(Box.createHorizontalStrut(10));
			row.add(getPowerDimmingSlider());
			row.add(Box.createHorizontalStrut(5));
			row.add(new JLabel("%"));
			row.add(Box.createHorizontalStrut(10));
			row.add(Box.createHorizontalGlue());
			powerModePanel.add(row);
			checkDimmingSliderEnabled();

		}

		return powerModePanel;
	}

	/**
	 * Creates and returns a panel for "operation mode" settings.
	 * 
	 * @return a panel with components that display and allow interaction with "operation mode" settings.
	 */
	private Box createOperationModePanel() {
		Box operationModePanel = Box.createVerticalBox();
		// Create a titled border
		operationModePanel.setBorder(new TitledBorder(translationCore.translate("operation mode title border")));

		// Operation Mode
		Box row = Box.createHorizontalBox();
		if (supportsLampPowerMode()) {
			row.add(Box.createHorizontalStrut(10));
		}
		row.add(new JLabel(translationCore.translate("operation mode")));
		row.add(Box.createHorizontalStrut(10));
		row.add(getOperationModeComboBox());
		row.add(Box.createHorizontalStrut(10));
		row.add(new JLabel(translationCore.translate("lamps (suffix")));
		row.add(Box.createHorizontalGlue());
		operationModePanel.add(row);
		operationModePanel.add(Box.createVerticalStrut(10));

		return operationModePanel;
	}

	/**
	 * Creates and returns a panel for "Lamps" settings.
	 * 
	 * @return a panel with components that display and allow interaction with "Lamps" settings.
	 */
	private Box createLampTablePanel() {
		lampSettingsTableCellRenderer = new LampSettingsTableCellRenderer();
		lampSettingsTableModel = new LampSettingsTableModel(this.lampConfigurationDAO, supportsLampModuleData);
		lampSettingsTable = new JTable(lampSettingsTableModel);
		lampSettingsTable.setDefaultRenderer(LampDataObject.class, lampSettingsTableCellRenderer);
		lampSettingsTable.getColumnModel().getColumn(0).setWidth(150);

		for (int i = 1; i < lampSettingsTableModel.getColumnCount(); i++) {
			lampSettingsTable.getColumnModel().getColumn(i).setWidth(50);
		}
		// The first table row is taller than the rest. refreshUI reapplies these heights after
		// every model refresh.
		lampSettingsTable.setRowHeight(0, 48);
		for (int i = 1; i < lampSettingsTableModel.getRowCount(); i++) {
			lampSettingsTable.setRowHeight(i, 18);
		}

		Box lampTablePanel = Box.createHorizontalBox();
		lampTablePanel.add(Box.createHorizontalStrut(10));
		lampTablePanel.add(lampSettingsTable);
		lampTablePanel.add(Box.createHorizontalStrut(10));
		lampTablePanel.add(Box.createHorizontalGlue());
		lampTablePanel.setBorder(new TitledBorder(translationCore.translate("lamp overview title border")));

		return lampTablePanel;

	}

	/**
	 * Returns true if and only if UI must support lamp power mode setting.
	 * 
	 * @return a boolean
	 */
	protected boolean supportsLampPowerMode() {
		return true;
	}

	/**
	 * Returns true if and only if UI must support operation mode setting.
	 * 
	 * @return a boolean
	 */
	protected boolean supportsOperationMode() {
		return true;
	}

	/**
	 * Returns true if and only if UI must support dimming setting.
	 * 
	 * @return a boolean
	 */
	protected boolean supportsDimming() {
		return true;
	}

	/**
	 * Returns true if and only if high altitude mode is supported.
	 * 
	 * @return a boolean
	 */
	protected boolean supportsHighAltitudeMode() {
		// True if either high-altitude variant is among the supported modes. The list must not be
		// null here.
		LampPowerMode[] powerModes = lampConfigurationDAO.getSupportedLampPowerModes();
		boolean found = false;
		for (int i = 0; i < powerModes.length && !found; i++) {
			if (powerModes[i].equals(LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE)
					|| powerModes[i].equals(LampPowerMode.HIGH_ALTITUDE_ECO_MODE)) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Gets the power dimming slider.
	 * 
	 * @return a JValueSpinnerSlider
	 */
	private JValueSpinnerSlider getPowerDimmingSlider() {
		// Created lazily. Code that must know whether the dimming row exists tests the field,
		// because calling this getter would create a slider.
		if (powerDimmingInput == null) {
			powerDimmingInput = new JValueSpinnerSlider();
			powerDimmingInput.setMinimum(0);
			powerDimmingInput.setMaximum(100);
			powerDimmingInput.setMaximumSize(new Dimension(300, 26));
			powerDimmingInput.addAdjustmentListener(this);
		}

		return powerDimmingInput;
	}

	/**
	 * Gets the high altitude mode check box.
	 * 
	 * @return - a JCheckBox
	 */
	private JCheckBox getHighAltitudeModeCheckBox() {
		if (highAltitudeInput == null) {
			highAltitudeInput = new JCheckBox();
			highAltitudeInput.setOpaque(false);
			highAltitudeInput.addActionListener(this);
		}
		return highAltitudeInput;
	}

	/**
	 * Gets the lamp power mode combo box.
	 * 
	 * @return a JComboBox
	 */
	private JComboBox getLampPowerModeComboBox() {
		if (powerModesInput == null) {
			powerModesInput = new JComboBox<>();
			powerModesInput.setMaximumSize(new Dimension(50, 24));
			if (powerModesInput != null) {
				powerModesInput.addActionListener(this);
			}
		}
		return powerModesInput;
	}

	/**
	 * Gets the lamp operation mode combo box.
	 * 
	 * @return a JComboBox
	 */
	private JComboBox getOperationModeComboBox() {
		if (operationModesInput == null) {
			int[] operationModes = lampConfigurationDAO.getSupportedLampOperationModes();
			operationModesInput = new JComboBox<>();
			// Items are fixed when the combo is created. A later setLampConfiguration does not
			// change them.
			for (int i = 0; i < operationModes.length; i++) {
				operationModesInput.addItem("" + operationModes[i]);
			}
			operationModesInput.setMaximumSize(new Dimension(50, 24));
			if (!supportsOperationMode()) {
				operationModesInput.setEnabled(false);
			}
			operationModesInput.addActionListener(this);
		}
		return operationModesInput;
	}

	/**
	 * Populates the available lamp modes combo
	 */
	protected void populateLampPowerModeComboBox() {
		// removeAllItems and addItem can fire action events as the selection changes. This flag
		// makes actionPerformed ignore them, so repopulating never applies a power mode.
		isRefresingComboBox = true;
		getLampPowerModeComboBox().removeAllItems();
		LampPowerMode[] powerModes = lampConfigurationDAO.getSupportedLampPowerModes();
		// Only NORMAL, ECONOMIC and CLO get combo entries. The high-altitude variants appear as
		// the base entry plus the checkbox, and getSelectedPowerMode recombines the two.
		for (int i = 0; i < powerModes.length; i++) {
			if (powerModes[i].equals(LampPowerMode.NORMAL_MODE)) {
				getLampPowerModeComboBox().addItem(resNormalPowerMode);
			} else if (powerModes[i].equals(LampPowerMode.ECONOMIC_MODE)) {
				getLampPowerModeComboBox().addItem(resEcoPowerMode);
			} else if (powerModes[i].equals(LampPowerMode.CLO_MODE)) {
				getLampPowerModeComboBox().addItem(resCLOPowerMode);
			}
		}
		isRefresingComboBox = false;
	}

	/**
	 * Executed when the altitude mode is changed by the user.
	 */
	protected void actionHighAltitudeModeChanged() {
		if (refreshingUI) {
			return;
		}

		boolean changeHighAltitudeMode = true;

		String title = translationCore.translate("HighAltitudeTitle");
		String message = translationCore.translate("HighAltitudeMessage");
		ChoiceRememberingConfirmDialog dlg = new ChoiceRememberingConfirmDialog(title, message, false);
		dlg.setMessageToRemember("TEST");
		dlg.setRememberMessage(translationCore.translate("Don't ask again"));
		// The remembered choice is reset when it equals 4, so the dialog is shown again in that
		// case.
		if (dlg.getRememberedChoice() == 4) {
			dlg.resetRememberedChoice();
		}
		dlg.setVisible(true);
		if (dlg.isNoPressed()) {
			// A "no" answer undoes the user's click. setSelected does not fire an ActionEvent, so
			// this does not re-enter the handler.
			getHighAltitudeModeCheckBox().setSelected(!getHighAltitudeModeCheckBox().isSelected());
			changeHighAltitudeMode = false;
		}

		if (changeHighAltitudeMode) {
			// The applied mode combines the combo entry with the checkbox state left after the
			// dialog. Failures are dropped here and the UI is not refreshed.
			LampPowerMode lampPowerMode = getSelectedPowerMode();
			if (LampPowerMode.NORMAL_MODE.equals(lampPowerMode) && getHighAltitudeModeCheckBox().isSelected()) {
				lampPowerMode = LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE;
			} else if (LampPowerMode.ECONOMIC_MODE.equals(lampPowerMode) && getHighAltitudeModeCheckBox().isSelected()) {
				lampPowerMode = LampPowerMode.HIGH_ALTITUDE_ECO_MODE;
			} else if (LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE.equals(lampPowerMode)
					&& !getHighAltitudeModeCheckBox().isSelected()) {
				lampPowerMode = LampPowerMode.NORMAL_MODE;
			} else if (LampPowerMode.HIGH_ALTITUDE_ECO_MODE.equals(lampPowerMode)
					&& !getHighAltitudeModeCheckBox().isSelected()) {
				lampPowerMode = LampPowerMode.ECONOMIC_MODE;
			}
			try {
				lampConfigurationDAO.applyLampPowerMode(lampPowerMode);
			} catch (Exception e) {
				// Ignored.
			}
		}
	}

	/**
	 * Executed when the power mode of the lamp(s) is changed by the user.
	 */
	protected void actionPowerModeChanged() {
		if (refreshingUI) {
			return;
		}

		// Done before applying, so the slider's enabled state and factor already follow the newly
		// selected mode.
		checkDimmingSliderEnabled();

		LampPowerMode lampPowerMode = getSelectedPowerMode();
		try {
			lampConfigurationDAO.applyLampPowerMode(lampPowerMode);

			refreshPowersThatBe();
		} catch (Exception e) {
			return;
		} finally {
			// Runs even when applying fails, so the combo falls back to the mode the configuration
			// reports.
			refreshUI();
		}

	}

	/**
	 * Executed when the dimming value is changed by the user.
	 */
	protected void actionDimmingChanged() {
		if (refreshingUI || settingSliderValue) {
			return;
		}

		String currentLampPowerMode = (String) getLampPowerModeComboBox().getSelectedItem();
		// Dimming is applied only while the combo shows the normal label, which covers both NORMAL
		// and HIGH_ALTITUDE_NORMAL. Other modes are only logged.
		if (currentLampPowerMode.equals(resNormalPowerMode)) {
			try {
				int dimmingValue = getDimmingValue();
				lampConfigurationDAO.applyLampDimmingValue(dimmingValue);

				refreshPowersThatBe();
			} catch (Exception e) {
				getLogger().error("Error while applying dimming value.", e);
			} finally {
				refreshUI();
			}
		} else {
			getLogger().debug(
					"The current lamp power mode '" + currentLampPowerMode + "' does not support dimming.");
		}
	}

	/**
	 * Executed when the number of lamps ("operation mode") is changed.
	 */
	protected void actionOperationModeChanged() {
		if (refreshingUI) {
			return;
		}

		String operationModeText = (String) getOperationModeComboBox().getSelectedItem();
		try {
			// Combo items are the decimal strings of the supported lamp counts. refreshUI selects
			// with "" + opMode, so both sides must keep that format.
			Integer lampCnt = Integer.parseInt(operationModeText);
			lampConfigurationDAO.applyOperationMode(lampCnt);
			refreshPowersThatBe();
		} catch (ApplyException e) {
			getLogger().error("Failed to apply operation mode to '" + operationModeText + "': " + e.getMessage());
		} catch (ValidationException e) {
			getLogger().error("Failed to set operation mode to '" + operationModeText + "': " + e.getMessage());
		} catch (NumberFormatException e) {
			getLogger().error("Invalid operation mode value (not numeric): " + operationModeText);
		} finally {
			refreshUI();
		}
	}

	/**
	 * Checks and updates the state of the dimming slider (enabled or not), depending on the seletected power mode. If the
	 * selected power mode does not support the dimming feature, then the slider is disabled.
	 */
	private void checkDimmingSliderEnabled() {
		// First check if the slider must be enabled or not.
		if (powerDimmingInput != null) {
			LampPowerMode mode = getSelectedPowerMode();
			if (mode != null) {
				boolean supports = lampConfigurationDAO.isDimmingSupportForPowerMode(mode);
				// In standby the slider is always disabled, but factor is still recalculated when
				// the mode supports dimming.
				if (lampConfigurationDAO.getProjector().isDeviceInStandby()) {
					// The projector is in standby => we allways have to disable the
					// power dimming slider.
					getPowerDimmingSlider().setEnabled(false);
				} else {
					getPowerDimmingSlider().setEnabled(supports);
				}
				if (supports) {
					// Recalculate the slider parameters
					float valueRange = lampConfigurationDAO.getDimmingValueMax(mode)
							- lampConfigurationDAO.getDimmingValueMin(mode);
					int sliderRange = getPowerDimmingSlider().getMaximum() - getPowerDimmingSlider().getMinimum();
					// Dimming units per slider step, used both ways by getDimmingValue and
					// setDimmingValueAsPct. Example: mode range 60..100 on a 0..100 slider gives
					// 40 / 100 = 0.4. It is only recomputed when the selected mode supports
					// dimming, so otherwise the previous value (initially 2.0) stays in effect.
					factor = valueRange / sliderRange;
				}
			} else {
				// if the mode is null, then we disable the slider.
				getPowerDimmingSlider().setEnabled(false);
			}
		}
		repaint();
	}

	/**
	 * Returns the LampPowerMode type, corresponding to the item that is currently selected in the lamp power mode combo
	 * box.
	 * 
	 * @return a LampPowerMode
	 */
	protected LampPowerMode getSelectedPowerMode() {
		LampPowerMode lampPowerMode = null;
		// Matches by the translated label, so combo items must be exactly the res*PowerMode
		// strings. Returns null when nothing is selected, for example when the combo is empty. CLO
		// ignores the altitude checkbox.
		String selectedPowerMode = (String) getLampPowerModeComboBox().getSelectedItem();
		if (selectedPowerMode != null) {
			if (selectedPowerMode.equals(resNormalPowerMode)) {
				lampPowerMode = getHighAltitudeModeCheckBox().isSelected() ? LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE
						: LampPowerMode.NORMAL_MODE;
			} else if (selectedPowerMode.equals(resEcoPowerMode)) {
				lampPowerMode = getHighAltitudeModeCheckBox().isSelected() ? LampPowerMode.HIGH_ALTITUDE_ECO_MODE
						: LampPowerMode.ECONOMIC_MODE;
			} else if (selectedPowerMode.equals(resCLOPowerMode)) {
				lampPowerMode = LampPowerMode.CLO_MODE;
			} else {
				// Any item that is not one of the three labels is a programming error, not user
				// input.
				throw new IllegalStateException("Unknown type of powerMode '" + selectedPowerMode + "'.");
			}
		}
		return lampPowerMode;
	}

	/**
	 * Converts the dimming slider value to a dimming value, limited to the range of the selected power mode.
	 * 
	 * @return a dimming value.
	 */
	protected int getDimmingValue() {
		// Maps the slider position to a device value: (slider - sliderMin) * factor + modeMin,
		// clamped to the mode's range. Example: with min 60, max 100 and factor 0.4, slider 50
		// gives 20 + 60 = 80. With no selected mode the unshifted, unclamped product is returned.
		float sliderValue = getDimmingSliderValue() - getPowerDimmingSlider().getMinimum();
		int val = (int) (sliderValue * factor);

		LampPowerMode mode = getSelectedPowerMode();
		if (mode != null) {
			val += lampConfigurationDAO.getDimmingValueMin(mode);
			if (val < lampConfigurationDAO.getDimmingValueMin(mode)) {
				val = lampConfigurationDAO.getDimmingValueMin(mode);
			}
			if (val > lampConfigurationDAO.getDimmingValueMax(mode)) {
				val = lampConfigurationDAO.getDimmingValueMax(mode);
			}
		}
		return val;
	}

	/**
	 * Sets the dimming slider from a dimming value, scaled by the slider recalibration factor.
	 * 
	 * @param dimmingValue
	 *            a dimming value.
	 */
	protected void setDimmingValueAsPct(int dimmingValue) {
		LampPowerMode mode = getSelectedPowerMode();
		int modeMin = mode != null ? lampConfigurationDAO.getDimmingValueMin(mode) : 0;
		// Inverse of getDimmingValue. Example: value 80, modeMin 60 and factor 0.4 give (80 - 60)
		// / 0.4 = 50. The float is truncated, so a round trip can land one step lower.
		float pct = (dimmingValue - modeMin) / factor;
		getPowerDimmingSlider().setValue((int) pct + getPowerDimmingSlider().getMinimum());
	}

	/**
	 * Sets the lampConfigurationDAO for this lamp overview.
	 * 
	 * @param lampConfigurationDAO
	 *            - the lamp configuration
	 */
	public void setLampConfiguration(LampConfigurationDataObject lampConfigurationDAO) {
		// Only the reference is replaced. Components keep the capabilities they were built with,
		// and refreshUI must be called to show the new values.
		this.lampConfigurationDAO = lampConfigurationDAO;
	}

	/**
	 * Asks the driver to refresh the "powers.that.be" property of each lamp.
	 */
	protected void refreshPowersThatBe() {
		for (LampDataObject lamp : lampConfigurationDAO.getLamps()) {
			// Failures are swallowed per lamp, so the remaining lamps are still refreshed.
			try {
				ApplyFactory.getInstance().retrieve(lamp, "powers.that.be");
			} catch (Exception e) {
				getLogger().debug("Could not refresh powers.");
				// Not much to do in the UI, just log the exception.
			}
		}
	}

	/**
	 * Method to refresh the UI elements. This will take the data in the lampConfiguration object to fill and refresh the UI.
	 */
	public void refreshUI() {
		if (lampConfigurationDAO == null) {
			return;
		}

		if (lampConfigurationDAO.getSupportedLampPowerModes() != null) {
			// In standby the checkbox's enabled state is left unchanged.
			if (!lampConfigurationDAO.getProjector().isDeviceInStandby()) {
				getHighAltitudeModeCheckBox().setEnabled(supportsHighAltitudeMode());
			}

			populateLampPowerModeComboBox();
		}

		// Set only after the combo has been repopulated, and cleared at the end. While it is true,
		// the selection and checkbox changes below reach the action handlers but return early, so
		// nothing is applied back to the projector.
		refreshingUI = true;
		if (powerModesInput != null) { // If a projector supports no power modes, the panel is not shown at all.
			LampPowerMode lampPowerMode = lampConfigurationDAO.getLampPowerMode();
			if (lampPowerMode.equals(LampPowerMode.NORMAL_MODE)
					|| lampPowerMode.equals(LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE)) {
				getLampPowerModeComboBox().setSelectedItem(resNormalPowerMode);
			} else if (lampPowerMode.equals(LampPowerMode.ECONOMIC_MODE)
					|| lampPowerMode.equals(LampPowerMode.HIGH_ALTITUDE_ECO_MODE)) {
				getLampPowerModeComboBox().setSelectedItem(resEcoPowerMode);
			} else if (lampPowerMode.equals(LampPowerMode.CLO_MODE)) {
				getLampPowerModeComboBox().setSelectedItem(resCLOPowerMode);
			}

			getHighAltitudeModeCheckBox().setSelected(
					lampPowerMode.equals(LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE)
							|| lampPowerMode.equals(LampPowerMode.HIGH_ALTITUDE_ECO_MODE));
			checkDimmingSliderEnabled();
			setDimmingValueAsPct(lampConfigurationDAO.getLampDimmingValue());
		}

		if (operationModesInput != null) { // If a projector supports no operation modes, the panel is not shown at all.
			int opMode = lampConfigurationDAO.getOperationMode();
			getOperationModeComboBox().setSelectedItem("" + opMode);
		}

		lampSettingsTableModel.refresh();
		lampSettingsTable.setRowHeight(0, 48);
		for (int i = 1; i < lampSettingsTableModel.getRowCount(); i++) {
			lampSettingsTable.setRowHeight(i, 18);
		}
		refreshingUI = false;
	}

	/**
	 * Asks the driver to refresh the lamp configuration and the lamp properties from the hardware.
	 */
	public void refreshFromHardware() {
		// The configuration itself is reloaded only when power mode is supported. Lamps are always
		// reloaded, and each failure is logged without stopping the loop.
		if (supportsLampPowerMode()) {
			try {
				ApplyFactory.getInstance().retrieve(lampConfigurationDAO);
			} catch (Exception e) {
				getLogger().error("Failed to refresh lamp settings: " + e.getMessage(), e);
			}
		}
		for (LampDataObject lamp : lampConfigurationDAO.getLamps()) {
			try {
				ApplyFactory.getInstance().retrieve(lamp);
			} catch (Exception e) {
				getLogger().error("Failed to refresh lamp settings: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Set the minimum for the dimming slider. Should only be used when lamp power mode is supported!
	 * 
	 * @param minimum
	 *            the new minimum
	 */
	protected void setDimmmingMin(int minimum) {
		if (supportsLampPowerMode()) {
			// Setting the bounds can make the slider report an adjustment. The flag makes
			// sliderAdjusted ignore it, so nothing is sent to the projector.
			settingSliderValue = true;
			getPowerDimmingSlider().setMinimum(minimum);
			settingSliderValue = false;
		}
	}

	/**
	 * Set the maximum for the dimming slider. Should only be used when lamp power mode is supported!
	 * 
	 * @param maximum
	 *            the new maximum
	 */
	protected void setDimmmingMax(int maximum) {
		if (supportsLampPowerMode()) {
			settingSliderValue = true;
			getPowerDimmingSlider().setMaximum(maximum);
			settingSliderValue = false;
		}
	}

	/**
	 * Get the dimming slider value. Should only be used when lamp power mode is supported!
	 * 
	 * @return the dimming slider value
	 */
	protected int getDimmingSliderValue() {
		return getPowerDimmingSlider().getValue();
	}

	/**
	 * Set the dimming slider value. Should only be used when lamp power mode is supported!
	 * 
	 * @param value
	 *            the new slider value
	 */
	protected void setDimmingSliderValue(int value) {
		if (supportsLampPowerMode()) {
			// Same guard as setDimmmingMin: a programmatic value change is not treated as a user
			// dimming change.
			settingSliderValue = true;
			getPowerDimmingSlider().setValue(value);
			settingSliderValue = false;
		}
	}

	/**
	 * Set the dimming slider adjustment policy. Should only be used when lamp power mode is supported!
	 * 
	 * @param policy
	 *            adjustment policy
	 */
	protected void setDimmingSliderAdjustmentPolicy(int policy) {
		if (supportsLampPowerMode()) {
			getPowerDimmingSlider().setAdjustPolicy(policy);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getLampPowerModeComboBox().setEnabled(enabled);
		// The operation combo is touched only when operation mode is supported, so the getter does
		// not build it otherwise.
		if (supportsOperationMode()) {
			getOperationModeComboBox().setEnabled(enabled);
		}
		if (powerDimmingInput != null) {
			getPowerDimmingSlider().setEnabled(enabled);
		}
		// The checkbox is enabled only when the panel is enabled and a high-altitude mode is
		// supported.
		getHighAltitudeModeCheckBox().setEnabled(enabled && supportsHighAltitudeMode());
	}


	@Override
	public void actionPerformed(ActionEvent ev) {
		if (isRefresingComboBox) {
			return;
		}
		if (ev.getSource() == operationModesInput) {
			actionOperationModeChanged();
		} else if (ev.getSource() == powerModesInput) {
			actionPowerModeChanged();
		} else if (ev.getSource() == highAltitudeInput) {
			actionHighAltitudeModeChanged();
		}
	}

	public void sliderAdjusted(BaseValueSlider slider, int value) {
		if (refreshingUI || settingSliderValue) {
			return;
		}
		// Compared by identity with the lazily created slider.
		if (slider == getPowerDimmingSlider()) {
			actionDimmingChanged();
		}
	}

	/**
	 * Detaches this panel's listeners and empties the combos. The table model is dropped, so
	 * refreshUI must not be called afterwards.
	 */
	public void cleanUp() {
		if (powerModesInput != null) {
			Cleaner.removeComboActionListeners(powerModesInput);
			powerModesInput.removeAllItems();
		}
		if (powerDimmingInput != null) {
			getPowerDimmingSlider().removeAdjustmentListener(this);
			getPowerDimmingSlider().cleanUp();
		}
		if (operationModesInput != null) {
			Cleaner.removeComboActionListeners(operationModesInput);
			operationModesInput.removeAllItems();
		}
		if (lampSettingsTableModel != null) {
			lampSettingsTableModel.cleanUp();
			lampSettingsTableModel = null;
		}
		if (highAltitudeInput != null) {
			Cleaner.removeButtonActionListeners(highAltitudeInput);
		}
	}

}
