/*
 * Applies a layout or one of its window items to the projector at the requested level. A whole
 * layout goes straight to the layout readwriter, while a single window item is handled here:
 * written, or its native-resolution flag pushed to the projector or refreshed from it.
 */
package com.ralletor.ptoolset.core.applicator;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutDataObject;
import com.ralletor.ptoolset.core.data.dao.layout.LayoutItem;
import com.ralletor.ptoolset.core.readwriter.LayoutReadWriter;
import com.ralletor.toolset.core.apply.AbstractApplicator;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;

/**
 * Applicator of the layout and its windows: routes the levels to the layout readwriter. A window ("win") is written
 * with its status (visibility, z-order); its native resolution is the projector's native resolution setting.
 */
public class LayoutApplicator extends AbstractApplicator {

	private LayoutReadWriter layoutReadWriter = new LayoutReadWriter();

	@Override
	protected Object doApply(String level) throws ApplyException {
		// Any data object that is not a LayoutDataObject is cast to LayoutItem below, so other
		// types would fail with ClassCastException.
		if (getDataObject() instanceof LayoutDataObject) {
			return layoutReadWriter.processLayoutDataObject((LayoutDataObject) getDataObject(), level);
		}
		LayoutItem item = (LayoutItem) getDataObject();
		if (level.equals(LayoutItem.TAGWINDOW)) {
			layoutReadWriter.writeLayoutItemWindow(item);
			layoutReadWriter.writeLayoutItemStatus(item);
		}
		else if (level.equals(LayoutItem.USE_NATIVE_RESOLUTION)) {
			item.getProjector().applyNativeResolution(item.isUsingNativeResolution());
		}
		else if (level.equals("dao.refresh." + LayoutItem.USE_NATIVE_RESOLUTION)) {
			try {
				// Retrieving the setting first updates the projector's stored value, so that the
				// copy into the item reads the fresh value; any failure becomes an ApplyException.
				ApplyFactory.getInstance().retrieve(item.getProjector(), AbstractProjectorDataObject.SETTING_NATIVE_RESOLUTION);
			} catch (Exception e) {
				throw new ApplyException("Failed to read the native resolution", e);
			}
			item.setUseNativeResolution(item.getProjector().getNativeResolution());
		}
		else {
			// Unhandled levels are only logged, and the item is returned unchanged.
			getLogger().debug("The layout window level '" + level + "' is not handled by the layout readwriter.");
		}
		return item;
	}
}
