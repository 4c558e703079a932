// Stand-in for the Toolset host's TextChangeListener (com.ralletor.util.ui): told of each text change of a ValidatingTextField.
package com.ralletor.util.ui;

/**
 * Listener for the text changes of a {@link ValidatingTextField}.
 */
public interface TextChangeListener
{
	/**
	 * Called after each change of the text.
	 *
	 * @param source the field
	 * @param newValue its new text
	 */
	void onTextChanged(ValidatingTextField source, String newValue);
}
