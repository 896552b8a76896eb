/*
 * Search results use GoodsGridAdapter's binding unchanged, adding no members.
 */
package com.velnemex.adapter;

import android.content.Context;

/**
 * 货源搜索结果：与分类商品同样的格子
 */
public class SearchGoodsAdapter extends GoodsGridAdapter {

    public SearchGoodsAdapter(Context context) {
        super(context);
    }
}
