// Stand-in for a projector device plug-in's layout panel (not part of the product): the project's layout editor for one projector.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.Framework;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.ptoolset.core.ui.layout.AbstractLayoutMainPanel;
import com.ralletor.ptoolset.core.ui.layout.NativeResolutionPanel;
import com.ralletor.ptoolset.core.ui.layout.windowing.WindowChangeListener;
import com.ralletor.ptoolset.core.ui.layout.windowing.WindowInputLinkDialog;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.ValidationException;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The layout editor of a stand-in projector (the project's AbstractLayoutMainPanel: windows, rulers, window settings,
 * layout files) with a tool bar: zoom in / out / best fit, the window - input slot links, and the native resolution of
 * the selected window. The windows offer the aspect ratios of {@link #ASPECT_RATIOS}.
 */
public class StandInLayoutPanel extends AbstractLayoutMainPanel
{
	private static final long serialVersionUID = 1L;

	/** The aspect ratios a window of the stand-in projector can be locked to ("aspect.ratio.input": the input's). */
	public static final List<String> ASPECT_RATIOS = List.of("4:3", "16:9", "16:10", "1.85", "2.35", "aspect.ratio.input");

	private final NativeResolutionPanel nativeResolutionPanel;

	/**
	 * Creates the editor, with the window - input link and the z-orders shown.
	 * @param projector the projector
	 */
	public StandInLayoutPanel(AbstractProjectorDataObject projector)
	{
		super(projector, true, true);
		nativeResolutionPanel = new NativeResolutionPanel(projector.getLayoutDataObject().getItem(0));
		JPanel north = new JPanel(new BorderLayout());
		north.setOpaque(false);
		north.add(createToolBar(), BorderLayout.NORTH);
		north.add(((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.NORTH), BorderLayout.CENTER);
		add(north, BorderLayout.NORTH);
		getMainPanel().getWindowingPanel().addListener(new SelectionListener());
		// the windowing panel tells its listeners (writes, undo, settings) only once enabled
		setEnabled(true);
	}

	@Override
	protected boolean isWindowBorderSupported()
	{
		return true;
	}

	/** Reads the resolution, the layout, the inputs and the windows' native resolution. */
	@Override
	public void refreshFromHardware()
	{
		super.refreshFromHardware();
		for (LayoutItem item : getLayoutDataObject().getItems())
		{
			try
			{
				ApplyFactory.getInstance().retrieve(item, LayoutItem.USE_NATIVE_RESOLUTION);
			}
			catch (Exception e)
			{
				getLogger().error("Failed to read the native resolution of window " + item.getID(), e);
			}
		}
	}

	/** Rebuilds the windows (offering {@link #ASPECT_RATIOS}) and the settings from the layout. */
	@Override
	public synchronized void refreshUI()
	{
		for (WindowEntity window : getLayoutDataObject().getWindows())
		{
			if (window.getAvailableAspectRatios() == null)
			{
				window.setAvailableAspectRatios(ASPECT_RATIOS);
			}
		}
		super.refreshUI();
		nativeResolutionPanel.refreshUI();
	}

	@Override
	public void cleanUp()
	{
		nativeResolutionPanel.cleanUp();
		super.cleanUp();
	}

	private JToolBar createToolBar()
	{
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.setOpaque(false);
		bar.add(button(getZoomControl().getZoomInAction(), "Zoom in"));
		bar.add(button(getZoomControl().getZoomOutAction(), "Zoom out"));
		bar.add(button(getZoomControl().getBestFitAction(), "Best fit"));
		bar.addSeparator();
		JButton links = new JButton("Window - input slots...");
		links.addActionListener(e -> editInputLinks());
		bar.add(links);
		bar.addSeparator();
		bar.add(nativeResolutionPanel);
		return bar;
	}

	private static JButton button(Action action, String text)
	{
		JButton button = new JButton(action);
		button.setText(text);
		return button;
	}

	/** Shows the window - input slot links (modal); the slots changed there are applied, then the editor is rebuilt. */
	private void editInputLinks()
	{
		List<LayoutItem> items = getLayoutDataObject().getItems();
		int[] slots = new int[items.size()];
		for (int i = 0; i < slots.length; i++)
		{
			slots[i] = items.get(i).getSlotNumber();
		}
		WindowInputLinkDialog dialog = new WindowInputLinkDialog(getProjector());
		Framework.getMainWindow().center(dialog);
		dialog.setVisible(true);
		for (int i = 0; i < slots.length; i++)
		{
			if (slots[i] != items.get(i).getSlotNumber())
			{
				try
				{
					items.get(i).applySlotNumber(items.get(i).getSlotNumber());
				}
				catch (ValidationException e)
				{
					getLogger().error("Invalid slot of window " + items.get(i).getID(), e);
				}
			}
		}
		refreshUI();
	}

	/** Shows the native resolution of the window selected. */
	private class SelectionListener implements WindowChangeListener
	{
		@Override
		public void onWindowSelected(WindowEntity window, boolean borderVisible)
		{
			nativeResolutionPanel.setDao(getLayoutDataObject().getItem(window.getID()));
			nativeResolutionPanel.refreshUI();
		}

		@Override
		public void onWindowChanged(WindowEntity window, boolean resized)
		{
		}

		@Override
		public void onWindowModeChanged(WindowEntity window)
		{
		}

		@Override
		public void onZOrderChanged(int[] ids, int[] zOrders)
		{
		}

		@Override
		public void onWindowUnselected(WindowEntity window)
		{
		}

		@Override
		public void onWindowReleased(WindowEntity window)
		{
		}
	}
}
