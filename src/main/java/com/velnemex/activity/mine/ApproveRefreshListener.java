/*
 * Swipe-refresh listener that reloads the auth status of MineApprove1Activity.
 */
package com.velnemex.activity.mine;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pulling the page down loads the approval states again (under their own loading dialog).
 */
class ApproveRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MineApprove1Activity activity;
    private final SwipeRefreshLayout swipeLayout;

    ApproveRefreshListener(MineApprove1Activity activity, SwipeRefreshLayout swipeLayout) {
        this.activity = activity;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, so only the load's own dialog shows progress.
        swipeLayout.setRefreshing(false);
        activity.loadAuthStatus();
    }
}
