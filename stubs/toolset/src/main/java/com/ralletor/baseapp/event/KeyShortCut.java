// Stand-in for the Toolset host's KeyShortCut (com.ralletor.baseapp.event): a key code with its modifiers.
package com.ralletor.baseapp.event;

/**
 * A keyboard shortcut: a KeyEvent.VK_ code and the InputEvent modifier mask it needs.
 */
public class KeyShortCut
{
	private final int keyCode;

	private final int keyMod;

	/**
	 * Creates the shortcut.
	 *
	 * @param keyCode the KeyEvent.VK_ code
	 * @param keyMod the modifiers (InputEvent.CTRL_MASK, ...)
	 */
	public KeyShortCut(int keyCode, int keyMod)
	{
		this.keyCode = keyCode;
		this.keyMod = keyMod;
	}

	/** @return the key code */
	public int getKeyCode()
	{
		return keyCode;
	}

	/** @return the modifiers */
	public int getKeyMod()
	{
		return keyMod;
	}
}
