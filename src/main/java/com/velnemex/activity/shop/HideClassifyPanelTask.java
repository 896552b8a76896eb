/*
 * A Runnable that sets the proxy-goods screen's category panel to GONE once it has slid away,
 * which takes it out of the layout.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * The category panel, slid away, hides.
 */
class HideClassifyPanelTask implements Runnable {

    private final ShopAddgoodsProxyActivity activity;

    HideClassifyPanelTask(ShopAddgoodsProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.classifyPanel.setVisibility(View.GONE);
    }
}
