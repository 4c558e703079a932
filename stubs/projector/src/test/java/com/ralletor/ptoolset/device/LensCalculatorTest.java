// Test (not part of the product): the Lens calculator workspace through the running program.
package com.ralletor.ptoolset.device;

import static com.ralletor.ptoolset.device.Ui.clickGraphComponent;
import static com.ralletor.ptoolset.device.Ui.graphComponentFor;
import static com.ralletor.ptoolset.device.Ui.labelTexts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralletor.ptoolset.lenscalc.ExternalLensCalculatorLauncher;
import com.ralletor.toolset.core.desktop.CoreDesktop;
import com.ralletor.util.lang.HostInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Activating a projector in the Lens calculator workspace shows its lens-calculator panel, its popup offers the
 * external lens calculator, and on Linux the external calculator is refused as not available.
 */
class LensCalculatorTest
{
	@Test
	void activationFillsPropertiesSectionAndPopupOffersExternalCalculator() throws Exception
	{
		ProgramFixture.activateModule("com.ralletor.ptoolset.lenscalc.LensCalculatorModule");
		ProgramFixture.emptyActiveConfiguration();
		StandInProjectorDataObject projector = ProgramFixture.addProjector("Lens", ProgramFixture.simulator().getPort());
		clickGraphComponent(projector, 1, 0);
		clickGraphComponent(projector, 2, 0);
		List<String> texts = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> texts.addAll(labelTexts(CoreDesktop.getInstance().getPropertiesSection())));
		assertTrue(texts.contains("Name: Lens"), texts.toString());
		assertTrue(texts.contains("Type: " + StandInProjectorDataObject.TYPE), texts.toString());

		JPopupMenu menu = CoreDesktop.getInstance().getController().onGraphComponentPopupRequested(graphComponentFor(projector));
		assertEquals("External lens calculator", ((JMenuItem) menu.getComponent(0)).getText());
	}

	@Test
	void externalCalculatorIsNotAvailableOnLinux()
	{
		assumeTrue(HostInfo.isLinuxOS());
		UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class, () -> ExternalLensCalculatorLauncher.getInstance().launch());
		assertEquals("External lens calculator not available for this platform.", e.getMessage());
	}
}
