/*
 * Static window variant of WindowComponent with a reddish border and text. It paints only its tag,
 * and only when the output window exceeds 10 pixels on both sides; it finds its WindowingPanel
 * lazily from the Swing parent.
 */
package com.ralletor.ptoolset.core.ui.layout.windowing;

import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;

import java.awt.Color;
import java.awt.Graphics;

@SuppressWarnings("serial")
public class StatWindowComponent extends WindowComponent {

	public StatWindowComponent(WindowEntity windowInfoData) {
		super(windowInfoData);
		winType = "static";
		borderNormalColor = new Color(255, 80, 80);
		textNormalColor = new Color(255, 80, 80);
	    tagPosition = 4;
	}
	
	@Override
	public void cleanUp() {
		parent = null;
		windowFont = null;
	}

	@Override
	protected void drawWindow(Graphics g) {
		if (outputWindow.width > 10 && outputWindow.height > 10)
			drawTag(g);
			
	}

	@Override
	protected WindowingPanel getParentPanel() {
		// Cached once found; stays null while the component is not inside a WindowingPanel.
		if (parent == null && getParent() instanceof WindowingPanel) {
			parent = (WindowingPanel)getParent();
		}

		return parent;
	}

}
