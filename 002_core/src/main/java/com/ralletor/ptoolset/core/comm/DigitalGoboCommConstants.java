package com.ralletor.ptoolset.core.comm;

/**
 * Command codes of the digital gobo's DMX commands in the LCD/DLP protocol.
 */
public interface DigitalGoboCommConstants
{
	/** Reads the DMX values of a channel range; data: first channel (2 bytes), last channel (2 bytes). */
	int[] CMD_READ_DMX = { 0xD0, 0x01 };

	/** The read of DMX values of older firmware; same data as {@link #CMD_READ_DMX}. */
	int[] CMD_READ_DMX_OLD = { 0xD0 };

	/** Writes DMX values; data: first channel (2 bytes), last channel (2 bytes), one byte per channel. */
	int[] CMD_HANDLE_DMX = { 0xD0, 0x02 };
}
