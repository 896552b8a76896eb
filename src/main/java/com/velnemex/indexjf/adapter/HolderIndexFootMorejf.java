/*
 * View holder for the home-page footer more row; it only looks up a title view, reusing the body1
 * title id, and does no binding or click wiring.
 */
package com.velnemex.indexjf.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

/**
 * 首页 底部 更多
 */
class HolderIndexFootMorejf extends RecyclerView.ViewHolder {

    final TextView title;

    public HolderIndexFootMorejf(View view) {
        super(view);

        title = view.findViewById(R.id.wannoo_list_index_body1_title);
    }

}
