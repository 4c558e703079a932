package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.readwriter.AbstractReadWriter;

/**
 * This class represents the minimum support for projector_based ReadWriters.
 */
public abstract class AbstractProjectorBasedReadWriter extends AbstractReadWriter {

  /**
   * Gets the LCDDLPConnector from the projector, logging any connection error.
   * 
   * @param projector
   *          to get the connector from
   * @return the projector's Abstract_Barco_LCDDLP_Connector
   * @throws ConnectionException if connection to projector fails
   */
  protected Abstract_Barco_LCDDLP_Connector getConnector(AbstractProjectorDataObject projector) throws ConnectionException {
    try {
      // On success the connector is returned as is.
      return projector.getLCDDLPConnector();
    } catch (ConnectionException e) {
      // The error is logged here and then rethrown unchanged, so callers still see the failure and
      // its original stack trace.
      this.logConnectionError(e);
      throw e;
    }
  }

}
