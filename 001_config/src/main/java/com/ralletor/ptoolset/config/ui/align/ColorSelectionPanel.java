/*
 * Shows three check boxes and an all-colors button that choose which of red, green and blue the
 * projector displays. The choice goes to the linked projector's alignment DAO as a bit mask.
 * refreshFromHardware fills the DAO from the device, refreshUI copies the mask from the DAO into
 * the boxes, and each user click writes the mask back. The refreshingUI flag starts true, so
 * clicks are ignored until refreshUI has run once.
 */
package com.ralletor.ptoolset.config.ui.align;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * UI for RGB Color selection
 */
public class ColorSelectionPanel extends AbstractToolsetPanel implements ActionListener {

	private static final long serialVersionUID = -6060889983162226098L;

	protected AbstractProjectorDataObject projector;

	protected JCheckBox redInput = null;
	protected JCheckBox greenInput = null;
	protected JCheckBox blueInput = null;
	protected JButton allInput = null;

	/**
	 * true if UI is refreshed from data
	 */
	protected boolean refreshingUI = true;

	private Translator translationCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);

	public ColorSelectionPanel(AbstractProjectorDataObject dao) {
		// The DAO is stored before initUI runs, but initUI does not read it, so the boxes start
		// unchecked until refreshUI is called.
		projector = dao;
		initUI();
	}

	/**
	 * Build User Interface
	 */
	protected void initUI() {
		setBorder(new TitledBorder(translationCore.translate("individual color selection title border")));

		JLabel redLabel = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_red.gif"));
		JLabel greenLabel = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_green.gif"));
		JLabel blueLabel = new JLabel(ImageLoader.getImageIcon("/images/projection/patterns/pattern_blue.gif"));

		allInput = new JButton(translationCore.translate("all colors"),
		        ImageLoader.getImageIcon("/images/projection/patterns/pattern_all_colors.gif"));

		redInput = new JCheckBox(translationCore.translate("red only"));
		greenInput = new JCheckBox(translationCore.translate("green only"));
		blueInput = new JCheckBox(translationCore.translate("blue only"));

		redInput.setOpaque(false);
		greenInput.setOpaque(false);
		blueInput.setOpaque(false);

		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(allInput);
		box.add(Box.createHorizontalStrut(10));
		box.add(redLabel);
		box.add(redInput);
		box.add(Box.createHorizontalStrut(10));
		box.add(greenLabel);
		box.add(greenInput);
		box.add(Box.createHorizontalStrut(10));
		box.add(blueLabel);
		box.add(blueInput);
		box.add(Box.createHorizontalGlue());

		setLayout(new BorderLayout());
		add(box, BorderLayout.CENTER);

		// Add the listeners
		redInput.addActionListener(this);
		greenInput.addActionListener(this);
		blueInput.addActionListener(this);
		// All four controls share actionPerformed, which picks out the button by identity and
		// otherwise just re-reads the three boxes.
		allInput.addActionListener(this);

	}
	/**
	 * Updates the LookAndFeel for this class
	 */
	public void changeLookAndFeel() {
		allInput.setOpaque(false);
		redInput.setOpaque(false);
		greenInput.setOpaque(false);
		blueInput.setOpaque(false);

		redInput.setForeground(Color.WHITE);
		greenInput.setForeground(Color.WHITE);
		blueInput.setForeground(Color.WHITE);
	}

	/**
	 * Update dao linked
	 */
	public void setProjector(AbstractProjectorDataObject dao) {
		// This only swaps the reference; the boxes keep showing the previous projector's mask
		// until refreshUI is called.
		projector = dao;

	}

	/**
	 * apply color selection to hardware
	 */
	private void applyColorSelection() {
		// Bits are red 1, green 2 and blue 4. For example, red and blue checked gives 1|4 = 5, and
		// all three give 7. With none checked the mask is 0, which is still sent.
		int rgbSelection = 0;
		if (redInput.isSelected()) {
			rgbSelection |= 1;
		}
		if (greenInput.isSelected()) {
			rgbSelection |= 2;
		}
		if (blueInput.isSelected()) {
			rgbSelection |= 4;
		}
		try {
			this.projector.getAlignmentDAO().applyDisplayColor(rgbSelection);
		}
		catch (ApplyException ex) {
			// A failed apply is only logged and the boxes stay as the user left them, so the UI
			// and the device can differ until the next refresh.
			getLogger().error("Failed to apply color selection: " + ex.getMessage(), ex);
		}
	}

	/**
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The call is passed on to each child control, because disabling a Swing container does
		// not disable its children.
		super.setEnabled(enabled);
		redInput.setEnabled(enabled);
		greenInput.setEnabled(enabled);
		blueInput.setEnabled(enabled);
		allInput.setEnabled(enabled);
	}

	/**
	 * User Events Listeners
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Events that arrive while refreshingUI is true are dropped, and this includes every click
		// before the first refreshUI.
		if (!refreshingUI) {
			if (e.getSource() == allInput) {

				// The all-colors button checks all three boxes with the flag raised, then falls
				// through to apply mask 7.
				refreshingUI = true;
				redInput.setSelected(true);
				greenInput.setSelected(true);
				blueInput.setSelected(true);
				refreshingUI = false;
			}
			applyColorSelection();
		}
	}

	/**
	 * Removes the listeners of the buttons
	 */
	public void cleanUp() {
		Cleaner.removeButtonActionListeners(redInput);
		Cleaner.removeButtonActionListeners(greenInput);
		Cleaner.removeButtonActionListeners(blueInput);
		Cleaner.removeButtonActionListeners(allInput);
	}

	/**
	 * read values to checkboxes
	 */
	public void refreshUI() {
		// This decodes the same bit layout as applyColorSelection, so a stored 6 checks green and
		// blue and clears red. Higher bits are ignored.
		refreshingUI = true;
		int rgbSelection = projector.getAlignmentDAO().getDisplayColor();
		redInput.setSelected((rgbSelection & 1) != 0);
		greenInput.setSelected((rgbSelection & 2) != 0);
		blueInput.setSelected((rgbSelection & 4) != 0);
		refreshingUI = false;
	}

	/**
	 * Retrieve colors from hardware
	 */
	public void refreshFromHardware() {
		try {
			// This loads the color.selection setting into the alignment DAO; the boxes change only
			// when refreshUI runs afterwards. Any exception is logged at debug level and
			// swallowed.
			ApplyFactory.getInstance().retrieve(this.projector.getAlignmentDAO(), "color.selection");
		}
		catch (Exception e) {
			getLogger().debug("Failed to retrieve display color settings " + e.toString());
		}
	}
}
