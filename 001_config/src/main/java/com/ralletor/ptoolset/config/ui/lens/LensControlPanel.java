/*
 * Builds a Swing panel of arrow buttons that step a projector lens's shift, zoom and focus, plus
 * an optional centring button, and shows only the groups the lens data object reports as
 * available. Every button press goes to one handler, which matches the event source, writes a step
 * code into the lens data object and asks the apply factory to send just that setting. initUI
 * reads the availability flags once, when the panel is built. setEnabled reads the flags again and
 * touches the buttons made for each available group, and cleanUp releases whichever buttons exist.
 */
package com.ralletor.ptoolset.config.ui.lens;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorLensDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.PressButton;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Lens motors controller, allows change lens position, focus and zoom
 */
public class LensControlPanel extends AbstractToolsetPanel {

	private static final long			serialVersionUID	= -8620486443153275891L;
	/**
	 * Target of every setting write and apply call; its availability flags decide which buttons
	 * are created.
	 */
	protected ProjectorLensDataObject	lensDao;

	/**
	 * The shift buttons are created only when the lens reports shift support and stay null
	 * otherwise, which is why cleanUp null-checks them.
	 */
	private PressButton					shiftUp				= null;
	private PressButton					shiftDown			= null;
	private PressButton					shiftLeft			= null;
	private PressButton					shiftRight			= null;
	protected PressButton				zoomIn				= null;
	protected PressButton				zoomOut				= null;
	protected PressButton				focusIn				= null;
	protected PressButton				focusOut				= null;
	protected PressButton				zoomInCoarse		= null;
	protected PressButton				zoomOutCoarse		= null;
	protected PressButton				focusInCoarse		= null;
	protected PressButton				focusOutCoarse		= null;
	private JButton						centerLensButton	= null;

	/**
	 * Shared by all instances, for the border titles and the centring confirmation text.
	 */
	private static Translator			translationCore		= Translator.getInstanceFor(ProjectionConfiguratorModule.class);

	private String						titleText;

	/**
	 * Creates a new lens control panel.
	 * 
	 * @param lensDAO
	 */
	public LensControlPanel(ProjectorLensDataObject lensDAO) {
		// The default title comes from a translation key rather than a literal.
		this(lensDAO, translationCore.translate("lens control title border"));
	}

	/**
	 * Creates a new lens control panel with a different title text.
	 * 
	 * @param lensDAO
	 * @param titleText
	 */
	public LensControlPanel(ProjectorLensDataObject lensDAO, String titleText) {
		// The assert only runs with assertions enabled; without them a null object reaches initUI,
		// which logs an error and builds nothing.
		assert lensDAO != null;

		lensDao = lensDAO;
		this.titleText = titleText;
		// Because initUI runs inside the constructor, a subclass override runs before that
		// subclass's own field initialisers.
		initUI();
	}

	/**
	 * Only replaces the object that later presses and flag checks use; buttons already built are
	 * not recreated.
	 */
	public void setDao(ProjectorLensDataObject lensDAO) {
		this.lensDao = lensDAO;
	}

