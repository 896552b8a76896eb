/*
 * A Runnable that sets the commodity screen's plain, non-editing menu to GONE once it has slid
 * away, which takes it out of the layout.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * The plain menu, slid away, hides.
 */
class NoEditMenuHideTask implements Runnable {

    private final ShopCommodityActivity activity;

    NoEditMenuHideTask(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.noEditMenu.setVisibility(View.GONE);
    }
}
