// Stand-in for the Toolset host's ApplyFactory (com.ralletor.toolset.core.apply): runs the applicator registered for a data object's class.
package com.ralletor.toolset.core.apply;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.data.AbstractDataObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Writes data objects to their devices and reads them back through applicators. registerApplicator ties an
 * applicator class to a data object class; apply(dao, level) makes a new applicator of the class registered for
 * the data object's class or its nearest superclass (when there is none: the one of its nearest ancestor in the
 * data tree, so a device's applicator also serves the device's sub data objects), gives it the data object and
 * runs doApply(level). retrieve runs the read level "dao.refresh" (everything) or "dao.refresh." + setting.
 */
public class ApplyFactory
{
	/** The read level reading everything. */
	private static final String LEVEL_REFRESH = "dao.refresh";

	private static final Logger logger = Logger.getInstanceFor(ApplyFactory.class);
	private static final ApplyFactory instance = new ApplyFactory();

	private final Map<Class<?>, Class<? extends AbstractApplicator>> applicators = new HashMap<Class<?>, Class<? extends AbstractApplicator>>();
	private final Set<AbstractDataObject> disabled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AbstractDataObject, Boolean>()));

	private ApplyFactory()
	{
	}

	/** @return the apply factory */
	public static ApplyFactory getInstance()
	{
		return instance;
	}

	/**
	 * Ties an applicator class to a data object class (and its subclasses).
	 *
	 * @param daoClass the data object class
	 * @param applicatorClass the applicator class, with a no-argument constructor
	 */
	public synchronized void registerApplicator(Class<? extends AbstractDataObject> daoClass, Class<? extends AbstractApplicator> applicatorClass)
	{
		applicators.put(daoClass, applicatorClass);
		logger.debug("Applicator " + applicatorClass.getName() + " registered for " + daoClass.getName());
	}

	/** @return whether any applicator is registered, so data objects can be applied */
	public synchronized boolean isEnabled()
	{
		return !applicators.isEmpty();
	}

	/**
	 * @param dao a data object
	 * @return false while applying to it is switched off
	 */
	public boolean isApplyToDataObjectEnabled(AbstractDataObject dao)
	{
		return !disabled.contains(dao);
	}

	/**
	 * Switches applying to a data object off (apply then does nothing for it) or on again.
	 *
	 * @param dao the data object
	 * @param enabled the new state
	 */
	public void setApplyToDataObjectEnabled(AbstractDataObject dao, boolean enabled)
	{
		if (enabled)
		{
			disabled.remove(dao);
		}
		else
		{
			disabled.add(dao);
		}
	}

	/**
	 * Writes a data object to its device at a level (nothing while applying to it is switched off).
	 *
	 * @param dao the data object
	 * @param level the level: a setting name, "all", ...
	 * @return the applicator's result
	 * @throws ApplyException when the applicator fails
	 * @throws ApplyStatusException when no applicator serves the data object
	 * @throws ConnectionException when the device can't be reached
	 */
	public Object apply(AbstractDataObject dao, String level) throws ApplyException, ApplyStatusException, ConnectionException
	{
		if (!isApplyToDataObjectEnabled(dao))
		{
			logger.debug("Apply '" + level + "' skipped: applying to " + dao.getLabel() + " is switched off");
			return null;
		}
		return run(dao, level);
	}

	/**
	 * Reads all settings of a data object from its device (level "dao.refresh").
	 *
	 * @param dao the data object
	 * @return the applicator's result
	 * @throws ApplyException when the applicator fails
	 * @throws ApplyStatusException when no applicator serves the data object
	 * @throws ConnectionException when the device can't be reached
	 */
	public Object retrieve(AbstractDataObject dao) throws ApplyException, ApplyStatusException, ConnectionException
	{
		return run(dao, LEVEL_REFRESH);
	}

	/**
	 * Reads one setting of a data object from its device (level "dao.refresh." + setting).
	 *
	 * @param dao the data object
	 * @param setting the setting name
	 * @return the applicator's result
	 * @throws ApplyException when the applicator fails
	 * @throws ApplyStatusException when no applicator serves the data object
	 * @throws ConnectionException when the device can't be reached
	 */
	public Object retrieve(AbstractDataObject dao, String setting) throws ApplyException, ApplyStatusException, ConnectionException
	{
		return run(dao, LEVEL_REFRESH + "." + setting);
	}

	private Object run(AbstractDataObject dao, String level) throws ApplyException, ApplyStatusException
	{
		Class<? extends AbstractApplicator> applicatorClass = findApplicatorClass(dao);
		if (applicatorClass == null)
		{
			throw new ApplyStatusException("No applicator registered for " + dao.getClass().getName());
		}
		AbstractApplicator applicator;
		try
		{
			applicator = applicatorClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new ApplyException("Creating applicator " + applicatorClass.getName() + " failed", e);
		}
		applicator.setDataObject(dao);
		logger.debug("Running " + applicatorClass.getSimpleName() + " on " + dao.getLabel() + " at level '" + level + "'");
		return applicator.doApply(level);
	}

	private synchronized Class<? extends AbstractApplicator> findApplicatorClass(AbstractDataObject dao)
	{
		for (AbstractDataObject node = dao; node != null; node = node.getParent())
		{
			for (Class<?> c = node.getClass(); c != null; c = c.getSuperclass())
			{
				Class<? extends AbstractApplicator> applicatorClass = applicators.get(c);
				if (applicatorClass != null)
				{
					return applicatorClass;
				}
			}
		}
		return null;
	}
}
