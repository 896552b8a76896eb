/*
 * Loads records at once on a pull-down unless a later page is in flight; then it only sets
 * pendingRefresh, and GatheringRecordCallback runs the load when that page's answer comes.
 */
package com.velnemex.activity.index;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/* 收款记录: pulling down loads page 1 again, once a page that is loading has come */

class GatheringRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Index1IncomeGatheringActivity activity;

    GatheringRefreshListener(Index1IncomeGatheringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.loadingMore) {
            activity.pendingRefresh = true;
        } else {
            activity.loadRecords();
        }
    }
}
