/*
 * Builds a Swing panel that shows a projector's layout as a windowing canvas with rulers, above a
 * window-settings panel, and keeps that view in step with the projector's data objects.
 * Construction stores the data object and creates the main panel and settings panel through lazy
 * getters. It then wires an ApplyWindowProcessor and the settings panel as listeners on the one
 * shared windowing panel, and restores saved sizes from Settings. refreshFromHardware pulls fresh
 * values through ApplyFactory, and refreshUI then redraws the subpanels and runs any pending
 * best-fit zoom. Sizes and the divider position are written back to Settings when the panel hides,
 * and cleanUp detaches listeners and releases the subpanels and the data object.
 */
package com.ralletor.ptoolset.core.ui.layout;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.ui.layout.windowing.ApplyWindowProcessor;
import com.ralletor.ptoolset.core.ui.layout.windowing.WindowSettingsPanel;
import com.ralletor.ptoolset.core.ui.layout.windowing.ZoomControl;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public abstract class AbstractLayoutMainPanel extends JPanel 
implements RefreshablePanel, ComponentListener, CleanablePanel 
{
  
  private static final long serialVersionUID = -1672506107560458534L;

  private Logger logger = Logger.getInstanceFor(this);
  private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

  /**
   * Projector being shown; the constructor needs it non-null because initUI reads its layout data
   * object, and cleanUp sets it back to null.
   */
  protected AbstractProjectorDataObject projectorDAO;
  private ZoomControl zoomControl;
  /**
   * Applies changes made on the windowing panel to the layout data object; it stays null until
   * initUI runs, which is why setProjector checks it.
   */
  private ApplyWindowProcessor updateProcessor;
  
  protected MainPanel mainPanel;
  private WindowSettingsPanel windowSettingsPanel;
  private JSplitPane splitHorizontalPane;
  private JCheckBox windowBorderVisCheck;
    
  protected boolean showWindowInputLink;
  protected boolean showZOrders;
  /**
   * One-shot request set by setDoBestFit and cleared by the next refreshUI that finds a zoom
   * control.
   */
  protected boolean doBestFit = false;
  
  
  /**
   * Constructor
   * 
   * @param dao
   * @param showWindowInputLink
   * @param showZOrders
   */
  public AbstractLayoutMainPanel(AbstractProjectorDataObject dao, boolean showWindowInputLink, boolean showZOrders)
  {
    super();
    // Runs before initUI, so updateProcessor is still null here and only projectorDAO is stored;
    // initUI builds the processor from this value afterwards.
    setProjector(dao);
    
    // Both flags must be set before initUI, because the lazy getters for the main panel and the
    // settings panel read them when they first build those panels.
    this.showWindowInputLink = showWindowInputLink;
    this.showZOrders = showZOrders;

    addComponentListener(this);
    // initUI calls the abstract isWindowBorderSupported while this constructor runs, so subclass
    // implementations cannot rely on fields their own constructors set.
    initUI();
  }

  protected abstract boolean isWindowBorderSupported();
    
  private void initUI() {
    setOpaque(false);
    createUI();
    
    // The processor and the settings panel listen to the same windowing panel, so one change there
    // reaches both the layout data object and the settings view.
    updateProcessor = new ApplyWindowProcessor(getMainPanel().getWindowingPanel(), projectorDAO.getLayoutDataObject());
    getMainPanel().getWindowingPanel().addListener(updateProcessor);
    
    getWindowSettingsPanel().setWindowingPanel(getMainPanel().getWindowingPanel());
    getMainPanel().getWindowingPanel().addListener(getWindowSettingsPanel());
    // Runs last because it sizes the zoom control and main panel, which must already exist and be
    // wired.
    loadUISettings();
  }
  
  private void createUI() {
    setLayout(new BorderLayout());
    splitHorizontalPane = new JSplitPane();
    
    add(getTopScrollPane(), BorderLayout.NORTH);
    add(getBottomScrollPane(), BorderLayout.CENTER);
  }
    
  private JComponent getTopScrollPane() {

    Box boxMainPanel = Box.createVerticalBox();
    boxMainPanel.setOpaque(false);
    
    // The check box row is added only when the subclass reports support; otherwise the check box
    // is not placed in the layout.
    if (isWindowBorderSupported()) {
      Box boxCheckBox = Box.createHorizontalBox();
      boxCheckBox.setOpaque(false);
      boxCheckBox.add(Box.createHorizontalGlue());
      boxCheckBox.add(getShowWindowBorderCheckBox());
      boxCheckBox.add(Box.createHorizontalGlue());
      boxMainPanel.add(boxCheckBox);
    }
    
    boxMainPanel.add(getMainPanel());
    
    JScrollPane scrollPaneMainPanel = new JScrollPane(boxMainPanel);
    scrollPaneMainPanel.setOpaque(false);
    scrollPaneMainPanel.getViewport().setOpaque(false);
    
    // now resize the viewport to be bigger then the main panel
    int width = Settings.getInstance().getSettingAsInt("layoutpanel.mainPanel.vp.width");
    int height = Settings.getInstance().getSettingAsInt("layoutpanel.mainPanel.vp.height");
    scrollPaneMainPanel.getViewport().setSize(width, height);
    scrollPaneMainPanel.getVerticalScrollBar().setUnitIncrement(20);
    
    // do not use scroll pane
    return boxMainPanel; 
  }
  
  private JComponent getBottomScrollPane() {
    return getWindowSettingsPanel();
  }
    
  /**
   * Create the main panel
   * @return
   */
  public MainPanel getMainPanel(){
    // The first caller fixes showZOrders for the panel's lifetime; the call below only targets the
    // horizontal ruler, since its first argument is true.
    if (mainPanel == null) {
      mainPanel = new MainPanel(this, showZOrders);
      mainPanel.setRulerVisible(true, true);
    }
    return mainPanel;
  }
  
  public ZoomControl getZoomControl() {
    // Created on first request; loadUISettings in the constructor is the first caller, so the
    // field is set once construction finishes.
    if(zoomControl == null) {
      zoomControl = new ZoomControl(getMainPanel());
    }
    return zoomControl;
  }
  
  private JCheckBox getShowWindowBorderCheckBox() {
    // Built once with a translated label; each toggle pushes the selection to the windowing panel
    // through onWindowBorderVisChanged.
    if(windowBorderVisCheck == null) {
      windowBorderVisCheck = new JCheckBox(
          translationCore.translate("sshow window border"));
      windowBorderVisCheck.setOpaque(false);
      windowBorderVisCheck.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          onWindowBorderVisChanged();
        }
      });
    }
    return windowBorderVisCheck;
  }
  
  
  /**
   * Create the window settings panel
   * 
   * @return
   */
  public WindowSettingsPanel getWindowSettingsPanel() {
    if (windowSettingsPanel == null) {
      windowSettingsPanel = new WindowSettingsPanel(this, showWindowInputLink, showZOrders);
    }
    
    return windowSettingsPanel;
  }
  
  
  /***************************************************************************
   * IMPLEMENTATION OF RefreshablePanel INTERFACE
   ***************************************************************************/

  public synchronized void refreshUI(){
    // tell the subpanels to update their ui's as well
    if (windowSettingsPanel != null) {
      // Checks the fields rather than calling the getters, so a refresh never creates a subpanel
      // that was not built yet.
      getWindowSettingsPanel().refreshUI();
    }

    if (mainPanel != null) {
      getMainPanel().refreshUI();
    }
    
    // Key listening is switched on at every refresh, pairing with onHide, which switches it off.
    if (zoomControl != null) {
      getZoomControl().listenToKeyEvents(true);
      // The flag is cleared before zooming, so each setDoBestFit call yields at most one best fit.
      if (doBestFit) {
        doBestFit = false;
        getZoomControl().doBestFit(true);
      }
    }
    
    updateUI();
  }
  
  /** 
   * The task of this method it to refresh the UI with data obtained from the 
   * HW. In theory this can take a long time, so this method should not be 
   * called on an AWT thread.
   */
  public void refreshFromHardware() {
    
    // Two separate try blocks let the layout and input refresh run even when reading the
    // resolution fails; inside the second block, one failing input skips every input after it.
    try {
      ApplyFactory.getInstance().retrieve(getProjector(), "resolution");
    } catch (Exception e) {
      logger.error("Error while retrieving SETTING_RESOLUTION", e);
    }
    
    try {
      // Refresh the LayoutDataObject
      ApplyFactory.getInstance().apply(getProjector().getLayoutDataObject(), "dao.refresh");
      
      for (ProjectorInputDataObject input : projectorDAO.getAllInputs()) {
        ApplyFactory.getInstance().retrieve(input, "input.general.data");
      }
    } catch (Exception e) {
      logger.error("Failed to refresh input data", e);
    }
  }
  
  public void setDoBestFit() {
    doBestFit = true;
  }
  
  /**
   * Called from onHide, componentHidden and the MainPanel corner dialog; the stored workspace size
   * includes the ruler thickness, while the real size is the windowing panel's total dimension.
   */
  public void storeUISettings(){
	// store the width and height of the main panel so that it can be reused when this desktop is reactivated.
    Settings.getInstance().setSetting("layoutpanel.divider.horizontal", splitHorizontalPane.getDividerLocation());
    Settings.getInstance().setSetting("layoutpanel.mainPanel.height", getMainPanel().getWorkspaceSize().height);
    Settings.getInstance().setSetting("layoutpanel.mainPanel.width", getMainPanel().getWorkspaceSize().width);
    Settings.getInstance().setSetting("layoutpanel.real.width", getMainPanel().getWindowingPanel().getTotalDim().width);
    Settings.getInstance().setSetting("layoutpanel.real.height", getMainPanel().getWindowingPanel().getTotalDim().height);
  }
    
  /**
   * Sub-panel settings load before the divider is restored, and revalidate then lays the panel out
   * again with the new sizes.
   */
  private void loadUISettings(){
    // tell the sub panels to load their settings as well
    getZoomControl().loadUISettings();
    getMainPanel().loadUISettings();

    // reuse the last divider position when this desktop is reactivated.
    int hDivLocation = Settings.getInstance().getSettingAsInt("layoutpanel.divider.horizontal");	  
    splitHorizontalPane.setDividerLocation(hDivLocation);

    revalidate();
  }
  
  /**
   * This method is called when the panel is going to be hidden. 
   * This happens when a new panel becomes active.
   */
  public void onHide(){
    // Saves sizes first, then hides the settings panel and stops zoom key handling, which
    // refreshUI turns back on.
    storeUISettings();

    getWindowSettingsPanel().onHide();
    if (zoomControl != null) {
      getZoomControl().listenToKeyEvents(false);
    }
  }
  
  protected void onWindowBorderVisChanged() {
    // Reads the check box state rather than the event, so calling this directly also brings the
    // windowing panel in line with the box.
    boolean visible = getShowWindowBorderCheckBox().isSelected();
    getMainPanel().getWindowingPanel().setWindowBorderVisible(visible);
  }
  
  public AbstractProjectorDataObject getProjector() {
    return projectorDAO;
  }
  
  /**
   * Set the dao to display and process this guy in the processor
   */
  public void setProjector(AbstractProjectorDataObject dao) {
    projectorDAO = dao;

    // The processor is retargeted only once initUI has made it; a null dao clears projectorDAO but
    // leaves the processor on its previous layout object.
    if(updateProcessor != null && dao != null) {
      updateProcessor.setLayoutDataObject(dao.getLayoutDataObject());
    }
  }
  
  public LayoutDataObject getLayoutDataObject() {
    
    // Returns null when no projector is set, for example after cleanUp.
    LayoutDataObject layoutDataObject = null;
    if (projectorDAO != null) {
      layoutDataObject = projectorDAO.getLayoutDataObject();
    }
    return layoutDataObject;
  }

  @Override
  public void setSize(Dimension dimension) {
      super.setSize(dimension);
  }
  
  public ApplyWindowProcessor getUpdateProcessor() {
    return updateProcessor;
  }
  
  /*****************************************************************************
   * Implementation of ComponentListener
   ****************************************************************************/

  public void componentResized(ComponentEvent e) {
    // not used
  }

  public void componentMoved(ComponentEvent e) {
    // not used
  }

  public void componentShown(ComponentEvent e) {
    // not used
  }

  /**
   * Saves sizes as onHide does, without touching key handling or the settings panel.
   */
  public void componentHidden(ComponentEvent e) {
      storeUISettings();
  }


  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    
    // Each child is updated explicitly; the getters create any child not built yet.
    getShowWindowBorderCheckBox().setEnabled(enabled);
    getWindowSettingsPanel().setEnabled(enabled);
    getMainPanel().setEnabled(enabled);
  }
  
  
  @Override
  public void cleanUp() {

    // The processor, main panel and zoom control all exist after construction, so they are cleaned
    // without checks; the settings panel is also nulled so refreshUI skips it afterwards.
    removeComponentListener(this);
    updateProcessor.cleanUp();
    mainPanel.cleanUp();
    zoomControl.cleanUp();
    if(windowSettingsPanel != null) {
      windowSettingsPanel.cleanUp();
      windowSettingsPanel = null;
    }
    // With the data object gone, getLayoutDataObject returns null.
    projectorDAO = null;
    
    
  }
  
  protected Logger getLogger() {
    return logger;
  }
}
