// Test (not part of the product): J22, the Lens calculator workspace through the running program.
package com.ralletor.ptoolset.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.ptoolset.lenscalc.ExternalLensCalculatorLauncher;
import com.ralletor.toolset.core.configgraph.AbstractGraphComponent;
import com.ralletor.toolset.core.configmngt.WorkspaceManager;
import com.ralletor.toolset.core.data.bean.ToolsetConfigurationDataBean;
import com.ralletor.toolset.core.data.dao.AbstractDeviceDataObject;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.lang.HostInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * J22: activating a projector in the Lens calculator workspace shows its lens-calculator panel, its popup offers the
 * external lens calculator, and on Linux the external calculator is refused as not available.
 */
class LensCalculatorTest
{
	@Test
	void activationFillsPropertiesSectionAndPopupOffersExternalCalculator() throws Exception
	{
		BaseApplication app = ProgramFixture.start();
		SwingUtilities.invokeAndWait(() -> app.activateModule(BaseApplication.getModuleByClassname("com.ralletor.ptoolset.lenscalc.LensCalculatorModule")));
		ToolsetConfigurationDataBean bean = WorkspaceManager.getInstance().getActiveConfiguration().getBean();
		for (AbstractDeviceDataObject device : bean.getDevices())
		{
			bean.removeDevice(device);
		}
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Lens", ProgramFixture.simulator().getPort());
		AbstractGraphComponent[] gc = new AbstractGraphComponent[1];
		for (int i = 0; i < 100 && gc[0] == null; i++)
		{
			SwingUtilities.invokeAndWait(() -> gc[0] = CoreDesktop.getInstance().getConfigGraphPanel().getGraphComponentFor(projector));
			Thread.sleep(50);
		}

		for (int count = 1; count <= 2; count++)
		{
			int clicks = count;
			SwingUtilities.invokeAndWait(() -> gc[0].dispatchEvent(new MouseEvent(gc[0], MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, clicks, false, MouseEvent.BUTTON1)));
		}
		SwingUtilities.invokeAndWait(() -> { });
		List<String> texts = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> collectLabels(CoreDesktop.getInstance().getPropertiesSection(), texts));
		assertTrue(texts.contains("Name: Lens"), texts.toString());
		assertTrue(texts.contains("Type: " + StandInProjectorDataObject.TYPE), texts.toString());

		JPopupMenu menu = CoreDesktop.getInstance().getController().onGraphComponentPopupRequested(gc[0]);
		assertEquals("External lens calculator", ((JMenuItem) menu.getComponent(0)).getText());
	}

	@Test
	void externalCalculatorIsNotAvailableOnLinux()
	{
		assumeTrue(HostInfo.isLinuxOS());
		UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class, () -> ExternalLensCalculatorLauncher.getInstance().launch());
		assertEquals("External lens calculator not available for this platform.", e.getMessage());
	}

	private static void collectLabels(Container container, List<String> texts)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof JLabel)
			{
				texts.add(((JLabel) c).getText());
			}
			else if (c instanceof Container)
			{
				collectLabels((Container) c, texts);
			}
		}
	}
}
