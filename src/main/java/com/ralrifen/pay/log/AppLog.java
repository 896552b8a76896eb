/*
 * Thin static pass-throughs to android.util.Log at debug and error level.
 */
package com.ralrifen.pay.log;

import android.util.Log;

/**
 * Debug log of the payment code.
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
