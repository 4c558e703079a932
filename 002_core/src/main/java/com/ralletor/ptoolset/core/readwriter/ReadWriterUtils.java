package com.ralletor.ptoolset.core.readwriter;

import com.ralletor.afw.log.Logger;
import com.ralletor.toolset.core.comm.Barco_LCDDLP_Constants;

import java.text.MessageFormat;
import java.util.List;

/**
 * Utility class to serve some common functionality needed by the different reader/writer 
 * implementations.
 * 
 */
public class ReadWriterUtils {

	public static Logger logger = Logger.getInstanceFor(ReadWriterUtils.class);

	/**
	 * Copies passed string to the int array at the specified offset
	 * 
	 * @param data destination to copy passed values
	 * @param offset offset in destination to start copy
	 * @param string value to copy to the destination
	 */
	public static void copy(int[] data, int offset, String string) {
		for (int i = 0; i < string.length(); i++) {
			// Each byte is masked with 0xff so a negative Java byte is stored as 0..255; for
			// example, byte -1 becomes 255.
			data[i + offset] = 0xff & (string.getBytes()[i]);
		}
	}

	/**
	 * Copies all values from source to the destination
	 * 
	 * @param desData destination to copy passed values
	 * @param destOffset offset in destination to start copy
	 * @param srcData values to copy to the destination
	 * @param srcOffset offset in source to start copy
	 */
	public static void copy(int[] desData, int destOffset, int[] srcData,
			int srcOffset) {
		// Copies srcData.length - srcOffset values. If srcOffset is at or past the end, nothing is
		// copied. desData must have room for that many values from destOffset.
		for (int i = 0; i < srcData.length - srcOffset; i++) {
			desData[i + destOffset] = srcData[i + srcOffset];
		}
	}

	/**
	 * Copies number of values from source to the destination
	 * 
	 * @param desData destination to copy passed values
	 * @param destOffset offset in destination to start copy
	 * @param srcData values to copy to the destination
	 * @param srcOffset offset in source to start copy
	 * @param len Length of the data to copy
	 */
	public static void copy(int[] desData, int destOffset, int[] srcData,
			int srcOffset, int len) {
		// Both arrays must cover len values from their offsets. If either is too short, an
		// ArrayIndexOutOfBoundsException is thrown partway, and the values already written stay in
		// desData.
		for (int i = 0; i < len; i++) {
			desData[i + destOffset] = srcData[i + srcOffset];
		}
	}

	/**
	 * Utility method for converting a part of data to a IP-notation
	 * 
	 * @param data
	 *            bytes to transform
	 * @param dataOffset
	 *            where to start to get the data
	 * @return the IP address in dotted notation
	 * @throws Exception
	 *             if one of the 4 values is out of the range 0..255
	 */
	public static String convertDatatoIP(int[] data, int dataOffset)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// Every value is checked before it is appended, so a bad value fails the call without
			// returning a partial string; for example, {192,168,1,300} fails on the fourth value.
			if (data[i + dataOffset] < 0 || data[i + dataOffset] > 255) {
				throw new Exception(
						"Conversion to IP failed: data value out of range");
			}
			sb.append(String.valueOf(data[i + dataOffset]));

