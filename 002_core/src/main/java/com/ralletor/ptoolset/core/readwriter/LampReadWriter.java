/*
 * Reads projector lamp data into lamp data objects and writes lamp configuration back over a
 * projector connector. readSettings and writeSettings dispatch on the data object's runtime type:
 * per-lamp objects go to readLampSettings and writeLampSettings, and configuration objects go to
 * readLampConfigSettings and writeLampConfigSettings. Inside each of these, every setting is
 * guarded by its own level check and its own try block, so one failed exchange is logged and
 * remembered while the later settings are still attempted. After all blocks have run, the last
 * remembered failure is thrown: as a ConnectionException on reads, or wrapped in an ApplyException
 * on writes.
 */
package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.ptoolset.core.data.dao.LampConfigurationDataObject;
import com.ralletor.ptoolset.core.data.dao.LampDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

/**
 * Holds no per-instance state of its own; the connector, the logger and the level predicates all
 * come from the projector-based superclass and are looked up again on every call.
 */
public class LampReadWriter extends AbstractProjectorBasedReadWriter
{
   /** this is the time we wait for the lamp on/off command to return */
   protected static final int LAMP_ON_OFF_TIMEOUT = 45000;

   public LampReadWriter()
   {
      super();
   }

   @Override
   public boolean isLevelSupported(String level)
   {
      // Any level containing "dao.refresh" anywhere in it is accepted; all other levels must match
      // one of the listed names exactly. A null level throws a NullPointerException from contains.
      return level.contains("dao.refresh") ||
          level.equals("all") ||
          level.equals("lamp.power.on") ||
          level.equals("lamp.power.actual") ||
          level.equals("lamp.power.nominal") ||
          level.equals("lamp.runtime") ||
          level.equals("lamp.runtime.max") ||
          level.equals("lamp.strikes") ||
          level.equals("current.max") ||
          level.equals("current.min") ||
          level.equals("current.actual") ||
          level.equals("lps.power.actual") ||
          level.equals("lamp.module.article.number") ||
          level.equals("lamp.module.serial.number") ||
          level.equals("status") ||
          level.equals("power.mode") ||
          level.equals("dimming.value") ||
          level.equals("clo.target") ||
          level.equals("clo.lumens") ||
          level.equals("clo.calibration.value");
   }

   @Override
   public void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException
   {
      // Unlike writeSettings, reading rejects a null object up front with an
      // IllegalArgumentException instead of reaching the unsupported-type branch.
      if (dao == null) throw new IllegalArgumentException("The DAO should not be null.");

      // Only these two object types are handled; any other type becomes an
      // ExtensionInvokeException naming the concrete class.
      if (dao instanceof LampDataObject)
      {
         readLampSettings((LampDataObject)dao, level);
      }
      else if (dao instanceof LampConfigurationDataObject)
      {
         readLampConfigSettings((LampConfigurationDataObject)dao, level);
      }
      else
      {
         throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
      }
      
   }

   @Override
   public void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException,
         ApplyException
   {
      // Same type dispatch as readSettings, but there is no null check here, so a null object
      // reaches the else branch.
      if (dao instanceof LampDataObject)
      {
         writeLampSettings((LampDataObject)dao, level);
      }
      else if (dao instanceof LampConfigurationDataObject)
      {
         writeLampConfigSettings((LampConfigurationDataObject)dao, level);
      }
      else
      {
         throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
      }
   }

