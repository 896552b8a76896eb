/*
 * Keeps links inside the goods WebView and shows the activity's error view when loading fails.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnemex.micromall.R;

/**
 * Links of the goods page open in the same view; a page that can't load shows the error view with
 * its reload button.
 */
class GoodsWebViewClient extends WebViewClient {

    private final SupplyGoodsDetailActivity activity;

    GoodsWebViewClient(SupplyGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl means this WebView handles the link itself rather than
        // passing it elsewhere.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This is the overload that receives an error code and the failing URL. It shows errorView
        // and sets warnText to the bad-network string.
        activity.errorView.setVisibility(View.VISIBLE);
        activity.warnText.setText(R.string.toast_msg_badeNetwork);
    }
}
