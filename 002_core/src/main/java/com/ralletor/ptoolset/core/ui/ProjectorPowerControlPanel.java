/*
 * Shows a projector's power state as a coloured icon and a toggle button, and lets the user switch
 * the projector between powered and standby. A click reaches doPowerControlTogglePressed, which
 * asks for confirmation before powering off and then queues a progress popup and the apply step on
 * the Swing event thread. applyPowerStatus writes the standby flag to the data object and, in its
 * finally block, re-reads the state from hardware, redraws, and notifies registered listeners. The
 * shared refreshingUI flag makes the click handler ignore events raised while the panel sets the
 * toggle itself.
 */
package com.ralletor.ptoolset.core.ui;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.baseapp.util.ProgressPopupDialog;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.desktop.UnsupportedDeviceException;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * A switch on/standby switch on panel readable from hardware
 * 
 */
public class ProjectorPowerControlPanel extends JPanel implements RefreshablePanel {

	private static final long serialVersionUID = 920259748442847106L;
	private Logger logger = Logger.getInstanceFor(this);
	private AbstractProjectorDataObject projectorDAO = null;
	private JLabel powerIcon = null;
	private JToggleButton powerControlToggle = null;
	private ProgressPopupDialog progressDialog;
	/**
	 * Set while initUI or updateUI changes the toggle in code; doPowerControlTogglePressed returns
	 * at once while it is true, so those changes are never treated as user input.
	 */
	private boolean refreshingUI = false;
	/**
	 * Listeners notified after every power change attempt, in the order they were added; cleanUp
	 * empties the list.
	 */
	private List<ActionListener> listeners = new ArrayList<ActionListener>();

	public ProjectorPowerControlPanel(AbstractProjectorDataObject projectorDAO) {
		this.projectorDAO = projectorDAO;
		initUI();
	}

	public void initUI() {
		setOpaque(false);
		refreshingUI = true;

		// set UI
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(getPowerControlLabel());
		box.add(Box.createHorizontalStrut(10));
		box.add(new JLabel(Translator.tr_nc("Projector power")));
		box.add(Box.createHorizontalStrut(10));
		box.add(getPowerControlToggle());
		box.add(Box.createHorizontalGlue());
		// The panel starts in the standby look until refreshUI applies the real state from the
		// data object.
		updateUI(false);

		// set layout
		setLayout(new BorderLayout());
		add(box, BorderLayout.CENTER);
		refreshingUI = false;
	}

	private JLabel getPowerControlLabel() {
		if (powerIcon == null) {
			powerIcon = new JLabel();
		}

		return powerIcon;
	}

	private JToggleButton getPowerControlToggle() {
		// The toggle and its single action listener are created only once, so repeated getter
		// calls never attach duplicate handlers.
		if (powerControlToggle == null) {
			powerControlToggle = new JToggleButton();
			powerControlToggle.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					doPowerControlTogglePressed();
				}

			});
		}

		return powerControlToggle;
	}

	public void cleanUp() {
		listeners.clear();
	}

	/**
	 * true gives the green ball, "Powered" and a selected button; false gives the red ball,
	 * "Standby" and a deselected button.
	 */
	public void updateUI(boolean powered) {
		refreshingUI = true;

		if (powered) {
			getPowerControlLabel().setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_green.png"));
			getPowerControlToggle().setText(Translator.tr_nc("Powered"));
		} else {
			getPowerControlLabel().setIcon(ImageLoader.getImageIcon("/images/general/bullet_ball_glass_red.png"));
			getPowerControlToggle().setText(Translator.tr_nc("Standby"));
		}
		getPowerControlToggle().setForeground(powered ? Color.GREEN.darker() : Color.RED.darker());

		// Selection mirrors the power state, so after a click isSelected holds the state the user
		// is asking for.
		getPowerControlToggle().setSelected(powered);

		refreshingUI = false;
	}

	public void refreshUI() {
		// Uses the data object's cached standby flag, inverted, and does not contact the device;
		// call refreshFromHardware first to get a current value.
		updateUI(!projectorDAO.isDeviceInStandby());
	}

	public void refreshFromHardware() {
		try {
			// Fetches the "standby" value into the data object; a failure is only logged at debug
			// level and not rethrown.
			ApplyFactory.getInstance().retrieve(projectorDAO, "standby");
		} catch (Exception e) {
			logger.debug("Error while getting standby");
		}
	}

	public void doPowerControlTogglePressed() {
		if (refreshingUI) {
			return;
		}

		// Selected after the click means the user asked to power on; deselected means standby.
		final boolean powerOn = getPowerControlToggle().isSelected();
		if (!powerOn) {
			if (!MessageDialog.showConfirmDialog(Translator.tr_nc("Do you really want to power off the projector?"))) {
				// set panel to toggle button back to powered state
				getPowerControlToggle().setSelected(true);
				return;
			}
		}

		String title = null;
		String msg = null;
		if (powerOn) {
			title = Translator.tr_nc("Power on");
			msg = Translator.tr_nc("Powering on projector ...");
		} else {
			title = Translator.tr_nc("Power off");
			msg = Translator.tr_nc("Switching to standby ...");
		}

		progressDialog = new ProgressPopupDialog(title, msg);

		// Both runnables are queued on the event thread in this order, so the popup is made
		// visible before applyPowerStatus starts.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressDialog.setVisible(true);
			}
		});

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				applyPowerStatus(powerOn);
				progressDialog.setVisible(false);

			}
		});

	}

	/**
	 * b true means power on, so the standby flag written is !b; for example b = false calls
	 * applyDeviceInStandby(true).
	 */
	private void applyPowerStatus(boolean b) {
		try {
			projectorDAO.applyDeviceInStandby(!b);
		} catch (Exception e) {
			progressDialog.setVisible(false);
			logger.error("Failed to switch projector standby to " + b + ": " + e.getMessage(), e);
			if (b) {
				MessageDialog.showErrorDialog(Translator.tr_nc("Failed to switch projector on"), e);
			} else {
				MessageDialog.showErrorDialog(Translator.tr_nc("Failed to put projector in standby"), e);
			}
		} finally {
			// other operations have to be done, even if an error occurs
			refreshFromHardware();
			// Runs after the apply whether or not it succeeded, so the toggle shows the state read
			// back from the device rather than the one requested.
			refreshUI();
			progressDialog.setVisible(false);
			notifyListerners();
			CoreDesktop.getInstance().repaint();
			// When the projector ended up in standby, the desktop's selected graph component is
			// activated again through its controller; UnsupportedDeviceException from that call is
			// only logged.
			if (projectorDAO.isDeviceInStandby()) {
				try {
					CoreDesktop.getInstance().getController().onGraphComponentActivated(
							CoreDesktop.getInstance().getSelectedGraphComponent());
				} catch (UnsupportedDeviceException e) {
					logger.error("Unsupported", e);
				}
			}
		}
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	private void notifyListerners() {
		for (ActionListener listener : listeners) {
			// Each listener gets a new ActionEvent with this panel as source and id 0, on the
			// calling thread.
			listener.actionPerformed(new ActionEvent(this, 0,
					"Projector power changed through ProjectorPowerControl panel"));
		}
	}

	public void setProjector(AbstractProjectorDataObject projectorDAO) {
		// Only swaps the data object; the display changes at the next refreshUI.
		this.projectorDAO = projectorDAO;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabling a JPanel does not disable its children, so the icon and toggle are switched
		// explicitly.
		super.setEnabled(enabled);

		getPowerControlLabel().setEnabled(enabled);
		getPowerControlToggle().setEnabled(enabled);
	}

}