   public void readLampConfigSettings(LampConfigurationDataObject lampConfigurationDAO, String level) throws ConnectionException
   {
      // Holds the most recent read failure; each failing block overwrites it, so earlier failures
      // survive only in the log.
      ConnectionException error = null;

      // A null object returns quietly before the level is logged or a connector is looked up.
      if (lampConfigurationDAO == null) return;

      getLogger().debug("Reading '" + level + "'");

      //***************************
      // GENERAL
      //***************************
      AbstractProjectorDataObject projector = lampConfigurationDAO.getProjector();
      int projAddress = projector.getAddress();
      // The projector address and connector are resolved once and shared by every setting block
      // below.
      Abstract_Barco_LCDDLP_Connector connector = getConnector(projector);

      //***************************
      // Lamp Status data
      //***************************
      if (isReadLevelForSetting(level, "lamp.power.on")
            || isReadLevelForSetting(level, "status"))
      {
         try
         {
            // Both the "lamp.power.on" and "status" levels lead to this single-value status read.
            // The first returned value decides the state: 0 gives "OFF" and any other value gives
            // "ON".
            int[] actualData = connector.readData(projAddress, Barco_LCDDLP_Constants.CMD_READ_LAMP_STATUS, 1);

            if (actualData == null)
            {
               // A null reply is turned into a ConnectionException so that it goes through the
               // same log-and-remember path as a transport failure.
               throw new ConnectionException("Returned data is null");
            }

            if (actualData[0] == 0)
            {
               lampConfigurationDAO.setStatus("OFF");
            }
            else
            {
               lampConfigurationDAO.setStatus("ON");
            }
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp status", e);
            error = e;
         }
      }

      //***************************
      // Lamp Mode data
      //***************************
      if (isReadLevelForSetting(level, "power.mode"))
      {
         try
         {
            int returnValue = connector.readUnsignedInt(projAddress, "power.mode");

            // The mode starts as NORMAL_MODE, so an unmapped code such as 7 or 0 is reported as
            // normal rather than causing an error.
            LampConfigurationDataObject.LampPowerMode mode = LampConfigurationDataObject.LampPowerMode.NORMAL_MODE;
            if (returnValue == 1)
            {
               mode = LampConfigurationDataObject.LampPowerMode.NORMAL_MODE;
            }
            else if (returnValue == 2 || returnValue == 6)
            {
               mode = LampConfigurationDataObject.LampPowerMode.ECONOMIC_MODE;
            }
            else if (returnValue == 3)
            {
               mode = LampConfigurationDataObject.LampPowerMode.CLO_MODE;
            }
            else if (returnValue == 4)
            {
               mode = LampConfigurationDataObject.LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE;
            }
            else if (returnValue == 5)
            {
               mode = LampConfigurationDataObject.LampPowerMode.HIGH_ALTITUDE_ECO_MODE;
            }
            else if (returnValue == 17 || returnValue == 19)
            {
               mode = LampConfigurationDataObject.LampPowerMode.LONG_LIFE;
            }

            lampConfigurationDAO.setLampPowerMode(mode);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp power mode", e);
            error = e;
         }
      }

      //***************************
      // Lamp dimming
      //***************************
      if (isReadLevelForSetting(level, "dimming.value"))
      {
         try
         {
            int dimmingValue = connector.readUnsignedInt(projAddress, "dimming.value");
            lampConfigurationDAO.setLampDimmingValue(dimmingValue);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp dimming", e);
            error = e;
         }
      }

      //***************************
      // CLO values
      //***************************
      if (isReadLevelForSetting(level, "clo.calibration.value"))
      {
         try
         {
            // The CLO calibration, target and lumens values are each read in a separate block, so
            // a failure in one does not stop the other two.
            lampConfigurationDAO.setCLOCalibration(connector.readUnsignedInt(projAddress, "clo.calibration.value"));
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp CLO calibration", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "clo.target"))
      {
         try
         {
            lampConfigurationDAO.setCLOTarget(connector.readUnsignedInt(projAddress, "clo.target"));
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp CLO target", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "clo.lumens"))
      {
         try
         {
            // CLO lumens has no dedicated setter and is stored through the generic setSetting with
            // the SETTING_CLO_LUMENS key.
            lampConfigurationDAO.setSetting(LampConfigurationDataObject.SETTING_CLO_LUMENS, connector.readUnsignedInt(projAddress, "clo.lumens"));
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp CLO lumens", e);
            error = e;
         }
      }


      if (error != null)
      {
         // Thrown only after every requested block has run, so the object may be partly updated
         // when the caller sees the exception.
         throw error;
      }
   }
 
   public void writeLampConfigSettings(LampConfigurationDataObject lampConfigurationDAO, String level) throws ConnectionException, ApplyException
   {
      if (lampConfigurationDAO == null)
      {
         return;
      }

      AbstractProjectorDataObject projector = lampConfigurationDAO.getProjector();
      int projAddress = projector.getAddress();
      Abstract_Barco_LCDDLP_Connector connector = getConnector(projector);

      // Declared as Exception rather than ConnectionException because the status block throws
      // plain Exceptions for bad replies.
      Exception error = null;

      //***************************
      // Lamp status
      //***************************
      if (isApplyLevelForSetting(level, "status"))
      {
         try
         {
            int[] returnData = null;
            // The status command carries one data value: 1 when isStatusOn() is true, otherwise 0.
            int[] dataToSend = new int[1];
            if (lampConfigurationDAO.isStatusOn())
            {
               dataToSend[0] = 1;
            }
            else
            {
               dataToSend[0] = 0;
            }

            // The command is prefixed by ReadWriterUtils, and the reply is then expected to carry
            // the result at index 2. A reply of length 2 or less, or a null reply, therefore
            // counts as invalid.
            int[] cmd = ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_LAMP_STATUS);
            returnData = connector.readData(projAddress, cmd, dataToSend, 0, LAMP_ON_OFF_TIMEOUT);
            if (returnData == null || returnData.length <= 2)
            {
               getLogger().error("Lamp on error -- invalid return data.");
               throw new Exception("Failed to power lamp, prefix data invalid");
            }
            else
            {
               // Only a zero result counts as failure. For example, a reply {x, y, 0} throws and
               // {x, y, 1} passes, whether the lamp was being switched on or off.
               if (returnData[2] == 0)
               {
                  throw new Exception("Failed to power on lamp");
               }
            }
         }
         catch (Exception e)
         {
            logSettingWriteError("lamp on/off", e);
            error = e;
         }
      }

      //***************************
      // Lamp Power mode
      //***************************
      if (isApplyLevelForSetting(level, "power.mode"))
      {
         try
         {
            LampConfigurationDataObject.LampPowerMode mode = lampConfigurationDAO.getLampPowerMode();

            // Stays 0 when the mode is null or matches none of the branches, and 0 is then written
            // to the projector as is.
            int modeByte = 0;
            if (mode == LampConfigurationDataObject.LampPowerMode.NORMAL_MODE)
            {
               modeByte = 1;
            }
            else if (mode == LampConfigurationDataObject.LampPowerMode.ECONOMIC_MODE)
            {
               modeByte = 2;
            }
            else if (mode == LampConfigurationDataObject.LampPowerMode.CLO_MODE)
            {
               modeByte = 3;
            }
            else if (mode == LampConfigurationDataObject.LampPowerMode.HIGH_ALTITUDE_NORMAL_MODE)
            {
               modeByte = 4;
            }
            else if (mode == LampConfigurationDataObject.LampPowerMode.HIGH_ALTITUDE_ECO_MODE)
            {
               modeByte = 5;
            }
            else if (mode == LampConfigurationDataObject.LampPowerMode.LONG_LIFE)
            {
               modeByte = 17;
            }

            // The mode codes 1 to 5 and 17 are the inverse of the read mapping in
            // readLampConfigSettings, except that the alternate read codes 6 and 19 are never
            // written.
            connector.writeSettingValue(projAddress, "power.mode", modeByte);
         }
         catch (ConnectionException e)
         {
            logSettingWriteError("lamp power mode", e);
            error = e;
         }
      }

      //***************************
      // Lamp Dimming Value
      //***************************
      if (isApplyLevelForSetting(level, "dimming.value"))
      {
         try
         {
            // Dimming, CLO calibration and CLO target are written as the object currently holds
            // them, with no range checks made here.
            connector.writeSettingValue(projAddress, "dimming.value",
                  lampConfigurationDAO.getLampDimmingValue());
         }
         catch (ConnectionException e)
         {
            logSettingWriteError("lamp dimming", e);
            error = e;
         }
      }

      //***************************
      // CLO Calibration Value
      //***************************
      if (isApplyLevelForSetting(level, "clo.calibration.value"))
      {
         try
         {
            connector.writeSettingValue(projAddress, "clo.calibration.value",
                  lampConfigurationDAO.getCLOCalibration());
         }
         catch (ConnectionException e)
         {
            logSettingWriteError("lamp CLO calibration", e);
            error = e;
         }
      }

      //***************************
      // CLO Target Value
      //***************************
      if (isApplyLevelForSetting(level, "clo.target"))
      {
         try
         {
            connector
                  .writeSettingValue(projAddress, "clo.target", lampConfigurationDAO.getCLOTarget());
         }
         catch (ConnectionException e)
         {
            logSettingWriteError("lamp CLO target", e);
            error = e;
         }
      }

      if (error != null)
      {
         // Only the message of the last failure is carried over, so the original exception type
         // and stack trace are not attached to the ApplyException.
         throw new ApplyException(error.getMessage());
      }
   }

   public void readLampSettings(LampDataObject lampDAO, String level) throws ConnectionException
   {
      // Holds the most recent read failure and is rethrown after every block has been tried, as in
      // readLampConfigSettings.
      ConnectionException error = null;

      if (lampDAO == null)
      {
         return;
      }

      //***************************
      // GENERAL
      //***************************
      AbstractProjectorDataObject projector = lampDAO.getProjector();
      int projAddress = projector.getAddress();
      // Stays null for a single-lamp projector, or when no lamp configuration is attached, so the
      // commands below then carry no lamp selector.
      int[] dataBytes = null;

      // with more than one lamp, the lamp number is passed along with each command
      if((lampDAO.getLampConfiguration() != null) && (lampDAO.getLampConfiguration().getMaxLampCount() > 1))
      {
        dataBytes = new int[1];
        dataBytes[0] = lampDAO.getLampNumber();
      }

      Abstract_Barco_LCDDLP_Connector connector = getConnector(projector);

      //***************************
      // Lamp Status data
      //***************************
      if (isReadLevelForSetting(level, "lamp.power.on"))
      {
         try
         {
            // The first returned value decides the on flag: 0 sets it false and any other value
            // sets it true. A null reply is turned into a ConnectionException here.
            int[] actualData = connector.readData(projAddress, Barco_LCDDLP_Constants.CMD_READ_LAMP_ON, dataBytes, 1);

            if (actualData == null)
            {
               throw new ConnectionException("Returned data is null");
            }

            if (actualData[0] == 0)
            {
               lampDAO.setLampOn(false);
            }
            else
            {
               lampDAO.setLampOn(true);
            }
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp on/off", e);
            error = e;
         }
      }

      // A level containing "powers.that.be" triggers this read and the two power reads after it,
      // whatever isReadLevelForSetting decides.
      if ((isReadLevelForSetting(level, "lamp.power.actual")) || (level.contains("powers.that.be")))
      {
         try
         {
            int actualPower = connector.readUnsignedInt(projAddress, "lamp.power.actual", dataBytes);

            lampDAO.setActualPower(actualPower);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp actual power", e);
            error = e;
         }
      }

      if ((isReadLevelForSetting(level, "lps.power.actual")) || (level.contains("powers.that.be")))
      {
         try
         {
            int actualPower = connector.readUnsignedInt(projAddress, "lps.power.actual", dataBytes);

            lampDAO.setLPSActualPower(actualPower);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lps actual power", e);
            error = e;
         }
      }

      if ((isReadLevelForSetting(level, "lamp.power.nominal")) || (level.contains("powers.that.be")))
      {
         try
         {
            int nomPower = connector.readUnsignedInt(projAddress, "lamp.power.nominal", dataBytes);

            lampDAO.setNominalPower(nomPower);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp nominal power", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "lamp.runtime"))
      {
         try
         {
            int lrtValue = connector.readUnsignedInt(projAddress, "lamp.runtime", dataBytes);

            // The raw value is divided by 3600 with integer division, so for example 7199 is
            // stored as 1 and 3599 as 0.
            lampDAO.setLampRuntime(lrtValue / 3600);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp runtime", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "lamp.runtime.max"))
      {
         try
         {
            int lrtMaxValue = connector.readUnsignedInt(projAddress, "lamp.runtime.max", dataBytes);

            // Truncated by the same division by 3600 as the runtime above.
            lampDAO.setRuntimeMax(lrtMaxValue / 3600);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp max runtime", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "lamp.strikes"))
      {
         try
         {
            int strikesValue = connector.readUnsignedInt(projAddress, "lamp.strikes", dataBytes);

            lampDAO.setStrikes(strikesValue);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp strikes", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "lamp.serial.number"))
      {
         try
         {
            // The serial and article numbers are fetched as C strings through explicit command
            // constants, not by setting name like the numeric values.
            String serialNumber = connector.readCString(projAddress, Barco_LCDDLP_Constants.CMD_READ_LAMP_SERIAL_NUMBER, dataBytes);

            lampDAO.setSerialNumber(serialNumber);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp serial nr", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "lamp.article.number"))
      {
         try
         {
            String artNumber = connector.readCString(projAddress, Barco_LCDDLP_Constants.CMD_READ_LAMP_ARTICLE_NUMBER, dataBytes);

            lampDAO.setArticleNumber(artNumber);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp article nr", e);
            error = e;
         }
      }

      if (isReadLevelForSetting(level, "lamp.initial.lumens"))
      {
         try
         {
            // Read only when isReadLevelForSetting accepts "lamp.initial.lumens" for the given
            // level.
            int lumens = connector.readUnsignedInt(projAddress, "lamp.initial.lumens", dataBytes);

            lampDAO.setInitialLumens(lumens);
         }
         catch (ConnectionException e)
         {
            logSettingReadError("lamp initial lumens", e);
            error = e;
         }
      }
      //***************************
      // Lamp Module Article Number
      //***************************
      if(isReadLevelForSetting(level, "lamp.module.article.number"))
      {
         try
         {
            // The module numbers also pass dataBytes, so on multi-lamp projectors they are read
            // for the selected lamp.
            String retrievedArticleNbr = connector.readCString(projAddress, Barco_LCDDLP_Constants.CMD_READ_LAMP_MODULE_ARTICLE_NUMBER, dataBytes);

            lampDAO.setLampModuleArticleNumber(retrievedArticleNbr);
         }
         catch(ConnectionException e)
         {
            logSettingReadError("lamp module article number", e);
            error = e;
         }
      }

      //***************************
      // Lamp Module Serial Number
      //***************************
      if(isReadLevelForSetting(level, "lamp.module.serial.number"))
      {
         try
         {
            String retrievedSerialNbr = connector.readCString(projAddress, Barco_LCDDLP_Constants.CMD_READ_LAMP_MODULE_SERIAL_NUMBER, dataBytes);

            lampDAO.setLampModuleSerialNumber(retrievedSerialNbr);
         }
         catch(ConnectionException e)
         {
            logSettingReadError("lamp module serial number", e);
            error = e;
         }
      }


      if (error != null)
      {
         // The lamp object may already hold the values that were read successfully when this
         // exception reaches the caller.
         throw error;
      }
   }

   public void writeLampSettings(LampDataObject lampDAO, String level) throws ConnectionException, ApplyException
   {
      // Nothing in this method sets the flag, so it returns normally for any non-null object
      // without contacting the projector.
      boolean errorDetected = false;

      if (lampDAO == null)
      {
         return;
      }

      // no lamp setting is written here yet
      if (errorDetected)
      {
         throw new ApplyException("Failed to write lamp setting");
      }
   }

}
