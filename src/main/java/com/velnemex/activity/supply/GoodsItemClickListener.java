/*
 * Opens SupplyGoodsDetailActivity for a goods item. The static open method is shared with
 * SearchGridItemClickListener, so goods from the category grid and the search grid open the same
 * way.
 */
package com.velnemex.activity.supply;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velnemex.info.MyinfoSupplyClassifyGoods;

/**
 * A goods of the category opens its page.
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    private final SupplyClassifyActivity activity;

    GoodsItemClickListener(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes goodsList directly, so the adapter must show goodsList in the same
        // order.
        open(activity, activity.goodsList.get(position));
    }

    /** The goods' page, with what SupplyGoodsDetailActivity reads. */
    static void open(Activity from, MyinfoSupplyClassifyGoods goods) {
        Intent intent = new Intent(from, SupplyGoodsDetailActivity.class);
        // The id is put as a String, so the detail screen must read goodsid as a string. The other
        // extras keep the types their getters return.
        intent.putExtra("goodsid", String.valueOf(goods.getId()));
        intent.putExtra("shopid", goods.getSid());
        intent.putExtra("goodsurl", goods.getUrl());
        intent.putExtra("image", goods.getPic());
        intent.putExtra("name", goods.getName());
        from.startActivity(intent);
    }
}
