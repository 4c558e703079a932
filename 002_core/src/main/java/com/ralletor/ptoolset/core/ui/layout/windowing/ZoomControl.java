/*
 * Drives zooming of the main panel's windowing panel: step zoom in and out, zoom to an absolute
 * size, and best fit. After each change, the same scale values go to every registered
 * ZoomChangeListener, the two rulers first. Toolbar actions record an undoable ZoomChangeEdit
 * before zooming, while key presses trapped through TrapKeyEventMgr zoom without recording one.
 * cleanUp unhooks keys, drops listeners and releases the main panel, so no zoom method may be
 * called after it.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.afw.undo.UndoRedoManager;
import com.ralletor.baseapp.event.KeyPressedListener;
import com.ralletor.baseapp.event.KeyShortCut;
import com.ralletor.baseapp.event.TrapKeyEventMgr;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.ptoolset.core.ui.layout.MainPanel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Handles everything related to zoom in, zoom out, best-fit and definition of a new zoom scale.
 */
public class ZoomControl implements KeyPressedListener, CleanablePanel {

    /**
     * Ctrl with the keypad plus, minus and multiply keys. keyPressed compares key code and
     * modifier mask for equality, so a press with extra modifiers does not match.
     */
    private static final KeyShortCut zoomInShortCut  = new KeyShortCut(KeyEvent.VK_ADD, InputEvent.CTRL_MASK);
    private static final KeyShortCut zoomOutShortCut = new KeyShortCut(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK);
    private static final KeyShortCut bestFitShortCut = new KeyShortCut(KeyEvent.VK_MULTIPLY, InputEvent.CTRL_MASK);


    // in percents
    private static int zoomStep = 100;

    private MainPanel mainPanel = null;
    private Action zoomInAction = null;
    private Action zoomOutAction = null;
    private Action bestFitAction = null;

    /**
     * Kept in registration order, which is the order of notification; addListener skips an entry
     * already present by equals.
     */
    private List<ZoomChangeListener> listeners = new ArrayList<ZoomChangeListener>();

    /**
     * Registering the rulers here makes them follow every zoom, and key trapping starts at once,
     * so cleanUp is needed to detach this instance.
     */
    public ZoomControl( MainPanel mainPanel) {
        this.mainPanel = mainPanel;
        HorRulerPanel horRulerPanel = mainPanel.getHorizontalRuler();
        addListener( horRulerPanel);
        VerRulerPanel verRulerPanel = mainPanel.getVerticalRuler();
        addListener( verRulerPanel);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BorderLayout());
        buttonPanel.setBorder( new EtchedBorder());

