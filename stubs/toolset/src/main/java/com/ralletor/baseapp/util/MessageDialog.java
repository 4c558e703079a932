// Stand-in for the Toolset host's MessageDialog (com.ralletor.baseapp.util): a modal message with buttons that returns the ID chosen.
package com.ralletor.baseapp.util;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A message (information, warning, error or question) shown with buttons (CustomizableButtonDialog IDs: OK = 1,
 * YES = 2, NO = 4, CANCEL = 8); setVisible(true) shows it (modal by default) and getButtonPressed() gives the ID
 * chosen. Every message is logged. The window is built only when shown, from any thread.
 * <p>
 * Without a display (GraphicsEnvironment.isHeadless()) no window is shown and the dialog's default button is taken
 * (Yes/OK for a question). Tests may pick the answer with setAutoAnswer(Boolean.TRUE) (Yes, else OK) or
 * setAutoAnswer(Boolean.FALSE) (No, else Cancel); setAutoAnswer(null) shows windows again.
 */
public class MessageDialog
{
	/** Information message. */
	protected static final int INFO = MessagePanel.INFO;

	/** Warning message. */
	protected static final int WARNING = MessagePanel.WARNING;

	/** Error message. */
	protected static final int ERROR = MessagePanel.ERROR;

	/** Question. */
	protected static final int QUESTION = MessagePanel.QUESTION;

	private static final String[] TITLES = { "Information", "Warning", "Error", "Confirm" };

	private static final Logger LOGGER = Logger.getInstanceFor(MessageDialog.class);

	private static volatile Boolean autoAnswer;

	/** Extra component shown under the message (set by subclasses), or null. */
	protected JComponent extraComponent;

	private final int type;

	private final String title;

	private final String message;

	private final int buttons;

	private final int defaultButton;

	private final Component parent;

	private final Throwable cause;

	private boolean modal = true;

	private volatile int buttonPressed;

	private CustomizableButtonDialog window;

	/**
	 * Creates a message dialog.
	 *
	 * @param type INFO, WARNING, ERROR or QUESTION
	 * @param title title, or null for the type's title
	 * @param message the message
	 * @param buttons the button IDs or-ed together
	 * @param defaultButton the button Enter presses and a headless run takes
	 * @param parent component the dialog belongs to, or null for the active window
	 * @param cause the error to show with the message, or null
	 */
	protected MessageDialog(int type, String title, String message, int buttons, int defaultButton, Component parent, Throwable cause)
	{
		this.type = type;
		this.title = title != null ? title : MultiLingualManager.translate(TITLES[type]);
		this.message = message;
		this.buttons = buttons;
		this.defaultButton = defaultButton;
		this.parent = parent;
		this.cause = cause;
	}

	private MessageDialog(int type, String message, int buttons, Component parent, Throwable cause)
	{
		this(type, null, message, buttons, 0, parent, cause);
	}

	/**
	 * Sets the answer that all message dialogs take without showing a window (for tests).
	 *
	 * @param affirmative TRUE for Yes (else OK), FALSE for No (else Cancel), null to show windows again
	 */
	public static void setAutoAnswer(Boolean affirmative)
	{
		autoAnswer = affirmative;
	}

	/** Creates a question with the given buttons (e.g. 9 = OK and Cancel, 6 = Yes and No). */
	public static MessageDialog createConfirmDialog(String message, int buttons)
	{
		return createConfirmDialog(message, null, buttons);
	}

	/** Creates a question with the given buttons, belonging to a parent component. */
	public static MessageDialog createConfirmDialog(String message, Component parent, int buttons)
	{
		return new MessageDialog(QUESTION, message, buttons, parent, null);
	}

	/** Creates an error message with an OK button. */
	public static MessageDialog createErrorDialog(String message)
	{
		return new MessageDialog(ERROR, message, CustomizableButtonDialog.OK, null, null);
	}

	/** Creates a warning with an OK button. */
	public static MessageDialog createWarningDialog(String message)
	{
		return new MessageDialog(WARNING, message, CustomizableButtonDialog.OK, null, null);
	}

	/**
	 * Asks a Yes/No question.
	 *
	 * @param message the question
	 * @return true when Yes was chosen
	 */
	public static boolean showConfirmDialog(String message)
	{
		MessageDialog d = createConfirmDialog(message, CustomizableButtonDialog.YES | CustomizableButtonDialog.NO);
		d.setVisible(true);
		return d.isYesPressed();
	}

