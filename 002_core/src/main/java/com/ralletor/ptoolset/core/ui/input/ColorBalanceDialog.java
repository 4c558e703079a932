/*
 * A modal dialog for an input's color temperature that hosts a ColorBalancePanel and leaves the
 * reaction to the panel's change button to subclasses. Both constructors store the data object,
 * build the panel through the overridable createColorBalancePanel and pack. Calling
 * setVisible(true) does not show the dialog at once. It opens an indeterminate progress dialog and
 * reads the settings from hardware on a background thread. Then, on the event thread, it ends the
 * progress, refreshes the panel and shows the dialog through showDialog.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.baseapp.util.CustomizableButtonDialog;
import com.ralletor.baseapp.util.GPProgressDialog;
import com.ralletor.ptoolset.core.ProjectionCoreModule;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.util.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Dialog for the input color temperature setting
 */
public abstract class ColorBalanceDialog extends CustomizableButtonDialog {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 9103977120052200790L;

	private static Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);

	protected ColorBalancePanel colorBalancePanel;
	protected GPProgressDialog progressDialog;

	protected ProjectorInputDataObject inputDao;

	/**
	 * Hook for subclasses, run when the panel's change button fires through the listener
	 * registered in initUI.
	 */
	protected abstract void onChangeButtonPressed();

	/**
	 * constructor
	 * 
	 * @param dlg
	 *            - dialog to set parent
	 * @param dao
	 *            - the input data object
	 */
	public ColorBalanceDialog(Dialog dlg, ProjectorInputDataObject dao) {
		// inputDao is stored before initUI because createColorBalancePanel passes it to the
		// panel's constructor; swapping these lines would build the panel with null.
		super(dlg, translationCore.translate("input color temperature dlg tl"), true);

		this.inputDao = dao;
		initUI();
		pack();
	}

	/**
	 * constructor
	 * 
	 * @param dao
	 *            - the input data object
	 */
	public ColorBalanceDialog(ProjectorInputDataObject dao) {
		super(Framework.getParentFrame(), translationCore.translate("input color temperature dlg tl"), true);

		this.inputDao = dao;
		initUI();
		pack();
	}

	protected void initUI() {
		colorBalancePanel = createColorBalancePanel();
		colorBalancePanel.setPaintTics(true, 20, 10);
		colorBalancePanel.addChangeActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ColorBalanceDialog.this.onChangeButtonPressed();
			}
		});
		// The same button code 16 is matched in onButtonPressed, where it closes the dialog.
		setButtons(16);
		Container pane = getContentPane();
		pane.add(colorBalancePanel, BorderLayout.CENTER);
	}

	protected ColorBalancePanel createColorBalancePanel() {
		return new ColorBalancePanel(inputDao);
	}

	public void setInputDataObject(ProjectorInputDataObject dao) {
		colorBalancePanel.setInputDataObject(dao);
	}

	/**
	 * Calls the superclass directly so that it skips the overriding setVisible below. Going
	 * through the override would start another hardware read and another progress dialog from the
	 * runnable that calls this, looping.
	 */
	public void showDialog() {
		super.setVisible(true);
	}

	public boolean hasChanged() {
		return colorBalancePanel.hasChanged();
	}

	@Override
	protected void onButtonPressed(int button) {
		if (button == 16) {
			closeDialog();
		}
	}

	@Override
	protected void onKeyPressed(int key) {
		// not implemented
	}

	@Override
	public void setVisible(boolean visible) {
		UIUtils.center(this);
		if (!visible) {
			super.setVisible(visible);
		} else {
			// The progress dialog takes this dialog's owner when that owner is a Frame or Dialog,
			// and otherwise the framework's parent frame.
			if (getParent() instanceof Frame) {
				progressDialog = new GPProgressDialog((Frame) getParent(),
						translationCore.translate("read input settings progress"), true, false);
			} else if (getParent() instanceof Dialog) {
				progressDialog = new GPProgressDialog((Dialog) getParent(),
						translationCore.translate("read input settings progress"), true, false);
			} else {
				progressDialog = new GPProgressDialog(Framework.getParentFrame(),
						translationCore.translate("read input settings progress"), true, false);
			}

			progressDialog.setProgressIndeterminate(true);
			progressDialog.setVisible(true);

			Thread t = new Thread() {
				@Override
				public void run() {
					// read the input color data, then show the dialog on the EDT
					try {
						// Runs off the event thread. A failed read is only logged, and the finally
						// block still refreshes and shows the dialog with whatever values the data
						// object holds.
						colorBalancePanel.refreshFromHardware();
					} catch (Exception e) {
						getLogger().error("Failed to retieve input color data: " + e.getMessage(), e);
					} finally {
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								progressDialog.progressFinished();
								colorBalancePanel.refreshUI();
								showDialog();
							}
						};
						try {
							// The progress close, panel refresh and show are queued with
							// invokeLater so that they run on the event thread rather than on this
							// worker.
							SwingUtilities.invokeLater(runnable);
						} catch (Exception e1) {
							System.out.println(e1.toString());
						}

					}
				}
			};
			t.start();

		}
	}
}
