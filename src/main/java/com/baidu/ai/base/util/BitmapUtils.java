/*
 * Encodes a bitmap for sending as text: it compresses to JPEG in memory, then Base64-encodes the
 * bytes.
 */
package com.baidu.ai.base.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * The bitmap as JPEG at the given quality, Base64 without line breaks; "" for no bitmap.
     */
    public static String bitmapToJpegBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value is passed straight to Bitmap.compress, which expects 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
