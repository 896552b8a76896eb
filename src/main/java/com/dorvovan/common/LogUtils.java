/*
 * Every level method formats the same way and logs under one fixed tag, so the levels differ only
 * in log priority.
 */
package com.dorvovan.common;

import android.util.Log;

/**
 * Logging with "{}" placeholders, filled in order by the arguments.
 */
public class LogUtils {
    private static final String TAG = "dorvovan";

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    /**
     * Each argument replaces the next "{}" in order. Spare arguments are dropped, spare
     * placeholders stay as they are, and a null argument prints "null". For example, ("a {} b {}",
     * 1) gives "a 1 b {}".
     */
    private static String format(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(format, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(format.substring(from)).toString();
    }
}
