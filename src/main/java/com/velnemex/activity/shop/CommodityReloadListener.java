/*
 * Reloads the goods after a tap. isLoadingMore is cleared first, so CommodityListCallback replaces
 * the list rather than adding to it.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * A tap on the loading view after a failure loads the goods again.
 */
class CommodityReloadListener implements View.OnClickListener {

    private final ShopCommodityActivity activity;

    CommodityReloadListener(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isLoadingMore = false;
        activity.loadCommodities();
    }
}
