/*
 * A Logger adapter that sends every log line to logcat while ConfigUtils.logEnabled is on.
 */
package com.galsara.sdk.utils;

import android.util.Log;

import com.galsara.sdk.config.ConfigUtils;
import com.orhanobut.logger.LogAdapter;

/**
 * Writes the SDK's Logger lines to logcat under the tag "galsara-sdk", when ConfigUtils.logEnabled.
 */
public class LoggerAdapter implements LogAdapter {

    @Override
    public boolean isLoggable(int priority, String tag) {
        // The priority and tag are ignored. One flag turns every level on or off.
        return ConfigUtils.logEnabled;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // A null tag falls back to "galsara-sdk" because Log.println needs a tag.
        Log.println(priority, tag == null ? "galsara-sdk" : tag, message);
    }
}
