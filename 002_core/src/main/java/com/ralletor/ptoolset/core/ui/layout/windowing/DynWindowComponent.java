package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.action.DefaultMultiLingualAction;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.undo.UndoRedoManager;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputSlotDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.ptoolset.core.data.dao.layout.WindowTexture;
import com.ralletor.ptoolset.core.ui.layout.windowing.texture.WindowTextureDialog;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.util.Assert;
import com.ralletor.util.ui.ImageLoader;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

public class DynWindowComponent extends WindowComponent implements MouseListener, MouseMotionListener {

  private static final long serialVersionUID = 7143635883618620703L;

  private static final Logger logger = Logger.getInstanceFor(DynWindowComponent.class);

  private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  private static final String ASPECTRATIO_INPUT = "aspect.ratio.input";

  private JPopupMenu popup;

  private HashMap<String, JMenuItem> aspectMenuItems;
  private JMenu menuAspect;
  private JMenuItem menuAspectCustom;
  private JMenuItem menuItemVisible = null;

  private ToFrontAction toFrontAction = null;
  private ToBackAction toBackAction = null;
  private ForewardAction forewardAction = null;
  private BackwardAction backwardAction = null;

  private ResizeHandle northHandle = null;
  private ResizeHandle northEastHandle = null;
  private ResizeHandle northWestHandle = null;
  private ResizeHandle southHandle = null;
  private ResizeHandle southEastHandle = null;
  private ResizeHandle southWestHandle = null;
  private ResizeHandle eastHandle = null;
  private ResizeHandle westHandle = null;

  private static Cursor lockedCursor = null;

  private boolean showZOrders = true;

  private boolean showImageRectangle = false;

  private boolean m_resizePossible = true;

  private boolean dragging;

  private int startX = 0;
  private int startY = 0;

  /**
   * Default ctor
   * 
   * @param windowInfoData
   *          DAO that holds all static data
   */
  public DynWindowComponent(WindowEntity windowInfoData) {
    // Each handle is built with a number that the handle uses to tell which border or corner it
    // sits on.
    super(windowInfoData);

    // Set default values
    tagName = "" + (windowInfoData.getID() + 1);
    winType = "dynamic";
    bkgNormalColor = new Color(20, 140, 170);

    addMouseListener(this);
    addMouseMotionListener(this);

    // Create the ResizeHandle component for the top (north border) of the
    // window and add it to the window component
    northHandle = new ResizeHandle(this, 1);
    add(northHandle);

    // Create the ResizeHandle component for the top-eart (north-east
    // border) of the window and add it to the window component
    northEastHandle = new ResizeHandle(this, 2);
    add(northEastHandle);

    // Create the ResizeHandle component for the top-west (north-west
    // border) of the window and add it to the window component
    northWestHandle = new ResizeHandle(this, 8);
    add(northWestHandle);

    // Create the ResizeHandle component for the bottom (south border) of
    // the window and add it to the window component
    southHandle = new ResizeHandle(this, 5);
    add(southHandle);

    // Create the ResizeHandle component for the bottom-east (south-east
    // border) of the window and add it to the window component
    southEastHandle = new ResizeHandle(this, 4);
    add(southEastHandle);

    // Create the ResizeHandle component for the bottom-west (south-west
    // border) of the window and add it to the window component
    southWestHandle = new ResizeHandle(this, 6);
    add(southWestHandle);

    // Create the ResizeHandle component for the east (right border)
    // border of the window and add it to the window component
    eastHandle = new ResizeHandle(this, 3);
    add(eastHandle);

    // Create the ResizeHandle component for the west (left) border of the
    // window and add it to the window component
    westHandle = new ResizeHandle(this, 7);
    add(westHandle);

    // The locked cursor is static and shared by all instances, so the image is loaded only once.
    // If loading fails it stays null and the next construction tries again.
    if (lockedCursor == null) {
      try {
        ImageIcon icon = ImageLoader.getImageIcon("/images/projection/layout/lock.png");

        if (icon != null) {
          Image tmpimage = icon.getImage();
          Toolkit tk = this.getToolkit();
          // Hotspot (2,2) puts the click point near the top-left of the lock image.
          lockedCursor = tk.createCustomCursor(tmpimage, new Point(2, 2), "Locked cursor");
        }
      }
      catch (Exception e) {
        logger.debug("Failed to create 'locked' cursor: " + e.getMessage());
      }
    }
  }

