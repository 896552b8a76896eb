/*
 * Scroll-state handler that pages StoreIncomeBillActivity by setting the same isLoading flag that
 * RefreshListener checks.
 */
package com.velnemex.activity.index;

import android.widget.AbsListView;

/* 账单明细: stopping at the end of the list loads the next page */

class ScrollListener implements AbsListView.OnScrollListener {
    final StoreIncomeBillActivity activity;

    ScrollListener(StoreIncomeBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All must hold: scrolling has stopped, no load is running, the list has at least one
        // item, and the row at index count minus one is visible.
        if (scrollState == SCROLL_STATE_IDLE && !activity.isLoading && !activity.incomeList.isEmpty()
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Set before loadData so that later idle events cannot ask for the same page twice.
            activity.isLoading = true;
            activity.page++;
            activity.loadMoreView.setMoreAdd();
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
