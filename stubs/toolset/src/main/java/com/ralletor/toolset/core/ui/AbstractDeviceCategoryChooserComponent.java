// Stand-in for the Toolset host's AbstractDeviceCategoryChooserComponent (com.ralletor.toolset.core.ui): a category page of a device's properties.
package com.ralletor.toolset.core.ui;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.refreshmngr.RefreshablePanel_RefreshGUIThread;
import com.ralletor.util.ui.cleanable.CleanablePanel;
import com.ralletor.util.ui.catchooser.CategoryChooserComponent;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;

/**
 * A category page of a device's properties (a tab of an {@link AbstractDeviceCategoryChooserPanel}). The panels
 * put in it are refreshed when the page is selected (read from the device in a background thread, then shown
 * on the event dispatch thread) and cleaned up with it. In multi-select mode its settings apply to the
 * secondary selected devices too; a page says whether it supports that.
 */
public abstract class AbstractDeviceCategoryChooserComponent extends CategoryChooserComponent
		implements RefreshablePanel, CleanablePanel
{
	private static final long serialVersionUID = 1L;

	private transient AbstractDeviceDataObject device;
	private final AtomicBoolean refreshing = new AtomicBoolean();

	/**
	 * Creates the page.
	 *
	 * @param title the category title
	 * @param icon the icon shown with the title (may be null)
	 * @param device the device whose properties the page shows
	 */
	protected AbstractDeviceCategoryChooserComponent(String title, Icon icon, AbstractDeviceDataObject device)
	{
		super(title, icon);
		this.device = device;
	}

	/**
	 * @return the device whose properties the page shows
	 */
	public AbstractDeviceDataObject getDevice()
	{
		return device;
	}

	/**
	 * Tells whether the page can work on several selected devices at once.
	 *
	 * @return true if multi-select mode is possible
	 */
	public abstract boolean isMultiSelectModePossible();

	/**
	 * Asks the page to act in multi-select mode or not; multi-select mode is refused when it is not possible.
	 *
	 * @param multi true for multi-select mode
	 * @return true if the page can act in the requested mode
	 */
	public boolean setMultiSelectMode(boolean multi)
	{
		return !multi || isMultiSelectModePossible();
	}

	/**
	 * Refreshes the page's panels: reads them from the device in a background thread, then shows the values on
	 * the event dispatch thread. A refresh still running is not started again.
	 */
	@Override
	public void onSelected()
	{
		if (refreshing.compareAndSet(false, true))
		{
			Thread t = new Thread("Refresh_" + getTitle())
			{
				@Override
				public void run()
				{
					try
					{
						refreshFromHardware();
						new RefreshablePanel_RefreshGUIThread(AbstractDeviceCategoryChooserComponent.this).run();
					}
					catch (RuntimeException e)
					{
						Logger.getInstanceFor(AbstractDeviceCategoryChooserComponent.this)
								.error("Refreshing " + getTitle() + " failed", e);
					}
					finally
					{
						refreshing.set(false);
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * Reads the page's refreshable panels from the device.
	 */
	@Override
	public void refreshFromHardware()
	{
		for (Component c : findPanels(this, RefreshablePanel.class))
		{
			((RefreshablePanel) c).refreshFromHardware();
		}
	}

	/**
	 * Shows the values of the page's refreshable panels.
	 */
	@Override
	public void refreshUI()
	{
		for (Component c : findPanels(this, RefreshablePanel.class))
		{
			((RefreshablePanel) c).refreshUI();
		}
	}

	/**
	 * Cleans up the page's cleanable panels and releases the device.
	 */
	@Override
	public void cleanUp()
	{
		for (Component c : findPanels(this, CleanablePanel.class))
		{
			((CleanablePanel) c).cleanUp();
		}
		device = null;
	}

	/**
	 * Finds the outermost components of a type below a container (a found one is not searched further:
	 * it handles its own children).
	 */
	private static List<Component> findPanels(Container container, Class<?> type)
	{
		List<Component> found = new ArrayList<>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(c);
			}
			else if (c instanceof Container)
			{
				found.addAll(findPanels((Container) c, type));
			}
		}
		return found;
	}
}
