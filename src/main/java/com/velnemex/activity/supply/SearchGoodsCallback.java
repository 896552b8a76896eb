/*
 * Handles one page of search results for SupplySearchActivity. SupplyGoodsPageCallback calls
 * onPage and then onEnd.
 */
package com.velnemex.activity.supply;

import android.view.View;

import com.velnemex.utils.ToastUtils2;

/**
 * Answer of supply/search_goods for the search page: one page of the found goods.
 */
class SearchGoodsCallback extends SupplyGoodsPageCallback {

    private final SupplySearchActivity activity;

    SearchGoodsCallback(SupplySearchActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onPage(java.util.ArrayList<com.velnemex.info.MyinfoSupplyClassifyGoods> page) {
        // searching is true only during a next-page load, so that case appends. Otherwise the
        // results of the last search are replaced.
        if (!activity.searching) {
            activity.goodsList.clear();
        }
        activity.goodsList.addAll(page);
        activity.goodsAdapter.notifyDataChanged(activity.goodsList);
        // The toast appears only when the whole list is empty after this page, so an empty next
        // page after earlier results stays silent.
        if (activity.goodsList.isEmpty()) {
            ToastUtils2.show(activity, "没有找到相关商品");
        }
    }

    @Override
    void onEnd() {
        activity.addMoreView.setVisibility(View.GONE);
        // Clears searching so SearchGridScrollListener can ask for the next page.
        activity.searching = false;
    }
}
