// Stand-in for the Toolset host's ApplyFactoryUtils (com.ralletor.toolset.core.apply): applies a setting to a data object and to the same data object of other devices.
package com.ralletor.toolset.core.apply;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.core.data.AbstractSettingsDataObject;

import java.util.Collection;

/**
 * Helpers around the ApplyFactory.
 */
public final class ApplyFactoryUtils
{
	private ApplyFactoryUtils()
	{
	}

	/**
	 * Applies a level to a data object, then to the data object with the same label in each of the other
	 * data objects given (the object itself or its first such descendant, e.g. the lamp configuration of each
	 * secondary-selected projector), copying the setting named by the level to it first. All are tried; the
	 * first failure is thrown at the end.
	 *
	 * @param dao the data object
	 * @param level the level (a setting name)
	 * @param others the other data objects (other entries are ignored), or null
	 * @throws ApplyException when applying fails
	 * @throws ApplyStatusException when no applicator serves a data object
	 * @throws ConnectionException when a device can't be reached
	 */
	public static void apply(AbstractDataObject dao, String level, Collection<?> others) throws ApplyException, ApplyStatusException, ConnectionException
	{
		ApplyFactory.getInstance().apply(dao, level);
		if (others == null)
		{
			return;
		}
		Exception failure = null;
		for (Object other : others)
		{
			AbstractDataObject target = other instanceof AbstractDataObject ? find((AbstractDataObject) other, dao.getLabel()) : null;
			if (target == null || target == dao)
			{
				continue;
			}
			if (dao instanceof AbstractSettingsDataObject && target instanceof AbstractSettingsDataObject)
			{
				((AbstractSettingsDataObject) target).setSetting(level, ((AbstractSettingsDataObject) dao).getSetting(level));
			}
			try
			{
				ApplyFactory.getInstance().apply(target, level);
			}
			catch (ApplyException | ApplyStatusException | ConnectionException e)
			{
				failure = failure != null ? failure : e;
			}
		}
		if (failure instanceof ApplyException)
		{
			throw (ApplyException) failure;
		}
		if (failure instanceof ApplyStatusException)
		{
			throw (ApplyStatusException) failure;
		}
		if (failure != null)
		{
			throw (ConnectionException) failure;
		}
	}

	private static AbstractDataObject find(AbstractDataObject root, String label)
	{
		if (root.getLabel().equals(label))
		{
			return root;
		}
		for (AbstractDataObject child : root.getChilds())
		{
			AbstractDataObject found = find(child, label);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
}
