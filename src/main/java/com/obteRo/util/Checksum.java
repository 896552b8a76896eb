package com.obteRo.util;

/**
 * LRC of a request frame: the XOR of its bytes.
 */
public class Checksum {

    public static byte calculate(byte[] b) {
        byte lrc = 0;
        for (byte x : b) {
            lrc ^= x;
        }
        return lrc;
    }
}
