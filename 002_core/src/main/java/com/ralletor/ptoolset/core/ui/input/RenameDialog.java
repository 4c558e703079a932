package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.toolset.core.ui.ToolsetValidatingTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Dialog to provide an input dialog with Ok and Cancel.
 * Use :
 * - setLabelText() to set the messages
 * - setFileName() to set the default value
 * - selectFileName() tells if the file name text should be selected.
 * 
 * Afterwards, the key point is to know if :
 * - the dialog was cancelled using : isCancelled()
 * - the value input by the used, using getFilename()
 *
 */
public class RenameDialog extends CustomizableButtonDialog {

	private static final long serialVersionUID = -1820004492189789504L;

	private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	
	protected ToolsetValidatingTextField textInput;
	private JLabel label;
	
	protected int maximumLength = -1;
	
	private boolean isCancelled = false;

	public RenameDialog() {
		this(-1);
	}
	
	public RenameDialog(int maximumLength) {
		super(Framework.getParentFrame(), translationCore.translate("rename dlg title"), true);
		Framework.getMainWindow().center(this);
		
		setButtons(9);
		setDefaultButtonID(1);
		setEscapeButtonID(8);
		
		// Must be set before initUI runs, because initUI reads it to build the text field.
		this.maximumLength = maximumLength;
		
		// Init UI
		initUI();
	}

	/**
	 * Init UI
	 */
	public void initUI() {
		label = new JLabel();		
		// This has to run before the layout below, which adds textInput.
		getTextInput(maximumLength);
		
		// Dialog layout
		setLayout(new GridBagLayout());
		
		int layoutRow = 0;
		// The label goes in row 1, column 0 and the field in row 1, column 1; the buttons take row
		// 2 across both columns.
		add(label, new GridBagConstraints(0, ++layoutRow, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(textInput, new GridBagConstraints(1, layoutRow, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 4, 0, 10), 0, 0));
		add(getButtonsPanel(), new GridBagConstraints(0, ++layoutRow, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));			
		pack();
	}
	
	/**
	 * Sets the text displayed
	 * @param text
	 */
	public void setLabelText(String text) {
		label.setText(text);
		// Repacks so the dialog resizes to fit the new label text.
		pack();
	}
	
	
	/**
	 * Selects or not the file name field text
	 * @param select
	 */
	public void selectFileName(boolean select){
		// This acts on the text as it is now, so call it after setFileName.
		if(select) {
			textInput.setSelectionStart(0);
			textInput.setSelectionEnd(textInput.getText().length());
		}
		else {
			textInput.setSelectionStart(0);
			textInput.setSelectionEnd(0);
		}
	}

	/**
	 * Set the filename
	 * @param text
	 */
	public void setFileName(String text) {
		textInput.setText(text);
	}

	/**
	 * Get the filename
	 * @return
	 */
	public String getFilename() {
		return textInput.getText();
	}

	/**
	 * Tells if the dialog was cancelled
	 * @return
	 */
	public boolean isCancelled() {
		return isCancelled;
	}
	
	@Override
	protected void onButtonPressed(int buttonID) {
		// 8 is the escape (cancel) button
		if(buttonID == 8)
			isCancelled = true;
		// Every button closes the dialog, but only ID 8 sets isCancelled, and nothing resets it.
		closeDialog();
	}

	@Override
	protected void onKeyPressed(int keyID) {}

	/**
	 * Creates the text input widget if needed and sets its size
	 */
	protected void getTextInput(int maximumLength) {
		// The field is built only once; later calls keep it, ignore maximumLength and only resize
		// it.
		if(textInput == null) {
			// Zero or a negative value, such as the default -1, builds the field without a length
			// limit.
			if(maximumLength > 0)
				textInput = new ToolsetValidatingTextField(maximumLength, "");
			else
				textInput = new ToolsetValidatingTextField();
		}
		// With equal minimum, maximum and preferred sizes, the field stays at 200x24.
		textInput.setMaximumSize(new Dimension(200, 24));
		textInput.setMinimumSize(new Dimension(200, 24));
		textInput.setPreferredSize(new Dimension(200, 24));
	}

}
