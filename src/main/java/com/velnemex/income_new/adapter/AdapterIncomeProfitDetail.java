/*
 * Shows the individual profit records of one category in a RecyclerView, one row per record with a
 * circular icon, a name, a time and an amount that always carries a plus sign. setData replaces
 * the list wholesale, and each row reads its entry by position when it is bound. Rows have no
 * click handling.
 */
package com.velnemex.income_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.income.InfoIncomeProfitDetail;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterIncomeProfitDetail extends RecyclerView.Adapter<AdapterIncomeProfitDetail.ViewHolder> {

    private Context mContext;

    private List<InfoIncomeProfitDetail.ListsBean> mBeanList = new ArrayList<>();

    public AdapterIncomeProfitDetail(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the current rows with a copy of listData and redraws them all, so an empty list
     * clears the view.
     */
    public void setData(List<InfoIncomeProfitDetail.ListsBean> listData) {
        mBeanList.clear();
        mBeanList.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_income_profit_detail, (ViewGroup) parent.getParent(),
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the loaderCircle overload that also takes the Context, unlike the other adapters
        // here.
        ToolsImage.loaderCircle(mContext, mBeanList.get(position).getIcon(), holder.mImgIcon);
        // Every record is treated as a gain, so "8" is shown as "+8" without checking any action
        // type.
        holder.mTvAmount.setText("+" + mBeanList.get(position).getAmount());
        holder.mTvName.setText(mBeanList.get(position).getName());
        holder.mTvTime.setText(mBeanList.get(position).getAddtime());
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mImgIcon;
        private final TextView mTvName;
        private final TextView mTvTime;
        private final TextView mTvAmount;

        public ViewHolder(View itemView) {
            super(itemView);

            mImgIcon = itemView.findViewById(R.id.img_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