  public void showZOrders(boolean show) {
    showZOrders = show;
  }

  /**
   * Call this before the first refreshPopup, showPopup or right click, because refreshPopup reads
   * menuItemVisible without a null check.
   */
  public void createPopupMenu(int numWindows) {
    popup = new JPopupMenu();

    if (showZOrders) {
      // With two windows, "to front" and "to back" already cover every move. The one-step actions
      // are only added from three windows up.
      if (numWindows > 1) {
        popup.add(new JMenuItem(toFrontAction = new ToFrontAction()));
        popup.add(new JMenuItem(toBackAction = new ToBackAction()));
      }
      if (numWindows > 2) {
        popup.add(new JMenuItem(forewardAction = new ForewardAction()));
        popup.add(new JMenuItem(backwardAction = new BackwardAction()));
      }
    }
    if (numWindows > 1 && showZOrders) {
      popup.addSeparator();
    }
    if (windowSettings.isAspectRatioEnabled()) {
      List<String> ratios = windowSettings.getAvailableAspectRatios();
      if (ratios != null) {
        aspectMenuItems = new HashMap<String, JMenuItem>();
        menuAspect = new JMenu(translationCore.translate("aspect ratio locking"));
        popup.add(menuAspect);
        JMenuItem mi = null;
        ButtonGroup bg = new ButtonGroup();
        for (String r : ratios) {

          // the custom ratio gets its own item below
          if (!r.equalsIgnoreCase("custom")) {

            mi = menuAspect.add(new JRadioButtonMenuItem(new AspectAction(r)));
            bg.add(mi);
            aspectMenuItems.put(r, mi);
          }
        }

        menuAspect.addSeparator();

        // Custom ratio item
        if (windowSettings.isAspectRatioCustomEnabled()) {
          final JMenuItem customItem = new JRadioButtonMenuItem(translationCore.translate("menuitem custom"));
          mi = menuAspect.add(customItem);
          customItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // only fire setAspectRatio when custom item has
              // been selected
              if (customItem.isSelected()) {
                setAspectRatio("Custom");
              }
            }
          });
          bg.add(mi);
          menuAspectCustom = mi;
        }

