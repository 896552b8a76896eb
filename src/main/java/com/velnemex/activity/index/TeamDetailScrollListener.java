/*
 * Scroll handler that pages IndexTeamDetailActivity. On every onScroll call, it checks whether the
 * last visible position is the last row of all the pages loaded so far.
 */
package com.velnemex.activity.index;

import android.widget.AbsListView;

/* 加载更多：20 items a page; the next page is asked for once the last loaded row shows */

class TeamDetailScrollListener implements AbsListView.OnScrollListener {
    final IndexTeamDetailActivity activity;

    TeamDetailScrollListener(IndexTeamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: on page 2 the check needs position 39 visible, since 2 * 20 == 39 + 1. At any
        // other last position, nothing is requested.
        if (!activity.refreshing && activity.page * 20 == view.getLastVisiblePosition() + 1) {
            activity.moreLoading.setMoreAdd();
            activity.page++;
            // Set before loading so the many onScroll calls that follow cannot ask for the same
            // page again.
            activity.refreshing = true;
            activity.loadBranchDetails();
        }
    }
}
