package com.zaldalia.p27.lib.util;

import android.util.Base64;

/**
 * Base64 of the upgrade server's fields.
 */
public class BASE64Code {

    public static byte[] decodeBase64(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
