/*
 * Builds the side panel of a projector layout editor that shows and edits the selected output
 * window's position, size, z-order, visibility and lock flags, the input of that window's slot,
 * and the layout file name. The windowing panel reports selections and edits through the
 * WindowChangeListener callbacks, and showWindowValues copies the window's WindowEntity into the
 * widgets. User edits come back through stateChanged and actionPerformed, are written into the
 * same entity, and are pushed to the windowing panel with setWindow. The isUpdatingAttribute,
 * refreshingSpinners and refreshingUI flags stop these two directions from feeding each other. The
 * layoutChanged flag adds an unsaved marker to the file name, and onHide offers to save or reload.
 * setWindowingPanel must be called before any refresh or selection query.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputSlotDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.ptoolset.core.ui.GetUIExtension;
import com.ralletor.ptoolset.core.ui.input.InputSettingDeleteAction;
import com.ralletor.ptoolset.core.ui.input.InputSettingFileLoadFitAction;
import com.ralletor.ptoolset.core.ui.input.InputSettingRenameAction;
import com.ralletor.ptoolset.core.ui.input.InputSettingsDialog;
import com.ralletor.ptoolset.core.ui.layout.AbstractLayoutMainPanel;
import com.ralletor.ptoolset.core.ui.layout.LayoutDeleteAction;
import com.ralletor.ptoolset.core.ui.layout.LayoutLoadAction;
import com.ralletor.ptoolset.core.ui.layout.LayoutRenameAction;
import com.ralletor.ptoolset.core.ui.layout.LayoutSaveAction;
import com.ralletor.ptoolset.core.ui.layout.LayoutSaveAsAction;
import com.ralletor.ptoolset.core.ui.layout.windowing.layout.LayoutChangeListener;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.refreshmngr.RefreshablePanel_RefreshGUIThread;
import com.ralletor.toolset.core.ui.FileButtonBox;
import com.ralletor.util.Assert;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class WindowSettingsPanel. Panel for showing values and status about
 * inputs and windows. But also the adjust Panel for input windows is located
 * here.
 *
 */
