// Stand-in for the Toolset host's DataObjectPanel (com.ralletor.toolset.core.data.ui): the panel a data object makes of itself (createUI).
package com.ralletor.toolset.core.data.ui;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.apply.ApplyFactory;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.ui.RefreshablePanel;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import javax.swing.JPanel;

/**
 * Base of the panel that shows one data object in a given view (what AbstractDataObject.createUI(view)
 * returns): it reads the data object from its device and leaves showing the values to the subclass.
 */
public abstract class DataObjectPanel extends JPanel implements RefreshablePanel, CleanablePanel
{
	private static final long serialVersionUID = 1L;

	private transient AbstractDataObject dataObject;
	private final int view;

	/**
	 * Creates the panel for a data object.
	 *
	 * @param dataObject the data object shown
	 * @param view the view the panel was made for
	 */
	protected DataObjectPanel(AbstractDataObject dataObject, int view)
	{
		this.dataObject = dataObject;
		this.view = view;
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
	 * Returns the view the panel was made for.
	 *
	 * @return the view
	 */
	public int getView()
	{
		return view;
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
				Logger.getInstanceFor(this).debug("Reading the data object failed: " + e.getMessage());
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
