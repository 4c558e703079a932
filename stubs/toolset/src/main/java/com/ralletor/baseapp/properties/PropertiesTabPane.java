// Stand-in for the Toolset host's PropertiesTabPane (com.ralletor.baseapp.properties): base of a tab in a properties dialog.
package com.ralletor.baseapp.properties;

import com.ralletor.util.ui.ImageLoader;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A panel shown as one tab of a properties dialog: it has a title, a description and an icon, shows its settings
 * (refreshUI) and applies them (apply).
 */
public abstract class PropertiesTabPane extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final String title;

	private final String description;

	private final String iconPath;

	/**
	 * Creates the tab.
	 *
	 * @param title tab title
	 * @param description tab description (tool tip)
	 * @param iconPath class path of the tab icon
	 */
	public PropertiesTabPane(String title, String description, String iconPath)
	{
		this.title = title;
		this.description = description;
		this.iconPath = iconPath;
	}

	/** @return the tab title */
	public String getTitle()
	{
		return title;
	}

	/** @return the tab description */
	public String getDescription()
	{
		return description;
	}

	/** @return the tab icon (a blank one when the image is not there) */
	public Icon getIcon()
	{
		return ImageLoader.getImageIcon(iconPath);
	}

	/** Shows the current settings in the tab. */
	public abstract void refreshUI();

	/**
	 * Applies the settings of the tab.
	 *
	 * @param onOkButton true when the dialog's OK button was pressed (false for Apply)
	 * @throws Exception when the settings cannot be applied
	 */
	public abstract void apply(boolean onOkButton) throws Exception;
}
