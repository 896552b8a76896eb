package com.zaldalia.p27.lib.util;

/**
 * String helpers of the P27 reader SDK.
 */
public class Global {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The value as the given number of hex digits, e.g. (255, 8) gives "000000FF". */
    public static String longToHexString(long value, int digits) {
        String s = Long.toHexString(value).toUpperCase();
        while (s.length() < digits) {
            s = "0" + s;
        }
        return s.substring(s.length() - digits);
    }

    /** Hex of ASCII text back to the text, e.g. "5032" gives "P2"; null stays null. */
    public static String asciiStrToStr(String hex) {
        return hex == null ? null : new String(DCCharUtils.ByteToCharArray(DCCharUtils.hexString2ByteArray(hex)));
    }
}
