/*
 * Binds top-level category rows, setting each row's name and highlighting exactly one selected row
 * with a visible underline view and a distinct text colour, while every other row gets a hidden
 * line and the normal colour.
 */
package com.velnemex.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.category.info.CateGoryInfo;
import com.velnemex.micromall.R;

import java.util.List;

public class AdapterCateGory1 extends BaseQuickAdapter<CateGoryInfo, BaseViewHolder> {

    /**
     * Layout position of the highlighted row; it starts at 0, so the first row is highlighted
     * before setView is ever called.
     */
    private int position;

    public AdapterCateGory1(int layoutResId, @Nullable List<CateGoryInfo> data) {
        super(layoutResId, data);
    }

    public void setView(int position) {
        this.position = position;
        // Rebinds every row so the old selection loses its highlight and the new one gains it.
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CateGoryInfo item) {
        TextView tvName = helper.getView(R.id.p_name);
        TextView line = helper.getView(R.id.line);
        tvName.setText(item.getPname());
        int selectedColor = mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_red);
        int normalColor = mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_black);
        if (position == helper.getLayoutPosition()) {
            line.setVisibility(View.VISIBLE);
            tvName.setTextColor(selectedColor);
        } else {
            line.setVisibility(View.INVISIBLE);
            tvName.setTextColor(normalColor);
        }
    }

}
