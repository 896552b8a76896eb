package com.zallalin.crypto;

/**
 * The key that masks sensitive fields in the protocol log.
 */
public class CryptoConfig {
    public static final byte[] KEY = "zallalin".getBytes();
}
