/*
 * A Runnable that sets ShopCommodityActivity's titleRightBtn to GONE when it runs; it holds the
 * activity until the task is run.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * The faded edit button hides while editing.
 */
class TitleRightHideTask implements Runnable {

    private final ShopCommodityActivity activity;

    TitleRightHideTask(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleRightBtn.setVisibility(View.GONE);
    }
}
