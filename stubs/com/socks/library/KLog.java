package com.socks.library;

import android.util.Log;

/** Replacement for the KLog logging library (not served): writes to android.util.Log. */
public class KLog {
    /**
     * Fixed tag, where KLog itself tags by the calling class.
     */
    private static final String TAG = "KLog";

    public static void e() {
        Log.e(TAG, "execute");
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o)).append(' ');
        Log.e(tag == null || tag.isEmpty() ? TAG : tag, sb.toString());
    }
}
