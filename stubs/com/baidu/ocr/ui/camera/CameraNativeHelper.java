package com.baidu.ocr.ui.camera;

import android.content.Context;

/**
 * Stand-in for the Baidu OCR camera's native quality control: it needs the OCR licence, which is
 * not here, so init answers error 11 (no licence token).
 */
public class CameraNativeHelper {
    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        if (license == null) {
            callback.onError(11, new IllegalStateException("no OCR licence"));
        }
    }
}
