package com.ralletor.ptoolset.core.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A dialog that can be automatically shown/hidden depending
 * on the appropriate value in the Application Settings.
 * 
 * To use, simply extend this class and implement the correct
 * values to initialize this dialog, e.g.:
 * 
 * public class FooBarDialog extends SmartDialog {
 *   public FooBarDialog() {
 *   	super("_DO_NOT_SHOW_FOOBARDIALOG", "Dialog title", "Dialog message");
 *   }
 * }
 * 
 */
public class SmartDialog extends JDialog {
	protected Logger logger = Logger.getInstanceFor(this);

	protected String settingID;

	protected String message;

	protected JCheckBox doNotShowDialogAnymoreInput;

	/**
	 * Constructor, the dialog title is specified.
	 * 
	 * @param title
	 */
	public SmartDialog(String settingID, String title, String message) {
		this(Framework.getParentFrame(), settingID, title, message);
	}

	/**
	 * Constructor, the dialog title is specified and the parent Frame is
	 * specified.
	 * 
	 * @param parentFrame
	 * @param title
	 */
	public SmartDialog(Frame parentFrame, String settingID, String title, String message) {
		super(parentFrame, title, true);
		setupDialog(settingID, message);
	}

	/**
	 * Constructor, the dialog title is specified and the parent Dialog is
	 * specified.
	 * 
	 * @param parentDialog
	 * @param title
	 */
	public SmartDialog(Dialog parentDialog, String settingID, String title, String message) {
		super(parentDialog, title, true);
		setupDialog(settingID, message);
	}

	/**
	 * Setup the dialog: show the data, set the correct size and center it on
	 * the parent window.
	 */
	private void setupDialog(String settingID, String message) {
		// Both fields are set before initUI, which reads message. Overrides of initUI and
		// getButtonPanel run inside this super constructor, before any subclass field initializers
		// run.
		this.settingID = settingID;
		this.message = message;
		initUI();
		// Set before pack so the packed window is never smaller than 200x50.
		setMinimumSize(new Dimension(200, 50));
		pack();
		// Centering comes after pack, once the final size is known.
		Framework.getMainWindow().center(this);
	}

	/**
	 * Initialize the user interface of this dialog. Can be redefined in sub
	 * classes for a custom UI.
	 */
	protected void initUI() {
		setLayout(new GridBagLayout());

		ImageIcon icon = ImageLoader.getImageIcon(
				"/images/projection/dialog/help.png", 40, 40);
		JLabel imageToShow = new JLabel(icon);
		JLabel messageToShow = new JLabel(this.message);
		doNotShowDialogAnymoreInput = new JCheckBox(
				"Do not show this dialog anymore.");

		// Pre-increment makes rows start at 1: icon and message, then separator, checkbox and
		// buttons.
		int row = 0;
		add(imageToShow, new GridBagConstraints(0, ++row, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 0));
		// Weightx 1 gives the message column all extra width.
		add(messageToShow, new GridBagConstraints(1, row, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));

		JSeparator separator = new JSeparator();
		add(separator, new GridBagConstraints(0, ++row, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 10), 0, 0));

		// The checkbox and the button panel (weighty 1) share any extra height.
		add(doNotShowDialogAnymoreInput, new GridBagConstraints(0, ++row, 2, 1,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));

		JPanel buttonPanel = getButtonPanel();
		add(buttonPanel, new GridBagConstraints(0, ++row, 2, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 0), 0, 0));
	}

	/**
	 * Returns the button JPanel (e.g. for adding and connecting the correct
	 * ActionListeners etc...)
	 * 
	 * @return the panel holding the dialog buttons
	 */
	protected JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOKPressed();
			}
		});
		int row = 0;
		buttonPanel.add(ok, new GridBagConstraints(0, ++row, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));

		return buttonPanel;
	}

	/**
	 * Overridden method to make sure that the dialog is only shown when
	 * necessary
	 */
	public void setVisible(boolean b) {
		// The setting is read on every call. When it is off, the call neither shows nor hides the
		// dialog. Because the dialog is modal, super.setVisible(true) blocks until the dialog is
		// disposed.
		if (showSmartDialog()) {
			super.setVisible(b);
		} else {
			logger
					.debug("Not showing the dialog, see baseapp_settings.xml data for '"
							+ settingID + "'");
		}
	}

	/**
	 * Returns if the dialog should be shown or not
	 * 
	 * @return true if the dialog should be shown
	 */
	public boolean showSmartDialog() {
		// True means show, so a stored false suppresses the dialog.
		boolean shouldShowDialog = Settings.getInstance().getSettingAsBoolean(
				settingID);
		if (!shouldShowDialog) {
			logger
					.debug("Dialog is set NOT to show again, see baseapp_settings.xml data for '"
							+ settingID + "'");
		}
		return shouldShowDialog;
	}

	/**
	 * What happens when the OK button is pressed
	 */
	protected void doOKPressed() {
		// Stores the inverse of the checkbox. Checked writes off and hides the dialog next time;
		// unchecked writes on again.
		Settings.getInstance().setSettingAsOnOff(settingID,
				!doNotShowDialogAnymoreInput.isSelected());
		// Disposing the modal dialog lets the blocked setVisible call return.
		dispose();
	}
}
