/*
 * Static wrapper around one SharedPreferences file. init has to run before any get or put, or sp
 * is still null.
 */
package com.velnemex.getsture.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gesture lock's preferences (keys in Constants), in the file that the Application names at
 * start.
 */
public class PreferenceUtils {

    private static SharedPreferences sp;

    /**
     * Each call replaces the file used by all later calls.
     */
    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; the new value can be read back at once from sp.
        sp.edit().putString(key, value).apply();
    }
}
