package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Replacement for the X5 WebViewClient (not served); WebView calls it from android.webkit's client. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
