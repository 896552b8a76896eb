package com.zenrebex.anf01.lib.util;

/**
 * Lengths of hex data in the card-data records the driver builds.
 */
public class TlvUtil {

    /** The byte length of the hex data, as hex of the given number of digits: ("A1B2C3", 4) gives "0003". */
    public static String hexLength(String hex, int digits) {
        return String.format("%0" + digits + "X", hex.length() / 2);
    }

    /** The one-byte length field of the hex data: "A1B2" gives "02". */
    public static String lengthPrefix(String hex) {
        return hexLength(hex, 2);
    }
}
