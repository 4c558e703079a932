// Stand-in for the Toolset host's snapshot menu (com.ralletor.toolset.core.configmngt): take or restore a snapshot of the active configuration at a level.
package com.ralletor.toolset.core.configmngt;

import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.toolset.core.ToolsetCoreModule;
import com.ralletor.toolset.core.desktop.CoreDesktop;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The "Snapshot" menu of the Configuration menu: "Take" and "Restore", each with one item per snapshot level (the item's
 * name is the level). An item runs WorkspaceManager.takeSnapshot / restoreSnapshot and writes the result to the log panel.
 */
public class SnapshotMenu extends JMenu
{
	private static final long serialVersionUID = 1L;

	/** The snapshot levels, as the snapshooters know them. */
	private static final String[] LEVELS = { "config.projector", "config.all", "config.lamp", "config.input", "config.layout" };

	private static final String[] LEVEL_TEXTS = { "Projector", "All", "Lamp", "Input", "Layout" };

	private static final Translator translator = Translator.getInstanceFor(ToolsetCoreModule.class);

	/**
	 * Creates the menu.
	 */
	public SnapshotMenu()
	{
		super(translator.translate("Snapshot"));
		setName("snapshot");
		add(createLevelMenu("Take", true));
		add(createLevelMenu("Restore", false));
	}

	private JMenu createLevelMenu(String text, boolean take)
	{
		JMenu menu = new JMenu(translator.translate(text));
		menu.setName(take ? "take" : "restore");
		for (int i = 0; i < LEVELS.length; i++)
		{
			SnapshotLevel level = new SnapshotLevel(LEVELS[i]);
			JMenuItem item = new JMenuItem(translator.translate(LEVEL_TEXTS[i]));
			item.setName(LEVELS[i]);
			item.addActionListener(e -> run(level, take));
			menu.add(item);
		}
		return menu;
	}

	private static void run(SnapshotLevel level, boolean take)
	{
		try
		{
			int devices = take ? WorkspaceManager.getInstance().takeSnapshot(level) : WorkspaceManager.getInstance().restoreSnapshot(level);
			CoreDesktop.getInstance().getLogPanel().appendNormalMessage(translator.translate(take
				? "Snapshot '%level%' taken of %count% device(s)" : "Snapshot '%level%' restored on %count% device(s)",
				new String[] { level.getAttributeValue(), Integer.toString(devices) }));
		}
		catch (Exception e)
		{
			CoreDesktop.getInstance().getLogPanel().appendErrorMessage(translator.translate(take
				? "Taking snapshot '%level%' failed: %error%" : "Restoring snapshot '%level%' failed: %error%",
				new String[] { level.getAttributeValue(), e.getMessage() }));
		}
	}
}
