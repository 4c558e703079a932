/*
 * Builds a settings tab in which three grouped radio buttons choose DHCP, Art-Net automatic or
 * fixed addressing, and three IP entry fields hold a fixed address, subnet mask and default
 * gateway. Choosing a radio button locks the IP fields for either automatic mode and unlocks them
 * for the fixed one. apply asks the user to confirm, turns the chosen button into an IPConfig
 * mode, passes the field values only in fixed mode, and shows a warning when setting fails.
 * Whatever the outcome, a one-shot timer calls refreshFromHardware 2000 ms later; that method has
 * an empty body here, so the delayed refresh does work only where a subclass overrides it.
 */
package com.ralletor.ptoolset.core.ui.communication;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MultiLingualMultiLineLabel;
import com.ralletor.baseapp.properties.PropertiesTabPane;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.util.net.IPConfig;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.JIPPanel;
import com.ralletor.util.ui.ToolsetEntryPanel;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * The (base) local network settings panel.
 * 
 * 
 */
public class LocalNetworkSettingsPanel extends PropertiesTabPane implements ActionListener {
	
	private static final long serialVersionUID = 439008490233995945L;
	/**
	 * Every label, title, hint and dialog message in this panel is translated through this
	 * ProjectionCoreModule translator.
	 */
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	protected JPanel commentsPanel;
	protected MultiLingualMultiLineLabel commentTextPanel;

    protected JRadioButton radioDHCP;
    protected JRadioButton radioArtNet;
    protected JRadioButton radioFixedIP;

    protected JIPPanel panelIPAddress;
    protected JIPPanel panelSubnetMask;
    protected JIPPanel panelDefaultGateway;

	boolean refreshingUI = false;

	
	/**
	 * Constructor
	 */
	public LocalNetworkSettingsPanel() {
		super("", "", "/images/general/earth_network.png");
		initUI();
	}

	/**
	 * Initializes the GUI.
	 */
	protected void initUI() {
		setBorder(new TitledBorder(translationCore.translate("local network settings title border")));

		// build inner panel...
		JPanel mainPanel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(ImageLoader.getImageIcon("/images/general/network.png"), SwingConstants.LEADING);
		JPanel iconPanel = new JPanel(new BorderLayout());
		iconPanel.add(label, BorderLayout.NORTH);
		mainPanel.add(iconPanel, BorderLayout.WEST);
		
		this.commentsPanel = new JPanel(new BorderLayout());
		// Three rows by forty columns, wrapped at word boundaries, so the long hint text stays
		// inside the panel width.
		this.commentTextPanel = new MultiLingualMultiLineLabel(3, 40);
		this.commentTextPanel.setWrapStyleWord(true);
		this.commentTextPanel.setLineWrap(true);
		this.commentTextPanel.setBorder(null);
		this.commentTextPanel.setText(this.translationCore.translate("You can get IP Settings assigned automatically if your network supports this capability. Otherwise, you need to ask your network administrator for the appropriate IP settings."));
		this.commentsPanel.add(this.commentTextPanel, BorderLayout.NORTH);

		Box settingsPanel = new Box(BoxLayout.Y_AXIS);
		// The group lets only one of the three address modes be selected at a time;
		// actionRadioPressed relies on this when it tests the automatic buttons.
		ButtonGroup radioGroup = new ButtonGroup();
		this.radioDHCP = new JRadioButton(translationCore.translate("obtain an ip Address automatically (dhcp)"));
        this.radioArtNet = new JRadioButton(translationCore.translate("obtain an ip Address automatically (Art-Net)"));
		this.radioFixedIP = new JRadioButton(translationCore.translate("use the following IP address"));
		radioGroup.add(this.radioDHCP);
		radioGroup.add(this.radioArtNet);
        radioGroup.add(this.radioFixedIP);

		ToolsetEntryPanel fixedIPPanel = new ToolsetEntryPanel();
		this.panelIPAddress = new JIPPanel();
		this.panelSubnetMask = new JIPPanel();
		this.panelDefaultGateway = new JIPPanel();
		fixedIPPanel.add(new JLabel(translationCore.translate("ip address")));
		fixedIPPanel.add(this.panelIPAddress);
		fixedIPPanel.add(new JLabel(translationCore.translate("subnet mask")));
		fixedIPPanel.add(this.panelSubnetMask);
		fixedIPPanel.add(new JLabel(translationCore.translate("default gateway")));
		fixedIPPanel.add(this.panelDefaultGateway);

        JPanel radiosubPanel = new JPanel();
        radiosubPanel.setLayout(new BorderLayout());
		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
		radioPanel.add(this.radioDHCP);
        radioPanel.add(this.radioArtNet);
        radioPanel.add(this.radioFixedIP);
        radiosubPanel.add(radioPanel, BorderLayout.WEST);
        settingsPanel.add(radiosubPanel);

		settingsPanel.add(fixedIPPanel);

		Box contentBox = Box.createVerticalBox();
		contentBox.add(this.commentsPanel);
		contentBox.add(settingsPanel);
		mainPanel.add(contentBox, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.NORTH);

		// Listeners are attached only after every component exists, because the handler reaches
		// all three IP panels.
		this.radioDHCP.addActionListener(this);
        this.radioArtNet.addActionListener(this);
		this.radioFixedIP.addActionListener(this);
        // The Art-Net option starts visible; setRadioArtNetVisible is private, so only this class
        // can hide it.
        setRadioArtNetVisible(true);
    }

