/*
 * Swing panel that shows the gamma list of a GammaAlignment in a slider box and applies the
 * selected entry to that alignment. Construction builds the list, reversed if requested, and
 * registers the panel as the slider's listener, so each slider move is mapped back to an index in
 * the alignment's own order and applied. refreshUI copies the current index into the slider, with
 * a flag that keeps those programmatic moves from being applied again. The caller's enabled flag
 * and the gamma availability found by refreshUI are combined in applyEnabled.
 */
package com.ralletor.ptoolset.config.ui.align;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.ptoolset.core.data.dao.GammaAlignment;
import com.ralletor.ptoolset.core.data.dao.ProjectorAlignmentDataObject;
import com.ralletor.ptoolset.core.ui.input.InputSettingPropertyBox;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.BaseValueSlider;
import com.ralletor.util.ui.SliderAdjustmentListener;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.border.TitledBorder;

public class GammaPanel extends AbstractToolsetPanel implements SliderAdjustmentListener {

	private static final long serialVersionUID = -3322426129905885192L;

	private ProjectorAlignmentDataObject alignmentDAO;
	private GammaAlignment gammaAlign;

	private String[] gammaList;

	private InputSettingPropertyBox gammaInput;

	/**
	 * Set only while refreshUI moves the slider, so sliderAdjusted ignores those changes and does
	 * not push the value back to the alignment.
	 */
	private boolean refreshingUI;
	/**
	 * When true, slider position p stands for index length - 1 - p; with 5 entries, position 0 is
	 * index 4.
	 */
	private boolean reversedOrder;
	
	// 1 = vertical, 0 = horizontal
	private int orientation = 1;

	private Translator translationCore = Translator.getInstanceFor(ProjectionConfiguratorModule.class);

	/**
	 * Enabled state requested by callers, kept apart from enabledGammaInput, which holds whether
	 * gamma can be set; the input is enabled only when both are true.
	 */
	private boolean enabled = true;
	private boolean enabledGammaInput = true;
	
	public GammaPanel(ProjectorAlignmentDataObject alignDao) {
		this(alignDao, 1, false);
	}

	public GammaPanel(ProjectorAlignmentDataObject alignDao, int orientation, boolean reversedOrder) {
		if (alignDao == null) {
			throw new IllegalArgumentException("alignDao cannot be null");
		}
		if (!(alignDao instanceof GammaAlignment)) {
			throw new IllegalArgumentException("alignDao must be an instance of GammaAlignment (instead of " + alignDao.getClass().getName() + ")");
		}
		// gammaAlign must be set before initUI, because createGammaBox builds the list from it.
		this.gammaAlign = (GammaAlignment) alignDao;
		this.alignmentDAO = alignDao;
		this.orientation = orientation;
		this.reversedOrder = reversedOrder;
		initUI();
	}

	protected void initUI() {
		setOpaque(false);
		setLayout(new FlowLayout());
		setBorder(new TitledBorder(translationCore.translate("Gamma")));

		gammaInput = this.createGammaBox(this.orientation, this.reversedOrder);
		gammaInput.setSliderInverted(false);
		gammaInput.setEnabled(true);
		gammaInput.setOpaque(false);
		this.add(gammaInput);

		gammaInput.getSpinnerSlider().addAdjustmentListener(this);
	}

	public void setProjectorAlignmentDataObject(ProjectorAlignmentDataObject dao) {
		// A null dao also fails this instanceof test and is rejected.
		if (!(dao instanceof GammaAlignment)) {
			throw new IllegalArgumentException("alignDao must be an instance of GammaAlignment");
		}
		this.gammaAlign = (GammaAlignment) dao;
		this.alignmentDAO = dao;
		// Rebuilt with the same reversal as at construction, so the slider mapping stays
		// consistent.
		setGammaList(this.reversedOrder);
		gammaInput.setListValues(this.gammaList);
	}

