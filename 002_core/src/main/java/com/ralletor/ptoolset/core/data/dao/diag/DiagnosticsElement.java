/*
 * Describes one diagnostics reading inside a raw data array: where it starts, how many bytes it
 * spans, what kind of quantity it holds, and its label and DAO setting name. convertToValue turns
 * the bytes at a given position into display text. The static unit and format helpers add the
 * matching unit to such text. The type is checked once at construction and then drives both the
 * decoding branch and the choice of unit.
 */
package com.ralletor.ptoolset.core.data.dao.diag;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.ptoolset.core.ProjectionCoreModule;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DiagnosticsElement {

	/**
	 * Type codes accepted by setType; each one picks a decoding branch in convertToValue and a
	 * unit in getUnitString.
	 */
	public static final int TYPE_TEMP = 0;
	public static final int TYPE_VOLT = 1;
	public static final int TYPE_MILLIVOLT = 2;
	public static final int TYPE_SPEED = 3;
	public static final int TYPE_STATUS = 4;
	public static final int TYPE_ON_OFF = 5;

	private final static String UNIT_TEMP = "\u00B0C";
	private final static String UNIT_VOLT = "V";
	private final static String UNIT_RPM = "rpm";

	/**
	 * Widths for byteCount; convertToValue reads one byte only for BYTE and reads two bytes for
	 * any other count.
	 */
	public static final int BYTE = 1;
	public static final int WORD = 2;

	private static final Logger logger = Logger.getInstanceFor(DiagnosticsElement.class);

	/**
	 * Translated once for each instance at construction; TYPE_ON_OFF readings return one of these
	 * two texts.
	 */
	private Translator translationCore = Translator.getInstanceFor(ProjectionCoreModule.class);
	private String textOn = translationCore.translate("status on");
	private String textOff = translationCore.translate("status off");

	private int offset;
	private int type = DiagnosticsElement.TYPE_TEMP;
	private String daoSetting;
	private int byteCount;
	private String transLabel;

	/**
	 * Via setType, throws IllegalArgumentException when type is not one of the six TYPE_
	 * constants; byteCnt is stored without a check.
	 */
	public DiagnosticsElement(int offset, int type, String daoSetting, int byteCnt, String transLabel) {
		this.offset = offset;
		setType(type);
		this.daoSetting = daoSetting;
		this.byteCount = byteCnt;
		this.transLabel = transLabel;
	}

	public int getOffset() {
		return offset;
	}

	public int getType() {
		return type;
	}

	public String getDAOSetting() {
		return daoSetting;
	}

	public int getByteCount() {
		return byteCount;
	}

	public String getTranslatedLabel() {
		return transLabel;
	}

	private void setType(int type) {
		if (type == DiagnosticsElement.TYPE_TEMP || type == DiagnosticsElement.TYPE_VOLT || type == DiagnosticsElement.TYPE_SPEED
				|| type == DiagnosticsElement.TYPE_MILLIVOLT || type == DiagnosticsElement.TYPE_ON_OFF || type == DiagnosticsElement.TYPE_STATUS) {
			this.type = type;
		} else {
			throw new IllegalArgumentException("The type [" + type + "] is not supported.");
		}
	}

	public String getUnitString() {
		return getUnitString(type);
	}

	/**
	 * Millivolt shares the volt unit because two-byte millivolt readings are scaled to volts;
	 * status, on/off and unknown codes give an empty string.
	 */
	public static String getUnitString(int type) {
		String unit = "";
		if (type == DiagnosticsElement.TYPE_VOLT || type == DiagnosticsElement.TYPE_MILLIVOLT) {
			unit = UNIT_VOLT;
		} else if (type == DiagnosticsElement.TYPE_TEMP) {
			unit = UNIT_TEMP;
		} else if (type == DiagnosticsElement.TYPE_SPEED) {
			unit = UNIT_RPM;
		}
		// TYPE_STATUS and TYPE_ON_OFF have no unit
		return unit;
	}

	/**
	 * Null gives null; otherwise a space and the unit follow, so "12.5" becomes "12.5 V".
	 */
	public static String formatVoltage(String value) {
		String formattedValue = null;
		if (value != null) {
			formattedValue = value + " " + DiagnosticsElement.getUnitString(DiagnosticsElement.TYPE_VOLT);
		}
		return formattedValue;
	}

	public static String formatTemperature(String value) {
		String formattedValue = null;
		if (value != null) {
			formattedValue = value + " " + DiagnosticsElement.getUnitString(DiagnosticsElement.TYPE_TEMP);
		}
		return formattedValue;
	}

	public static String formatFanspeed(String value) {
		String formattedValue = null;
		if (value != null) {
			formattedValue = value + " " + DiagnosticsElement.getUnitString(DiagnosticsElement.TYPE_SPEED);
		}
		return formattedValue;
	}

	/**
	 * Returns null when the element would run past the end of data, for example pos 9 with a WORD
	 * element in a 10-entry array.
	 */
	public String convertToValue(int data[], int pos) {
		if (pos + byteCount > data.length) {
			return null;
		}

		byte arr[] = new byte[byteCount];
		for (int i = 0; i < byteCount; i++) {
			// Each int is narrowed to its low 8 bits, so any higher bits in an entry are dropped.
			arr[i] = (byte) data[i + pos];
		}

		String value = null;
		try {
			// DataInputStream reads big-endian, so the bytes 0x01, 0x2C read as a WORD give 300.
			DataInputStream is = new DataInputStream(new ByteArrayInputStream(arr));
			if (type == DiagnosticsElement.TYPE_TEMP) {
				if (byteCount == BYTE) {
					value = String.format("%d", is.readUnsignedByte());
				} else {
					int val = is.readUnsignedShort();
					// Two-byte temperatures are in thousandths: 25500 becomes 25.5 and prints as
					// "25.50", using the default locale's decimal separator.
					float f = (float) val / 1000.0f;
					value = String.format("%2.2f", f);

				}
			} else if (type == DiagnosticsElement.TYPE_SPEED) {
				if (byteCount == BYTE) {
					value = String.format("%d", is.readUnsignedByte());
				} else {
					value = String.format("%d", is.readUnsignedShort());
				}
			} else if (type == DiagnosticsElement.TYPE_MILLIVOLT) {
				if (byteCount == BYTE) {
					value = String.format("%d", is.readUnsignedByte());
				} else {
					int val = is.readUnsignedShort();
					// Thousandths to whole units: 12000 prints as "12.00", which fits the "V"
					// unit.
					float f = (float) val / 1000.0f;
					value = String.format("%2.2f", f);
				}
			} else if (type == DiagnosticsElement.TYPE_VOLT) {
				if (byteCount == BYTE) {
					value = String.format("%d", is.readUnsignedByte());
				} else {
					// The raw count is printed with two decimals and no scaling, so 12 prints as
					// "12.00".
					value = String.format("%2.2f", (float) is.readUnsignedShort());
				}
			} else if (type == DiagnosticsElement.TYPE_STATUS) {
				if (byteCount == BYTE) {
					value = String.format("%d", is.readUnsignedByte());
				} else {
					value = String.format("%d", is.readUnsignedShort());
				}
			} else if (type == DiagnosticsElement.TYPE_ON_OFF) {
				int i = 0;
				if (byteCount == BYTE) {
					i = is.readUnsignedByte();
				} else {
					i = is.readUnsignedShort();
				}
				// Any nonzero value counts as on.
				value = (i == 0) ? textOff : textOn;
			}
		} catch (IOException e) {
			// A read failure, for example too few bytes for the read, is logged and the method
			// returns null.
			logger.error("Error converting data to diagnostics value: " + e.getMessage());
		}

		return value;
	}
}
