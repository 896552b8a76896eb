/*
 * Pull-to-refresh handler for IndexStoreActivity that asks for the shop data again.
 */
package com.velnemex.activity.index;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/* 享购: pulling down loads the shop again */

class StoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final IndexStoreActivity activity;
    final SwipeRefreshLayout refresh;

    StoreRefreshListener(IndexStoreActivity activity, SwipeRefreshLayout refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, before the load starts, so it never waits on the answer.
        refresh.setRefreshing(false);
        activity.loadStoreData();
    }
}
