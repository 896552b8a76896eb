package com.zaldalia.p27.lib.util;

/**
 * BCD (hex digit) conversions of the upgrade data.
 */
public class HexStr {

    public static String bcd2Str(byte[] b) {
        return DCCharUtils.showResult16Str(b);
    }

    public static byte[] str2Bcd(String s) {
        return DCCharUtils.hexString2ByteArray(s.length() % 2 == 0 ? s : "0" + s);
    }
}
