package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.undo.UndoRedoManager;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.ptoolset.core.data.dao.layout.WindowTexture;
import com.ralletor.ptoolset.core.ui.layout.windowing.layout.LayoutMgr;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;

/**
 * ApplyWindowProcessor is responsible for applying the different facets of a window to the projector and to update the business model.
 * 
 */
public class ApplyWindowProcessor implements WindowChangeListener {
   /** The logger attached to this class. */
   private Logger logger = Logger.getInstanceFor(this);

   /** The Layout DAO object. */
   private LayoutDataObject layoutDAO;

   /** The active Windowing panel container. */
   private WindowingPanel windowingPanel;

   /** Flag indicating whether the processor is in a middle of the apply operation. */
   private boolean isApplying = false;
   
   /** The is refreshing. */
   private boolean isRefreshing = false; 

   /** The layout as last applied here: the previous layout while LayoutMgr keeps none. */
   private LayoutDataObject appliedLayout = null;

   /**
    * Constructor.
    * 
    * @param windowingPanel The windowingPanel instance.
    * @param dao the associated LayoutDataObject.
    */
   public ApplyWindowProcessor(WindowingPanel windowingPanel, LayoutDataObject dao) {
      this.windowingPanel = windowingPanel;
      this.layoutDAO = dao;
   }

   /**
    * Clean up any thing that need to be cleaned when this processor is not needed any more.
    */
   public void cleanUp() {
      this.layoutDAO = null;
      this.windowingPanel = null;
   }

   /**
    * Update the window included in the given layout.
    * 
    * @param layout
    * @param windowEntity
    */
   public void updateWindow(LayoutDataObject layout, WindowEntity windowEntity) {
      if (layout == null) {
         logger.error(this.toString() + " <updateWindow> Layout object is null!");
         return;
      }
      // Only the entry with the same id is changed, and an unknown id is ignored. Values are
      // copied into the layout's own entity, so later edits to windowEntity do not reach it.
      int id = windowEntity.getID();
      WindowEntity windowEnt = layout.getWindow(id);
      if (windowEnt == null) {
         return;
      }
      windowEnt.setX(windowEntity.getX());
      windowEnt.setY(windowEntity.getY());
      windowEnt.setWidth(windowEntity.getWidth());
      windowEnt.setHeight(windowEntity.getHeight());
      windowEnt.setZOrder(windowEntity.getZOrder());
      windowEnt.setVisibility(windowEntity.isVisible());
      windowEnt.setMode(windowEntity.getMode());
      windowEnt.setAspectRatioTo(windowEntity.getAspectRatioID());
   }

   /**
    * Updates the z orders in the given layout.
    * 
    * @param layout
    * @param idArray
    * @param zOrderArray
    */
   public void updateZOrders(LayoutDataObject layout, int[] idArray, int[] zOrderArray) {
      // idArray and zOrderArray are parallel: zOrderArray[i] belongs to idArray[i], so it must be
      // at least as long as idArray. A null layout or unknown id is skipped.
      for (int i = 0; layout != null && i < idArray.length; i++) {
         LayoutItem item = layout.getItem(idArray[i]);
         if (item != null) {
            item.getWindow().setZOrder(zOrderArray[i]);
         }
      }
   }

   /**
    * Update the texture in the given layout.
    * 
    * @param layout
    * @param texture
    */
   public void updateTexture(LayoutDataObject layout, WindowTexture texture) {
      if (layout == null) {
         return;
      }
      LayoutItem item = layout.getItem(texture.getID());
      if (item != null) {
         item.getWindowTexture().setTextureMode(texture.getTextureMode());
         item.getWindowTexture().setColor(texture.getColor());
         item.getWindowTexture().setImageFile(texture.getImageFile());
         item.getWindowTexture().setColorFillOption(texture.getColorFillOption());
         item.getWindowTexture().setRepeatImageOption(texture.getRepeatImageOption());
         item.getWindowTexture().setScaleImageOption(texture.getScaleImageOption());
      }
   }

   /**
    * Updates the whole layout (i.e. all windows & textures).
    * 
    * @param layout
    * @param otherLayout
    */
   public void updateLayout(LayoutDataObject layout, LayoutDataObject otherLayout) {
      if (layout == null || otherLayout == null) {
         return;
      }
      // Pairs items by position up to the shorter list. Each other window is then written by id
      // through updateWindow.
      for (int i = 0; layout.getItems() != null && otherLayout.getItems() != null && i < layout.getItems().size()
               && i < otherLayout.getItems().size(); i++) {
         LayoutItem item = layout.getItem(i);
         LayoutItem otherItem = otherLayout.getItem(i);
         if (item == null || otherItem == null) {
            continue;
         }
         updateWindow(layout, otherItem.getWindow());
         updateTexture(layout, otherItem.getWindowTexture());
      }
   }

