/*
 * Shows invite-profit records in a RecyclerView list, one row per ListBean. setData copies the
 * given beans into the adapter's own list and triggers a full redraw. onBindViewHolder then reads
 * the row at that position and fills the amount, ID and note text views, which ViewHolder looks up
 * once per inflated row.
 */
package com.velnemex.invite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.income.InfoInviteProfit;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterInviteProfit extends RecyclerView.Adapter<AdapterInviteProfit.ViewHolder> {

    private Context mContext;

    /**
     * Owned by the adapter; setData refills it rather than keeping the caller's list, so
     * getItemCount and binding see only what was last passed in.
     */
    private List<InfoInviteProfit.ListBean> mListBeans = new ArrayList<>();

    public AdapterInviteProfit(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole contents; an empty list leaves zero rows.
     */
    public void setData(List<InfoInviteProfit.ListBean> listBeans) {
        mListBeans.clear();
        mListBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_income_profit_detail, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        // The amount gets a leading plus sign, so a money value of 5.00 shows as "+5.00"; the
        // phone is prefixed with "ID " and the note goes into the time view.
        holder.mTvAmount.setText("+" + mListBeans.get(position).getPhsbl_money());
        holder.mTvName.setText("ID " + mListBeans.get(position).getPhone());
        holder.mTvTime.setText(mListBeans.get(position).getPhsbl_note());
    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgIcon;

        private final TextView mTvName;

        private final TextView mTvTime;

        private final TextView mTvAmount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgIcon = itemView.findViewById(R.id.img_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