	/**
	 * Refreshes the GUI from hardware
	 * 
	 * @param delayMS the timeout, after which the refresh will be performed
	 */
	private void refresh(int delayMS) {
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshFromHardware();
			}
		};

		// The timer fires once after delayMS on the Swing event thread, so refreshFromHardware may
		// touch components directly. For example, refresh(2000) runs it once about two seconds
		// after apply returns.
		Timer timer = new Timer(delayMS, taskPerformer);
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * Switches editing between component (radio button selection determines
	 * editable or not)
	 * 
	 * @param dhcpOrArtNetEnabled true if one of the automatic modes is selected
	 */
	private void updateIPAddressEditability(boolean dhcpOrArtNetEnabled) {
		// The flag is inverted: an automatic mode makes all three fields read-only, and fixed mode
		// makes them editable.
		this.panelIPAddress.setEditable(!dhcpOrArtNetEnabled);
		this.panelSubnetMask.setEditable(!dhcpOrArtNetEnabled);
		this.panelDefaultGateway.setEditable(!dhcpOrArtNetEnabled);
	}

	/**
	 * Radio button selection handling
	 */
	private void actionRadioPressed() {
		// With DHCP or Art-Net selected this passes true and locks the fields. With Fixed IP
		// selected both tests are false, so the fields become editable.
		updateIPAddressEditability(this.radioDHCP.isSelected()
				|| this.radioArtNet.isSelected());
	}

    private void setRadioArtNetVisible(boolean visible) {
        this.radioArtNet.setVisible(visible);
        // Invalidating and repainting makes the layout recompute after the button is shown or
        // hidden, so no empty gap is left behind.
        invalidate();
        repaint();
    }

	/**
	 * Checks, if the comments panel is visible, or not.
	 * 
	 * @return true if the panel is enabled
	 */
	public boolean isCommentPanelEnabled() {
		// Reports the comments panel's visibility, the same state that setCommentPanelVisible
		// changes.
		return this.commentsPanel.isVisible();
	}

	/**
	 * Toggles visibility of the comments panel
	 * 
	 * @param b true to make the comment panel visible, false to hide it
	 */
	public void setCommentPanelVisible(boolean b) {
		this.commentsPanel.setVisible(b);
		invalidate();
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.commentTextPanel.setEnabled(enabled);
		this.radioDHCP.setEnabled(enabled);
        this.radioArtNet.setEnabled(enabled);
		this.radioFixedIP.setEnabled(enabled);
		this.panelIPAddress.setEnabled(enabled);
		this.panelIPAddress.setEditable(enabled);
		this.panelSubnetMask.setEnabled(enabled);
		this.panelDefaultGateway.setEnabled(enabled);
	}

	public void cleanUp() {
		Cleaner.removeButtonActionListeners(radioDHCP);
		Cleaner.removeButtonActionListeners(radioFixedIP);
		panelIPAddress.cleanUp();
		panelSubnetMask.cleanUp();
		panelDefaultGateway.cleanUp();
	}

	/**
	 * Refreshes the panel's GUI.
	 */
	public void refreshUI() {
		refreshingUI = true;
		refreshingUI = false;
	}

	/**
	 * Refreshes the panel's GUI from hardware.
	 */
	public void refreshFromHardware() {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		// Each of the three sources goes to the same handler, which reads the group's current
		// selection rather than which button fired. Events from any other source are ignored.
		if (ev.getSource() == this.radioDHCP) {
			actionRadioPressed();
		}
	    if (ev.getSource() == this.radioArtNet) {
            actionRadioPressed();
        }
		if (ev.getSource() == this.radioFixedIP) {
			actionRadioPressed();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void apply(boolean onOkButton) throws Exception {
		boolean apply = true;
		// The confirmation result replaces the initial true. If the user declines, nothing is sent
		// to IPConfig, but a refresh is still scheduled.
		String warn = this.translationCore.translate("You are changing the IP Settings of the device you are connected to. You might loose a the connection. Do you wish to continue ?");
		apply = MessageDialog.showConfirmDialog(warn);
		if (apply) {
    		try {
    			IPConfig.IPAddressMode ipAddressMode = null;
                String ipAddress = null;
                String subnetMask = null;
                String defaultGateway = null;
    			
                // Checks run in the order DHCP, then Art-Net, with fixed as the fallback. If no
                // radio button is selected, the fixed branch still runs and reads the fields.
                if (this.radioDHCP.isSelected()) {
                    ipAddressMode = IPConfig.IPAddressMode.eDHCP;
                } else if (this.radioArtNet.isSelected()) {
                    ipAddressMode = IPConfig.IPAddressMode.eAUTOMATIC;
                } else {
    				ipAddressMode = IPConfig.IPAddressMode.eFIXED;
                    // Addresses are read only in fixed mode. For both automatic modes all three
                    // strings stay null when passed to IPConfig.
                    ipAddress = this.panelIPAddress.getIP();
                    subnetMask = this.panelSubnetMask.getIP();
                    defaultGateway = this.panelDefaultGateway.getIP();
    			} 

                // A false result is turned into an exception so that it reaches the same catch
                // block as any exception thrown while reading the fields or setting the address.
                boolean succeeded = IPConfig.setIpAddress(ipAddressMode, ipAddress, subnetMask, defaultGateway);
                if (!succeeded) {
    				throw new Exception("setting network settings did not succeed");
    			}
    		} catch (Exception e) {
    			// The exception is caught here and not rethrown, so apply reports a failed setting
    			// only through this warning dialog.
    			MessageDialog.showWarningDialog(this.translationCore.translate("failed to set network settings"));
    		} finally {
    			// The finally block schedules the two-second refresh after both success and
    			// failure.
    			refresh(2000);
    		}
    	} else {
    		// The declined path schedules the same two-second refresh, so every apply call ends
    		// with one delayed refreshFromHardware.
    		refresh(2000);
    	}
	}
}
