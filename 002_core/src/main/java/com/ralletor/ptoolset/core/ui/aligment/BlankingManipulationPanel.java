/*
 * Lets the user edit the four blanking edges of a projector with a spinner panel and shows them in
 * a preview panel. Spinner edits arrive in onSpinnerChange, which rejects totals above the
 * configured maxima by reloading the device values, and otherwise updates the preview and writes
 * each edge to the alignment data object. refreshFromHardware fetches all blanking values at once
 * and refreshUI pushes the cached values into both subpanels. The orientation constant decides
 * whether the two subpanels are stacked or side by side.
 */
package com.ralletor.ptoolset.core.ui.aligment;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.toolset.core.ui.alignment.BlankingPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class BlankingManipulationPanel extends AbstractToolsetPanel implements SpinnerChangeListener {

	private static final long serialVersionUID = -6007932736027551312L;

	private ProjectorAlignmentDataObject alignmentDao = null;
	private BlankingPanel blankingPanel = null;
	private OrientationSpinnerPanel orientationSpinnerPanel = null;
	/**
	 * SwingConstants.VERTICAL stacks preview above spinners; any other value places them side by
	 * side.
	 */
	private int uiOrientation = SwingConstants.HORIZONTAL;
	private Dimension dimension = new Dimension();
	/**
	 * Limits for left plus right and top plus bottom; the check in onSpinnerChange runs only when
	 * both are positive, so the default 0 disables it.
	 */
	private int maxWidth;
	private int maxHeight;

	public BlankingManipulationPanel(Dimension dimension, ProjectorAlignmentDataObject dao) {
		this(dimension, dao, SwingConstants.HORIZONTAL);
	}

	public BlankingManipulationPanel(Dimension dimension, ProjectorAlignmentDataObject dao, int uiOrientationConstants) {
		this.alignmentDao = dao;
		this.dimension = dimension;
		this.uiOrientation = uiOrientationConstants;

		initUI();
	}

	/**
	 * @param projectorAlignmentDataObject
	 *            the projectorAlignmentDataObject to set
	 */
	public void setProjectorAlignmentDataObject(ProjectorAlignmentDataObject projectorAlignmentDataObject) {
		this.alignmentDao = projectorAlignmentDataObject;
	}

	@Override
	protected void initUI() {
		setLayout(new GridBagLayout());
		setBorder(new TitledBorder(Translator.tr_nc("Blanking")));

		int row = 0;
		// Vertical puts the preview on row 1 and the spinners on row 2 taking all extra space;
		// otherwise both share row 1, spinners in column 1 with a 10 pixel gap.
		if (uiOrientation == SwingConstants.VERTICAL) {

			add(getBlankingPanel(), new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			add(getOrientationSpinnerPanel(), new GridBagConstraints(0, ++row, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		} else {
			add(getBlankingPanel(), new GridBagConstraints(0, ++row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			add(getOrientationSpinnerPanel(), new GridBagConstraints(1, row, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		}
	}

	private BlankingPanel getBlankingPanel() {
		if (blankingPanel == null) {
			blankingPanel = new BlankingPanel(dimension, .2f);
		}
		return blankingPanel;
	}

	private OrientationSpinnerPanel getOrientationSpinnerPanel() {
		if (orientationSpinnerPanel == null) {
			orientationSpinnerPanel = new OrientationSpinnerPanel(dimension, true);
			// Registers this panel so spinner edits reach onSpinnerChange; cleanUp removes it
			// again.
			orientationSpinnerPanel.addListener(this);

			orientationSpinnerPanel.setBorder(new TitledBorder(Translator.tr_nc("Adjustment")));
		}
		return orientationSpinnerPanel;
	}

	/**
	 * @param maxWidth
	 *            the maxWidth to set
	 */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	/**
	 * @param maxHeight
	 *            the maxHeight to set
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	public void onSpinnerChange(int top, int bottom, int left, int right) {
		// Example: maxHeight 100, top 60, bottom 50 gives 110 > 100, so nothing is applied and the
		// spinners are reset to the values read back from the device.
		if (maxWidth > 0 && maxHeight > 0) {
			// check max x and y first!
			if (top + bottom > maxHeight) {
				getLogger().debug("Total blanking top/bottom exceeds maximum " + maxHeight);
				refreshFromHardware();
				refreshUI();

				return;
			}
			if (left + right > maxWidth) {
				getLogger().debug("Total blanking left/right exceeds maximum " + maxWidth);
				refreshFromHardware();
				refreshUI();

				return;
			}
		}

		// The preview is updated before applying, so it shows the requested values even if an
		// apply below fails.
		getBlankingPanel().setBlanking(top, bottom, left, right);

		// Each edge has its own try block, so a failure on one edge does not stop the others;
		// failures are only logged at debug level.
		try {
			alignmentDao.applyBlankingTop(top);
		} catch (ApplyException e) {
			getLogger().debug("Failed to apply blank top");
		}
		try {
			alignmentDao.applyBlankingBottom(bottom);
		} catch (ApplyException e) {
			getLogger().debug("Failed to apply blank bottom");
		}
		try {
			alignmentDao.applyBlankingLeft(left);
		} catch (ApplyException e) {
			getLogger().debug("Failed to apply blank left");
		}
		try {
			alignmentDao.applyBlankingRight(right);
		} catch (ApplyException e) {
			getLogger().debug("Failed to apply blank right");
		}
	}

	/**
	 * Reset events from the spinner panel are ignored.
	 */
	@Override
	public void onSpinnerReset() {
	}

	/**
	 * Applies one range to every spinner, while setMinAndMaxValuesForSlider sets the range of a
	 * single spinner chosen by index.
	 */
	public void setMinAndMaxValuesForSliders(int minimumValue, int maximumValue) {
		getOrientationSpinnerPanel().setMinimumValuesForSliders(minimumValue);
		getOrientationSpinnerPanel().setMaximumValuesForSliders(maximumValue);
	}

	public void setMinAndMaxValuesForSlider(int spinner, int minimumValue, int maximumValue) {
		getOrientationSpinnerPanel().setMinMaxValues(spinner, minimumValue, maximumValue);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		getBlankingPanel().setEnabled(enabled);
		getOrientationSpinnerPanel().setEnabled(enabled);
	}

	@Override
	public void refreshUI() {
		// Reads cached values only; run refreshFromHardware first to show what the device holds.
		int bottom = alignmentDao.getBlankingBottom();
		int top = alignmentDao.getBlankingTop();
		int left = alignmentDao.getBlankingLeft();
		int right = alignmentDao.getBlankingRight();

		getBlankingPanel().setBlanking(top, bottom, left, right);
		getOrientationSpinnerPanel().setValues(top, bottom, left, right);
	}

	@Override
	public void refreshFromHardware() {
		// The "blank.all" key fetches all four edges in one retrieval; any exception is logged and
		// swallowed.
		try {
			// retrieve all blanking data
			ApplyFactory.getInstance().retrieve(alignmentDao, "blank.all");
		} catch (Exception e) {
			getLogger().debug("Failed to retrieve blanking value");
		}
	}

	@Override
	public void cleanUp() {
		// Detaches this panel from the spinner panel before both subpanels release their own
		// resources.
		getOrientationSpinnerPanel().removeListener(this);
		getOrientationSpinnerPanel().cleanUp();
		getBlankingPanel().cleanUp();
	}


}
