// Stand-in for the Toolset host's AbstractConfigComponentPanel (com.ralletor.toolset.core.ui): a device panel showing one data object of the device.
package com.ralletor.toolset.core.ui;

import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.AbstractDataObject;

/**
 * Base of a panel that shows one data object of a device's configuration (e.g. the diagnostics views):
 * it reads that data object from the device; the subclass builds the panel and shows the values.
 */
public abstract class AbstractConfigComponentPanel extends AbstractToolsetPanel
{
	private static final long serialVersionUID = 1L;

	private transient AbstractDataObject dataObject;

	/**
	 * Creates the panel for a data object.
	 *
	 * @param dataObject the data object shown
	 */
	protected AbstractConfigComponentPanel(AbstractDataObject dataObject)
	{
		this.dataObject = dataObject;
	}

	/**
	 * Returns the data object shown.
	 *
	 * @return the data object (null after cleanUp)
	 */
	public AbstractDataObject getDataObject()
	{
		return dataObject;
	}

	/**
	 * Reads the data object from its device through the ApplyFactory.
	 */
	@Override
	public void refreshFromHardware()
	{
		if (dataObject != null)
		{
			try
			{
				ApplyFactory.getInstance().retrieve(dataObject);
			}
			catch (Exception e)
			{
				getLogger().debug("Reading " + dataObject + " failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Releases the data object.
	 */
	@Override
	public void cleanUp()
	{
		dataObject = null;
	}
}
