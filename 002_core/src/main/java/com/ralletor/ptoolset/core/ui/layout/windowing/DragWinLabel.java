/*
 * Label showing a drag icon inside a WindowSettingsPanel. Pressing it starts a copy drag through
 * the label's TransferHandler. applyWindow then copies the panel's window settings onto the window
 * the drag lands on and hands that window to the windowing panel.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.util.ui.ImageLoader;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

@SuppressWarnings("serial")
public class DragWinLabel extends JLabel implements MouseListener {

	private WindowSettingsPanel windowSettingsPanel = null;
	
	public DragWinLabel(WindowSettingsPanel panel) {
		super(ImageLoader.getImageIcon("/images/drag.gif"));
		addMouseListener(this);
		windowSettingsPanel = panel;
	}

	/**
	 * Applies the drag elements (this window) to another window
	 * @param destWinEnt
	 */
	public void applyWindow(WindowEntity destWinEnt) {
		// The source settings come from the window currently shown in the owning settings panel.
		WindowEntity win = windowSettingsPanel.getWindow();
		
		int winId = destWinEnt.getID();
		
		// A drop onto the same window, matched by ID, changes nothing and returns early.
		if (winId == win.getID()) {
			System.out.println("No window copy (this is from the same window)");
			return;
		}
		
		// Copies position, size, visibility, mode, lock state and aspect ratio ID; every other
		// property of the destination stays as it was.
		destWinEnt.setX(win.getX());
		destWinEnt.setY(win.getY());
		destWinEnt.setWidth(win.getWidth());
		destWinEnt.setHeight(win.getHeight());
		destWinEnt.setVisibility(win.isVisible());
		destWinEnt.setMode(win.getMode());
		destWinEnt.setLocked(win.isLocked());
		destWinEnt.setAspectRatioTo(win.getAspectRatioID());
		
		windowSettingsPanel.getWindowingPanel().setWindow(destWinEnt, true);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// The source is this label, since the listener is added only to itself; the drag uses
		// whatever TransferHandler is installed on it, with COPY as the action.
		JComponent c = (JComponent) e.getSource();
		TransferHandler th = c.getTransferHandler();
		th.exportAsDrag(c, e, TransferHandler.COPY);		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
	}

}
