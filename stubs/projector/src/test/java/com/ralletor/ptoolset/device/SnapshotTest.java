package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.ptoolset.device.sim.SimulatedProjector;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.configmngt.SnapshotLevel;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Snapshots taken and restored through Configuration > Snapshot, checked on a simulated projector of the test's own. */
class SnapshotTest
{
	private SimulatedProjector sim;
	private StandInProjectorDataObject projector;

	@BeforeEach
	void connectProjector() throws Exception
	{
		ProgramFixture.start();
		ProgramFixture.emptyActiveConfiguration();
		sim = new SimulatedProjector().start(0);
		projector = ProgramFixture.addProjector("Snap", sim.getPort());
		ApplyFactory.getInstance().retrieve(projector);
	}

	@AfterEach
	void stop() throws Exception
	{
		ProgramFixture.activeConfiguration().removeDevice(projector);
		sim.stop();
	}

	@Test
	void projectorSnapshotRestoresShutterAndOrientation() throws Exception
	{
		int[] shutter = sim.getValue("", "CMD_READ_SHUTTER_OPEN");
		int[] orientation = sim.getValue("", "CMD_READ_ORIENTATION");
		click("take", "config.projector");
		assertTrue(WorkspaceManager.getInstance().getSnapshotFile(new SnapshotLevel("config.projector")).isFile());

		sim.handle(new Barco_LCDDLP_Command(0, Barco_LCDDLP_Constants.CMD_WRITE_SHUTTER_CLOSE));
		sim.handle(new Barco_LCDDLP_Command(0, Barco_LCDDLP_Constants.CMD_WRITE_ORIENTATION, new int[] { 0xC0 }));
		assertEquals(0, sim.getValue("", "CMD_READ_SHUTTER_OPEN")[0]);
		click("restore", "config.projector");

		assertArrayEquals(shutter, sim.getValue("", "CMD_READ_SHUTTER_OPEN"));
		assertArrayEquals(orientation, sim.getValue("", "CMD_READ_ORIENTATION"));
	}

	@Test
	void inputSnapshotRestoresContrast() throws Exception
	{
		int[] contrast = sim.getValue("slot1", "CMD_READ_CONTRAST");
		click("take", "config.input");

		int[] slot1 = { Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT[0], Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT[1], 1,
				Barco_LCDDLP_Constants.CMD_WRITE_CONTRAST[0], Barco_LCDDLP_Constants.CMD_WRITE_CONTRAST[1] };
		sim.handle(new Barco_LCDDLP_Command(0, slot1, new int[] { contrast[0] + 9 }));
		assertEquals(contrast[0] + 9, sim.getValue("slot1", "CMD_READ_CONTRAST")[0]);
		click("restore", "config.input");

		assertArrayEquals(contrast, sim.getValue("slot1", "CMD_READ_CONTRAST"));
	}

	@Test
	void snapshotKeptInWorkspaceRestoresTheProjectorReadBack() throws Exception
	{
		int[] contrast = sim.getValue("slot2", "CMD_READ_CONTRAST");
		click("take", "config.input");
		WorkspaceManager manager = WorkspaceManager.getInstance();
		manager.saveActiveConfiguration();
		manager.openWorkspace(manager.getActiveWorkspace(), manager.getActiveConfiguration().getFile().getName());
		projector = (StandInProjectorDataObject) manager.getActiveConfiguration().getBean().getDeviceWithName("Snap");
		projector.connectDevice();

		int[] slot2 = { Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT[0], Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT[1], 2,
				Barco_LCDDLP_Constants.CMD_WRITE_CONTRAST[0], Barco_LCDDLP_Constants.CMD_WRITE_CONTRAST[1] };
		sim.handle(new Barco_LCDDLP_Command(0, slot2, new int[] { contrast[0] + 5 }));
		click("restore", "config.input");

		assertArrayEquals(contrast, sim.getValue("slot2", "CMD_READ_CONTRAST"));
	}

	/** Clicks Configuration > Snapshot > Take|Restore > level on the event thread. */
	private static void click(String menu, String level) throws Exception
	{
		JMenuItem item = (JMenuItem) find(find(find(ToolsetCoreModule.getConfigurationMenu(), "snapshot"), menu), level);
		assertNotNull(item);
		SwingUtilities.invokeAndWait(item::doClick);
	}

	private static Component find(Component menu, String name)
	{
		for (Component c : ((JMenu) menu).getMenuComponents())
		{
			if (name.equals(c.getName()))
			{
				return c;
			}
		}
		return null;
	}
}
