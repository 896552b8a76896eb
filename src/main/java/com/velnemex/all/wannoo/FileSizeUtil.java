/*
 * Decodes pictures from files in two passes, first only their bounds and then the pixels at a
 * power-of-two sample size. The result is turned into Base64 JPEG text.
 */
package com.velnemex.all.wannoo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Reads pictures from files at a size the screen can take.
 */
public class FileSizeUtil {

    /**
     * Only the picture's size (outWidth, outHeight), without its pixels.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * The picture at no more than about width x height.
     */
    public static Bitmap compressBitmap(String path, int width, int height) {
        BitmapFactory.Options options = getBitmapOptions(path);
        int sample = 1;
        // Doubles the sample while one more halving still keeps both sides at least the target.
        // For a 4000 x 3000 picture and a 1000 x 700 target, the sample goes to 2, then to 4 (1000
        // x 750), and stops before 8.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // A fresh Options object is needed because the first one only decodes bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture as JPEG in Base64, at most the screen's size.
     */
    public static String getBase64Info(String path) {
        Bitmap bitmap = compressBitmap(path, ToolsSize.getScreenWidth(), ToolsSize.getScreenHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64Coder.encodeLines(out.toByteArray());
    }
}
