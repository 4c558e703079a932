/*
 * A Swing panel that shows layout windows defined on a larger "total" coordinate plane, scaled
 * down to the panel's own size by one ratio so shapes are kept. It holds two lists: dynamic
 * windows, which have unique Z orders and can be selected, locked, moved and restacked, and static
 * windows, which are only placed and scaled. Windows enter through either addWindowComp overload
 * and are rescaled whenever the total plane or the panel size changes. arrangeWindows rebuilds the
 * Swing child order from the lists after any Z-order change. The package-private onWindow*
 * callbacks and the public mutators forward events to the registered WindowChangeListeners, and
 * the callbacks do nothing while the panel is disabled.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Positions its children itself through a null layout, and implements zooming by shrinking or
 * growing the total plane rather than the panel.
 */
public class WindowingPanel  
extends JComponent implements ZoomChangeListener, CleanablePanel {
	private static final long serialVersionUID = -1992130254542859849L;
	private Logger logger = Logger.getInstanceFor(this);
	
	/**
	 * Eight background colours for dynamic windows, picked by id modulo 8; for example, id 10
	 * takes entry 2.
	 */
	private static final int [] WINDOW_COLORS = new int[] {	0xC39263,
															0x8794C6,
															0x90A08F,
															0x8B6060,
															0x98AB59,
															0x565A75,
															0xB4B4B4,
															0xBA141A};
	/**
	 * Type keys: addWindowComp compares them ignoring case, while cleanUp and getWindows compare
	 * them exactly.
	 */
	public static final String STATIC_WINDOW = "static";
	public static final String DYNAMIC_WINDOW = "dynamic";
	public static final String ALL_WINDOWS = "all";

	/**
	 * Plane size that window coordinates refer to; the constructors replace this default straight
	 * away.
	 */
	private Dimension totalDimension = new Dimension(800, 600); // the total physical coordinate plane size of the windows positions in pixels
	private List<DynWindowComponent> dynWindowList = new ArrayList<DynWindowComponent>(); // window component list
	private List<StatWindowComponent> statWindowList = new ArrayList<StatWindowComponent>(); // window component list
	/**
	 * Raised by each dynamic add, reset to -1 only by cleanUp for dynamic or all windows;
	 * arrangeWindows walks Z orders from this value down to 0.
	 */
	private int highestLevel = -1; // the highest Z order of the added windows
	private List<WindowChangeListener> listeners = new ArrayList<WindowChangeListener>(); // window change listeners
	/**
	 * Set by onWindowSelect; cleared by cleanUp for dynamic or all windows, and by cleanUp().
	 */
	private WindowComponent selectedWin = null; // the currently selected window, or null if there is none

	private Color backgroundColor = Color.black;
	private Dimension currDim = new Dimension(320, 240);
  /**
   * Applied to every dynamic window added after setupTransferHandler was called.
   */
  private TransferHandler transferHandler = null;

  /**
   * Margins are handed to windows when they are added and also padded onto
   * getTotalCoveredDimension, so changing them later does not move existing windows.
   */
  private int leftMargin = 10;
  private int topMargin = 10;
  private int rightMargin = 10;
  private int bottomMargin = 10;

	// flags if ZOrders should be shown or not,
	// set explicitly by the creator of the panel
	boolean m_showZOrders = true;
	
	// flags if the size and layout can or can not be changed
	boolean m_showAspectRatio = true;
	boolean m_resizePossible = true;
  
  /**
   * Zoom limits: doZoomIn checks the total width against minWidth, while doZoomOut checks the
   * total height against maxWidth.
   */
  private static int maxWidth = 32000;
  private static int minWidth = 100;
  
  /**
   * Passed to listeners with every selection and applied to the selected window's layout item when
   * changed.
   */
  private boolean windowBorderVisible;
  /**
   * Mirrors setEnabled and gates all listener notifications in the onWindow* callbacks.
   */
  private boolean isEnabled = true;

	public WindowingPanel() {
		this(400,300);
	}
	
	public WindowingPanel(int totalWidth, int totalHeight) {
		// The panel still fills its own background in paintComponent.
		setOpaque(false); // important!
		// With no layout manager, children only get a position from
		// setBounds(getBoundsRectangle()) calls made here and in the window code.
		setLayout(null); // important
		// No windows exist yet, so this only stores the plane and repaints.
		setTotalDim(new Dimension(totalWidth, totalHeight));
	}
  
  /**
   * Drops both lists and all children without calling cleanUp on each window; highestLevel and the
   * selection are left as they are.
   */
  public void resetPanel() {
    dynWindowList.removeAll(dynWindowList);
    statWindowList.removeAll(statWindowList);
    this.removeAll();
  }

  /**
   * Only windows added after this call receive the new left and top margins.
   */
  public void setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
    this.leftMargin = leftMargin;
    this.topMargin = topMargin;
    this.bottomMargin = bottomMargin;
    this.rightMargin = rightMargin;
  }
  
  /**
   * Sets the handler on every current dynamic window and keeps it for later dynamic adds; static
   * windows never get one.
   */
  public void setupTransferHandler(TransferHandler handler) {
    WindowComponent winComp = null;
    WindowComponent[] winArray = getWindows("dynamic");
    for (int i = 0 ; winArray != null && i < winArray.length ; i++) {
			winComp = winArray[i];
      if (winComp != null) {
        winComp.setTransferHandler(handler);
      }
    }
    transferHandler = handler;
  }
  
  /**
   * Locks or unlocks all of the dynamic windows.
   */
  public void lockDynamicWindows(boolean lock) {
    DynWindowComponent winComp = null;
    for (int i = 0 ; i < dynWindowList.size() ; i++) {
			winComp = dynWindowList.get(i);
      if (winComp != null) {
        winComp.setLocked(lock);
      }
    }
  }
  
	/**
	 * Disabling also unselects each window, but it does not clear selectedWin or notify listeners.
	 */
	public void enableDynamicWindows(boolean enable) {
    DynWindowComponent winComp = null;
    for (int i = 0 ; i < dynWindowList.size() ; i++) {
			winComp = dynWindowList.get(i);
      if (winComp != null) {
        winComp.setWindowEnabled(enable);
        if (!enable) {
          winComp.unselect();
        }
      }
    }
  }

	/**
	 * Pins preferred, minimum, maximum and actual size to the same Dimension, then rescales,
	 * because the scale ratio is derived from the panel's current size.
	 */
	public void setCurrentSize(Dimension dim) {
		currDim = dim;
		super.setPreferredSize(currDim);
		super.setSize(currDim);
		super.setMaximumSize(currDim);
		super.setMinimumSize(currDim);
		rescaleWindows();
	}

	/**
	 * Returns the real component size, not currDim, and getWidthRatio divides by it.
	 */
	public Dimension getCurrentSize() {
		return this.getSize();
	}
	
	public int getNrOfDynWindows() {
	  int num = 0;
	  if (dynWindowList != null) {
	    num = dynWindowList.size();
	  }
	  return num;
	}

	/**
	 * Sets the total dimensions of the window mapping area.
	 */
	public void setTotalDim(Dimension totalDim) {
		this.totalDimension = totalDim;
		rescaleWindows();
		repaint();
	}
	
	public Dimension getTotalDim() {
		return this.totalDimension;
	}
	
	public WindowComponent getSelectedWindow() {
	  return this.selectedWin;
	}
	
	/**
	 * idArray and zOrderArray are parallel; zOrderArray needs at least as many entries as idArray,
	 * and ids with no dynamic window are skipped. Listeners receive both arrays unchanged.
	 */
	public void setZOrders(int[] idArray, int[] zOrderArray, boolean warnListeners) {
		for (int i=0; i<idArray.length; i++) {
			int id = idArray[i];
			WindowComponent winComp = getWindowWithId(id);
			if (winComp != null) {
        winComp.getWindowSettings().setZOrder(zOrderArray[i]);
			}
		}
		if (warnListeners) {
			for (int i = 0; i < listeners.size(); i++) {
				WindowChangeListener l = listeners.get(i);
				l.onZOrderChanged(idArray, zOrderArray);
			}
		}

		// Rebuilds the child order so the new Z orders take effect on screen.
		arrangeWindows();

	}
	
	/**
	 * Copies position, size, visibility and aspect ratio from the entity onto every dynamic window
	 * whose ID matches, then rescales it with the current ratio. Static windows are not searched,
	 * so an unknown ID changes nothing.
	 */
	public void setWindow(WindowEntity winEnt, boolean warnListeners) {
		WindowComponent winComp = null;
		for (int i = 0 ; i < dynWindowList.size() ; i++) {
			winComp = dynWindowList.get(i);
			if (winComp != null && winComp.getWindowSettings().getID() == winEnt.getID()) {

				int x = winEnt.getX();
				int y = winEnt.getY();
				int w = winEnt.getWidth();
				int h = winEnt.getHeight();
				boolean visible = winEnt.isVisible();
				String aspect = winEnt.getAspectRatioID();

				winComp.getWindowSettings().setX(x);
				winComp.getWindowSettings().setY(y);
				winComp.getWindowSettings().setWidth(w);
				winComp.getWindowSettings().setHeight(h);
				winComp.getWindowSettings().setVisibility(visible);
				winComp.getWindowSettings().setAspectRatioTo(aspect);

				double widthRatio = this.getWidthRatio();
				double heightRatio = this.getHeightRatio();
				winComp.rescaleWindow(widthRatio, heightRatio);

				if (warnListeners) {
					onWindowChange(winComp, true);
				}
				
				winComp.repaint();

			}
		}
	}

    /**
     * getWindowWithId returns null for an unknown id, which makes the other overload throw "Failed
     * to get master window!".
     */
    public void setWindowMode(int id, String mode, boolean warnListeners) throws Exception {
        DynWindowComponent winComp = (DynWindowComponent)this.getWindowWithId(id);
        setWindowMode(winComp, mode, warnListeners);
    }

	/**
	 * "bkg-independent" pairs the master with the window whose id is one higher; both are sized to
	 * the static area and locked, and the master stores the link. "bkg-overlapped" does this for
	 * the master alone. Any other mode unlocks the master and any window it was linked to, then
	 * sets the mode on both.
	 */
	public void setWindowMode(DynWindowComponent masterWinComp, String mode, boolean warnListeners)
            throws Exception {
        if (masterWinComp == null) throw new Exception("Failed to get master window!");
        int masterId = masterWinComp.getId();
        int linkedId = -1;
        DynWindowComponent linkedWinComp = null;
		if (mode.equalsIgnoreCase("bkg-independent")) {
            linkedId = masterId + 1;
            linkedWinComp = (DynWindowComponent)this.getWindowWithId(linkedId);
            if (linkedWinComp == null) throw new Exception("Failed to get linked window!");

		    // Apply the full size window size to the master and the linked window
            setFullSize(masterWinComp, false);
			masterWinComp.setBounds(masterWinComp.getBoundsRectangle());
            setFullSize(linkedWinComp, false);
			linkedWinComp.setBounds(linkedWinComp.getBoundsRectangle());
    
			masterWinComp.setLocked(true);
			linkedWinComp.setLocked(true);

			masterWinComp.getWindowSettings().setMode(mode);
			linkedWinComp.getWindowSettings().setMode(mode);
            masterWinComp.getWindowSettings().setLinkedWinID(linkedId);
		} else if (mode.equalsIgnoreCase("bkg-overlapped")) {
		    setFullSize(masterWinComp, false);
			masterWinComp.setLocked(true);
			masterWinComp.setBounds(masterWinComp.getBoundsRectangle());
			masterWinComp.getWindowSettings().setMode(mode);
		} else {
			masterWinComp.setLocked(false);
            linkedId = masterWinComp.getWindowSettings().getLinkedWinID();
            // Assigns linkedWinComp inside the condition, so the linked window is only touched
            // when a link was recorded and that window still exists.
            if ((linkedId >= 0) && ((linkedWinComp = (DynWindowComponent)this.getWindowWithId(linkedId)) != null)) {
                linkedWinComp.setLocked(false);
                linkedWinComp.getWindowSettings().setMode(mode);
            }
			masterWinComp.getWindowSettings().setMode(mode);
		}
        if (warnListeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WindowChangeListener l = listeners.get(i);
                l.onWindowModeChanged(masterWinComp.getWindowSettings());
            }
        }
    	this.repaint();
	}

	/**
	 * @return the ratio between total dimension and window size
	 */
	public double getWidthRatio() {
		Dimension dim = getCurrentSize();
		int hSize = dim.width;
		int vSize = dim.height;
		double widthRatio = totalDimension.width / (double) hSize;
		double heightRatio = totalDimension.height / (double) vSize;
		
		// always use the  higher ratio for the window referrer to keep aspect ratios
		double ratio = Math.max(widthRatio, heightRatio);

		return ratio;
	}

	
	/**
	 * @return the ratio between total dimension and window size
	 */
	public double getHeightRatio() {
		// Returns the same single ratio, so both axes are always scaled alike.
		return getWidthRatio();
	}
	
	
	/**
	 * Each removed window gets its own cleanUp. The dynamic branch also resets the Z-order ceiling
	 * and the selection. Only the exact key strings match, so for example "Dynamic" does nothing.
	 */
	public void cleanUp(String type) {
		
		if (DYNAMIC_WINDOW.equals(type) || ALL_WINDOWS.equals(type)) {

			for (int i = 0; i < dynWindowList.size(); i++) {
				WindowComponent comp = dynWindowList.get(i);
				comp.cleanUp();
				this.remove(comp );
			}
			dynWindowList.clear();
			highestLevel = -1;
			selectedWin = null;
		}
				
		if (STATIC_WINDOW.equals(type) || ALL_WINDOWS.equals(type)) {

			for (int i = 0; i < statWindowList.size(); i++) {
				WindowComponent comp = statWindowList.get(i);
				comp.cleanUp();
				this.remove(comp);
			}
			statWindowList.clear();
		}

		// Also removes any children that are in neither list.
		if (ALL_WINDOWS.equals(type)) {
			this.removeAll();
		}
	}
	

	/**
	 * Creates a window component for the given window entity and adds it to the panel
	 * @param winent
	 * @param winType
	 * @return the added window component, or null if none was added
	 */
	public WindowComponent addWindowComp(WindowEntity winent, String winType) {
		if(winent == null) return null;
		
		WindowComponent winComp = null; // the window that will later be added 

		double widthRatio = getWidthRatio();
		double heightRatio = getHeightRatio();

		
		// A type that is neither key adds nothing and returns null.
		if (winType.equalsIgnoreCase(DYNAMIC_WINDOW)) {
			
			// check, if the same zorder was there already
			if (getWindowWithOrder(winent.getZOrder()) != null) {
				new Exception("There's already a window with Z-order " + winent.getZOrder() + ". Cannot add this window!").printStackTrace();
				return null;
			}
			
			highestLevel = Math.max(highestLevel, winent.getZOrder());

			// create new UI window component	
			DynWindowComponent dynNewComp = new DynWindowComponent(winent);
			dynNewComp.showZOrders(m_showZOrders);
			winComp = dynNewComp;
			winComp.setRealLeftMargin(leftMargin);
			winComp.setRealTopMargin(topMargin);

			winComp.rescaleWindow(widthRatio, heightRatio);

			// add it to the lower level logic
			winComp.setBkgColor(new Color(WINDOW_COLORS[winComp.getId()%8]));

			dynWindowList.add(dynNewComp);
			// Container.add throws for an index above the child count, so the Z order is clamped;
			// for example, Z order 5 with two children goes in at index 2. The next arrangeWindows
			// call replaces this order anyway.
			this.add(winComp, Math.min(winComp.getZOrder(), this.getComponentCount()));
			winComp.setTransferHandler(transferHandler);

		} else if (winType.equalsIgnoreCase(STATIC_WINDOW)) {

			// Static windows get no margins, colour or transfer handler, and are appended after
			// the existing children.
			StatWindowComponent statNewComp = new StatWindowComponent(winent);
			winComp = statNewComp;
			statNewComp.rescaleWindow(widthRatio, heightRatio);

			statWindowList.add(statNewComp);

			this.add(winComp);

		}

		return winComp;

	}
  /**
   * Adds an existing window component to the panel and rearranges the windows
   * @param newWin
   */
  public void addWindowComp(WindowComponent newWin) {
        // Adds an already built component. Its own getWinType chooses the list, so the component
        // class must match that type or the cast fails. Unlike the entity overload, it ends with
        // arrangeWindows even when the type is unknown.
        double widthRatio = getWidthRatio();
        double heightRatio = getHeightRatio();

        WindowEntity window = newWin.getWindowSettings();
        String winType = newWin.getWinType();

        newWin.setRealLeftMargin(leftMargin);
        newWin.setRealTopMargin(topMargin);

        if (winType.equalsIgnoreCase(DYNAMIC_WINDOW)) {

            // A duplicate Z order returns early, so arrangeWindows is skipped in that case.
            if (getWindowWithOrder(window.getZOrder()) != null) {
                new Exception("There's already a window with Z-order " + window.getZOrder() + ". Cannot add this window!").printStackTrace();
                return;
            }
            
            this.highestLevel = Math.max(this.highestLevel, window.getZOrder());

            newWin.rescaleWindow(widthRatio, heightRatio);
            newWin.setBkgColor(new Color(WINDOW_COLORS[newWin.getId() % 8]));

            dynWindowList.add((DynWindowComponent)newWin);
            // The Z order is used directly as the child index here.
            this.add(newWin, newWin.getZOrder());
            newWin.setTransferHandler(transferHandler);

        } else if (winType.equalsIgnoreCase(STATIC_WINDOW)) {

            newWin.rescaleWindow(widthRatio, heightRatio);
            statWindowList.add((StatWindowComponent)newWin);
            this.add(newWin);
        }

        arrangeWindows();  
    }

	/**
	 * Calculates the total coverage dimension of the static and dynamic windows, including the margins
	 * @return the dimension of the area in pixels covered by all windows
	 */
	public Dimension getTotalCoveredDimension() {

		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		int xPos = 0;
		int yPos = 0;

		// This local shadows the static zoom limit of the same name.
		int maxWidth = 0;
		int maxHeight = 0;

		WindowComponent[] windows = null;
		WindowComponent win = null;

		windows = getWindows("static");
		for (int i = 0; i < windows.length; i++) {

			win = windows[i];
			if (win != null) {

				x = win.getWindowSettings().getX();
				y = win.getWindowSettings().getY();
				w = win.getWindowSettings().getWidth();
				h = win.getWindowSettings().getHeight();
				
				maxWidth = Math.max(maxWidth, x + w);
				maxHeight = Math.max(maxHeight, y + h);
			}
		}

		windows = getWindows("dynamic");
		for (int i = 0; i < windows.length; i++) {

			win = windows[i];
			if (win != null) {

				x = win.getWindowSettings().getX();
				y = win.getWindowSettings().getY();
				w = win.getWindowSettings().getWidth();
				h = win.getWindowSettings().getHeight();

				maxWidth = Math.max(maxWidth, x + w);
				maxHeight = Math.max(maxHeight, y + h);
			}
		}
		
		maxWidth += leftMargin + rightMargin;
		maxHeight += topMargin + bottomMargin;

		Dimension dim = new Dimension(maxWidth, maxHeight);
		return dim;
	}

	
	/**
	 * Sets the given window to the full size covered by all existing static windows
	 * @param winComp
	 */
	public void setFullSize(WindowComponent winComp, boolean warnListeners) {

		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		int xPos = 0;
		int yPos = 0;

		int fullWidth = 0;
		int fullHeight = 0;
		
		boolean change = false;
		WindowComponent statWin;

		WindowComponent[] statWindows = this.getWindows(STATIC_WINDOW);
		
		for (int i = 0; i < statWindows.length; i++) {

			statWin = statWindows[i];
			
			x = statWin.getWindowSettings().getX();
			y = statWin.getWindowSettings().getY();
			w = statWin.getWindowSettings().getWidth();
			h = statWin.getWindowSettings().getHeight();
			
			
			xPos = Math.min(xPos, x);
			yPos = Math.min(yPos, y);
			
			fullWidth = Math.max(fullWidth, x + w);
			fullHeight = Math.max(fullHeight, y + h);
			
			change = true;
		}

		if(change) {

			// switch to a custom aspect ratio if the full size differs
			double fullSizeRatio = (double) fullWidth / (double)fullHeight;
			// The aspect ratio switches to a custom fullWidth:fullHeight pair only when the
			// covered ratio differs from the current one.
			if (fullSizeRatio != winComp.getWindowSettings().getAspectRatioValue()) {
				winComp.getWindowSettings().setAspectRatioToCustom(fullWidth, fullHeight);
			}
			
			winComp.getWindowSettings().setX(xPos);
			winComp.getWindowSettings().setY(yPos);
			winComp.getWindowSettings().setWidth(fullWidth);
			winComp.getWindowSettings().setHeight(fullHeight);
			// Only recalculates and repaints; bounds are updated only through onWindowChange when
			// warnListeners is true.
			winComp.calcValues();

			winComp.repaint();
			
			if (warnListeners) {
				onWindowChange(winComp, true);
			}
		}

	}


	/**
	 * Adds a window change listener
	 * @param l the window change listener
	 */
	public void addListener(WindowChangeListener l) {
		// Registering the same listener twice keeps only one entry, as judged by equals.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/**
	 * Removes a window change listener
	 * @param l the window change listener
	 */
	public void removeListener(WindowChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * @return highest Z order
	 */
	public int getHighestZOrder() {
		return highestLevel;
	}

	/**
	 * Moves the window up one step per swap until it reaches the top. For example, Z order 1 with
	 * a ceiling of 4 takes three swaps, and the windows formerly at 2, 3 and 4 each drop by one.
	 */
	public void moveWindowToFront(DynWindowComponent window) {
		if (window.getZOrder() != highestLevel) {
			changeZOrder(window, 1, highestLevel - window.getZOrder());
		}
	}
	/**
	 * The window's own Z order is the number of single steps needed to reach 0.
	 */
	public void moveWindowToBack(DynWindowComponent window) {
		if (window.getZOrder() != 0) {
			changeZOrder(window, -1, window.getZOrder());
		}
	}

	public void moveWindowForeward(DynWindowComponent window) {
		if (window.getZOrder() != highestLevel) {
			changeZOrder(window, 1, 1);
		}
	}
	public void moveWindowBackward(DynWindowComponent window) {
		if (window.getZOrder() != 0) {
			changeZOrder(window, -1, 1);
		}
	}
	
	/**
	 * Each pass swaps the window with whichever dynamic window holds order + step. If no window
	 * holds that order, the window does not move and the remaining passes find the same gap.
	 * Listeners then always receive the ids and Z orders of all dynamic windows, even when nothing
	 * moved.
	 */
	public void changeZOrder(WindowComponent window, int step, int count) {
		List<WindowComponent> swappedWindows = new ArrayList<WindowComponent>();
		swappedWindows.add(window);
		for (int i=0; i<count; i++) {
			int order = window.getZOrder();
			WindowComponent swapWindow = getWindowWithOrder(order + step);
			if (swapWindow != null) {
				swapWindows(window, swapWindow);
				swappedWindows.add(swapWindow);
			}
		}
		WindowComponent[] arr = this.getWindows("dynamic");
    WindowComponent winComp = null;
    int[] zOrders = new int[arr.length];
    int[] idArray = new int[arr.length];    
    for (int i = 0 ; i < arr.length ; i++) {
			winComp = arr[i];
      if (winComp != null) {
        idArray[i] = winComp.getId();
        zOrders[i] = winComp.getWindowSettings().getZOrder();
      }
    }
		for (int i = 0; i < listeners.size(); i++) {
			WindowChangeListener l = listeners.get(i);
			l.onZOrderChanged(idArray, zOrders);
		}

		arrangeWindows();
	}
	
	
	/**
	 * Changes the z orders of the given two windows
	 * does not trigger a repaint!
	 * @param win1
	 * @param win2
	 */
	private void swapWindows(WindowComponent win1, WindowComponent win2) {
		// Only exchanges the two Z-order values; the child order changes with the caller's
		// arrangeWindows.
		int order1 = win1.getZOrder();
		int order2 = win2.getZOrder();
		win1.setZOrder(order2);
		win2.setZOrder(order1);
	}
	
	/**
	 * Computes one ratio and applies it to every window of both lists; nothing here notifies
	 * listeners.
	 */
	private void rescaleWindows() {
		WindowComponent winComp = null;
		double widthRatio = getWidthRatio();
		double heightRatio = getHeightRatio();
		WindowComponent[] arr = getWindows("dynamic");
		for (int i = 0; i < arr.length; i++) {
			winComp = arr[i];
			if (winComp != null) {
				winComp.rescaleWindow(widthRatio, heightRatio);
			}
		}
		arr = getWindows("static");
		for (int i = 0; i < arr.length; i++) {
			winComp = arr[i];
			if (winComp != null) {
				winComp.rescaleWindow(widthRatio, heightRatio);
			}
		}
		repaint();
    validate();
	}

	/**
	 * Rearranges the window components on the panel again
	 */
	public void arrangeWindows() {
		// Removes all children and adds them again: static windows first, then dynamic windows
		// from highestLevel down to 0. Swing paints the child at index 0 last, so statics end up
		// above all dynamics and higher Z orders above lower ones. A dynamic window whose Z order
		// lies outside 0 to highestLevel is not added back.
		this.removeAll();
		WindowComponent winComp = null;

		WindowComponent[] arr = this.getWindows("static");
		for (int i = 0; i < arr.length; i++) {
			winComp = arr[i];
			if (winComp != null) {
				winComp.setBounds(winComp.getBoundsRectangle());
				this.add(winComp);
			}
		}

		for (int i = highestLevel; i >= 0; i--) {
			winComp = getWindowWithOrder(i);
			if (winComp != null) {
				winComp.setBounds(winComp.getBoundsRectangle());
				this.add(winComp);
			}
		}
		updateUI();
		revalidate();
		repaint();
	}

	/**
	 * Returns the window of the given order position ("Z level")
	 * @param order
	 * @return null, if no window is at the given order position, otherwise the window component
	 */
	private WindowComponent getWindowWithOrder(int order) {
		WindowComponent[] all = getWindows("dynamic");
		for (int i = 0; i < all.length; i++) {
			if (all[i].getZOrder() == order) {
				return all[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns the window with the given id
	 * @param id
	 * @return null, if no window with the given id was found, otherwise the window component
	 */
	public WindowComponent getWindowWithId(int id) {
		WindowComponent[] all = getWindows("dynamic");
		for (int i = 0; i < all.length; i++) {
			if (all[i].getId() == id) {
				return all[i];
			}
		}
		return null;
	}

	/**
	 * Selects the first dynamic window with this id and runs the shared selection handling; an
	 * unknown id does nothing.
	 */
	public void selectWindow(int winId) {

		WindowComponent[] all = getWindows("dynamic");
		WindowComponent win = null;
		for (int i=0; all != null && i < all.length; i++) {
			win = all[i];
			if (win != null && win.getId() == winId) {
				win.select();
				onWindowSelect(win);				
				break;
			}
		}
	}

	// --------------------------------------------------------------------------------
	////////////////////////////////////////// OVERRIDES ////////////////////////////////////////// 
	// --------------------------------------------------------------------------------

	@Override
	public void paintComponent(Graphics g) {
		// Covers the whole panel with the background colour; the children are painted over it
		// afterwards.
		super.paintComponent(g);
		g.setColor(backgroundColor);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());		

	}
	
	// -------------------------------------------------------------------
	////////////////////////////////////////// INTERNALS ////////////////////////////////////////// 
	// -------------------------------------------------------------------
	

	public WindowComponent[] getWindows(String type) {
		// Returns a new array snapshot, so changing it does not alter the lists. Any type except
		// the exact string "dynamic", such as "DYNAMIC" or "all", yields the static windows.
		WindowComponent[] arr = null;
		int size = type.equals("dynamic") ? dynWindowList.size() : statWindowList.size();
		arr = new WindowComponent[size];
		arr = type.equals("dynamic") ? dynWindowList.toArray(arr) : statWindowList.toArray(arr);
		
		return arr;
	}

	/**
	 * Listeners are told about the old selection first, even when the same window is selected
	 * again, then about the new one together with the border flag.
	 */
	void onWindowSelect(WindowComponent win) {

		if (isEnabled) {
			// inform the listeners of the previous window that it has been unselected
			WindowComponent oldSel = selectedWin;
			if (oldSel != null) {
				for (int i = 0; i < listeners.size(); i++) {
					WindowChangeListener l = listeners.get(i);
					l.onWindowUnselected(oldSel.getWindowSettings());
				}
			}


			selectedWin = win;
			// update the bounds of the selected window
			win.setBounds(win.getBoundsRectangle());
			// now unselect all windows that are not the current selection
			WindowComponent[] all = getWindows("dynamic");
			for (int i = 0; i < all.length; i++) {
				if (all[i] != win) {
					all[i].unselect();
				}
			}
			for (int i = 0; i < listeners.size(); i++) {
				WindowChangeListener l = listeners.get(i);
				l.onWindowSelected(win.getWindowSettings(), windowBorderVisible);
			}
			repaint();

		}
	}
	
	/**
	 * Refreshes the component bounds from its settings before telling listeners, so the view
	 * matches the model they receive.
	 */
	void onWindowChange(WindowComponent win, boolean registerUndo) {

		if (isEnabled) {

			// update the bounds from the window settings
			win.setBounds(win.getBoundsRectangle());

			for (int i = 0; i < listeners.size(); i++) {
				WindowChangeListener l = listeners.get(i);
				l.onWindowChanged(win.getWindowSettings(), registerUndo);
			}

			repaint();
		}
	}
  void onWindowReleased(WindowComponent win) {
		if (isEnabled) {
			for (int i = 0 ; i < listeners.size() ; i++) {
				WindowChangeListener l = listeners.get(i);
				l.onWindowReleased(win.getWindowSettings());
			}
		}
	}
	/**
	 * Width divided by height of the plane, such as 800x600 giving 1.333; falls back to 0.75 when
	 * either side is zero.
	 */
	double getRealAspectRatio()
	{
		double ratio = 0.75;
		
		if (totalDimension.width != 0 && totalDimension.height != 0)
		{
			ratio = (double) totalDimension.width / totalDimension.height;
		}
		
		return ratio;
	}
	
	/**
	 * Shrinks the plane so the windows appear larger, mutating the stored Dimension in place. The
	 * check runs before the step, so the width can fall below minWidth once; for example, 110
	 * minus 20 gives 90, and the next call is refused.
	 */
	public void doZoomIn(int zoomStepH, int zoomStepV) {
		Dimension totalDim = getTotalDim();
		if (totalDim.width >= minWidth) {
			totalDim.width -= zoomStepH;
			totalDim.height -= zoomStepV;
			setTotalDim(totalDim);
		}
	}

	/**
	 * Grows the plane so the windows appear smaller; the guard compares the height, not the width,
	 * with maxWidth.
	 */
	public void doZoomOut(int zoomStepH, int zoomStepV) {
		Dimension totalDim = getTotalDim();
		if (totalDim.height <= maxWidth) {
			totalDim.width += zoomStepH;
			totalDim.height += zoomStepV;
			setTotalDim(totalDim);
		}
	}

	public void doZoomTo(int realWidth, int realHeight)
	{
		Dimension dim = new Dimension(realWidth, realHeight);
		setTotalDim(dim);
	}
	
	// Declaring whether the Z orders should be shown
	public void setShowZOrder(boolean bool)
	{
		m_showZOrders = bool;
	}

	/**
	 * Stores the flag and pushes it to every existing dynamic window.
	 */
	public void setWindowSizeEditable(boolean bool)
	{
		m_resizePossible = bool;
		
		WindowComponent[] winArray = getWindows("dynamic");
		for (WindowComponent comp : winArray)
		{
			if (comp instanceof DynWindowComponent)
			{
				DynWindowComponent dc = (DynWindowComponent) comp;
				dc.setResizePossible(bool);
			}
		}

	}

	public void setAspectRatioEditable(boolean bool)
	{
		m_showAspectRatio = bool;

		WindowComponent[] winArray = getWindows("dynamic");
		for (WindowComponent comp : winArray)
		{
			if (comp instanceof DynWindowComponent)
			{
				DynWindowComponent dc = (DynWindowComponent) comp;
			}
		}
	}

	/**
	 * Sets window's border as visible or not via selected window's layout item.
	 * @param b Visible or not.
	 */
  public void setWindowBorderVisible(boolean b) {
		// Without a selected window only the flag changes; a failure in the layout item is logged
		// and not thrown.
		windowBorderVisible = b;
  	
  	// Setting border's visibility
		// Notifying referenced layout item that is encapsulated by the window component
  	if ( selectedWin != null) {
  		LayoutItem item = selectedWin.getLayoutItem();
			try {
				item.applyOutputWindowBorderVisible(b);
			} catch(Exception e) {
				logger.error("Failed to set window border's visibility to " + b, e);
			}
  	}
  }
  
  
	/**
	 * Returns true if window's border must be visible.
	 */
  public boolean isWindowBorderVisible() {
  	return windowBorderVisible;
  }
	
  /**
   * Unlike cleanUp(ALL_WINDOWS), this goes through resetPanel and so does not call cleanUp on each
   * window.
   */
  public void cleanUp() {
  	this.resetPanel();
  	this.selectedWin = null;
  	this.transferHandler = null;
  }

	/**
	 * Also enables or disables every dynamic window, unselecting them on disable, and turns
	 * listener notifications on or off.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.isEnabled = enabled;
		enableDynamicWindows(enabled);
	}
  
}
