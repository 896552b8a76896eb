/*
 * Pages the search results grid. searching and page are shared with SearchGoodsCallback, whose
 * onEnd clears searching once the page has arrived.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.widget.AbsListView;

/**
 * At the last loaded goods (20 a page) the next page of the search loads.
 */
class SearchGridScrollListener implements AbsListView.OnScrollListener {

    private final SupplySearchActivity activity;

    SearchGridScrollListener(SupplySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, on page 2 the last visible position 39 gives 40 == 2*20, so page 3 is
        // requested with the saved keyword. The searching flag blocks repeats until onEnd.
        if (!activity.searching && activity.page * 20 == view.getLastVisiblePosition() + 1) {
            activity.addMoreView.setVisibility(View.VISIBLE);
            activity.searching = true;
            activity.page++;
            activity.searchGoods(activity.keyword);
        }
    }
}
