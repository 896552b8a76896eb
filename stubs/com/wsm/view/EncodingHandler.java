package com.wsm.view;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/** Replacement for this library's EncodingHandler (not served): QR code bitmaps drawn with zxing. */
public class EncodingHandler {
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        return toBitmap(encode(str, widthAndHeight, 4));
    }

    /** Without the quiet zone around the code. */
    public static Bitmap createQRCodeNoPading(String str, int widthAndHeight) throws WriterException {
        return toBitmap(encode(str, widthAndHeight, 0));
    }

    private static BitMatrix encode(String str, int size, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, margin);
        return new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
