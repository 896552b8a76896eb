/*
 * Applies shared settings to a com.tencent.smtt WebView.
 */
package com.velnemex.utils;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {

    /**
     * JavaScript on, pages fitted to the screen's width.
     */
    public static void webViewSetting(Context context, WebView web) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
