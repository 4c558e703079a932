/*
 * Shows and edits one device's network settings in a Swing panel: DHCP, an optional Art-Net
 * choice, or a fixed IP address, subnet mask and default gateway, all held in a
 * NetworkSettingsDataObject. Every control starts disabled, and refreshUI copies the data object's
 * values into the controls and enables them. Radio clicks and the two buttons all go through
 * actionPerformed. Apply writes the chosen values into the data object while ApplyFactory's
 * per-object apply is switched off, then switches it on and applies "all". A one-shot timer then
 * reads the values back from hardware after five seconds, and Cancel reads them back at once.
 */
package com.ralletor.ptoolset.core.ui.communication;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.afw.ui.MultiLingualMultiLineLabel;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.dao.CommunicationDataObject;
import com.ralletor.toolset.core.data.dao.NetworkSettingsDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.refreshmngr.RefreshablePanel_RefreshGUIThread;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.net.IPConfig;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.JIPPanel;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener, so every radio button and both buttons send their events to one
 * actionPerformed.
 */
public class NetworkSettingsPanel extends AbstractToolsetPanel implements ActionListener {
	private static final long serialVersionUID = 439008490233995945L;
	/**
	 * Put in an address field whenever the data object returns null for that value.
	 */
	private static final String DEFAULT_IP = "0.0.0.0";
	private final Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	private TitledBorder border;
	private MultiLingualMultiLineLabel commentTextPanel;
	/**
	 * The Art-Net radio is always created, but initUI adds it to the layout, the radio group and
	 * the listeners only when showArtNetChooser is true.
	 */
	private JRadioButton dhcpInput, artNetInput, fixedIPInput;
	private JIPPanel ipAddressInput, subnetMaskInput, defaultGatewayInput;
	private JPanel panelFixedIP, buttonPanel;
	private JButton btApply, btCancel;
	/**
	 * Protected and replaceable through setNetworkDataObject, so methods always read the current
	 * object rather than the one passed to the constructor.
	 */
	protected NetworkSettingsDataObject networkSettingsDAO = null;
	/**
	 * Read only by initUI, so changing it after construction has no effect on the layout.
	 */
	private boolean showArtNetChooser = false;

	public NetworkSettingsPanel(NetworkSettingsDataObject networkSettingsDAO) {
		this(networkSettingsDAO, false);
	}

	/**
	 * Rejects a null data object before initUI runs, because initUI dereferences it straight away.
	 */
	public NetworkSettingsPanel(NetworkSettingsDataObject networkSettingsDAO, boolean showArtNetChooser) {
		super();
		if (networkSettingsDAO == null) {
			throw new IllegalArgumentException("NetworkSettingsDataObject dao should not be null.");
		}
		this.networkSettingsDAO = networkSettingsDAO;
		this.showArtNetChooser = showArtNetChooser;
		initUI();
	}

