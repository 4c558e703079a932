/*
 * Moves projector settings between an AbstractProjectorDataObject and the device. readSettings
 * fetches values through the connector and stores them in the data object, and writeSettings takes
 * values from the data object and sends them. The generic AbstractDataObject overloads accept only
 * projector data objects and forward them to the typed overloads, and isLevelSupported tells
 * callers which level strings the class handles. Both typed methods do nothing when the data
 * object reports no device connection. Otherwise they test the level once per setting, so one call
 * can touch many settings, and a ConnectionException from one setting is logged and held while the
 * remaining settings are still tried.
 */
package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.comm.ConnectionException;
import com.ralletor.ptoolset.core.data.dao.AbstractProjectorDataObject;
import com.ralletor.toolset.core.apply.ApplyException;
import com.ralletor.toolset.core.comm.Abstract_Barco_LCDDLP_Connector;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Command;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;
import com.ralletor.toolset.core.data.AbstractDataObject;
import com.ralletor.toolset.plugin.ExtensionInvokeException;

import java.awt.Color;

/**
 * Provides the read/write settings logic for a projector
 */
public class ProjectorReadWriter extends AbstractProjectorBasedReadWriter {
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLevelSupported(String level) {
        // Every name is matched exactly except "dao.refresh", which is matched as a substring, so
        // any level that contains it is reported as supported. A null level throws
        // NullPointerException from the first contains call.
        boolean isSupported = level.contains("dao.refresh")
                || level.equals("all") || level.equals("retrieved.type") || level.equals("serial") || level.equals("standby")
                || level.equals("text") || level.equals("test.pattern")
                || level.equals("image.orientation") || level.equals("shutter") || level.equals("projector.lcddlp.protocol.address")
                || level.equals("frame.minimum.delay") || level.equals("input.locking")
                || level.equals("input.switching.effect") || level.equals("input.switching.effect.time")
                || level.equals("no.signal.color") || level.equals("no.signal.shutdown.enabled")
                || level.equals("no.signal.shutdown.time") || level.equals("infrared.receiver")
                || level.equals("customer.identifier") || level.equals("image.contrast.enhancement") || level.equals("image.load.setting")
                || level.equals("native.resolution.enabled") || level.equals("dmxaddress")
				|| level.equals("dmx.priority") || level.equals("dmx.mode") || level.equals("artnetuniverse") 
				|| level.equals("resolution") || level.equals("freeze");
        getLogger().debug("Is '" + level + "' supported: " + isSupported);
        return isSupported;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException {
        // Only projector data objects are handled, and any other subtype is rejected with
        // ExtensionInvokeException rather than ignored.
        if (dao instanceof AbstractProjectorDataObject) {
            // The cast selects the typed overload below, which does the real work; without the
            // cast, this call would resolve to this same method and recurse.
            readSettings((AbstractProjectorDataObject) dao, level);
        } else {
            throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeSettings(AbstractDataObject dao, String level) throws ExtensionInvokeException, ConnectionException, ApplyException {
        // Same dispatch as readSettings: the cast routes to the typed overload, and any other data
        // object type is rejected.
        if (dao instanceof AbstractProjectorDataObject) {
            writeSettings((AbstractProjectorDataObject) dao, level);
        } else {
            throw new ExtensionInvokeException("Unsupported dao (" + dao.getClass().getName() + ")");
        }
    }

    /**
     * Writes the LCD projector settings to a projector according to the apply level
     * @param projectorDAO The LCD projector data object, guaranteed not to be null
     * @param level The level to apply, guaranteed not to be null
     * @throws ConnectionException In case there is a (serious) connection or communication problem with the projector
     * @throws ApplyException When one or more settings could not be applied
     */
    public void writeSettings(AbstractProjectorDataObject projectorDAO, String level) throws ConnectionException, ApplyException {
        // Holds the most recent ConnectionException so that every selected setting is still
        // attempted. Earlier failures are only logged and are replaced by later ones.
        ConnectionException error = null;
        // Without a connection the method returns quietly, so the caller gets no exception and
        // nothing is sent to the device.
        if (!projectorDAO.isDeviceConnectionOK()) {
            getLogger().debug("No connection, not writing '" + level + "'");
            return;
        }
        getLogger().debug("Writing settings for '" + level + "'");
        // One connector is fetched up front and reused for every setting in this call, and
        // projAddress is the device address each command goes to.
        Abstract_Barco_LCDDLP_Connector connector = getConnector(projectorDAO);
        int projAddress = projectorDAO.getAddress();
        // The first group of settings is selected through isApplyLevelForSetting. From
        // frame.minimum.delay on, the level is tested with contains, so those later settings match
        // whenever their name appears anywhere in the level string.
        if (isApplyLevelForSetting(level, "image.orientation")) {
            try {
                AbstractProjectorDataObject.ImageOrientation orientationSetting = projectorDAO.getImageOrientation();
                // Orientation maps to one byte: normal front 0x40, normal rear 0x00, upside-down
                // front 0x80, upside-down rear 0xC0. A null or any other orientation keeps the
                // default 0x40 and is sent as normal front, and readSettings decodes the same byte
                // values.
                int orientationData = 0x40;
                if (orientationSetting == AbstractProjectorDataObject.ImageOrientation.NORMALFRONT) {
                    orientationData = 0x40;
                } else if (orientationSetting == AbstractProjectorDataObject.ImageOrientation.NORMALREAR) {
                    orientationData = 0x00;
                } else if (orientationSetting == AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNFRONT) {
                    orientationData = 0x80;
                } else if (orientationSetting == AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNREAR) {
                    orientationData = 0xC0;
                }
                connector.writeSettingValue(projAddress, "image.orientation", orientationData);
            } catch (ConnectionException e) {
                logSettingWriteError("image orientation", e);
                error = e;
            }
        }
        if (isApplyLevelForSetting(level, "text")) {
            try {
            	int[] cmd;
                // Text has separate on and off commands, and both are sent with a null data
                // payload.
                if (projectorDAO.getTextOn()) {
            		cmd = Barco_LCDDLP_Constants.CMD_WRITE_TEXT_ON;
                } else {
                	cmd = Barco_LCDDLP_Constants.CMD_WRITE_TEXT_OFF;
                }
                connector.writeData(projAddress, cmd, null);
            } catch (ConnectionException e) {
                logSettingWriteError("text on/off", e);
                error = e;
            }
        }
        if (isApplyLevelForSetting(level, "shutter")) {
            try {
            	int[] cmd;
                // True selects the open command and false the close command, matching
                // readSettings, which maps any nonzero shutter byte to true.
                if (projectorDAO.getShutter()) {
                	cmd = Barco_LCDDLP_Constants.CMD_WRITE_SHUTTER_OPEN;
                } else {
                	cmd = Barco_LCDDLP_Constants.CMD_WRITE_SHUTTER_CLOSE;
                }
                connector.writeData(projAddress, cmd, null);
            } catch (ConnectionException e) {
                logSettingWriteError("shutter open/close", e);
                error = e;
            }
        }
        if (isApplyLevelForSetting(level, "standby")) {
            Barco_LCDDLP_Command cmd;
            // The ON command is built first and replaced by OFF only when the data object is in
            // standby. Both are given the return-result prefix from ReadWriterUtils, and
            // expectedStatus is used only in the failure message.
            int[] cmdBytes = ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_PROJECTOR_ON);
            String expectedStatus = "on";
            if (projectorDAO.isDeviceInStandby()) {
            	cmdBytes = ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_PROJECTOR_OFF);
                expectedStatus = "standby";
            }
            cmd = new Barco_LCDDLP_Command(projectorDAO.getAddress(), cmdBytes);
            try {
                // Unlike the other writes, this one sends the command and waits for a reply,
                // passing true and 60000L to sendAndReadCmd.
                Barco_LCDDLP_Command response = connector.sendAndReadCmd(cmd, true, 60000L);
                // A missing reply, or one whose length is not exactly three, becomes a
                // ConnectionException, which the catch below records like any other connection
                // failure.
                if (response == null || response.getCommandLength() != 3) {
                    throw new ConnectionException("No response");
                }
                // A zero third byte means the switch was refused. The catch names only
                // ConnectionException, so this ApplyException leaves the method at once: later
                // settings are skipped and any ConnectionException stored so far is not thrown.
                if (response.getCommand()[2] == 0) {
                    throw new ApplyException("Switching projector to " + expectedStatus + " not successful.");
                }
            } catch (ConnectionException e) {
                logSettingWriteError("standby on/off", e);
                error = e;
            }
        }
        if (isApplyLevelForSetting(level, "test.pattern")) {
            try {
                String patternName = projectorDAO.getTestPattern();
                // The pattern name is sent as a C string with the write-pattern command, and
                // readSettings reads it back with readCString.
                connector.writeCString(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_PATTERN, patternName);
            } catch (ConnectionException e) {
                logSettingWriteError("pattern", e);
                error = e;
            }
        }
        if (isApplyLevelForSetting(level, "projector.lcddlp.protocol.address")) {
            try {
            	int[] address = new int[1]; 
                // The value comes from the data object's generic setting map by key, unlike
                // projAddress, which comes from getAddress and is where the command is sent.
                address[0] = projectorDAO.getSettingAsInt("projector.lcddlp.protocol.address");
                connector.writeSettingValue(projAddress, "projector.lcddlp.protocol.address", address[0]);
            } catch (ConnectionException e) {
                logSettingWriteError("address", e);
                error = e;
            }
        }
        
        if (level.contains("frame.minimum.delay")) {
            try {
                // The minimum frame delay is a flag sent with writeBoolean, and readSettings reads
                // it back with readBoolean.
                connector.writeBoolean(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_MINIMUM_DELAY , projectorDAO.getMinimumFrameDelay());
            } catch (ConnectionException e) {
                logSettingWriteError("min. frame delay", e);
                error = e;
            }
        }
        if (level.contains("input.locking")) {
            try {
                connector.writeSettingValue(projAddress, "input.locking", projectorDAO.getInputLocking());
            } catch (ConnectionException e) {
                logSettingWriteError("input locking", e);
                error = e;
            }
        }
        // Because the test uses contains, a level of "input.switching.effect.time" already
        // satisfies the first operand. Either name writes the effect and its time together in one
        // command.
        if (level.contains("input.switching.effect") || level.contains("input.switching.effect.time")) {
        	String effect = projectorDAO.getSwitchingEffect(); // must not be null here
        	// A null effect throws IllegalStateException before the try block, so it is not
        	// recorded like a ConnectionException and it aborts every setting after this one.
        	if (effect == null) {
                throw new IllegalStateException("The switching effect is not set.");
        	}
            try {
                // The payload is the effect name from convertToCString followed by the time bytes.
                int[] cstring = Barco_LCDDLP_Command.convertToCString(projectorDAO.getSwitchingEffect());
                int valueLength = 2; // 2 byte for time
            	int[] timedata = new int[valueLength];
            	int value = projectorDAO.getSwitchingEffectTime();
                for (int i = 0; i < valueLength; i++) {
                	// The time is split big-endian into two bytes; for example, 500 = 0x01F4 gives
                	// {0x01, 0xF4}. Bits above the low 16 are masked away, so 70000 (0x11170)
                	// would be sent as 0x1170 = 4464.
                	timedata[i] = 0xFF & (value >> (8 * (valueLength - i - 1)));
                }
                // Prepare data
                int[] data = new int[cstring.length + timedata.length ];
                // The name values come first and the time follows, so a three-element name array
                // gives five entries, with the time at indexes 3 and 4.
                for (int i = 0 ; i < cstring.length + timedata.length; i++) {
                	data[i] = i < cstring.length ? cstring[i] : timedata[i - cstring.length];
                }
                connector.writeData(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_SOURCE_TRANSITION_EFFECT, data);
            } catch (ConnectionException e) {
                logSettingWriteError("source switching", e);
                error = e;
            }
        }
        if (level.contains("no.signal.color")) {
            try {
            	// Colour is sent as three values in red, green, blue order, each 0 to 255 as
            	// java.awt.Color returns them. readSettings expects a four-value reply with these
            	// components in the last three.
            	int[] data = new int[3];
                data[0] = projectorDAO.getNoSignalColor().getRed();
                data[1] = projectorDAO.getNoSignalColor().getGreen();
                data[2] = projectorDAO.getNoSignalColor().getBlue();
                connector.writeData(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_NO_SIGNAL_COLOR, data);
            } catch (ConnectionException e) {
                logSettingWriteError("no signal, color", e);
                error = e;
            }
        }
        if (level.contains("no.signal.shutdown.enabled")) {
            try {
                connector.writeBoolean(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_NO_SIGNAL_SHUTDOWN, projectorDAO.getNoSignalShutdown());
            } catch (ConnectionException e) {
                logSettingWriteError("no signal, shutdown", e);
                error = e;
            }
        }
        if (level.contains("no.signal.shutdown.time")) {
            try {
                connector.writeSettingValue(projAddress, "no.signal.shutdown.time", projectorDAO.getNoSignalTime());
            } catch (ConnectionException e) {
                logSettingWriteError("no signal, shutdown time", e);
                error = e;
            }
        }
        if (level.contains("customer.identifier")) {
            try {
                // The identifier goes out as a C string, the same encoding readSettings uses to
                // read it back.
                connector.writeCString(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_CUSTOMER_IDENTIFIER, projectorDAO.getCustomerIdentifier());
            } catch (ConnectionException e) {
                logSettingWriteError("customer ID", e);
                error = e;
            }
        }
        if (level.contains("infrared.receiver")) {
            try {
                connector.writeSettingValue(projAddress, "infrared.receiver", projectorDAO.getInfraredReceivers());
            } catch (ConnectionException e) {
                logSettingWriteError("infrared receivers", e);
                error = e;
            }
        }
        if (level.contains("image.contrast.enhancement")) {
            try {
            	int[] data = new int[1];
            	data[0] = projectorDAO.getContrastEnhancement();
                // This write goes through readData with the return-result-prefixed write command
                // and a one-element value array, unlike the writeData calls elsewhere. The
                // returned data is ignored, and only a ConnectionException counts as failure.
                connector.readData(projAddress, ReadWriterUtils.prependReturnResultPrefix(Barco_LCDDLP_Constants.CMD_WRITE_CONTRAST_ENHANCEMENT), data, 3, 240000L);
            } catch (ConnectionException e) {
                logSettingWriteError("contrast enhancement", e);
                error = e;
            }
        }
        if (level.contains("image.load.setting")) {
            try {
                connector.writeSettingValue(projAddress, "image.load.setting", projectorDAO.getImageLoadSetting());
            } catch (ConnectionException e) {
                logSettingWriteError("image settings", e);
                error = e;
            }
        }
        if (level.contains("native.resolution.enabled")) {
            try {
                connector.writeBoolean(projAddress, Barco_LCDDLP_Constants.CMD_INPUT_WRITE_NATIVE_RESOLUTION, projectorDAO.getNativeResolution());
            } catch (ConnectionException e) {
                logSettingWriteError("native resolution", e);
                error = e;
            }
        }
        if (level.contains("dmxaddress")) {
            try {
                connector.writeSettingValue(projAddress, "dmxaddress", projectorDAO.getDMXAddress());
                
            } catch (ConnectionException e) {
                logSettingWriteError("dmx address", e);
                error = e;
            }
        }
       if (level.contains("dmx.priority")) {
            try {
                // DMX priority is a flag sent with writeBoolean, while the DMX address, DMX mode
                // and universe are numbers written by setting name through writeSettingValue.
                connector.writeBoolean(projAddress, Barco_LCDDLP_Constants.CMD_DMX_WRITE_PRIORITY, projectorDAO.getDMXPriority());
            } catch (ConnectionException e) {
                logSettingWriteError("dmx priority", e);
                error = e;
            }
        }
       if (level.contains("dmx.mode")) {
            try {
                connector.writeSettingValue(projAddress, "dmx.mode", projectorDAO.getDMXMode());
            } catch (ConnectionException e) {
                logSettingWriteError("dmx mode", e);
                error = e;
            }
        }
       if (level.contains("artnetuniverse")) {
           try {
               connector.writeSettingValue(projAddress, "artnetuniverse", projectorDAO.getArtnetUniverse());
           } catch (ConnectionException e) {
               logSettingWriteError("artnet universe", e);
               error = e;
           }
       }
       if (level.contains("freeze")) {
           try {
               if (projectorDAO.getFreeze()) {
            	   // Freeze and unfreeze are separate commands sent with the two-argument
            	   // writeData, so no value payload is attached.
            	   connector.writeData(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_FREEZE);
               } else {
            	   connector.writeData(projAddress, Barco_LCDDLP_Constants.CMD_WRITE_UNFREEZE);
               }
           } catch (ConnectionException e) {
               logSettingWriteError("freeze", e);
               error = e;
           }
       }

        // Only the last recorded ConnectionException is thrown; when several settings failed, the
        // others appear only in the log.
        if (error != null) {
            throw error;
        }
    }


    /**
     * Reads out the LCD projector settings, according to the apply level
     * @param projectorDAO The LCD projector data object, guaranteed not to be null
     * @param level The level to apply, guaranteed not to be null
     * @throws ConnectionException In case there is a (serious) connection or communication problem with the projector
     */
    public void readSettings(AbstractProjectorDataObject projectorDAO, String level) throws ConnectionException {
        getLogger().debug("Reading settings for '" + level + "'");
        // Same error policy as writeSettings: each failing setting is logged, the rest are still
        // read, and the last ConnectionException is thrown at the end. No ApplyException is thrown
        // here.
        ConnectionException error = null;
        // With no connection, the data object keeps its current values and nothing is thrown.
        if (!projectorDAO.isDeviceConnectionOK()) {
            getLogger().debug("No connection, not reading '" + level + "'");
            return;
        }
        Abstract_Barco_LCDDLP_Connector connector = getConnector(projectorDAO);
        // Type and serial number are read as strings and stored in the data object as returned.
        if (isReadLevelForSetting(level, "retrieved.type")) {
            try {
                String type = connector.readString(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_TYPE_1);
                projectorDAO.setRetrievedType(type);
            } catch (ConnectionException e) {
                logSettingReadError("type", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "serial")) {
            try {
                String serial = connector.readString(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_SERIAL_NUMBER);
                projectorDAO.setSerial(serial);
            } catch (ConnectionException e) {
                logSettingReadError("serial number", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "shutter")) {
            try {
                int shutteropenByte = connector.readUnsignedInt(projectorDAO.getAddress(), "shutter");
                // Any nonzero shutter byte counts as open, and only zero counts as closed.
                if (shutteropenByte == 0) {
                    projectorDAO.setShutter(false);
                } else {
                    projectorDAO.setShutter(true);
                }
            } catch (ConnectionException e) {
                logSettingReadError("shutter open/close", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "standby")) {
            try {
            	// Asks for a one-value reply, and a null result is turned into a
            	// ConnectionException so it is recorded like a communication failure. Zero means
            	// standby, and any other value means the projector is on.
            	int[] data = connector.readData(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_PROJECTOR_ON, 1);
                if (data == null) {
                    throw new ConnectionException("No or invalid return data");
                }
                if (data[0] == 0) {
                    projectorDAO.setDeviceInStandby(true);
                } else {
                    projectorDAO.setDeviceInStandby(false);
                }
            } catch (ConnectionException e) {
                logSettingReadError("power open/close", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "projector.lcddlp.protocol.address")) {
            try {
                int address = connector.readUnsignedInt(projectorDAO.getAddress(), "projector.lcddlp.protocol.address");
                // The protocol address is stored in the generic setting map under the same key
                // that writeSettings reads it from.
                projectorDAO.setSetting("projector.lcddlp.protocol.address", address);
            } catch (ConnectionException e) {
                logSettingReadError("address", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "image.orientation")) {
            try {
                // Starts from normal front, so a byte outside the four known values decodes as
                // normal front, the same default that writing uses.
                AbstractProjectorDataObject.ImageOrientation orientationSetting = AbstractProjectorDataObject.ImageOrientation.NORMALFRONT;
                int orientationByte = connector.readUnsignedInt(projectorDAO.getAddress(), "image.orientation");
                if (orientationByte == 0x80) {
                    orientationSetting = AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNFRONT;
                } else if (orientationByte == 0x40) {
                    orientationSetting = AbstractProjectorDataObject.ImageOrientation.NORMALFRONT;
                } else if (orientationByte == 0xC0) {
                    orientationSetting = AbstractProjectorDataObject.ImageOrientation.UPSIDEDOWNREAR;
                } else if (orientationByte == 0x00) {
                    orientationSetting = AbstractProjectorDataObject.ImageOrientation.NORMALREAR;
                }
                projectorDAO.setImageOrientation(orientationSetting);
            } catch (ConnectionException e) {
                logSettingReadError("image orientation", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "text")) {
            try {
            	// Same pattern as the standby read: a null reply fails, zero means text off, and
            	// any other value means text on.
            	int[] textonByte = connector.readData(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_TEXT_ON, 1);
                if (textonByte == null) {
                    throw new ConnectionException("No or invalid return data");
                }
                if (textonByte[0] == 0) {
                    projectorDAO.setTextOn(false);
                } else {
                    projectorDAO.setTextOn(true);
                }
            } catch (ConnectionException e) {
                logSettingReadError("text on/off", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "test.pattern")) {
            try {
                String patternName = connector.readCString(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_PATTERN);
                projectorDAO.setTestPattern(patternName);
            } catch (ConnectionException e) {
                logSettingReadError("pattern", e);
                error = e;
            }
        }
        if (isReadLevelForSetting(level, "resolution")) {
            try {
            	// The panel size reply must hold exactly four values: the width, then the height,
            	// each a big-endian 16-bit number.
            	int[] data = connector.readData(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_PANEL_SIZE);
                if (data == null || data.length != 4) {
                    throw new ConnectionException("Returned data length does not equal 4");
                }
                // Masking keeps each part to eight bits, so {0x07, 0x80, 0x04, 0x38} gives width
                // 0x0780 = 1920 and height 0x0438 = 1080.
                int width = ((data[0] << 8) & 0xFF00) + (data[1] & 0xFF);
                int height = ((data[2] << 8) & 0xFF00) + (data[3] & 0xFF);
                // The size is stored in the generic setting map under two keys rather than through
                // a dedicated setter.
                projectorDAO.setSetting("resolution.width", width);
                projectorDAO.setSetting("resolution.height", height);
            } catch (ConnectionException e) {
                logSettingReadError("output resolution", e);
                error = e;
            }
        }
        // From here on, settings are selected with contains, as in writeSettings, so one level
        // string that names several settings reads each of them.
        if (level.contains("frame.minimum.delay")) {
            try {
            	boolean mDelay = connector.readBoolean(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_MINIMUM_DELAY);
                projectorDAO.setMinimumFrameDelay(mDelay);
            } catch (ConnectionException e) {
                logSettingReadError("min. frame delay", e);
                error = e;
            }
        }
        if (level.contains("input.locking")) {
            try {
            	int value = connector.readUnsignedInt(projectorDAO.getAddress(), "input.locking");
                projectorDAO.setInputLocking(value);
            } catch (ConnectionException e) {
                logSettingReadError("input locking", e);
                error = e;
            }
        }
        // As a substring test, this is also satisfied by "input.switching.effect.time"; the effect
        // name and its time come back together in one reply.
        if (level.contains("input.switching.effect")) {
            try {
            	int[] data = connector.readData(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_SOURCE_TRANSITION_EFFECT);
                if (data == null) {
                    throw new ConnectionException("No or invalid return data");
                }
            	// Extract text part until zero byte
            	int zeroOffset = 0;
            	// Finds the first zero value, which ends the name. If there is none, or the reply
            	// starts with zero, zeroOffset stays 0.
            	for (int i = 0 ; i < data.length; i++) {
            		if (data[i] == 0) {
            			zeroOffset = i;
            			break;
            		}
            	}
            	// One slot longer than the name, so the last element keeps its default zero and
            	// convertCString receives a terminated string.
            	int[] stringData = new int[zeroOffset+1];
            	ReadWriterUtils.copy(stringData, 0, data, 0, zeroOffset);
            	String effect = Barco_LCDDLP_Command.convertCString(stringData);
                int valueLength = 2; // 2 byte for time
            	// The time is taken from zeroOffset to the end. This includes the zero terminator
            	// itself as the most significant byte, which adds nothing to the value.
            	valueLength = data.length - zeroOffset; // Length in bytes
            	int value = 0;
            	// The time is decoded big-endian only when it spans 1 to 4 values, so it fits in
            	// an int. For {0x41, 0x42, 0x00, 0x01, 0xF4}, zeroOffset is 2, valueLength is 3
            	// and value is 0x0001F4 = 500. Outside that range, neither the effect nor the time
            	// is updated.
            	if (valueLength > 0 && valueLength < 5) {
                    for (int i = 0; i < valueLength; i++) {
                    	value += (data[zeroOffset+i] & 0xFF) << (8 * (valueLength - 1 - i));
                    }
                	projectorDAO.setSwitchingEffectTime(value);
                    projectorDAO.setSwitchingEffect(effect);
            	}
            } catch (ConnectionException e) {
                logSettingReadError("source switching", e);
                error = e;
            }
        }
        if (level.contains("no.signal.color")) {
            try {
            	int[] data = connector.readData(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_NO_SIGNAL_COLOR);
            	// The reply must hold four values; the first is skipped, and the next three are
            	// red, green and blue.
            	if (data == null || data.length != 4) {
                    throw new ConnectionException("No or invalid return data");
            	}
                // Math.min caps each component at 255, because the java.awt.Color constructor
                // throws IllegalArgumentException for components above that.
                Color color = new Color(Math.min(data[1], 255), Math.min(data[2], 255), Math.min(data[3], 255));
                projectorDAO.setNoSignalColor(color);
            } catch (ConnectionException e) {
                logSettingReadError("no signal, color", e);
                error = e;
            }
        }
        if (level.contains("no.signal.shutdown.enabled")) {
            try {
                // The no-signal shutdown flag and its time are read by separate branches, so the
                // level can select either one on its own.
                projectorDAO.setNoSignalShutdown(connector.readBoolean(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_NO_SIGNAL_SHUTDOWN));
            } catch (ConnectionException e) {
                logSettingReadError("no signal, shutdown", e);
                error = e;
            }
        }
        if (level.contains("no.signal.shutdown.time")) {
            try {
                projectorDAO.setNoSignalTime(connector.readUnsignedInt(projectorDAO.getAddress(), "no.signal.shutdown.time"));
            } catch (ConnectionException e) {
                logSettingReadError("no signal, shutdown time", e);
                error = e;
            }
        }
        if (level.contains("customer.identifier")) {
            try {
                projectorDAO.setCustomerIdentifier(connector.readCString(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_CUSTOMER_IDENTIFIER));
            } catch (ConnectionException e) {
                logSettingReadError("customer id", e);
                error = e;
            }
        }
        if (level.contains("infrared.receiver")) {
            try {
                projectorDAO.setInfraredReceivers(connector.readUnsignedInt(projectorDAO.getAddress(), "infrared.receiver"));
            } catch (ConnectionException e) {
                logSettingReadError("infrared receivers", e);
                error = e;
            }
        }
        if (level.contains("image.contrast.enhancement")) {
            try {
            	// readByte returns an Integer, and a null result leaves the stored contrast
            	// setting as it was instead of failing.
            	Integer result = connector.readByte(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_CONTRAST_ENHANCEMENT);
            	if (result != null) {
            		projectorDAO.setContrastEnhancement(result);
            	}
            } catch (ConnectionException e) {
                logSettingReadError("contrast enhancement", e);
                error = e;
            }
        }
        if (level.contains("image.load.setting")) {
            try {
                projectorDAO.setImageLoadSetting(connector.readUnsignedInt(projectorDAO.getAddress(), "image.load.setting"));
            } catch (ConnectionException e) {
                logSettingReadError("image settings", e);
                error = e;
            }
        }
        if (level.contains("runtime")) {
            try {
                int runtimeInSeconds = connector.readUnsignedInt(projectorDAO.getAddress(), "runtime");
                // The value read is divided by 3600 with integer division, which truncates, so
                // 7199 becomes 1 and 3600 also becomes 1.
                int runtimeInHours = runtimeInSeconds / 3600;
                projectorDAO.setRunTime(runtimeInHours);
            } catch (ConnectionException e) {
                logSettingReadError("runtime", e);
                error = e;
            }
        }
        if (level.contains("native.resolution.enabled")) {
            try {
                projectorDAO.setNativeResolution(connector.readBoolean(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_INPUT_WRITE_NATIVE_RESOLUTION));
            } catch (ConnectionException e) {
                logSettingReadError("native resolution", e);
                error = e;
            }
        }
        if (level.contains("dmxaddress")) {
            try {
                // The DMX address, DMX mode and universe are read as unsigned numbers by setting
                // name, while priority is a flag from readBoolean.
                int dmxAddress = connector.readUnsignedInt(projectorDAO.getAddress(), "dmxaddress");
                projectorDAO.setDMXAddress(dmxAddress);
            } catch (ConnectionException e) {
                logSettingReadError("dmx address", e);
                error = e;
            }
        }
        if (level.contains("dmx.priority")) {
            try {
                projectorDAO.setDMXPriority(connector.readBoolean(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_DMX_READ_PRIORITY));
            } catch (ConnectionException e) {
                logSettingReadError("dmx priority", e);
                error = e;
            }
        }
        if (level.contains("dmx.mode")) {
            try {
                int dmxMode = connector.readUnsignedInt(projectorDAO.getAddress(), "dmx.mode");
                projectorDAO.setDMXMode(dmxMode);
            } catch (ConnectionException e) {
                logSettingReadError("dmx mode", e);
                error = e;
            }
        }
        if (level.contains("artnetuniverse")) {
            try {
                int universe = connector.readUnsignedInt(projectorDAO.getAddress(), "artnetuniverse");
                projectorDAO.setArtnetUniverse(universe);
            } catch (ConnectionException e) {
                logSettingReadError("artnet universe", e);
                error = e;
            }
        }
        if (level.contains("freeze")) {
            try {
            	// The flag is stored as read; writeSettings sends the freeze command for true and
            	// the unfreeze command for false.
            	boolean isFroozen = connector.readBoolean(projectorDAO.getAddress(), Barco_LCDDLP_Constants.CMD_READ_FREEZE);
            	projectorDAO.setFreeze(isFroozen);
            } catch (ConnectionException e) {
                logSettingReadError("freeze", e);
                error = e;
            }
        }
        // Thrown only after every selected setting has been tried, so values read before and after
        // a failure remain set in the data object.
        if (error != null) {
            throw error;
        }
    }

}
