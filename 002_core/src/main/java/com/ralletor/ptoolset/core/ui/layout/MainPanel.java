/*
 * Lays out a windowing canvas, a horizontal and a vertical ruler, and a corner panel inside a work
 * panel that uses absolute positioning, and rebuilds the canvas windows from the projector's
 * layout data. The owning AbstractLayoutMainPanel supplies the projector and the zoom control.
 * refreshUI resets the windowing panel and lets a WindowBuilder refill it, while resizeWorkPanel
 * recomputes every bound from a requested or desktop-derived size. The rulers are 16 pixels thick
 * and the canvas has 5-pixel margins. Clicking the corner panel opens a workspace dialog whose
 * result zooms the view and saves settings through the owner.
 */
package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.afw.Framework;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.ui.layout.windowing.HorRulerPanel;
import com.ralletor.ptoolset.core.ui.layout.windowing.VerRulerPanel;
import com.ralletor.ptoolset.core.ui.layout.windowing.WindowBuilder;
import com.ralletor.ptoolset.core.ui.layout.windowing.WindowingPanel;
import com.ralletor.ptoolset.core.ui.layout.windowing.ZoomControl;
import com.ralletor.ptoolset.core.ui.layout.windowing.workspacedim.WorkSpaceDlg;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class MainPanel extends JPanel implements CleanablePanel {

  private static final long serialVersionUID = 8060714790214571959L;

  /**
   * Desktop sizes at or below these limits make resizeWorkPanel fall back to defaultDim.
   */
  private final static int MIN_WIDTH = 500;
  private final static int MIN_HEIGHT = 350;
  
  private AbstractLayoutMainPanel baseDesktop = null;
  
  private WindowingPanel windowingPanel;
  private HorRulerPanel horRulerPanel;
  private VerRulerPanel verRulerPanel;
  
  private JPanel workPanel = new JPanel();
  private JPanel cornerPanel = new JPanel();
  
  /**
   * Fallback size for the first layout and for small desktops; loadUISettings replaces it with 516
   * by 300.
   */
  private Dimension defaultDim = new Dimension(640, 480);
  /**
   * Created on the first visible resize, so the corner panel gets exactly one click listener.
   */
  private MouseAdapter mouseAdapter = null;
  
  public MainPanel(AbstractLayoutMainPanel baseDesktop, boolean showZOrders) {
    super();
    this.baseDesktop = baseDesktop;
    createUI(showZOrders);
  }
  
  public WindowingPanel getWindowingPanel() {
    if (windowingPanel == null) {
       windowingPanel = new WindowingPanel();
    }
    return windowingPanel;
  }
  
  private void createUI(boolean showZOrders) {
    removeAll();
    setOpaque(false);
    
    workPanel.setOpaque(false);
    cornerPanel.setOpaque(false);
    setAlignmentX(Component.CENTER_ALIGNMENT);
    buildWorkPanel(workPanel, showZOrders);
    workPanel.setOpaque(false);

    setLayout(new BorderLayout());
    add(workPanel, BorderLayout.CENTER);

    // Stays hidden until resizeWorkPanel first runs on a visible panel.
    getWindowingPanel().setVisible(false);
    getWindowingPanel().setShowZOrder(showZOrders);
  }
  
  public void setDefaultSize(int width, int height) {
    defaultDim = new Dimension(width, height);
  }
  
  /**
   * The first argument picks the ruler: true for the horizontal one, false for the vertical one.
   */
  public void setRulerVisible(boolean horizontal, boolean visible) {
    if (horizontal)
      getHorizontalRuler().setVisible(visible);
    else
      getVerticalRuler().setVisible(visible);
  }
  
  
  public void resizeWorkPanel(Dimension preferredSize) {
    // An invisible panel is left untouched, so the corner listener is not installed by this call
    // either.
    if (!this.isVisible()) {
      return;
    }
    
    getWindowingPanel().setVisible(true);
    
    Rectangle visRect = new Rectangle();
    visRect.setBounds(0,   0, 
        Framework.getMainWindow().getApplicationDesktopDimesion().width,
        Framework.getMainWindow().getApplicationDesktopDimesion().height);
    
    
    // ensure minimum space
    if (visRect.width <= MIN_WIDTH) visRect.width = defaultDim.width;
    // A dimension falls back only when it is at most the minimum; a 480-pixel-wide desktop, for
    // example, takes defaultDim's width instead.
    if (visRect.height <= MIN_HEIGHT) visRect.height = defaultDim.height;
    
    // A given preferred size wins over the desktop size; visRect only matters when null is passed.
    int width = (preferredSize != null) ? preferredSize.width : visRect.width;
    int height = (preferredSize != null) ? preferredSize.height : visRect.height;
    
    workPanel.setPreferredSize(new Dimension(width, height));
    
    // 16 is the ruler thickness; with either ruler visible, a 516 by 300 request leaves a 500 by
    // 284 windowing panel.
    int delta = (getHorizontalRuler().isVisible() || getVerticalRuler().isVisible()) ? 16 : 0;
    Dimension workPanelSize = new Dimension(
        width - delta,
        height - delta);
    
    // WORKSPACE PANEL    
    getWindowingPanel().setCurrentSize(workPanelSize);
    // Here the rulers go along the top and left with the corner at the origin, replacing the
    // bottom-right placement made by buildWorkPanel.
    getWindowingPanel().setBounds(16, 16, workPanelSize.width, workPanelSize.height);
    
    
    // CORNER PANEL
    cornerPanel.setBorder(new EtchedBorder());
    cornerPanel.setBounds(0, 0, 16, 16);
    
    // HOR RULER
    getHorizontalRuler().setBounds(16, 0, workPanelSize.width, 16);
    
    // VER RULER
    getVerticalRuler().setBounds(0, 16, 16, workPanelSize.height);

    getHorizontalRuler().setRulerDimension(new Dimension(workPanelSize.width, 16));
    getVerticalRuler().setRulerDimension(new Dimension(16, workPanelSize.height));
    
    // retarget the panel
    this.setPreferredSize(new Dimension(workPanelSize.width, workPanelSize.height));

    // The panel's own preferred size excludes the ruler strip, while workPanel keeps the full
    // requested size.
    this.revalidate();
    
    if (mouseAdapter == null) {
      mouseAdapter = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          
          // The dialog starts from the windowing panel's real total dimension, not its on-screen
          // size.
          int realW = MainPanel.this.getWindowingPanel().getTotalDim().width;
          int realH = MainPanel.this.getWindowingPanel().getTotalDim().height;
          
          WorkSpaceDlg dlg = new WorkSpaceDlg(MainPanel.this, realW, realH);
          // Only a confirmed dialog zooms, and settings are stored right after, so the new
          // workspace size is kept.
          if (dlg.getResult()) {
            Dimension dim = dlg.getWorkspaceDimension();
            MainPanel.this.getZoomControl().doZoomTo(dim.width, dim.height);
            MainPanel.this.getBaseDesktop().storeUISettings();
          }
        }
      };
     cornerPanel.addMouseListener(mouseAdapter); 
    }
  }
  
  public AbstractLayoutMainPanel getBaseDesktop(){
    return baseDesktop;
  }

  public ZoomControl getZoomControl() {
    // Must not be called after cleanUp, which clears baseDesktop.
    return baseDesktop.getZoomControl();
  }
  
  private void buildWorkPanel(JPanel workPanel, boolean showZOrders) {
    // A null layout means each child is placed only by the setBounds calls here and in
    // resizeWorkPanel.
    workPanel.setLayout(null);
    workPanel.add(getWindowingPanel());
    
    workPanel.add(getHorizontalRuler());
    workPanel.add(getVerticalRuler());
    
    // Uses the field default of 640 by 480, since this runs from the constructor before
    // loadUISettings.
    Dimension size = defaultDim;
   
    getWindowingPanel().setCurrentSize(size);
    getWindowingPanel().setBounds(0, 0, size.width, size.height);
    getHorizontalRuler().setBounds(0, size.height, size.width, 16);
    getVerticalRuler().setBounds(size.width, 0, 16, size.height);
    
    cornerPanel.setBorder(new EtchedBorder());
    cornerPanel.setBounds(size.width, size.height, 16, 16);
    workPanel.add(cornerPanel);
    
    getHorizontalRuler().setRealWidth(getWindowingPanel().getTotalDim().width);
    getVerticalRuler().setRealHeight(getWindowingPanel().getTotalDim().height);
    
    int leftMargin = 5;
    int topMargin = 5;
    int rightMargin = 5;
    int bottomMargin = 5;
    
    // The rulers are offset by the same left and top margins, so they line up with the
    // margin-inset canvas.
    getWindowingPanel().setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    getHorizontalRuler().setOffset(leftMargin);
    getVerticalRuler().setOffset(topMargin);
  }
  
  public synchronized void refreshUI() {
    
    // Rebuilds from scratch: the panel is reset, then dynamic and static windows are inserted from
    // the current layout object.
    getWindowingPanel().resetPanel();
    
    WindowBuilder winBuilder = new WindowBuilder(getWindowingPanel());

    // get the LayoutDataObject from the projector dao
    if (baseDesktop != null && baseDesktop.getProjector() != null) {
      LayoutDataObject layoutObject = baseDesktop.getProjector().getLayoutDataObject();
      
      // build the windows
      if (layoutObject != null) {
        winBuilder.insertDynamicWindows(layoutObject);
      }
      // Static windows are inserted even when the layout object is null, and then receive that
      // null.
      winBuilder.insertStaticWindows(layoutObject);
    }

    revalidate();
    // Arrangement runs last, after every window has been inserted.
    getWindowingPanel().arrangeWindows();
  }

  public HorRulerPanel getHorizontalRuler() {
    if (horRulerPanel == null) {
      horRulerPanel = new HorRulerPanel(this);
    }
    return horRulerPanel;
  }
  
  public VerRulerPanel getVerticalRuler() {
    if (verRulerPanel == null) {
      verRulerPanel = new VerRulerPanel(this);
    }
    return verRulerPanel;
  }
  
  /**
   * Adds the ruler to the windowing panel on each axis; after loadUISettings this gives 500+16 by
   * 284+16, the same 516 by 300 that was requested.
   */
  public Dimension getWorkspaceSize() {
    Dimension d = new Dimension();
    
    d.width = getWindowingPanel().getWidth();
    d.width += getVerticalRuler().getWidth();
    
    d.height = getWindowingPanel().getHeight();
    d.height += getHorizontalRuler().getHeight();
    
    return d;
  }
  
  public void loadUISettings(){
    // load the size for this panel (mainpanel)
    int mainW = 0;
	int mainH = 0;
	    
    // Both values start at zero, so these fallbacks always apply and the panel loads at 516 by
    // 300.
    if(mainW == 0) mainW = 516;
    if (mainH == 0) mainH = 300;
    
    Dimension defaultSize = new Dimension(mainW, mainH);
    
    // This default also becomes the fallback for resizeWorkPanel on small desktops.
    setDefaultSize(defaultSize.width, defaultSize.height);
    setSize(defaultSize);
    resizeWorkPanel(defaultSize);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    
    getWindowingPanel().setEnabled(enabled);
  }
  

  
  @Override
  public void cleanUp() {

    // Cleared first; after this, getZoomControl must not be called, and refreshUI skips the window
    // rebuild.
    baseDesktop = null;
    
    getWindowingPanel().cleanUp();
    getHorizontalRuler().cleanUp();
    getVerticalRuler().cleanUp();

    // Removing the listener stops corner clicks from reaching the now-cleared owner.
    cornerPanel.removeMouseListener(mouseAdapter);
  }
  
    public void enableMainAndPipUI(boolean enable) {
        // Only the windowing panel changes state; the rulers and the corner panel are left as they
        // are.
        getWindowingPanel().setEnabled(enable);
    }
}
