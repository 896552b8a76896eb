/*
 * Wraps the platform Base64 with DEFAULT flags, which pad the output and break its lines.
 */
package com.velnemex.all.wannoo;

import android.util.Base64;

/**
 * Base64 text of bytes, in lines of 76 characters.
 */
public class Base64Coder {

    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }
}