        listenToKeyEvents(true);
    }

    public void listenToKeyEvents(boolean listen) {
          if( listen)
            TrapKeyEventMgr.getInstance().addListener( this);
          else
            TrapKeyEventMgr.getInstance().removeListener( this);
    }

    public Action getZoomInAction() {
        if( zoomInAction==null)
            zoomInAction = new ZoomInAction();
        return zoomInAction;
    }

    public Action getZoomOutAction() {
        if( zoomOutAction==null)
            zoomOutAction = new ZoomOutAction();
        return zoomOutAction;
    }

    public Action getBestFitAction() {
        if( bestFitAction==null)
            bestFitAction = new BestFitAction();
        return bestFitAction;
    }

    public void doZoomIn() {
        double ratio = mainPanel.getWindowingPanel().getRealAspectRatio();
        int zoomH = zoomStep;
        // The vertical step is the horizontal step divided by the panel's aspect ratio and
        // rounded, e.g. ratio 1.6 gives 100/1.6 = 62.5, rounded to 63.
        int zoomV = (int) Math.round((zoomStep / ratio));

        // The windowing panel changes first, then each listener receives the identical horizontal
        // and vertical values.
        mainPanel.getWindowingPanel().doZoomIn( zoomH, zoomV);
        for (int i=0; i< listeners.size(); i++) {
            ZoomChangeListener l = listeners.get(i);
            l.doZoomIn(zoomH, zoomV);
        }
    }

    public void doZoomOut() {
        double ratio = mainPanel.getWindowingPanel().getRealAspectRatio();
        int zoomH = zoomStep;
        // Same step values as zoom in; only the method called on the panel and listeners sets the
        // direction.
        int zoomV = (int) Math.round((zoomStep / ratio));
        
        mainPanel.getWindowingPanel().doZoomOut( zoomH, zoomV);
        for (int i=0; i< listeners.size(); i++) {
            ZoomChangeListener l = listeners.get(i);
            l.doZoomOut(zoomH, zoomV);
        }
    }

    /**
     * Unlike the step methods, this takes an absolute target width and height and passes them
     * through unchanged.
     */
    public void doZoomTo(int width, int height) {
        mainPanel.getWindowingPanel().doZoomTo( width, height);
        // notify listeners
        for (int i=0; i< listeners.size(); i++) {
            ZoomChangeListener l = listeners.get(i);
            l.doZoomTo(width, height);
        }
    }

    /**
     * Returns null when there is no windowing panel; otherwise returns the computed size whether
     * or not it is applied.
     */
    public Dimension doBestFit( boolean apply) {
        WindowingPanel windowingPanel = mainPanel.getWindowingPanel();
        Dimension bestFit = null;

        if (windowingPanel != null) {
            Dimension totalCovDim = windowingPanel.getTotalCoveredDimension();
            Dimension visDim = windowingPanel.getVisibleRect().getSize();
            Dimension panelDim = windowingPanel.getSize();

            bestFit = new Dimension();

            // A covered size of 999999 or more means no windows are placed, so a 1600 by 1200 area
            // is fitted instead.
            int defVal = 999999;	// default value for zoom when there are no windows
            if (totalCovDim.width >= defVal) {
                totalCovDim.width = 1600;
            }
            if (totalCovDim.height >= defVal) {
                totalCovDim.height = 1200;
            }

            // Scales the panel size by covered over visible extent, e.g. covered 1600, visible
            // 800, panel 1000 gives 2000.
            bestFit.width = (int) Math.round(((double) totalCovDim.width / visDim.width) * panelDim.width);
            bestFit.height = (int) Math.round(((double) totalCovDim.height / visDim.height) * panelDim.height);

            // With apply false nothing changes on screen; the size is only computed and returned.
            if (apply) {
                doZoomTo(bestFit.width, bestFit.height);
                mainPanel.revalidate();
            }
        }
        return bestFit;
    }

    public void addListener(ZoomChangeListener l) {
        // avoid duplicates
        if (!listeners.contains(l)) {
            listeners.add(l);
    } }

    public void removeListener(ZoomChangeListener l) {
        listeners.remove(l);
    }

    public void recordZoomAction(boolean zoomIn) {
        // Only queues the edit; the caller performs the zoom itself afterwards.
        UndoRedoManager.getActiveManager().addToQueue(new ZoomChangeEdit(this, zoomIn));
    }

    /**
     * Target size comes from the projector's resolution settings, then from the global layout
     * settings for any value still 0, and finally 1642 by 1060.
     */
    public void loadUISettings() {
        // retrieve real width and height
       int realW = mainPanel.getBaseDesktop().getProjector().getSettingAsInt("resolution.width");
       int realH = mainPanel.getBaseDesktop().getProjector().getSettingAsInt("resolution.height");
       if( realW==0)
        realW = Settings.getInstance().getSettingAsInt("layoutpanel.real.width");
       if( realH==0)
        realH = Settings.getInstance().getSettingAsInt("layoutpanel.real.height");

       // zoom to best fit
       mainPanel.getBaseDesktop().setDoBestFit();

       doZoomTo( (realW==0) ? 1642 : realW, (realH==0) ? 1060 : realH);
    }

    public void keyPressed(int keyCode, int keyMod, String keyName) {
        // Named key combinations are tested before raw code and modifier matches, and the first
        // match wins. No undo edit is recorded for key presses.
        if( keyName.equals("Ctrl+I"))
            doZoomIn();
        else if( keyName.equals("Ctrl+O"))
            doZoomOut();
        else if( keyName.equals("Ctrl+B"))
            doBestFit( true);
        else if( keyCode==zoomInShortCut.getKeyCode() && keyMod==zoomInShortCut.getKeyMod())
            doZoomIn();
        else if( keyCode==zoomOutShortCut.getKeyCode() && keyMod==zoomOutShortCut.getKeyMod())
            doZoomOut();
        else if( keyCode==bestFitShortCut.getKeyCode() && keyMod==bestFitShortCut.getKeyMod())
            doBestFit( true);
    }

    /**
     * Reverses the constructor's key registration and drops all listeners, so this control stops
     * reacting to input.
     */
    public void cleanUp() {
        listenToKeyEvents(false);
        listeners.clear();
        mainPanel = null;
    }

    // -- helper action classes --
    public class ZoomInAction extends AbstractAction {

        public ZoomInAction() {
            super("", ImageLoader.getImageIcon("/images/ZoomIn16.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            recordZoomAction(true);
            doZoomIn();
        }
    }

    class ZoomOutAction extends AbstractAction {

        public ZoomOutAction() {
            super("", ImageLoader.getImageIcon("/images/ZoomOut16.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            recordZoomAction(false);
            doZoomOut();
        }
    }

    class BestFitAction extends AbstractAction {
        public BestFitAction() {
            super("", ImageLoader.getImageIcon("/images/icon_bestfit.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            recordZoomAction(false);
            doBestFit( true);
        }
    }
}
