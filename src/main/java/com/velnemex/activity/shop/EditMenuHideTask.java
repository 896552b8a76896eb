/*
 * A Runnable that sets the commodity screen's editing menu to GONE once it has slid away, which
 * takes it out of the layout.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * The editing menu, slid away, hides.
 */
class EditMenuHideTask implements Runnable {

    private final ShopCommodityActivity activity;

    EditMenuHideTask(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editMenu.setVisibility(View.GONE);
    }
}
