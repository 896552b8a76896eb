/*
 * Writes error-level logs through android.util.Log, under the fixed tag unless the caller gives
 * one.
 */
package com.baidu.ai.base.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "baidu-ai";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
