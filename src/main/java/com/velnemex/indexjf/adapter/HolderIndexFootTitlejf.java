/*
 * View holder for the home page's last title row; it looks up one text view, and showTitle sets
 * that view's visibility.
 */
package com.velnemex.indexjf.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

/**
 * 首页 最下面加载的title
 */
class HolderIndexFootTitlejf extends RecyclerView.ViewHolder {

    private final TextView title;

    HolderIndexFootTitlejf(View view) {
        super(view);

        title = view.findViewById(R.id.wannoo_list_index_foot_title);
    }

    // 标题始终隐藏，参数不起作用
    void showTitle(boolean show) {
        // GONE rather than INVISIBLE, so the hidden title takes up no space in the row.
        title.setVisibility(View.GONE);
    }
}
