/*
 * Builds transaction numbers from the current time plus a rolling six-digit counter, and signs
 * data with SHA-256 as upper-case hex. One shared instance holds the counter.
 */
package com.galsara.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Transaction numbers and the digest that signs uploaded images.
 */
public class CryptoUtils {
    /**
     * A single instance, so every caller draws from the same sequence.
     */
    private static final CryptoUtils INSTANCE = new CryptoUtils();
    private int sequence;

    public static CryptoUtils getInstance() {
        return INSTANCE;
    }

    /**
     * yyMMddHHmmss and a six digit sequence.
     */
    public synchronized String generateTransNo() {
        // Synchronized, so two calls in the same second still get different sequence values. The
        // counter wraps from 999999 back to 0, so "000000" follows "999999".
        sequence = (sequence + 1) % 1000000;
        // The result is always 18 digits: 12 from the time and 6 from the counter, for example a
        // time followed by "000001" on the first call.
        return new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%06d", sequence);
    }

    /**
     * SHA-256 of the data, upper case hex.
     */
    public String sign(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // b & 0xFF turns a negative byte such as -1 into 255, which prints as "FF". Each byte
            // becomes two characters, so the result has 64.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires every implementation to support SHA-256, so this is not
            // expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
