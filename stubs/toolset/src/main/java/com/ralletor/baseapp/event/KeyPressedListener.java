// Stand-in for the Toolset host's KeyPressedListener (com.ralletor.baseapp.event): receives key presses from TrapKeyEventMgr.
package com.ralletor.baseapp.event;

/**
 * Listener of the key presses trapped by TrapKeyEventMgr.
 */
public interface KeyPressedListener
{
	/**
	 * Called for every key pressed in the application.
	 *
	 * @param keyCode the KeyEvent.VK_ code
	 * @param keyMod the modifiers, as InputEvent.CTRL_MASK, SHIFT_MASK, ALT_MASK, META_MASK
	 * @param keyName the name of the combination, e.g. "Ctrl+I" or "Ctrl+Shift+Z"
	 */
	void keyPressed(int keyCode, int keyMod, String keyName);
}
