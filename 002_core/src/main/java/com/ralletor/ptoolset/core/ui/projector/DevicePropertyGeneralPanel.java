/*
 * Builds a Swing panel that shows a device's identity and its enabled or disabled status, and lets
 * callers fill and read those fields. The constructor lays out every component once through
 * initUI. Callers then push values in, either with the individual setters or all at once with
 * updateGUI from an AbstractDeviceDataObject. The getters read back the name, the type and the
 * enabled choice. The icon, name and type sit in a titled identification box above a titled status
 * box with two radio buttons.
 */
package com.ralletor.ptoolset.core.ui.projector;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.ui.ToolsetValidatingTextField;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DevicePropertyGeneralPanel extends JPanel {
	/**
	 * Every visible label and border title is looked up through this module's translator by a key
	 * string, so the text depends on the active translation.
	 */
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	private JLabel deviceIcon = new JLabel();
	private ToolsetValidatingTextField deviceNameInput;
	/**
	 * Created eagerly but made read-only in initUI, so the type can only change through
	 * setDeviceType.
	 */
	private JTextField deviceTypeInput = new JTextField();
	/**
	 * Both radio buttons are created in initUI, so the accessors that use them only work once the
	 * constructor has run.
	 */
	private JRadioButton deviceIsEnabled;
	private JRadioButton deviceIsDisabled;

	public DevicePropertyGeneralPanel() {
		initUI();
	}

	private void initUI() {
		JPanel idPanel = new JPanel(new BorderLayout());
		idPanel.setBorder(new TitledBorder(
				this.translationCore.translate("device identification title border")));

		this.deviceIsEnabled = new JRadioButton(
				this.translationCore.translate("general setting enabled"));
		this.deviceIsDisabled = new JRadioButton(
				this.translationCore.translate("general setting disabled"));

		// Lays out the icon, a gap and a vertical separator from left to right, forming the west
		// column of the identification box.
		JPanel iconPanel = new JPanel();
		iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.X_AXIS));

		iconPanel.add(this.deviceIcon);
		iconPanel.add(Box.createHorizontalStrut(10));

		iconPanel.add(new JSeparator(SwingConstants.VERTICAL));
		iconPanel.add(Box.createHorizontalStrut(10));

		JPanel namePanel = new JPanel();

		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));

		Box entryBox01 = null;

		JLabel displayName = new JLabel(
				this.translationCore.translate("device display name:"), SwingConstants.RIGHT);
		displayName.setAlignmentX(Component.RIGHT_ALIGNMENT);

		this.deviceNameInput = new ToolsetValidatingTextField();
		// Preferred, maximum and minimum sizes are all set to 192x24 so BoxLayout neither
		// stretches nor shrinks the field.
		this.deviceNameInput.setPreferredSize(new Dimension(192, 24));
		this.deviceNameInput.setMaximumSize(new Dimension(192, 24));
		this.deviceNameInput.setMinimumSize(new Dimension(192, 24));
		// Label, field and their box all use right alignment, so in the vertical BoxLayout they
		// line up on a shared right edge.
		this.deviceNameInput.setAlignmentX(Component.RIGHT_ALIGNMENT);

		entryBox01 = Box.createVerticalBox();
		entryBox01.add(displayName);
		entryBox01.add(this.deviceNameInput);
		entryBox01.setAlignmentX(Component.RIGHT_ALIGNMENT);

		namePanel.add(entryBox01);
		namePanel.add(Box.createVerticalStrut(10));

		Box entryBox02 = null;
		JLabel displayType = new JLabel(this.translationCore.translate("device type:"),
				SwingConstants.RIGHT);
		displayType.setAlignmentX(Component.RIGHT_ALIGNMENT);

		this.deviceTypeInput.setEditable(false);
		this.deviceTypeInput.setAlignmentX(Component.RIGHT_ALIGNMENT);
		this.deviceTypeInput.setPreferredSize(new Dimension(192, 24));
		this.deviceTypeInput.setMaximumSize(new Dimension(192, 24));
		this.deviceTypeInput.setMinimumSize(new Dimension(192, 24));

		entryBox02 = Box.createVerticalBox();
		entryBox02.add(displayType);
		entryBox02.add(this.deviceTypeInput);
		entryBox02.setAlignmentX(Component.RIGHT_ALIGNMENT);

		namePanel.add(entryBox02);
		namePanel.add(Box.createVerticalStrut(10));
		// Vertical glue takes up any extra height, keeping both entries pinned to the top of the
		// name column.
		namePanel.add(Box.createVerticalGlue());

		idPanel.add(iconPanel, BorderLayout.WEST);
		idPanel.add(namePanel, BorderLayout.CENTER);

		JPanel statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setBorder(
				new TitledBorder(this.translationCore.translate("status title border")));

		// The first row gets a weightx of 1.0, so the single column takes the extra width; the
		// NORTHWEST anchor with no fill keeps both buttons at their natural size on the left.
		statusPanel.add(this.deviceIsEnabled,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		statusPanel.add(this.deviceIsDisabled,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Grouping the two buttons means selecting one deselects the other.
		ButtonGroup group = new ButtonGroup();
		group.add(this.deviceIsEnabled);
		group.add(this.deviceIsDisabled);

		Box allComponentsBox = Box.createVerticalBox();
		allComponentsBox.add(idPanel);
		allComponentsBox.add(Box.createVerticalStrut(10));
		allComponentsBox.add(statusPanel);
		allComponentsBox.add(Box.createVerticalStrut(10));

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(allComponentsBox);
	}

	public void setDeviceNameText(String deviceNameToSet) {
		this.deviceNameInput.setText(deviceNameToSet);
	}

	public String getDeviceNameText() {
		return this.deviceNameInput.getText();
	}

	/**
	 * A null type is shown as an empty string, so getDeviceType returns "" rather than null after
	 * a null was set.
	 */
	public void setDeviceType(String deviceTypeToSet) {
		if (deviceTypeToSet != null) {
			this.deviceTypeInput.setText(deviceTypeToSet);
		} else {
			this.deviceTypeInput.setText("");
		}
	}

	public String getDeviceType() {
		return this.deviceTypeInput.getText();
	}

	/**
	 * A null path clears the icon; any other path is resolved through ImageLoader.
	 */
	public void setDeviceIcon(String iconPath) {
		if (iconPath != null) {
			Icon icon = ImageLoader.getImageIcon(iconPath);
			this.deviceIcon.setIcon(icon);
		} else {
			this.deviceIcon.setIcon(null);
		}
	}

	/**
	 * Reads only the enabled button, so it returns false when neither button is selected.
	 */
	public boolean isDeviceIsEnabled() {
		return this.deviceIsEnabled.isSelected();
	}

	public void updateGUI(AbstractDeviceDataObject device, Dimension packDim) {
		this.setDeviceNameText(device.getName());

		if (device.isErrorCountExceeded()) {
			this.deviceIsEnabled.setSelected(true);
			this.deviceIsDisabled.setSelected(false);
		} else {
			// The two buttons are set to opposite values from the same isEnabled result, so
			// exactly one of them ends up selected.
			this.deviceIsEnabled.setSelected(device.isEnabled());
			this.deviceIsDisabled.setSelected(!device.isEnabled());
		}
	}
}
