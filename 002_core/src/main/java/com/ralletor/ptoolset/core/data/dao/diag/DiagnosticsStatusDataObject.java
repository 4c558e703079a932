/*
 * Settings data object for the XML tag "statuses". Every setting name is allowed, and parsing and
 * parameter hooks do nothing, leaving all handling to the base class.
 */
package com.ralletor.ptoolset.core.data.dao.diag;

import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import org.w3c.dom.Element;

public class DiagnosticsStatusDataObject extends AbstractSettingsDataObject {

	private static final long serialVersionUID = 4072217063045608518L;
	public final static String TAG_NAME = "statuses";

	public DiagnosticsStatusDataObject() {
		super(TAG_NAME);
	}

	@Override
	protected void parseSetting(String name, Element el) {
		// Empty
	}

	@Override
	protected String setSettingParameters(String name, Element el) {
		return null;
	}

	@Override
	public boolean isSettingAllowed(String name) {
		return true;
	}
}
