/*
 * One retry listener serves two screens, and exactly one of the two fields is set, by whichever
 * constructor ran.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * A tap on the loading view after a failure loads the screen again: the shop's information, or
 * the goods to sell for others.
 */
class LoadingClickListener implements View.OnClickListener {

    private ShopInformationActivity information;
    private ShopAddgoodsProxyActivity proxy;

    LoadingClickListener(ShopInformationActivity activity) {
        information = activity;
    }

    LoadingClickListener(ShopAddgoodsProxyActivity activity) {
        proxy = activity;
    }

    @Override
    public void onClick(View v) {
        // A null information field means the listener was built for the proxy screen; loadingMore
        // is cleared before onRefresh so the refresh is not treated as loading more.
        if (information != null) {
            information.loadShopInfo();
        } else {
            proxy.loadingMore = false;
            proxy.onRefresh(proxy.gridView);
        }
    }
}
