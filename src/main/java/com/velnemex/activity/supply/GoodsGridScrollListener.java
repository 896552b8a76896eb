/*
 * Pages the category goods grid by watching scrolling. loading and page are shared with
 * GoodsListCallback, which appends the page and clears loading in onEnd.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.widget.AbsListView;

/**
 * At the last loaded goods of the category (20 a page) its next page loads.
 */
class GoodsGridScrollListener implements AbsListView.OnScrollListener {

    private final SupplyClassifyActivity activity;

    GoodsGridScrollListener(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row closes a full page. For example, on page 1 the last
        // visible position 19 gives 20 == 1*20, so page 2 is requested. The loading flag blocks
        // repeat requests until onEnd. If a page holds fewer than 20 goods, the count never
        // matches again.
        if (!activity.loading && activity.page * 20 == view.getLastVisiblePosition() + 1) {
            activity.addMoreView.setVisibility(View.VISIBLE);
            activity.loading = true;
            activity.page++;
            activity.loadGoodsList(activity.selectedId);
        }
    }
}
