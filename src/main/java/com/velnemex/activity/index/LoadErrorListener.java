/*
 * Retries a failed bill page: marks the screen loading, shows the loading footer and calls
 * loadData; IncomeCallback left page unchanged on failure, so the same page is asked again.
 */
package com.velnemex.activity.index;

import com.velnemex.utils.MoreLoading;

/* 账单明细: tapping the failed footer asks for that page again */

class LoadErrorListener implements MoreLoading.OnErrorListener {
    final StoreIncomeBillActivity activity;

    LoadErrorListener(StoreIncomeBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.isLoading = true;
        activity.loadMoreView.setMoreAdd();
        activity.loadData();
    }
}
