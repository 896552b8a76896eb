/*
 * A recycler adapter over plain strings. BaseRecyclerAdapter calls convert once per row, and
 * convert puts the string into text_categories_data of the given item layout.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.micromall.R;

import java.util.List;

/**
 * 货源搜索：分类名称
 */
public class CategoriesAdapter extends BaseRecyclerAdapter<String> {

    public CategoriesAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, String name) {
        holder.setText(R.id.text_categories_data, name);
    }
}
