/*
 * Each tap simply reruns loadUserInfo; nothing here checks whether a load is already running.
 */
package com.velnemex.activity.mine;

import android.view.View;

/**
 * A tap on the loading view after a failed load loads the profile again.
 */
class LoadingRetryClickListener implements View.OnClickListener {

    private final MineDetailsActivity activity;

    LoadingRetryClickListener(MineDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadUserInfo();
    }
}
