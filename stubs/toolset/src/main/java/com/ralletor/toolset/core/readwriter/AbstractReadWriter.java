// Stand-in for the Toolset host's AbstractReadWriter (com.ralletor.toolset.core.readwriter): reads/writes a data object's settings from/to a device by level.
package com.ralletor.toolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

/**
 * Base of the read-writers: each reads and writes the settings of some data objects from and to a device,
 * chosen by level. Read levels: "dao.refresh" (all), "dao.refresh." + setting, or the setting name itself;
 * write levels: the setting name, or "all".
 */
public abstract class AbstractReadWriter
{
	/**
	 * @param level a level
	 * @return whether this read-writer handles it
	 */
	public abstract boolean isLevelSupported(String level);

	/**
	 * Reads the settings of a data object named by the level from the device.
	 *
	 * @param dao the data object
	 * @param level the level
	 * @throws ExtensionInvokeException when the data object is not handled here
	 * @throws ConnectionException when the device can't be reached
	 * @throws ApplyException when reading fails
	 */
	public abstract void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException;

	/**
	 * Writes the settings of a data object named by the level to the device.
	 *
	 * @param dao the data object
	 * @param level the level
	 * @throws ExtensionInvokeException when the data object is not handled here
	 * @throws ConnectionException when the device can't be reached
	 * @throws ApplyException when writing fails
	 */
	public abstract void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException;

	/**
	 * @param level a read level
	 * @param setting a setting name
	 * @return whether the level reads the setting: "dao.refresh", "dao.refresh." + setting, or the setting name
	 */
	protected boolean isReadLevelForSetting(String level, String setting)
	{
		return level.equals("dao.refresh") || level.equals(setting) || level.equals("dao.refresh." + setting);
	}

	/**
	 * @param level a write level
	 * @param setting a setting name
	 * @return whether the level writes the setting: "all" or the setting name
	 */
	protected boolean isApplyLevelForSetting(String level, String setting)
	{
		return level.equals("all") || level.equals(setting);
	}

	/** @return the logger of the read-writer's class */
	protected Logger getLogger()
	{
		return Logger.getInstanceFor(getClass());
	}

	/**
	 * Logs that the device could not be reached.
	 *
	 * @param e the error
	 */
	protected void logConnectionError(ConnectionException e)
	{
		getLogger().error("Connection error: " + e.getMessage(), e);
	}

	/**
	 * Logs an error.
	 *
	 * @param message what failed
	 * @param e the error
	 */
	protected void logErrorMsg(String message, Exception e)
	{
		getLogger().error(message + ": " + e.getMessage(), e);
	}

	/**
	 * Logs that reading a setting failed.
	 *
	 * @param setting the setting (description)
	 * @param e the error
	 */
	protected void logSettingReadError(String setting, Exception e)
	{
		getLogger().error("Failed to read " + setting + ": " + e.getMessage(), e);
	}

	/**
	 * Logs that writing a setting failed.
	 *
	 * @param setting the setting (description)
	 * @param e the error
	 */
	protected void logSettingWriteError(String setting, Exception e)
	{
		getLogger().error("Failed to write " + setting + ": " + e.getMessage(), e);
	}
}
