/*
 * Pull-to-refresh handler for StoreIncomeBillActivity that reloads through loadData, guarded by
 * the isLoading flag it shares with ScrollListener.
 */
package com.velnemex.activity.index;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/* 账单明细: pulling down loads page 1 again unless a page is loading */

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StoreIncomeBillActivity activity;

    RefreshListener(StoreIncomeBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.isLoading) {
            // While a load is running, only the spinner is stopped, so no second request starts.
            activity.refreshLayout.setRefreshing(false);
        } else {
            activity.loadData();
        }
    }
}
