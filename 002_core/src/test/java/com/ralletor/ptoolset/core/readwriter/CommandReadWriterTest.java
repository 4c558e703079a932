/*
 * Passes two incomplete file commands on a null projector to CommandReadWriter.process and checks
 * that each ApplyException wraps a cause with the expected message.
 */
package com.ralletor.ptoolset.core.readwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.CommandDataObject;
import com.ralletor.toolset.core.apply.ApplyException;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A file command without its file name fails before anything is sent to the projector. */
class CommandReadWriterTest
{
	@Test
	void fileCommandWithoutFileNameFails()
	{
		AbstractProjectorDataObject none = null;
		CommandReadWriter writer = new CommandReadWriter();
		ApplyException e = assertThrows(ApplyException.class, () -> writer.process(new CommandDataObject(none, "file.delete", "")));
		assertEquals("filename is missing", e.getCause().getMessage());
		// A rename with only one name in its list fails for too few arguments, not for a missing
		// file name.
		e = assertThrows(ApplyException.class, () -> writer.process(new CommandDataObject(none, "file.rename", List.of("a.img"))));
		assertEquals("arguments missing", e.getCause().getMessage());
	}
}
