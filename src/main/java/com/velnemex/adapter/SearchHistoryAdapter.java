/*
 * Shows saved search keywords one per row, reusing the category row layout list_classify and its
 * name view.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;

import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 搜索记录：每行一个关键字
 */
public class SearchHistoryAdapter extends RowAdapter<String> {

    public SearchHistoryAdapter(Context context) {
        super(context, R.layout.list_classify);
    }

    public void setData(ArrayList<String> listNew) {
        // Forwards to setList, which keeps the list and redraws.
        setList(listNew);
    }

    @Override
    protected void bind(View view, String keyword) {
        text(view, R.id.list_classify_name, keyword);
    }
}