			if (i < 3) {
				sb.append(".");
			}
		}
		return sb.toString();
	}

	/**
	 * Utility method for converting an IP to integer array
	 * 
	 * @param ipData
	 *            IP address in dotted notation
	 * @return array with 4 bytes
	 * @throws Exception
	 *             if format is incorrect
	 */
	public static int[] convertIPtoData(String ipData) throws Exception {
		if (ipData == null){
			throw new IllegalArgumentException("The ipData should not be null.");
		}
		int[] data = null;
		MessageFormat mf = new MessageFormat("{0}.{1}.{2}.{3}");
		Object[] objs = mf.parse(ipData);
		if (objs.length != 4){
			throw new Exception("IP String to convert to data not valid: "+ipData);
		}else{
			data = new int[4];
			for (int i = 0; i< objs.length; i++){
				// A group that is not a number throws NumberFormatException here, before the range
				// check.
				data[i] = new Integer((String)objs[i]); 
				if (data[i] <0 || data[i] > 255){
					throw new IllegalArgumentException("The IP String to convert is not valid (values should be 255 max): "+ipData);
				}
			}
		}

		return data;
	}
	
	
	/**
	 * Utility method for preparing data for an INPUT related projector write
	 * @param slotNr
	 * @param commandArray
	 * @return commandArray prepended with INPUT related data
	 */
	public static int[] prependInputPrefix(int slotNr, int[] commandArray){
		// The layout is the slot-select prefix, then slotNr in one element, then the command. A
		// 2-element prefix and a 3-element command give 6 elements.
		int[] returnData = new int[commandArray.length + Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT.length +1];
		int i = 0;
		for (i = 0; i < Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT.length; i++) {
			returnData[i] = Barco_LCDDLP_Constants.CMD_INPUT_WRITE_SELECT_SLOT[i];
		}
		// After the loop, i equals the prefix length; the post-increment makes the command start
		// right after the slot number.
		returnData[i++] = slotNr;
		for (int j = 0; j < commandArray.length; j++) {
			returnData[i + j] = commandArray[j];
		}
		
		return returnData;
	}
	
	/**
	 * Utility method for preparing data for an LAYOUT window related projector write
	 * 
	 * @param windowNumber
	 * @param commandArray may be null
	 * @return commandArray prepended with LAYOUT window related data
	 */
	public static int[] prependLayoutWindowPrefix(int windowNumber, int[] commandArray){
		// A null command yields only the prefix plus the window number.
		int[] returnData = new int[(commandArray == null ? 0 : commandArray.length) + Barco_LCDDLP_Constants.CMD_LAYOUT_WINDOW_PREFIX.length +1];
		int i = 0;
		for (i = 0; i < Barco_LCDDLP_Constants.CMD_LAYOUT_WINDOW_PREFIX.length; i++) {
			returnData[i] = Barco_LCDDLP_Constants.CMD_LAYOUT_WINDOW_PREFIX[i];
		}
		returnData[i++] = windowNumber;
		if (commandArray != null) {
			for (int j = 0; j < commandArray.length; j++) {
				returnData[i + j] = commandArray[j];
			}
		}
		
		return returnData;
	}
	
	
	/**
	 * Utility method for preparing data for a returnResultPrefix projector write
	 * @param commandArray
	 * @return commandArray prepended with the return result prefix
	 */
	public static int[] prependReturnResultPrefix(int[] commandArray){
		// Unlike the other prefix methods, no extra element is reserved; the command follows the
		// prefix directly.
		int[] returnData = new int[commandArray.length + Barco_LCDDLP_Constants.CMD_ANSWER_RETURN_RESULT.length];
		int i = 0;
		for (i = 0; i < Barco_LCDDLP_Constants.CMD_ANSWER_RETURN_RESULT.length; i++) {
			returnData[i] = Barco_LCDDLP_Constants.CMD_ANSWER_RETURN_RESULT[i];
		}
		for (int j = 0; j < commandArray.length; j++) {
			returnData[i + j] = commandArray[j];
		}
		
		return returnData;
	}
	
    
	/**
	 * Returns the unsigned int contained in the first 4 bytes of the int-array (bigendian)
	 * @param bytes data in which first 4 bytes will be evaluated (bigendian)
	 * @param offset offset at which to start
	 * @return the 32bit value
	 */
	public static final long bytesToUnsignedInt(int[] bytes, int offset) {
		// Big-endian, low 8 bits of each element only; {1,2,3,4} gives 0x01020304 = 16909060. A
		// long keeps {255,255,255,255} positive as 4294967295.
		long l = 0;
		l |= bytes[0+offset] & 0xFF;
		l <<= 8;
		l |= bytes[1+offset] & 0xFF;
		l <<= 8;
		l |= bytes[2+offset] & 0xFF;
		l <<= 8;
		l |= bytes[3+offset] & 0xFF;
		return l;
	}

    /**
     * Converts an unsigned int to a 4-int array (bigendian).
     * Example: when unsignedInt = 128 => output: array with {0,0,0,128}.
     * @param unsignedInt value to convert
     * @param bytes output array
     * @param offset at which start writing into the bytes array
     * @return the array edited in the input argument
     */
    public static final int[] unsignedIntToBytes(long unsignedInt,
            int[] bytes, int offset) {
        // Fills from the last slot backwards, so 258 gives {0,0,1,2}; bits above 32 are dropped.
        for (int i = 3; i >= 0; i--) {
            bytes[i+offset] = (int) (unsignedInt & 0xFF);
            unsignedInt >>= 8;
        }
        return bytes;
    }

    /**
     * Translates a list of data to an int array
     * @param strings name to translate
     * @return int array that represents the Strings
     */
    public static int[] stringArrayToByte(List<String> strings) {
    	return stringArrayToByte(null, strings);
    }

    /**
     * Translates a list of data to an int array
     * @param cmd optional command to put in front of the strings
     * @param strings name to translate
     * @return int array that represents the Strings
     */
    public static int[] stringArrayToByte(int[] cmd, List<String> strings) {
        int dataLength = 0;
        if (cmd != null) {
        	dataLength += cmd.length;
        }
        // Reserves one terminator per string. A 2-element cmd plus ["ab","c"] gives 2 + 3 + 2 = 7
        // elements.
        for (String s : strings) {
        	dataLength += s.length();
        	dataLength++; // null character
        }
        int[] newData = new int[dataLength];
        int offset = 0;
        if (cmd != null) {
            System.arraycopy(cmd, 0, newData, 0, cmd.length);
            offset = cmd.length;
        }
        for (String s : strings) {
            // This assumes copy writes exactly one element per char of s.
            ReadWriterUtils.copy(newData, offset, s);
            offset += s.length();
            // Only evaluated when assertions are enabled with -ea.
            assert (offset < newData.length);
            newData[offset++] = 0; // end string with a null character
        }

        return newData;
    }
	
}
