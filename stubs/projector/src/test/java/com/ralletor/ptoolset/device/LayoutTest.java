package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.buttonWithText;
import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.findComponents;
import static com.ralletor.ptoolset.device.Ui.menuItemWithText;
import static com.ralletor.ptoolset.device.Ui.propertiesContent;
import static com.ralletor.ptoolset.device.Ui.selectFileRow;
import static com.ralletor.ptoolset.device.Ui.showingWindow;
import static com.ralletor.ptoolset.device.Ui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.ptoolset.core.data.dao.layout.WindowEntity;
import com.ralletor.ptoolset.core.ui.layout.windowing.WindowComponent;
import com.ralletor.ptoolset.core.ui.layout.windowing.WindowingPanel;
import com.ralletor.ptoolset.core.ui.layout.windowing.workspacedim.WorkSpaceDlg;
import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.util.ui.ToolsetSpinner;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The layout editor through the running program: the Layout tab of a projector on its own simulated projector; windows moved, typed
 * and re-ordered in the editor are written and read back, Edit > Undo / Redo, a layout file loaded by name.
 */
class LayoutTest
{
	private static SimulatedProjector simulator;
	private static StandInProjectorDataObject projector;
	private static StandInLayoutPanel panel;

	@BeforeAll
	static void showLayoutTab() throws Exception
	{
		ProgramFixture.activateModule(ProgramFixture.CONFIGURATOR_MODULE);
		simulator = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("Layout", simulator.getPort());
		clickGraphComponent(projector, 1, 0);
		clickGraphComponent(projector, 2, 0);
		StandInConfigurationPanel properties = propertiesContent(StandInConfigurationPanel.class);
		SwingUtilities.invokeAndWait(() -> properties.selectItem("Layout"));
		panel = findComponents(properties, StandInLayoutPanel.class).get(0);
		// the windows are built once the layout was read: window 1 is at 760,40 in the simulator
		waitFor(() -> windowing().getWindowWithId(1) != null && windowing().getWindowWithId(1).getWindowSettings().getX() == 760);
		SwingUtilities.invokeAndWait(() -> { });
	}

	@AfterAll
	static void removeProjector()
	{
		ProgramFixture.activeConfiguration().removeDevice(projector);
		simulator.stop();
	}