	protected void initUI() {
		// With no data object the panel stays empty, without even a border.
		if (lensDao == null) {
			getLogger().error("Missing lensDAO");
			return;
		}
		setBorder(new TitledBorder(titleText));

		JPanel shiftPanel = null;
		JPanel zoomPanel = null;
		JPanel focusPanel = null;

		add(Box.createHorizontalGlue());

		if (lensDao.getShiftAvailability()) {
			shiftUp = createLensButton("/images/projection/lens/arrow_up_green.png");
			shiftDown = createLensButton("/images/projection/lens/arrow_down_green.png");
			shiftLeft = createLensButton("/images/projection/lens/arrow_left_green.png");
			shiftRight = createLensButton("/images/projection/lens/arrow_right_green.png");

			shiftPanel = new JPanel();
			shiftPanel.setOpaque(false);
			shiftPanel.setBorder(new TitledBorder(translationCore.translate("lens shift title border")));
			// The nine cells fill row by row (blank, up, blank / left, centre or glue, right /
			// glue, down, glue), so the arrows form a cross.
			shiftPanel.setLayout(new GridLayout(3, 3));

			shiftPanel.add(new JLabel());
			shiftPanel.add(shiftUp);
			shiftPanel.add(new JLabel());

			shiftPanel.add(shiftLeft);
			// When centring is unsupported, glue still occupies the middle cell so left and right
			// keep their columns.
			if (lensDao.getShiftCenterAvailability()) {
				shiftPanel.add(getCenterLensButton());
			} else
				shiftPanel.add(Box.createGlue());
			shiftPanel.add(shiftRight);

			shiftPanel.add(Box.createGlue());
			shiftPanel.add(shiftDown);
			shiftPanel.add(Box.createGlue());

			add(shiftPanel);
			add(Box.createHorizontalGlue());

		}

		if (lensDao.getZoomAvailability()) {
			zoomIn = createLensButton("/images/projection/lens/arrow_up_green.png");
			zoomOut = createLensButton("/images/projection/lens/arrow_down_green.png");

			zoomPanel = new JPanel();
			zoomPanel.setOpaque(false);
			zoomPanel.setBorder(new TitledBorder(translationCore.translate("lens zoom title border")));
			// Three rows with a blank label in the middle put the in and out buttons on the same
			// rows as the shift panel's up and down.
			zoomPanel.setLayout(new GridLayout(3, 1));

			zoomPanel.add(zoomIn);
			zoomPanel.add(new JLabel());
			zoomPanel.add(zoomOut);

			add(zoomPanel);
			add(Box.createHorizontalGlue());

		}

		if (lensDao.getFocusAvailability()) {

			focusIn = createLensButton("/images/projection/lens/arrow_up_green.png");
			focusOut = createLensButton("/images/projection/lens/arrow_down_green.png");

			focusPanel = new JPanel();
			focusPanel.setOpaque(false);
			focusPanel.setBorder(new TitledBorder(translationCore.translate("lens focus title border")));
			focusPanel.setLayout(new GridLayout(3, 1));

			focusPanel.add(focusIn);
			focusPanel.add(new JLabel());
			focusPanel.add(focusOut);

			add(focusPanel);
		}

		add(Box.createHorizontalGlue());
	}

