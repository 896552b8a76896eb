/*
 * Watches the result list; when its last visible row ends a full page, it raises searchPage and
 * calls searchGoods for the next page, guarded by the activity's searching flag.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.widget.AbsListView;

/**
 * At the last found goods (20 a page) the next page of the search loads.
 */
class SearchScrollListener implements AbsListView.OnScrollListener {

    private final SupplyClassifyActivity activity;

    SearchScrollListener(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With searchPage 1 and last visible position 19, 20 == 20, so page 2 loads. A page
        // shorter than 20 never matches, so loading stops there. The flag stops repeated scroll
        // events from firing it twice.
        if (!activity.searching && activity.searchPage * 20 == view.getLastVisiblePosition() + 1) {
            activity.addMoreView.setVisibility(View.VISIBLE);
            activity.searching = true;
            activity.searchPage++;
            activity.searchGoods(activity.currentKeyword, activity.selectedCategory);
        }
    }
}
