package com.galsara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsara.sdk.Utils;

/**
 * The SDK's preference files: the default one and one per SPName.
 */
public class SharedPreferenceManger {
    private static final String DEFAULT_NAME = "galsara_sdk";
    private final SharedPreferences preferences;

    private SharedPreferenceManger(String name) {
        preferences = Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceManger getInstance() {
        return new SharedPreferenceManger(DEFAULT_NAME);
    }

    public static SharedPreferenceManger getInstance(SPName spName) {
        return new SharedPreferenceManger(DEFAULT_NAME + "_" + spName.name());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public static void clearAll() {
        getInstance().getEditor().clear().commit();
        for (SPName spName : SPName.values()) {
            getInstance(spName).getEditor().clear().commit();
        }
    }
}
