/*
 * A tab-based category chooser that records the current selection in the
 * "configuration.selected.item" setting whenever the user changes tabs or code selects an item. It
 * also switches its device components between single and multi-select mode and enables or disables
 * their tabs to match.
 */
package com.ralletor.ptoolset.config.ui.general;

import com.ralletor.baseapp.settings.Settings;
import com.ralletor.toolset.core.ui.AbstractDeviceCategoryChooserComponent;
import com.ralletor.util.ui.catchooser.CategoryChooserComponent;

import javax.swing.event.ChangeEvent;

public class ConfigurationCategoryChooser extends MySortedCategoryChooser {
	private static final long serialVersionUID = 1356253321816185661L;

	@Override
	public void stateChanged(ChangeEvent e) {
		super.stateChanged(e);
		// Persisting after super.stateChanged stores the item that has just been selected.
		Settings.getInstance().setSetting("configuration.selected.item", getSelectedItem());
	}

	@Override
	public void setSelectedItem(String title) {
		super.setSelectedItem(title);
		Settings.getInstance().setSetting("configuration.selected.item", getSelectedItem());
	}

	public void setMultiSelectMode(boolean isMulti) {
		if (isMulti) {
			// check current for multi mode
			if (getSelectedComponent() instanceof AbstractDeviceCategoryChooserComponent) {
				// If the current component refuses multi mode, the first item is selected and
				// switched to multi mode instead.
				if (!((AbstractDeviceCategoryChooserComponent) getSelectedComponent()).setMultiSelectMode(true)) {
					// apparently we have to select another (first) item
					CategoryChooserComponent comp = (CategoryChooserComponent) getItems().get(0);
					if (comp != null && comp instanceof AbstractDeviceCategoryChooserComponent) {
						setSelectedItem(comp.getTitle());
						((AbstractDeviceCategoryChooserComponent) comp).setMultiSelectMode(true);
					}
				}
			}
			// and continue ...
			for (CategoryChooserComponent comp : getItems()) {
				if (comp instanceof AbstractDeviceCategoryChooserComponent) {
					setSelectEnabled(comp, ((AbstractDeviceCategoryChooserComponent) comp).isMultiSelectModePossible());
				}
			}
		}else {
			// Leaving multi mode makes every device tab selectable again and returns each one to
			// single mode.
			for (CategoryChooserComponent comp : getItems()) {
				if (comp instanceof AbstractDeviceCategoryChooserComponent) {
					setSelectEnabled(comp, true);
					((AbstractDeviceCategoryChooserComponent) comp).setMultiSelectMode(false);
				}
			}
		}
	}
}
