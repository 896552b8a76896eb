package com.zenrebex.anf01.lib.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (8-byte key) or triple DES (16- or 24-byte key) in ECB without padding, for PIN blocks.
 */
public class CipherUtil {

    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            if (key.length == 8) {
                Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
                des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
                return des.doFinal(data);
            }
            byte[] k = new byte[24];
            System.arraycopy(key, 0, k, 0, 16);
            System.arraycopy(key, key.length == 16 ? 0 : 16, k, 16, 8);
            Cipher tdes = Cipher.getInstance("DESede/ECB/NoPadding");
            tdes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return tdes.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
