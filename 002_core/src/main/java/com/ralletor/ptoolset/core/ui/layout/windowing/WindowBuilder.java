/*
 * Fills a WindowingPanel with window components built from layout data and sets their textures and
 * labels. For dynamic layouts, insertDynamicWindows first repairs the window z-orders and notes
 * the selected item. It then has populateWindows clear the panel's dynamic windows and re-add one
 * component per window entity in ascending z-order. Finally it matches each layout item to its
 * window by ID to set its layout item, tag name and texture. insertStaticWindows instead adds one
 * static window spanning the projector's full resolution, and all work goes through the single
 * panel passed to the constructor.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.ptoolset.core.data.dao.layout.WindowTexture;
import com.ralletor.ptoolset.core.ui.layout.windowing.texture.PictureBox;

import java.awt.Color;
import java.awt.Image;
import java.util.List;

/**
 * The WindowBuilder class is the main builder of the windows. It will insert new
 * windows according to the layout data.
 *
 *
 */
public class WindowBuilder {

    private Logger logger = Logger.getInstanceFor(this);
    private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule .class);
    /**
     * The target panel shared by every method; windows are added to it, looked up in it and
     * selected on it.
     */
    private WindowingPanel windowingPanel;

    public WindowBuilder(WindowingPanel windowingPanel) {
        super();
        this.windowingPanel = windowingPanel;
    }

    /**
     * Set the texture of the window
     *
     */
    public void setWindowTexture(WindowComponent winComp,
                                 WindowTexture windowTexture) {
        // A null component does nothing; a null texture only logs an error and leaves the
        // component unchanged.
        if (winComp == null) {
            return;
        }

        if (windowTexture != null) {
            winComp.setBkgColor(windowTexture.getColor());

            winComp.setColorFillOption(windowTexture.getColorFillOption());

            String imgFileName = windowTexture.getImageFile();
            // An empty file name clears any previous image, and a failed load also clears it after
            // logging. Either way the window does not keep a picture from an earlier texture.
            if (imgFileName.length() > 0) {
                try {
                    PictureBox picBox = new PictureBox(winComp);
                    Image image = picBox.loadImage(imgFileName);
                    winComp.setImage(image);
                } catch (Exception ex) {
                    logger.error("Failed to set image in window");
                    winComp.setImage(null);
                }
            } else {
                winComp.setImage(null);
            }

            winComp.setRepeatImageOption(windowTexture.getRepeatImageOption());
            winComp.setScaleImageOption(windowTexture.getScaleImageOption());
            winComp.setColorFillOption(windowTexture.getColorFillOption());

            // Repaints once, after every texture property has been set.
            winComp.repaint();
        } else {
            logger.error("No texture present!");
        }
    }

    private void populateWindows(LayoutDataObject layoutObj, String winType,
                                 int selectionID) {
        WindowEntity winEnt = null;
        boolean found = false;
        int selId = selectionID;

        List<WindowEntity> windows = layoutObj.getWindows();
        windowingPanel.cleanUp(winType);

        // Window components are added according to z-order
        for (int z = 0; z < windows.size(); z++) {
            // For each z from 0 to count-1, a linear search finds the entity with that z-order, so
            // components are added in ascending z-order at O(n²) cost. If no entity matches, found
            // stays false and the error is logged instead of adding winEnt, which still holds the
            // last entity searched.
            found = false;
            for (int i = 0; i < windows.size(); i++) {
                winEnt = windows.get(i);
                if (winEnt.getZOrder() == z) {
                    found = true;
                    break;
                }
            }

            if (found && winEnt != null) {
                try {
                    windowingPanel.addWindowComp(winEnt,
                            winType);
                } catch (Exception ex) {
                    logger.error(ex.toString());
                }
            } else {
                logger.error("Could not find the window entity for z-order " +
                        z);
            }
        }
        windowingPanel.arrangeWindows();

        // -1 falls back to selectWindow(0); insertDynamicWindows passes 0 when no item is
        // selected, which reaches the same call.
        if (selId != -1) {
            windowingPanel.selectWindow(selId);
        } else {
            windowingPanel.selectWindow(0);
        }

        // Only dynamic windows get popup menus, each built with the total window count, and the
        // cast relies on every dynamic window in the panel being a DynWindowComponent.
        if (winType.equals("dynamic")) {
            WindowComponent[] winArr = windowingPanel.getWindows("dynamic");
            int numWindows = (winArr != null) ? winArr.length : 0;

            for (int i = 0; i < numWindows; i++) {
                ((DynWindowComponent) winArr[i]).createPopupMenu(numWindows);
            }
        }
    }

    /**
     * Check the z-orders of windows and reset them if they are not valid.
     *
     */
    private void checkZOrders(List<WindowEntity> windows) {

        if (windows == null) {
            return;
        }

        // The list counts as valid only when its z-orders form a permutation of 0..n-1, each in
        // range and none repeated. With three windows, {2,0,1} is kept, while {0,2,2} (a
        // duplicate) or {0,3,1} (3 is above maxZ 2) trigger the reset.
        int ZOrder = 0;
        boolean bUnvalid = false;
        int minZ = 0;
        int maxZ = windows.size() - 1;

        WindowEntity winEnt = null;
        for (int cnt = 0; (cnt < windows.size()) && !bUnvalid; cnt++) {
            winEnt = windows.get(cnt);
            if (winEnt != null) {
                ZOrder = winEnt.getZOrder();
                // check the z-order is between 0 and number of windows - 1
                if ((ZOrder < minZ) || (ZOrder > maxZ)) {
                    bUnvalid = true;
                    break;
                }
                // check that no other window has the same z-order
                for (int i = 0; i < windows.size(); i++) {
                    if (i != cnt && windows.get(i).getZOrder() == ZOrder) {
                        bUnvalid = true;
                        break;
                    }
                }
            }
        }

        // reset
        if (bUnvalid) {
            // The reset gives each window its list index as its z-order, so list order becomes
            // stacking order.
            for (int i = 0; i < windows.size(); i++) {
                winEnt = windows.get(i);
                if (winEnt != null) {
                    winEnt.setZOrder(i);
                }
            }
        }
    }

    public synchronized void insertDynamicWindows(LayoutDataObject layoutObj) {
        if (layoutObj == null) {
            return;
        }
        // Z-orders are repaired before populateWindows, whose lookup expects exactly one window
        // for each z-order in range.
        checkZOrders(layoutObj.getWindows());

        // Look for the selected item ID before clearing the window panel
        List<LayoutItem> items = layoutObj.getItems();
        // If several items are selected, the last one wins; if none is selected, the ID stays 0.
        int selectionID = 0;
        for (LayoutItem tmp : items) {
            if (tmp.getSelected()) {
                selectionID = tmp.getID();
            }
        }

        populateWindows(layoutObj, "dynamic",
                selectionID);

        // Runs after populateWindows so each item's ID is matched against the newly created
        // windows; items with no matching window are skipped.
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = items.get(i);

            if (item != null) {
                int id = item.getID();

                WindowComponent winComp =
                        windowingPanel.getWindowWithId(id);

                if (winComp != null) {
                    winComp.setLayoutItem(item);

                    StringBuilder sb = new StringBuilder("");
                    // associate window tag name with the slot input module DAO
                    if (item.getSlotNumber() != 0 &&
                            layoutObj.getProjector().getSlot(item.getSlotNumber()).getInputDAO() != null) {
                        sb.append(" - ");
                        sb.append(layoutObj.getProjector().getSlot( item.getSlotNumber() ).getInputDAO().getType());
                    } else {
                        sb.append(" - ");
                        sb.append(translationCore.translate("no input module"));
                    }
                    winComp.setTagName(item.getName() + sb.toString());

                    setWindowTexture(winComp, item.getWindowTexture());
                }
            }
        }
    }

    public void insertStaticWindows(LayoutDataObject layout) {

        if (layout != null) {
            AbstractProjectorDataObject projector = layout.getProjector();
            int x = 0,y = 0;
            int w = projector.getProjectorResolution().width;
            int h = projector.getProjectorResolution().height;

            // A single window at the origin, sized to the projector resolution so it covers the
            // whole screen area.
            WindowEntity winEnt = new WindowEntity(0, x, y, w, h, 0);
            StatWindowComponent winComp = new StatWindowComponent(winEnt);
            windowingPanel.addWindowComp(winComp);

            winComp.setVisible(true);
            winComp.setTagName(translationCore.translate("full screen size"));

            // Light red border and label background, with black label text.
            Color color = new Color(255, 100, 100);
            winComp.setBorderNormalColor(color);
            color = Color.black;
            winComp.setTextNormalColor(color);
            color = new Color(255, 100, 100);
            winComp.setTextBkgNormalColor(color);
        }
    }
}
