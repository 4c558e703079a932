// Stand-in for the Toolset host's Connector (com.ralletor.afw.comm): a device connection made by ConnectionHandler.
package com.ralletor.afw.comm;

/**
 * A connection to one device (or one bus of devices).
 */
public interface Connector
{
	/**
	 * @return the identifier the connector is created with by {@link ConnectionHandler}
	 */
	String getID();

	/**
	 * Opens the connection.
	 * @param connectionString where to connect; its form depends on the connector
	 * @throws ConnectionException if the connection can't be opened
	 */
	void connect(String connectionString) throws ConnectionException;

	/**
	 * Closes the connection.
	 * @throws ConnectionException if closing fails
	 */
	void disconnect() throws ConnectionException;

	/**
	 * @return true while the connection is open
	 */
	boolean isConnected();
}
