/*
 * Sets the page's example image to GONE, which takes it out of the layout instead of leaving an
 * empty gap.
 */
package com.velnemex.activity.mine;

import android.view.View;

/**
 * Hides the example picture once it has slid out.
 */
class HideExampleRunnable implements Runnable {

    private final MineApproveCredentialsActivity activity;

    HideExampleRunnable(MineApproveCredentialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exampleImage.setVisibility(View.GONE);
    }
}