	/**
	 * Asks a question with the given buttons.
	 *
	 * @param message the question
	 * @param buttons the button IDs or-ed together
	 * @return the ID of the button chosen (0 when none)
	 */
	public static int showConfirmDialog(String message, int buttons)
	{
		MessageDialog d = createConfirmDialog(message, buttons);
		d.setVisible(true);
		return d.getButtonPressed();
	}

	/** Shows an error and its cause (may be null). */
	public static void showErrorDialog(String message, Throwable cause)
	{
		showErrorDialog(message, null, cause);
	}

	/** Shows an error and its cause (may be null), belonging to a parent component. */
	public static void showErrorDialog(String message, Component parent, Throwable cause)
	{
		new MessageDialog(ERROR, message, CustomizableButtonDialog.OK, parent, cause).setVisible(true);
	}

	/** Shows an information message. */
	public static void showInfoDialog(String message)
	{
		new MessageDialog(INFO, message, CustomizableButtonDialog.OK, null, null).setVisible(true);
	}

	/** Shows a warning. */
	public static void showWarningDialog(String message)
	{
		new MessageDialog(WARNING, message, CustomizableButtonDialog.OK, null, null).setVisible(true);
	}

	/** Chooses whether setVisible(true) waits for the answer (default true). */
	public void setModal(boolean modal)
	{
		this.modal = modal;
	}

	/**
	 * Shows the message (and, when modal, waits for the answer), or closes it.
	 *
	 * @param visible true to show, false to close
	 */
	public void setVisible(boolean visible)
	{
		if (!visible)
		{
			SwingUtilities.invokeLater(() ->
			{
				if (window != null)
				{
					window.closeDialog();
				}
			});
			return;
		}
		buttonPressed = 0;
		LOGGER.info(title + ": " + message + (cause != null ? " (" + cause + ")" : ""));
		Boolean auto = autoAnswer;
		if (auto != null || GraphicsEnvironment.isHeadless())
		{
			answer(auto == null ? getDefaultButton() : pick(auto.booleanValue()));
			LOGGER.info("Answered without a window: button " + buttonPressed);
			return;
		}
		if (SwingUtilities.isEventDispatchThread())
		{
			showWindow();
		}
		else if (!modal)
		{
			SwingUtilities.invokeLater(this::showWindow);
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(this::showWindow);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			catch (InvocationTargetException e)
			{
				LOGGER.error("Cannot show message", e.getCause());
			}
		}
	}

	/** @return the ID of the button chosen, 0 when none (yet) */
	public int getButtonPressed()
	{
		return buttonPressed;
	}

	/** @return true when Yes was chosen */
	public boolean isYesPressed()
	{
		return buttonPressed == CustomizableButtonDialog.YES;
	}

	/** @return true when No was chosen */
	public boolean isNoPressed()
	{
		return buttonPressed == CustomizableButtonDialog.NO;
	}

	/**
	 * Records the answer; subclasses may act on it.
	 *
	 * @param buttonID the ID of the button chosen
	 */
	protected void answer(int buttonID)
	{
		buttonPressed = buttonID;
	}

	private int getDefaultButton()
	{
		return defaultButton != 0 ? defaultButton : pick(true);
	}

	private int pick(boolean affirmative)
	{
		int[] order = affirmative ? new int[] { CustomizableButtonDialog.YES, CustomizableButtonDialog.OK }
				: new int[] { CustomizableButtonDialog.NO, CustomizableButtonDialog.CANCEL };
		for (int id : order)
		{
			if ((buttons & id) != 0)
			{
				return id;
			}
		}
		return Integer.lowestOneBit(buttons);
	}

	private void showWindow()
	{
		Window owner = parent instanceof Window ? (Window) parent : parent != null ? SwingUtilities.getWindowAncestor(parent)
				: KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		window = new CustomizableButtonDialog(owner, title, modal)
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void onButtonPressed(int buttonID)
			{
				answer(buttonID);
				closeDialog();
			}

			@Override
			protected void onKeyPressed(int keyCode)
			{
				// only Enter and Escape (default and escape buttons) answer a message
			}
		};
		MessagePanel panel = new MessagePanel(type, message, cause);
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		window.getContentPane().add(panel, BorderLayout.CENTER);
		if (extraComponent != null)
		{
			extraComponent.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
			window.getContentPane().add(extraComponent, BorderLayout.SOUTH);
		}
		window.setButtons(buttons);
		window.setDefaultButtonID(getDefaultButton());
		window.setEscapeButtonID(pick(false));
		window.pack();
		window.setLocationRelativeTo(owner);
		window.setVisible(true);
	}
}
