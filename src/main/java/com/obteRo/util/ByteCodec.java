package com.obteRo.util;

import java.io.UnsupportedEncodingException;

/**
 * Hex, ASCII and BCD conversions of the reader protocol.
 */
public class ByteCodec {

    public static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] b) {
        return toHexString(b);
    }

    public static byte[] hexToBytes(String hex) {
        return BcdCodec.hexToBytes(hex);
    }

    /** Hex of ASCII text back to the text, e.g. "3030" gives "00". */
    public static String parseHex(String hex) {
        return toAsciiString(hexToBytes(hex));
    }

    public static String toAsciiString(byte[] b) {
        return b == null ? null : new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Bytes as GBK text. */
    public static String bytesToText(byte[] b) {
        try {
            return new String(b, "GBK");
        } catch (UnsupportedEncodingException e) {
            return toAsciiString(b);
        }
    }

    /** Digits packed two to a byte, e.g. "20240101" gives 0x20 0x24 0x01 0x01. */
    public static byte[] stringToBcd(String s) {
        return hexToBytes(s.length() % 2 == 0 ? s : "0" + s);
    }

    /** Hex of the text's bytes, e.g. "12" gives "3132". */
    public static String stringToHex(String s) {
        return s == null ? "" : toHexString(s.getBytes());
    }
}
