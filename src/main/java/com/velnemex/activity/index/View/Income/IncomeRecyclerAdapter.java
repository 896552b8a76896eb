/*
 * Binds withdrawal records to rows showing type, amount, apply and paid times, and a status label.
 * The divider line is hidden on the final row.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.micromall.R;

import java.util.List;

public class IncomeRecyclerAdapter extends BaseRecyclerAdapter<IncomeIndexBean.WithdrawListBean> {

    public IncomeRecyclerAdapter(Context context, List<IncomeIndexBean.WithdrawListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeIndexBean.WithdrawListBean item) {

        holder.setText(R.id.text_income3_type, item.getType()+"收益");
        holder.setText(R.id.text_income3_realamount, item.getRealamount()+"元");
        holder.setText(R.id.text_income3_applytime, "申请时间："+item.getApplytime());
        holder.setText(R.id.text_income3_paidtime, "到账时间："+item.getPaidtime());

        // Only states 1, 3 and 4 map to a label; any other value leaves the status text as the
        // layout or an earlier binding set it.
        Integer state = Integer.valueOf(item.getState());
        TextView mTextView = (TextView) holder.getView(R.id.text_income3_state);

        if (state == 1) {
            mTextView.setText("申请中");
        } else if (state == 3) {
            mTextView.setText("申请失败");
        } else if (state == 4) {
            mTextView.setText("已成功");
        }

        // With 5 items, only the row at layout position 4 hides its divider.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            View view = holder.getView(R.id.line);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
