/*
 * A 5 by 5 square placed at one of eight compass positions on a DynWindowComponent; dragging it
 * resizes that window. The position sets the handle's bounds in window coordinates and its resize
 * cursor. It also sets the axes and fixed reference point passed to changeWindowSize. On release,
 * the window's parent WindowingPanel is told the window was released; cleanUp detaches the
 * listeners and drops the window reference.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

@SuppressWarnings("serial")
public class ResizeHandle extends JComponent implements SwingConstants,
        MouseInputListener {

    /**
     * The owning window; set by the constructor and cleared by cleanUp.
     */
    private DynWindowComponent window;
    /**
     * One of the SwingConstants compass values NORTH through NORTH_WEST; any other value gets no
     * bounds and no cursor.
     */
    private int position;
    /**
     * Filled on first use by getResizeCursor and reused after that.
     */
    private Cursor cursor;

    private Color handleColor = Color.black;

    /**
     * Press point in handle coordinates, used as the origin for drag deltas.
     */
    private int startX, startY;
    private boolean dragging;

    ResizeHandle(DynWindowComponent window, int position) {
        this.window = window;
        this.position = position;
        addMouseListener(this);
        addMouseMotionListener(this);

        // Bounds are set only when a window and a known position produce a rectangle.
        Rectangle rect = getBoundsRectangle();

        if (rect != null) {
            setBounds(rect);
        }
    }

    /**
     * Removing both listeners stops further events, which would otherwise reach the window
     * reference that is nulled here.
     */
    public void cleanUp() {
        window = null;
        cursor = null;
        removeAll();

        removeMouseListener(this);
        removeMouseMotionListener(this);
    }

    public void setHandleColor(Color borderColor) {
        this.handleColor = borderColor;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(handleColor);
        // The square is fixed at 5 by 5 pixels, the same size getBoundsRectangle uses.
        g.fillRect(0, 0, 5, 5);
    }

    /*
     * Client-specific public interface
     */

    public java.awt.Rectangle getBoundsRectangle() {
        // Places the 5 by 5 box relative to the window's own origin: edge handles are centred with
        // half the size minus 2, and corner handles sit flush. For a 200 by 100 window, EAST gives
        // (195, 48) and SOUTH gives (98, 95). Returns null when there is no window or the position
        // is unknown.
        if (window == null) {
            return null;
        }

        java.awt.Rectangle win = window.getBounds();
        java.awt.Rectangle handleBounds = null;
        switch (this.position) {
        case NORTH:
            handleBounds = new Rectangle(win.width / 2 - 2, 0, 5, 5);
            break;
        case NORTH_EAST:
            handleBounds = new Rectangle(win.width - 5, 0, 5, 5);
            break;
        case EAST:
            handleBounds = new Rectangle(win.width - 5, (win.height / 2) - 2, 5,
                    5);
            break;
        case SOUTH_EAST:
            handleBounds = new Rectangle(win.width - 5, win.height - 5, 5, 5);
            break;
        case SOUTH:
            handleBounds = new Rectangle(win.width / 2 - 2, win.height - 5, 5,
                    5);
            break;
        case SOUTH_WEST:
            handleBounds = new Rectangle(0, win.height - 5, 5, 5);
            break;
        case WEST:
            handleBounds = new Rectangle(0, (win.height / 2) - 2, 5, 5);
            break;
        case NORTH_WEST:
            handleBounds = new Rectangle(0, 0, 5, 5);
            break;
        }
        return handleBounds;
    }

    private Cursor getResizeCursor() {
        // After the first call the cached cursor is returned.
        if (cursor == null) {
            switch (position) {
            case NORTH:
                cursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                break;
            case NORTH_EAST:
                cursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                break;
            case EAST:
                cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                break;
            case SOUTH_EAST:
                cursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                break;
            case SOUTH:
                cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                break;
            case SOUTH_WEST:
                cursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                break;
            case WEST:
                cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                break;
            case NORTH_WEST:
                cursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                break;
            }
        }
        return cursor;
    }

    /*
     * MouseListener Interface
     */

    @Override
    public void mouseClicked(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Sets the resize cursor on the window as well as on the handle; mouseExited resets both
        // to the default.
        setCursor(getResizeCursor());
        window.setMouseCursor(getResizeCursor());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        window.setMouseCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        startX = e.getX();
        startY = e.getY();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        dragging = false;

        // The window must sit directly inside a WindowingPanel, or this cast fails.
        WindowingPanel panel = (WindowingPanel) window.getParent();
        panel.onWindowReleased(window);
    }

    /*
     * MouseInputListener Interface
     */

    @Override
    public void mouseDragged(MouseEvent e) {
        dragging = true;

        // Deltas are measured from the press point in this handle's coordinates.
        int deltaX = e.getX() - startX;
        int deltaY = e.getY() - startY;
        // Reference point of the window that stays fixed while resizing
        int refPoint = 0;

        // Edge handles change one axis (E and W horizontal, N and S vertical) and corner handles
        // change both. refPoint groups the handles: 0 for E, S and SE, 1 for W and SW, 2 for N and
        // NE, 3 for NW. An unknown position does nothing.
        if (position == WEST) {
            refPoint = 1;

            window.changeWindowSize(deltaX, deltaY, true, false, refPoint);
        } else if (position == EAST) {

            refPoint = 0;
            window.changeWindowSize(deltaX, deltaY, true, false, refPoint);

        } else if (position == NORTH) {
            refPoint = 2;

            window.changeWindowSize(deltaX, deltaY, false, true, refPoint);
        } else if (position == SOUTH) {
            refPoint = 0;

            window.changeWindowSize(deltaX, deltaY, false, true, refPoint);

        } else if (position == NORTH_WEST) {
            refPoint = 3;

            window.changeWindowSize(deltaX, deltaY, true, true, refPoint);
        } else if (position == NORTH_EAST) {
            refPoint = 2;

            window.changeWindowSize(deltaX, deltaY, true, true, refPoint);
        } else if (position == SOUTH_WEST) {
            refPoint = 1;

            window.changeWindowSize(deltaX, deltaY, true, true, refPoint);
        } else if (position == SOUTH_EAST) {
            refPoint = 0;

            window.changeWindowSize(deltaX, deltaY, true, true, refPoint);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

}
