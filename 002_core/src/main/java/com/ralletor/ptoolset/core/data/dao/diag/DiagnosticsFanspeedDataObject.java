/*
 * Settings data object for the XML tag "fanspeeds". It allows every setting name and adds no
 * per-setting parsing or parameters, so the base class handles everything.
 */
package com.ralletor.ptoolset.core.data.dao.diag;

import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import org.w3c.dom.Element;

public class DiagnosticsFanspeedDataObject extends AbstractSettingsDataObject {

	private static final long serialVersionUID = 4591202427311879417L;
	public final static String TAG_NAME = "fanspeeds";

	public DiagnosticsFanspeedDataObject() {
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
