/*
 * Closes the shop screen when its back button is tapped.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * The shop page's back button closes it.
 */
class ShopBackClickListener implements View.OnClickListener {

    private final MallShopActivity activity;

    ShopBackClickListener(MallShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
