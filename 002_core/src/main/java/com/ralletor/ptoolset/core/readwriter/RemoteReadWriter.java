package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.util.Arrays;

/**
 * ReadWriter that simulates remote control commands on a projector.
 */
public class RemoteReadWriter extends AbstractProjectorBasedReadWriter {

    /**
     * Command used to send remote control data.
     */
	public static final int[] CMD_REMOTE_WRITE = { 0x30 };

	
	/**
	 * Every level is supported.
	 */
	public boolean isLevelSupported(String level) {
		// Always true, for any level, including null.
		boolean isSupported = true;
		getLogger().debug("Remote, isLevelSupported(" + level + ") " + isSupported);
		return isSupported;
	}
	
	/**
	 * Always empty implementation, reading from a remote is not supported.
	 */
	public void readSettings(AbstractDataObject dao, String level)	throws ExtensionInvokeException, ConnectionException, ApplyException {
	}

	
	/**
	 * Always empty implementation.
	 */
	public void writeSettings(AbstractDataObject dao, String level) throws ConnectionException, ApplyException {
	}
	
	
	/**
	 * Simulates a remote control command by writing it to the projector.
	 * @param projectorDAO
	 * @param command
	 */	
	public void simulateRemote(AbstractProjectorDataObject projectorDAO, byte[] command) {
		// projectorDAO and command must be non-null; both are dereferenced before the try.
		getLogger().debug("Simulating remote: '" + Arrays.toString(command)+"' " );
		int projAddr = projectorDAO.getAddress();
		try {
			Abstract_Barco_LCDDLP_Connector connector = getConnector( projectorDAO );
			int[] values = new int[command.length];
			for (int i = 0; i < command.length; i++) {
				// Widening keeps the sign, so byte 0x80 is sent as -128, not 128.
				values[i] = command[i];
			}
			connector.writeData(projAddr, CMD_REMOTE_WRITE, values);
		}catch (ConnectionException e) {
			// The ConnectionException is only logged and not rethrown, so the caller gets no
			// failure signal.
			logSettingWriteError("Error while trying to simulate remote for '" + Arrays.toString(command) + "'.", e);
		}
	}

	
}
