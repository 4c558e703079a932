/*
 * A category chooser that shows its items as tabs of a JTabbedPane. redoLayout installs the tabbed
 * pane. redoUI casts basePanel to JTabbedPane and rebuilds the tabs, keeping each tab's enabled
 * state and the active item.
 */
package com.ralletor.ptoolset.config.ui.general;

import com.ralletor.util.ui.catchooser.CategoryChooserComponent;
import com.ralletor.util.ui.catchooser.SortedCategoryChooser;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class MySortedCategoryChooser extends SortedCategoryChooser {
	/**
	 * Guards redoUI against re-entry while a rebuild is running.
	 */
	private boolean redoingUI;

	protected void redoLayout() {
		removeAll();
		basePanel = new JTabbedPane();
		((JTabbedPane)basePanel).setOpaque(false);
		add(basePanel, BorderLayout.CENTER);
		
		setOpaque(false);
	}

	protected void redoUI() {
		if (redoingUI)
			return;
		redoingUI = true;
		// save the enabled state of the tabs
		List<Boolean> enabledlist = new ArrayList<>();
		// Enabled flags are saved by index and restored by index, so they assume the tab order is
		// unchanged by the rebuild.
		for(int i=0; i< ((JTabbedPane)basePanel).getTabCount(); i++) {
			boolean enabled = ((JTabbedPane)basePanel).isEnabledAt(i);
			enabledlist.add(Boolean.valueOf(enabled));
		}
		CategoryChooserComponent compToActivate = null;
		((JTabbedPane)basePanel).removeChangeListener(this);
		for(CategoryChooserComponent item:items.values()) {
			((JTabbedPane)basePanel).addTab(item.getTitle(),item);
			if(item.getTitle().equals(activeItemTitle)) {
				compToActivate=item;
			}
		}
		for(int i=0; i< enabledlist.size(); i++) {
			// Failures, such as an index past the new tab count, are ignored.
			try {
				((JTabbedPane)basePanel).setEnabledAt(i, enabledlist.get(i).booleanValue());
			}catch(Exception e) {
				/* ignore*/
			}
		}
		if(compToActivate!=null) {
			((JTabbedPane)basePanel).setSelectedComponent(compToActivate);
			compToActivate.onSelected();
		}
		
		((JTabbedPane)basePanel).addChangeListener(this);
		
		revalidate();
		repaint();
		redoingUI = false;
	}
}