        // None ratio item
        if (windowSettings.isAspectRatioNoneEnabled()) {
          final JMenuItem noneItem = new JRadioButtonMenuItem(new AspectAction(translationCore.translate("unlocked"),
              "none"));
          mi = menuAspect.add(noneItem);
          noneItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              // only fire setAspectRatio when none item has been
              // selected
              if (noneItem.isSelected()) {
                setAspectRatio("none");
              }
            }
          });
          bg.add(mi);
        }
        popup.addSeparator();
      }
    }
    popup.add(new FullSizeAction());
    popup.addSeparator();

    menuItemVisible = new JCheckBoxMenuItem(new VisibleAction());
    popup.add(menuItemVisible);
    popup.addSeparator();
    popup.add(new JMenuItem(new TextureAction()));

    refreshPopup();
  }

  // Update popup with current state settings: call when right clicked or when
  // any settings have changed
  public void refreshPopup() {

    // Update z-order actions
    WindowingPanel parent = getParentPanel();
    if (parent != null) {
      if (toFrontAction != null) {
        toFrontAction.setEnabled(getZOrder() != parent.getHighestZOrder());
      }
      if (toBackAction != null) {
        toBackAction.setEnabled(getZOrder() != 0);
      }
      if (forewardAction != null) {
        forewardAction.setEnabled(getZOrder() != parent.getHighestZOrder());
      }
      if (backwardAction != null) {
        backwardAction.setEnabled(getZOrder() != 0);
      }
    }

    // Update aspect ratio menu items
    if (menuAspect != null) {
      // A null ID leaves every fixed-ratio item unchanged instead of clearing them all.
      String aspectID = windowSettings.getAspectRatioID();
      if (aspectMenuItems != null && aspectID != null) {
        for (String r : aspectMenuItems.keySet()) {
          aspectMenuItems.get(r).setSelected(r.equals(aspectID));
        }
      }
      if (menuAspectCustom != null) {
        menuAspectCustom.setSelected(windowSettings.isAspectRatioCustom());
      }
    }

    // visibility
    menuItemVisible.setSelected(windowSettings.isVisible());
    menuItemVisible.setEnabled(!windowSettings.isAlwaysVisible());
  }

  /**
   * AWT keeps a listener twice if it is added twice, so each add is guarded to avoid handling
   * every event twice after enabling again.
   */
  public void setWindowEnabled(boolean enabled) {
    if (enabled) {
      if (!Arrays.asList(getMouseMotionListeners()).contains(this)) {
        addMouseMotionListener(this);
      }
      if (!Arrays.asList(getMouseListeners()).contains(this)) {
        addMouseListener(this);
      }
    }
    else {
      if (getMouseMotionListeners().length > 0) {
        removeMouseMotionListener(this);
      }
      if (getMouseListeners().length > 0) {
        removeMouseListener(this);
      }
    }
  }

  public void setLocked(boolean locked) {
    this.windowSettings.setLocked(locked);
    repaint();
  }

  /**
   * @see com.ralletor.ptoolset.core.ui.layout.windowing.WindowComponent#cleanUp()
   */
  @Override
  public void cleanUp() {
    // The handles are cleaned up before removeAll(), while they are still children of this
    // component.
    removeMouseListener(this);
    removeMouseMotionListener(this);

    // Remove resize handles
    northHandle.cleanUp();
    northEastHandle.cleanUp();
    northWestHandle.cleanUp();
    southHandle.cleanUp();
    southEastHandle.cleanUp();
    southWestHandle.cleanUp();
    eastHandle.cleanUp();
    westHandle.cleanUp();

    removeAll();

    popup = null;
    parent = null;

    windowFont = null;
  }

  /**
   * Calculate the height or width of the window from the specified width or heigth with respect to the specified
   * window aspect ratio.
   * 
   * @param size
   *          to scale
   * @param hor
   *          horizontal (width);
   * @param bOnSettings
   *          do changes should be accounted to the settings: three should not be conversion of values
   * @return (width or height) in accordance with the AspectRatio
   */
  private int calcSizeFromAspect(int size, boolean hor, boolean bOnSettings) {
    Assert.assertTrue(windowSettings.isAspectRatioEnabled(), "caclSizeFromAspect() called, but aspect ratio is disabled!");

    int val = 0;
    double realAspect = windowSettings.getAspectRatioValue();
    double hRatio = 1.0f;
    double vRatio = 1.0f;
    // if we do not convert to realres
    if (!bOnSettings) {
      hRatio = resConvertor.getHRatio();
      vRatio = resConvertor.getVRatio();
    }
    double aspect = realAspect * (vRatio / hRatio);

    if (hor) {
      if (aspect > 0) {
        val = (int) Math.round(size / aspect);
      }
      else {
        val = outputWindow.height;
      }
    }
    else {
      if (aspect > 0) {
        val = (int) Math.round(size * aspect);
      }
      else {
        val = outputWindow.width;
      }
    }
    return val;
  }

  /**
   * Accepts ASPECTRATIO_INPUT, "none", "Custom" (any case), or a ratio that windowSettings
   * accepts. A ratio with "/" is stored as x:y, and a decimal ratio is stored as value*100
   * truncated to 100. Example: "16/9" gives 16:9, and "1.5" gives 150:100.
   */
  public void setAspectRatio(String aspect) {
    if (ASPECTRATIO_INPUT.equals(aspect)) {
      ProjectorInputSlotDataObject inputSlot = getProjectorInputSlot();
      if (inputSlot != null) {
        ProjectorInputDataObject inputDAO = inputSlot.getInputDAO();
        if ((inputDAO != null) && inputDAO.hasModule()) {
          try {
            windowSettings.setAspectRatioToInput(inputDAO);
          }
          catch (Exception e) {
            logger.error("Failed to set aspect ratio to input: could not load input settings", e);
          }
        }
      }
    }
    else if ("none".equals(aspect)) {
      windowSettings.setAspectRatioToNone();
    }
    // Custom aspect ratio
    else if ("Custom".equalsIgnoreCase(aspect)) {
      // open dialog with custom input
      CustomAspectDialog dlg = new CustomAspectDialog(windowSettings);
      dlg.enableInputAspect(getProjectorInputSlot());
      dlg.setVisible(true);
      // A cancelled dialog returns before onWindowChanged, so nothing is notified and no undo step
      // is recorded.
      if (dlg.isCancelled()) {
        return;
      }
      windowSettings.setAspectRatioToCustom(dlg.getAspectX(), dlg.getAspectY());
      logger.debug("Custom aspect set to " + windowSettings.getAspectRatioX() + ":" + windowSettings.getAspectRatioY());
    }
    else {
      if (windowSettings.setAspectRatioTo(aspect)) {
        // Set feed information data
        String[] values = null;
        if (aspect.contains("/")) {
          values = aspect.split("/");
          if (values != null && values.length == 2) {
            int x = Integer.parseInt(values[0]);
            int y = Integer.parseInt(values[1]);
            windowSettings.setAspectRatio(aspect, x, y);
          }
        }
        else if (aspect.contains(".")) {
          // assume it's a double (d.dd format)
          double value = Double.parseDouble(aspect);
          if (value != 0.0) {
            int x = (int) (value * 100);
            int y = 100;

            windowSettings.setAspectRatio(aspect, x, y);
          }
        }
      }
      else {
        logger.debug("Could not set aspect ratio to '" + aspect + "': aspect is not valid");
        // An invalid ratio returns before any notification, so the window and its size stay as
        // they were.
        return;
      }
    }

    // The window is notified once for the ratio change. When a ratio applies, the height is then
    // taken again from the mapped width, converted back to real resolution and notified a second
    // time.
    onWindowChanged(true);

    if (windowSettings.isAspectRatioEnabled()) {
      outputWindow.height = calcSizeFromAspect(outputWindow.width, true, false);
      resConvertor.convertToRealRes();
      onWindowChanged(true);
    }
  }

  /**
   * Returns null when the window has no layout item. The layout must be present whenever an item
   * exists.
   */
  private ProjectorInputSlotDataObject getProjectorInputSlot() {
    LayoutItem item = getLayoutItem();
    if (item != null) {
      LayoutDataObject layout = item.getLayoutDAO();

      Assert.assertTrue(layout != null, "Cannot find layout for window " + getId());

      AbstractProjectorDataObject projector = layout.getProjector();
      return projector.getSlot(item.getSlotNumber());
    }
    return null;
  }

  /**
   * Changes the window size by the specified deltas, possibly also changing the position of the window
   * 
   * @param widthDelta
   *          Change of the width
   * @param heightDelta
   *          Change of the height
   * @param widthValid
   *          Indicates if width should be applied
   * @param heightValid
   *          Indicates if height should be applied
   * @param refPoint
   *          ID for the drag position (used to determine where the change in location has to be applied)
   * @return True on success
   */
  boolean changeWindowSize(int widthDelta, int heightDelta, boolean widthValid, boolean heightValid, int refPoint) {
    int newPosX, newPosY, newWidth, newHeight;
    boolean result = true;

    if (!m_resizePossible) {
      return false;
    }

    // No operation ?
    if (!widthValid && !heightValid) {
      return false;
    }

    // Only normal windows can be changed
    if (!windowSettings.getMode().equals("normal")) {
      return false;
    }

    // Quick check if window is locked
    if (windowSettings.isLocked()) {
      return false;
    }

    // convert delta to realRes
    widthDelta = resConvertor.convertValToRealRes(widthDelta, "h");
    heightDelta = resConvertor.convertValToRealRes(heightDelta, "v");

    // If we get here we know that we have at least dW or dH (no need to check for 0)
    // Determine new position and size depending on the reference point
    switch (refPoint) {
    case 0:
      newPosX = windowSettings.getX();
      newPosY = windowSettings.getY();
      newWidth = windowSettings.getWidth() + widthDelta;
      newHeight = windowSettings.getHeight() + heightDelta;
      break;

    case 1:
      newPosX = windowSettings.getX() + widthDelta;
      newPosY = windowSettings.getY();
      newWidth = windowSettings.getWidth() - widthDelta;
      newHeight = windowSettings.getHeight() + heightDelta;
      break;

    case 2:
      newPosX = windowSettings.getX();
      newPosY = windowSettings.getY() + heightDelta;
      newWidth = windowSettings.getWidth() + widthDelta;
      newHeight = windowSettings.getHeight() - heightDelta;
      break;

    case 3:
      newPosX = windowSettings.getX() + widthDelta;
      newPosY = windowSettings.getY() + heightDelta;
      newWidth = windowSettings.getWidth() - widthDelta;
      newHeight = windowSettings.getHeight() - heightDelta;
      break;

    default:
      newPosX = windowSettings.getX();
      newPosY = windowSettings.getY();
      newWidth = windowSettings.getWidth() + widthDelta;
      newHeight = windowSettings.getHeight() + heightDelta;
      break;
    }

    // With a ratio locked, the other size is derived from the one that changed. bOnSettings is
    // true because newWidth and newHeight are already in real resolution.
    if (windowSettings.isAspectRatioEnabled() && !windowSettings.isAspectRatioNone()) {
      if (widthValid) {
        // Calc new World height
        newHeight = calcSizeFromAspect(newWidth, true, true);
        heightValid = true;
      }
      else if (heightValid) {
        // Calc new World Width
        newWidth = calcSizeFromAspect(newHeight, false, true);
        widthValid = true;
      }
    }
    if (widthValid) {
      windowSettings.setWidth(newWidth);
      windowSettings.setX(newPosX);
      result = true;
    }

    if (heightValid) {
      windowSettings.setHeight(newHeight);
      windowSettings.setY(newPosY);
      result = true;
    }
    // The settings were changed in real resolution. outputWindow must be mapped again from them
    // before the panel is notified and the window repaints.
    resConvertor.convertToMappedRes();

    onWindowChanged(true);

    return result;
  }

  /**
   * Errors are only logged, so a failed read leaves the previous input window in place and never
   * stops the caller.
   */
  private void readInputWindow() {
    LayoutItem item = getLayoutItem();
    if (item != null) {
      try {
        ApplyFactory.getInstance().retrieve(item, "read.inputwindow");

        resConvertor.convertInputWindowToMappedRes();

      }
      catch (Exception e) {
        logger.error("Failed to read input window: " + e.getMessage());
      }
    }
  }

  @Override
  public Dimension getPreferredSize() {

    return new Dimension(outputWindow.width, outputWindow.height);

  }

  @Override
  protected void drawWindow(Graphics g) {

    // Draw tag
    // Avoid IAE error when dragging too strong and window size might become to small
    if (outputWindow.width > 10 && outputWindow.height > 10) {
      drawTag(g);
    }

    // Show handles
    boolean showHandle = (windowSettings.isLocked() ? false : selected);
    northHandle.setVisible(showHandle);
    northEastHandle.setVisible(showHandle);
    northWestHandle.setVisible(showHandle);
    southHandle.setVisible(showHandle);
    southEastHandle.setVisible(showHandle);
    southWestHandle.setVisible(showHandle);
    eastHandle.setVisible(showHandle);
    westHandle.setVisible(showHandle);

    ResizeHandle handle = null;
    if (showHandle) {
      handle = northHandle;
      handle.setHandleColor(borderSelectedColor);
      Rectangle rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }

      handle = eastHandle;
      handle.setHandleColor(borderSelectedColor);
      rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }

      handle = southHandle;
      handle.setHandleColor(borderSelectedColor);
      rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }

      handle = westHandle;
      handle.setHandleColor(borderSelectedColor);
      rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }

      handle = northEastHandle;
      handle.setHandleColor(borderSelectedColor);
      rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }

      handle = northWestHandle;
      handle.setHandleColor(borderSelectedColor);
      rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }

      handle = southEastHandle;
      handle.setHandleColor(borderSelectedColor);
      rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }

      handle = southWestHandle;
      handle.setHandleColor(borderSelectedColor);
      rect = handle.getBoundsRectangle();
      if (rect != null) {
        handle.setBounds(rect);
      }
    }
  }

  public void setImageRectangleVisible(boolean b) {
    showImageRectangle = b;
  }

  public boolean isImageRectangleVisible() {
    return showImageRectangle;
  }

  /**
   * refreshPopup runs before show so the enabled and selected states match the window as it is
   * now.
   */
  private void showPopup(MouseEvent e) {
    // Update the menu with new info values before showing
    refreshPopup();

    popup.show(e.getComponent(), e.getX(), e.getY());

    popup.updateUI();
  }

  public void setResizePossible(boolean possible) {
    m_resizePossible = possible;
  }

  /**
   * Make window as big as it can get.
   */
  public void setFullSize() {
    // Make window as big as possible
    getParentPanel().setFullSize(this, true);

    onWindowChanged(true);
  }

  public void setWindowVisible(boolean vis) {

    windowSettings.setVisibility(vis);

    onWindowChanged(true);
  }

  public void setOutputWindowBorderVisible(boolean b) {
  }

  /**
   * Set the specified mouse cursor
   */
  public void setMouseCursor(Cursor cursor) {
    setCursor(cursor);

    // Set cursor for all static windows if there are any
    if (parent != null) {
      WindowComponent[] staticWins = parent.getWindows("static");
      for (int i = 0; staticWins != null && i < staticWins.length; i++) {
        if (staticWins[i] != null) {
          staticWins[i].setCursor(cursor);
        }
      }
    }
  }

  /**
   * The parent is notified first, then the input window is read again and mapped, then the window
   * repaints. undoable is passed on to the panel.
   */
  private void onWindowChanged(boolean undoable) {
    getParentPanel().onWindowChange(this, undoable);
    readInputWindow();
    repaint();
  }

  private void updateToolTipInfo() {
    int x = windowSettings.getX();
    int y = windowSettings.getY();
    int w = windowSettings.getWidth();
    int h = windowSettings.getHeight();

    setToolTipText("Start(" + x + "," + y + "), Size(" + w + "," + h + ")");
  }

  // For MouseListener interface
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * A locked window only shows the locked cursor: no popup and no selection. The popup is shown
   * only for a window that is already selected.
   */
  public void handleMouseButton(MouseEvent e) {
    if (windowSettings.isLocked()) {
      setMouseCursor(lockedCursor);
    }
    else {
      if (e.isPopupTrigger()) {
        if (selected) {
          showPopup(e);
        }
      }
      else if (SwingUtilities.isLeftMouseButton(e)) {
        // Change the mouse cursor
        setMouseCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        selected = true;
      }
    }
  }

  public void mouseEntered(MouseEvent e) {
    // The tooltip with position and size is only set on the selected window.
    if (selected) {
      // Create tooltip (doesn't mind if same text is set again)
      updateToolTipInfo();

      if (windowSettings.isLocked()) {
        setMouseCursor(lockedCursor);
      }
      else {
        // Change the mouse cursor
        setMouseCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      }
    }
    else {
      // Change the mouse cursor
      setMouseCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void mouseExited(MouseEvent e) {
    // Change the mouse cursor to default cursor
    setMouseCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void mousePressed(MouseEvent e) {
    // Pressing an unselected window selects it through the panel, which deselects the previous
    // window.
    if (!selected) {
      // Select this window, deselect recent selected window (if there is any)
      getParentPanel().onWindowSelect(this);
      selected = true;
    }

    // Save the start location on x,y coordinates
    startX = e.getX();
    startY = e.getY();

    // Which event is the popup trigger depends on the platform (press on some, release on others),
    // so both mousePressed and mouseReleased check it. Left-button handling only runs on release.
    if (e.isPopupTrigger()) {
      // Handle the mouse button state
      handleMouseButton(e);

    }
  }

  public void mouseReleased(MouseEvent e) {
    if (dragging) {
      repaint();
      dragging = false;
    }

    // Notify the panel that the window was released
    getParentPanel().onWindowReleased(this);

    // Handle the mouse button state
    handleMouseButton(e);
  }

  public void mouseMoved(MouseEvent e) {
  }

  // For MouseMotionListener interface
  public void mouseDragged(MouseEvent e) {

    // Only the left button drags, and a locked window never moves.
    if (selected) {
      // Only respond if pressed with the left mouse button
      if (!SwingUtilities.isLeftMouseButton(e)) {
        return;
      }

      if (windowSettings.isLocked()) {
        return;
      }

      dragging = true;

      // Get drag location on x,y coordinates
      int x = e.getX();
      int y = e.getY();

      // Drag the window relative to the current position including the panel offset
      outputWindow.x = getX() + (x - startX);
      outputWindow.y = getY() + (y - startY);
      resConvertor.convertStartToRealRes();

      // Each drag step is marked not undoable, so the intermediate positions are not recorded as
      // separate undo steps.
      onWindowChanged(false);

      updateToolTipInfo();
    }
  }

  class ToFrontAction extends AbstractAction {
    private static final long serialVersionUID = -3033757561181772131L;

    ToFrontAction() {
      super(translationCore.translate("action to front"));
    }

    public void actionPerformed(ActionEvent e) {
      getParentPanel().moveWindowToFront(DynWindowComponent.this);
    }
  }

  class ToBackAction extends AbstractAction {
    private static final long serialVersionUID = 875686237563981940L;

    ToBackAction() {
      super(translationCore.translate("action to back"));
    }

    public void actionPerformed(ActionEvent e) {
      getParentPanel().moveWindowToBack(DynWindowComponent.this);
    }
  }

  class ForewardAction extends AbstractAction {
    private static final long serialVersionUID = -7541519515374390125L;

    ForewardAction() {
      super(translationCore.translate("action to one up"));
    }

    public void actionPerformed(ActionEvent e) {
      getParentPanel().moveWindowForeward(DynWindowComponent.this);
    }
  }

  class BackwardAction extends AbstractAction {
    private static final long serialVersionUID = -8605607022442941536L;

    BackwardAction() {
      super(translationCore.translate("action to down"));
    }

    public void actionPerformed(ActionEvent e) {
      getParentPanel().moveWindowBackward(DynWindowComponent.this);
    }
  }

  class AspectAction extends AbstractAction {
    private static final long serialVersionUID = 1377098133658279062L;
    String aspect = "";

    AspectAction(String actionString) {
      super(actionString);
      aspect = actionString;
    }

    AspectAction(String title, String aspect) {
      super(title);
      this.aspect = aspect;
    }

    /**
     * After this window, the same ratio is applied to every other window whose item uses the same
     * input slot. item is compared by identity, so this window is not set twice. Only
     * DynWindowComponent windows take part.
     */
    public void actionPerformed(ActionEvent e) {
      setAspectRatio(aspect);

      LayoutDataObject layoutDao = item.getLayoutDAO();
      if (layoutDao != null) {
        // set same aspect ratio on windows of the same input slot
        int inputSlot = item.getSlotNumber();

        for (LayoutItem it : layoutDao.getItems()) {
          // exclude setting for this window again
          if ((it != item) && (it.getSlotNumber() == inputSlot)) {
            WindowComponent win = getParentPanel().getWindowWithId(it.getID());
            if (win instanceof DynWindowComponent) {
              ((DynWindowComponent) win).setAspectRatio(aspect);
            }
          }
        }
        getParentPanel().repaint();
      }
    }
  }

  /**
   * Set the selected window as big as possible. Is equal to full size
   */
  class FullSizeAction extends AbstractAction {
    private static final long serialVersionUID = 2483855807988110391L;

    FullSizeAction() {
      super(translationCore.translate("action full size"));
    }

    public void actionPerformed(ActionEvent e) {

      setFullSize();
    }
  }

  class VisibleAction extends DefaultMultiLingualAction {
    private static final long serialVersionUID = -9189539236441573734L;

    VisibleAction() {
      super(translationCore.translate("action visible"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      // The cast holds because this action is only attached to menuItemVisible, a
      // JCheckBoxMenuItem.
      boolean vis = ((JCheckBoxMenuItem) source).isSelected();
      setWindowVisible(vis);
    }
  }

  /**
   * CheckBoxMenuItem that indicates whether the border indicating the original source window size needs to be shown
   */
  class ImageRectangleAction extends AbstractAction {
    private static final long serialVersionUID = 7014016358549154361L;

    ImageRectangleAction(String label) {
      super(label);
    }

    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();

      boolean vis = ((JCheckBoxMenuItem) source).isSelected();

      showImageRectangle = vis;
    }
  }

  /**
   * This action is used to show the texture dialog
   */
  class TextureAction extends AbstractAction {
    private static final long serialVersionUID = -3574164094162892410L;

    TextureAction() {
      super(translationCore.translate("action texture"));
    }

    /**
     * This works on the panel's selected window, which is not necessarily the window that owns the
     * popup.
     */
    public void actionPerformed(ActionEvent e) {
      // Get the selected window
      WindowComponent winComp = getParentPanel().getSelectedWindow();
      if (winComp == null) {
        logger.error("Could not get the selected window from windowingpanel!");
        return;
      }
      LayoutItem item = winComp.getLayoutItem();
      if (item != null) {
        // Get item's windowtexture data
        WindowTexture windowTexture = item.getWindowTexture();
        // Store the original windowtexture (copy because it might be changed)
        WindowTexture prevWindowTexture = (WindowTexture) windowTexture.clone(true);
        // Launch the texture dialog
        WindowTextureDialog dlg = new WindowTextureDialog(windowTexture);
        // When the dialog is cancelled, no texture is applied and no undo step is queued.
        if (dlg.getResult()) {
          // Apply the texture
          WindowBuilder winBuilder = new WindowBuilder(getParentPanel());
          winBuilder.setWindowTexture(winComp, windowTexture);
          winBuilder = null;
          // Add undoable
          WindowTexture newWindowTexture = (WindowTexture) windowTexture.clone(true);
          WindowTextureChangeEdit edit = new WindowTextureChangeEdit(getParentPanel(), item, prevWindowTexture,
              newWindowTexture);
          UndoRedoManager.getActiveManager().addToQueue(edit);
        }
      }
    }
  }

}
