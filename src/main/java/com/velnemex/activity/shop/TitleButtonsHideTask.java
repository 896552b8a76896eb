/*
 * A Runnable that sets ShopCommodityActivity's titleButtonsView to GONE when it runs; it holds the
 * activity until the task is run.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * The folded list choices hide.
 */
class TitleButtonsHideTask implements Runnable {

    private final ShopCommodityActivity activity;

    TitleButtonsHideTask(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleButtonsView.setVisibility(View.GONE);
    }
}
