// Stand-in for the Toolset host's AbstractApplicator (com.ralletor.toolset.core.apply): writes/reads one data object to/from its device at a level.
package com.ralletor.toolset.core.apply;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.AbstractDataObject;

/**
 * An applicator: the ApplyFactory makes one (no-argument constructor) for each apply or retrieve, gives it the
 * data object and runs doApply(level). A level naming a setting writes that setting; "all" writes all; a level
 * containing "dao.refresh" reads ("dao.refresh" everything, "dao.refresh." + setting that setting).
 */
public abstract class AbstractApplicator
{
	private AbstractDataObject dataObject;

	/**
	 * Writes or reads the data object at a level.
	 *
	 * @param level the level
	 * @return a result (the data object handled), or null
	 * @throws ApplyException when it fails
	 */
	protected abstract Object doApply(String level) throws ApplyException;

	/** @return the data object this applicator works on */
	public AbstractDataObject getDataObject()
	{
		return dataObject;
	}

	/**
	 * Sets the data object to work on (done by the ApplyFactory).
	 *
	 * @param dataObject the data object
	 */
	void setDataObject(AbstractDataObject dataObject)
	{
		this.dataObject = dataObject;
	}

	/** @return the logger of the applicator's class */
	protected Logger getLogger()
	{
		return Logger.getInstanceFor(getClass());
	}
}
