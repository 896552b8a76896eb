/*
 * Feeds each page of search results into the activity's shared searchResults list and search
 * adapter. On every finished request it hides the loading footer and clears the searching flag
 * that SearchScrollListener sets.
 */
package com.velnemex.activity.supply;

import android.view.View;

import com.velnemex.info.MyinfoSupplyClassifyGoods;
import com.velnemex.utils.ToastUtils2;

import java.util.ArrayList;

/**
 * Answer of supply/search_goods for the category page: one page of the found goods.
 */
class SearchResultCallback extends SupplyGoodsPageCallback {

    private final SupplyClassifyActivity activity;

    SearchResultCallback(SupplyClassifyActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onPage(ArrayList<MyinfoSupplyClassifyGoods> page) {
        // searching is false for a new search, so the old results are replaced.
        // SearchScrollListener sets it true when it asks for a next page, and that page is
        // appended instead.
        if (!activity.searching) {
            activity.searchResults.clear();
        }
        activity.searchResults.addAll(page);
        activity.searchAdapter.notifyDataChanged(activity.searchResults);
        if (activity.searchResults.isEmpty()) {
            ToastUtils2.show(activity, "没有找到相关商品");
        }
    }

    @Override
    void onEnd() {
        // Clearing the flag here lets the scroll listener ask for another page, even after a
        // failed request.
        activity.addMoreView.setVisibility(View.GONE);
        activity.searching = false;
    }
}
