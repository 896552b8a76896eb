/*
 * Compresses and converts bitmaps as JPEG, and loads a drawable resource into a view with Glide.
 */
package com.galsara.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * JPEG at lowering quality until the image is at most 200 KB.
     */
    public static Bitmap compress(Bitmap bitmap) {
        // The loop encodes at quality 90, 80 and so on down to 20, stopping at the first result of
        // 200 KB or less.
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > 200 * 1024 && quality > 10);
        // The bytes are decoded back into a new Bitmap, so the caller gets the JPEG-degraded
        // pixels, not the byte size.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded at full quality, with no size limit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static void loadGif(int resId, ImageView view) {
        Glide.with(view).load(resId).into(view);
    }
}
