/*
 * Starts a load-more when scrolling stops on the last row. ForumPageCallback later clears
 * isLoadingMore and hides addMoreView.
 */
package com.velnemex.activity.mine;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll that stops at the last post loads the next page.
 */
class ForumScrollListener implements AbsListView.OnScrollListener {

    private final MineGroupItemsActivity activity;

    ForumScrollListener(MineGroupItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isLoadingMore blocks a second request while one is pending. The count check matters
        // because on an empty list getLastVisiblePosition() and getCount() - 1 are both -1 and
        // would match.
        if (scrollState == SCROLL_STATE_IDLE && !activity.isLoadingMore && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.isLoadingMore = true;
            activity.page++;
            activity.addMoreView.setVisibility(View.VISIBLE);
            activity.loadForumPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
