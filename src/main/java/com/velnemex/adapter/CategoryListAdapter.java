/*
 * Shows category names and marks at most one row, the one at selectedPosition, as selected.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnemex.info.MyinfoSupplyClassify;
import com.velnemex.micromall.R;

/**
 * 货源一级分类：分类名称，选中的一项高亮
 */
public class CategoryListAdapter extends RowAdapter<MyinfoSupplyClassify> {

    /**
     * Starts at -1, which matches no row, so nothing is highlighted until a position is chosen.
     */
    private int selectedPosition = -1;

    public CategoryListAdapter(Context context) {
        super(context, R.layout.list_classify);
    }

    /** -1: none selected ("all"). */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View view, MyinfoSupplyClassify category, int position) {
        TextView name = (TextView) view.findViewById(R.id.list_classify_name);
        name.setText(category.getName());
        // Both the selected state and the background are set on every bind, so a view bound
        // earlier to the selected row loses its white highlight.
        name.setSelected(position == selectedPosition);
        view.setBackgroundColor(position == selectedPosition ? 0xFFFFFFFF : 0x00000000);
    }
}