   /**
    * Handler common for all window lay-out changes: this method will apply the window settings in a suitable order.
    * 
    * @param win window
    * @param redraw redraw
    */
   public void applyWindow(WindowEntity win, boolean redraw) {
      if (win == null) {
         logger.error("Nothing to apply, window is null!");
         return;
      }
      // While set, onWindowModeChanged and onZOrderChanged return early, so redraws driven from
      // here do not queue another undo edit.
      isApplying = true;
      /* Update internal layout */
      if (redraw) {
         // Callers reacting to a change made in the panel pass false, because the panel already
         // shows it.
         this.windowingPanel.setWindow(win, false);
         this.windowingPanel.selectWindow(win.getID());
      }

      /* Apply on projector */
      applyWindow(win);

      /* Update previous layout */
      LayoutDataObject prevLayout = getPreviousLayout();
      // Keeps the previous layout in step, so the next undo edit takes its before-state from what
      // was just applied.
      if (prevLayout != null) {
         updateWindow(prevLayout, win);
      } else {
         logger.error("Previous layout is null!");
      }
      isApplying = false;
   }

   public void applyWindow(WindowEntity win) {
      if (isRefreshing) {
         return;
      }
      isApplying = true;
      LayoutItem item = this.layoutDAO.getItem(win.getID());
      try {
         // A connection failure is only printed; the caller carries on and updates the previous
         // layout anyway.
         item.applyWindow();
         
      } catch (ConnectionException e) {
         e.printStackTrace();
      } 
      isApplying = false;
   }
   
   /**
    * applyWindowMode.
    * 
    * @param win the win to apply
    * @param redraw the redraw to apply
    */
   public void applyWindowMode(WindowEntity win, boolean redraw) {
      isApplying = true;
      // Unlike applyWindow, this works on LayoutMgr's current layout rather than layoutDAO.
      LayoutDataObject currLayout = LayoutMgr.getInstance().getCurrentLayout();
      if (currLayout != null) {
         updateWindow(currLayout, win);
         LayoutItem item = currLayout.getItem(win.getID());
         try {
            if (redraw) {
               this.windowingPanel.setWindowMode(win.getID(), win.getMode(), false);
               this.windowingPanel.selectWindow(win.getID());
            }
            if (item == null) {
               // Thrown so the catch below logs it; the previous layout is still updated
               // afterwards.
               throw new ApplyException("Could not find corresp. item in current layout!");
            }
            item.applyWindow();
         } catch (ApplyException ex) {
            logger.error(ex.getMessage());
         } catch (Exception ex) {
            logger.error(ex.getMessage());
         }

         LayoutDataObject prevLayout = getPreviousLayout();
         // updateWindow logs and returns on a null layout, so no previous layout just skips this
         // step.
         updateWindow(prevLayout, win);
      } else {
         logger.error("Failed to apply window, layout object is null!");
      }
      isApplying = false;
   }

   /**
    * Apply z orders.
    * 
    * @param idArray the id array
    * @param zOrderArray the z order array
    * @param redraw the redraw
    */
   public void applyZOrders(int[] idArray, int[] zOrderArray, boolean redraw) {
      isApplying = true;
      LayoutDataObject currLayout = null;
      try {
         // Z orders are written into both layouts before the single "apply.zorders" call sends
         // them.
         currLayout = this.layoutDAO;
         if (currLayout != null) {
            if (redraw) {
               this.windowingPanel.setZOrders(idArray, zOrderArray, false);
               if (this.windowingPanel.getSelectedWindow() != null) {
                  int selId = this.windowingPanel.getSelectedWindow().getId();
                  this.windowingPanel.selectWindow(selId);
               }
            }
            this.updateZOrders(currLayout, idArray, zOrderArray);
            // A null previous layout is skipped by the loop condition in updateZOrders.
            this.updateZOrders(getPreviousLayout(), idArray, zOrderArray);
            ApplyFactory.getInstance().apply(currLayout, "apply.zorders");
         }
      } catch (ApplyStatusException ex) {
         logger.error(ex.toString());
      } catch (ApplyException ex) {
         logger.error(ex.toString());
      } catch (Exception ex) {
         logger.error(ex.toString());
      }
      isApplying = false;

   }

