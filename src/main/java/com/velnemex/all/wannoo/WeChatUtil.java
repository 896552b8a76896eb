/*
 * Turns a picture into PNG bytes for sharing.
 */
package com.velnemex.all.wannoo;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WeChatUtil {

    /**
     * The picture as PNG bytes, for a share's thumbnail; recycles it when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. Compression happens before
        // recycle, which frees the pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
