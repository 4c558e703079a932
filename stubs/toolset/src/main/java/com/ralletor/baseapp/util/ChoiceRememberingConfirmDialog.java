// Stand-in for the Toolset host's ChoiceRememberingConfirmDialog (com.ralletor.baseapp.util): a Yes/No question whose answer can be remembered.
package com.ralletor.baseapp.util;

import com.ralletor.baseapp.settings.Settings;

import javax.swing.JCheckBox;

/**
 * A Yes/No question with a "remember" check box. When the user ticks it, the answer is kept in the Settings under
 * the message-to-remember key, and later setVisible(true) takes the remembered answer without asking.
 */
public class ChoiceRememberingConfirmDialog extends MessageDialog
{
	private static final String KEY_PREFIX = "choice.remembered.";

	private final JCheckBox rememberBox = new JCheckBox("Don't ask again");

	private String messageToRemember;

	/**
	 * Creates the question.
	 *
	 * @param title the title
	 * @param message the question
	 * @param yesIsDefault true when Yes is the default answer (Enter, or a run without display), false for No
	 */
	public ChoiceRememberingConfirmDialog(String title, String message, boolean yesIsDefault)
	{
		super(QUESTION, title, message, CustomizableButtonDialog.YES | CustomizableButtonDialog.NO,
				yesIsDefault ? CustomizableButtonDialog.YES : CustomizableButtonDialog.NO, null, null);
		extraComponent = rememberBox;
	}

	/**
	 * Sets the key the answer is remembered under.
	 *
	 * @param key the key
	 */
	public void setMessageToRemember(String key)
	{
		messageToRemember = key;
	}

	/**
	 * Sets the text of the "remember" check box.
	 *
	 * @param text the text
	 */
	public void setRememberMessage(String text)
	{
		rememberBox.setText(text);
	}

	/** @return the remembered answer (button ID), 0 when none is */
	public int getRememberedChoice()
	{
		return messageToRemember == null ? 0 : Settings.getInstance().getSettingAsInt(KEY_PREFIX + messageToRemember);
	}

	/** Forgets the remembered answer. */
	public void resetRememberedChoice()
	{
		if (messageToRemember != null)
		{
			Settings.getInstance().removeSetting(KEY_PREFIX + messageToRemember);
		}
	}

	/** Takes the remembered answer, or asks the question. */
	@Override
	public void setVisible(boolean visible)
	{
		int remembered = getRememberedChoice();
		if (visible && remembered != 0)
		{
			answer(remembered);
			return;
		}
		super.setVisible(visible);
	}

	/** Records the answer and remembers it when the check box is ticked. */
	@Override
	protected void answer(int buttonID)
	{
		super.answer(buttonID);
		if (rememberBox.isSelected() && messageToRemember != null && buttonID != 0)
		{
			Settings.getInstance().setSetting(KEY_PREFIX + messageToRemember, buttonID);
		}
	}
}