   /**
    * Sets the layout.
    * 
    * @param layout the layout to set
    */
   public void setLayoutDataObject(LayoutDataObject layout) {
      this.layoutDAO = layout;
   }

   /**
    * On windows changed.
    * 
    * @param win the win to apply
    */
   public void onWindowChanged(WindowEntity win, boolean registerUndo) {
      LayoutDataObject prevLayout = getPreviousLayout();
      if (registerUndo && prevLayout != null) {
         // Both states are cloned so later changes to win or to the previous layout do not alter
         // what undo restores. An edit is recorded only when registerUndo is true and a previous
         // layout exists.
         WindowChangeEdit edit = new WindowChangeEdit(this, (WindowEntity) prevLayout.getWindow(win.getID()).clone(), (WindowEntity) win.clone());
         UndoRedoManager.getActiveManager().addToQueue(edit);
      }
      applyWindow(win, false);
   }

   /**
    * The previous layout: LayoutMgr's, else the layout as last applied here.
    * 
    * @return the previous layout, or null
    */
   private LayoutDataObject getPreviousLayout() {
      // LayoutMgr's previous layout wins. appliedLayout, the snapshot taken on the last selection,
      // is only the fallback.
      LayoutDataObject prevLayout = LayoutMgr.getInstance().getPreviousLayout();
      return (prevLayout != null) ? prevLayout : this.appliedLayout;
   }

   /**
    * On window mode changed.
    * 
    * @param win the win to apply
    */
   public void onWindowModeChanged(WindowEntity win) {
      if (isApplying) {
         return;
      }

      WindowEntity prevWin = null;
      LayoutDataObject prevLayout = getPreviousLayout();
      if (prevLayout != null) {
         // Without a previous layout the edit receives null as its before-state.
         prevWin = (WindowEntity) prevLayout.getWindow(win.getID()).clone();
      }

      WindowEntity newWin = (WindowEntity) win.clone();
      WindowModeChangeEdit edit = new WindowModeChangeEdit(this, prevWin, newWin);
      UndoRedoManager.getActiveManager().addToQueue(edit);

      applyWindowMode(win, false);
   }

   /**
    * On z order changed.
    * 
    * @param idArray the id array
    * @param zOrders the z orders
    */
   public void onZOrderChanged(int[] idArray, int[] zOrders) {
      if (isApplying) {
         return;
      }
      int[] prevIdArray = null;
      int[] prevZOrderArray = null;
      LayoutDataObject prevLayout = getPreviousLayout();
      if (prevLayout != null) {
         // Captures the previous z orders before applying. Positions whose item is null stay 0 in
         // both arrays.
         int numItems = prevLayout.getItems().size();
         prevIdArray = new int[numItems];
         prevZOrderArray = new int[numItems];
         for (int i = 0; i < numItems; i++) {
            LayoutItem item = prevLayout.getItem(i);
            if (item != null) {
               prevIdArray[i] = item.getID();
               prevZOrderArray[i] = item.getWindow().getZOrder();
            }
         }
      }
      ZOrderChangeEdit edit = new ZOrderChangeEdit(this, prevIdArray, prevZOrderArray, idArray, zOrders);
      UndoRedoManager.getActiveManager().addToQueue(edit);

      applyZOrders(idArray, zOrders, false);
   }

   /**
    * Apply the unselection immediately by hiding the output window border.
    * @param win
    */
   @Override
   public void onWindowUnselected(WindowEntity win) {
      if (isRefreshing) {
         return;
      }
      LayoutItem item = this.layoutDAO.getItem(win.getID());
      item.applyOutputWindowBorderVisible(false);
   }

   /**
    * Apply the selection immediately, together with the visibility of the output window border.
    * @param win
    * @param windowBorderVisible
    */
   @Override
   public void onWindowSelected(WindowEntity win, boolean windowBorderVisible) {
      if (isRefreshing) {
         return;
      }
      // Snapshot of the layout at selection time. It serves as the previous layout for undo when
      // LayoutMgr keeps none.
      this.appliedLayout = (LayoutDataObject) this.layoutDAO.clone();
      LayoutItem item = this.layoutDAO.getItem(win.getID());
      item.applySelected(true);
      item.applyOutputWindowBorderVisible(windowBorderVisible);
   }

   /**
    * On window released.
    * 
    * @param win the win to apply
    */
   public void onWindowReleased(WindowEntity win) {
   }

}
