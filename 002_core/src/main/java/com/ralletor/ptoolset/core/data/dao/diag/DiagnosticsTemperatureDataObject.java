/*
 * Settings data object for the XML tag "temperatures". It accepts any setting name, and its
 * per-setting parse and parameter hooks are empty, so the base class does all the work.
 */
package com.ralletor.ptoolset.core.data.dao.diag;

import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import org.w3c.dom.Element;

public class DiagnosticsTemperatureDataObject extends AbstractSettingsDataObject {

	private static final long serialVersionUID = -6212115980253013023L;
	public final static String TAG_NAME = "temperatures";

	public DiagnosticsTemperatureDataObject() {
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
