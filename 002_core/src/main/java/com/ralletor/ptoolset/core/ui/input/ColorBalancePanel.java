/*
 * Displays and edits one input's color temperature on a projector. A radio pair switches between
 * full-screen color temperature, kept as the P7 flag of the projector's alignment data, and
 * per-input color temperature. A read-only field shows the mode next to a change button, and a
 * linked spinner/slider edits red and blue. refreshFromHardware pulls the P7 flag and the color
 * settings into the data objects, and refreshUI then copies them into the controls, in that order
 * as ColorBalanceDialog calls them. Radio and slider events write back at once through the data
 * objects' apply methods.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.ui.ColorIndividualChangeListener;
import com.ralletor.ptoolset.core.ui.ColorLinkedSpinnerSlider;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panel for the input color temperature setting
 */
public class ColorBalancePanel extends JPanel implements RefreshablePanel, ColorIndividualChangeListener, ActionListener {

	private static final long serialVersionUID = 8297467532360982537L;

	private static final Logger logger = Logger.getInstanceFor(ColorBalancePanel.class);

	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	/**
	 * Source of every displayed value and target of every apply; setInputDataObject replaces it
	 * without reading anything.
	 */
	protected ProjectorInputDataObject m_dao = null;

	protected JRadioButton m_radioColorTemperatureInput;
	protected JRadioButton m_radioColorTemperatureFullScreen;
	protected JLabel m_labelMode;
	protected JTextField m_labelModeStatus;
	protected JButton m_changeButton;

	private ColorLinkedSpinnerSlider m_colorLinkedSliderValue = null;

	protected Box m_modeBox;
	protected Box m_valueBox;

	/**
	 * Checked first by every listener callback. While it is true, events caused by the panel
	 * setting its own controls return early instead of reaching the projector.
	 */
	boolean m_refreshingUI = false;

	// constructors
	public ColorBalancePanel(ProjectorInputDataObject dao) {
		m_dao = dao;
		initUI();
	}

	/**
	 * set the color sliders to paint the tick marks
	 * 
	 * @param paintTicks
	 *            - whether the ticks are painted
	 * @param majorTicks
	 *            - major tick setting
	 * @param minorTicks
	 *            - minor tick setting
	 */
	public void setPaintTics(boolean paintTicks, int majorTicks, int minorTicks) {
		// Works only after initUI, which creates the slider.
		m_colorLinkedSliderValue.setPaintTics(paintTicks, majorTicks, minorTicks);
	}

	protected void initUI() {
		setBorder(new TitledBorder(translationCore.translate("input color temperature")));

		JPanel panelEnabled = new JPanel(new BorderLayout());
		panelEnabled.setBorder(new TitledBorder(translationCore.translate("color temperature title border")));

		m_radioColorTemperatureFullScreen = new JRadioButton("color temperature full screen");
		panelEnabled.add(m_radioColorTemperatureFullScreen, BorderLayout.EAST);
		m_radioColorTemperatureFullScreen.addActionListener(this);
		m_radioColorTemperatureInput = new JRadioButton("Color temperature on input");
		panelEnabled.add(m_radioColorTemperatureInput, BorderLayout.WEST);
		m_radioColorTemperatureInput.addActionListener(this);

		// The group keeps the two radios mutually exclusive, so selecting one in
		// setInputColorTemperatureEnabled clears the other.
		ButtonGroup group = new ButtonGroup();
		group.add(m_radioColorTemperatureFullScreen);
		group.add(m_radioColorTemperatureInput);

		m_labelMode = new JLabel(translationCore.translate("mode :"));
		m_labelModeStatus = new JTextField("");

		m_labelModeStatus.setEditable(false);
		m_labelModeStatus.setMinimumSize(new Dimension(110, 25));
		m_labelModeStatus.setPreferredSize(new Dimension(110, 25));

		m_changeButton = new JButton(translationCore.translate("button change"));

		// sliders for the red, and blue
		m_colorLinkedSliderValue = new ColorLinkedSpinnerSlider(false, 1, true, false, true);

		// mode group box
		m_modeBox = Box.createHorizontalBox();
		m_modeBox.add(m_labelMode);
		m_modeBox.add(Box.createHorizontalStrut(10));
		m_modeBox.add(m_labelModeStatus);
		m_modeBox.add(Box.createHorizontalStrut(10));
		m_modeBox.add(m_changeButton);
		m_modeBox.add(Box.createHorizontalGlue());

		// This panel also listens to the change button, but actionPerformed acts only on the radio
		// buttons. The button's real reaction comes from listeners added through
		// addChangeActionListener.
		m_changeButton.addActionListener(this);

		m_colorLinkedSliderValue.setMaximumSize(new Dimension(150, 600));
		m_colorLinkedSliderValue.addListener(this);

		// value group box
		m_valueBox = Box.createHorizontalBox();
		m_valueBox.add(Box.createHorizontalGlue());
		m_valueBox.add(m_colorLinkedSliderValue);
		m_valueBox.add(Box.createHorizontalGlue());

		// main box
		Box mainBox = Box.createVerticalBox();
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(new JSeparator());
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(m_modeBox);
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(m_valueBox);
		mainBox.add(Box.createVerticalGlue());

		setLayout(new BorderLayout());
		add(panelEnabled, BorderLayout.NORTH);
		add(mainBox, BorderLayout.CENTER);
	}

