// Stand-in for the Toolset host's BaseModuleEvent (com.ralletor.baseapp): an event from one module to another (or to all).
package com.ralletor.baseapp;

/**
 * An event a module fires with {@link BaseApplication#fireBaseModuleEvent(BaseModuleEvent)}; it reaches the eventFired
 * of the target module, or of every module when there is no target.
 */
public abstract class BaseModuleEvent
{
	private final BaseModule source;
	private final String name;
	private final String targetClassname;

	/**
	 * @param source the module that fires the event (may be null)
	 * @param name the event name
	 * @param target the target module, or null for all modules
	 */
	public BaseModuleEvent(BaseModule source, String name, BaseModule target)
	{
		this(source, name, target == null ? null : target.getClass().getName());
	}

	/**
	 * @param source the module that fires the event (may be null)
	 * @param name the event name
	 * @param targetClassname the class name of the target module, or null for all modules
	 */
	public BaseModuleEvent(BaseModule source, String name, String targetClassname)
	{
		this.source = source;
		this.name = name;
		this.targetClassname = targetClassname;
	}

	/** @return the module that fired the event, or null */
	public BaseModule getSource()
	{
		return source;
	}

	/** @return the event name */
	public String getName()
	{
		return name;
	}

	/** @return the class name of the target module, or null when the event is for all modules */
	public String getTargetAsClassname()
	{
		return targetClassname;
	}
}
