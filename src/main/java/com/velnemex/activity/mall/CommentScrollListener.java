/*
 * Loads the next reviews page once the last review of the pages loaded so far is scrolled into
 * view.
 */
package com.velnemex.activity.mall;

import android.widget.AbsListView;

/**
 * At the last loaded review (20 a page) the next page loads.
 */
class CommentScrollListener implements AbsListView.OnScrollListener {

    private final MallComActivity activity;

    CommentScrollListener(MallComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 reviews a page and commentPage 2, this fires when position 39 is the last
        // visible row. A page that came back short never matches, so loading stops there. The flag
        // blocks repeat requests while one is running.
        if (!activity.commentLoading && activity.commentPage * 20 == view.getLastVisiblePosition() + 1) {
            activity.commentLoading = true;
            activity.commentPage++;
            activity.commentLoadMore.setMoreAdd();
            activity.loadComments();
        }
    }
}
