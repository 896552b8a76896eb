/*
 * Retries the reviews page that failed to load, keeping the current page number rather than moving
 * on to the next one.
 */
package com.velnemex.activity.mall;

import com.velnemex.utils.MoreLoading;

/**
 * A tap on a failed "more reviews" loads that page again.
 */
class CommentLoadErrorListener implements MoreLoading.OnErrorListener {

    private final MallComActivity activity;

    CommentLoadErrorListener(MallComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // Set first so the scroll listener cannot request another page while this retry runs.
        activity.commentLoading = true;
        activity.commentLoadMore.setMoreAdd();
        activity.loadComments();
    }
}
