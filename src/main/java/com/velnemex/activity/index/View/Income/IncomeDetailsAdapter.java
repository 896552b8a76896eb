/*
 * Binds order records to rows showing time and amount. When a source name has been set, each row
 * also shows a label built from it.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.micromall.R;

import java.util.List;

public class IncomeDetailsAdapter extends BaseRecyclerAdapter<IncomeIndexDetailBean.OrderListBean> {

    private String name;

    public IncomeDetailsAdapter(Context context, List<IncomeIndexDetailBean.OrderListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeIndexDetailBean.OrderListBean item) {
        // With an empty name the label view is left unset for that row.
        if (!ToolsText.isEmpty(name)) {

            holder.setText(R.id.text_details_total, "收入—" + name);

        }
        holder.setText(R.id.text_details_time, item.getTime());
        holder.setText(R.id.text_details_amount, item.getAmount());
    }

    /**
     * 创建名称
     */
    public void CreateName(String name) {
        this.name = name;
        // Rebinds every visible row so the name set after construction shows up.
        notifyDataSetChanged();
    }
}
