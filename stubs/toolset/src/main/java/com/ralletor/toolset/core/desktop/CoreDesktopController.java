// Stand-in for the Toolset host's CoreDesktopController (com.ralletor.toolset.core.desktop): what the core desktop calls on the module's controller.
package com.ralletor.toolset.core.desktop;

import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The controller a module binds to the {@link CoreDesktop} (CoreDesktop.setController). The desktop calls it when the
 * module's workspace opens or closes and when the user acts on the configuration graph.
 */
public interface CoreDesktopController
{
	/** Called when the controller is bound to the desktop. */
	void onControlStarted();

	/** Called when the controller leaves the desktop. */
	void onControlDone();

	/** @return buttons for the desktop's toolbar, or null */
	AbstractButton[] getCoreDesktopToolbarButtons();

	/** @return panels for the desktop's bottom panel (beside the log), or null */
	JPanel[] getCoreDesktopBottomPanels();

	/**
	 * A click selected components.
	 * @param comp the selected components
	 * @throws UnsupportedDeviceException when no plug-in supports a device
	 */
	void onGraphComponentSelected(AbstractGraphComponent[] comp) throws UnsupportedDeviceException;

	/**
	 * A double click activated a component.
	 * @param comp the component
	 * @throws UnsupportedDeviceException when no plug-in supports the device
	 */
	void onGraphComponentActivated(AbstractGraphComponent comp) throws UnsupportedDeviceException;

	/**
	 * A ctrl-click added a component to the secondary selection.
	 * @param secondaryComponent the component added
	 * @param primaryComponent the selected component
	 * @throws UnsupportedDeviceException when no plug-in supports the device
	 */
	void onSecondaryGraphComponentActivated(AbstractGraphComponent secondaryComponent, AbstractGraphComponent primaryComponent)
			throws UnsupportedDeviceException;

	/**
	 * A right click on a component asks for its popup menu.
	 * @param comp the component
	 * @return the popup menu, or null for none
	 * @throws UnsupportedDeviceException when no plug-in supports the device
	 */
	JPopupMenu onGraphComponentPopupRequested(AbstractGraphComponent comp) throws UnsupportedDeviceException;
}
