/*
 * Decodes image bytes into a Bitmap.
 */
package com.galsara.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BmpUtil {

    public static Bitmap Bytes2Bitmap(byte[] data) {
        // Returns null for null or empty input. BitmapFactory also returns null for bytes it
        // cannot decode.
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
