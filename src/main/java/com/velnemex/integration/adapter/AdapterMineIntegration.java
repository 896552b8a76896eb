/*
 * Binds a list of InfoIntegraDetail entries into integration_item rows for a RecyclerView. Callers
 * replace the whole list through setData, which redraws every row. Each row reads its name, order
 * number and time from the entry's link list and its points from getJf.
 */
package com.velnemex.integration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.integra.InfoIntegraDetail;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分 适配器
 */
public class AdapterMineIntegration extends RecyclerView.Adapter<AdapterMineIntegration.ViewHolder> {


    private List<InfoIntegraDetail> mList = new ArrayList<>();
    private Context mContext;

    public AdapterMineIntegration(Context context) {
        mContext = context;
    }

    /**
     * Copies the items into mList instead of keeping the caller's list, so later changes to that
     * list don't show until setData runs again; a null list throws from addAll.
     */
    public void setData(List<InfoIntegraDetail> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.integration_item, (ViewGroup) parent.getParent(), false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // link must hold at least three strings: index 0 is the name, 1 the order number and 2 the
        // creation time. A shorter list throws IndexOutOfBoundsException.
        List<String> link = mList.get(position).getLink();

        holder.mTvOrderNum.setText(link.get(1));
        holder.mTvName.setText(link.get(0));
        holder.mTvJf.setText(mList.get(position).getJf());
        holder.mTvCreatTime.setText(link.get(2));
        holder.mTvJfTag.setText(" 积分");

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This is an inner class so its constructor can reach mContext and colour the points text blue
     * once per holder, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;
        private final TextView mTvOrderNum;
        private final TextView mTvCreatTime;
        private final TextView mTvJf;
        private final TextView mTvJfTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvOrderNum = itemView.findViewById(R.id.tv_order_num);
            mTvCreatTime = itemView.findViewById(R.id.tv_creat_time);
            mTvJf = itemView.findViewById(R.id.tv_jf);
            mTvJfTag = itemView.findViewById(R.id.tv_jf_tag);
            mTvJf.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.blue));
        }
    }
}
