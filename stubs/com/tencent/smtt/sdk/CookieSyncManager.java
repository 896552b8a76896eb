package com.tencent.smtt.sdk;

import android.content.Context;

/** Replacement for the X5 CookieSyncManager (not served): sync flushes the android.webkit cookie store. */
public class CookieSyncManager {
    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
