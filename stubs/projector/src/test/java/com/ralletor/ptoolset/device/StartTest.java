package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.ptoolset.config.ProjectionConfiguratorModule;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_CommandMap;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.DataObjectManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The start through the launcher's own lifecycle, and the core module's report info in the bug report. */
class StartTest
{
	@Test
	void startLoadsModulesAndPlugin() throws Exception
	{
		BaseApplication app = ProgramFixture.start();
		for (String tag : new String[] { "projector", "digigobo", "controller" })
		{
			assertNotNull(DataObjectManager.getInstance().getDAOFactory(tag), tag);
		}
		assertArrayEquals(Barco_LCDDLP_Constants.CMD_WRITE_CONTRAST, Barco_LCDDLP_CommandMap.getWriteCommand("input.contrast"));
		assertTrue(Arrays.asList(ToolsetCoreModule.getConfigurationMenu().getMenuComponents())
				.contains(ProjectionConfiguratorModule.getComposeAdd_ExtensionHook().getConfigurationAddMenu(0)));
		assertTrue(ProgramFixture.simulator().isRunning());
		String report = new String(Files.readAllBytes(app.writeBugReport().toPath()), StandardCharsets.UTF_8);
		assertTrue(report.contains("<setting name=\"version\" value=\"" + ToolsetCoreModule.getAppVersion().getVersion() + "\"/>"), report);
	}
}
