// Stand-in for the Toolset host's TrapKeyEventMgr (com.ralletor.baseapp.event): hands the application's key presses to listeners.
package com.ralletor.baseapp.event;

import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Traps the key presses of the application (through a KeyEventDispatcher) and hands each one, with its modifiers
 * and its name ("Ctrl+I"), to the registered listeners. The events go on to their components as usual.
 */
public class TrapKeyEventMgr
{
	private static final TrapKeyEventMgr INSTANCE = new TrapKeyEventMgr();

	private final List<KeyPressedListener> listeners = new CopyOnWriteArrayList<>();

	private TrapKeyEventMgr()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
		{
			if (e.getID() == KeyEvent.KEY_PRESSED)
			{
				dispatch(e);
			}
			return false;
		});
	}

	/** @return the manager */
	public static TrapKeyEventMgr getInstance()
	{
		return INSTANCE;
	}

	/** Registers a listener (once). */
	public void addListener(KeyPressedListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	/** Removes a listener. */
	public void removeListener(KeyPressedListener listener)
	{
		listeners.remove(listener);
	}

	@SuppressWarnings("deprecation")
	private void dispatch(KeyEvent e)
	{
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_ALT || code == KeyEvent.VK_META)
		{
			return;
		}
		int mod = e.getModifiers();
		StringBuilder name = new StringBuilder();
		if ((mod & InputEvent.CTRL_MASK) != 0)
		{
			name.append("Ctrl+");
		}
		if ((mod & InputEvent.SHIFT_MASK) != 0)
		{
			name.append("Shift+");
		}
		if ((mod & InputEvent.ALT_MASK) != 0)
		{
			name.append("Alt+");
		}
		if ((mod & InputEvent.META_MASK) != 0)
		{
			name.append("Meta+");
		}
		name.append(KeyEvent.getKeyText(code));
		for (KeyPressedListener l : listeners)
		{
			l.keyPressed(code, mod, name.toString());
		}
	}
}
