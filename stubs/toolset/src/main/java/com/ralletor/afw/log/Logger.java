// Stand-in for the Toolset host's Logger (com.ralletor.afw.log): logs through java.util.logging.
package com.ralletor.afw.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * Logger of the application framework: one instance per class name, writing to the log through
 * java.util.logging (debug = FINE, info = INFO, warning = WARNING, error = SEVERE).
 */
public class Logger
{
	private static final Map<String, Logger> INSTANCES = new ConcurrentHashMap<>();

	private final java.util.logging.Logger log;

	private Logger(String name)
	{
		log = java.util.logging.Logger.getLogger(name);
	}

	/**
	 * Returns the logger for a class, or for the class of the given object.
	 *
	 * @param owner a Class or any object
	 * @return the logger named after that class
	 */
	public static Logger getInstanceFor(Object owner)
	{
		String name;
		if (owner instanceof Class)
		{
			name = ((Class<?>) owner).getName();
		}
		else
		{
			name = owner == null ? "toolset" : owner.getClass().getName();
		}
		return INSTANCES.computeIfAbsent(name, Logger::new);
	}

	/** Logs a debug message. */
	public void debug(String message)
	{
		log.log(Level.FINE, message);
	}

	/** Logs an informative message. */
	public void info(String message)
	{
		log.log(Level.INFO, message);
	}

	/** Logs a warning. */
	public void warning(String message)
	{
		log.log(Level.WARNING, message);
	}

	/** Logs an error. */
	public void error(String message)
	{
		log.log(Level.SEVERE, message);
	}

	/** Logs an error with its cause. */
	public void error(String message, Throwable cause)
	{
		log.log(Level.SEVERE, message, cause);
	}
}
