// Test helper (not part of the product): Swing look-ups, waits and clicks shared by the tests that drive the running program.
package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Finds components, buttons, menu items and windows, waits for conditions and clicks the configuration graph as the
 * tests of the running program do.
 */
public final class Ui
{
	private Ui()
	{
	}

	/**
	 * @param container where to look
	 * @param type the class of the components wanted
	 * @return every component of the type inside the container, depth first
	 */
	public static <T> List<T> findComponents(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			if (c instanceof Container)
			{
				found.addAll(findComponents((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * @param container where to look
	 * @param text the button's text (exact)
	 * @return the first button inside the container with the text
	 */
	public static AbstractButton buttonWithText(Container container, String text)
	{
		return findComponents(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
				.orElseThrow(() -> new AssertionError("No button " + text));
	}

	/**
	 * @param container where to look
	 * @param textOrToolTip the button's text or tool tip (exact)
	 * @return the first button inside the container with the text or tool tip
	 */
	public static AbstractButton buttonWithTextOrToolTip(Container container, String textOrToolTip)
	{
		return findComponents(container, AbstractButton.class).stream().filter(b -> textOrToolTip.equals(b.getText()) || textOrToolTip.equals(b.getToolTipText()))
				.findFirst().orElseThrow(() -> new AssertionError("No button " + textOrToolTip));
	}

	/** @return the texts of every label inside the container, depth first */
	public static List<String> labelTexts(Container container)
	{
		return findComponents(container, JLabel.class).stream().map(JLabel::getText).toList();
	}

	/**
	 * @param menu the menu
	 * @param text the item's text (exact)
	 * @return the menu's item (or sub-menu) with the text
	 */
	public static JMenuItem menuItemWithText(JMenu menu, String text)
	{
		return menuItemWithText(menu.getMenuComponents(), text);
	}

	/**
	 * @param menu the popup menu
	 * @param text the item's text (exact)
	 * @return the popup menu's item with the text
	 */
	public static JMenuItem menuItemWithText(JPopupMenu menu, String text)
	{
		return menuItemWithText(menu.getComponents(), text);
	}

	private static JMenuItem menuItemWithText(Component[] items, String text)
	{
		for (Component c : items)
		{
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
			{
				return (JMenuItem) c;
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	/**
	 * Clicks Configuration > Add device > category > item from another thread, then waits for the (modal) window it opens.
	 * @param category the sub-menu, e.g. "cat.proj.mid.venue"
	 * @param item the item, e.g. the device type
	 * @param windowType the class of the window
	 * @return the window
	 */
	public static <T extends Window> T openFromAddDeviceMenu(String category, String item, Class<T> windowType) throws Exception
	{
		JMenu add = (JMenu) menuItemWithText(ToolsetCoreModule.getConfigurationMenu(), "add.device");
		JMenuItem entry = menuItemWithText((JMenu) menuItemWithText(add, category), item);
		SwingUtilities.invokeLater(entry::doClick);
		return showingWindow(windowType);
	}

	/**
	 * Waits until the condition holds (every 100 ms, at most 10 s), then asserts it.
	 * @param condition the condition
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Waits for a showing window of the class.
	 * @param type the window's class
	 * @return the first showing window of the class
	 */
	public static <T extends Window> T showingWindow(Class<T> type) throws Exception
	{
		List<T> shown = new ArrayList<T>();
		waitFor(() ->
		{
			for (Window w : Window.getWindows())
			{
				if (type.isInstance(w) && w.isShowing())
				{
					shown.add(type.cast(w));
				}
			}
			return !shown.isEmpty();
		});
		return shown.get(0);
	}

	/**
	 * Waits for a showing window that is, or holds, a component of the class.
	 * @param type the component's class
	 * @return the last such window
	 */
	public static Window showingWindowHolding(Class<?> type) throws Exception
	{
		Window[] found = new Window[1];
		waitFor(() ->
		{
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && (type.isInstance(w) || !findComponents(w, type).isEmpty()))
				{
					found[0] = w;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Selects the row of a file (first column) in the dialog's first table, then tells the table of a mouse release as a
	 * click does (on the event thread).
	 * @param fileDialog the dialog listing the files
	 * @param fileName the file's name
	 */
	public static void selectFileRow(Container fileDialog, String fileName) throws Exception
	{
		JTable table = findComponents(fileDialog, JTable.class).get(0);
		SwingUtilities.invokeAndWait(() ->
		{
			for (int row = 0; row < table.getRowCount(); row++)
			{
				if (fileName.equals(table.getValueAt(row, 0)))
				{
					table.setRowSelectionInterval(row, row);
				}
			}
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * Waits until the configuration graph shows the device.
	 * @param device the device
	 * @return its graph component
	 */
	public static AbstractGraphComponent graphComponentFor(AbstractDeviceDataObject device) throws Exception
	{
		waitFor(() -> CoreDesktop.getInstance().getConfigGraphPanel().getGraphComponentFor(device) != null);
		return CoreDesktop.getInstance().getConfigGraphPanel().getGraphComponentFor(device);
	}

	/**
	 * Clicks the device's graph component as the mouse would, then lets the event queue run.
	 * @param device the device (waited for in the graph)
	 * @param clickCount the mouse's click count (2 for a double click)
	 * @param modifiers e.g. InputEvent.CTRL_DOWN_MASK for a secondary selection, else 0
	 */
	public static void clickGraphComponent(AbstractDeviceDataObject device, int clickCount, int modifiers) throws Exception
	{
		AbstractGraphComponent gc = graphComponentFor(device);
		SwingUtilities.invokeAndWait(() -> gc.dispatchEvent(new MouseEvent(gc, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers, 5, 5, clickCount, false, MouseEvent.BUTTON1)));
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * @param type the class of the panel shown
	 * @return what the properties section shows
	 */
	public static <T extends Component> T propertiesContent(Class<T> type)
	{
		return type.cast(CoreDesktop.getInstance().getPropertiesSection().getPropertiesPanel().getContent());
	}
}