	protected void initUI() {
		setLayout(new GridBagLayout());

		String deviceType = "";

		// With no device the title starts with a single space before the translated text.
		if (networkSettingsDAO.getDevice() != null) {
			deviceType = networkSettingsDAO.getDevice().getType();
		}
		border = BorderFactory.createTitledBorder(deviceType + " " + translationCore.translate("network settings title border"));
		setBorder(border);

		final Icon icon = ImageLoader.getImageIcon("/images/general/network.png");
		JLabel networkImageLabel = new JLabel(icon, SwingConstants.LEADING);

		commentTextPanel = new MultiLingualMultiLineLabel(3, 40);
		commentTextPanel.setOpaque(false);
		commentTextPanel.setWrapStyleWord(true);
		commentTextPanel.setLineWrap(true);
		commentTextPanel.setBorder(null);
		commentTextPanel.setText(translationCore.translate("You can get IP Settings assigned automatically if your network supports this capability. Otherwise, you need to ask your network administrator for the appropriate IP settings."));

		dhcpInput = new JRadioButton(translationCore.translate("obtain an ip Address automatically (dhcp)"));
		artNetInput = new JRadioButton(translationCore.translate("obtain an ip Address automatically (Art-Net)"));
		fixedIPInput = new JRadioButton(translationCore.translate("use the following IP address"));
		// Everything stays disabled until refreshUI or setEnabled(true) turns it on, which stops
		// edits before any values have been loaded.
		dhcpInput.setEnabled(false);
		artNetInput.setEnabled(false);
		fixedIPInput.setEnabled(false);
		dhcpInput.setOpaque(false);
		artNetInput.setOpaque(false);
		fixedIPInput.setOpaque(false);

		// Only DHCP and fixed IP are grouped here; Art-Net joins the group later, and only when it
		// is shown.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(dhcpInput);
		radioGroup.add(fixedIPInput);

		JLabel ipAddress = new JLabel(translationCore.translate("ip address"));
		JLabel subnetMask = new JLabel(translationCore.translate("subnet mask"));
		JLabel defaultGateway = new JLabel(translationCore.translate("default gateway"));
		// A fixed label size keeps the three address fields lined up in one column.
		Dimension dim = new Dimension(150, 25);
		ipAddress.setPreferredSize(dim);
		subnetMask.setPreferredSize(dim);
		defaultGateway.setPreferredSize(dim);

		ipAddressInput = new JIPPanel();
		subnetMaskInput = new JIPPanel();
		defaultGatewayInput = new JIPPanel();
		ipAddressInput.setEnabled(false);
		subnetMaskInput.setEnabled(false);
		defaultGatewayInput.setEnabled(false);
		ipAddressInput.setOpaque(false);
		subnetMaskInput.setOpaque(false);
		defaultGatewayInput.setOpaque(false);
		ipAddressInput.setAlignment(0);
		subnetMaskInput.setAlignment(0);
		defaultGatewayInput.setAlignment(0);

		// The counter is pre-incremented, so rows run: image and comment 1, DHCP 2, fixed IP 3,
		// address 4, mask 5, gateway 6, then Art-Net 7 if shown, and the buttons 7 or 8.
		int row = 0;

		add(networkImageLabel, new GridBagConstraints(0, ++row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		add(commentTextPanel, new GridBagConstraints(1, row, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(dhcpInput, new GridBagConstraints(1, ++row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(fixedIPInput, new GridBagConstraints(1, ++row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(ipAddress, new GridBagConstraints(1, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
		add(ipAddressInput, new GridBagConstraints(2, row, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(subnetMask, new GridBagConstraints(1, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
		add(subnetMaskInput, new GridBagConstraints(2, row, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
		add(defaultGateway, new GridBagConstraints(1, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
		add(defaultGatewayInput, new GridBagConstraints(2, row, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));

		if(showArtNetChooser) {
			add(artNetInput, new GridBagConstraints(1, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			radioGroup.add(artNetInput);
			artNetInput.addActionListener(this);
		}

		// Column 3 with weights 1,1 soaks up spare space, which pushes the button panel to the
		// bottom right.
		add(getButtonPanel(), new GridBagConstraints(3, ++row, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));

		dhcpInput.addActionListener(this);
		fixedIPInput.addActionListener(this);
	}

	/**
	 * Built once on first call, which also creates btApply and btCancel; setEnabled and cleanUp
	 * rely on initUI having made that call.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setOpaque(false);
			buttonPanel.setLayout(new GridBagLayout());

			btApply = MultiLingualButton.createApplyButton();
			btCancel = MultiLingualButton.createCancelButton();
			btApply.setEnabled(false);
			btCancel.setEnabled(false);
			btApply.setToolTipText(translationCore.translate("Apply"));
			btCancel.setToolTipText(translationCore.translate("Cancel"));
			btApply.addActionListener(this);
			btCancel.addActionListener(this);

			buttonPanel.add(btApply, new GridBagConstraints(0, 0, 1, 1, 0.5, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
			buttonPanel.add(btCancel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		}

		return buttonPanel;
	}

	public void setBorderTitle(String title) {
		border.setTitle(title);
	}

	public void setComments(String comments) {
		commentTextPanel.setText(comments);
	}

	/**
	 * Invalidating and updating the UI makes the layout recalculate after a child's visibility
	 * changes.
	 */
	public void setCommentsVisible(boolean visible) {
		commentTextPanel.setVisible(visible);
		invalidate();
		updateUI();
	}

	public void setButtonsVisible(boolean visible) {
		getButtonPanel().setVisible(visible);
		invalidate();
		updateUI();
	}

	/**
	 * A non-repeating Swing Timer runs once on the event thread after delay milliseconds (5000
	 * gives 5 s). It retrieves the hardware values and then starts the refresh thread that redraws
	 * this panel.
	 */
	private void refresh(int delay) {
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshFromHardware();

				RefreshablePanel_RefreshGUIThread t = new RefreshablePanel_RefreshGUIThread(NetworkSettingsPanel.this);
				t.start();
			}
		};
		Timer t = new Timer(delay, taskPerformer);
		t.setRepeats(false);
		t.start();
	}

	/**
	 * True makes all three address fields read-only, because DHCP or Art-Net supplies the
	 * addresses.
	 */
	private void updateIPAddressEditability(boolean dhcp_or_artnet_enabled) {
		ipAddressInput.setEditable(!dhcp_or_artnet_enabled);
		subnetMaskInput.setEditable(!dhcp_or_artnet_enabled);
		defaultGatewayInput.setEditable(!dhcp_or_artnet_enabled);
	}

	private void actionRadioPressed() {
		updateIPAddressEditability(dhcpInput.isSelected() || artNetInput.isSelected());
	}

	/**
	 * Decides whether to apply, then takes one of three paths: a calculated Art-Net address, the
	 * values shown in the controls, or no change.
	 */
	public void doApply() {

		boolean apply = true;

		CommunicationDataObject commDAO = networkSettingsDAO.getDevice().getCommunicationDAO();

		// With no communication object nothing is applied, and the else branch at the end only
		// reloads the controls.
		if(commDAO == null) {
			apply = false;
		}
		else {
			// Over an Ethernet link the new settings may drop the connection, so the user must
			// confirm; declining also leads to refreshUI.
			if (commDAO.isEthernetComm()) {
				String warn = translationCore.translate("network.msg.could.disconnect");
				apply = MessageDialog.showConfirmDialog(warn);
			}
		}

		if (apply) {
			// Art-Net chosen for a device that cannot do Art-Net itself: the address is derived
			// from the MAC address and written as a static setting.
			if(artNetInput.isSelected() && !networkSettingsDAO.isArtNetSupported()) {
				// device without Art-Net support: assign the calculated Art-Net address as fixed IP
				if(networkSettingsDAO.getMACAddress() != null) {
					// Splits a colon-separated MAC such as "0A:1B:..." into six bytes ("0A"
					// becomes 10). Fewer than six parts or non-hex text throws here, outside the
					// try block.
					byte[] macAddress = new byte[6];
					String[] macAddressStringParts = networkSettingsDAO.getMACAddress().split(":");
					for (int i = 0; i < 6; i++){
						macAddress[i] = (byte) (Integer.parseInt(macAddressStringParts[i], 16) & 0xFF);
					}

					String artNetIP =IPConfig.calculateArtnetIpAddress(2080, macAddress);
					try {
						// Per-object apply is off while the setters run, so the five values are
						// sent together by the single apply "all" below.
						ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettingsDAO, false);
						networkSettingsDAO.applyDHCPEnabled(false);
						networkSettingsDAO.applyArtNetEnabled(false);
						networkSettingsDAO.applyIPAddress(artNetIP);
						// The gateway gets the same address as the IP, with an 8-bit network mask.
						networkSettingsDAO.applyDefaultGateway(artNetIP);
						networkSettingsDAO.applySubnetMask("255.0.0.0");
						ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettingsDAO, true);
						ApplyFactory.getInstance().apply(networkSettingsDAO, "all");
					} catch (Exception e) {
						CoreDesktop.getInstance().getLogPanel().appendErrorMessage(translationCore.translate("Failed to set Artnet address. Error: %P%", new String[]{e.getMessage()}));

						// The warning is queued on the event thread after the error is logged.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								MessageDialog.showWarningDialog(translationCore.translate("failed to set network settings to calculated Art-Net address"));
							}
						});
					}

                } else {
					MessageDialog.showWarningDialog(translationCore.translate("failed to set network settings"));
				}
				// Clearing apply skips the normal path below; either way a refresh is scheduled.
				apply=false;
				refresh(5000);
			}
			if (apply) {
				try {
					ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettingsDAO, false);
					networkSettingsDAO.applyDHCPEnabled(dhcpInput.isSelected());
					networkSettingsDAO.applyArtNetEnabled(artNetInput.isSelected());

					// Addresses are written only for the fixed-IP choice; for DHCP or Art-Net only
					// the mode flags change.
					if (!dhcpInput.isSelected() && !artNetInput.isSelected()) {
						networkSettingsDAO.applyIPAddress(ipAddressInput.getIP());
						networkSettingsDAO.applyDefaultGateway(defaultGatewayInput.getIP());
						networkSettingsDAO.applySubnetMask(subnetMaskInput.getIP());
					}

					ApplyFactory.getInstance().setApplyToDataObjectEnabled(networkSettingsDAO, true);
					ApplyFactory.getInstance().apply(networkSettingsDAO, "all");
				} catch (Exception e) {
					CoreDesktop.getInstance().getLogPanel().appendErrorMessage(translationCore.translate("Failed to change network settings. Error: %P%.", new String[]{e.getMessage()}));

					MessageDialog.showErrorDialog(translationCore.translate("Failed to apply new network settings"), e);
				} finally {
					// Runs after both success and failure, so the panel always shows the device's
					// values again five seconds later.
					refresh(5000);
				}
			} else {
				refresh(5000);
			}
		}
		else
		{
			// Reloads the controls from the data object without reading hardware, which throws
			// away the user's unapplied choices.
			refreshUI();
		}

	}

	/**
	 * Throws away edits: the hardware read runs synchronously on the caller's thread before the
	 * refresh thread starts.
	 */
	public void doCancel() {

		refreshFromHardware();

		RefreshablePanel_RefreshGUIThread t = new RefreshablePanel_RefreshGUIThread(this);
		t.start();

	}

	/**
	 * Swaps the data object but does not reload the controls. Art-Net is offered if the device
	 * supports it or has a MAC address from which doApply can calculate one.
	 */
	public void setNetworkDataObject(NetworkSettingsDataObject dao) {
		networkSettingsDAO = dao;
		setRadioArtNetVisible(dao.isArtNetSupported() || dao.getMACAddress() != null);
	}

	private void setRadioArtNetVisible(boolean visible) {
		artNetInput.setVisible(visible);

		// ensure proper GUI update
		invalidate();
		repaint();
	}

	public boolean isCommentPanelEnabled() {
		return commentTextPanel.isVisible();
	}

	public void setCommentPanelVisible(boolean visible) {
		this.commentTextPanel.setVisible(visible);

		// ensure proper GUI update
		invalidate();
		repaint();
	}

	/**
	 * Only the IP address field's editability follows enabled here; the mask and gateway fields
	 * keep what updateIPAddressEditability last set.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		commentTextPanel.setEnabled(enabled);
		dhcpInput.setEnabled(enabled);
		artNetInput.setEnabled(enabled);
		fixedIPInput.setEnabled(enabled);
		ipAddressInput.setEnabled(enabled);
		ipAddressInput.setEditable(enabled);
		subnetMaskInput.setEnabled(enabled);
		defaultGatewayInput.setEnabled(enabled);
		if (panelFixedIP != null) {
			panelFixedIP.setEnabled(enabled);
		}
		btApply.setEnabled(enabled);
		btCancel.setEnabled(enabled);
	}

	/**
	 * Detaches listeners from the DHCP and fixed-IP radios and both buttons, then lets each
	 * address field release its own resources.
	 */
	public void cleanUp() {
		Cleaner.removeButtonActionListeners(dhcpInput);
		Cleaner.removeButtonActionListeners(fixedIPInput);
		Cleaner.removeButtonActionListeners(btApply);
		Cleaner.removeButtonActionListeners(btCancel);
		ipAddressInput.cleanUp();
		subnetMaskInput.cleanUp();
		defaultGatewayInput.cleanUp();
	}

	/**
	 * Enables the radios and buttons and mirrors the data object's mode flags and addresses into
	 * the controls.
	 */
	public void refreshUI() {

		if (networkSettingsDAO != null) {
			btApply.setEnabled(true);
			btCancel.setEnabled(true);
			dhcpInput.setEnabled(true);
			artNetInput.setEnabled(true);
			fixedIPInput.setEnabled(true);
			boolean dhcp_enabled = networkSettingsDAO.isDHCPEnabled();
			boolean artnet_enabled = networkSettingsDAO.isArtNetEnabled();
			dhcpInput.setSelected(dhcp_enabled);
			artNetInput.setSelected(artnet_enabled);
			// Fixed IP is selected exactly when neither DHCP nor Art-Net is reported, e.g. DHCP
			// false and Art-Net false selects it.
			fixedIPInput.setSelected(!dhcp_enabled && !artnet_enabled);
			updateIPAddressEditability(dhcp_enabled || artnet_enabled);

			if (networkSettingsDAO.getIPAddress() != null) {
				ipAddressInput.setIP(networkSettingsDAO.getIPAddress());
			} else {
				ipAddressInput.setIP(DEFAULT_IP);
			}

			if (networkSettingsDAO.getSubnetmask() != null) {
				subnetMaskInput.setIP(networkSettingsDAO.getSubnetmask());
			} else {
				subnetMaskInput.setIP(DEFAULT_IP);
			}

			if (networkSettingsDAO.getDefaultGateway() != null) {
				defaultGatewayInput.setIP(networkSettingsDAO.getDefaultGateway());
			} else {
				defaultGatewayInput.setIP(DEFAULT_IP);
			}
		}

		// For a device in standby the three address fields are set again from the same values,
		// with the same null fallback.
		if (networkSettingsDAO != null && networkSettingsDAO.getDevice().isDeviceInStandby()) {
			if (networkSettingsDAO.getIPAddress() != null) {
				ipAddressInput.setIP(networkSettingsDAO.getIPAddress());
			} else {
				ipAddressInput.setIP(DEFAULT_IP);
			}

			if (networkSettingsDAO.getSubnetmask() != null) {
				subnetMaskInput.setIP(networkSettingsDAO.getSubnetmask());
			} else {
				subnetMaskInput.setIP(DEFAULT_IP);
			}

			if (networkSettingsDAO.getDefaultGateway() != null) {
				defaultGatewayInput.setIP(networkSettingsDAO.getDefaultGateway());
			} else {
				defaultGatewayInput.setIP(DEFAULT_IP);
			}
		}

	}

	/**
	 * Failures are logged, not thrown, so callers go on to redraw with whatever the data object
	 * already held.
	 */
	public void refreshFromHardware() {
		try {
			ApplyFactory.getInstance().retrieve(networkSettingsDAO);
		} catch (Exception e) {
			getLogger().error("Failed to get networkSettingsDAO.", e);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		// All three radios share one handler that reads the current selection, so the source check
		// only filters the event. Apply and Cancel run on the event thread, where doApply may
		// block on its confirm dialog.
		if (ev.getSource() == dhcpInput) {
			actionRadioPressed();
		}
		if (ev.getSource() == artNetInput) {
			actionRadioPressed();
		}
		if (ev.getSource() == fixedIPInput) {
			actionRadioPressed();
		}

		if (ev.getSource() == btApply) {
			doApply();
		}

		if (ev.getSource() == btCancel) {
			doCancel();
		}

	}
}
