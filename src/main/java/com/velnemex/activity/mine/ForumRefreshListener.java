/*
 * Only calls loadForumPage. It changes neither page nor isLoadingMore, so the request uses
 * whatever page the activity holds.
 */
package com.velnemex.activity.mine;

import android.widget.ListView;

import com.wsm.pulltorefresh.PullToRefreshBase;

/**
 * Pulling the list down loads the first page again.
 */
class ForumRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final MineGroupItemsActivity activity;

    ForumRefreshListener(MineGroupItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadForumPage();
    }
}
