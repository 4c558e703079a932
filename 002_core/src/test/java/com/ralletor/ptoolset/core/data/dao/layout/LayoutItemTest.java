/*
 * Two tests of LayoutItem: one sets slot numbers under a projector that allows four slots, the
 * other fills in a window, writes the item to an XML element and builds a new item from that
 * element to compare the fields.
 */
package com.ralletor.ptoolset.core.data.dao.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.ProjectorInputDataObject;
import com.ralletor.toolset.core.data.ValidationException;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

/** A layout item's slot number is limited by its projector; its window is kept in the XML of a configuration. */
class LayoutItemTest
{
	@Test
	void slotNumberOverTheProjectorsSlotCountIsRefused() throws Exception
	{
		// The limit of 4 comes from getMaxSlotCount; the other overrides only fill in the abstract
		// methods with null, false or true.
		AbstractProjectorDataObject projector = new AbstractProjectorDataObject()
		{
			public int getMaxSlotCount() { return 4; }
			public ProjectorInputDataObject doCreateInput() { return null; }
			protected LayoutDataObject doCreateDefaultLayout() { return null; }
			public Dimension getProjectorResolution() { return null; }
			public boolean supportsInputWindow() { return false; }
			public boolean isTypeSupported(String type) { return true; }
			public boolean checkDeviceInStandby() { return false; }
		};
		LayoutDataObject layout = new LayoutDataObject();
		// The layout is added to the projector and the item to the layout, so the item sits under
		// a projector whose slot limit can apply.
		projector.add(layout);
		LayoutItem item = new LayoutItem(1);
		layout.add(item);
		item.setSlotNumber(4);
		// 5 is over the limit of 4, so this call throws, and the next line shows that the refused
		// call kept the earlier value 4.
		assertThrows(ValidationException.class, () -> item.setSlotNumber(5));
		assertEquals(4, item.getSlotNumber());
	}

	@Test
	void hiddenWindowSurvivesXml() throws Exception
	{
		LayoutItem item = new LayoutItem(2);
		item.setSlotNumber(3);
		WindowEntity window = item.getWindow();
		window.setX(10);
		window.setY(20);
		window.setWidth(300);
		window.setHeight(200);
		window.setZOrder(5);
		window.setLocked(true);
		window.setVisibility(false);
		window.setInputWinWidth(640);
		window.setInputWinHeight(480);

		// The element is made in a fresh empty DOM document, and the constructor that takes an
		// element reads it back into a new item.
		LayoutItem read = new LayoutItem(item.toXMLElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()));
		assertEquals(3, read.getSlotNumber());
		assertEquals(new Rectangle(10, 20, 300, 200), read.getWindow().getOutputWindow());
		// Only the input window's size was set, and it comes back as a rectangle at 0,0 of 640 by
		// 480.
		assertEquals(new Rectangle(0, 0, 640, 480), read.getWindow().getInputWindow());
		assertEquals(5, read.getWindow().getZOrder());
		assertTrue(read.getWindow().isLocked());
		assertFalse(read.getWindow().isVisible());
	}
}
