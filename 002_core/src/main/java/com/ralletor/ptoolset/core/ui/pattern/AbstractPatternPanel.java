package com.ralletor.ptoolset.core.ui.pattern;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.ui.AbstractToolsetPanel;
import com.ralletor.util.ui.cleanable.Cleaner;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * <br>
 * This base class is responsible to handle the layout and the ActionListener on the pattern buttons. It keeps a list of the buttons, grouped so that
 * only one pattern is selected at a time. <br>
 * On every action on a pattern button ControlButtonSelectionListener::onButtonChanged() is called on every registered listener with the patternID as
 * parameter.<br>
 *
 *
 * @see AbstractToolsetPanel
 * @see ControlButtonSelectionListener
 */
public abstract class AbstractPatternPanel extends AbstractToolsetPanel {
  /**
   * Known values for pattern ID
   */
  public static final String PATTERN_FOCUS = "focus";
  public static final String PATTERN_CHECKERBOARD = "checkerboard";
  public static final String PATTERN_HATCH = "hatch";
  public static final String PATTERN_OUTLINE = "outline";
  public static final String PATTERN_RED = "full screen red";
  public static final String PATTERN_GREEN = "full screen green";
  public static final String PATTERN_BLUE = "full screen blue";
  public static final String PATTERN_BLACK = "full screen black";
  public static final String PATTERN_WHITE = "full screen white";
  public static final String PATTERN_COLOR_BARS = "color bars";
  public static final String PATTERN_CONVERGENCE = "convergence";
  public static final String PATTERN_GRID = "grid";

  /**
   * Keyed by pattern id. addPattern rejects an id that is already present.
   */
  protected Map<String, ControlToggleButton> patternButtonList = new HashMap<>();
  protected List<ControlButtonSelectionListener> buttonSelectionListeners = new ArrayList<>();
  /**
   * True while selectButtonWithID changes the selection. notifyListeners(String) does nothing
   * while it is set.
   */
  protected boolean refreshingUI = false;
  private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
  private static final int INSET = 4;

  private ButtonGroup buttonGroup;
  private JPanel buttonPanel = null;
  private JCheckBox inverseInput;
  private JButton btOther = null;
  private JButton btClear = null;
  /**
   * This button is a member of the group but is never added to the panel. Selecting it deselects
   * every pattern button.
   */
  private JToggleButton noneSelectedButton;
  private boolean showInversePatternToggle = false;
  private boolean showOtherPatternButton = true;
  /**
   * Grid cell and left inset for the next pattern button added by addPattern.
   */
  private int rowIndexPatterns = 0;
  private int colIndexPatterns = 0;
  private int insetLeft = 0;
  private Dimension buttonDimension;
  private AbstractProjectorDataObject projector;

  /**
   * Empty constructor creating an other button. No inverse pattern is possible.
   */
  protected AbstractPatternPanel() {
    this(false, true);
  }

  /**
   * Constructor for setting optional UI elements
   */
  protected AbstractPatternPanel(final boolean showInversePatternToggle, final boolean showOtherPatternButton) {
    this.showInversePatternToggle = showInversePatternToggle;
    this.showOtherPatternButton = showOtherPatternButton;

    this.buttonDimension = new Dimension(80, 30);
    // The group and the none-selected button must exist before any pattern button is added to the
    // group.
    initialSetup();
    initUI();
  }

  private void initialSetup() {
    if (buttonGroup == null) {
      buttonGroup = new ButtonGroup();
    }
    if (noneSelectedButton == null) {
      noneSelectedButton = new JToggleButton();
      buttonGroup.add(noneSelectedButton);
    }
  }