public class WindowSettingsPanel extends JPanel implements ChangeListener,
		ActionListener, WindowChangeListener, LayoutChangeListener,
		FocusListener {

	private static final long serialVersionUID = -497565611645690641L;

	/**
	 * Logger implementation
	 */
	private Logger logger = Logger.getInstanceFor(this);

	/** The translation handler for this plugin */
	private Translator translationCore = Translator
			.getInstanceFor(ProjectionCoreModule.class);

	/** The parent panel. */
	protected AbstractLayoutMainPanel parentPanel = null;

	/** The windowing panel. */
	private WindowingPanel windowingPanel = null;

	/** The window slot relation panel. */
	private WindowSlotRelationPanel windowSlotRelationPanel = null;

	/** The buttons in windowing adjusting panel. */
	private JButton btFullSizeActive, btNoScale = null;

	/** The spinner in windownig adjusting panel. */
	private ToolsetSpinner spinnerWindowLeft = null;

	/** The spinner in windownig adjusting panel. */
	private ToolsetSpinner spinnerWindowTop = null;

	/** The spinner in windownig adjusting panel. */
	private ToolsetSpinner spinnerWindowWidth = null;

	/** The spinner in windownig adjusting panel. */
	private ToolsetSpinner spinnerWindowHeight = null;

	/** The spinner in windownig adjusting panel. */
	private ToolsetSpinner spinnerWindowZOrder = null;

	/** The checkbox in windownig adjusting panel. */
	private JCheckBox cbVisible = null;

	/** The button in windownig adjusting panel. */
	private JToggleButton btLockWindow = null;

	/** The button in windownig adjusting panel. */
	private JToggleButton btLockAspect = null;

	/**
	 * Set while this panel pushes its own edits into the windowing panel. The window callbacks and
	 * onWindowSelected return early while it is set, so the echo of this panel's change does not
	 * call showWindowValues and overwrite the spinners mid-update.
	 */
	private boolean isUpdatingAttribute = false;

	/**
	 * Fixed 24x24 size shared by the no-scale, window-lock and full-size icon buttons.
	 */
	private static final Dimension iconDim = new Dimension(24, 24);

	/**
	 * Opens the input settings dialog for the slot of the selected window (see
	 * openInputSettingsDialog).
	 */
	protected JButton btAdjustInput = null;

	/** The txtSource in input adjusting panel. */
	protected JTextField inputNameInput = null;

	/** The txtSource in input adjusting panel. */
	protected JTextField inputFileNameInput = null;

	/** The txtSource in layout adjusting panel. */
	private JTextField layoutSettingWindow = null;

	/** The txtSource in layout panel. */
	private JTextField layoutSettingLayoutfile = null;

	/**
	 * Preferred 150x20 size used by the read-only name and file fields in both the input and the
	 * layout sections.
	 */
	protected static Dimension dimTextField = new Dimension(150, 20);

	/** The refreshing ui. */
	private boolean refreshingUI = false;

	/** Set while the spinners are filled programmatically, so their events are ignored. */
	private boolean refreshingSpinners;

	/** The layout changed. */
	private boolean layoutChanged = false;

	/** Indicates whether the window input link is shown or hidden. */
	protected boolean showLink = true;

	/** Indicates whether the z order setting is shown or hidden. */
	private boolean showZ = true;

	/** The btButtons in input adjusting panel. */
	protected FileButtonBox inputFileButtonBox = null;

	/** The btButtons in layout adjusting panel. */
	protected FileButtonBox layoutFileButtonBox = null;

	/** Whether the width and height of the window are editable. */
	protected boolean cacheEditableWidthAndHeight = true;

	/**
	 * Whether the visibility checkbox may be enabled. showWindowValues sets it to the negation of
	 * the window's always-visible flag. setEnabled, enableWindowIconButtons and
	 * setWindowSizeEditable restore the checkbox from this value instead of from their own
	 * argument, so none of them enables it for an always-visible window.
	 */
	private boolean cacheEnableCbVisible;

	/**
	 * Creates the new WindowSettingsPanel.
	 *
	 * @param parent
	 *            the parent
	 * @param showWindowInputLink
	 *            the show link
	 * @param showZOrders
	 *            whether the z order setting is shown
	 */
	public WindowSettingsPanel(AbstractLayoutMainPanel parent,
			boolean showWindowInputLink, boolean showZOrders) {
		parentPanel = parent;
		showLink = showWindowInputLink;
		showZ = showZOrders;
		// The parent and both flags must be stored before initUI runs: building the slot relation
		// panel reads parentPanel and showLink, and the adjust panel reads showZ.
		initUI();
	}

	/**
	 * Gets the spinner left.
	 *
	 * @return the spinner left
	 */
	protected ToolsetSpinner getSpinnerLeft() {
		// Spinners are created lazily on first request, so initUI, cleanUp and the event handlers
		// all get one shared instance. That lets the handlers compare event sources by identity.
		if (spinnerWindowLeft == null) {
			spinnerWindowLeft = createSpinner();
		}
		return spinnerWindowLeft;
	}

	/**
	 * Gets the spinner top.
	 *
	 * @return the spinner top
	 */
	protected ToolsetSpinner getSpinnerTop() {
		if (spinnerWindowTop == null) {
			spinnerWindowTop = createSpinner();
		}
		return spinnerWindowTop;
	}

	/**
	 * Gets the spinner width.
	 *
	 * @return the spinner width
	 */
	private ToolsetSpinner getSpinnerWidth() {
		if (spinnerWindowWidth == null) {
			spinnerWindowWidth = createSpinner();
			// Width and height get a wider 80x25 box than the 60x25 that createSpinner sets,
			// replacing all three size hints.
			Dimension dim = new Dimension(80, 25);
			spinnerWindowWidth.setPreferredSize(dim);
			spinnerWindowWidth.setMaximumSize(dim);
			spinnerWindowWidth.setMinimumSize(dim);
		}
		return spinnerWindowWidth;
	}

	/**
	 * Gets the spinner height.
	 *
	 * @return the spinner height
	 */
	private ToolsetSpinner getSpinnerHeight() {
		if (spinnerWindowHeight == null) {
			spinnerWindowHeight = createSpinner();
			Dimension dim = new Dimension(80, 25);
			spinnerWindowHeight.setPreferredSize(dim);
			spinnerWindowHeight.setMaximumSize(dim);
			spinnerWindowHeight.setMinimumSize(dim);
		}
		return spinnerWindowHeight;
	}

	/**
	 * Gets the spinner z order.
	 *
	 * @return the spinner z order
	 */
	private ToolsetSpinner getSpinnerZOrder() {
		// When showZ is false this spinner is never placed in the panel. stateChanged still calls
		// this getter to compare sources, which creates a spinner that is not shown.
		if (spinnerWindowZOrder == null) {
			spinnerWindowZOrder = createSpinner();
		}
		return spinnerWindowZOrder;
	}

	/**
	 * Sets the windowing panel.
	 *
	 * @param p
	 *            the new windowing panel
	 */
	public void setWindowingPanel(WindowingPanel p) {
		// The constructor does not set this field, and refreshUI, cleanUp and the selection
		// queries read it, so it must be assigned first.
		windowingPanel = p;
	}

	/**
	 * Re-reads the selected window's values and each item's slot into the widgets. refreshingUI is
	 * raised for the whole run so that actionPerformed drops any action events fired while the
	 * widgets are filled. The method is synchronized on this panel, so two refreshes cannot
	 * interleave their flag changes.
	 */
	public synchronized void refreshUI() {
		refreshingUI = true;

		// Update the selected Windows settings panel (filename, inputtype)
		WindowComponent winComp = windowingPanel.getSelectedWindow();
		if (winComp != null) {
			// windowBorderVisible is passed as false; onWindowSelected does not read it.
			onWindowSelected(winComp.getWindowSettings(), false);
		}

		updateSlotInfo();

		refreshingUI = false;

		updateUI();
	}

	/**
	 * Lays out two rows in a GridBagLayout: the selection panel across both columns on top, then
	 * input settings in column 0 and layout settings in column 1, each with weight 0.5 so they
	 * share the width equally.
	 */
	private void initUI() {
		setLayout(new GridBagLayout());
		setOpaque(false);

		int row = 0;

		JPanel slotSelectionPanel = getSlotSelectionPanel();
		row++;
		add(slotSelectionPanel, new GridBagConstraints(0, row, 2, 1, 0.5, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel inputSettingsPanel = getInputSettingsPanel();
		row++;
		add(inputSettingsPanel, new GridBagConstraints(0, row, 1, 1, 0.5, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// Uses the same row index as the input settings because row is not incremented again,
		// putting both sections side by side.
		add(getLayoutSettingsPanel(), new GridBagConstraints(1, row, 1, 1, 0.5,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Cleans up the resources.
	 */
	public void cleanUp() {
		// Releases the child panels first, then detaches this panel as listener from the buttons
		// and spinners. This must run after initUI, because the buttons are dereferenced directly.
		// Since windowingPanel is cleared here, the panel should not be refreshed afterwards.
		if (windowingPanel != null) {
			windowingPanel.cleanUp();
			windowingPanel = null;
		}
		if (windowSlotRelationPanel != null) {
			windowSlotRelationPanel.cleanUp();
			windowSlotRelationPanel = null;
		}

		cbVisible.removeActionListener(this);
		btNoScale.removeActionListener(this);
		btLockWindow.removeActionListener(this);
		btFullSizeActive.removeActionListener(this);
		btAdjustInput.removeActionListener(this);
		btLockAspect.removeActionListener(this);

		getSpinnerLeft().removeChangeListener(this);
		getSpinnerTop().removeChangeListener(this);
		getSpinnerWidth().removeChangeListener(this);
		getSpinnerHeight().removeChangeListener(this);
	}

	/**
	 * Wraps the slot relation panel in a titled, centred flow panel. The first call to
	 * getWindowSlotRelationPanel happens here during initUI, which also registers this panel as
	 * its action listener.
	 */
	private JPanel getSlotSelectionPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		panel.setBorder(new TitledBorder(translationCore
				.translate("Selection - Window - Slot - Input (title border)")));

		panel.add(getWindowSlotRelationPanel());
		return panel;
	}

	// Layout Setting
	protected JPanel getLayoutSettingsPanel() {
		// Stacks up to three rows. The window/file name fields and the layout file buttons appear
		// only when showWindowLayoutSettings is true; the adjust panel always appears. When the
		// hook returns false, layoutSettingWindow and layoutSettingLayoutfile stay unset, and
		// updateLayoutSettings checks the same hook before touching them.
		JPanel layoutSettingsPanel = new JPanel();
		layoutSettingsPanel.setOpaque(false);
		layoutSettingsPanel.setLayout(new GridBagLayout());
		layoutSettingsPanel.setBorder(new TitledBorder(translationCore
				.translate("layout settings title border")));

		// Layout File Setting
		int row = 0;
		if (showWindowLayoutSettings()) {
			JPanel layoutSettingsWindowPanel = getLayoutSettingsWindowPanel();
			row++;
			layoutSettingsPanel.add(layoutSettingsWindowPanel,
					new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), 0, 0));

			// This local shadows the field of the same name; the getter has already stored the box
			// in the field.
			FileButtonBox layoutFileButtonBox = getLayoutFileButtonBox();
			row++;
			layoutSettingsPanel.add(layoutFileButtonBox,
					new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(10, 0,
									0, 0), 0, 0));
		}

		// Layout Adjust Setting
		JPanel layoutSettingsAdjustPanel = getLayoutSettingsAdjustPanel();
		row++;
		layoutSettingsPanel.add(layoutSettingsAdjustPanel, new GridBagConstraints(0,
				row, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		return layoutSettingsPanel;
	}

	/**
	 * Builds the two read-only bold fields that show the selected window name and the layout file
	 * name; updateLayoutSettings fills them.
	 */
	private JPanel getLayoutSettingsWindowPanel() {
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel.setOpaque(false);

		JLabel label01 = new JLabel(translationCore.translate("window :"));
		JLabel label02 = new JLabel(translationCore.translate("Layout file: "));
		layoutSettingWindow = new JTextField();
		layoutSettingWindow.setEditable(false);
		layoutSettingWindow.setPreferredSize(dimTextField);
		layoutSettingWindow.setFont(getFont().deriveFont(Font.BOLD));

		layoutSettingLayoutfile = new JTextField();
		layoutSettingLayoutfile.setEditable(false);
		layoutSettingLayoutfile.setPreferredSize(dimTextField);
		layoutSettingLayoutfile.setFont(getFont().deriveFont(Font.BOLD));

		int row = 0;
		row++;
		topPanel.add(label01, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));
		topPanel.add(layoutSettingWindow, new GridBagConstraints(1, row, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		row++;
		topPanel.add(label02, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 5), 0, 0));
		topPanel.add(layoutSettingLayoutfile, new GridBagConstraints(1, row, 1,
				1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));

		return topPanel;
	}

	/**
	 * Builds the geometry editor. The icon buttons form the first row across four columns,
	 * followed by the left/width and top/height spinner pairs, an optional z-order row, and the
	 * visible checkbox labelled as status. This panel listens to the checkbox and the aspect
	 * toggle directly. The spinners receive this panel in createSpinner, and stateChanged handles
	 * their changes.
	 */
	protected JPanel getLayoutSettingsAdjustPanel() {
		JPanel adjustPanel = new JPanel();
		adjustPanel.setOpaque(false);
		adjustPanel.setLayout(new GridBagLayout());
		adjustPanel.setBorder(new TitledBorder(translationCore
				.translate("adjust title border")));

		cbVisible = new JCheckBox(translationCore.translate("visible"), false);
		cbVisible.setOpaque(false);
		cbVisible.addActionListener(this);

		JLabel left = new JLabel(translationCore.translate("left"));
		JLabel top = new JLabel(translationCore.translate("top"));
		JLabel width = new JLabel(translationCore.translate("width"));
		JLabel height = new JLabel(translationCore.translate("height"));
		// The toggle's selected state mirrors the window's aspect-ratio flag; showWindowValues and
		// actionPerformed set it.
		btLockAspect = new JToggleButton(ImageLoader.getImageIcon("/images/"
				+ "projection/layout/" + "unlocked_aspect.png"));
		btLockAspect.setSelectedIcon(ImageLoader.getImageIcon("/images/"
				+ "projection/layout/" + "locked_aspect.png"));
		btLockAspect.setPreferredSize(new Dimension(19, 50));
		btLockAspect.setMaximumSize(new Dimension(19, 50));
		btLockAspect.addActionListener(this);

		int row = 0;

		JPanel layoutSettingsAdjustButtonPanel = getLayoutSettingsAdjustButtonPanel();
		row++;
		adjustPanel.add(layoutSettingsAdjustButtonPanel, new GridBagConstraints(
				0, row, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		row++;
		adjustPanel.add(left, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		adjustPanel.add(getSpinnerLeft(), new GridBagConstraints(1, row, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		adjustPanel.add(width, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 5), 0, 0));
		adjustPanel.add(getSpinnerWidth(), new GridBagConstraints(3, row, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		// The aspect toggle spans two rows at column 4, so it sits beside both the width and the
		// height spinners that it couples.
		adjustPanel.add(btLockAspect, new GridBagConstraints(4, row, 1, 2, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));

		row++;
		adjustPanel.add(top, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		adjustPanel.add(getSpinnerTop(), new GridBagConstraints(1, row, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

		adjustPanel.add(height, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						10, 0, 5), 0, 0));
		adjustPanel.add(getSpinnerHeight(), new GridBagConstraints(3, row, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));

		// The z-order row exists only when showZ is true. showWindowValues and
		// enableWindowIconButtons check the same flag before using the z-order spinner.
		if (showZ) {
			JLabel zOrder = new JLabel(translationCore.translate("z-order"));
			row++;
			adjustPanel.add(zOrder, new GridBagConstraints(0, row, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 5), 0, 0));
			adjustPanel.add(getSpinnerZOrder(), new GridBagConstraints(1, row,
					1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		}

		JLabel status = new JLabel(translationCore.translate("status"));
		row++;
		adjustPanel.add(status, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						0, 10, 5), 0, 0));
		adjustPanel.add(
				cbVisible,
				new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 10, 0), 0, 0));

		return adjustPanel;
	}

	/**
	 * Creates the panel with the no-scale, lock and full size buttons.
	 *
	 * @return the button panel
	 */
	private JPanel getLayoutSettingsAdjustButtonPanel() {
		// Creates the three icon buttons with the shared 24x24 size, with this panel as their
		// listener. The no-scale button is added but starts hidden. The lock toggle is always
		// created but added only when showAdjustLock allows, so cleanUp and the enable methods can
		// still reach it.
		JPanel adjustButtonsPanel = new JPanel();
		adjustButtonsPanel.setOpaque(false);
		adjustButtonsPanel.setAlignmentY(JPanel.BOTTOM_ALIGNMENT);

		btNoScale = new JButton(ImageLoader.getImageIcon("/images/"
				+ "layout/Noscale16.gif"));
		btNoScale.setPreferredSize(iconDim);
		btNoScale.setMaximumSize(iconDim);
		btNoScale.addActionListener(this);
		btNoScale.setVisible(false);
		adjustButtonsPanel.add(btNoScale);

		btLockWindow = new JToggleButton(ImageLoader.getImageIcon("/images/"
				+ "layout/lock.png"));
		// The selected state of this toggle follows the window's locked flag, set in
		// showWindowValues and actionPerformed.
		btLockWindow.setSelectedIcon(ImageLoader.getImageIcon("/images/"
				+ "layout/lock_open.png"));
		btLockWindow.setPreferredSize(iconDim);
		btLockWindow.setMaximumSize(iconDim);
		btLockWindow.addActionListener(this);
		if (showAdjustLock()) {
			adjustButtonsPanel.add(btLockWindow);
		}

		btFullSizeActive = new JButton(
				ImageLoader.getImageIcon("/images/"
						+ "layout/fullsize_active_icon.gif"));
		btFullSizeActive.setPreferredSize(iconDim);
		btFullSizeActive.setMaximumSize(iconDim);
		btFullSizeActive.addActionListener(this);
		adjustButtonsPanel.add(btFullSizeActive);
		return adjustButtonsPanel;
	}

	// Input Setting
	/**
	 * Initializes the source settings.
	 *
	 * @return the input settings panel
	 */
	protected JPanel getInputSettingsPanel() {
		// Builds the input section: read-only input type and active-file fields, the input file
		// button box, a separator, and the adjust button. updateSourceSettings fills the fields
		// from the slot of the selected window.
		JPanel panel = new JPanel();
		panel.setOpaque(false);

		TitledBorder ttlBorderSourceSettings = new TitledBorder(translationCore.translate("input settings title border"));
		panel.setBorder(ttlBorderSourceSettings);
		JLabel label = new JLabel(translationCore.translate("input name"));
		inputNameInput = new JTextField();
		inputNameInput.setEditable(false);
		inputNameInput.setPreferredSize(dimTextField);
		inputNameInput.setFont(getFont().deriveFont(Font.BOLD));

		JLabel label02 = new JLabel(translationCore.translate("input filename:"));
		inputFileNameInput = new JTextField();
		inputFileNameInput.setEditable(false);
		inputFileNameInput.setPreferredSize(dimTextField);
		inputFileNameInput.setFont(getFont().deriveFont(Font.BOLD));
		Dimension buttonDim = new Dimension(150, 25);
		btAdjustInput = new JButton(translationCore
				.translate("button adjust"));
		btAdjustInput.addActionListener(this);
		btAdjustInput.setPreferredSize(buttonDim);
		btAdjustInput.setMaximumSize(buttonDim);
		btAdjustInput.setMinimumSize(buttonDim);

		panel.setLayout(new GridBagLayout());

		int row = 0;
		row++;
		panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));
		panel.add(inputNameInput, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));

		row++;
		panel.add(label02, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 5), 0, 0));
		panel.add(inputFileNameInput, new GridBagConstraints(1, row, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));

		// This local shadows the field; the getter has already stored the box in the field.
		FileButtonBox inputFileButtonBox = getInputFileButtonBox();
		row++;
		panel.add(inputFileButtonBox, new GridBagConstraints(0, row, 2, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0));

		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		row++;
		panel.add(separator, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 10, 0), 0, 0));

		row++;
		panel.add(btAdjustInput, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));

		return panel;
	}

	/**
	 * creates the spinner.
	 *
	 * @return the tool-set spinner
	 */
	private ToolsetSpinner createSpinner() {
		// Every geometry spinner accepts integers from -64000 to 64000 in steps of 1, so negative
		// positions are allowed. This panel is passed to the spinner, and stateChanged handles the
		// geometry spinners' change events.
		int minVal = -64000;
		int maxVal = 64000;
		ToolsetSpinner spinner = new ToolsetSpinner(this, minVal, maxVal, 1);
		Dimension dim = new Dimension(60, 25);
		spinner.setPreferredSize(dim);
		spinner.setMaximumSize(dim);
		spinner.setMinimumSize(dim);
		spinner.setHorizontalAlignment(SwingConstants.CENTER);

		return spinner;
	}

	/**
	 * Sets all the record values to the panel.
	 *
	 * @param winEnt
	 */
	public void showWindowValues(WindowEntity winEnt) {
		// Returns early until the adjust panel exists, since spinnerWindowLeft is only created
		// there together with the other widgets used below.
		if (spinnerWindowLeft == null) {
			return;
		}
		// While this flag is set, stateChanged and actionPerformed ignore the events fired by the
		// updates below. Filling the widgets therefore neither writes back into the window nor
		// marks the layout changed.
		refreshingSpinners = true;
		getSpinnerLeft().setAdjustmentPolicy(0);
		getSpinnerLeft().setValue(Integer.valueOf(winEnt.getX()));
		getSpinnerLeft().setAdjustmentPolicy(1);

		getSpinnerTop().setAdjustmentPolicy(0);
		getSpinnerTop().setValue(Integer.valueOf(winEnt.getY()));
		getSpinnerTop().setAdjustmentPolicy(1);

		getSpinnerWidth().setAdjustmentPolicy(0);
		getSpinnerWidth().setValue(Integer.valueOf(winEnt.getWidth()));
		getSpinnerWidth().setAdjustmentPolicy(1);

		getSpinnerHeight().setAdjustmentPolicy(0);
		getSpinnerHeight().setValue(Integer.valueOf(winEnt.getHeight()));
		getSpinnerHeight().setAdjustmentPolicy(1);

		if (showZ) {
			getSpinnerZOrder().setAdjustmentPolicy(0);
			getSpinnerZOrder().setValue(Integer.valueOf(winEnt.getZOrder()));
			getSpinnerZOrder().setAdjustmentPolicy(1);
		}
		// An always-visible window gets a disabled checkbox, but its visible state is still shown.
		cacheEnableCbVisible = !winEnt.isAlwaysVisible();
		cbVisible.setEnabled(cacheEnableCbVisible);
		cbVisible.setSelected(winEnt.isVisible());

		// The window id doubles as the index in the slot relation panel. For example, with four
		// entries id 3 is selected, while id 4 is only logged and the old selection stays.
		int winId = winEnt.getID();
		if (winId < getWindowSlotRelationPanel().getItemCount()) {
			getWindowSlotRelationPanel().setSelectedIndex(winId);
		} else {
			logger.error("Could not select window, found a highier id than allowed!");
		}

		btLockWindow.setSelected(winEnt.isLocked());

		btLockAspect.setSelected(winEnt.isAspectRatioEnabled());

		// Updation of input settings from the input selected
		updateSourceSettings();
		// Refreshes the window name and the layout file name, adding the unsaved marker when
		// layoutChanged is set.
		updateLayoutSettings();

		parentPanel.repaint();
		updateUI();
		// The flag is cleared only after repaint and updateUI, so events fired anywhere during the
		// refresh are ignored.
		refreshingSpinners = false;
	}

	/**
	 * Gets the layout item.
	 *
	 * @return the layout item or null if there is no layout or no item with
	 * this id
	 * @param id
	 */
	public LayoutItem getLayoutItem(int id) {
		// Reads the layout through parentPanel.getLayoutDataObject(). Callers must handle null
		// both for a missing layout and for an unknown id.
		LayoutDataObject layoutObject = parentPanel.getLayoutDataObject();
		if (layoutObject != null) {
			LayoutItem item = layoutObject.getItem(id);
			return item;
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events caused by this panel filling its own widgets are dropped here, whether they come
		// from showWindowValues or from a whole refreshUI, before the selected index is read.
		if (refreshingSpinners) {
			return;
		}
		if (refreshingUI) {
			return;
		}
		// showWindowValues keeps this index equal to the selected window id, so the branches below
		// use it as the layout item id.
		int selIndex = getWindowSlotRelationPanel().getSelectedIndex();
		Object source = e.getSource();
		if (source == getWindowSlotRelationPanel()) {
			// Events from the slot relation panel are told apart by id: 2 refreshes the whole main
			// panel, 1 selects the window with the chosen index in the windowing panel, and any
			// other id is ignored.
			if (e.getID() == 2) {
				parentPanel.getMainPanel().refreshUI();
			} else if (e.getID() == 1) {
				windowingPanel.selectWindow(selIndex);
			}
		} else if (source == cbVisible) {
			// The checkbox reuses the spinner write-back path, which copies all four spinner
			// values and the visibility into the window in one step.
			updateSelectedOutputWindow(source);
		} else if (source == btNoScale) {
			// Copies the viewport's width and height into the window, keeping x and y. For
			// example, a 1920x1080 viewport gives a 1920x1080 window. A zero or negative dimension
			// is only logged.
			LayoutItem item = getLayoutItem(selIndex);
			if (item != null) {
				int w = item.getViewport().getWidth();
				int h = item.getViewport().getHeight();

				if (w > 0 && h > 0) {
					WindowEntity winEnt = item.getWindow();
					winEnt.setWidth(w);
					winEnt.setHeight(h);

					windowingPanel.setWindow(winEnt, true);
				} else {
					logger.error("Could not set new width & height, values are <= 0!");
				}
			}
		} else if (source == btLockWindow) {
			// Flips the stored locked flag instead of reading the button, then brings the button,
			// the entity and the window component into line. The geometry controls are disabled
			// while the window is locked.
			LayoutItem item = getLayoutItem(selIndex);
			if (item != null) {
				WindowEntity winEnt = item.getWindow();
				boolean locked = winEnt.isLocked();
				locked = !locked;
				btLockWindow.setSelected(locked);
				winEnt.setLocked(locked);

				// The getWindowWithId result is cast to DynWindowComponent to reach setLocked; a
				// null result skips that step.
				DynWindowComponent winComp = (DynWindowComponent) windowingPanel
						.getWindowWithId(selIndex);
				if (winComp != null) {
					winComp.setLocked(locked);
				}

				enableWindowIconButtons(!locked);
			}
		} else if (source == btAdjustInput) {
			openInputSettingsDialog(selIndex);
		} else if (source == btFullSizeActive) {
			// Acts on the windowing panel's selected window rather than on selIndex.
			WindowComponent winComp = windowingPanel.getSelectedWindow();
			if (winComp != null) {
				windowingPanel.setFullSize(winComp, true);
			}
		} else if (source == btLockAspect) {
			// Flips the aspect flag on the entity. It then searches the dynamic windows for those
			// whose settings are this same entity object, compared by reference, and calls
			// changeWindowSize(0, 0, true, false, 0) on each so the new setting is applied.
			LayoutItem item = getLayoutItem(selIndex);
			if (item != null) {
				WindowEntity winEnt = item.getWindow();
				boolean locked = winEnt.isAspectRatioEnabled();
				locked = !locked;
				btLockAspect.setSelected(locked);
				winEnt.setAspectRatioEnabled(locked);

				DynWindowComponent winComp = null;
				WindowComponent[] winArray = windowingPanel
						.getWindows("dynamic");
				for (int i = 0; winArray != null && i < winArray.length; i++) {
					winComp = (DynWindowComponent) winArray[i];
					if (winComp != null && winComp.getWindowSettings() == winEnt) {
						winComp.changeWindowSize(0, 0, true, false, 0);
					}
				}
			}
		}
	}

	/**
	 * Enables or disables the window adjusting controls.
	 *
	 * @param enabled
	 */
	private void enableWindowIconButtons(boolean enabled) {
		// Called with the negated lock flag. The checkbox ignores the argument and follows
		// cacheEnableCbVisible. When width and height are not editable, those two spinners and the
		// checkbox are forced off. For example, enabled=true with
		// cacheEditableWidthAndHeight=false enables left, top, z-order and the buttons, but leaves
		// width, height and the checkbox disabled.
		getSpinnerLeft().setEnabled(enabled);
		getSpinnerTop().setEnabled(enabled);
		getSpinnerWidth().setEnabled(enabled);
		getSpinnerHeight().setEnabled(enabled);
		cbVisible.setEnabled(cacheEnableCbVisible);
		if (!cacheEditableWidthAndHeight) {
			getSpinnerWidth().setEnabled(false);
			getSpinnerHeight().setEnabled(false);
			cbVisible.setEnabled(false);
		}
		if (showZ) {
			getSpinnerZOrder().setEnabled(enabled);
		}
		btNoScale.setEnabled(enabled);
		btFullSizeActive.setEnabled(enabled);
		btLockAspect.setEnabled(enabled);
	}

	/**
	 * Opens the adjust Source dialog.
	 *
	 * @param windowID
	 */
	private void openInputSettingsDialog(final int windowID) {
		// Resolves the input through the slot assigned to the window. It shows an info message
		// when the slot is out of range, has no input, or holds the "No Module" type. Otherwise it
		// asks GetUIExtension for the projector type's "input.settings" UI and opens it only if
		// that is an InputSettingsDialog.
		LayoutItem item = parentPanel.getProjector().getLayoutDataObject()
				.getItem(windowID);
		ProjectorInputDataObject input = null;
		// only slots 1..4 hold an input
		if (item != null && item.getSlotNumber() != 0
				&& item.getSlotNumber() <= 4) {
			input = parentPanel.getProjector().getSlot(item.getSlotNumber())
					.getInputDAO();
		}
		if (input != null) {
			if ("No Module".equals(input.getType())) {
				MessageDialog.showInfoDialog(translationCore.translate("there is no input in this slot to configure"));
			} else {
				final ProjectorInputDataObject inputObj = input;
				// save the aspect ratio before changing in order to detect if
				// the active file is changed
				final String oldAspectRatio = input.getAspectRatio();

				Component component = GetUIExtension.getUI(input.getProjector().getType(), input, "input.settings");
				if (component != null && component instanceof InputSettingsDialog) {
					InputSettingsDialog dialog = (InputSettingsDialog) component;
					Framework.getMainWindow().center(dialog);
					dialog.setClosedActionListerner(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent arg0) {
							// On close the active file name is always re-read. The full hardware
							// and UI refresh follows only when the aspect ratio string differs
							// from the one saved before opening and is not null.
							refreshActiveInputFilename();

							String newAspectRatio = inputObj.getAspectRatio();
							if (newAspectRatio != null
									&& !newAspectRatio.equals(oldAspectRatio)) {
								// refresh layout if the active file has changed
								parentPanel.refreshFromHardware();
								parentPanel.refreshUI();
							}
						}
					});
					// The close listener is attached and the dialog refreshed before it is shown.
					dialog.refreshUI();
					dialog.setVisible(true);
				}
			}
		} else {
			MessageDialog.showInfoDialog(translationCore.translate("there is no input in this slot to configure"));
		}
	}

	/**
	 * Finds the id of the selected window.
	 *
	 * @return the id of the selected window, or 0 if no window is selected
	 */
	public int getSelectedInputNr() {
		// Returns the selected window id, or 0 when nothing is selected. Since 0 is also a valid
		// id, callers such as getViewport then read item 0.
		if (windowingPanel.getSelectedWindow() != null) {
			return windowingPanel.getSelectedWindow().getId();
		}

		return 0;
	}

	/**
	 * Finds and returns the selected source type name. If the slot has no
	 * input, then it returns the translated "no input module".
	 *
	 * @return the source type
	 */
	public String getSelectedInputType() {
		// The assertions state the preconditions. The selected item's slot number is used directly
		// as the slot index, and a slot without an input yields the translated placeholder.
		Assert.assertTrue(parentPanel.getProjector() != null,
				"get projector returns null");
		Assert.assertTrue(getSelectedLayoutItem() != null,
				"getSelectedLayoutItem returns null");
		ProjectorInputDataObject input = parentPanel.getProjector()
				.getSlot(getSelectedLayoutItem().getSlotNumber()).getInputDAO();
		if (input != null) {
			return input.getType();

		}
		return translationCore.translate("no input module");
	}

	/**
	 * Finds the active file of the selected source entity.
	 *
	 * @return the active file
	 */
	public String getSelectedActiveFile() {
		// Has none of the checks made in getSelectedInputType. A slot without an input yields the
		// translated placeholder text.
		ProjectorInputDataObject input = parentPanel.getProjector()
				.getSlot(getSelectedLayoutItem().getSlotNumber()).getInputDAO();
		if (input != null) {
			return input.getActiveFile();

		}
		return translationCore.translate("unkown input file");
	}

	/**
	 * Recieves the name of the selected window.
	 *
	 * @return the window name
	 */
	public String getSelectedWindowName() {
		String returnValue = "";
		// getSelectedLayoutItem is called twice, and each call logs an error when nothing is
		// selected; the empty string is returned in that case.
		if (getSelectedLayoutItem() != null) {
			returnValue = getSelectedLayoutItem().getName();
		}
		return returnValue;

	}

	/**
	 * Gets the selected layout item.
	 *
	 * @return the selected layout item
	 */
	public LayoutItem getSelectedLayoutItem() {
		// Logs an error and returns null when no window is selected. Otherwise it looks up the
		// window id through getLayoutItem, which may also return null.
		WindowComponent winComp = windowingPanel.getSelectedWindow();
		if (winComp == null) {
			logger.error("Could not get the selected window from windowingpanel!");
			return null;
		}
		int id = winComp.getId();
		return getLayoutItem(id);
	}

	/**
	 * Computes the other dimension of the selected window from its aspect
	 * ratio.
	 *
	 * @param size
	 * @param hor
	 * @return the height for a given width if hor is set, otherwise the width
	 */
	int getValueFromAspect(int size, boolean hor) {
		// Derives the coupled dimension from the selected window's aspect ratio, treated here as
		// width over height. With hor set the height is size / aspect; otherwise the width is size
		// * aspect. For example, aspect 1.5 with width 300 gives height 200, and height 200 gives
		// width 300. An aspect of 0 or less keeps the other dimension's current value, and with no
		// selection the method returns 0.
		int val = 0;
		double aspect = 0.0;

		WindowComponent winComp = windowingPanel.getSelectedWindow();
		WindowEntity winEnt = null;
		if (winComp != null) {
			winEnt = winComp.getWindowSettings();
			aspect = winEnt.getAspectRatioValue();

		} else {
			return val;
		}

		if (hor) {
			if (aspect > 0.0) {
				// The result is rounded to the nearest integer, e.g. 301 / 1.5 = 200.67 gives 201.
				val = (int) Math.round(size / aspect);
			} else {
				val = winEnt.getHeight(); // take current height
			}
		} else {
			if (aspect > 0.0) {
				val = (int) Math.round(size * aspect);
			} else {
				val = winEnt.getWidth(); // take current with
			}
		}

		return val;
	}

	/**
	 * Gets the viewport.
	 *
	 * @return the viewport
	 */
	public WindowEntity getViewport() {
		// Uses the selected window id, falling back to 0 when none is selected, and returns null
		// when no layout item matches.
		int inputNr = getSelectedInputNr();
		WindowEntity vp = null;
		LayoutItem item = getLayoutItem(inputNr);
		if (item != null) {
			vp = item.getViewport();
		}

		return vp;
	}

	/**
	 * Gets the window.
	 *
	 * @return the window
	 */
	public WindowEntity getWindow() {
		// Same lookup as getViewport, but returns the item's window entity instead of its
		// viewport.
		int inputNr = getSelectedInputNr();
		WindowEntity vp = null;

		LayoutItem item = getLayoutItem(inputNr);
		if (item != null) {
			vp = item.getWindow();
		}

		return vp;
	}

	/**
	 * Gets the windowing panel.
	 *
	 * @return the windowing panel
	 */
	public WindowingPanel getWindowingPanel() {
		return windowingPanel;
	}

	/**
	 * Updates the selected output window from the spinner and checkbox values.
	 *
	 * @param source
	 */
	private void updateSelectedOutputWindow(Object source) {
		// Raised so that the onWindowChanged callback caused by setWindow below does not call
		// showWindowValues and overwrite the spinners while their values are being applied.
		isUpdatingAttribute = true;

		// All four values are read first, so the entity receives a full set even when only one
		// spinner changed.
		int x = ((Integer) getSpinnerLeft().getValue()).intValue();
		int y = ((Integer) getSpinnerTop().getValue()).intValue();
		int w = ((Integer) getSpinnerWidth().getValue()).intValue();
		int h = ((Integer) getSpinnerHeight().getValue()).intValue();

		// With the aspect lock on, a width edit recomputes the height and a height edit recomputes
		// the width. The flag stops the resulting setValue from re-entering stateChanged. Edits to
		// left, top or the checkbox leave both sizes as entered.
		refreshingSpinners = true;
		if (btLockAspect.isSelected() && source == getSpinnerWidth()) {
			h = getValueFromAspect(w, true);
			getSpinnerHeight().setValue(Integer.valueOf(h));
		} else if (btLockAspect.isSelected() && source == getSpinnerHeight()) {
			w = getValueFromAspect(h, false);
			getSpinnerWidth().setValue(Integer.valueOf(w));
		}
		refreshingSpinners = false;

		boolean vis = cbVisible.isSelected();

		// Writes the values into the selected window's entity in place and hands it to the
		// windowing panel.
		if (windowingPanel != null
				&& windowingPanel.getSelectedWindow() != null) {
			WindowEntity winEnt = windowingPanel.getSelectedWindow()
					.getWindowSettings();
			if (winEnt != null) {
				winEnt.setX(x);
				winEnt.setY(y);
				winEnt.setWidth(w);
				winEnt.setHeight(h);
				winEnt.setVisibility(vis);
				windowingPanel.setWindow(winEnt, true);
			}
		}

		isUpdatingAttribute = false;
	}

	/**
	 * Reads the active file of the selected window's input again and shows it.
	 */
	public void refreshActiveInputFilename() {
		// Asks ApplyFactory to retrieve the "input.active.file" value for the input in the
		// selected window's slot. A failure is only logged, and the finally block refreshes the
		// input fields either way.
		LayoutItem tmpLayoutItem = getSelectedLayoutItem();
		if (tmpLayoutItem != null) {
			int tmpSlotNbr = tmpLayoutItem.getSlotNumber();
			ProjectorInputSlotDataObject tmpSlot = parentPanel.getProjector()
					.getSlot(tmpSlotNbr);
			ProjectorInputDataObject input = tmpSlot.getInputDAO();
			if (input != null) {
				try {
					ApplyFactory.getInstance().retrieve(input,
							"input.active.file");
				} catch (Exception e) {
					logger.error("Error reading active file: " + e.getMessage(),
							e);
				} finally {
					updateSourceSettings();
				}
			}
		} else {
			logger.debug("no layout item found");
		}
	}

	/**
	 * Gets the slot select panel.
	 *
	 * @return the slot select panel
	 */
	public WindowSlotRelationPanel getWindowSlotRelationPanel() {
		// Created once on first use, with the projector known at that time and this panel as its
		// action listener; actionPerformed recognises it by identity. The first call comes from
		// initUI during construction, so parentPanel must already be set.
		if (windowSlotRelationPanel == null) {
			windowSlotRelationPanel = new WindowSlotRelationPanel(parentPanel
					.getProjector(), showLink);
			windowSlotRelationPanel.addActionListener(this);
		}

		return windowSlotRelationPanel;
	}

	/**
	 * Gets the file button panel for Fileproperties in the Input Setting
	 * Panel.
	 *
	 * @return the FileButtonBox
	 */
	public FileButtonBox getInputFileButtonBox() {
		// Offers load, rename and delete only. After a load, the active file name is re-read
		// through refreshActiveInputFilename.
		if (inputFileButtonBox == null) {
			inputFileButtonBox = new FileButtonBox(FileButtonBox.LOAD_FLAG
					| FileButtonBox.RENAME_FLAG | FileButtonBox.DELETE_FLAG);
			inputFileButtonBox.setLoadAction(new InputSettingFileLoadFitAction(
					"", ImageLoader.getImageIcon("/images/general/open.png"),
					new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							refreshActiveInputFilename();
						}
					}));
			inputFileButtonBox.setRenameAction(new InputSettingRenameAction(
					"", ImageLoader
							.getImageIcon("/images/general/edit_rename.gif")));
			inputFileButtonBox.setDeleteAction(new InputSettingDeleteAction(
					"", ImageLoader
							.getImageIcon("/images/general/edit_delete.gif")));
		}

		return inputFileButtonBox;
	}

	/**
	 * Gets the file button panel for Fileproperties in the Layout Setting
	 * Panel.
	 *
	 * @return the FileButtonBox
	 */
	public FileButtonBox getLayoutFileButtonBox() {
		// Offers all five file operations. Load and save-as re-read the layout from hardware,
		// start a RefreshablePanel_RefreshGUIThread for the parent panel and clear the changed
		// marker; save only clears the marker. Rename and delete leave the marker unchanged.
		if (layoutFileButtonBox == null) {
			layoutFileButtonBox = new FileButtonBox(FileButtonBox.LOAD_FLAG
					| FileButtonBox.SAVE_FLAG | FileButtonBox.SAVE_AS_FLAG
					| FileButtonBox.RENAME_FLAG | FileButtonBox.DELETE_FLAG);

			layoutFileButtonBox.setLoadAction(new LayoutLoadAction("",
					ImageLoader.getImageIcon("/images/general/open.png"),
					new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							// refresh layout from hardware
							parentPanel.refreshFromHardware();

							// refresh layout from dao
							RefreshablePanel_RefreshGUIThread t = new RefreshablePanel_RefreshGUIThread(
									parentPanel);
							// The GUI refresh runs on its own thread, so the marker is cleared
							// without waiting for it to finish.
							t.start();

							setLayoutChanged(false);
						}
					}));
			layoutFileButtonBox.setSaveAction(new LayoutSaveAction(
					ImageLoader.getImageIcon("/images/general/save.png"),
					new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							setLayoutChanged(false);
						}
					}));
			layoutFileButtonBox.setSaveAsAction(new LayoutSaveAsAction("",
					ImageLoader.getImageIcon("/images/general/save_as.png"),
					new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							// refresh layout from hardware
							parentPanel.refreshFromHardware();

							// refresh layout from dao
							RefreshablePanel_RefreshGUIThread t = new RefreshablePanel_RefreshGUIThread(
									parentPanel);
							t.start();

							setLayoutChanged(false);
						}
					}));
			layoutFileButtonBox
					.setRenameAction(new LayoutRenameAction(
							ImageLoader
									.getImageIcon("/images/general/edit_rename.gif")));
			layoutFileButtonBox
					.setDeleteAction(new LayoutDeleteAction(ImageLoader
							.getImageIcon("/images/general/edit_delete.gif")));
		}

		return layoutFileButtonBox;
	}

	/**
	 * Sets whether width and height are editable and enables or disables the
	 * width and height fields accordingly.
	 *
	 * @param editable
	 */
	public void setWindowSizeEditable(boolean editable) {
		// The flag is cached so that enableWindowIconButtons and setEnabled keep width and height
		// disabled later on. Here the checkbox keeps its cached state, while the no-scale,
		// full-size and lock buttons follow the argument.
		cacheEditableWidthAndHeight = editable;
		getSpinnerWidth().setEnabled(editable);
		getSpinnerHeight().setEnabled(editable);
		cbVisible.setEnabled(cacheEnableCbVisible);
		btNoScale.setEnabled(editable);
		btFullSizeActive.setEnabled(editable);
		btLockWindow.setEnabled(editable);
	}

	public void stateChanged(ChangeEvent e) {
		// Changes to the geometry spinners are written to the window and mark the layout changed.
		// A z-order change is clamped and forwarded as a relative move. Both paths return early
		// while refreshingSpinners is set.
		Object source = e.getSource();
		if (source == getSpinnerLeft() || source == getSpinnerTop()
				|| source == getSpinnerWidth()
				|| source == getSpinnerHeight()) {
			if (refreshingSpinners) {
				return;
			}
			updateSelectedOutputWindow(source);
			setLayoutChanged(true);
		} else if (source == getSpinnerZOrder()) {
			if (refreshingSpinners) {
				return;
			}
			isUpdatingAttribute = true;
			int val = ((Integer) getSpinnerZOrder().getValue()).intValue();
			int highZ = windowingPanel.getHighestZOrder();

			// Clamps the value to 0..highest z-order. For example, with a highest value of 3, an
			// entry of 7 becomes 3 and -2 becomes 0.
			val = Math.min(highZ, val);
			val = Math.max(0, val);
			getSpinnerZOrder().setValue(Integer.valueOf(val));

			WindowComponent winComp = windowingPanel.getSelectedWindow();
			if (winComp != null) {
				// The move is expressed as a direction and a distance. For example, current 1 and
				// target 3 give upDown 1 and diff 2, while an equal value gives upDown -1 with
				// diff 0.
				int upDown = ((val > winComp.getZOrder()) ? 1 : -1);
				int diff = Math.abs(val - winComp.getZOrder());
				windowingPanel.changeZOrder(winComp, upDown, diff);
			}

			isUpdatingAttribute = false;
			setLayoutChanged(true);
		}
	}

	/**
	 * Ignores changes made by this panel and changes to windows other than the selected one.
	 * Otherwise it shows the new values and marks the layout changed; registerUndo is not read.
	 */
	public void onWindowChanged(WindowEntity win, boolean registerUndo) {
		if (isUpdatingAttribute) {
			return;
		}
		int nr = win.getID();
		if (nr != getSelectedInputNr()) {
			return;
		}

		showWindowValues(win);
		setLayoutChanged(true);
	}

	public void onWindowModeChanged(WindowEntity win) {
		if (isUpdatingAttribute) {
			return;
		}
		setLayoutChanged(true);
	}

	/**
	 * Only the selected window's z-order is copied into the spinner. This is done under
	 * refreshingSpinners so stateChanged does not move the window again. The arrays are not read.
	 */
	public void onZOrderChanged(int[] idArray, int[] zOrders) {
		if (isUpdatingAttribute) {
			return;
		}

		if (windowingPanel != null) {
			WindowComponent win = windowingPanel.getSelectedWindow();
			if (win != null) {
				int z = win.getWindowSettings().getZOrder();

				refreshingSpinners = true;
				getSpinnerZOrder().setValue(Integer.valueOf(z));
				refreshingSpinners = false;
			}

			setLayoutChanged(true);
		}
	}

	public void onWindowUnselected(WindowEntity win) {
	}

	/**
	 * For a device in standby the selection is only logged, and the widgets keep their old values.
	 * A window without a layout item is ignored. Otherwise the values are shown and the geometry
	 * controls are enabled unless the window is locked.
	 */
	public void onWindowSelected(WindowEntity win,
			boolean windowBorderVisible) {
		if (isUpdatingAttribute) {
			return;
		}

		// update the UI
		int id = win.getID();
		LayoutItem item = getLayoutItem(id);
		if (item != null && item.getProjector().isDeviceInStandby()) {
			logger.debug("Device is in standby");
		} else if (item != null && !item.getProjector().isDeviceInStandby()) {

			showWindowValues(win);

			boolean locked = win.isLocked();
			enableWindowIconButtons(!locked);
		}
	}

	/**
	 * Updates the slot of each window in the window slot relation panel.
	 */
	private void updateSlotInfo() {
		// Copies each layout item's slot number into the slot relation panel under the item's id.
		for (LayoutItem item : parentPanel.getProjector().getLayoutDataObject().getItems()) {
			item.getSlotNumber();
			getWindowSlotRelationPanel().setSlot(item.getID(), item.getSlotNumber());

		}
	}

	/**
	 * Updates Source Settings Panel.
	 */
	private void updateSourceSettings() {
		// SourceSettings
		inputNameInput.setText(getSelectedInputType());
		// The name field shows the slot's input type. Both lookups use the selected layout item,
		// so a window must be selected.
		inputFileNameInput.setText(getSelectedActiveFile());
	}

	/**
	 * Updates Layout Settings Panel.
	 */
	private void updateLayoutSettings() {

		// LayoutSettings
		if (showWindowLayoutSettings()) {
			layoutSettingWindow.setText(getSelectedWindowName());
			// While unsaved changes exist, a file name N is shown as "N *".
			if (layoutChanged) {
				layoutSettingLayoutfile.setText(parentPanel.getProjector()
						.getLayoutDataObject().getFileName()
						+ " *");
			} else {
				layoutSettingLayoutfile.setText(parentPanel.getProjector()
						.getLayoutDataObject().getFileName());
			}
		}
	}

	public void onWindowReleased(WindowEntity win) {
	}

	public void setLayoutChanged(boolean changed) {
		// Every change of the flag also redraws the layout file field, so the marker always
		// matches it.
		layoutChanged = changed;
		updateLayoutSettings();
	}

	public boolean isLayoutChanged() {
		return layoutChanged;
	}

	public void onHide() {
		// With unsaved changes the user is asked to save. A dialog result of 2 saves through
		// LayoutSaveAction; any other result reloads the file named in the projector's layout,
		// discarding the edits. The marker is cleared in both cases.
		if (isLayoutChanged()) {
			String msg = translationCore.translate("Do you want to save the changes to layout file %filename%?",
					new String[] { parentPanel.getLayoutDataObject().getFileName() });

			if (2 == MessageDialog.showConfirmDialog(msg, 6)) {
				LayoutSaveAction action = new LayoutSaveAction("");
				action.actionPerformed(null);
				setLayoutChanged(false);
			} else {
				// reload old layout
				LayoutLoadAction action = new LayoutLoadAction("");
				action.setLoadFileName(parentPanel.getProjector()
						.getLayoutDataObject().getFileName());
				action.actionPerformed(null);
				setLayoutChanged(false);
			}
		}
	}

	public void onLayoutChanged(LayoutDataObject layoutObject, boolean apply) {
		// Any layout change, whether applied or not, triggers a full refreshUI.
		refreshUI();
	}

	/**
	 * Selects the whole text of a text field when it gains focus.
	 */
	public void focusGained(FocusEvent e) {
		Object source = e.getSource();
		if (source instanceof JTextField) {
			((JTextField) source).selectAll();
		}
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Allows to individualize the visibility of the adjust lock.
	 *
	 * @return whether the adjust lock is shown
	 */
	protected boolean showAdjustLock() {
		// Subclasses may override this to leave the window lock toggle out of the button row; it
		// is still created and handled.
		return true;
	}

	/**
	 * Allows to individualize the visibility of the window layout settings.
	 *
	 * @return whether the window layout settings are shown
	 */
	protected boolean showWindowLayoutSettings() {
		// Subclasses may override this to drop the window name and layout file rows together with
		// the layout file buttons.
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Applies the flag to the controls, with two exceptions: the checkbox follows
		// cacheEnableCbVisible, and width, height and the checkbox stay disabled while
		// cacheEditableWidthAndHeight is false.
		super.setEnabled(enabled);
		getWindowSlotRelationPanel().setEnabled(enabled);
		getSpinnerLeft().setEnabled(enabled);
		getSpinnerTop().setEnabled(enabled);
		getSpinnerWidth().setEnabled(enabled);
		getSpinnerHeight().setEnabled(enabled);
		cbVisible.setEnabled(cacheEnableCbVisible);
		if (!cacheEditableWidthAndHeight) {
			getSpinnerWidth().setEnabled(false);
			getSpinnerHeight().setEnabled(false);
			cbVisible.setEnabled(false);
		}
		inputNameInput.setEnabled(enabled);
		inputFileNameInput.setEnabled(enabled);
		btAdjustInput.setEnabled(enabled);
		btNoScale.setEnabled(enabled);
		btLockWindow.setEnabled(enabled);
		btFullSizeActive.setEnabled(enabled);
		btLockAspect.setEnabled(enabled);
		getInputFileButtonBox().setEnabled(enabled);
		getLayoutFileButtonBox().setEnabled(enabled);
	}
}
