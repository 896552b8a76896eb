/*
 * Stateless static helpers. The hex conversions are meant to round-trip: hexStringToBytes accepts
 * what bytesToHexString produces, in either case.
 */
package com.dorvovan.common;

/**
 * Byte, hex and block helpers of the reader protocol code.
 */
public class ByteUtils {

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two upper-case digits, so -1 gives "FF" and 10 gives "0A".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            // Odd-length input is padded on the left, so "ABC" becomes "0ABC" and decodes to
            // {0x0A, 0xBC}. Any non-hex pair throws NumberFormatException.
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Byte by byte XOR over the length of the shorter array.
     */
    public static byte[] xor(byte[] a, byte[] b) {
        byte[] result = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }
}
