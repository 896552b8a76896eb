package com.tencent.smtt.sdk;

import android.content.Context;

/** Replacement for the X5 QbSdk (not served): the system WebView needs no kernel set-up. */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Both callbacks run at once, reporting no X5 core; X5 loads one first.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void clearAllWebViewCache(Context context, boolean isClearCookie) {
        android.webkit.WebStorage.getInstance().deleteAllData();
        if (isClearCookie) android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
