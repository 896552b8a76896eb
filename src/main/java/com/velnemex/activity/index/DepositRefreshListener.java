/*
 * Loads records at once on a pull-down unless a later page is in flight; then it only sets
 * pendingRefresh, and DepositRecordCallback runs the load when that page's answer comes.
 */
package com.velnemex.activity.index;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/* 我的提现: pulling down loads page 1 again, once a page that is loading has come */

class DepositRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Index1IncomeDepositActivity activity;

    DepositRefreshListener(Index1IncomeDepositActivity activity) {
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
