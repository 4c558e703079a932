// Stand-in for a projector device plug-in's own commands (not part of the product): commands the core names no constant for.
package com.ralletor.ptoolset.device;

import java.util.List;

/**
 * The device's own LCD/DLP commands: the vertical keystone ("keystone.ver") and the lamp operation mode
 * ("operation.mode"), which the core's command map does not register. The plug-in registers it at its load; the simulated projector pairs each read with its write ({@link #PAIRS}).
 * The history read is the stand-in applicator's (readHistory).
 */
public final class StandInCommands
{
	/** Reads the vertical keystone (2 bytes, signed). */
	public static final int[] CMD_KEYSTONE_VERTICAL_READ = { 0x46, 0x0F };

	/** Writes the vertical keystone (2 bytes, signed). */
	public static final int[] CMD_KEYSTONE_VERTICAL_WRITE = { 0x47, 0x0F };

	/** Reads the lamp operation mode: the number of lamps in use (1 byte). */
	public static final int[] CMD_LAMP_OPERATION_MODE_READ = { 0x44, 0x22 };

	/** Writes the lamp operation mode (1 byte). */
	public static final int[] CMD_LAMP_OPERATION_MODE_WRITE = { 0x45, 0x22 };

	/** Reads the projector's history: one C string per line. */
	public static final int[] CMD_DIAGNOSTICS_READ_HISTORY = { 0x4C, 0x03 };

	/** Each read with the write that sets what it reads. */
	public static final List<int[][]> PAIRS = List.<int[][]>of(new int[][] { CMD_KEYSTONE_VERTICAL_READ, CMD_KEYSTONE_VERTICAL_WRITE },
			new int[][] { CMD_LAMP_OPERATION_MODE_READ, CMD_LAMP_OPERATION_MODE_WRITE });

	private StandInCommands()
	{
	}
}
