/*
 * Click listener for the decoration screen's loading view; each tap calls loadDecoration again,
 * which starts a fresh request and resets no state first.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * A tap on the loading view after a failure loads the decoration again.
 */
class FitmentReloadListener implements View.OnClickListener {

    private final ShopFitmentActivity activity;

    FitmentReloadListener(ShopFitmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDecoration();
    }
}
