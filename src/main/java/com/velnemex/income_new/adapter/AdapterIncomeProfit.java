/*
 * Lists profit categories in a RecyclerView, one row per entry with a circular icon, a name and an
 * amount. Tapping a row opens MyIncomeProfitDetailActivity for that category. setData replaces the
 * adapter's own copy of the list and redraws it. Each bind installs a click listener that passes
 * the entry's type and name as the "incomeType" and "name" extras.
 */
package com.velnemex.income_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.income_new.MyIncomeProfitDetailActivity;
import com.velnemex.info.income.InfoIncomeProfit;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterIncomeProfit extends RecyclerView.Adapter<AdapterIncomeProfit.ViewHolder> {

    private Context mContext;

    private List<InfoIncomeProfit.ProfitItemsBean> mBeanList = new ArrayList<>();

    public AdapterIncomeProfit(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clearing and then adding keeps a separate list owned here, so adding or removing items in
     * the caller's list has no effect until setData is called again.
     */
    public void setData(List<InfoIncomeProfit.ProfitItemsBean> profitItemsList) {
        mBeanList.clear();
        mBeanList.addAll(profitItemsList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_income_profit, (ViewGroup) parent.getParent(),
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The amount is shown exactly as received, with no sign added, unlike the bill and detail
        // rows.
        holder.mTvAmount.setText(mBeanList.get(position).getAmount());
        holder.mTvName.setText(mBeanList.get(position).getName());

        ToolsImage.loaderCircle(mBeanList.get(position).getIcon(), holder.mImgIcon);

        // The listener is reattached on every bind because recycled rows are reused for other
        // positions. When tapped, it reads the entry at the position captured here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen learns which category to load only through these two extras.
                Intent intent = new Intent(mContext, MyIncomeProfitDetailActivity.class);
                intent.putExtra("incomeType", mBeanList.get(position).getType());
                intent.putExtra("name", mBeanList.get(position).getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mImgIcon;
        private final TextView mTvAmount;
        private final TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);

            mImgIcon = itemView.findViewById(R.id.img_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
