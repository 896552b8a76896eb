/*
 * Click listener that calls loadApproveState on MineApproveActivity.
 */
package com.velnemex.activity.mine;

import android.view.View;

/**
 * A tap on the loading view after a failed load loads the approval states again.
 */
class ApproveLoadingClickListener implements View.OnClickListener {

    private final MineApproveActivity activity;

    ApproveLoadingClickListener(MineApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same load as the first one, so a tap after a failure runs the whole request again.
        activity.loadApproveState();
    }
}
