// Stand-in for a projector device plug-in's readwriter extension handler (not part of the product): reads and writes through the applicator.
package com.ralletor.ptoolset.device;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.plugin.extensionhandlers.AbstractReadWriter_ExtensionHandler;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.apply.ApplyStatusException;
import com.ralletor.toolset.core.data.AbstractDataObject;

/**
 * Handler of the "ptoolsetcore.readwriter" extension: runs the level on the data object's applicator (a level containing
 * "dao.refresh" reads, any other writes).
 */
public class StandInReadWriterHandler extends AbstractReadWriter_ExtensionHandler
{
	@Override
	protected Object processReadRequest(AbstractDataObject dao, String level) throws ApplyException
	{
		return run(dao, level);
	}

	@Override
	protected Object processWriteRequest(AbstractDataObject dao, String level) throws ApplyException
	{
		return run(dao, level);
	}

	private Object run(AbstractDataObject dao, String level) throws ApplyException
	{
		try
		{
			return ApplyFactory.getInstance().apply(dao, level);
		}
		catch (ApplyStatusException | ConnectionException e)
		{
			throw new ApplyException("Level '" + level + "' failed on " + dao.getLabel(), e);
		}
	}
}
