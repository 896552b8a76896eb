/*
 * Adds nothing to MyAdapterClassify; it only hands the context to its constructor.
 */
package com.velnemex.adapter;

import android.content.Context;

/**
 * 代销商品的分类面板：与商品分类列表同样的列表
 */
public class ClassifyAdapter extends MyAdapterClassify {

    public ClassifyAdapter(Context context) {
        super(context);
    }
}
