/*
 * Reuses CategoriesAdapter's row binding unchanged, so history strings fill the same text view.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;

import java.util.List;

/**
 * 货源搜索：搜索记录，与分类同样的格子
 */
public class HistoryAdapter extends CategoriesAdapter {

    public HistoryAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