	private void applyGamma() {
		try {
			int selIndex = gammaInput.getSpinnerSlider().getValue();
			if (this.reversedOrder) {
				selIndex = gammaList.length - selIndex - 1;
			}
			this.gammaAlign.applyGammaIndex(selIndex);
		}
		catch (Exception e) {
			getLogger().error("Failed to set gamma value: " + e.getMessage(), e);
		}
	}
	
	protected InputSettingPropertyBox createGammaBox(int orientation, boolean reverseList) {
		int layout = 1;
		Dimension dim = new Dimension(35, 144);
		// Only 0 gives the horizontal 144x35 slider; any other value keeps the vertical 35x144
		// layout.
		if (orientation == 0) {
			layout = 0;
			dim = new Dimension(144, 35);	
		}

		// Must run before the box is created, since the box is built from gammaList.
		setGammaList(reverseList);
		
		InputSettingPropertyBox box = new InputSettingPropertyBox("", gammaList, 1, layout);
		box.setPreferredSliderSize(dim);
		return box;
	}
	
	/**
	 * Takes the gamma list of the alignment data object, in reversed order when asked.
	 */
	private void setGammaList(boolean reverseList) {
		this.gammaList = this.gammaAlign.getGammaList();
		if (reverseList) {
			String[] lst = this.gammaAlign.getGammaList();
			// Element i takes lst[length - 1 - i], so a, b, c becomes c, b, a.
			this.gammaList = new String[lst.length];
			for (int i = 0; i < lst.length; i++) {
				this.gammaList[i] = lst[lst.length - 1 - i];
			}
		}
	}
	
	public void setSpinnerPreferredSize(Dimension dim) {
		this.gammaInput.setSpinnerPreferredSize(dim);
	}
	
	public void refreshUI() {
		// In standby the slider is left unchanged, but applyEnabled still runs below.
		if (!alignmentDAO.getProjector().isDeviceInStandby()) {
			refreshingUI = true;
			if ((alignmentDAO.getSetting("gamma.index") != null) && (gammaAlign.checkGammaAvailability())) {
				enabledGammaInput = true;
			} else {
				enabledGammaInput = false;
			}
			gammaInput.setEnabled(enabledGammaInput);
			if (enabledGammaInput) {
				int idx = this.gammaAlign.getGammaIndex();
				if (this.reversedOrder) {
					idx = gammaList.length - 1 - idx;
				}
				this.gammaInput.getSpinnerSlider().setValue(idx);
			} else {
				// With gamma unavailable, the slider is reset to position 0, which the flag keeps
				// from being applied.
				this.gammaInput.getSpinnerSlider().setValue(0);
			}
			refreshingUI = false;
		}
		applyEnabled();
	}

	public void refreshFromHardware() {
		try {
			// Only asks for the gamma index to be read; the slider is updated only by a later
			// refreshUI, and failures are logged at debug level only.
			ApplyFactory.getInstance().retrieve(this.alignmentDAO, "gamma.index");
		}
		catch (Exception e) {
			getLogger().debug("Failed to retrieve gamma index: " + e.getMessage());
		}
	}

	public void sliderAdjusted(BaseValueSlider slider, int value) {
		if (refreshingUI) {
			return;
		}
		// Ignores adjustments from any other slider.
		if (slider == gammaInput.getSpinnerSlider()) {
			applyGamma();
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		applyEnabled();
	}
	
	private void applyEnabled() {
		// Calls the superclass directly, because calling setEnabled here would re-enter this
		// override.
		super.setEnabled(this.enabled);
		gammaInput.setEnabled(this.enabled && this.enabledGammaInput);
	}

	public void cleanUp() {
		// Skips cleanup when no input box was built.
		if (gammaInput != null) {
			gammaInput.getSpinnerSlider().removeAdjustmentListener(this);
	        gammaInput.cleanUp();
        }
	}
	
	public void setAdjustementPolicyOnRelease() {
		gammaInput.setAdjustementPolicyOnRelease();
	}
	
	public void setAdjustementPolicyOnSlide() {
		gammaInput.setAdjustementPolicyOnSlide();
	}
}
