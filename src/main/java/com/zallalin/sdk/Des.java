package com.zallalin.sdk;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB with zero padding, used to mask sensitive fields in the log.
 */
public class Des {

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] block = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, block, 0, data.length);
        try {
            Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