	@Test
	void windowDraggedInEditorIsWrittenAndReadsBack() throws Exception
	{
		WindowComponent window = windowing().getWindowWithId(1);
		SwingUtilities.invokeAndWait(() ->
		{
			window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
			window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 30, 25, 0, false, MouseEvent.NOBUTTON));
			window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 25, 1, false, MouseEvent.BUTTON1));
		});
		WindowEntity moved = projector.getLayoutDataObject().getWindow(1);
		int x = moved.getX();
		int y = moved.getY();
		assertTrue(x > 760 && y > 40, "moved to " + x + "," + y);
		assertEquals(List.of(x, y, 600, 450), simulatorWindow(1).subList(0, 4));

		moved.setX(0);
		ApplyFactory.getInstance().apply(projector.getLayoutDataObject(), "dao.refresh");
		assertEquals(x, moved.getX());
		assertEquals(y, moved.getY());
	}

	@Test
	void zOrderTypedIsWrittenForEveryWindowAndUndoRestoresIt() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> windowing().selectWindow(2));
		int before = projector.getLayoutDataObject().getWindow(2).getZOrder();
		int front = windowing().getHighestZOrder();
		SwingUtilities.invokeAndWait(() -> spinner(4).setValue(front));
		waitFor(() -> simulatorWindow(2).get(5) == front && zOrdersWritten());

		editMenu("Undo");
		assertEquals(before, (int) simulatorWindow(2).get(5));
		assertEquals(before, projector.getLayoutDataObject().getWindow(2).getZOrder());
	}

	@Test
	void typedLeftIsUndoneAndRedone() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> windowing().selectWindow(0));
		int before = projector.getLayoutDataObject().getWindow(0).getX();
		SwingUtilities.invokeAndWait(() -> spinner(0).setValue(before + 50));
		waitFor(() -> simulatorWindow(0).get(0) == before + 50);

		editMenu("Undo");
		assertEquals(before, (int) simulatorWindow(0).get(0));
		assertEquals(before, projector.getLayoutDataObject().getWindow(0).getX());
		editMenu("Redo");
		assertEquals(before + 50, (int) simulatorWindow(0).get(0));
	}

	@Test
	void widthTypedWithTheAspectLockedWritesTheHeightOfTheAspect() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			windowing().selectWindow(3);
			windowing().getSelectedWindow().getWindowSettings().setAspectRatio("4:3", 4, 3);
			findComponents(panel.getWindowSettingsPanel(), JToggleButton.class).stream().filter(b -> b.getPreferredSize().width == 19).findFirst().get().doClick();
		});
		int width = (projector.getLayoutDataObject().getWindow(3).getWidth() + 40) / 4 * 4;
		SwingUtilities.invokeAndWait(() -> spinner(1).setValue(width));
		waitFor(() -> simulatorWindow(3).subList(2, 4).equals(List.of(width, width * 3 / 4)));
	}

	@Test
	void layoutChosenInLoadDialogBecomesActiveLayout() throws Exception
	{
		AbstractButton load = buttonWithText(panel.getWindowSettingsPanel().getLayoutFileButtonBox(), "Load");
		SwingUtilities.invokeLater(load::doClick);
		StandInFileDialog dialog = showingWindow(StandInFileDialog.class);
		waitFor(() -> findComponents(dialog, JTable.class).get(0).getRowCount() == 3);
		selectFileRow(dialog, "PiP.lay");
		SwingUtilities.invokeAndWait(() -> buttonWithText(dialog, "Open").doClick());
		waitFor(() -> "PiP.lay".equals(projector.getLayoutDataObject().getFileName()) && !dialog.isShowing());
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("PiP.lay", Barco_LCDDLP_Command.convertCString(simulator.getValue("", "CMD_LAYOUT_ACTIVE_FILE")));
	}

	@Test
	void workspaceSizeDialogOpensWithTheWorkspaceDimensions() throws Exception
	{
		Dimension workspace = windowing().getTotalDim();
		JPanel corner = findComponents(panel.getMainPanel(), JPanel.class).stream()
				.filter(c -> c.getBorder() instanceof EtchedBorder && c.getWidth() == 16 && c.getHeight() == 16).findFirst().get();
		SwingUtilities.invokeLater(() -> corner.dispatchEvent(new MouseEvent(corner, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		WorkSpaceDlg dialog = showingWindow(WorkSpaceDlg.class);
		List<ToolsetSpinner> size = findComponents(dialog, ToolsetSpinner.class);
		assertEquals(List.of(workspace.width, workspace.height), List.of(size.get(0).getValueAsInt(), size.get(1).getValueAsInt()));
		SwingUtilities.invokeAndWait(() -> buttonWithText(dialog, "Cancel").doClick());
	}

	private static WindowingPanel windowing()
	{
		return panel.getMainPanel().getWindowingPanel();
	}

	/** @return a spinner of the window settings: 0 left, 1 width, 2 top, 3 height, 4 z-order */
	private static ToolsetSpinner spinner(int index)
	{
		return findComponents(panel.getWindowSettingsPanel(), ToolsetSpinner.class).get(index);
	}

	/** @return the simulator's window: x, y, width, height, visible, z-order */
	/** @return whether the simulator holds the z-order of every window of the layout */
	private static boolean zOrdersWritten()
	{
		for (int id = 0; id < 4; id++)
		{
			if (projector.getLayoutDataObject().getWindow(id).getZOrder() != simulatorWindow(id).get(5))
			{
				return false;
			}
		}
		return true;
	}

	private static List<Integer> simulatorWindow(int id)
	{
		int[] block = simulator.getValue("window" + id, "CMD_LAYOUT_READ_ALL_WINDOW");
		List<Integer> words = new ArrayList<Integer>();
		for (int i = 0; i < 12; i += 2)
		{
			words.add((int) (short) ((block[i] << 8) | block[i + 1]));
		}
		return words;
	}

	/** Edit > Undo or Redo of the main window. */
	private static void editMenu(String item) throws Exception
	{
		JMenu edit = findComponents(BaseApplication.getInstance().getJMenuBar(), JMenu.class).stream().filter(m -> "Edit".equals(m.getText())).findFirst().get();
		SwingUtilities.invokeAndWait(() -> menuItemWithText(edit, item).doClick());
	}
}
