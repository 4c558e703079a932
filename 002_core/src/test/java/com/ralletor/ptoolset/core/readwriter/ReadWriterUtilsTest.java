package com.ralletor.ptoolset.core.readwriter;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The IP conversions refuse a part over 255 (the network settings written to and read from a projector). */
class ReadWriterUtilsTest
{
	@Test
	void ipPartOver255IsRefusedBothWays()
	{
		// 256 does not fit in one byte.
		assertThrows(IllegalArgumentException.class, () -> ReadWriterUtils.convertIPtoData("192.168.1.256"));
		// The data is read from index 1, so 9 is skipped. Any exception will do.
		assertThrows(Exception.class, () -> ReadWriterUtils.convertDatatoIP(new int[] { 9, 192, 168, 1, 256 }, 1));
	}
}
