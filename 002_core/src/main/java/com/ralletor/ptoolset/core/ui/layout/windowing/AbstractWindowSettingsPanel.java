package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.ptoolset.core.ui.layout.AbstractLayoutMainPanel;
import com.ralletor.ptoolset.core.ui.layout.windowing.layout.LayoutChangeListener;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * This is the abstract class for the window settings panels. It specifies properties that all sides of the window
 * setting panel will need. Furthermore it will implement the WindowChangeListener so apply & undo processors can be
 * attached.
 * 
 */

public abstract class AbstractWindowSettingsPanel extends JPanel implements WindowChangeListener, LayoutChangeListener {

   private static final long serialVersionUID = -497565611645690641L;

   /**
    * The logger.
    */
   private static Logger logger = Logger.getInstanceFor(AbstractWindowSettingsPanel.class);

   public static final String UI_SHOW_ZORDERS = "ui.show.zorders";

   public static final String UI_SHOW_WINDOW_INPUT_RELATION = "ui.show.window.input.relation";

   /** The layout panel the OperationsTabPanel is part of. */
   protected AbstractLayoutMainPanel parentPanel;

   /** The panel that is used for window lay-out. */
   protected WindowingPanel windowingPanel;

   /** The component properties. */
   protected Properties componentProperties = new Properties();
   
   /** Flag to indicate if layout changed while window settings panel visible. */
   private boolean layoutChanged;

   /**
    * Needs parent panel that extends AbstractLayoutMainPanel and holds the Properties that contains
    * states of UI elements. Properties can be saved in settings manager, so that state will be saved in between sessions.
    * @param layoutPanel for ProjectorPanel: ProjectorLayoutMainPanel
    * @param compProperties for ProjectorPanel: holds dimentions of ProjectorLayoutMainPanel saved in between sessions
    */
   public AbstractWindowSettingsPanel(AbstractLayoutMainPanel layoutPanel, Properties compProperties) {
      this.parentPanel = layoutPanel;
      // The caller's Properties object is kept, not copied, so what subclasses write in onHide
      // ends up in the caller's object.
      this.componentProperties = compProperties;
      // createUI runs before any subclass field initializers and constructor body. Only
      // parentPanel and componentProperties are set at that point; windowingPanel stays null until
      // setWindowingPanel is called.
      createUI();
      
   }

   /**
    * Gets the UI properties.
    * @return Properties componentProperties
    */
   public Properties getUIProperties() {
      return componentProperties;
   }

   /**
    * Sets the window panel, the panel that is used to show the windows when doing lay-out.
    * 
    * @param p window lay-out panel
    */
   public void setWindowingPanel(WindowingPanel p) {
      this.windowingPanel = p;
   }

   /**
    * Gets the window panel, the panel that is used to show the windows when doing lay-out.
    * @return window lay-out panel
    */
   public WindowingPanel getWindowingPanel() {
      return this.windowingPanel;
   }

   /**
    * Does nothing.
    * @param applyWindowProcessor
    */
   public void setApplyWindowProcessor(ApplyWindowProcessor applyWindowProcessor) {
   }

   /**
    * Gets the layout data object.
    * @return layout data object
    */
   public LayoutDataObject getLayoutDataObject() {
      return parentPanel.getLayoutDataObject();
   }

   /**
    * Gets the selected input nr.
    * @return input nr. of selected window
    */
   public int getSelectedInputNr() {
      // Requires setWindowingPanel to have been called.
      if (this.windowingPanel.getSelectedWindow() != null) {
         return this.windowingPanel.getSelectedWindow().getId();
      }
      // 0 means nothing is selected, yet getViewport and getWindow still pass it on to
      // getLayoutItem.
      return 0;
   }

   /**
    * Gets the layout item that corresponds with the input nr id.
    * @param id the id
    * @return layout item
    */
   public LayoutItem getLayoutItem(int id) {
      // Null when the parent panel holds no layout, in which case no item is looked up.
      if (getLayoutDataObject() != null) {
         return getLayoutDataObject().getItem(id);
      }
      return null;
   }

   /**
    * Gets the selected layout item.
    * @return the selected layout item
    */
   public LayoutItem getSelectedLayoutItem() {
      WindowComponent winComp = this.windowingPanel.getSelectedWindow();
      // No selection is logged as an error and gives null.
      if (winComp == null) {
         logger.error("Could not get the selected window from windowingpanel!");
         return null;
      }
      int id = winComp.getId();
      return getLayoutItem(id);
   }

   /**
    * Gets the value from aspect ratio.
    * @param size the size of only width or height
    * @param hor true if size is width, false if height
    * @return int value
    */
   protected int getValueFromAspect(int size, boolean hor) {
      // Derives the other side of the selected window from its aspect ratio (width / height). With
      // aspect 1.7778, hor true and size 1920 the result is round(1920 / 1.7778) = 1080. With hor
      // false and size 1080 it is round(1080 * 1.7778) = 1920. If the aspect ratio is 0 or less,
      // the window's current other side is returned. With no selection the result is 0.
      int val = 0;
      double aspect = 0.0;
      WindowComponent winComp = this.windowingPanel.getSelectedWindow();
      WindowEntity winEnt = null;

      if (winComp != null) {
         winEnt = winComp.getWindowSettings();
         aspect = winEnt.getAspectRatioValue();

         if (hor) {
            if (aspect > 0.0) {
               val = (int) Math.round((int) size / aspect);
            } else {
               val = winEnt.getHeight();
            }
         } else {
            if (aspect > 0.0) {
               val = (int) Math.round((int) size * aspect);
            } else {
               val = winEnt.getWidth();
            }
         }
         return val;
      }
      return val;
   }
      
   
   /**
    * Gets the viewport.
    * @return viewport
    */
   public WindowEntity getViewport() {
      int inputNr = this.getSelectedInputNr();
      WindowEntity vp = null;
      LayoutItem item = getLayoutItem(inputNr);
      if (item != null) {
         vp = item.getViewport();
      }
      return vp;
   }

   /**
    * Gets the window.
    * @return window
    */
   public WindowEntity getWindow() {
      int inputNr = this.getSelectedInputNr();
      WindowEntity vp = null;
      LayoutItem item = getLayoutItem(inputNr);
      if (item != null) {
         vp = item.getWindow();
      }
      return vp;
   }

   /**
    * Used when refreshing UI.
    */
   public abstract void refreshUI();

   /**
    * Creates UI.
    */
   protected abstract void createUI();

   /**
    * To be implemented by classes extending AbstractWindowSettingsPanel.
    * Notifies that the UI item is going to be hidden while application is running.
    * In the extended methods the properties are read from UI and set into Properties hashmap.
    */
   public abstract void onHide();
   
   /**
    * Set flags for informing if layout changed since window settings items were used.
    * 
    * @param changed flag
    */
   public void setLayoutChanged(boolean changed) {
      // Only set and read through these accessors; onLayoutChanged does not touch it.
      this.layoutChanged = changed;
   }
   
   /**
    * Return flag enquiring if layout changed since window settings items were used.
    * @return  layout changed flag
    */
   public boolean isLayoutChanged() {
      return this.layoutChanged;
   }

   /**
    * Layout changed: refreshes the UI.
    * @param layoutObject the changed layout
    * @param apply apply flag
    */
   @Override
   public void onLayoutChanged(LayoutDataObject layoutObject, boolean apply) {
      // Refreshes on every layout change, whether or not apply is set.
      refreshUI();
   }


}
