/*
 * A Runnable that sets ShopCommodityActivity's sortView to GONE when it runs; it holds the
 * activity until then.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * The sort bar hides while editing.
 */
class SortHideTask implements Runnable {

    private final ShopCommodityActivity activity;

    SortHideTask(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sortView.setVisibility(View.GONE);
    }
}
