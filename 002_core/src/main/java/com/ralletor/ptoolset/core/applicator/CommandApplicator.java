package com.ralletor.ptoolset.core.applicator;

import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.ptoolset.core.readwriter.CommandReadWriter;
import com.ralletor.toolset.core.apply.AbstractApplicator;
import com.ralletor.toolset.core.apply.ApplyException;

/**
 * Applicator of the command data object: runs its command on the projector, whatever the level.
 */
public class CommandApplicator extends AbstractApplicator {

	private CommandReadWriter commandReadWriter = new CommandReadWriter();

	@Override
	protected Object doApply(String level) throws ApplyException {
		return commandReadWriter.process((CommandDataObject) getDataObject());
	}
}
