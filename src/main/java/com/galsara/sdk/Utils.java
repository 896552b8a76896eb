/*
 * init must run before the other methods, because getPackageName and getScreenWidth dereference
 * the stored context. Storing the application context keeps no Activity alive.
 */
package com.galsara.sdk;

import android.content.Context;

import com.galsara.sdk.config.ConfigUtils;

/**
 * Holds the application context that PaySDK.init hands in.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static int getScreenWidth() {
        // Width in pixels of the current display metrics, so it changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isDebug() {
        return ConfigUtils.debugEnabled;
    }
}
