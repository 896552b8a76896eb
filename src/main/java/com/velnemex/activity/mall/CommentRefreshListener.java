/*
 * Loads the reviews again through the activity's loadComments when the list is pulled down.
 */
package com.velnemex.activity.mall;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pulling the reviews down loads their first page again.
 */
class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MallComActivity activity;

    CommentRefreshListener(MallComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Clears the busy flag that the scroll and error listeners set before they call
        // loadComments.
        activity.commentLoading = false;
        activity.loadComments();
    }
}
