/*
 * Handles one page of goods for SupplyClassifyActivity. SupplyGoodsPageCallback calls onPage with
 * the goods and then onEnd.
 */
package com.velnemex.activity.supply;

import android.view.View;

import com.velnemex.info.MyinfoSupplyClassifyGoods;

import java.util.ArrayList;

/**
 * Answer of supply/goods_list: one page of the chosen category's goods.
 */
class GoodsListCallback extends SupplyGoodsPageCallback {

    private final SupplyClassifyActivity activity;

    GoodsListCallback(SupplyClassifyActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onPage(ArrayList<MyinfoSupplyClassifyGoods> page) {
        // When loading is true the answer is a next page and is appended. When it is false the
        // request was for a new category, so the old goods are cleared first.
        if (!activity.loading) {
            activity.goodsList.clear();
        }
        activity.goodsList.addAll(page);
        activity.goodsAdapter.notifyDataChanged(activity.goodsList);
    }

    @Override
    void onEnd() {
        // Hides the footer and clears loading, so GoodsGridScrollListener can request the next
        // page.
        activity.addMoreView.setVisibility(View.GONE);
        activity.loading = false;
    }
}
