// Stand-in for the Toolset host's CustomizableButtonDialog (com.ralletor.baseapp.util): a dialog with a configurable row of buttons.
package com.ralletor.baseapp.util;

import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog with a row of buttons chosen by ID bits (setButtons(OK | CANCEL) = setButtons(9)). A button press calls
 * onButtonPressed(id) (the subclass decides whether to close, with closeDialog); the last ID pressed is readable.
 * Enter presses the default button, Escape and the window's close box the escape button (closing the window
 * without an escape button just closes it). Other keys pressed outside the dialog's components go to onKeyPressed.
 * getContentPane() is the area above the buttons (BorderLayout); a subclass may place getButtonsPanel() itself.
 */
public abstract class CustomizableButtonDialog extends DefaultKeyTrappingDialog
{
	private static final long serialVersionUID = 1L;

	/** OK button ID. */
	public static final int OK = 1;

	/** Yes button ID. */
	public static final int YES = 2;

	/** No button ID. */
	public static final int NO = 4;

	/** Cancel button ID. */
	public static final int CANCEL = 8;

	/** Close button ID. */
	public static final int CLOSE = 16;

	private static final int[] IDS = { OK, YES, NO, CANCEL, CLOSE };

	private static final String[] LABELS = { "OK", "Yes", "No", "Cancel", "Close" };

	private final JPanel contentPanel = new JPanel(new BorderLayout());

	private final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	private final Map<Integer, JButton> buttons = new LinkedHashMap<>();

	private int defaultButtonID;

	private int escapeButtonID;

	private volatile int buttonPressed;

	/**
	 * Creates a modal dialog without title.
	 *
	 * @param owner owner frame or dialog (may be null)
	 */
	public CustomizableButtonDialog(Window owner)
	{
		this(owner, "", true);
	}

	/**
	 * Creates the dialog (no buttons until setButtons).
	 *
	 * @param owner owner frame or dialog (may be null)
	 * @param title title
	 * @param modal true for a modal dialog
	 */
	public CustomizableButtonDialog(Window owner, String title, boolean modal)
	{
		super(owner, title, modal);
		JPanel root = new JPanel(new BorderLayout());
		root.add(contentPanel, BorderLayout.CENTER);
		root.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(root);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				onDialogClosed();
			}
		});
	}

	/**
	 * Called when a button is pressed.
	 *
	 * @param buttonID the ID of the button
	 */
	protected abstract void onButtonPressed(int buttonID);

	/**
	 * Called for a key pressed outside the dialog's components (and not used by the default or escape button).
	 *
	 * @param keyCode the KeyEvent.VK_ code
	 */
	protected abstract void onKeyPressed(int keyCode);

	/** Called when the user closes the window: presses the escape button, or closes the dialog when there is none. */
	protected void onDialogClosed()
	{
		if (buttons.containsKey(escapeButtonID))
		{
			press(escapeButtonID);
		}
		else
		{
			closeDialog();
		}
	}

	/** @return the area above the buttons, where the subclass puts its components */
	@Override
	public Container getContentPane()
	{
		return contentPanel != null ? contentPanel : super.getContentPane();
	}

	/** @return the panel holding the buttons */
	protected JPanel getButtonsPanel()
	{
		return buttonsPanel;
	}

	/**
	 * Sets the buttons shown, by ID bits (OK, YES, NO, CANCEL, CLOSE), in that order.
	 *
	 * @param buttonIDs the IDs or-ed together
	 */
	public void setButtons(int buttonIDs)
	{
		buttons.clear();
		buttonsPanel.removeAll();
		for (int i = 0; i < IDS.length; i++)
		{
			final int id = IDS[i];
			if ((buttonIDs & id) != 0)
			{
				JButton b = new JButton(MultiLingualManager.translate(LABELS[i]));
				b.addActionListener(e -> press(id));
				buttons.put(id, b);
				buttonsPanel.add(b);
			}
		}
		getRootPane().setDefaultButton(buttons.get(defaultButtonID));
		buttonsPanel.revalidate();
		buttonsPanel.repaint();
	}

	/** Enables or disables a button. */
	public void setButtonEnabled(int buttonID, boolean enabled)
	{
		JButton b = buttons.get(buttonID);
		if (b != null)
		{
			b.setEnabled(enabled);
		}
	}

	/** Changes the label of a button. */
	public void setButtonLabel(int buttonID, String label)
	{
		JButton b = buttons.get(buttonID);
		if (b != null)
		{
			b.setText(MultiLingualManager.translate(label));
		}
	}

	/** Sets the button that Enter presses. */
	public void setDefaultButtonID(int buttonID)
	{
		defaultButtonID = buttonID;
		getRootPane().setDefaultButton(buttons.get(buttonID));
	}

	/** Sets the button that Escape and the window's close box press. */
	public void setEscapeButtonID(int buttonID)
	{
		escapeButtonID = buttonID;
	}

	/** @return the ID of the last button pressed, 0 when none was */
	public int getButtonPressed()
	{
		return buttonPressed;
	}

	/** Hides and disposes the dialog. */
	public void closeDialog()
	{
		closeDlg();
	}

	/**
	 * Sets a title naming its subject: the subject fills a %name% placeholder of the title, or follows it.
	 *
	 * @param title the title
	 * @param subject the subject, e.g. a device name
	 */
	public void setTitle(String title, String subject)
	{
		String filled = Translator.tr_nc(title, new String[] { subject });
		setTitle(filled.equals(title) ? title + " - " + subject : filled);
	}

	/**
	 * Packs the dialog, at least to the given size.
	 *
	 * @param minimum the smallest size
	 */
	public void packTo(Dimension minimum)
	{
		pack();
		setSize(Math.max(getWidth(), minimum.width), Math.max(getHeight(), minimum.height));
	}

	private void press(int buttonID)
	{
		buttonPressed = buttonID;
		onButtonPressed(buttonID);
	}

	/** Enter presses the default button, Escape the escape button; other keys outside the components go to onKeyPressed. */
	@Override
	protected boolean trapKey(KeyEvent e)
	{
		int code = e.getKeyCode();
		int id = code == KeyEvent.VK_ESCAPE ? escapeButtonID : code == KeyEvent.VK_ENTER ? defaultButtonID : 0;
		JButton b = buttons.get(id);
		if (b != null && b.isEnabled())
		{
			press(id);
			return true;
		}
		if (!SwingUtilities.isDescendingFrom(e.getComponent(), getRootPane().getContentPane()))
		{
			onKeyPressed(code);
		}
		return false;
	}
}
