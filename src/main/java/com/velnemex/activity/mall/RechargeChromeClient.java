/*
 * Copies each title the recharge WebView reports into the screen's title through titleText.
 */
package com.velnemex.activity.mall;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The recharge page's title shows in the screen's title.
 */
class RechargeChromeClient extends WebChromeClient {

    private final MallRechargeActivity activity;

    RechargeChromeClient(MallRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Runs on every title change, so the screen title follows page navigation.
        activity.titleText(title);
    }
}