	protected PressButton createLensButton(String imageName) {
		PressButton lensButon = new PressButton(null, ImageLoader.getImageIcon(imageName), 10);
		// Preferred and minimum size are both fixed at 80 by 30.
		lensButon.setPreferredSize(new Dimension(80, 30));
		lensButon.setMinimumSize(new Dimension(80, 30));
		// All lens buttons share actionButtonPressed, which tells them apart by object identity.
		lensButon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				actionButtonPressed(arg0);
			}
		});
		return lensButon;
	}

	protected JButton getCenterLensButton() {
		// Created lazily, so initUI and setEnabled get the same instance, which the handler's
		// identity check needs.
		if (centerLensButton == null) {
			centerLensButton = new JButton(ImageLoader.getImageIcon("/images/projection/lens/lens_center.gif"));
			centerLensButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					actionButtonPressed(arg0);
				}
			});
		}
		return centerLensButton;
	}

	/**
	 * Each branch writes one step code and applies only that key. For example, shiftLeft stores
	 * "2" under shift.step and then applies shift.step. Zoom and focus codes run in opposite
	 * directions: zoomIn sends "0" but focusIn sends "1".
	 */
	protected void actionButtonPressed(ActionEvent arg0) {
		try {
			if (arg0.getSource() == shiftUp) {
				lensDao.setSetting("shift.step", "0");
				ApplyFactory.getInstance().apply(lensDao, "shift.step");
			}
			else if (arg0.getSource() == shiftDown) {
				lensDao.setSetting("shift.step", "1");
				ApplyFactory.getInstance().apply(lensDao, "shift.step");
			}
			else if (arg0.getSource() == shiftLeft) {
				lensDao.setSetting("shift.step", "2");
				ApplyFactory.getInstance().apply(lensDao, "shift.step");
			}
			else if (arg0.getSource() == shiftRight) {
				lensDao.setSetting("shift.step", "3");
				ApplyFactory.getInstance().apply(lensDao, "shift.step");
			}
			else if (arg0.getSource() == zoomIn) {
				lensDao.setSetting("zoom.step", "0");
				ApplyFactory.getInstance().apply(lensDao, "zoom.step");
			}
			else if (arg0.getSource() == zoomOut) {
				lensDao.setSetting("zoom.step", "1");
				ApplyFactory.getInstance().apply(lensDao, "zoom.step");
			}
			else if (arg0.getSource() == focusIn) {
				lensDao.setSetting("focus.step", "1");
				ApplyFactory.getInstance().apply(lensDao, "focus.step");
			}
			else if (arg0.getSource() == focusOut) {
				lensDao.setSetting("focus.step", "0");
				ApplyFactory.getInstance().apply(lensDao, "focus.step");
			}
			else if ((arg0.getSource() == centerLensButton)
					&& (MessageDialog.showConfirmDialog(translationCore.translate("Do you really want to shift the lens to the mid position ?"), 6) == 2)) {
				lensDao.setSetting("shift.center", 1);
				ApplyFactory.getInstance().apply(lensDao, "shift.center");
			}
		} catch (ConnectionException e) {
			getLogger().error("Failed to change lens pos/focus/zoom: " + e.getMessage(), e);
		} catch (ApplyStatusException e) {
			getLogger().error("Failed to change lens pos/focus/zoom: " + e.getMessage(), e);
		} catch (ApplyException e) {
			getLogger().error("Failed to change lens pos/focus/zoom: " + e.getMessage(), e);
			CoreDesktop.getInstance().getLogPanel().appendErrorMessage("Failed to change lens position/zoom/focus: " + e.getMessage());
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// In Swing, disabling a container does not disable its children, so each available group's
		// buttons are switched explicitly.
		super.setEnabled(enabled);
		if (lensDao.getShiftAvailability()) {
			shiftUp.setEnabled(enabled);
			shiftDown.setEnabled(enabled);
			shiftLeft.setEnabled(enabled);
			shiftRight.setEnabled(enabled);
		}
		if (lensDao.getZoomAvailability()) {
			zoomIn.setEnabled(enabled);
			zoomOut.setEnabled(enabled);
		}
		if (lensDao.getFocusAvailability()) {
			focusIn.setEnabled(enabled);
			focusOut.setEnabled(enabled);
		}
		if (lensDao.getShiftCenterAvailability()) {
			getCenterLensButton().setEnabled(enabled);
		}
	}

	/**
	 * Empty: the panel keeps no lens position to reload, since every press sends a relative step.
	 */
	public void refreshFromHardware() {
	}

	public void refreshUI() {
	}

	/**
	 * PressButtons release themselves, while the centre button is a plain JButton whose listeners
	 * Cleaner removes.
	 */
	public void cleanUp() {
		if (shiftUp != null)
			shiftUp.cleanUp();
		if (shiftDown != null)
			shiftDown.cleanUp();
		if (shiftLeft != null)
			shiftLeft.cleanUp();
		if (shiftRight != null)
			shiftRight.cleanUp();

		if (zoomIn != null)
			zoomIn.cleanUp();
		if (zoomOut != null)
			zoomOut.cleanUp();
		if (focusIn != null)
			focusIn.cleanUp();
		if (focusOut != null)
			focusOut.cleanUp();
		if (centerLensButton != null)
			Cleaner.removeButtonActionListeners(centerLensButton);
	}

	/**
	 * Lets subclasses reach the current data object, including one swapped in through setDao.
	 */
	protected ProjectorLensDataObject getProjectorLensDataObject() {
		return lensDao;
	}
}
