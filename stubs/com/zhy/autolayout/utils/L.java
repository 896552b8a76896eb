package com.zhy.autolayout.utils;

import android.util.Log;

/** Replacement for the library's log helper (not served): writes to android.util.Log. */
public class L {
    public static void e(String msg) {
        Log.e("L", msg);
    }
}
