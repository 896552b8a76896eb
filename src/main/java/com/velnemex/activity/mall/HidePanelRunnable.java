/*
 * Finishes closing the reviews panel after it slides out. It hides the panel, clears the open flag
 * and puts the goods title back.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * The reviews panel, slid away, hides.
 */
class HidePanelRunnable implements Runnable {

    private final MallComActivity activity;

    HidePanelRunnable(MallComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commentPanel.setVisibility(View.GONE);
        activity.commentOpened = false;
        activity.titleText.setText("商品");
    }
}
