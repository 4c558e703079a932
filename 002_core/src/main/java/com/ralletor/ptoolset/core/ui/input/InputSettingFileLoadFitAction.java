/*
 * Defines the action that loads an input settings file onto the projector behind the selected
 * graph component. If a file name has been set, it sends a "file.load" command directly; otherwise
 * it falls back to the base action's own flow.
 */
package com.ralletor.ptoolset.core.ui.input;

import com.ralletor.afw.log.Logger;
import com.ralletor.ptoolset.core.action.AbstractGetUIExtensionBasedAction;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class InputSettingFileLoadFitAction extends AbstractGetUIExtensionBasedAction {
	private static final long serialVersionUID = 4045082584425306160L;

	private static final Logger logger = Logger.getInstanceFor(InputSettingFileLoadFitAction.class);

	/**
	 * Starts empty, so actionPerformed defers to the base action until setFileToLoad is called. It
	 * must not be null, because actionPerformed calls length() on it.
	 */
	private String fileToLoad = "";

	public InputSettingFileLoadFitAction(String name) {
		super(name, null, null, "input.load.fit", "file.load.create");
	}

	public InputSettingFileLoadFitAction(String name, Icon icon, ActionListener listener) {
		super(name, icon, listener, "input.load.fit", "file.load.create");
	}

	public void setFileToLoad(String file) {
		fileToLoad = file;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing happens when the selected component's data object is not a projector data
		// object.
		AbstractDataObject dao = CoreDesktop.getInstance().getSelectedGraphComponent().getDataObject();

		if (dao instanceof AbstractProjectorDataObject) {

			if (fileToLoad.length() != 0) {
				CommandDataObject command = new CommandDataObject((AbstractProjectorDataObject) dao, "file.load", fileToLoad);

				try {
					// The command is applied with the "all" scope.
					ApplyFactory.getInstance().apply(command, "all");
				} catch (Exception ex) {
					logger.error("Error loading file '" + fileToLoad + "': " + ex.getMessage());
				}

				// Listeners are notified even after a failed load, since the error is only logged.
				notifyActionListeners();
			} else {
				super.actionPerformed(e);
			}

		}
	}
}
