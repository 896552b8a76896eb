package com.zalrinor.core;

import java.security.SecureRandom;

/**
 * The 8-byte random of a card read, as 16 hex digits.
 */
public class RandomGenerator {

    public static String generate() {
        byte[] b = new byte[8];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
