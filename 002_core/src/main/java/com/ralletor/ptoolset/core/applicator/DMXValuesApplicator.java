package com.ralletor.ptoolset.core.applicator;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.DMXValuesDataObject;
import com.ralletor.ptoolset.core.readwriter.DMXValuesReadWriter;
import com.ralletor.toolset.core.apply.AbstractApplicator;
import com.ralletor.toolset.core.apply.ApplyException;

/**
 * Applicator of the DMX values data object: a "dao.refresh" level reads the DMX values of the digital gobo,
 * the levels "values" and "all" write them.
 */
public class DMXValuesApplicator extends AbstractApplicator {

	private DMXValuesReadWriter dmxValuesReadWriter = new DMXValuesReadWriter();

	@Override
	protected Object doApply(String level) throws ApplyException {
		DMXValuesDataObject dmxValues = (DMXValuesDataObject) getDataObject();
		try {
			if (level.contains("dao.refresh")) {
				dmxValuesReadWriter.readDMXValues(dmxValues);
			}
			else if (level.equals("values") || level.equals("all")) {
				dmxValuesReadWriter.writeDMXValues(dmxValues);
			}
		} catch (ConnectionException e) {
			throw new ApplyException("Connection error: " + e.getMessage(), e);
		}
		return dmxValues;
	}
}
