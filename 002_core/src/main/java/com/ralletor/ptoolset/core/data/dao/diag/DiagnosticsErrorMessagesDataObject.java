/*
 * List data object tied to the XML tag "errormessages", with no behaviour beyond its base list
 * type.
 */
package com.ralletor.ptoolset.core.data.dao.diag;

import com.ralletor.toolset.core.data.ListDataObject;

public class DiagnosticsErrorMessagesDataObject extends ListDataObject {

	private static final long serialVersionUID = -8127549186786232719L;

	public final static String TAG_NAME = "errormessages";

	public DiagnosticsErrorMessagesDataObject() {
		super(TAG_NAME);
	}

}
