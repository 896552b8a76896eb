/*
 * Stateless helper whose two calls are chained as encode(encrypt(s)), giving a 64-character hex
 * string from the 32-byte digest.
 */
package com.ralrifen.pay.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The key of an NFC card trade, made from the payment's authorisation data: its SHA-256 digest
 * (encrypt), in upper-case hex (encode).
 */
public class CryptoHelper {
    private static final CryptoHelper INSTANCE = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    public byte[] encrypt(String data) throws NoSuchAlgorithmException {
        // getBytes uses the platform's default charset, so non-ASCII input hashes differently when
        // that charset differs.
        return MessageDigest.getInstance("SHA-256").digest(data.getBytes());
    }

    public String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking stops a negative byte such as -1 from being sign-extended, so it prints as
            // FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
