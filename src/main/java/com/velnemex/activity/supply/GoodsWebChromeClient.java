/*
 * Shows the loading progress of SupplyGoodsDetailActivity's WebView in its progressBar.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The goods page's progress shows in the bar under the title until it is loaded.
 */
class GoodsWebChromeClient extends WebChromeClient {

    private final SupplyGoodsDetailActivity activity;

    GoodsWebChromeClient(SupplyGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar stays visible below 100, for example at 40, and hides once progress reaches 100.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
