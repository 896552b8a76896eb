/*
 * Asks for the next 收款记录 page when scrolling settles with the last row in view, marking the
 * activity as loading so GatheringRecordCallback treats the answer as a later page.
 */
package com.velnemex.activity.index;

import android.widget.AbsListView;

/* 收款记录: stopping at the end of the list loads the next page */

class GatheringScrollListener implements AbsListView.OnScrollListener {
    final Index1IncomeGatheringActivity activity;

    GatheringScrollListener(Index1IncomeGatheringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops, no page is loading, some records exist and the last
        // visible position is the last item; setting loadingMore first keeps a second stop from
        // asking twice.
        if (scrollState == SCROLL_STATE_IDLE && !activity.loadingMore && !activity.list.isEmpty()
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.loadingMore = true;
            activity.page++;
            activity.loadingView.setMoreAdd();
            activity.loadRecords();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
