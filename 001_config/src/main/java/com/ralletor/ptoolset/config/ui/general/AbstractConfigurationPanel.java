/*
 * Base for configuration panels; it decides which category is shown when the panel opens and uses
 * a ConfigurationCategoryChooser so that selections are saved to settings. selectItem picks an
 * explicit title first, then the saved selection, then the default component. It falls back to the
 * first component when the chooser lacks the chosen title.
 */
package com.ralletor.ptoolset.config.ui.general;

import com.ralletor.baseapp.settings.Settings;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.ui.AbstractDeviceCategoryChooserPanel;
import com.ralletor.util.ui.catchooser.CategoryChooserComponent;
import com.ralletor.util.ui.catchooser.SortedCategoryChooser;

public abstract class AbstractConfigurationPanel extends AbstractDeviceCategoryChooserPanel {
	private CategoryChooserComponent defaultCategoryChooser;
	
	public AbstractConfigurationPanel(AbstractDeviceDataObject device) {
		super(0, device);
	}

	protected String getDefaultComponentTitle() {
		// Returns an empty title when no default has been set, and again after cleanUp.
		return defaultCategoryChooser != null ? defaultCategoryChooser.getTitle() : "";
	}

	/**
	 * @param categoryChooserComponent the defaultCategoryChooser to set
	 */
	protected void setDefaultComponent(CategoryChooserComponent categoryChooserComponent) {
		this.defaultCategoryChooser = categoryChooserComponent;
	}

	@Override
	protected SortedCategoryChooser createCategoryChooser() {
		// Supplies the chooser that writes each selection to the "configuration.selected.item"
		// setting, which selectItem reads back.
		return new ConfigurationCategoryChooser();
	}
	
	public void selectItem(String title) {
		String compToSelect = getDefaultComponentTitle();
		if (title != null) {
			// programme wants this component
			compToSelect = title;
		}else {
			// check last activated item
			String prevAct = Settings.getInstance().getSetting("configuration.selected.item");
			if (prevAct != null && prevAct.length() > 0) {
				compToSelect = prevAct;
			}
		}
		// An unknown title, such as a saved one that is no longer present, falls back to the first
		// component.
		if (getCategoryChooser().containsItem(compToSelect)) {
			getCategoryChooser().setSelectedItem(compToSelect);
		}else {
			CategoryChooserComponent first = getCategoryChooser().getFirstComponent();
			getCategoryChooser().selectItem(first.getTitle());
		}
	}


	@Override
	public void cleanUp() {
		super.cleanUp();
		defaultCategoryChooser = null;
	}
}