  /******************************************
   * Visual methods
   *********************************************/
  /**
   * Setup the basic UI and holds all buttons.
   */
  protected void initUI() {
    setLayout(new GridBagLayout());
    setBorder(new TitledBorder(translationCore.translate("test pattern border title")));
    int rowIndex = 0, colIndex = 0;

    JPanel buttonPanel = getButtonPanel();
    add(buttonPanel, new GridBagConstraints(colIndex, ++rowIndex, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    if (isInversePatternToggleVisible()) {
      JCheckBox inversePatternCheckBox = getInversePatternCheckBox();
      add(inversePatternCheckBox, new GridBagConstraints(colIndex, ++rowIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(INSET, 0, 0, 0), 0, 0));
    }

    JButton clearButton = getClearButton();
    rowIndex++;
    add(clearButton, new GridBagConstraints(0, ++rowIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(INSET, 0, 10, INSET), 0, 0));
    // The other button is only placed when shown. setEnabled and setOtherButtonVisible still
    // create it through its getter.
    if (showOtherPatternButton) {
      add(getOtherButton(), new GridBagConstraints(1, rowIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(INSET, 15, 10, 0), 0, 0));
    }
  }

  /**
   *
   * @return the build {@link JPanel} for the buttons
   */
  private JPanel getButtonPanel() {
    if (buttonPanel == null) {
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridBagLayout());
      buttonPanel.setOpaque(false);
    }
    return buttonPanel;
  }

  /**
   * Method to dynamically place each button. Creates a 2xX column panel of buttons on the most left side of the panel.
   *
   * @param id the id of the button, used for commands and events
   * @param icon The image to be set on the button
   */
  public void addPattern(String id, ImageIcon icon) {
    addPattern(id, icon, null);
  }

  /**
   * Method to dynamically place each button. Creates a 2xX column panel of buttons on the most left side of the panel.
   *
   * @param id the id of the button, used for commands and events
   * @param icon The image to be set on the button
   * @param text the text
   */
  public void addPattern(String id, ImageIcon icon, String text) {
    // A duplicate id is logged and ignored, so the first button added with that id is kept.
    if (patternButtonList.containsKey(id)) {
      getLogger().warning("Pattern '" + id + "' is already present in this panel. Adding it is ignored.");
      return;
    }

    final ControlToggleButton button = new ControlToggleButton(id, icon);
    button.setPreferredSize(buttonDimension);
    button.setMinimumSize(buttonDimension);
    button.setToolTipText(id);

    if (text != null) {
      button.setFont(new Font("arial", Font.PLAIN, 8));
      button.setText(text);
    }

    button.setVerticalAlignment(SwingConstants.CENTER);
    button.setHorizontalAlignment(SwingConstants.CENTER);
    button.setVerticalTextPosition(SwingConstants.CENTER);
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        getLogger().debug("Pattern button was pressed");
        notifyListeners(button);
      };
    });
    buttonGroup.add(button);
    patternButtonList.put(id, button);

    // Buttons fill two columns row by row: (0,0), (1,0), (0,1), (1,1), and so on. The second
    // button in each row gets a left inset of 20.
    getButtonPanel().add(button, new GridBagConstraints(colIndexPatterns, rowIndexPatterns, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, insetLeft, INSET, 0), 0, 0));

    // create 2xx column table
    colIndexPatterns++;
    if (colIndexPatterns == 2) {
      colIndexPatterns = 0;
      rowIndexPatterns++;
      insetLeft = 0;
    }
    else {
      insetLeft = 20;
    }
  }

  protected JCheckBox getInversePatternCheckBox() {
    if (inverseInput == null) {
      inverseInput = new JCheckBox(translationCore.translate("show inverse pattern"));
      inverseInput.setToolTipText(translationCore.translate("Inverse the pattern"));
      inverseInput.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          inverseSelected();
        }
      });
    }
    return inverseInput;
  }

  /**
   * Re-sends the current pattern so listeners receive the id with or without ".inverse". Nothing
   * is sent when no pattern button is selected.
   */
  protected void inverseSelected() {
    ControlToggleButton selected = getSelectedButton();
    if (selected != null) {
      notifyListeners(selected);
    }
  }

  /**
   * @return is currently set (or not)
   */
  protected boolean isInversePatternToggleVisible() {
    return showInversePatternToggle;
  }

  /**
   * Create the other pattern button. Its action is delegated to actionShowOtherPatterns(), implemented by the subclass.
   *
   * @return JButton the JButton for an other button
   */
  private JButton getOtherButton() {
    if (btOther == null) {
      btOther = new JButton(translationCore.translate("button other pattern"));
      btOther.setToolTipText(translationCore.translate("Select an other pattern from a list tooltip"));
      btOther.setPreferredSize(buttonDimension);
      btOther.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          actionShowOtherPatterns();
        }
      });
    }
    return btOther;
  }

  /**
   * Create the clear pattern button. Its action calls clearPattern(), which can be overridden by the subclass.
   *
   * @return JButton the JButton
   */
  private JButton getClearButton() {
    if (btClear == null) {
      btClear = new JButton(translationCore.translate("button clear pattern"));
      btClear.setToolTipText(translationCore.translate("Clear currently applied pattern tooltip"));
      btClear.setPreferredSize(buttonDimension);
      btClear.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          clearPattern();
        }
      });
    }
    return btClear;
  }

  // abstract methods
  public abstract void actionShowOtherPatterns();

  public void setOtherButtonVisible(boolean isVisible) {
    getOtherButton().setVisible(isVisible);
  }

  /**
   * Listeners are told "" directly rather than through notifyListeners, so refreshingUI cannot
   * suppress it. The checkbox reset that follows finds no selected pattern button, so it sends
   * nothing more.
   */
  protected void clearPattern() {
    noneSelectedButton.setSelected(true);
    for (ControlButtonSelectionListener selList : buttonSelectionListeners) {
      selList.onButtonChanged("");
    }

    if (isInversePatternToggleVisible()) {
      getInversePatternCheckBox().setSelected(false);
    }

  }

  protected void notifyListeners(ControlToggleButton source) {
    String sourceId = source.getID();
    // The getter creates the checkbox even when it is hidden. A hidden checkbox stays unselected,
    // so the suffix is then never added.
    if (getInversePatternCheckBox().isSelected()) {
      sourceId += ".inverse";
    }
    notifyListeners(sourceId);
  }

  /**
   * Suppressed while the selection is being refreshed. After notifying, the selection is re-synced
   * so the matching button shows as selected.
   */
  protected void notifyListeners(String patternName) {
    if (refreshingUI) {
      return;
    }

    for (ControlButtonSelectionListener selList : buttonSelectionListeners) {
      selList.onButtonChanged(patternName);
    }
    selectButtonWithID(patternName);
  }

  /**
   * A listener already present, by equals, is not added twice.
   */
  public void addListener(ControlButtonSelectionListener listener) {
    if (!buttonSelectionListeners.contains(listener)) {
      buttonSelectionListeners.add(listener);
    }
  }

  /**
   * Reflect the selected button on the given id. Used for example when using a Panel/other button. When the given id cannot be found in the panel's
   * list of buttons then no pattern button is selected.
   *
   * @param patternToSelect The id of the button that must be selected
   */
  public void setPattern(String patternToSelect) {
    selectButtonWithID(patternToSelect);
  }

  /**
   * Clears the selection first. An empty or blank id therefore leaves no pattern selected, and an
   * id matching no button does the same.
   */
  protected void selectButtonWithID(String buttonToSelect) {
    refreshingUI = true;
    noneSelectedButton.setSelected(true);

    // Compare by prefix, so that an id with an ".inverse" suffix still matches its button
    if (buttonToSelect.trim().length() != 0) {

      ControlToggleButton controlToggleButton = null;
      Enumeration<AbstractButton> e = buttonGroup.getElements();
      while (e.hasMoreElements()) {
        AbstractButton tmpButton = e.nextElement();

        if (tmpButton instanceof ControlToggleButton) {
          controlToggleButton = (ControlToggleButton) tmpButton;
          // The match is case-insensitive on the button id as a prefix. The first match, in the
          // order buttons were added, wins.
          if (buttonToSelect.toLowerCase().startsWith(controlToggleButton.getID().toLowerCase())) {
            controlToggleButton.setSelected(true);
            break;
          }
        }
      }
    }
    refreshingUI = false;
  }

  /**
   * Returns null when no pattern button is selected, which includes when the none-selected button
   * is.
   */
  private ControlToggleButton getSelectedButton() {
    ControlToggleButton selectedButton = null;
    ControlToggleButton tmpButton = null;
    Enumeration<AbstractButton> e = buttonGroup.getElements();
    while (e.hasMoreElements()) {
      AbstractButton b = e.nextElement();
      if (!(b instanceof ControlToggleButton)) {
        continue;
      }

      tmpButton = (ControlToggleButton) b;
      if (tmpButton.isSelected()) {
        selectedButton = tmpButton;
        break;
      }
    }
    return selectedButton;
  }

  @Override
  public void setEnabled(boolean enabled) {
    for (ControlToggleButton button : patternButtonList.values()) {
      button.setEnabled(enabled);
    }
    // The other button is enabled or disabled even when it is not shown.
    getOtherButton().setEnabled(enabled);
    getClearButton().setEnabled(enabled);
    if (isInversePatternToggleVisible()) {
      getInversePatternCheckBox().setEnabled(enabled);
    }
  }

  /********************************
   * IPanel
   ********************************/
  @Override
  public void refreshFromHardware() {
    // nothing to do
  }

  @Override
  public void refreshUI() {
    // nothing to do
  }

  /**
   * Removes the pattern buttons from the panel and the group and drops all selection listeners.
   * The none-selected button stays in the group.
   */
  @Override
  public void cleanUp() {
    getButtonPanel().removeAll();

    for (ControlToggleButton b : patternButtonList.values()) {
      buttonGroup.remove(b);
      b.cleanUp();
    }
    patternButtonList.clear();
    buttonSelectionListeners.clear();

    if (btOther != null) {
      Cleaner.removeButtonActionListeners(btOther);
    }
    if (btClear != null) {
      Cleaner.removeButtonActionListeners(btClear);
    }

  }

  /**
   * @param dao which is linked to this panel
   */
  public void setProjector(AbstractProjectorDataObject dao) {
    this.projector = dao;
  }

  /**
   * @return the assigned {@link AbstractProjectorDataObject}
   */
  protected AbstractProjectorDataObject getProjector() {
    return projector;
  }

}
