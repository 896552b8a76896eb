/*
 * Pull-to-refresh handler for IndexTeamDetailActivity.
 */
package com.velnemex.activity.index;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/* 下拉刷新：reloads page 1 without the progress dialog */

class TeamDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final IndexTeamDetailActivity activity;

    TeamDetailRefreshListener(IndexTeamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // page is reset first so TeamDetailCallback treats the answer as page 1 and clears the
        // list. refreshing blocks the scroll listener until done() clears it.
        activity.page = 1;
        activity.refreshing = true;
        activity.loadBranchDetails();
    }
}
