// Stand-in for a projector device plug-in's remote control row (not part of the product): sends remote control keys with the project's RemoteReadWriter.
package com.ralletor.ptoolset.device;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.readwriter.RemoteReadWriter;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A few keys of the projector's remote control; a key pressed is sent to the projector as its one-byte key code
 * ({@link #KEYS}: the key's index + 1) through RemoteReadWriter.simulateRemote.
 */
public class StandInRemotePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The keys, in the order of their key codes 1, 2, ... */
	public static final String[] KEYS = { "Menu", "Enter", "Exit", "Up", "Down", "Left", "Right", "Text" };

	/**
	 * @param projector the projector the keys go to
	 */
	public StandInRemotePanel(AbstractProjectorDataObject projector)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setOpaque(false);
		setBorder(new TitledBorder("Remote control"));
		RemoteReadWriter remote = new RemoteReadWriter();
		for (int i = 0; i < KEYS.length; i++)
		{
			byte code = (byte) (i + 1);
			JButton key = new JButton(KEYS[i]);
			key.addActionListener(e -> remote.simulateRemote(projector, new byte[] { code }));
			add(key);
		}
	}
}
