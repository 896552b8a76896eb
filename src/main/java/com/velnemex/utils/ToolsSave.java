/*
 * Keeps strings in a private SharedPreferences file through one instance built on the application
 * context. An expiry in milliseconds is stored beside each value under key + "#time".
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small text cache; a value put with a lifetime (seconds) reads as null once it has passed.
 */
public class ToolsSave {

    private static ToolsSave toolsSave;
    private final SharedPreferences sp;

    private ToolsSave(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ToolsSave", Context.MODE_PRIVATE);
    }

    public static ToolsSave get(Context context) {
        if (toolsSave == null) {
            toolsSave = new ToolsSave(context);
        }
        return toolsSave;
    }

    public void put(String key, String value) {
        // This drops any old expiry, so an earlier lifetime does not remove a value put without
        // one.
        sp.edit().putString(key, value).remove(key + "#time").apply();
    }

    public void put(String key, String value, int saveTime) {
        // 1000L makes the product a long so it cannot overflow int; a 60 s lifetime put at t ms
        // expires at t + 60000.
        sp.edit().putString(key, value)
                .putLong(key + "#time", System.currentTimeMillis() + saveTime * 1000L).apply();
    }

    public String getAsString(String key) {
        long time = sp.getLong(key + "#time", 0);
        // Zero means no expiry. A value is still readable at exactly its expiry time, and it is
        // removed with its time on the first read after that.
        if (time != 0 && time < System.currentTimeMillis()) {
            sp.edit().remove(key).remove(key + "#time").apply();
            return null;
        }
        return sp.getString(key, null);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