	public void setInputDataObject(ProjectorInputDataObject dao) {
		m_dao = dao;
	}

	@Override
	public void refreshUI() {
		m_refreshingUI = true;
		// The input radio shows as selected when P7 is disabled, and the full-screen radio when it
		// is enabled.
		setInputColorTemperatureEnabled(!m_dao.getProjector().getAlignmentDAO().isP7Enabled());
		setMode(m_dao.getColorTemperatureMode());
		// Green is always set to 0 and onGreenChange applies nothing; only red and blue come from
		// and go to the data object.
		m_colorLinkedSliderValue.setValues(m_dao.getColorTemperatureValueRed(), 0, m_dao.getColorTemperatureValueBlue());
		m_refreshingUI = false;
	}

	@Override
	public void refreshFromHardware() {
		try {
			// Each retrieve has its own try, so a failure reading the P7 flag still lets the
			// color-temperature read go ahead. Failures are logged at debug level and leave the
			// data objects as they were.
			ApplyFactory.getInstance().retrieve(m_dao.getProjector().getAlignmentDAO(), "p7.enabled");
		} catch (Exception e) {
			logger.debug("Failed to retrieve if P7-P7 is enabled on this projector");
		}

		try {
			ApplyFactory.getInstance().retrieve(m_dao, "color.temp.general");
		} catch (Exception e) {
			logger.debug("Failed to retrieve Input Color temperature");
		}
	}

	@Override
	public boolean hasChanged() {
		return false;
	}

	@Override
	public void onRedChange(int red) {
		if (m_refreshingUI)
			return;
		try {
			// Each slider change is applied at once; an ApplyException is logged and the slider is
			// not reset here.
			m_dao.applyColorTemperatureValueRed(red);
		} catch (ApplyException e) {
			logger.debug("Failed to retrive Color temperature Red");
		}
	}

	@Override
	public void onGreenChange(int green) {
		if (m_refreshingUI)
			return;
	}

	@Override
	public void onBlueChange(int blue) {
		if (m_refreshingUI)
			return;
		try {
			m_dao.applyColorTemperatureValueBlue(blue);
		} catch (ApplyException e) {
			logger.debug("Failed to retrive Color temperature Blue");
		}

	}

	// **********************
	// Listener management
	// **********************
	@Override
	public void actionPerformed(ActionEvent event) {
		if (m_refreshingUI)
			return;

		if (event.getSource() == m_radioColorTemperatureFullScreen || event.getSource() == m_radioColorTemperatureInput) {
			boolean inputSelected = m_radioColorTemperatureInput.isSelected();
			try {
				// P7 is the inverse of the input choice: selecting the input radio applies false,
				// and selecting full screen applies true.
				m_dao.getProjector().getAlignmentDAO().applyP7Enabled(!inputSelected);
			} catch (Exception e) {
				logger.error("Failed to apply P7 Color temperature enable=" + !inputSelected + ": " + e.getMessage(), e);
			} finally {
				// Runs even when the apply throws. It re-reads the projector and resets the radios
				// and boxes from the reported flag, so the screen shows what the data object holds
				// after the re-read rather than what was clicked.
				refreshFromHardware();
				boolean enabled = m_dao.getProjector().getAlignmentDAO().isP7Enabled();
				setInputColorTemperatureEnabled(!enabled);
			}
			// Other sources, such as the change button, fall through without any action here.
			return;
		}
	}

	public void addChangeActionListener(ActionListener l) {
		m_changeButton.addActionListener(l);
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(String mode) {
		// The match is a case-insensitive substring test, so "Custom 2" enables the slider while
		// "Standard" or null disables it.
		if (mode != null && mode.toLowerCase().contains("custom")) {
			m_colorLinkedSliderValue.setEnabled(true);
		} else {
			m_colorLinkedSliderValue.setEnabled(false);
		}
		m_labelModeStatus.setText(mode);
	}

	protected void setInputColorTemperatureEnabled(boolean enabled) {
		m_refreshingUI = true;
		m_radioColorTemperatureInput.setSelected(enabled);
		m_radioColorTemperatureFullScreen.setSelected(!enabled);
		// Hiding the mode and value boxes leaves only the radio pair on screen while full-screen
		// color temperature is active.
		m_valueBox.setVisible(enabled);
		m_modeBox.setVisible(enabled);

		m_valueBox.setVisible(enabled);
		m_modeBox.setVisible(enabled);

		// Showing or hiding the boxes changes the preferred size, so the active modal dialog, if
		// there is one, is repacked to fit.
		Dialog d = Framework.getActiveModalDialog();
		if (d != null) {
			d.pack();
		}
		m_refreshingUI = false;
	}

}
