package com.wsm.view;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

/** Replacement for this library's QrCodeUtil (not served): a QR code bitmap drawn with zxing. */
public class QrCodeUtil {
    public static Bitmap createQrCode(String content, int size) throws WriterException {
        return EncodingHandler.createQRCode(content, size);
    }
}
