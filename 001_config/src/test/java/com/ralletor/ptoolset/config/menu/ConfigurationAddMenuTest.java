/*
 * Registers two extensions with one ConfigurationAddMenu, one with a category setting and one
 * without, then checks the same submenu contents in each of its NOF_CONFIG_MENUS Add menus,
 * finding a submenu by its text with the submenu helper.
 */
package com.ralletor.ptoolset.config.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralletor.toolset.plugin.Extension;

import java.awt.Component;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

/** The Add device menus place an extension in the submenu of its "category" setting (none: "cat.other") and show it. */
class ConfigurationAddMenuTest
{
	@Test
	void extensionGoesToItsCategorySubmenuWhichIsShown()
	{
		ConfigurationAddMenu menu = new ConfigurationAddMenu();
		menu.addExtension(new Extension("small", "pconfig.compose.device.add", null).setSetting(ConfigurationAddMenu.SETTING_CATEGORY, "cat.proj.small.venue"));
		menu.addExtension(new Extension("plain", "pconfig.compose.device.add", null));
		// Every index from 0 to NOF_CONFIG_MENUS - 1 is checked, so each Add menu must hold both
		// extensions.
		for (int i = 0; i < ConfigurationAddMenu.NOF_CONFIG_MENUS; i++)
		{
			JMenu add = menu.getConfigurationAddMenu(i);
			assertTrue(submenu(add, "cat.proj.small.venue").isVisible());
			assertEquals("small", submenu(add, "cat.proj.small.venue").getItem(0).getText());
			// A category submenu that no added extension names stays hidden.
			assertFalse(submenu(add, "cat.proj.mid.venue").isVisible());
			assertTrue(submenu(add, ConfigurationAddMenu.CAT_OTHER).isVisible());
			assertEquals("plain", submenu(add, ConfigurationAddMenu.CAT_OTHER).getItem(0).getText());
		}
	}

	private static JMenu submenu(JMenu menu, String text)
	{
		for (Component c : menu.getMenuComponents())
		{
			if (c instanceof JMenu && text.equals(((JMenu) c).getText()))
			{
				return (JMenu) c;
			}
		}
		// Throwing here fails the test with the missing text, where returning null would give a
		// NullPointerException at the caller.
		throw new AssertionError("no submenu " + text);
	}
}
