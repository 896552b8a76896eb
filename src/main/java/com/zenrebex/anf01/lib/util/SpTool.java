package com.zenrebex.anf01.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The driver's saved values (the readers' tokens, by PASM number).
 */
public class SpTool {
    private static SpTool instance;
    private final SharedPreferences preferences;

    private SpTool(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("anf01", Context.MODE_PRIVATE);
    }

    public static synchronized SpTool getInstance(Context context) {
        if (instance == null) {
            instance = new SpTool(context);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
