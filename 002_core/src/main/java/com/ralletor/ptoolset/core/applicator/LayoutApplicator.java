package com.ralletor.ptoolset.core.applicator;

import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.readwriter.LayoutReadWriter;
import com.ralletor.toolset.core.apply.AbstractApplicator;
import com.ralletor.toolset.core.apply.ApplyException;

/**
 * Applicator of the layout and its windows: routes the levels to the layout readwriter.
 */
public class LayoutApplicator extends AbstractApplicator {

	private LayoutReadWriter layoutReadWriter = new LayoutReadWriter();

	@Override
	protected Object doApply(String level) throws ApplyException {
		if (getDataObject() instanceof LayoutDataObject) {
			return layoutReadWriter.processLayoutDataObject((LayoutDataObject) getDataObject(), level);
		}
		LayoutItem item = (LayoutItem) getDataObject();
		if (level.equals(LayoutItem.TAGWINDOW)) {
			layoutReadWriter.writeLayoutItemWindow(item);
		}
		else {
			getLogger().debug("The layout window level '" + level + "' is not handled by the layout readwriter.");
		}
		return item;
	}
}
