/*
 * Keeps link navigation inside the recharge WebView.
 */
package com.velnemex.activity.mall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links of the recharge page open in the same view.
 */
class RechargeWebViewClient extends WebViewClient {

    RechargeWebViewClient(MallRechargeActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // true tells the WebView the load was handled here, so no other app opens the link.
        return true;
    }
}
