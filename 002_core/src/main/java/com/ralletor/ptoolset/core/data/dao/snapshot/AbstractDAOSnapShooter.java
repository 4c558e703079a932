/*
 * Base for the snapshot shooters over data objects: each instance gets its own logger, which
 * subclasses reach through getLogger.
 */
package com.ralletor.ptoolset.core.data.dao.snapshot;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.configmngt.Snapshooter;

public abstract class AbstractDAOSnapShooter implements Snapshooter
{
   private Logger logger;
   
   public AbstractDAOSnapShooter()
   {
      logger = Logger.getInstanceFor(this);      
   }
   
   
   protected Logger getLogger()
   {
      return logger;
   }
   
}
